/*
 * Base for the app's screens. onCreate builds the slide animations and the subclass handler, each
 * resume rechecks whether the network is ready, and the back key closes the innermost open layer
 * first. Subclasses supply initHandler, which runs inside onCreate before any subclass code that
 * follows super.onCreate. sendRequest starts a manager authentication request: it posts a progress
 * message to the handler, then puts the request on the shared service queue.
 */
package com.alnedor.tappcard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.QueueItem;
import com.alnedor.account.TransactionBase;
import com.alnedor.account.TransactionResultListener;
import com.alnedor.model.User;
import com.alnedor.support.AlertHelper;
import com.alnedor.support.SlideAnimations;

public abstract class BaseActivity extends SlideTransitionActivity {

	private boolean networkReady;

	protected Handler handler;

	protected View contentView;
	protected View contentContainer;

	/**
	 * Static, so every screen that extends this class shares one popup reference, and back
	 * handling in any of them can dismiss it.
	 */
	protected static PopupWindow popupWindow;

	protected ListView contentListView;

	/** A animation of show a content view. */
	protected Animation showAnimation;
	/** A animation of hide a content view. */
	protected Animation hideAnimation;

	public static void sendRequest(Handler handler, TransactionResultListener transactionListener,
			User param, TransactionBase parent) {

		ManagerAuthenticationRequest request = new ManagerAuthenticationRequest();
		request.setParam(param);
		request.setHandler(handler);
		request.setParent(parent);

		// Message 17 is posted before the request is queued; FranciseHandler answers it by
		// refreshing the progress dialog text.
		Message msg = handler.obtainMessage();
		msg.what = 17;
		handler.sendMessage(msg);

		((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(
				new QueueItem(-268435456L, transactionListener, request));
	}

	protected boolean isNetworkReady() {
		return networkReady;
	}

	@Override
	public void onBackPressed() {
		
		// Back first slides away the visible content view, then dismisses an open popup, and only
		// then leaves the activity.
		if (contentListView != null && contentView.getVisibility() == View.VISIBLE) {
			
			contentContainer.startAnimation(hideAnimation);
			hideAnimation.setAnimationListener(new HideViewAnimationListener(BaseActivity.this));

		} else if (popupWindow != null && popupWindow.isShowing()) {
			
			popupWindow.dismiss();

		} else {
			
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		initHandler();

		this.networkReady = false;

		showAnimation = SlideAnimations.slideDownIn();
		hideAnimation = SlideAnimations.slideUpOut();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		
		super.onResume();

		// True only when both checks pass at this resume.
		this.networkReady = AlertHelper.checkAirplaneMode(activityContext)
				&& AlertHelper.checkNetworkConnection(activityContext);
	}

	protected abstract void initHandler();
}
