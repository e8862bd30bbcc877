/*
 * Shows one user's attendance history: a header with the user's picture, name and serial number, a
 * start/end date search bar, and a pull-to-refresh list. onCreate reads the user and a menu colour
 * from the intent, sets the user's search range to today, and then builds the whole view tree in
 * code, so the date boxes show that range. On the first resume at which the network is ready,
 * loadData passes an AttendanceSearchTask both to the activity's handler and to the application's
 * TransactionQueue. The helper listener and handler objects each receive this activity, so they
 * can reach its package-private fields such as userObject, pullToRefreshView and listView.
 */
package com.alnedor.tappcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.a.svg.SvgParser;
import com.alnedor.account.AttendanceSearchTask;
import com.alnedor.account.QueueItem;
import com.alnedor.account.TransactionQueue;
import com.alnedor.account.TransactionResultListener;
import com.alnedor.model.CardNumber;
import com.alnedor.model.User;
import com.alnedor.support.ColorResources;
import com.alnedor.support.FormatUtils;
import com.alnedor.support.ImageLoader;
import com.alnedor.support.ResourceIds;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.ScreenUtil;
import com.alnedor.support.StringResources;
import com.alnedor.support.ViewBackgrounds;
import com.alnedor.support.ViewIdHelper;

import java.util.Calendar;

public class HistoryUserActivity extends BaseActivity {
	
	/**
	 * Created in buildLayout. Its inner ListView is stored separately in listView.
	 */
	PullToRefreshListView pullToRefreshView;
    /**
     * Colour taken from the MetroObject extra in onCreate. It stays 0 when that extra is absent.
     */
    private int menuColor;
    AttendanceListAdapter listAdapter;
    
    /**
     * The deserialized "UserObject" extra. Every use casts it to User, so a missing extra makes
     * requestTodayHistory throw a NullPointerException, and an extra of another type throws a
     * ClassCastException.
     */
    Object userObject;
    
	ProgressDialog progressDialog;
	ImageView headerImage;
	ListView listView;
	
    /**
     * Counts only the calls to isFirstResume, not every onResume, because of the short-circuit in
     * onResume.
     */
    private int resumeCount = 0;
    private TextView titleView;
	
    /**
     * Field initializers run before onCreate, so each listener captures this activity before any
     * view exists. It must not touch views until they are built.
     */
    private OnClickListener backClickListener = new HistoryMenuClickListener(this);
    OnItemClickListener itemClickListener = new HistoryEmptyItemClickListener(this);
	TransactionResultListener resultListener = new HistoryEventListener(this);
	/**
	 * Shared by the start and end date boxes, which are told apart by their tags 1 and 2.
	 */
	private OnClickListener dateClickListener = new DatePickerClickListener(this);
	
	private OnClickListener searchClickListener = new HistorySubmitClickListener(this);
	
	private OnItemClickListener listItemClickListener = new HistoryPictureClickListener(this);
	
	/**
	 * Requires handler to be non-null, which initHandler arranges. The same task object goes to
	 * two places. First it is posted to the handler as a message with what 48. Then it is wrapped
	 * in a QueueItem with resultListener and enqueued on the application-wide TransactionQueue.
	 * sendMessage only queues the message, so the handler sees it on a later turn of the main
	 * looper, not inside this call.
	 */
	final void loadData(User user){
		AttendanceSearchTask task = new AttendanceSearchTask(user);
		task.setHandler(handler);
		Message message = handler.obtainMessage();
		message.what = 48;
		message.obj = task;
		handler.sendMessage(message);

		// The cast assumes the application singleton is this package's ApplicationContext.
		ApplicationContext applicationContext = (ApplicationContext)ApplicationContext.getInstance();
		TransactionQueue serviceManager = applicationContext.getServiceManager();
		QueueItem queueItem = new QueueItem(-268435456L, resultListener, task);
		serviceManager.enqueue(queueItem);
	}
	
	/**
	 * Writes today's date into a new CardNumber as both start and end, so the search covers a
	 * single day, and attaches it to the user. buildLayout reads these dates back, so this must
	 * run first.
	 */
	private void requestTodayHistory(){
		
		Calendar currentDate = Calendar.getInstance();
		int year =  currentDate.get(Calendar.YEAR);
		int month = currentDate.get(Calendar.MONTH);
		int date = currentDate.get(Calendar.DATE);
		
		CardNumber range = new CardNumber();
		// Calendar.MONTH is zero-based, hence the + 1. %02d pads to two digits: January (index 0)
		// becomes 01 and day 7 becomes 07, giving an eight-digit yyyyMMdd string.
		String dateString = String.format("%d%02d%02d", year, month + 1, date);
		range.setStartDate(dateString);
		range.setEndDate(dateString);

		((User)userObject).setCard(range);
	}

	// Only the first call returns true
	private boolean isFirstResume(){
		// Post-increment compares the old value, so 0 yields true once and every later call sees 1
		// or more.
		return resumeCount++ == 0;
	}

	/**
	 * Builds the full view tree programmatically. The root RelativeLayout holds, in adding order,
	 * the action bar, the header image, the detail strip, the search bar, the list and
	 * contentView. Later children draw over earlier ones. Children that reference each other by id
	 * get their ids before any rule uses them.
	 */
	private void buildLayout(){

        //Base layout
		RelativeLayout layout = new RelativeLayout(activityContext);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.setBackgroundColor(ColorResources.getActivityBgColor(activityContext));
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Set before the children are added. The RelativeLayout is already attached, so views
        // added afterwards still appear.
        setContentView(layout);

        //Top action bar 
        RelativeLayout actionBarLayout = new RelativeLayout(activityContext);
        actionBarLayout.setId(R.id.actionBar);
        layout.addView(actionBarLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The cast assumes addSideButtons returns a TextView. Its parent is then searched for the
        // button to hide.
        titleView = (TextView)RuntimeLayout.addSideButtons(actionBarLayout, backClickListener, ColorResources.getPageUserInfoActionBarBgColor(activityContext));
        
        // Hide the action bar button tagged with END gravity
        ViewGroup parent = (ViewGroup)titleView.getParent();
        for (int i = 0 ; i < parent.getChildCount(); i++){
        	View child = parent.getChildAt(i);
        	Object tag = child.getTag();
        	// Any non-null tag is cast to Integer, so a child in this row tagged with another type
        	// would throw a ClassCastException here.
        	if (tag != null && (Integer)tag == Gravity.END){
        		child.setVisibility(View.GONE);
        	}
        }
        
        titleView.setText(StringResources.getAttendSearchTitle(this));

        //User image view  
        headerImage = new ImageView(activityContext);
        headerImage.setId(ViewIdHelper.generateViewId());
        headerImage.setScaleType(ScaleType.CENTER_CROP);
		// The memo field doubles as the picture URL. A prefix check for "http" also accepts
		// "https" URLs. null or any other value falls back to the bundled SVG placeholder.
		String imageUrl = ((User)userObject).getMemo();
		if (imageUrl != null && imageUrl.startsWith("http")){
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.display(imageUrl,headerImage);
		}
		else{
			Drawable drawable = ScreenUtil.toDrawable((PictureDrawable)SvgParser.loadPicture(activityContext.getResources(), ResourceIds.getNonPictureRawId(activityContext)).getPicture());
        	// OR-ing in 0xff000000 forces full alpha on the configured icon colour. MULTIPLY then
        	// tints the placeholder. The filter is set only in this branch, so remote pictures
        	// keep their own colours.
        	headerImage.setColorFilter(0xff000000|ColorResources.getNonPictureIconColor(activityContext), Mode.MULTIPLY);
        	headerImage.setImageDrawable(drawable);
		}
        // The action bar and the image have no position rules, so both sit at the top-left.
        // bringToFront re-draws the bar above the image that was added after it.
        layout.addView(headerImage, new LayoutParams(LayoutParams.MATCH_PARENT, ScaledDimens.getInstance().getPageUserInfoAreaHeight()));
        actionBarLayout.bringToFront();

        //Basic info section.
        RelativeLayout detailLayout = new RelativeLayout(activityContext);
        detailLayout.setId(ViewIdHelper.generateViewId());
        detailLayout.setBackgroundColor(ColorResources.getPageUserInfoDetailAreaBgColor(activityContext));

        LayoutParams detailParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScaledDimens.getInstance().getPageUserInfoDetailAreaHeight());
        // ALIGN_BOTTOM makes this strip overlay the lower part of the header image rather than sit
        // below it. Because it is added later, it draws on top.
        detailParams.addRule(RelativeLayout.ALIGN_BOTTOM, headerImage.getId());
        layout.addView(detailLayout, detailParams);

        TextView verticalBar1 = new TextView(activityContext);
        verticalBar1.setBackgroundColor(ColorResources.getPageUserInfoVerticalBarColor(activityContext));
        verticalBar1.setId(ViewIdHelper.generateViewId());


        //name title layout
        TextView nameTitle = new TextView(activityContext);
        nameTitle.setId(ViewIdHelper.generateViewId());
        nameTitle.setTextColor(ColorResources.getPageUserInfoLabelColor(activityContext));
        nameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getPageUserInfoLabelTextSize());
        nameTitle.setText(StringResources.getNameLabel(activityContext));
        nameTitle.setTypeface(null, Typeface.BOLD);
        TextView nameTextView = new TextView(activityContext);
        nameTextView.setId(ViewIdHelper.generateViewId());
        nameTextView.setTextColor(ColorResources.getPageUserInfoContentColor(activityContext));
        nameTextView.setText(((User)userObject).getName());
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getPageUserInfoContentTextSize());
        nameTextView.setTypeface(null, Typeface.BOLD);
        LayoutParams nameParams2 = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        nameParams2.addRule(RelativeLayout.RIGHT_OF, nameTitle.getId());
        nameParams2.leftMargin = ScaledDimens.getInstance().getPageUserInfoMarginSpaceNormal();
        // Added before nameTitle even though it is placed RIGHT_OF nameTitle. RelativeLayout
        // resolves these rules by sibling id at layout time, so adding order does not matter. The
        // left chain is: vertical bar at the margin, then the label, then the value.
        detailLayout.addView(nameTextView, nameParams2);

        LayoutParams nameParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        nameParams1.addRule(RelativeLayout.RIGHT_OF, verticalBar1.getId());
        nameParams1.leftMargin = ScaledDimens.getInstance().getPageUserInfoMarginSpaceSmall();
        detailLayout.addView(nameTitle, nameParams1);
        
        LayoutParams verticalParams1 = new LayoutParams(ScaledDimens.getInstance().getPageUserInfoVerticalBarWidth(), ScaledDimens.getInstance().getPageUserInfoVerticalBarHeight());
        verticalParams1.leftMargin = ScaledDimens.getInstance().getPageUserInfoMarginSize();
        verticalParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        detailLayout.addView(verticalBar1, verticalParams1);

        //serial number

        TextView verticalBar2 = new TextView(activityContext);
        verticalBar2.setBackgroundColor(ColorResources.getPageUserInfoVerticalBarColor(activityContext));
        verticalBar2.setId(ViewIdHelper.generateViewId());

        TextView serialNumber_Title = new TextView(activityContext);
        serialNumber_Title.setId(ViewIdHelper.generateViewId());
        serialNumber_Title.setTextColor(ColorResources.getPageUserInfoLabelColor(activityContext));
        serialNumber_Title.setTypeface(null, Typeface.BOLD);
        serialNumber_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getPageUserInfoLabelTextSize());
        serialNumber_Title.setText(StringResources.getSerialNumberLabel(activityContext));
        TextView serialNumber_Value = new TextView(activityContext);
        serialNumber_Value.setId(ViewIdHelper.generateViewId());
        serialNumber_Value.setTextColor(ColorResources.getPageUserInfoContentColor(activityContext));
        serialNumber_Value.setGravity(Gravity.TOP);
        serialNumber_Value.setText(((User)userObject).getSerialNumber());
        serialNumber_Value.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getPageUserInfoContentTextSize());
        serialNumber_Value.setTypeface(null, Typeface.BOLD);
        LayoutParams serialNumberParams2 = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The serial value aligns its top with the name value instead of centring, and is pinned
        // to the right edge. Its label and second bar chain leftwards from it, mirroring the name
        // row.
        serialNumberParams2.addRule(RelativeLayout.ALIGN_TOP, nameTextView.getId());
        serialNumberParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        serialNumberParams2.rightMargin = ScaledDimens.getInstance().getPageUserInfoMarginSize();
        detailLayout.addView(serialNumber_Value, serialNumberParams2);

        LayoutParams serialNumberParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        serialNumberParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        serialNumberParams1.addRule(RelativeLayout.LEFT_OF, serialNumber_Value.getId());
        serialNumberParams1.rightMargin = ScaledDimens.getInstance().getPageUserInfoMarginSpaceNormal();
        detailLayout.addView(serialNumber_Title, serialNumberParams1);
        
        LayoutParams verticalParams2 = new LayoutParams(ScaledDimens.getInstance().getPageUserInfoVerticalBarWidth(), ScaledDimens.getInstance().getPageUserInfoVerticalBarHeight());
        verticalParams2.rightMargin = ScaledDimens.getInstance().getPageUserInfoMarginSpaceSmall();
        verticalParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        verticalParams2.addRule(RelativeLayout.LEFT_OF, serialNumber_Title.getId());
        detailLayout.addView(verticalBar2, verticalParams2);

        
        //Search bar to input Date
        RelativeLayout searchLayout = new RelativeLayout(activityContext);
        searchLayout.setBackgroundColor(ColorResources.getSearchAreaBgColor(activityContext));
        searchLayout.setId(ViewIdHelper.generateViewId());
        LayoutParams searchLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScaledDimens.getInstance().getSearchAreaHeight());
        // Placed BELOW the header image, not the detail strip, because the strip lies inside the
        // image's bounds.
        searchLayoutParams.addRule(RelativeLayout.BELOW, headerImage.getId());
        layout.addView(searchLayout, searchLayoutParams);
        
        //attendance date
        TextView postDateText = new TextView(activityContext);
        postDateText.setId(ViewIdHelper.generateViewId());
        // Tag 1 marks the start-date box for the shared dateClickListener. The end box uses tag 2.
        postDateText.setTag(1);
        // The start box shows the user's start date formatted as yyyy.MM.dd. requestTodayHistory
        // has just set that date to today's yyyyMMdd string.
        postDateText.setText(FormatUtils.formatBirthDate(((User)userObject).getStartDate() , "yyyy.MM.dd"));
        postDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getSearchInputBoxTextSize());
        postDateText.setTextColor(ColorResources.getSearchInputBlockTextColor(activityContext));
        postDateText.setGravity(Gravity.CENTER);
        postDateText.setOnClickListener(dateClickListener);
        ViewBackgrounds.applyRoundedStrokeBackground(postDateText, ColorResources.getSearchInputBlockBorderColor(activityContext), ScaledDimens.getInstance().getInputBlockBorder(), ScaledDimens.getInstance().getInputBlockBorderCornerRadius(), ColorResources.getSearchInputBlockBgColor(activityContext));
        LayoutParams postStartDateTextViewParams1 = new LayoutParams(ScaledDimens.getInstance().getSearchInputBoxWidth(), ScaledDimens.getInstance().getSearchInputBoxHeight());
        postStartDateTextViewParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        postStartDateTextViewParams1.leftMargin = ScaledDimens.getInstance().getPageUserInfoMarginSize();

        searchLayout.addView(postDateText, postStartDateTextViewParams1);
        
        //Line between From and To dates
        View midLineText = new View(activityContext);
        midLineText.setBackgroundColor(ColorResources.getSearchInputBlockTextColor(activityContext));
        midLineText.setId(ViewIdHelper.generateViewId());
        // Thin separator between the two date boxes, with equal margins on both sides. The end box
        // is placed RIGHT_OF it.
        LayoutParams midLineTextParams = new LayoutParams(ScaledDimens.getInstance().getSearchSeperaterWidth(), ScaledDimens.getInstance().getSearchSeperaterHeight());
        midLineTextParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        midLineTextParams.addRule(RelativeLayout.RIGHT_OF, postDateText.getId());
        midLineTextParams.leftMargin = ScaledDimens.getInstance().getSearchSeperaterMarginSize();
        midLineTextParams.rightMargin = ScaledDimens.getInstance().getSearchSeperaterMarginSize();
        searchLayout.addView(midLineText, midLineTextParams);

        //attendance end date
        TextView postDateEndText = new TextView(activityContext);
        postDateEndText.setId(ViewIdHelper.generateViewId());
        postDateEndText.setTag(2);
        postDateEndText.setText(FormatUtils.formatBirthDate(((User)userObject).getEndDate(),"yyyy.MM.dd"));
        postDateEndText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getSearchInputBoxTextSize());
        postDateEndText.setTextColor(ColorResources.getSearchInputBlockTextColor(activityContext));
        postDateEndText.setGravity(Gravity.CENTER);
        postDateEndText.setOnClickListener(dateClickListener);
        ViewBackgrounds.applyRoundedStrokeBackground(postDateEndText, ColorResources.getSearchInputBlockBorderColor(activityContext), ScaledDimens.getInstance().getInputBlockBorder(), ScaledDimens.getInstance().getInputBlockBorderCornerRadius(), ColorResources.getSearchInputBlockBgColor(activityContext));
        LayoutParams postEndDateTextViewParams1 = new LayoutParams(ScaledDimens.getInstance().getSearchInputBoxWidth(), ScaledDimens.getInstance().getSearchInputBoxHeight());
        postEndDateTextViewParams1.addRule(RelativeLayout.RIGHT_OF, midLineText.getId());
        postEndDateTextViewParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        searchLayout.addView(postDateEndText, postEndDateTextViewParams1);
        
        //search button
        TextView submitText = new TextView(activityContext);
        submitText.setId(ViewIdHelper.generateViewId());
        submitText.setText(StringResources.getSearchButton(activityContext));
        submitText.setTextColor(ColorResources.getSearchButtonTextColor(activityContext));
        submitText.setGravity(Gravity.CENTER);
        submitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getSearchInputBoxTextSize());
        // Wired to HistorySubmitClickListener, which receives the activity and so can read the
        // dates on the User.
        submitText.setOnClickListener(searchClickListener);
        ViewBackgrounds.applyRoundedStrokeBackground(submitText, ColorResources.getSearchButtonBorderColor(activityContext), ScaledDimens.getInstance().getInputBlockBorder(), ScaledDimens.getInstance().getInputBlockBorderCornerRadius(), ColorResources.getSearchButtonBgColor(activityContext));
        LayoutParams submitButtonParams1 = new LayoutParams(ScaledDimens.getInstance().getSearchButtonWidth(), ScaledDimens.getInstance().getSearchButtonHeight());
        submitButtonParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);		
        submitButtonParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        submitButtonParams1.rightMargin = ScaledDimens.getInstance().getPageUserInfoMarginSize();
        
        searchLayout.addView(submitText, submitButtonParams1);
        
        pullToRefreshView = new PullToRefreshListView(activityContext);
        pullToRefreshView.setId(ViewIdHelper.generateViewId());
		// Clearing all three labels leaves the pull header without any text.
		pullToRefreshView.getLoadingLayoutProxy().setPullLabel("");
		pullToRefreshView.getLoadingLayoutProxy().setReleaseLabel("");
		pullToRefreshView.getLoadingLayoutProxy().setRefreshingLabel("");
		pullToRefreshView.setOnRefreshListener(new HistoryRefreshListener(this));
		// The item and scroll listeners are attached to the inner ListView, while the refresh
		// listener stays on the wrapper.
		listView = pullToRefreshView.getRefreshableView();
        // A fully transparent cache colour hint stops ListView from filling its background with a
        // solid colour while scrolling over the custom background.
        listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Rows have no dividers. The separator colour is used instead for the border stroke drawn
		// around the list, which has corner radius 0.
		listView.setDividerHeight(0);
        ViewBackgrounds.applyRoundedStrokeBackground(listView, ColorResources.getAttendListItemSeparatorColor(activityContext), ScaledDimens.getInstance().getInputBlockBorder(), 0, ColorResources.getListBgColor(activityContext));
		listView.setOnItemClickListener(listItemClickListener);
    	listView.setOnScrollListener(new HistoryScrollListener(this));
    	LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // MATCH_PARENT height with BELOW the search bar lets the list fill the rest of the screen.
        listParams.addRule(RelativeLayout.BELOW, searchLayout.getId());
		layout.addView(pullToRefreshView, listParams);
        
		// Added last, so it draws above every other child of the root layout.
		contentView = new RelativeLayout(activityContext);
		layout.addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void initHandler(){

		// loadData posts to the handler assigned here, so this hook has to run before the first
		// loadData call.
		handler = new HistoryHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before requestTodayHistory and buildLayout, which depend on
        // userObject.
        Intent intent = getIntent();
       
        if (intent != null){
        	// menuColor keeps its default of 0 when the intent or the "MetroObject" extra is
        	// missing.
        	MetroObject metroObject = (MetroObject)intent.getSerializableExtra("MetroObject");
        	if (metroObject != null){
        		menuColor = metroObject.getColor();
        	}
        }

        if (intent != null){
        	// Left null when the intent is null. requestTodayHistory would then fail on its
        	// cast-and-call.
        	userObject = intent.getSerializableExtra("UserObject");
        }

        // Must precede buildLayout: the date boxes display the start and end dates that this call
        // stores on the user.
        requestTodayHistory();
        buildLayout();

	}
    
    @Override
    protected void onResume(){
    	super.onResume();
    	// && stops early, so isFirstResume is only counted when isNetworkReady is true. Data is
    	// therefore loaded on the first resume at which the activity is ready, not only on the
    	// very first resume.
    	if (isNetworkReady() && isFirstResume()){
        	// This is the only load triggered from onResume. Resumes after the first counted one
        	// reuse the list already shown.
        	loadData((User)userObject);      	
    	}
    }
 }
