/*
 * Routes taps on metro menu tiles, whose MetroObject tag carries a code. Codes matching the mask
 * open a selection popup or start the activity for that tile, passing the MetroObject's copy().
 * Any other code opens a TouchCardPopup for the tile. After any tap, even one on a view without a
 * MetroObject tag, further taps are ignored until ClickResetRunnable clears clickLocked 500 ms
 * later.
 */
package com.alnedor.tappcard;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

/*package*/ class MetroItemClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	/*package*/MetroItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// clickLocked is a field of the activity, so while it is set, taps on every tile that uses
		// this listener are dropped.
		if (!activity.clickLocked) {
			if (tag != null && tag instanceof MetroObject) {
				int menuType = ((MetroObject)tag).getCode();
				// Codes with these high bits set open a sub menu instead of a card popup.
				if (-1610612736 == (menuType & 0xa0000000)) {
					// Codes in this range that match no case below do nothing, but they still
					// start the lock.
					switch (menuType) {
						// The popup is kept in currentPopup because GroupTypeTileDismissListener reads its
						// result from there when it is dismissed.
						case -1306525696:
							MainActivity.currentPopup = SelectionPopupWindow.create(MainActivity.appContext, Integer.valueOf(-1306525696));
						    MainActivity.currentPopup.showAtLocation(
						    		((MainActivity) MainActivity.appContext).getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
						    MainActivity.currentPopup.setOnDismissListener(new GroupTypeTileDismissListener(this));
						    break;
								
						case -1526726656:
							Intent mgrIntent = new Intent(MainActivity.appContext, AddManagerActivity.class);
                            mgrIntent.putExtra("MetroObject", ((MetroObject)tag).copy());
                            MainActivity.appContext.startActivity(mgrIntent);
                            break;
							
						case -1509949440:
							Intent mgrIntent2 = new Intent(MainActivity.appContext, ManagerManagementActivity.class);
						    mgrIntent2.putExtra("MetroObject", ((MetroObject)tag).copy());
						    MainActivity.appContext.startActivity(mgrIntent2);
						    break;
								
						case -1560281088:
							// User management and user monitoring open the same activity and
							// differ only in the ManagementMode extra.
							Intent usrMgrIntent = new Intent(MainActivity.appContext, UserManagementActivity.class);
						    usrMgrIntent.putExtra("MetroObject", ((MetroObject)tag).copy());
						    usrMgrIntent.putExtra("ManagementMode", MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT);
						    MainActivity.appContext.startActivity(usrMgrIntent);
						    break;
								
						case -1577058304:
							Intent usrMonIntent = new Intent(MainActivity.appContext, UserManagementActivity.class);
							usrMonIntent.putExtra("MetroObject", ((MetroObject)tag).copy());
							usrMonIntent.putExtra("ManagementMode", MenuType.TYPE_POPUP_MENU_USER_MONITORING);
						    MainActivity.appContext.startActivity(usrMonIntent);
						    break;
								
						case -1593835520:
							Intent addUserIntent = new Intent(MainActivity.appContext, AddUserActivity.class);
							addUserIntent.putExtra("MetroObject", ((MetroObject)tag).copy());
							MainActivity.appContext.startActivity(addUserIntent);
							break;
							
						case -1543503872:
							Intent enrollIntent = new Intent(MainActivity.appContext, FranciseEnrollmentActivity.class);
                            enrollIntent.putExtra("MetroObject", ((MetroObject)tag).copy());
                            MainActivity.appContext.startActivity(enrollIntent);
                            break;
							
						default:
							break;
					}
				} else {
				    // The popup is kept in currentPopup and starts its zoom-in with the activity's
				    // zoomListener before it is shown centered over the pager.
				    MainActivity.currentPopup = TouchCardPopup.create(MainActivity.appContext, tag);
					((TouchCardPopup)MainActivity.currentPopup).playZoomIn(activity.zoomListener);
				    MainActivity.currentPopup.showAtLocation(activity.viewPager, Gravity.CENTER, 0, 0);
				}
			}
			activity.clickLocked = true;
			// The Handler is created on the thread handling the click, so ClickResetRunnable runs
			// on that thread 500 ms later.
			new Handler().postDelayed(new ClickResetRunnable(this), 500L);
		}
	}
}
