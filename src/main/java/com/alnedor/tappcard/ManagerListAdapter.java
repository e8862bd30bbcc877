/*
 * Supplies the rows of the manager list in one of two modes. In monitoring mode each row shows
 * status icons, and the first turns red when the manager has a non-empty card verification. In
 * management mode each row shows a check area plus delete and edit buttons wired to the listeners
 * given to the constructor. Check states live in a map from item index to Boolean, rebuilt
 * whenever items are removed. The list's listeners call toggleMode and setAnimating before asking
 * the list to redraw, and getView reads both.
 */
package com.alnedor.tappcard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.a.svg.SvgParser;
import com.alnedor.account.SessionManager;
import com.alnedor.model.CardVerify;
import com.alnedor.model.ManagerUser;
import com.alnedor.model.Verify;
import com.alnedor.support.ColorResources;
import com.alnedor.support.FormatUtils;
import com.alnedor.support.ImageLoader;
import com.alnedor.support.UserRowHolder;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ResourceIds;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.ScreenUtil;
import com.alnedor.support.SlideAnimations;

public class ManagerListAdapter extends BaseAdapter {
	private List items;
	private Context context;
	/**
	 * One monitoring status icon per entry; its length also sets how many icons createUserRow puts
	 * in each row, and getView indexes it by icon position.
	 */
	@Deprecated private int[] iconResIds;
	private int editIconRes;
	private int deleteIconRes;
	private int expandIconRes;
	private int avatarIconRes;
	private int badgeIconRes;
	private int menuIconRes;
	private int selectIconRes;
	private int menuColor;
	/**
	 * Two, for the delete and edit buttons that getView fills at buttonRow children 0 and 1.
	 */
	private int buttonCount;
	private MenuType mode;
	/**
	 * When true, getView starts the slide animations for the current mode on every row it binds;
	 * otherwise it clears any running ones.
	 */
	private boolean animating = false;
	/**
	 * When true, list positions passed to toggleCheck are one ahead of item indices, so position 1
	 * refers to item 0.
	 */
	private boolean headerOffset = true;
	
	private View.OnClickListener editClickListener;
	private View.OnClickListener deleteClickListener;
	/**
	 * Maps each item index to whether it is checked; getView and toggleCheck look it up by index.
	 */
	private HashMap checkedStates;
	
	public ManagerListAdapter(Context context, List items, MenuType mode, int menuColor, View.OnClickListener deleteListener, View.OnClickListener editListener) {
		this.context = context;
		this.mode = mode;
		this.items = items;
		this.menuColor = menuColor;
		this.iconResIds = ResourceIds.getVerifyIconIds(this.context);
		this.editIconRes = ResourceIds.getEditMenuEditRawId(this.context);
		this.deleteIconRes = ResourceIds.getEditMenuDeleteRawId(this.context);
		this.expandIconRes = ResourceIds.getMenuAddUserRawId(this.context);
		this.avatarIconRes = ResourceIds.getNonPictureRawId(this.context);
		this.badgeIconRes = ResourceIds.getSupervisorRawId(this.context);
		this.menuIconRes = ResourceIds.getSupervisor2RawId(this.context);
		this.selectIconRes = ResourceIds.getCheckRawId(this.context);
		this.buttonCount = 2;
		this.editClickListener = editListener;
		this.deleteClickListener = deleteListener;
		resetChecks();
	}
	
	/**
	 * Every index starts unchecked. This is called after each removal because indices shift:
	 * removing item 1 of 3 moves old index 2 to 1, so the old map would point at the wrong
	 * managers. As a result, all checks are cleared.
	 */
	private void resetChecks() {
		checkedStates = null;
		checkedStates = new HashMap<Integer, Boolean>();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				checkedStates.put(i, false);
			}
		}
	}
	
	/**
	 * Collects the ManagerUser at each checked index, in list order; if items is empty the result
	 * is null, not an empty list.
	 */
	public List getCheckedItems() {
		List selectedItems = null;
		
		for (int i = 0; i < items.size(); i++) {
			if (selectedItems == null) {
				selectedItems = new ArrayList();
			}
			
			if ((Boolean)checkedStates.get(i)) {
				selectedItems.add((ManagerUser) items.get(i));
			}
		}
		
		return selectedItems;
	}
	
	/**
	 * Has effect only in management mode; in any other mode the map is left as it is.
	 */
	public void toggleCheck(int position) {
		if (MenuType.TYPE_POPUP_MENU_MANAGER_MANAGEMENT == mode) {
			if (headerOffset) {
				// A supervisor or the logged-in manager, whose row shows no check area, cannot be
				// checked; anyone else toggles.
				if (!((ManagerUser)items.get(position - 1)).isSupervisor() &&
						!((ManagerUser)items.get(position - 1)).isLoginManager(SessionManager.getInstance().getManagerIndex())) {
					Boolean isChecked = (Boolean)checkedStates.get(position - 1);
					checkedStates.put(position - 1, !isChecked);
				}
			} else {
				if (!((ManagerUser)items.get(position)).isSupervisor() &&
						!((ManagerUser)items.get(position)).isLoginManager(SessionManager.getInstance().getManagerIndex())) {
					Boolean isChecked = (Boolean)checkedStates.get(position);
					checkedStates.put(position, !isChecked);
				}
			}
		}
	}
	
	public void removeItem(ManagerUser item) {
		items.remove(item);
		resetChecks();
	}
	
	/**
	 * Removes each given item from the list, then rebuilds the check map once at the end, clearing
	 * every check.
	 */
	public void removeItems(List p_items) {
		for (int i = 0; i < p_items.size(); i++) {
			items.remove(p_items.get(i));
		}
		resetChecks();
	}
	
	public void setAnimating(boolean animating) {
		this.animating = animating;
	}
	
	public List getItems() {
		return items;
	}
	
	/**
	 * Flips between management and monitoring; any other mode is left unchanged, and the list must
	 * be redrawn to show the change.
	 */
	public void toggleMode() {
		if (mode == MenuType.TYPE_POPUP_MENU_MANAGER_MANAGEMENT) {
			mode = MenuType.TYPE_POPUP_MENU_MANAGER_MONITORING;
		} else if (mode == MenuType.TYPE_POPUP_MENU_MANAGER_MONITORING) {
			mode = MenuType.TYPE_POPUP_MENU_MANAGER_MANAGEMENT;
		}
	}
	
	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		if (mode == MenuType.TYPE_POPUP_MENU_MANAGER_MANAGEMENT) {
			return items.size();
		}
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserRowHolder viewHolder = null;
		
		if (null == convertView) {
			// New rows come from createUserRow, which must attach the UserRowHolder read from the
			// tag below.
			convertView = RuntimeLayout.createUserRow(context, iconResIds.length, buttonCount);
		}
		viewHolder = (UserRowHolder)convertView.getTag();
		viewHolder.actionArea.setVisibility(View.GONE);
		
		if (MenuType.TYPE_POPUP_MENU_MANAGER_MONITORING == mode) {
			//
			// Manager monitoring
			//
			
			// Start animation
			if (animating) {
				Animation slideInBottomAnimation = SlideAnimations.slideInBottom();
				viewHolder.iconRow.startAnimation(slideInBottomAnimation);
				Animation slideOutRightAnimation = SlideAnimations.slideOutRight();
				viewHolder.buttonRow.startAnimation(slideOutRightAnimation);
				Animation slideAnimation = SlideAnimations.slideInFromOffset(ScaledDimens.getInstance().getListItemRowPaddingLeft());
				viewHolder.contentPanel.startAnimation(slideAnimation);
			} else {
				// clear animation
				viewHolder.contentPanel.clearAnimation();
				viewHolder.iconRow.clearAnimation();
				viewHolder.buttonRow.clearAnimation();
			}
			
			// Alternates row shading: even positions use the first background color, odd ones the
			// second.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(ColorResources.getListItemBg1Color(context));
			} else {
				convertView.setBackgroundColor(ColorResources.getListItemBg2Color(context));
			}
			
			RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams)viewHolder.avatar.getLayoutParams();
			// Monitoring rows indent the avatar by the row's left padding, the same offset passed
			// to the slide animation above.
			contentLayoutParams.leftMargin = ScaledDimens.getInstance().getListItemRowPaddingLeft();
			
			viewHolder.iconRow.setVisibility(View.VISIBLE);
			viewHolder.buttonRow.setVisibility(View.GONE);
			for (int i = 0; i < viewHolder.iconRow.getChildCount(); i++) {
				ImageView icon = (ImageView)viewHolder.iconRow.getChildAt(i);
				// Each child icon takes the drawable at the same index in iconResIds, so the row
				// must not hold more icons than that array.
				PictureDrawable drawable = (PictureDrawable) SvgParser.loadPicture(context.getResources(), iconResIds[i]).getPicture();
				Drawable scaledDrawable = ScreenUtil.toDrawable(drawable);
				// OR-ing 0xff000000 forces full alpha; for example, 0x00336699 becomes 0xff336699.
				int color = 0xff000000 | ColorResources.getListItemStatusIconColor(context);
				
				List managerVerifies = ((ManagerUser)items.get(position)).getVerifies();
				if (managerVerifies != null) {
					Iterator<Verify> iter = managerVerifies.iterator();
					while (iter.hasNext()) {
						Verify verify = iter.next();
						if (verify instanceof CardVerify &&
								!verify.getValue().isEmpty() &&
								0 == i) {
							// card verify. this item will be set to red color.
							int alphaRed = 0xff << 16;
							// 0xff << 16 fills the red byte and keeps the other channels, so
							// 0xff336699 becomes 0xffff6699.
							color |= alphaRed;
						}
					}
				}
				icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
				icon.setImageDrawable(scaledDrawable);
			}
		} else if (MenuType.TYPE_POPUP_MENU_MANAGER_MANAGEMENT == mode) {
			//
			// Manager management
			//
			RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams)viewHolder.avatar.getLayoutParams();
			// Zero while the slide animation moves the content toward the check area; without
			// animation it is set to the check-area width below.
			contentLayoutParams.leftMargin = 0;
			// Start animation
			if (animating) {
				Animation slideOutBottomAnimation = SlideAnimations.slideOutBottom();
				viewHolder.iconRow.startAnimation(slideOutBottomAnimation);
				Animation slideInRightAnimation = SlideAnimations.slideInFromRight();
				viewHolder.buttonRow.startAnimation(slideInRightAnimation);
				Animation slideAnimation = SlideAnimations.slideFromOffset(ScaledDimens.getInstance().getListItemRowPaddingLeft(),
	    				ScaledDimens.getInstance().getListItemRowIconCheckArea());
	    		viewHolder.contentPanel.startAnimation(slideAnimation);
			} else {
				viewHolder.contentPanel.clearAnimation();
				viewHolder.iconRow.clearAnimation();
				viewHolder.buttonRow.clearAnimation();
				RelativeLayout.LayoutParams contentLayoutParams2 = (RelativeLayout.LayoutParams)viewHolder.avatar.getLayoutParams();
				contentLayoutParams2.leftMargin = ScaledDimens.getInstance().getListItemRowIconCheckArea();
			}
			
			convertView.setBackgroundColor(ColorResources.getListItemBg1Color(context));
			
			Boolean isChecked = (Boolean)checkedStates.get(position);
			// Rows with no entry in the map leave the check icon as it is.
			if (isChecked != null) {
				// The check icon is the second child of actionArea; its picture is loaded only the
				// first time a recycled row shows a check.
				ImageView checkIcon = (ImageView)viewHolder.actionArea.getChildAt(1);
				if (isChecked) {
					if (checkIcon.getDrawable() == null) {
						PictureDrawable drawable = (PictureDrawable) SvgParser.loadPicture(context.getResources(), selectIconRes).getPicture();
						Drawable scaledDrawable = ScreenUtil.toDrawable(drawable);
						int color = 0xff000000 | ColorResources.getListItemEditIconColor(context);
						((ImageView)viewHolder.actionArea.getChildAt(1)).setColorFilter(color, PorterDuff.Mode.MULTIPLY);
						((ImageView)viewHolder.actionArea.getChildAt(1)).setImageDrawable(scaledDrawable);
					}
					checkIcon.setVisibility(View.VISIBLE);
				} else {
					checkIcon.setVisibility(View.GONE);
				}
			}
			
			ImageView deleteIcon = (ImageView)viewHolder.buttonRow.getChildAt(0);
			PictureDrawable drawable = (PictureDrawable) SvgParser.loadPicture(context.getResources(), deleteIconRes).getPicture();
			Drawable scaledDrawable = ScreenUtil.toDrawable(drawable);
			// This color is computed once and used for both the delete and edit icons.
			int color = 0xff000000 | ColorResources.getListItemEditIconColor(context);
			deleteIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
			deleteIcon.setImageDrawable(scaledDrawable);
			// The row's ManagerUser is stored as the tag so the shared delete and edit listeners
			// can tell which manager was tapped.
			deleteIcon.setTag(items.get(position));
			deleteIcon.setOnClickListener(deleteClickListener);
			
			ImageView editIcon = (ImageView)viewHolder.buttonRow.getChildAt(1);
			PictureDrawable drawable2 = (PictureDrawable) SvgParser.loadPicture(context.getResources(), editIconRes).getPicture();
			Drawable scaledDrawable2 = ScreenUtil.toDrawable(drawable2);
			editIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
			editIcon.setImageDrawable(scaledDrawable2);
			editIcon.setTag(items.get(position));
			editIcon.setOnClickListener(editClickListener);
			
			
			viewHolder.actionArea.setVisibility(View.VISIBLE);
			viewHolder.iconRow.setVisibility(View.GONE);
			viewHolder.buttonRow.setVisibility(View.VISIBLE);
			deleteIcon.setVisibility(View.VISIBLE);
			
			// Supervisors and the logged-in manager get no check area and no delete button;
			// INVISIBLE, unlike GONE, keeps the delete button's space so the edit button stays in
			// place.
			if (((ManagerUser)items.get(position)).isSupervisor() ||
					((ManagerUser)items.get(position)).isLoginManager(SessionManager.getInstance().getManagerIndex())) {
				viewHolder.actionArea.setVisibility(View.GONE);
				deleteIcon.setVisibility(View.INVISIBLE);
				viewHolder.buttonRow.refreshDrawableState();
			}
		}

		// The placeholder avatar is set on every bind, so a recycled row does not show the
		// previous manager's picture when this manager has no URL.
		PictureDrawable drawable = (PictureDrawable) SvgParser.loadPicture(context.getResources(), avatarIconRes).getPicture();
		Drawable scaledDrawable = ScreenUtil.toDrawable(drawable);
		int color = 0xff000000 | ColorResources.getNonPictureIconColor(context);
		viewHolder.avatar.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		viewHolder.avatar.setImageDrawable(scaledDrawable);
		
		// The memo field holds the picture address; only values starting with "http" are handed to
		// ImageLoader.
		final String imgURL = ((ManagerUser)items.get(position)).getMemo();
		ApplicationContext.logTrace("", "pciture = " + imgURL);
		if (imgURL != null && imgURL.startsWith("http")) {
		    ImageLoader.getInstance().display(imgURL, viewHolder.avatar);
		}
		
		if (((ManagerUser)items.get(position)).isSupervisor()) {
			viewHolder.statusIcon.setVisibility(View.VISIBLE);
			// A non-null tag marks a status icon whose badge drawable is already loaded, so
			// recycled rows skip loading it again.
			if (viewHolder.statusIcon.getTag() == null) {
				PictureDrawable drawable2 = (PictureDrawable) SvgParser.loadPicture(context.getResources(), badgeIconRes).getPicture();
				Drawable scaledDrawable2 = ScreenUtil.toDrawable(drawable2);
				int color2 = 0xff000000 | ColorResources.getEmphasisIconColor(context);
				viewHolder.statusIcon.setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
				viewHolder.statusIcon.setImageDrawable(scaledDrawable2);
				viewHolder.statusIcon.setTag(color2);
			}
		} else {
			viewHolder.statusIcon.setVisibility(View.GONE);
		}
		
		// The tag field is shown as the detail text, and the phone number is formatted by
		// FormatUtils before display.
		if (position < items.size()) {
			viewHolder.nameText.setText(((ManagerUser)items.get(position)).getName());
			String phoneNumber = ((ManagerUser)items.get(position)).getPhoneNumber();
			viewHolder.phoneText.setText(FormatUtils.formatPhoneNumber(phoneNumber, 0));
			String email = ((ManagerUser)items.get(position)).getTag();
			viewHolder.detailText.setText(email);
		}
		
		return convertView;
	}
}
