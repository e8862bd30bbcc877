/*
 * Shows one page of metro tiles in the main pager. newInstance stores the section number as an
 * argument, and onCreateView inflates the page and fills its metro area. Page 1 gets the tiles for
 * the group type saved in LoginPreferences, and page 2 gets the management tiles, all wired to
 * MainActivity's metroClickListener. refresh clears and refills whichever area this instance
 * holds.
 */
package com.alnedor.tappcard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedor.support.AlertHelper;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.RuntimeLayout;

/**
 * A fragment that shows the metro menu layout of one pager section.
 */
public class SectionFragment extends Fragment implements Refreshable {

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Only one of these is set on a given instance, depending on its section number, and refresh
     * uses whichever is non-null.
     */
    private View firstSectionView;
    private View secondSectionView;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static SectionFragment newInstance(int sectionNumber) {
        SectionFragment fragment = new SectionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refresh() {
    	if (firstSectionView != null) {
    		((ViewGroup)firstSectionView).removeAllViews();
    		// The group type is read again here, so a changed group type shows its new tiles on
    		// refresh.
    		RuntimeLayout.populateMetroLayout(firstSectionView, LoginPreferences.getInstance().getGroupTypeEnum(),
    				((MainActivity) MainActivity.appContext).metroClickListener);
    	} else if (secondSectionView != null) {
    		((ViewGroup)secondSectionView).removeAllViews();
    		RuntimeLayout.populateMetroLayout(secondSectionView, MenuType.TYPE_GROUP_MANAGE,
    				((MainActivity) MainActivity.appContext).metroClickListener);
    	}
    }
    
    /**
     * The framework recreates fragments through this no-argument constructor, which is why the
     * section number travels in the arguments bundle instead.
     */
    public SectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	// If MainActivity is not resumed, the background worker is stopped and the app exits,
    	// though the view is still built below.
    	if (!MainActivity.sResumed) {
        	((ApplicationContext) ApplicationContext.getInstance()).stopWorker();
        	AlertHelper.exitApp(true);
        }
    	
        int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        
        switch (sectionNumber) {
            case 1:
            	firstSectionView = rootView.findViewById(R.id.metroArea);
            	RuntimeLayout.populateMetroLayout(firstSectionView, LoginPreferences.getInstance().getGroupTypeEnum(),
        				((MainActivity) MainActivity.appContext).metroClickListener);
            	break;
            case 2:
            	secondSectionView = rootView.findViewById(R.id.metroArea);
            	RuntimeLayout.populateMetroLayout(secondSectionView, MenuType.TYPE_GROUP_MANAGE,
        				((MainActivity) MainActivity.appContext).metroClickListener);
            	break;
        }
        return rootView;
    }
}
