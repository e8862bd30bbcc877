/*
 * Drives the real MainActivity through Robolectric against the stub server of ScreenTestSupport:
 * start launches it and releases its sound loads one by one, helpers find views by click listener
 * or tile code, and tests click tiles, drawer items and popups, tap cards through the controller
 * and check toasts, preferences and server state read back with send. The static state the screen
 * keeps between tests, the current popup and the loaded sounds, is reset in setUp before each
 * start.
 */
package com.alnedor.tappcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnedor.account.AttendanceSearchTask;
import com.alnedor.account.CompanyDeleteRequest;
import com.alnedor.account.ManagerSearchTransaction;
import com.alnedor.account.MemberSearchTask;
import com.alnedor.account.SessionManager;
import com.alnedor.model.DateTimeInfo;
import com.alnedor.model.ManagerUser;
import com.alnedor.model.User;
import com.alnedor.support.DigestUtil;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.StringResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's jobs through the real MainActivity against the stub server; cards answer through IsoDep. */
public class MainActivityTest extends ScreenTestSupport {
	/**
	 * Two different card numbers, so a tap matches either the member or the manager that
	 * registerCompany creates.
	 */
	private static final String MEMBER_PAN = VISA, MANAGER_PAN = "5500000000000004";
	/**
	 * Kept so tests can tap cards into the running screen.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// Reports NFC hardware and the NFC feature so the screen has an adapter to enable tag
		// dispatch on.
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		// currentPopup is static; a popup left by an earlier test would otherwise be seen by
		// checks such as the null assertion in the first test.
		MainActivity.currentPopup = null;
		// Unloaded so start sees every sound load anew and can report each completion itself.
		SoundManager.getInstance().unloadSounds();
	}

	/** Starts the app; the sound decoder reports each load complete, as a device's does. */
	private void start(String groupType) throws Exception {
		// Set before setup so the screen builds its tiles for this group type; an empty type makes
		// it ask for one.
		LoginPreferences.getInstance().setGroupType(groupType);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		SoundManager sounds = SoundManager.getInstance();
		await(() -> activity.pendingLoads == 1);
		for (int id : sounds.soundResIds) {
			assertNull("the main screen waits for every sound", activity.viewPager);
			// soundPool is private and read by reflection; the assertion before each completion
			// shows the pager is built only after the last sound reports.
			shadowOf((SoundPool) ReflectionHelpers.getField(sounds, "soundPool")).notifyResourceLoaded(id, true);
		}
		await(() -> activity.viewPager != null);
		idleFor(600);
	}

	/** A company whose first manager holds the manager card, a manager "lee"/"secret" and a member "Kim" (1001) holding the member card. */
	private void registerCompany() throws Exception {
		company(card(MANAGER_PAN));
		manager("Lee", "secret", null);
		member("Kim", "1001", card(MEMBER_PAN), null);
	}

	/** Every view under root, depth first. */
	private static List<View> views(View root) {
		List<View> all = new ArrayList<>(Arrays.asList(root));
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			all.addAll(views(((ViewGroup) root).getChildAt(i)));
		}
		return all;
	}

	private static View first(View root, Predicate<View> which) {
		// get() throws when nothing matches, so a missing view fails the test.
		return views(root).stream().filter(which).findFirst().get();
	}

	private static void click(View root, Class<?> listener) {
		// Clicks the first view, depth first, whose click listener is an instance of the given
		// class.
		first(root, v -> listener.isInstance(shadowOf(v).getOnClickListener())).performClick();
		idleFor(600);
	}

	private View page(int position) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// this finds a page's fragment without going through the adapter.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	private List<Integer> tiles(int position) {
		// Tiles are the views tagged with a MetroObject; their codes come back in view order,
		// which the tests compare with the expected lists.
		return views(page(position)).stream().filter(v -> v.getTag() instanceof MetroObject).map(v -> ((MetroObject) v.getTag()).getCode()).collect(Collectors.toList());
	}

	private void clickTile(int code) {
		// Searches every page the pager holds, not just one.
		first(activity.viewPager, v -> v.getTag() instanceof MetroObject && ((MetroObject) v.getTag()).getCode() == code).performClick();
		idleFor(600);
	}

	/** Lets the drawer slide as the device's frames would. */
	private void frames() {
		// Forty steps of 16 ms, about 640 ms; computeScroll advances the drawer's scroller on each
		// step because no frames are drawn here.
		for (int i = 0; i < 40; i++) {
			idleFor(16);
			activity.drawerLayout.computeScroll();
		}
	}

	private void chooseGroupType(int position) {
		SelectionPopupWindow popup = (SelectionPopupWindow) MainActivity.currentPopup;
		assertTrue(popup.isShowing());
		// Picks the list item, then presses the popup's view with id 1; the popup must be closed a
		// second later.
		popup.listView.performItemClick(null, position, 0);
		popup.getContentView().findViewById(1).performClick();
		idleFor(1000);
		assertFalse(popup.isShowing());
	}

	/**
	 * Group page tile codes in display order per group type; the school list has five tiles, the
	 * company list six.
	 */
	private static final List<Integer> COMPANY = Arrays.asList(0x11100000, 0x12100000, 0x13000000, 0x14100000, 0x15000000, 0x16000000);
	private static final List<Integer> SCHOOL = Arrays.asList(0x11000000, 0x12000000, 0x13000000, 0x14000000, 0x16000000);

	@Test
	public void startShowsGroupTilesThenManageTilesAndTheTitleBarSwitchesPagesAndOpensTheDrawer() throws Exception {
		start("COMPANY");
		assertEquals(COMPANY, tiles(0));
		assertEquals(Arrays.asList(0xA4000000, 0xA5000000, 0xA6000000, 0xA1000000, 0xA3000000, 0xA2000000), tiles(1));
		assertNull(MainActivity.currentPopup);
		assertEquals("tags are dispatched to the resumed screen", activity, shadowOf(activity.getNfcAdapter()).getEnabledActivity());

		// Pressing the title icon container switches to the management page, whose title the title
		// bar then shows.
		activity.titleIconContainer.performClick();
		idleFor(600);
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertEquals(activity.tabTitles[1], activity.titleText.getText().toString());
		// Expected screen per management tile, in page order; the last two open the same list
		// screen and differ only in the ManagementMode extra, which the first four leave out.
		Class<?>[] screens = { FranciseEnrollmentActivity.class, AddManagerActivity.class, ManagerManagementActivity.class,
				AddUserActivity.class, UserManagementActivity.class, UserManagementActivity.class };
		MenuType[] modes = { null, null, null, null, MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT, MenuType.TYPE_POPUP_MENU_USER_MONITORING };
		for (int i = 0; i < screens.length; i++) {
			clickTile(tiles(1).get(i));
			// Each call takes the next started intent off the queue, so every iteration sees the
			// intent of its own click.
			Intent opened = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			assertEquals(tiles(1).get(i).intValue(), ((MetroObject) opened.getSerializableExtra("MetroObject")).getCode());
			assertEquals(modes[i], opened.getSerializableExtra("ManagementMode"));
		}
		activity.titleIcon.performClick();
		// The drawer slides only as its scroller is stepped, so frames runs before asking whether
		// it is open.
		frames();
		assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
		assertEquals(StringResources.getSettingPageTitle(activity), activity.titleText.getText().toString());
	}

	@Test
	public void firstRunAsksTheGroupTypeAndTheTilesFollowTheChoice() throws Exception {
		start("");
		// Position 1 of the group-type list is the school type, as the stored preference then
		// shows.
		chooseGroupType(1);
		assertEquals("SCHOOL", LoginPreferences.getInstance().getGroupType());
		idleFor(100);
		assertEquals(SCHOOL, tiles(0));
	}

	@Test
	public void managerLogsInByIdWithAutoLoginEditsHimselfFromTheDrawerHeaderThenLogsInByCard() throws Exception {
		start("COMPANY");
		registerCompany();
		// Opens the login popup from the drawer; its first two fields take the id and the
		// password.
		click(activity.findViewById(R.id.left_drawer), LoginPopupClickListener.class);
		NfcLoginPopupWindow popup = (NfcLoginPopupWindow) MainActivity.currentPopup;
		popup.inputFields[0].setText("lee");
		popup.inputFields[1].setText("secret");
		// With remember ticked, the login stores the id and the password's SHA-512 digest in
		// Base64, as checked below.
		click(popup.getContentView(), RememberCheckListener.class);
		popup.loginButton.performClick();
		await(() -> "Lee".equals(activity.drawerHeaderName.getText().toString()));
		idleFor(600);
		assertFalse(popup.isShowing());
		// The header's info line joins the translated company status and login type: the new
		// company is on trial and this login used an id.
		assertEquals(StringResources.translateCompanyStatus(app, "TRIAL") + " (" + StringResources.translateLoginType(app, "ID") + ")",
				activity.drawerHeaderInfo.getText().toString());
		assertEquals("lee", LoginPreferences.getInstance().getLoginId());
		assertEquals(DigestUtil.sha512Base64("secret"), LoginPreferences.getInstance().getLoginPasswd());

		((View) activity.drawerHeaderName.getParent()).performLongClick();
		confirm();
		AddManagerActivity self = Robolectric.buildActivity(AddManagerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		idle();
		assertEquals("Lee", text(self.nameFields[0]));
		type(self.phoneFields[0], "0107777");
		ShadowToast.reset();
		self.footerButton.performClick();
		await(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(app.getString(R.string.msg_0000), ShadowToast.getTextOfLatestToast());
		// Index 1 because index 0 is the company's first manager, created by company().
		ManagerUser lee = ((List<ManagerUser>) send(-252706782L, new ManagerSearchTransaction(app), 49).getManagers()).get(1);
		assertEquals(Arrays.asList("Lee", "0107777"), Arrays.asList(lee.getName(), lee.getPhoneNumber()));

		click(activity.findViewById(R.id.left_drawer), LoginPopupClickListener.class);
		popup = (NfcLoginPopupWindow) MainActivity.currentPopup;
		// Flips the popup to its card side; the manager card's tap then logs in again, now by
		// card, and the stored id stays.
		click(popup.getContentView(), FlipClickListener.class);
		tap(controller, MANAGER_PAN);
		await(() -> activity.drawerHeaderInfo.getText().toString().contains(StringResources.translateLoginType(app, "CARD")));
		assertEquals(View.VISIBLE, activity.drawerHeaderIcon.getVisibility());
		assertEquals("lee", LoginPreferences.getInstance().getLoginId());
	}

	@Test
	public void cardTappedOnAnAttendanceTileIsRecordedForItsHolder() throws Exception {
		start("COMPANY");
		registerCompany();
		// A card tap on this attendance tile records the holder; after the success toast the
		// tile's popup closes within a second and the member's group becomes LEAVE.
		clickTile(0x12100000);
		tap(controller, MEMBER_PAN);
		await(() -> app.getString(R.string.msg_0000).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		idleFor(1000);
		assertFalse(MainActivity.currentPopup.isShowing());
		assertEquals("LEAVE", members().get(0).getGroup());
	}

	@Test
	public void expiredSessionLogsInAgainAndResendsTheAttendance() throws Exception {
		start("COMPANY");
		registerCompany();
		// Stored auto-login credentials and an invalid session id: the attendance request meets
		// the expired session, the screen logs in again with these and resends the request.
		LoginPreferences.getInstance().setAutoLogin(true);
		LoginPreferences.getInstance().setLoginId("lee");
		LoginPreferences.getInstance().setLoginPasswd(DigestUtil.sha512Base64("secret"));
		SessionManager.getInstance().setSessionId("expired");
		clickTile(0x11100000);
		tap(controller, MEMBER_PAN);
		// Both the re-login, seen as Lee in the header, and the resent attendance, seen as the
		// success toast, must have happened.
		await(() -> "Lee".equals(activity.drawerHeaderName.getText().toString()) && app.getString(R.string.msg_0000).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("ATTENDANCE", members().get(0).getGroup());
	}

	@Test
	public void cardReadFailuresAreToldApart() throws Exception {
		start("COMPANY");
		clickTile(0x11100000);
		// The expected toasts alternate, so each wait can only pass on the toast of its own tap.
		tap(controller, null, "6A82");
		await(() -> app.getString(R.string.card_not_support).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// This answer leads to a read failure, shown with its own message rather than the
		// unsupported-card one.
		tap(controller, null, "6F23840E325041592E5359532E4444463031A511BF0C0E610C4F07A00000000310108701019000");
		await(() -> app.getString(R.string.card_read_fail).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// With neither a card number nor answers the tap is reported as unsupported again.
		tap(controller, null);
		await(() -> app.getString(R.string.card_not_support).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void memberNumberWithCameraPhotoIsRecordedThroughACancelledRetake() throws Exception {
		start("COMPANY");
		registerCompany();
		clickTile(0x13000000);
		TouchCardPopup popup = (TouchCardPopup) MainActivity.currentPopup;
		// Flips the card popup to its back face, where the camera button and the member number
		// field are.
		click(popup.getContentView(), TouchCardFlipClickListener.class);
		View camera = first(popup.backFace, v -> shadowOf(v).getOnClickListener() instanceof CaptureClickListener);
		takePhoto(activity, camera);
		idleFor(10);
		// A second camera press cancelled by the camera leaves the first photo in place, as the
		// record's photo check at the end shows.
		camera.performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		type(first(popup.backFace, v -> v instanceof EditText), "1001");
		// Submitting Kim's member number 1001 records an early leave authenticated by number, with
		// the cropped photo attached.
		click(popup.backFace, SubmitClickListener.class);
		await(() -> app.getString(R.string.msg_0000).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		User who = new User();
		who.setUuid(members().get(0).getUuid());
		DateTimeInfo record = (DateTimeInfo) ((List) send(-252706810L, new AttendanceSearchTask(who), 49).getAttendances()).get(0);
		assertEquals("EARLY_LEAVE", record.getType());
		assertEquals("NUMBER", record.getAuthenticationType());
		assertCroppedPhoto(record.getPhoto());
	}

	@Test
	public void drawerChangesTheGroupTypeOnTheServerAndWithdrawsTheCompany() throws Exception {
		start("COMPANY");
		registerCompany();
		// Drawer item 8 opens the group-type popup; the choice is sent to the server and saved
		// once it answers.
		activity.menuList.performItemClick(null, 8, 0);
		idleFor(600);
		chooseGroupType(1);
		await(() -> "SCHOOL".equals(LoginPreferences.getInstance().getGroupType()));
		idleFor(100);
		assertEquals(SCHOOL, tiles(0));

		// On success the withdraw stops the worker and calls System.exit, which would end the test's JVM:
		// the reply is taken off the adapter's handler instead.
		final List<Message> replies = new ArrayList<>();
		((MenuAdapter) activity.menuList.getAdapter()).handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(Message.obtain(msg));
			}
		};
		// Drawer item 5 asks to withdraw the company; the positive button confirms it.
		activity.menuList.performItemClick(null, 5, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The adapter's handler gets two messages, 80 then 81, and the second carries the delete
		// request with result 0000.
		await(() -> replies.size() == 2);
		assertEquals(80, replies.get(0).what);
		assertEquals(81, replies.get(1).what);
		assertEquals("0000", ((CompanyDeleteRequest) replies.get(1).obj).getResultCode());
		// After the withdrawal a member search answers -9993 instead of succeeding.
		assertEquals("-9993", send(-252706813L, new MemberSearchTask(app), 49).getResultCode());
	}

	@Test
	public void drawerLinksVersionAndRateOpenPagesBackAsksToExitAndDebugMenuUnregistersGcm() throws Exception {
		start("COMPANY");
		// Drawer items 1 to 4 open these pages under the company site's module path, in this
		// order.
		String[] pages = { "mboard/?categ=561", "npage/?categ=787", "mboard/?categ=562", "mboard/?categ=563" };
		for (int i = 0; i < pages.length; i++) {
			activity.menuList.performItemClick(null, i + 1, 0);
			idleFor(600);
			assertEquals("http://company.example/module/" + pages[i], shadowOf(activity).getNextStartedActivity().getDataString());
		}
		// Item 9 opens the store page of the app's package and item 7 shows the version name in a
		// dialog, which is dismissed before the back key.
		activity.menuList.performItemClick(null, 9, 0);
		idleFor(600);
		assertEquals("market://details?id=com.alnedor.tappcard", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.menuList.performItemClick(null, 7, 0);
		idleFor(600);
		assertEquals("1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// The back key shows the exit question in a dialog.
		activity.onBackPressed();
		assertEquals(StringResources.getExitMessage(activity), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
		// Registration runs in the background after start; only once an id is stored can the debug
		// menu's unregister be seen to empty it.
		await(() -> !prefs.getString("registration_id", "").isEmpty());
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.debug_gcm_menu_unregister));
		await(() -> prefs.getString("registration_id", null).isEmpty());
	}

	@Test
	public void menusLoadIntoTheManagerThatAskedEvenOnceItIsReleased() throws Exception {
		startApp();
		MenuManager menus = MenuManager.getInstance();
		// The manager is released before load; the callback must still fire and fill this same
		// instance's menu items.
		menus.release();
		boolean[] loaded = { false };
		menus.load(() -> loaded[0] = true);
		await(() -> loaded[0]);
		assertNotNull(menus.getItems(MenuType.TYPE_GROUP_MANAGE));
	}

	@Test
	public void loginPopupMadeFromATypeCodeIsTitledForLogin() throws Exception {
		start("COMPANY");
		// Type code 8 gives the popup the ACL manager login title, found by searching its text
		// views.
		NfcLoginPopupWindow popup = NfcLoginPopupWindow.create(activity, 8);
		String title = StringResources.getAclManagerLoginTitle(activity);
		assertTrue(views(popup.getContentView()).stream().anyMatch(v -> v instanceof TextView && title.equals(((TextView) v).getText().toString())));
	}

	@Test
	public void backKeyZoomsTheCardAuthPopupOut() {
		app.startWorker();
		CardAuthPopupWindow popup = new CardAuthPopupWindow();
		FrameLayout content = new FrameLayout(app);
		View face = new View(app);
		content.addView(face);
		popup.setContentView(content);
		// The back key is consumed and starts an animation on the content's only child.
		assertTrue(popup.onKey(face, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNotNull(face.getAnimation());
	}
}
