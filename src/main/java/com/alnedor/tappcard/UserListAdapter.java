/*
 * Adapts a list of users to list rows in two modes: monitoring, where each row shows a group icon
 * with date and time, and management, where each row has a check mark plus delete and edit
 * buttons. It keeps the full list in allItems and the shown subset in items; items is only filled
 * when a UserListFilter publishes results, so nothing shows until a filter has run. Check marks
 * live in a map keyed by index in items and are reset whenever that list changes. switchViewType
 * and setAnimating change how the next getView calls draw the rows.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.a.svg.SvgParser;
import com.alnedor.model.User;
import com.alnedor.support.ColorResources;
import com.alnedor.support.FormatUtils;
import com.alnedor.support.ImageLoader;
import com.alnedor.support.UserRowHolder;
import com.alnedor.support.ResourceIds;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.ScreenUtil;
import com.alnedor.support.SlideAnimations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UserListAdapter extends BaseAdapter implements Filterable
{
  private Context context;
  /**
   * Either the monitoring or the management popup type; any other value leaves getView drawing
   * only the shared row parts.
   */
  private MenuType listType;
  /**
   * Set false by the filter on publish and by the scroll listener, so slide animations only play
   * on rows drawn before the next scroll or filter.
   */
  private boolean animating = false;
  private int defaultColor;
  /**
   * Number of buttons requested for each new row; the management layout fills buttons 0 and 1.
   */
  private int buttonCount;
  private int editIconRes;
  private int deleteIconRes;
  private int rowIconRes;
  private int checkIconRes;  
  /**
   * Shown users, possibly a subset of allItems; written directly by UserListFilter.
   */
  List items;
  /**
   * Every loaded user; each filter run starts again from this list.
   */
  List allItems;
  /**
   * Never changed in the shown code, so toggleChecked always shifts positions by one for a header
   * row.
   */
  private boolean hasHeader = true;
  /**
   * Maps an index in items to a Boolean; entries exist only for indexes present when resetChecked
   * last ran.
   */
  private HashMap checkedStates;
  
  private android.view.View.OnClickListener editClickListener;
  private android.view.View.OnClickListener deleteClickListener;
  
  public UserListAdapter(Context context, List items, MenuType listType, int defaultColor
     , final android.view.View.OnClickListener deleteClickListener
     , final android.view.View.OnClickListener editClickListener)
  {
    this.context = context;
    this.listType = listType;
    this.allItems = items;    
    this.defaultColor = defaultColor;
    this.editIconRes = ResourceIds.getEditMenuEditRawId(context);
    this.deleteIconRes = ResourceIds.getEditMenuDeleteRawId(context);
    this.rowIconRes = ResourceIds.getNonPictureRawId(context);    
    this.checkIconRes = ResourceIds.getCheckRawId(context);
    this.buttonCount = 2;
    this.editClickListener = editClickListener;
    this.deleteClickListener = deleteClickListener;
    
    // items is still null here, so this leaves an empty map until the first filter result.
    this.resetChecked();
  }
  
  void resetChecked()
  {
    this.checkedStates = null;
    // A fresh map drops marks from the old indexes, which would point at other users once the list
    // has changed.
    this.checkedStates = new HashMap();
    if (this.items != null)
      for (int i=0; i<this.items.size(); i++)
        checkedStates.put(i, Boolean.valueOf(false));    
  }
  
  /* 모든 항목의 갯수를 반환. */
  public int getTotalCount() 
  {
    // Counts allItems, so the current filter has no effect on this total.
    return (this.allItems == null) ? 0 : this.allItems.size();
  }
    
  /* 지정한 구분에 해당하는 항목의 갯수를 반환. */
  @Deprecated
  public int countByType(String type) 
  {
    int count = 0;
    if (this.allItems != null)
    {
      for (Iterator iter = this.allItems.iterator(); iter.hasNext();) 
      {
        User item = (User) iter.next();
        // Matches groups case-insensitively across all users, ignoring the current filter.
        if (type.equalsIgnoreCase(item.getGroup()))
          count++;
      }
    }
    
    return count;    
  }
  
  public void toggleChecked(int position) 
  {
    // Only management mode keeps check marks; in monitoring mode taps change nothing.
    if (MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT == this.listType)
    {                
      if (this.hasHeader) 
      {
        // The list position counts the header row, so position 3 toggles index 2 in items.
        Boolean checked = (Boolean) this.checkedStates.get(position - 1);
        this.checkedStates.put(position - 1, !checked);
      } 
      else 
      {
        Boolean checked = (Boolean) this.checkedStates.get(position);
        this.checkedStates.put(position, !checked);
      }
    }    
  }
  
  /**
   * Removes from the filtered list and from allItems, so a later filter does not bring the user
   * back. Check states are reset afterwards because indexes shift.
   */
  public void removeItem(User item)
  {
    this.items.remove(item);
    this.allItems.remove(item);
    this.resetChecked();
  }
  
  public void removeItems(List users)
  {
    // allItems is handled first, while users is still whole; if users is items itself, removing
    // from items first would empty users and leave allItems untouched.
    for (int i=0; i<users.size(); i++)
      this.allItems.remove(users.get(i));
    // users may be items itself (clear), so it is removed as a whole rather than one by one.
    this.items.removeAll(users);
    this.resetChecked();
  }
  
  public void setAnimating(boolean animating)
  {
    this.animating = animating;
  }
  
  public List getCheckedItems() 
  {
    List checkedItems = null;
    // Returns null when items is empty, and otherwise a list, possibly empty, of the ticked users
    // in display order.
    for (int i = 0; i < this.items.size(); i++) 
    {
      if (null == checkedItems)
        checkedItems = new ArrayList();
      
      if ((Boolean) this.checkedStates.get(i))
        checkedItems.add(this.items.get(i));
    }
    return checkedItems;
  }
  
  public List getItems()
  {
    return this.items;
  }
  
  public void switchViewType()
  {
    // Flips between the two popup types; any other type stays as it is.
    if (this.listType == MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT)
      this.listType = MenuType.TYPE_POPUP_MENU_USER_MONITORING;    
    else if (this.listType == MenuType.TYPE_POPUP_MENU_USER_MONITORING)
      this.listType = MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT;
  }
  
  @Override
  public int getCount()
  {
    if (null == this.items)
      return 0;
    
    // Both modes count one row per shown user.
    if (this.listType == MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT)
      return this.items.size();    
    else
      return this.items.size();
  }
  
  @Override
  public Filter getFilter()
  {
    return new UserListFilter(this);
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // Every row reports id 0; rows are told apart by position, and the buttons by their tag.
    return 0;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    UserRowHolder viewHolder;
    
    // New rows come from RuntimeLayout and carry a UserRowHolder as their tag. Recycled rows
    // are reused as they are.
    if (null == convertView)
    {
      convertView = RuntimeLayout.createUserRow(this.context, 1, this.buttonCount);
    }
    
    viewHolder = (UserRowHolder) convertView.getTag();
    // A recycled row may still show parts of the other mode, so the action area, date and time
    // start hidden and each mode turns on what it needs.
    viewHolder.actionArea.setVisibility(View.GONE);
        
    viewHolder.dateText.setVisibility(View.GONE);
    viewHolder.timeText.setVisibility(View.GONE);    
    
    if (MenuType.TYPE_POPUP_MENU_USER_MONITORING == this.listType)
    {
      if (this.animating)
      {
        Animation ani1 = SlideAnimations.slideInBottom();
        viewHolder.iconRow.startAnimation(ani1);
        
        Animation ani3 = SlideAnimations.slideOutRight();
        viewHolder.buttonRow.startAnimation(ani3);
        
        Animation labelAni = SlideAnimations.slideInFromOffset(ScaledDimens.getInstance().getListItemRowPaddingLeft());
        viewHolder.contentPanel.startAnimation(labelAni);
      }
      else
      {
        viewHolder.contentPanel.clearAnimation();
        viewHolder.iconRow.clearAnimation();
        viewHolder.buttonRow.clearAnimation();
      }
      
      // Even positions take the first background and odd ones the second, so the rows alternate.
      if (position % 2 == 0)
      {
        convertView.setBackgroundColor(ColorResources.getListItemBg1Color(this.context));
      }
      else
      {
        convertView.setBackgroundColor(ColorResources.getListItemBg2Color(this.context));
      }
      
      ((RelativeLayout.LayoutParams) viewHolder.avatar.getLayoutParams()).leftMargin = ScaledDimens.getInstance().getListItemRowPaddingLeft();
      
      viewHolder.iconRow.setVisibility(View.VISIBLE);
      viewHolder.buttonRow.setVisibility(View.GONE);
      
      ImageView leftIconView = (ImageView) viewHolder.iconRow.getChildAt(0);
      Drawable leftIcon = null;
      // ORing with 0xFF000000 forces full alpha, so a default of 0x336699 becomes 0xFF336699; this
      // colour stays when the group is unknown.
      int leftIconColor = 0xFF000000 | this.defaultColor;
            
      String type = ((User) this.items.get(position)).getGroup();
      int iconId = 0;
      // Groups are compared case-insensitively; each known group picks its own icon and menu
      // colour.
      if ("ATTENDANCE".equalsIgnoreCase(type))
      {
        iconId = ResourceIds.getMenuStartRawId(this.context);
        leftIconColor = 0xFF000000 | ColorResources.getMenuColorByCode(context, 285212672);
      }
      else if ("LEAVE".equalsIgnoreCase(type))
      {
        iconId = ResourceIds.getMenuFinishRawId(this.context);
        leftIconColor = 0xFF000000 | ColorResources.getMenuColorByCode(context, 301989888);
      }  
      else if ("EARLY_LEAVE".equalsIgnoreCase(type))
      {
        iconId = ResourceIds.getMenuStopRawId(this.context);
        leftIconColor = 0xFF000000 | ColorResources.getMenuColorByCode(context, 318767104);
      }  
      else if ("GOOUT".equalsIgnoreCase(type))
      {
        iconId = ResourceIds.getMenuPauseRawId(this.context);
        leftIconColor = 0xFF000000 | ColorResources.getMenuColorByCode(context, 335544320);
      }  
      else if ("RETURN".equalsIgnoreCase(type))
      {
        iconId = ResourceIds.getMenuReturnRawId(this.context);
        leftIconColor = 0xFF000000 | ColorResources.getMenuColorByCode(context, 369098752);
      }
      else if ("WORK_OUTSIDE".equalsIgnoreCase(type))
      {
        iconId = ResourceIds.getMenuOutsideRawId(this.context);
        leftIconColor = 0xFF000000 | ColorResources.getMenuColorByCode(context, 352321536);
      }
      
      // An unknown group leaves iconId at 0, so the icon view is cleared with a null drawable
      // rather than keeping a recycled row's icon.
      if (0 != iconId)
      {
        PictureDrawable picture = (PictureDrawable) SvgParser.loadPicture(this.context.getResources(), iconId).getPicture();
        leftIcon = ScreenUtil.toDrawable(picture);
      }
      
      leftIconView.setColorFilter(leftIconColor, PorterDuff.Mode.MULTIPLY);
      leftIconView.setImageDrawable(leftIcon);  
      
      viewHolder.dateText.setVisibility(View.VISIBLE);      
      viewHolder.dateText.setText(((User) this.items.get(position)).getFormattedDate());
      
      viewHolder.timeText.setVisibility(View.VISIBLE);      
      viewHolder.timeText.setText(((User) this.items.get(position)).getFormattedTime());
    }
    else if (MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT == this.listType)
    {
      ((RelativeLayout.LayoutParams) viewHolder.avatar.getLayoutParams()).leftMargin = 0;
      
      // The margin set to 0 above stays while animating; when still, the avatar is pushed right by
      // the width of the check area instead.
      if (this.animating)
      {
        // Management mode slides the icon row out and the buttons in, the reverse of monitoring,
        // and shifts the content across the check area.
        Animation ani2 = SlideAnimations.slideOutBottom();
        viewHolder.iconRow.startAnimation(ani2);
        
        Animation ani3 = SlideAnimations.slideInFromRight();
        viewHolder.buttonRow.startAnimation(ani3);
        
        Animation labelAni = SlideAnimations.slideFromOffset(ScaledDimens.getInstance().getListItemRowPaddingLeft(), ScaledDimens.getInstance().getListItemRowIconCheckArea());
        viewHolder.contentPanel.startAnimation(labelAni);
      }
      else
      {
        viewHolder.contentPanel.clearAnimation();
        viewHolder.iconRow.clearAnimation();
        viewHolder.buttonRow.clearAnimation();
        
        ((RelativeLayout.LayoutParams) viewHolder.avatar.getLayoutParams()).leftMargin = ScaledDimens.getInstance().getListItemRowIconCheckArea();
      }
      
      convertView.setBackgroundColor(ColorResources.getListItemBg1Color(this.context));
      viewHolder.actionArea.setVisibility(View.VISIBLE);
      
      // With no entry for this position, the check icon keeps whatever visibility the recycled row
      // had.
      Boolean checked = (Boolean) this.checkedStates.get(position);
      if (null != checked)
      {
        ImageView iconView = (ImageView) viewHolder.actionArea.getChildAt(1);
        if (checked.booleanValue())
        {
          // The check drawable is built once per row view and kept, since later binds find it
          // already set.
          if (null == iconView.getDrawable())
          {
            PictureDrawable picture = (PictureDrawable) SvgParser.loadPicture(this.context.getResources(), this.checkIconRes).getPicture();
            Drawable checkDrawable = ScreenUtil.toDrawable(picture);
            int iconColor = 0xFF000000 | ColorResources.getListItemEditIconColor(this.context);
            ((ImageView) viewHolder.actionArea.getChildAt(1)).setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
            ((ImageView) viewHolder.actionArea.getChildAt(1)).setImageDrawable(checkDrawable);
          }
            
          iconView.setVisibility(View.VISIBLE);
        }
        else
        {
          iconView.setVisibility(View.GONE);
        }        
      }      
      
      viewHolder.iconRow.setVisibility(View.GONE);
      viewHolder.buttonRow.setVisibility(View.VISIBLE);      
      
      ImageView iconView = (ImageView) viewHolder.buttonRow.getChildAt(0);
      PictureDrawable picture = (PictureDrawable) SvgParser.loadPicture(this.context.getResources(), this.deleteIconRes).getPicture();
      Drawable icon = ScreenUtil.toDrawable(picture);
      int iconColor = 0xFF000000 | ColorResources.getListItemEditIconColor(this.context);
      iconView.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
      iconView.setImageDrawable(icon);
      // Each button carries its user as tag, so the shared delete and edit listeners know which
      // row was tapped.
      iconView.setTag(this.items.get(position));
      iconView.setOnClickListener(this.deleteClickListener);
      
            
      iconView = (ImageView) viewHolder.buttonRow.getChildAt(1);
      picture = (PictureDrawable) SvgParser.loadPicture(this.context.getResources(), this.editIconRes).getPicture();
      icon = ScreenUtil.toDrawable(picture);      
      iconView.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
      iconView.setImageDrawable(icon);
      iconView.setTag(this.items.get(position));
      iconView.setOnClickListener(this.editClickListener);
    }
    
    // row icon
    PictureDrawable picture = (PictureDrawable) SvgParser.loadPicture(this.context.getResources(), this.rowIconRes).getPicture();
    Drawable rowIcon = ScreenUtil.toDrawable(picture);
    int rowIconColor = 0xFF000000 | ColorResources.getNonPictureIconColor(this.context);
    viewHolder.avatar.setColorFilter(rowIconColor, PorterDuff.Mode.MULTIPLY);
    // The placeholder icon is set on every bind, before any remote picture is requested.
    viewHolder.avatar.setImageDrawable(rowIcon);
    
    // picture
    String url = ((User) this.items.get(position)).getMemo();
    ApplicationContext.logTrace("", "pciture = " + url);
    // Only a memo beginning with http is handed to the image loader for the avatar; any other
    // value keeps the placeholder.
    if (null != url)     
      if (url.startsWith("http"))
        ImageLoader.getInstance().display(url, viewHolder.avatar);
    
    // getCount equals items.size, so the positions the list asks for pass this test.
    if (position < this.items.size())
    {
      // subject
      viewHolder.nameText.setText(((User) this.items.get(position)).getName());
      
      // sub subject 1
      String phoneNumber = ((User) this.items.get(position)).getPhoneNumber();
      viewHolder.phoneText.setText(FormatUtils.formatPhoneNumber(phoneNumber, 0));      
      
      // sub subject 2
      String serial = ((User) this.items.get(position)).getSerialNumber();
      viewHolder.detailText.setText(serial);    
    }
    
    return convertView;
  }
}
