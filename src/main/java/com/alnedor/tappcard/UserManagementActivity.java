/*
 * Member list screen with two layouts, management and monitoring, chosen from the launching
 * intent. onCreate reads the menu color and mode, defaulting to monitoring, then builds the header
 * and a pull-to-refresh list whose look depends on the mode. In mode 1 the data is read from the
 * local database on every resume; in mode 0 a member search task is queued once on the service
 * manager. Search and delete tasks both report through messageCallback and post progress messages
 * to the handler made by initHandler. updatePercent turns the adapter's count ratio into the
 * progress wheel's bar length and label.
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

import com.alnedor.account.MemberDeleteTask;
import com.alnedor.account.MemberSearchTask;
import com.alnedor.account.QueueItem;
import com.alnedor.account.TransactionResultListener;
import com.alnedor.model.DatabaseHelper;
import com.alnedor.support.ColorResources;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.StringResources;
import com.alnedor.support.ViewBackgrounds;
import com.alnedor.ui.ProgressWheel;

public class UserManagementActivity extends BaseActivity {
	
	ListView listView;
	com.handmark.pulltorefresh.library.PullToRefreshListView refreshLayout;
	UserListAdapter adapter;
	
	/**
	 * Bar length in wheel units at 100 percent; updatePercent scales it by the share it computes.
	 */
	int barMaxLength = 361;
	int barOffset = 0;
	float percent = 0.0f;
	int barLength = 0;
	
	int menuColor;
	
	/** Manager the layout depending on view mode */
	MenuType managementMode;
	
	/**
	 * While true, updatePercent still recomputes percent and barLength but leaves the progress
	 * wheel untouched.
	 */
	boolean refreshing;
	
	TextView headerText;
	
	ProgressDialog progressDialog;
	ProgressWheel progressWheel;
	
	/**
	 * Counts calls to markFirstCall, so the network list loads on the first network-ready resume
	 * and not again on later resumes.
	 */
	private int firstCallCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        Intent data = getIntent();
        
        if (data != null) {
        	
            MetroObject obj = (MetroObject) data.getSerializableExtra("MetroObject");
            
            if (obj != null) {
            	menuColor = obj.getColor();
            }
            
            // The mode is taken from the intent only when the extra is present; otherwise the
            // field stays null until the monitoring default below.
            MenuType type = (MenuType) data.getSerializableExtra("ManagementMode");
            
            if (type != null) {
            	managementMode = type;
            }
        }
        
        if (managementMode == null) {
        	setUserMonitoringMode();
        }
        
        // The layout is built after the mode is settled, because the title, divider and list
        // background all branch on it.
        buildLayout();
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	
    	DatabaseHelper helper = null;
    	
        if (AppConstants.mode == 1) {
        	
        	helper = new DatabaseHelper(this);
        	
        	// In mode 1 the database is read again and a new adapter is set on every resume; the
        	// helper is closed right after loadUsers returns the list.
        	listView.setAdapter(adapter = new UserListAdapter(activityContext, helper.loadUsers(), 
        			managementMode, menuColor, null, null));
        	
        	helper.close();
        	
    	} else if (AppConstants.mode == 0) {
    		
    		// super.onResume has just refreshed isNetworkReady. The request is made only when that
    		// check passed, and only once per activity instance.
    		if (isNetworkReady()) {
    			if (markFirstCall()) {
    				requestList(true);
    			}
    		}
    	}
    }
    
	private boolean markFirstCall() {
		// The post-increment compares the old count, so the first call returns true and every
		// later call returns false.
		return firstCallCount++ == 0 ? true : false;
	}
    
    private void buildLayout() {
    	
    	RelativeLayout mainLayout = new RelativeLayout(activityContext);
    	mainLayout.setBackgroundColor(ColorResources.getActivityBgColor(activityContext));
    	mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.MATCH_PARENT,
    			RelativeLayout.LayoutParams.MATCH_PARENT));
    	setContentView(mainLayout);
    	
    	RelativeLayout headerLayout = new RelativeLayout(activityContext);
    	// The header gets a fixed id so the list can be placed BELOW it.
    	headerLayout.setId(R.id.actionBar);
    	mainLayout.addView(headerLayout, new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.MATCH_PARENT,
    			RelativeLayout.LayoutParams.WRAP_CONTENT));
    	
    	headerText = (TextView) RuntimeLayout.addSideButtons(
    			headerLayout, onActionClickListener, menuColor);
    	
    	if (isUserManagementMode()) {
    		headerText.setText(StringResources.getUserManagementTitle(this));
    	} else if (isUserMonitoringMode()) {
    		headerText.setText(StringResources.getUserStatusMonitoringTitle(this));
    	}
    	
    	
        refreshLayout = new com.handmark.pulltorefresh.library.PullToRefreshListView(activityContext);
        
        // Item listeners and dividers go on the inner ListView that the pull-to-refresh view
        // wraps.
        listView = refreshLayout.getRefreshableView();
        refreshLayout.getLoadingLayoutProxy().setPullLabel("");
        refreshLayout.getLoadingLayoutProxy().setReleaseLabel("");
        refreshLayout.getLoadingLayoutProxy().setRefreshingLabel("");
        refreshLayout.setOnRefreshListener(new UserManagementRefreshListener(this));
        refreshLayout.setOnLastItemVisibleListener(new UserManagementPullListener(this));
        
        listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        if (isUserManagementMode()) {
        	
            listView.setDivider(activityContext.getResources().
            		getDrawable(R.drawable.list_item_dashed_line));
            
            ViewBackgrounds.applyStrokedBackground(listView, 
            		ColorResources.getListItemSeparatorColor(activityContext), 
            		ScaledDimens.getInstance().getInputBlockBorder(), 
            		ColorResources.getListBgColor(activityContext));
            
        } else if (isUserMonitoringMode()) {
            
            listView.setDivider(new ColorDrawable(
            		ColorResources.getListItemSeparatorColor(activityContext)));
            
            ViewBackgrounds.applyRoundedStrokeBackground(listView, 
            		ColorResources.getListItemSeparatorColor(activityContext), 
            		ScaledDimens.getInstance().getInputBlockBorder(), 0, 
            		ColorResources.getListBgColor(activityContext));
        }
        
        // In both modes the divider height equals the border width used for the list's stroke.
        listView.setDividerHeight(ScaledDimens.getInstance().getInputBlockBorder());
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(onItemLongClickListener);
        listView.setOnScrollListener(new UserListScrollListener(this));
        
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
        		RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayoutParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
        
        mainLayout.addView(refreshLayout, mainLayoutParams);
        
        RelativeLayout realContentLayout = new RelativeLayout(activityContext);
        mainLayout.addView(realContentLayout, new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.WRAP_CONTENT,
    			RelativeLayout.LayoutParams.WRAP_CONTENT));
        
        // Stored as contentView so that BaseActivity's back handling and HideViewAnimationListener
        // act on this overlay layout.
        this.contentView = realContentLayout;
    }
    
	/**
	 * These listener fields are set by instance initializers, which run before onCreate, so
	 * buildLayout can already pass them to the views.
	 */
	AdapterView.OnItemClickListener popupItemClickListener = new PopupMenuItemListener(this);
	
	/**
	 * Posts message 48 to the handler (arg1 is 1 to show the dialog, 0 otherwise) before queuing the
	 * search task. The result comes back through messageCallback.
	 */
	public void requestList(boolean withDialog) {
		
		MemberSearchTask task = new MemberSearchTask(activityContext);
		task.setHandler(handler);
		Message msg = handler.obtainMessage();
		
		msg.what = 48;
		msg.obj = task;
		msg.arg1 = withDialog ? 1 : 0;
		handler.sendMessage(msg);
		
		((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(
				new QueueItem(-268435456L, messageCallback, task));
	}
	
	TransactionResultListener messageCallback = new UserEventCallback(this);
	
	public void deleteMembers(Object members) {
		
		// Uses the same queue code and messageCallback as the search; message 80 first carries the
		// task to the handler.
		MemberDeleteTask task = new MemberDeleteTask(members);
		task.setHandler(handler);
		Message reqMsg = handler.obtainMessage();
		
		reqMsg.what = 80;
		reqMsg.obj = task;
		handler.sendMessage(reqMsg);
		
		((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(
				new QueueItem(-268435456L, messageCallback, task));
	}
	
	View.OnClickListener deleteClickListener = new UserDeleteClickListener(this);
	
	View.OnClickListener editClickListener = new UserEditClickListener(this);
	
	private AdapterView.OnItemClickListener onItemClickListener = new UserListItemClickListener(this);
	
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new UserListItemLongClickListener(this);
	
	private View.OnClickListener onActionClickListener = new UserManagementMenuClickListener(this);
	
	void updatePercent(String lastItemId) {
        
        // Example: 3 of 8 items gives a percent of 37.5. The cast truncates that to 37 before
        // scaling, so barLength is 37 * 361 / 100 = 133 and the label reads 37%.
        percent = ((float)adapter.countByType(lastItemId) / (float)adapter.getTotalCount()) * 100;
        barLength = ((int)percent * barMaxLength) / 100;

        // During a refresh only the numbers are stored, and the wheel is redrawn on the next call
        // made while refreshing is false.
        if (!refreshing) {
        	
        	barOffset = 0;
        	// The wheel is reset, given the new bar length, and stopped if it is spinning before
        	// updateProgress redraws it, so a fixed bar shows the computed share.
        	progressWheel.resetProgress();
        	progressWheel.setBarLength(barLength);
        	if (progressWheel.spinning) {
        		progressWheel.stopSpinning();
        	}
        	progressWheel.updateProgress();
        	progressWheel.setText(String.format("%d%%", (int)percent));
        }
    }
	
	/**
	 * A null mode counts as neither management nor monitoring.
	 */
	protected boolean isUserManagementMode() {
		
		if (managementMode == MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT) {
			return true;
		} else {
			return false;
		}
	}
	
	protected boolean isUserMonitoringMode() {
		
		if (managementMode == MenuType.TYPE_POPUP_MENU_USER_MONITORING) {
			return true;
		} else {
			return false;
		}
	}
	
	protected void setUserManagementMode() {
		
		managementMode = MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT;
	}

	protected void setUserMonitoringMode() {
		
		managementMode = MenuType.TYPE_POPUP_MENU_USER_MONITORING;
	}
	
	@Override
	protected void initHandler() {
		
		// Called from BaseActivity.onCreate, so the handler exists before this class's onCreate
		// builds the layout or sends any request.
		handler = new UserManagementHandler(this);
	}
}
