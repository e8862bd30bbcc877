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
import com.alnedor.nfc.TagReadListener;
import com.alnedor.listener.TagReadTask;
import com.alnedor.account.AttendanceRegisterTask;
import com.alnedor.account.QueueItem;
import com.alnedor.listener.ResultListener;
import com.alnedor.task.UISettingModifyRequest;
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
	static View sTitleBarView;
	
	static PopupWindow sPopupWindow;

	DrawerLayout drawerLayout;
	ListView drawerList;
	TextView drawerHeaderName;
	TextView drawerHeaderInfo;
	ImageView drawerHeaderIcon;
	@Deprecated
	private boolean paymentPending;
	@Deprecated
	private boolean loginPending;
	int tabCount = 2;
	@Deprecated
	boolean autoNavigated = false;
	@Deprecated
	private String queryParams;
	@Deprecated
	private String returnUrl;
	static Context sAppContext;

	com.alnedor.model.Verify currentCard;
	String currentCardId;
	private BroadcastReceiver changeReceiver = null;
	boolean sessionReady;
	ProgressDialog progressDialog;
	private boolean nfcRegistered = false;
	
	static boolean sResumed = false;

	private TagReadListener nfcTaskListener = new NfcTaskListener(this);

	/**
	 * Returns the decoded names of the encoded query, in first-seen order, with repeats collapsed.
	 * For "a=1&b&c=3&a=4" it returns {a, b, c}. A null query gives an empty set, and an opaque URI
	 * throws. The result cannot be modified.
	 */
	private Set parseQueryParamNames(Uri uri) {

		if (uri.isOpaque()) {

			throw new UnsupportedOperationException("This isn't a hierarchical URI.");

		}

		String encodedQuery = uri.getEncodedQuery();
		Set result;
		if (encodedQuery == null) {
			result = Collections.emptySet();
		} else {
			Set names = new LinkedHashSet();
			int start = 0;
			// Because this is a do-while, an empty query or an empty segment such as the middle of
			// "a&&b" still adds one empty name.
			do {
				int next = encodedQuery.indexOf('&', start);
				int end = (next == -1) ? encodedQuery.length() : next;
				int separator = encodedQuery.indexOf('=', start);
				// An '=' beyond this segment's end belongs to a later pair, so a segment with no
				// '=' of its own is taken whole as the name.
				if (separator > end || separator == -1) {
					separator = end;
				}
				String name = encodedQuery.substring(start, separator);
				names.add(Uri.decode(name));
				// Moving past the '&' ends the loop on a trailing '&', so "a=1&" yields only a.
				start = end + 1;
			} while (start < encodedQuery.length());

			result = Collections.unmodifiableSet(names);
		}
		return result;
	}

	private void handleNfcIntent(Intent aIntent) {
		
		String action = aIntent.getAction();
		ApplicationContext.logTrace("MainActivity","Action::" + action);
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)||
			NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)||
			NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
			ApplicationContext.logTrace("MainActivity", "Discovered Card!!!");
			Tag tag = aIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			ApplicationContext.logTrace("MainActivity", "tech list elements count :" + tag.getTechList().length);
			// The tag is read by TagReadTask, and its results go to nfcTaskListener.
			new TagReadTask(nfcTaskListener).execute(tag);
		}
	}

	@Deprecated
	private void selectTab(int aPosition) {

		// Exactly one child ends up selected. A position past the last child makes getChildAt
		// return null, so no child is selected.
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
		// sAppContext depend on that.
		sAppContext = this;
		ApplicationContext.logTrace("MainActivity", "onCreate");

		ScreenUtil.setup(this);
		tabTitles = StringResources.getPageTitles(sAppContext);
		((ApplicationContext) ApplicationContext.getInstance()).startWorker();		
	}

	final void initViews() {

		setContentView(R.layout.activity_main);

		actionBarView = (View) findViewById(R.id.actionBar);

		View[] view = RuntimeLayout.createPagerBar(actionBarView, tabTitles.length);
		titleText = (TextView) view[0];
		titleIcon = (ImageView) view[1];
		titleIconContainer = (ViewGroup) view[2];
		titleText.setOnClickListener(titleClickListener);
		titleIcon.setOnClickListener(titleClickListener);
		titleIconContainer.setOnClickListener(titleClickListener);
		
		pagerAdapter = new SectionPagerAdapter(this, e());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		// tabTitles must hold at least one entry.
		titleText.setText(tabTitles[0]);
		// the last child of the action bar holds the tab indicators
		tabContainer = (ViewGroup)((ViewGroup) actionBarView).getChildAt(((ViewGroup) actionBarView).getChildCount() -1);
		selectTab(0);

		setupDrawer();
	}

	View.OnClickListener titleClickListener = new TitleClickListener(this);

	View.OnClickListener extraClickListener = new ExtraClickListener(this);

	@Deprecated
	private void showPaymentPopup() {
		
		MetroItem menuitem = new MetroItem(
				8,
				StringResources.getCardLoginMenu(sAppContext), 
				ColorResources.getPopupTitleBgColor(sAppContext));
		
		sPopupWindow = TouchCardPopup.create(sAppContext, menuitem);
		((TouchCardPopup) sPopupWindow).setAnimationListener(animationListener);
		
		Handler handler = new Handler();
		handler.postDelayed(new LoginPopupRunnable(this), 500);
	}

	Animation.AnimationListener animationListener = new PopupAnimationListener(this);

	@Deprecated
	private void showDelayedPopup() {
		Handler handler = new Handler();
		handler.postDelayed(new DelayedPopupRunnable(this), 100);
	}

	LoadCompleteListener sessionCallback = new SessionReadyCallback(this);

	LoadCompleteListener sessionErrorCallback = new SessionErrorCallback(this);

	Handler uiHandler = new MainHandler(this);

	private void registerChangeReceiver() {
		
		if (changeReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.alnedor.metro.ui.change");
			filter.addAction("com.alnedor.login.ui.change");
			filter.addAction("com.alnedor.login");
			filter.addAction("com.alnedor.attend");

			changeReceiver = new ChangeReceiver(this);
			registerReceiver(changeReceiver, filter);
		}
	}

	private void unregisterChangeReceiver() {
		
		if (changeReceiver != null) {
			unregisterReceiver(changeReceiver);
			changeReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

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
	
		drawerList = (ListView) view[0];
		drawerHeaderName = (TextView) view[1];
		drawerHeaderInfo = (TextView) view[2];
		drawerHeaderIcon = (ImageView)view[3];
		drawerList.setOnItemClickListener(this);
	}
	
	boolean drawerOpening = false;
	
	private View.OnLongClickListener drawerLongClickListener = new DrawerLongClickListener(this);

	private View.OnClickListener drawerClickListener = new DrawerClickListener(this);
	
	private View.OnClickListener drawerHeaderClickListener = new DrawerHeaderClickListener(this);
	
	ResultListener responseListener = new MainResponseListener(this);
	
  	void initNfc() {
		UISettingModifyRequest request = new UISettingModifyRequest(LoginPreferences.getInstance().getGroupType());
		request.onResult(uiHandler);
		// Message 64 is posted before the request is queued.
		Message message = uiHandler.obtainMessage();
		message.what = 64;
		uiHandler.sendMessage(message);
		ApplicationContext app = (ApplicationContext) ApplicationContext.getInstance();
		app.getServiceManager().enqueue(new QueueItem(-268435456L, responseListener, request));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		
		// NFC intents are acted on only while a TouchCardPopup with a type, or an
		// NfcLoginPopupWindow showing its back, is on screen. Any other tag intent is dropped, and
		// getIntent keeps the previous intent.
		if (sPopupWindow != null && sPopupWindow.isShowing()) {
			if (sPopupWindow instanceof TouchCardPopup) {
				if (((TouchCardPopup)sPopupWindow).hasType()) {
					((TouchCardPopup)sPopupWindow).updateTitle();
					handleNfcIntent(intent);
				}
			} else if (sPopupWindow instanceof NfcLoginPopupWindow) {
				if (((NfcLoginPopupWindow)sPopupWindow).isBackShown()) {
					((NfcLoginPopupWindow)sPopupWindow).setTitle();
					handleNfcIntent(intent);
				}
			}
		}
	}

	final void initialize() {
		
		ApplicationContext.logTrace("MainActivity", "::initialize");

		if (AlertHelper.checkAirplaneMode(sAppContext)) {
			AlertHelper.checkNetworkConnection(sAppContext);
		}
		Intent intent = getIntent();
		Uri uri = null;
		if (intent != null) {
			uri = intent.getData();
		}
		if (uri != null) {
			Set qset;
			// getQueryParameterNames only exists from API 11, so older releases fall back to the
			// local parser.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				qset = uri.getQueryParameterNames();
			} else {
				qset = parseQueryParamNames(uri);
			}

			// Rebuilds the query without the returnurl key, matched case-insensitively. For
			// "?returnUrl=x&id=5&t=2", returnUrl becomes "x" and queryParams becomes "id=5&t=2".
			// Each value is the decoded first value for its key and is not re-encoded.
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

			if (uri.getPath().contains("payment")) {

				// 電子マネー決済用
				paymentPending = true;
				viewPager.setCurrentItem(1);
			} else if (uri.getPath().contains("login")) {
				loginPending = true;
				viewPager.setCurrentItem(1);
			}
			// Clearing the intent keeps the next onResume, which calls initialize again, from
			// processing the same link twice. The null check on getIntent above covers this case.
			setIntent(null);
		} else {
			// The selection popup opens only when no group type is stored and no other popup is
			// held, so repeated resumes do not stack popups.
			if (LoginPreferences.getInstance().getGroupType().isEmpty() && sPopupWindow == null) {
				sPopupWindow = SelectionPopupWindow.create(sAppContext, Integer.valueOf(-1306525696));
				Handler handler = new Handler();
				handler.postDelayed(new SelectionPopupRunnable(this), 500);

			}
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

	}

	@Override
	public void onBackPressed() {
		
		// Back closes things in order: first a known popup type, then an open start or end drawer,
		// and only then the exit confirmation. A showing popup of any other type does not consume
		// the press.
		if (sPopupWindow != null &&  sPopupWindow.isShowing()) {
			if (sPopupWindow instanceof TouchCardPopup) {
				((TouchCardPopup) sPopupWindow).animateOut(null);
				return;
			} else if (sPopupWindow instanceof SelectionPopupWindow) {
				((SelectionPopupWindow) sPopupWindow).startEnterAnimation(null);
				return;
			} else if (sPopupWindow instanceof NfcLoginPopupWindow) {
				((NfcLoginPopupWindow) sPopupWindow).animateZoomInOut(null);
				return;
			}
		}

		if (drawerLayout.f(Gravity.START)) {
			drawerLayout.e(Gravity.START);
			return;
		}
		if (drawerLayout.f(Gravity.END)) {
			drawerLayout.e(Gravity.END);
			return;
		}

		new AlertDialog.Builder(sAppContext)
			.setMessage(StringResources.getExitMessage(sAppContext))
		.setPositiveButton(StringResources.getOkButton(sAppContext),
			new ExitClickListener(this)).setNegativeButton(StringResources.getCancelButton(sAppContext), null).show();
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
	
		if (position == 1 && loginPending && !autoNavigated) {
			showPaymentPopup();
		}

		if (position == 1 && paymentPending && !autoNavigated) {
			showDelayedPopup();
		}
		// Page 0 shows the left icon and page 1 the right one. Any other position leaves the icons
		// as they are.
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
		// While a popup is held, the result reaches it only if it is a showing TouchCardPopup;
		// otherwise it is dropped. With no popup, only RESULT_CANCELED and RESULT_FIRST_USER post
		// message 8.
		if (sPopupWindow != null) {
			if (sPopupWindow.isShowing() && sPopupWindow instanceof TouchCardPopup) {
				((TouchCardPopup) sPopupWindow).onActivityResult(arg0, arg1, arg2);
			}
		} else {
			switch (arg1) {
			case RESULT_CANCELED:
			case RESULT_FIRST_USER:
				Message message = uiHandler.obtainMessage();
				message.what = 8;
				uiHandler.sendMessage(message);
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

		// initialize runs only when the session is ready at once; otherwise a non-cancelable
		// spinner is shown instead. Because initialize runs on every resume, the airplane-mode
		// check and the orientation request repeat each time.
		sessionReady = (((ApplicationContext) ApplicationContext.getInstance()).startSession(sessionCallback, sessionErrorCallback, this));
		if (sessionReady) {
			initialize();
		}else {
			progressDialog = new ProgressDialog(sAppContext);
			progressDialog.setMessage(StringResources.getInitProgressMessage(sAppContext));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
		} 
	
		super.onResume();
		// This pairs with the unregister in onPause, so broadcasts arrive only while the activity
		// is in the foreground. The null guard makes a second register a no-op.
		registerChangeReceiver();
	}
	
	public void requestCardData(com.alnedor.model.User user) {

		AttendanceRegisterTask event = new AttendanceRegisterTask();
		event.onResult(uiHandler);
		
		// A null user is replaced by one built from the last read card and its id.
		if (user == null) {
			user = new com.alnedor.model.User();
			user.addVerify(currentCard);
			user.setGroup(currentCardId);
		}
		
		event.doTransaction(user);

		// The handler receives the same task object that is enqueued below, and it receives it
		// before the enqueue.
		Message message = uiHandler.obtainMessage();
		message.what = 96;
		message.obj = event;
		uiHandler.sendMessage(message);
			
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
		if (paramMenuItem.getItemId() == R.id.debug_gcm_menu_unregister) {
			GcmRegistrar.getInstance().unregister(sAppContext);
		}
		// Every selected item shows a toast with its title, and only the unregister item touches
		// GCM.
		ApplicationContext.showToast(paramMenuItem.getTitle());
		return super.onOptionsItemSelected(paramMenuItem);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

		// Only landscape and portrait refresh the pages. Any other orientation value skips the
		// refresh, but the selection popup is still resized.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			pagerAdapter.refreshPages();
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT){
        	pagerAdapter.refreshPages();
        }
		
		if (sPopupWindow != null && sPopupWindow.isShowing() && sPopupWindow instanceof SelectionPopupWindow) {
			((SelectionPopupWindow) sPopupWindow).updateListHeight(config.orientation);
		}
		
	}

	
}
