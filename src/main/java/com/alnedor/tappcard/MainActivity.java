/*
 * Runs a two-page pager screen with a custom title bar and a side drawer, and passes NFC tag
 * intents to a background read task while a card popup is showing. onResume asks the application
 * object to start a session and either runs showMainScreen or shows a spinner; onAllLoaded builds
 * the layout and must run before any code that touches the pager, the title icons or the drawer. A
 * deep-link URI in the launching intent is split into a returnurl value and a rebuilt query
 * string, and can set a payment or login flag that makes page 1 open a popup. The static
 * currentPopup is shared by the back key, new intents, activity results and configuration changes,
 * which each branch on its concrete type. Server requests are first posted as a message to
 * mainHandler and then queued on the service manager, with responseListener receiving the result.
 */
package com.alnedor.tappcard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnedor.nfc.NfcBaseFragmentActivity;
import com.alnedor.listener.TagReadTask;
import com.alnedor.account.AttendanceRegisterTask;
import com.alnedor.account.QueueItem;
import com.alnedor.listener.ResultListener;
import com.alnedor.account.CompanyModifyRequest;
import com.alnedor.account.TransactionResultListener;
import com.alnedor.support.AlertHelper;
import com.alnedor.support.ColorResources;
import com.alnedor.support.GcmRegistrar;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScreenUtil;
import com.alnedor.support.StringResources;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class MainActivity extends NfcBaseFragmentActivity
 implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
	/**
	 * One title per pager page, indexed by page position; its length also sets how many tab
	 * indicators createPagerBar builds.
	 */
	String[] tabTitles;
	TextView titleText;
	ImageView titleIcon;
	ViewGroup titleIconContainer;
	@Deprecated
	private View actionBarView;
	@Deprecated
	private ViewGroup tabContainer;
	SectionPagerAdapter pagerAdapter;
	ViewPager viewPager;
	@Deprecated
	static View sHiddenButton;
	
	/**
	 * At most one popup is tracked at a time, so showMainScreen only creates the selection popup
	 * while this is null.
	 */
	static PopupWindow currentPopup;

	DrawerLayout drawerLayout;
	ListView menuList;
	TextView drawerHeaderName;
	TextView drawerHeaderInfo;
	ImageView drawerHeaderIcon;
	@Deprecated
	private boolean paymentPending;
	@Deprecated
	private boolean loginPending;
	int pendingLoads = 2;
	@Deprecated
	boolean popupReady = false;
	@Deprecated
	private String queryParams;
	@Deprecated
	private String returnUrl;
	static Context appContext;

	com.alnedor.model.Verify cardVerify;
	String attendanceType;
	private BroadcastReceiver changeReceiver = null;
	boolean sessionReady;
	ProgressDialog progressDialog;
	private boolean nfcRegistered = false;
	
	static boolean sResumed = false;

	/**
	 * Receives the outcome of every TagReadTask started by handleNfcIntent.
	 */
	private ResultListener nfcTaskListener = new CardDataListener(this);

	/**
	 * Local replacement for Uri.getQueryParameterNames on old API levels: each '&'-separated pair
	 * gives the decoded text before its first '=', and names keep first-seen order with duplicates
	 * dropped. For "a=1&b&a=2" the pairs give "a", then "b" (its '=' search finds index 7, past
	 * the pair end 5), then "a" again, so the result is {a, b}.
	 */
	private Set parseQueryParamNames(Uri uri) {

		// Opaque URIs such as mailto: have no parsable query, which matches the exception the
		// platform method throws.
		if (uri.isOpaque()) {

			throw new UnsupportedOperationException("This isn't a hierarchical URI.");

		}

		String encodedQuery = uri.getEncodedQuery();
		Set result;
		// A null query gives an empty immutable set, so the caller's loop does nothing.
		if (encodedQuery == null) {
			result = Collections.emptySet();
		} else {
			Set names = new LinkedHashSet();
			int start = 0;
			do {
				int next = encodedQuery.indexOf('&', start);
				int end = (next == -1) ? encodedQuery.length() : next;
				int separator = encodedQuery.indexOf('=', start);
				// An '=' found past this pair's end belongs to a later pair, so the whole pair is
				// taken as the name.
				if (separator > end || separator == -1) {
					separator = end;
				}
				String name = encodedQuery.substring(start, separator);
				names.add(Uri.decode(name));
				// Skips past the '&'; a trailing '&' ends the loop without adding an empty name,
				// but an empty non-null query still runs once and yields one empty name.
				start = end + 1;
			} while (start < encodedQuery.length());

			result = Collections.unmodifiableSet(names);
		}
		return result;
	}

	/**
	 * Only the three NFC discovery actions start a read; any other action is ignored. The tag is
	 * read off the main thread by TagReadTask, and the result goes to nfcTaskListener.
	 */
	private void handleNfcIntent(Intent aIntent) {
		
		String action = aIntent.getAction();
		ApplicationContext.logTrace("MainActivity","Action::" + action);
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)||
			NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)||
			NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
			ApplicationContext.logTrace("MainActivity", "Discovered Card!!!");
			Tag tag = aIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			ApplicationContext.logTrace("MainActivity", "tech list elements count :" + tag.getTechList().length);
			new TagReadTask(nfcTaskListener).execute(tag);
		}
	}

	@Deprecated
	private void selectTab(int aPosition) {

		View tabView = tabContainer.getChildAt(aPosition);
		int tabCount = tabContainer.getChildCount();
		View child;
		for (int i = 0; i < tabCount; i++) {
			child = tabContainer.getChildAt(i);
			if (tabView == child) {
				child.setSelected(true);
			} else {
				child.setSelected(false);
			}
		}
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This holds this activity instance, not the application context. Dialogs built from
		// appContext depend on that.
		appContext = this;
		ApplicationContext.logTrace("MainActivity", "onCreate");

		ScreenUtil.setup(this);
		// Must be loaded here, because onAllLoaded uses its length and onPageSelected indexes into
		// it.
		tabTitles = StringResources.getPageTitles(appContext);
		((ApplicationContext) ApplicationContext.getInstance()).startWorker();		
	}

	/**
	 * Builds the whole view hierarchy; viewPager, titleIconContainer and drawerLayout stay null
	 * until this runs.
	 */
	final void onAllLoaded() {

		setContentView(R.layout.activity_main);

		actionBarView = findViewById(R.id.actionBar);

		// The returned array is read in a fixed order: title text, title icon, icon container.
		View[] view = RuntimeLayout.createPagerBar(actionBarView, tabTitles.length);
		titleText = (TextView) view[0];
		titleIcon = (ImageView) view[1];
		titleIconContainer = (ViewGroup) view[2];
		titleText.setOnClickListener(titleClickListener);
		titleIcon.setOnClickListener(titleClickListener);
		titleIconContainer.setOnClickListener(titleClickListener);
		
		pagerAdapter = new SectionPagerAdapter(this, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// Registers this activity so the title, tab indicators and page-1 popups follow each page
		// change.
		viewPager.setOnPageChangeListener(this);
		
		// Page 0 is the pager's initial page, so its title is set here and selectTab(0) is called
		// below to match.
		titleText.setText(tabTitles[0]);
		// the last child of the action bar holds the tab indicators
		tabContainer = (ViewGroup)((ViewGroup) actionBarView).getChildAt(((ViewGroup) actionBarView).getChildCount() -1);
		// Can only run after tabContainer has been assigned on the previous line.
		selectTab(0);

		setupDrawer();
	}

	View.OnClickListener titleClickListener = new NavigationClickListener(this);

	View.OnClickListener metroClickListener = new MetroItemClickListener(this);

	@Deprecated
	private void showCardLoginPopup() {
		
		MetroObject menuitem = new MetroObject(
				8,
				StringResources.getCardLoginMenu(appContext), 
				ColorResources.getPopupTitleBgColor(appContext));
		
		currentPopup = TouchCardPopup.create(appContext, menuitem);
		((TouchCardPopup) currentPopup).playZoomIn(zoomListener);
		
		Handler handler = new Handler();
		handler.postDelayed(new ShowPopupReadyRunnable(this), 500);
	}

	Animation.AnimationListener zoomListener = new AnimationStateListener(this);

	@Deprecated
	private void showDelayedPopup() {
		Handler handler = new Handler();
		handler.postDelayed(new DelayedClickRunnable(this), 100);
	}

	LoadCompleteListener menuLoadListener = new MenuLoadCounterListener(this);

	LoadCompleteListener soundLoadListener = new SoundLoadCounterListener(this);

	Handler mainHandler = new MainHandler(this);

	private void registerChangeReceiver() {
		
		// The null check makes repeated calls harmless; the receiver is added in onResume and
		// removed in onPause, so these broadcasts are handled only between those two calls.
		if (changeReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.alnedor.metro.ui.change");
			filter.addAction("com.alnedor.login.ui.change");
			filter.addAction("com.alnedor.login");
			filter.addAction("com.alnedor.attend");

			changeReceiver = new ActionReceiver(this);
			registerReceiver(changeReceiver, filter);
		}
	}

	private void unregisterChangeReceiver() {
		
		// Resetting to null lets the next onResume register a fresh receiver.
		if (changeReceiver != null) {
			unregisterReceiver(changeReceiver);
			changeReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Looks up views from activity_main, so it works only after setContentView in onAllLoaded.
	 */
	private void setupDrawer() {
		
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerContainer);
        drawerLayout.setFocusable(false);
		DrawerToggle drawerToggle = new DrawerToggle(
				this,
				this,
				drawerLayout,
				R.drawable.ic_launcher,
				R.string.app_name,
				R.string.app_name);
		
		drawerLayout.setDrawerListener(drawerToggle);

		View[] view = RuntimeLayout.addGroupPanel(
				findViewById(R.id.left_drawer),
				MenuType.TYPE_GROUP_SETTING,
				drawerClickListener,
				drawerLongClickListener,
				drawerHeaderClickListener);
	
		// addGroupPanel returns its views in the order list, header name, header info, header
		// icon.
		menuList = (ListView) view[0];
		drawerHeaderName = (TextView) view[1];
		drawerHeaderInfo = (TextView) view[2];
		drawerHeaderIcon = (ImageView)view[3];
		menuList.setOnItemClickListener(this);
	}
	
	boolean popupBusy = false;
	boolean clickLocked = false;
	
	private View.OnLongClickListener drawerLongClickListener = new LongClickDialogListener(this);

	private View.OnClickListener drawerClickListener = new EditHintClickListener(this);
	
	private View.OnClickListener drawerHeaderClickListener = new LoginPopupClickListener(this);
	
	TransactionResultListener responseListener = new EventForwarder(this);
	
  	/**
  	 * Sends the stored group type to the server. The message only goes into mainHandler's queue
  	 * here, so it is handled after this method returns, and the request is queued only after that
  	 * message.
  	 */
  	void requestGroupTypeChange() {
		CompanyModifyRequest request = new CompanyModifyRequest(LoginPreferences.getInstance().getGroupType());
		request.setHandler(mainHandler);
		Message message = mainHandler.obtainMessage();
		message.what = 64;
		mainHandler.sendMessage(message);
		ApplicationContext app = (ApplicationContext) ApplicationContext.getInstance();
		app.getServiceManager().enqueue(new QueueItem(-268435456L, responseListener, request));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		
		if (currentPopup != null && currentPopup.isShowing()) {
			if (currentPopup instanceof TouchCardPopup) {
				if (((TouchCardPopup)currentPopup).hasType()) {
					((TouchCardPopup)currentPopup).updateTitle();
					handleNfcIntent(intent);
				}
			} else if (currentPopup instanceof NfcLoginPopupWindow) {
				if (((NfcLoginPopupWindow)currentPopup).isBackShown()) {
					((NfcLoginPopupWindow)currentPopup).setTitle();
					handleNfcIntent(intent);
				}
			}
		}
	}

	final void showMainScreen() {
		
		ApplicationContext.logTrace("MainActivity", "::initialize");

		// checkNetworkConnection is called only when checkAirplaneMode returns true.
		if (AlertHelper.checkAirplaneMode(appContext)) {
			AlertHelper.checkNetworkConnection(appContext);
		}
		Intent intent = getIntent();
		Uri uri = null;
		if (intent != null) {
			uri = intent.getData();
		}
		if (uri != null) {
			Set qset;
			// API levels above 10 use the platform method; older ones fall back to
			// parseQueryParamNames.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				qset = uri.getQueryParameterNames();
			} else {
				qset = parseQueryParamNames(uri);
			}

			// Rebuilt from scratch on each call. A returnurl name matches in any letter case and
			// is kept apart; each other name adds name=value with its first decoded value. For
			// "?returnUrl=x&id=5&t=a" this gives returnUrl "x" and queryParams "id=5&t=a".
			queryParams = "";
			String key;
			for (Iterator itr = qset.iterator(); itr.hasNext();) {
				key = (String) itr.next();
				if (key.equalsIgnoreCase("returnurl")) {
					returnUrl = uri.getQueryParameter(key);
				} else {
					if (!queryParams.isEmpty()) {
						queryParams += "&";
					}
					queryParams += String.format("%s=%s", key, uri.getQueryParameter(key));
				}
			}
			ApplicationContext.logTrace("MainActivity", returnUrl + "?" + queryParams);

			// A path containing "payment" wins over "login". Either one sets its flag and moves
			// the pager to page 1, and onPageSelected then opens the matching popup if the page
			// changes.
			if (uri.getPath().contains("payment")) {

				// 電子マネー決済用
				paymentPending = true;
				viewPager.setCurrentItem(1);
			} else if (uri.getPath().contains("login")) {
				loginPending = true;
				viewPager.setCurrentItem(1);
			}
			// Clears the intent so later onResume calls do not act on the same deep link again;
			// getIntent then returns null, which the check above handles.
			setIntent(null);
		} else {
			// With no stored group type and no popup already open, the selection popup is shown
			// after 500 ms.
			if (LoginPreferences.getInstance().getGroupType().isEmpty() && currentPopup == null) {
				currentPopup = SelectionPopupWindow.create(appContext, Integer.valueOf(-1306525696));
				Handler handler = new Handler();
				handler.postDelayed(new ShowPopupRunnable(this), 500);

			}
		}
		// Lets the screen turn with the sensor once the main screen is ready.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

	}

	@Override
	public void onBackPressed() {
		
		if (currentPopup != null &&  currentPopup.isShowing()) {
			if (currentPopup instanceof TouchCardPopup) {
				((TouchCardPopup) currentPopup).animateOut(null);
				return;
			} else if (currentPopup instanceof SelectionPopupWindow) {
				((SelectionPopupWindow) currentPopup).startExitAnimation(null);
				return;
			} else if (currentPopup instanceof NfcLoginPopupWindow) {
				((NfcLoginPopupWindow) currentPopup).animateZoomInOut(null);
				return;
			}
		}

		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
			return;
		}
		if (drawerLayout.isDrawerOpen(Gravity.END)) {
			drawerLayout.closeDrawer(Gravity.END);
			return;
		}

		new AlertDialog.Builder(appContext)
			.setMessage(StringResources.getExitMessage(appContext))
		.setPositiveButton(StringResources.getOkButton(appContext),
			new ExitConfirmListener(this)).setNegativeButton(StringResources.getCancelButton(appContext), null).show();
	}

	@Override
	public void onPageScrollStateChanged(int arg) {

	}

	@Override
	public void onPageScrolled(
			int arg0,
			float arg1,
			int arg2)
	{

	}

	@Override
	public void onPageSelected(int position) {
		
		if (titleText != null) {
			titleText.setText(tabTitles[position]);
			selectTab(position);
		}
	
		// Popups open on page 1 only while popupReady is false.
		if (position == 1 && loginPending && !popupReady) {
			showCardLoginPopup();
		}

		if (position == 1 && paymentPending && !popupReady) {
			showDelayedPopup();
		}
		// The icon container's first two children work as a pair: the left icon shows on page 0
		// and the right icon on page 1; any other position leaves both as they are.
		ImageView iconLeft = (ImageView)titleIconContainer.getChildAt(0);
		ImageView iconRight = (ImageView)titleIconContainer.getChildAt(1);
		if (iconLeft != null && iconRight != null) {
			if (1 == position) {
				iconLeft.setVisibility(View.GONE);
				iconRight.setVisibility(View.VISIBLE);
			} else if (position == 0){
				iconLeft.setVisibility(View.VISIBLE);
				iconRight.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(
			int arg0,
			int arg1,
			Intent arg2)
	{
		super.onActivityResult(arg0, arg1, arg2);
		if (currentPopup != null) {
			if (currentPopup.isShowing() && currentPopup instanceof TouchCardPopup) {
				((TouchCardPopup) currentPopup).onActivityResult(arg0, arg1, arg2);
			}
		} else {
			switch (arg1) {
			case RESULT_CANCELED:
			case RESULT_FIRST_USER:
				Message message = mainHandler.obtainMessage();
				message.what = 8;
				mainHandler.sendMessage(message);
				break;
			default:
				break;
			}
		}	 
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		unregisterChangeReceiver();
	}

	@Override()
	protected void onResume() {
		sResumed = true;
		ApplicationContext.logTrace("MainActivity", "onResume");

		// startSession gets both load listeners and this activity; a true result means the main
		// screen can be set up at once.
		sessionReady = (((ApplicationContext) ApplicationContext.getInstance()).startSession(menuLoadListener, soundLoadListener, this));
		if (sessionReady) {
			showMainScreen();
		}else {
			// The spinner cannot be cancelled by the back key or by touching outside it, so it
			// stays up until code elsewhere dismisses it.
			progressDialog = new ProgressDialog(appContext);
			progressDialog.setMessage(StringResources.getInitProgressMessage(appContext));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
		} 
	
		super.onResume();
		registerChangeReceiver();
	}
	
	/**
	 * With a null user, a user is built from cardVerify and attendanceType, so both must already
	 * hold the values to send. The message carries the task as obj and is posted before the task
	 * is queued.
	 */
	public void requestAttendance(com.alnedor.model.User user) {

		AttendanceRegisterTask event = new AttendanceRegisterTask();
		event.setHandler(mainHandler);
		
		if (user == null) {
			user = new com.alnedor.model.User();
			user.addVerify(cardVerify);
			user.setGroup(attendanceType);
		}
		
		event.setParam(user);

		Message message = mainHandler.obtainMessage();
		message.what = 96;
		message.obj = event;
		mainHandler.sendMessage(message);
			
		ApplicationContext app = (ApplicationContext) ApplicationContext.getInstance();
		app.getServiceManager().enqueue(new QueueItem(-268435456L, responseListener, event));
	}
	
	@Override
	public void onItemClick(
	
			AdapterView<?> arg0,
			View arg1,
			int arg2,
			long arg3)
	{
		((MenuAdapter) arg0.getAdapter()).selectPosition(arg0, arg2);
		((MenuAdapter) arg0.getAdapter()).notifyDataSetChanged();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu) {
		getMenuInflater().inflate(R.menu.debug_gcm_menu, paramMenu);
		return super.onCreateOptionsMenu(paramMenu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		// Only the unregister item acts; every item, including that one, shows a toast with its
		// title.
		if (paramMenuItem.getItemId() == R.id.debug_gcm_menu_unregister) {
			GcmRegistrar.getInstance().unregister(appContext);
		}
		ApplicationContext.showToast(paramMenuItem.getTitle());
		return super.onOptionsItemSelected(paramMenuItem);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

		// Both orientations refresh the pages; any other orientation value skips the refresh.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			pagerAdapter.refreshPages();
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT){
        	pagerAdapter.refreshPages();
        }
		
		// Only a showing SelectionPopupWindow has its list height adjusted to the new orientation.
		if (currentPopup != null && currentPopup.isShowing() && currentPopup instanceof SelectionPopupWindow) {
			((SelectionPopupWindow) currentPopup).updateListHeight(config.orientation);
		}
		
	}

	
}
