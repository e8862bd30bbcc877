/*
 * List adapter over the group type names from StringResources, with at most one selected row. The
 * selection is held as an index, where -1 means none. getView shows a red-tinted icon only on the
 * selected row, so every change of the index needs notifyDataSetChanged to show up.
 */
package com.alnedor.tappcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnedor.support.ItemViewHolder;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.StringResources;

public class OptionListAdapter extends BaseAdapter {
	private String[] items;
	private int selectedPosition;
	private Context context;

	public OptionListAdapter(Context mContext) {
		context = mContext;
		items = StringResources.getGroupTypes(context);
		selectedPosition = -1;
	}

	public Object getSelectedItem() {
		if (selectedPosition == -1) {
			// With no selection an empty string is returned rather than null.
			return "";
		} else {
			return getItem(selectedPosition);
		}
	}

	public void setSelectedPosition(int pos) {
		selectedPosition = pos;
	}

	/**
	 * Matching ignores case and the loop does not stop early, so the last matching name wins. No
	 * match leaves the previous selection, and a null listValue throws when items is non-empty.
	 */
	public void selectByValue(String listValue) {
		for (int k = 0; k < items.length; k++) {
			if (listValue.equalsIgnoreCase(items[k])) {
				selectedPosition = k;
				notifyDataSetChanged();
			}
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view already carries its ItemViewHolder as its tag. The cast below relies on
		// createIconLabel setting that tag on new views.
		if (convertView == null) {
			view = RuntimeLayout.createIconLabel(context);
		}

		ItemViewHolder holder = (ItemViewHolder) view.getTag();

		// Both branches set visibility, because a recycled view may still show the icon from
		// another row.
		if (selectedPosition == position) {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}

		holder.textView.setText(items[position]);
		return view;
	}

}
