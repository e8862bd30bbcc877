package com.alnedor.tappcard;

import android.support.v4.app.Fragment;

/**
 * A {@link android.support.v4.view.PagerAdapter} that returns a fragment
 * corresponding to one of the primary sections of the app.
 */
public class SectionPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final MainActivity activity;
	
	public SectionPagerAdapter(MainActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	/**
	 * Called for each fragment when the pager's data is invalidated. Refreshable fragments are
	 * rebuilt in place here before the superclass decides the position.
	 */
	@Override
	public int getItemPosition(Object object) {

		if (object instanceof Refreshable) {
			((Refreshable)object).refresh();
		}

		return super.getItemPosition(object);
	}

	@Override
	public Fragment getItem(int i) {
		// Pager positions 0 and 1 map to section numbers 1 and 2.
		return SectionFragment.newInstance(i + 1);
	}

	@Override
	public int getCount() {
		return 2;
	}

	/**
	 * Rebuilds the tiles of every page: the pager asks getItemPosition for each fragment.
	 */
	void refreshPages() {
		notifyDataSetChanged();
	}
}
