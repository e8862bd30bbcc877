/*
 * Supplies the rows of a popup menu list, each an icon and a label built in code and reused
 * through MenuViewHolder. For the user-monitoring type it runs in group mode: titles and icons
 * come from the logged-in group type, and an extra first row with the holder icon and the
 * all-filter title comes before them. Row ids always come from the codes of the type passed in,
 * and getItemId maps positions to them in its own way.
 */
package com.alnedor.tappcard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.svg.SvgParser;
import com.alnedor.support.ColorResources;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.ResourceIds;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.ScreenUtil;
import com.alnedor.support.StringResources;
import com.alnedor.support.ViewIdHelper;

public class PopupMenuAdapter extends BaseAdapter {

    private Context context;
    private boolean isGroupMode;
    private String[] titles;
    private int[] iconIds;
    private int[] itemIds;
    
    public PopupMenuAdapter(Context ctx, MenuType type) {
        this.context = ctx;
        this.isGroupMode = MenuType.TYPE_POPUP_MENU_USER_MONITORING == type;
        MenuType groupType = LoginPreferences.getInstance().getGroupTypeEnum();
        titles = StringResources.getMenuItems(context, isGroupMode?groupType:type);
        iconIds = ResourceIds.getStatusIconIds(context, isGroupMode?groupType:type);
        // itemIds always come from the given type, even in group mode, so ids and titles can come
        // from different types.
        itemIds = ViewIdHelper.getMenuCodes(context, type);
    }
    
	@Override
	public int getCount() {
        // Null titles give an empty list, and group mode adds one row for the extra first entry,
        // so three titles give four rows.
        return titles == null ? 0 : (isGroupMode?(titles.length + 1):titles.length);
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed; callers use getItemId to get a row's code.
		return null;
	}

	@Override
	public long getItemId(int position) {
	    long result = 0;
	    if (itemIds != null && position >= 0) {
	        if (position == 0 && isGroupMode) {
	            // extra first row shown in group mode
	            result = -268435455L;
	        } else {
    		    MenuType groupType = LoginPreferences.getInstance().getGroupTypeEnum();
    		    // In group mode, with any group type other than company, position 5 skips an entry
    		    // and returns itemIds[6]. Every other position reads itemIds[position] directly,
    		    // unlike titles, which getView shifts by the extra row.
    		    if (position == 5 && isGroupMode && groupType != MenuType.TYPE_GROUP_COMPANY) {
    		        result = itemIds[position + 1];
    		    } else {
    		        result = itemIds[position];
    		    }
	        }
	    }
	    return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View            row;
	    MenuViewHolder  holder;
	    // A new row has its child views built once and the holder stored as its tag. A recycled
	    // row gets its holder back from the tag.
	    if (convertView == null) {
	        row = new RelativeLayout(context); 
	        holder = new MenuViewHolder(this);
	        buildRow(row, holder);
	        row.setTag(holder);
	    } else {
	        row = convertView;
	        holder = (MenuViewHolder)row.getTag();
	    }
	    
		int iconId = 0;
		String title = null;
		if (isGroupMode) {
		    if (position == 0) {
		        iconId = ResourceIds.getMetroHolderRawId(context);
                title = StringResources.getFilterAllMenu(context);
		    } else {
                // Rows after the first are shifted back by one to skip the extra row, so position
                // 1 shows titles[0].
                iconId = iconIds[position-1];
                title = titles[position-1];
		    }
		} else {
		    iconId = iconIds[position];
		    title = titles[position];
		}
		// An id of 0 hides the icon with INVISIBLE, so the icon keeps its space and the labels
		// stay aligned.
		if (iconId != 0) {
		    final PictureDrawable drawable = SvgParser.loadPicture(context.getResources(), iconId).getPicture();
            Drawable icon = ScreenUtil.toDrawable(drawable);
		    // ORing in 0xFF000000 makes the colour fully opaque whatever alpha the resource holds.
		    // MULTIPLY then tints the icon with that colour.
		    int iconColor = 0xFF000000 | ColorResources.getPopupMenuIconColor(context);
		    holder.icon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
		    holder.icon.setImageDrawable(icon);
            holder.icon.setVisibility(View.VISIBLE);
		} else {
		    holder.icon.setVisibility(View.INVISIBLE);
		}
        holder.label.setText(title);
        
        return row;
	}
	
	/**
	 * Adds an inner RelativeLayout at the popup row height to the row. Inside it go the icon,
	 * centred vertically with a left margin, and then the label to the icon's right.
	 */
	private void buildRow(View row, MenuViewHolder holder) {
	    RelativeLayout.LayoutParams params;
	    RelativeLayout rowLayout = new RelativeLayout(context);
        rowLayout.setId(ViewIdHelper.generateViewId());
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScaledDimens.getInstance().getPopupMenuRowSize());
        ((ViewGroup)row).addView(rowLayout, params);
        
        ImageView img = new ImageView(context);
        img.setId(ViewIdHelper.generateViewId());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ScaledDimens.getInstance().getPopupMenuRowIconWidth(), ScaledDimens.getInstance().getPopupMenuRowIconHeight());
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iconParams.leftMargin = ScaledDimens.getInstance().getPopupMenuRowMarginLeft();
        rowLayout.addView(img, iconParams);

        TextView txt = new TextView(context);
        img.setId(ViewIdHelper.generateViewId());
        txt.setTextColor(ColorResources.getPopupMenuRowTextColor(context));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getPopupMenuRowTextSize());
        txt.setGravity(Gravity.CENTER_VERTICAL);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, img.getId());
        params.leftMargin = ScaledDimens.getInstance().getPopupMenuRowMarginLeft();
        // iconParams is the object the icon was added with, so this right margin still takes
        // effect at layout.
        iconParams.rightMargin = ScaledDimens.getInstance().getPopupMenuRowMarginLeft();
        rowLayout.addView(txt, params);
        
        holder.row = rowLayout;
        holder.icon = img;
        holder.label = txt;
	}

}
