/*
 * ListView adapter for attendance records (DateTimeInfo) that is also its own Comparator, used
 * once in the constructor to sort the given list newest day first. Each row shows the status text,
 * translated for the menu type and colored per status, then the date and time and an icon chosen
 * by authentication type. Consecutive rows of the same day share one visible date and have no
 * divider between them, which relies on the sort keeping a day's rows together.
 */
package com.alnedor.tappcard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.a.svg.SvgParser;
import com.alnedor.model.DateTimeInfo;
import com.alnedor.support.ColorResources;
import com.alnedor.support.ListItemHolder;
import com.alnedor.support.ResourceIds;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScreenUtil;
import com.alnedor.support.StringResources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AttendanceListAdapter extends BaseAdapter implements Comparator {
    private Context context;
    private MenuType groupType;
    private int numberIconRes;
    private int cardIconRes;
    private List<DateTimeInfo> attendances;

    public AttendanceListAdapter(Context context, List<DateTimeInfo> attendances, MenuType groupType) {
        this.context = context;
        this.attendances = attendances;
        this.groupType = groupType;
        if (attendances != null) {
            // Collections.sort reorders the caller's list in place and is stable, so rows on the
            // same day keep their incoming order. A null list skips sorting and getCount reports
            // 0.
            Collections.sort(attendances, this);
        }
        this.cardIconRes = ResourceIds.getAttendCardRawId();
        this.numberIconRes = ResourceIds.getAttendCameraRawId();
    }

    // Newest date first
    public int compareByDate(DateTimeInfo lhs, DateTimeInfo rhs) {
        int ret = 0;
        // The pattern has day precision only, so times are ignored and two records on the same day
        // compare as 0; a later day returns -1 and sorts ahead.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            Date leftDate = dateFormat.parse(lhs.getFormattedDate());
            Date rightDate = dateFormat.parse(rhs.getFormattedDate());
            if (leftDate.getTime() > rightDate.getTime()) {
                ret = -1;
            } else if (leftDate.getTime() < rightDate.getTime()) {
                ret = 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByDate((DateTimeInfo) lhs, (DateTimeInfo) rhs);
    }

    @Override
    public int getCount() {
        return attendances == null ? 0 : attendances.size();
    }

    @Override
    public Object getItem(int position) {
        return attendances.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Rows are recycled. Every row, new or reused, must carry a ListItemHolder as its tag for
        // the cast below.
        if (view == null) {
            view = RuntimeLayout.createStatusRow(context);
        }
        ListItemHolder holder = (ListItemHolder) view.getTag();
        DateTimeInfo item = attendances.get(position);
        String status = item.getType();
        holder.statusView.setText(StringResources.translateStatus(context, status, groupType));
        // An unlisted status keeps 0, which as an ARGB color is fully transparent.
        int locationColor = 0;
        if ("ATTENDANCE".equalsIgnoreCase(status)) {
            // ORing with -16777216 (0xFF000000) forces full opacity on each looked-up menu color.
            locationColor = ColorResources.getMenuColorByCode(context, 285212672) | -16777216;
        } else if ("LEAVE".equalsIgnoreCase(status)) {
            locationColor = ColorResources.getMenuColorByCode(context, 301989888) | -16777216;
        } else if ("EARLY_LEAVE".equalsIgnoreCase(status)) {
            locationColor = ColorResources.getMenuColorByCode(context, 318767104) | -16777216;
        } else if ("GOOUT".equalsIgnoreCase(status)) {
            locationColor = ColorResources.getMenuColorByCode(context, 335544320) | -16777216;
        } else if ("RETURN".equalsIgnoreCase(status)) {
            locationColor = ColorResources.getMenuColorByCode(context, 369098752) | -16777216;
        } else if ("WORK_OUTSIDE".equalsIgnoreCase(status)) {
            locationColor = ColorResources.getMenuColorByCode(context, 352321536) | -16777216;
        }
        holder.statusView.setTextColor(locationColor);
        holder.dateView.setText(item.getFormattedDate());
        holder.timeView.setText(item.getFormattedTime());
        String type = item.getAuthenticationType();
        // Only NUMBER and CARD set the icon. Any other type leaves a recycled row's previous icon
        // and filter in place.
        if ("NUMBER".equalsIgnoreCase(type)) {
            String photoUrl = item.getPhoto();
            ApplicationContext.logTrace("", "pciture = " + photoUrl);
            // A number entry with a photo gets the highlight color; any other number entry gets
            // the plain icon color.
            if (photoUrl != null) {
                locationColor = ColorResources.getSearchButtonBgColor(context) | -16777216;
            } else {
                locationColor = ColorResources.getAttendListItemIconColor(context) | -16777216;
            }
            // The SVG is parsed and converted into a Drawable again on every getView call for
            // these rows.
            Drawable dr = ScreenUtil.toDrawable((PictureDrawable) SvgParser.loadPicture(context.getResources(), this.numberIconRes).getPicture());
            holder.iconView.setColorFilter(locationColor, PorterDuff.Mode.MULTIPLY);
            holder.iconView.setImageDrawable(dr);
        } else if ("CARD".equalsIgnoreCase(type)) {
            Drawable dr = ScreenUtil.toDrawable((PictureDrawable) SvgParser.loadPicture(context.getResources(), this.cardIconRes).getPicture());
            locationColor = ColorResources.getAttendListItemIconColor(context) | -16777216;
            holder.iconView.setColorFilter(locationColor, PorterDuff.Mode.MULTIPLY);
            holder.iconView.setImageDrawable(dr);
        }
        // Show the date only on the first row of each day and the divider only after its last row
        holder.dateView.setVisibility(View.VISIBLE);
        // Visibility is reset first because a recycled row may carry the previous row's hidden
        // state. Position 0 always shows its date, and the comparison uses the raw getDate value,
        // ignoring case.
        if (position > 0) {
            if (item.getDate().equalsIgnoreCase(attendances.get(position - 1).getDate())) {
                holder.dateView.setVisibility(View.INVISIBLE);
            } else {
                holder.dateView.setVisibility(View.VISIBLE);
            }
        }
        // The last row always keeps its divider, since there is no next row to compare with.
        holder.dividerView.setVisibility(View.VISIBLE);
        if (attendances.size() > position + 1) {
            if (item.getDate().equalsIgnoreCase(attendances.get(position + 1).getDate())) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
