/*
 * Shows a list of managers in a screen built in code, with pull-to-refresh and an action bar
 * tinted by the MetroObject extra's colour. onCreate sets the manager type before initLayout,
 * because initLayout picks the list's divider and background from that type; a subclass can
 * override setManagementType. The list is fetched on the first resume that finds the network
 * ready. Search and delete requests are both posted to the activity's handler first and then
 * queued on the service manager, with responseListener receiving the result.
 */
package com.alnedor.tappcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedor.account.ManagerDeleteTransaction;
import com.alnedor.account.ManagerSearchTransaction;
import com.alnedor.account.QueueItem;
import com.alnedor.account.TransactionResultListener;
import com.alnedor.support.ColorResources;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.StringResources;
import com.alnedor.support.ViewBackgrounds;
import com.alnedor.support.ViewIdHelper;

public class ManagerManagementActivity extends BaseActivity {
	/**
	 * Tint passed to the action bar side buttons.
	 */
	int menuColor;
	ListView listView;
	com.handmark.pulltorefresh.library.PullToRefreshListView pullToRefreshView;
	private TextView titleView;
	ManagerListAdapter listAdapter;
	MenuType managerType;
	ProgressDialog progressDialog;

	/**
	 * Called from onCreate before initLayout, since the list styling branches on managerType;
	 * overriding it to call setMonitoringType switches to the monitoring style.
	 */
	protected void setManagementType() {
		
 		managerType = MenuType.TYPE_POPUP_MENU_MANAGER_MANAGEMENT;
	}

	protected void setMonitoringType() {
		
 		managerType = MenuType.TYPE_POPUP_MENU_MANAGER_MONITORING;
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
      	
		super.onCreate(savedInstanceState);
		setManagementType();
		Intent intent = getIntent();
		if (intent != null) {
			MetroObject metro = (MetroObject)intent.getSerializableExtra("MetroObject");
			if (metro != null) {
				// menuColor stays 0 when the extra is missing.
				menuColor = metro.getColor();
			}
		}
		
		initLayout();
	}

    @Override
    protected void onResume() {
        super.onResume();
         
        // Thanks to && short-circuiting, isFirstLoad is only consulted when the network is ready,
        // so a resume without network does not use up the first load and a later resume can still
        // fetch.
        if (isNetworkReady() && isFirstLoad()) {
	    	requestList(true);
        }
	}
    
    protected boolean isManagementType() {
    	
		return managerType ==  MenuType.TYPE_POPUP_MENU_MANAGER_MANAGEMENT;
    }
    
    protected boolean isMonitoringType() {
    	
		return managerType ==  MenuType.TYPE_POPUP_MENU_MANAGER_MONITORING;
    }

	@Override
	protected void initHandler() {
		
		handler = new ManagerHandler(this);
	}

    /* リストビューEvent取得用 */
    AdapterView.OnItemClickListener popupItemClickListener = new ManagerPopupClickListener(this);

	@Deprecated
	private AdapterView.OnItemLongClickListener itemLongClickListener = new ManagerItemLongClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new ManagerItemClickListener(this);
	
	View.OnClickListener deleteClickListener = new DeleteClickListener(this);
	
	View.OnClickListener editClickListener = new EditClickListener(this);

	private boolean isFirstLoad() {

		// Post-increment compares the old value, so only the first call returns true and each
		// later call returns false.
		return loadCount++ == 0;
	}
	private int loadCount = 0;

	/**
	 * isFirst goes into arg1 as 1 or 0, so the handler can tell the initial load from a
	 * pull-to-refresh.
	 */
	void requestList(boolean isFirst) {

		ManagerSearchTransaction request = new ManagerSearchTransaction(activityContext);
		request.setHandler(handler);

		Message message = handler.obtainMessage();
		message.what = 48;
		message.obj = request;
		message.arg1 = isFirst ? 1 : 0;
		handler.sendMessage(message);

		ApplicationContext app = (ApplicationContext) ApplicationContext.getInstance();
		app.getServiceManager().enqueue(new QueueItem(-268435456L, responseListener, request));
	}
	public void deleteManagers(Object obj) {

		// The argument is passed unchanged to the delete transaction.
		ManagerDeleteTransaction request = new ManagerDeleteTransaction(obj);
		request.setHandler(handler);
		
		Message message = handler.obtainMessage();
		message.what = 80;
		message.obj = request;
		handler.sendMessage(message);

		ApplicationContext app = (ApplicationContext) ApplicationContext.getInstance();
		app.getServiceManager().enqueue(new QueueItem(-268435456L, responseListener, request));
	}

	/**
	 * Field initializers run in declaration order before onCreate, so this and the other listeners
	 * already exist when initLayout attaches them.
	 */
	TransactionResultListener responseListener = new ManagerEventListener(this);

	private View.OnClickListener titleClickListener = new ManagerToolbarClickListener(this);

	/**
	 * 画面構成初期化
	 */
	private void initLayout() {

		//画面レイアウト初期化
		RelativeLayout mainLayout  = new RelativeLayout(activityContext);
		mainLayout.setFocusable(true);
		mainLayout.setFocusableInTouchMode(true);
		mainLayout.setBackgroundColor(ColorResources.getActivityBgColor(activityContext));
		// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants.
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		setContentView(mainLayout);

		RelativeLayout actionBarLayout = new RelativeLayout(activityContext);
		// The fixed id lets the list be placed BELOW the action bar later in this method.
		actionBarLayout.setId(R.id.actionBar);
		mainLayout.addView(actionBarLayout, new RelativeLayout.LayoutParams(-1, -2));

		titleView = (TextView) RuntimeLayout.addSideButtons(actionBarLayout, titleClickListener, menuColor);
		titleView.setText(StringResources.getManagerManagementTitle(this));

		pullToRefreshView = new com.handmark.pulltorefresh.library.PullToRefreshListView(activityContext);
		pullToRefreshView.setId(ViewIdHelper.generateViewId());
		// Empty labels hide the pull, release and refreshing text.
		pullToRefreshView.getLoadingLayoutProxy().setPullLabel("");
		pullToRefreshView.getLoadingLayoutProxy().setReleaseLabel("");
		pullToRefreshView.getLoadingLayoutProxy().setRefreshingLabel("");

		pullToRefreshView.setOnRefreshListener(new RefreshListener(this));

		listView = pullToRefreshView.getRefreshableView();
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// A type that is neither management nor monitoring keeps the ListView's default divider
		// and background.
		if (isManagementType()) {
			listView.setDivider(activityContext.getResources().getDrawable(R.drawable.list_item_dashed_line));
			ViewBackgrounds.applyStrokedBackground(listView, ColorResources.getListItemSeparatorColor(activityContext), ScaledDimens.getInstance().getInputBlockBorder(), ColorResources.getListBgColor(activityContext));
		} else if (isMonitoringType()) {
			listView.setDivider(new ColorDrawable(ColorResources.getListItemSeparatorColor(activityContext)));
			ViewBackgrounds.applyRoundedStrokeBackground(listView, ColorResources.getListItemSeparatorColor(activityContext), ScaledDimens.getInstance().getInputBlockBorder(), 0, ColorResources.getListBgColor(activityContext));
		}
		listView.setDividerHeight(ScaledDimens.getInstance().getInputBlockBorder());
		listView.setOnItemClickListener(itemClickListener);//リストにイベントリスナ登録

		listView.setOnScrollListener(new ManagerScrollListener(this));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		params.addRule(RelativeLayout.BELOW, actionBarLayout.getId());
		mainLayout.addView(pullToRefreshView, params);

		
		// Added last so it is drawn above the list; it is kept as contentView.
		RelativeLayout popupLayout = new RelativeLayout(activityContext);
		mainLayout.addView(popupLayout, new RelativeLayout.LayoutParams(-2, -2));
		contentView = popupLayout;

  	}
    


}
