/*
 * Drives the member list, the add and edit screen and the attendance history through their real
 * activities against the stub server, after setUp registers a company and logs in with its
 * manager's card. Members and attendances are seeded by sending the app's own requests. Each test
 * opens a screen from the Intent its main-screen tile would build, acts on its views, runs the
 * main looper until the asynchronous replies land, then checks the server's state through
 * members(). The last test checks only the history adapter's ordering.
 */
package com.alnedor.tappcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.alnedor.account.AttendanceRegisterTask;
import com.alnedor.model.DateTimeInfo;
import com.alnedor.model.User;
import com.alnedor.model.Verify;
import com.alnedor.support.UserRowHolder;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.StringResources;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The member screens through the real activities, against the stub server, with a session logged in by card. */
public class MemberScreensTest extends ScreenTestSupport {
	/**
	 * JUnit runs the superclass's startServer before this, so server and app already exist;
	 * company must come before login, because login presents the card value that company gave the
	 * first manager.
	 */
	@Before
	public void setUp() throws Exception {
		startApp();
		company("boss-card");
		User boss = new User();
		// Verify type 15 with the same value as company("boss-card"), so the server matches this
		// user to that manager.
		boss.addVerifyOfType(15, "boss-card");
		// The same success code every support helper asserts; the later requests run in this
		// session.
		assertEquals("0000", login(boss).getResultCode());
	}

	/**
	 * Seeds a member with no card or photo; a non-null status also registers one attendance of
	 * that type for the serial number, which members() then reports as getGroup(). Null leaves the
	 * member with no attendance.
	 */
	private void member(String name, String number, String status) throws InterruptedException {
		member(name, number, null, null);
		if (status != null) {
			User at = new User();
			at.setSerialNumber(number);
			at.setGroup(status);
			AttendanceRegisterTask attend = new AttendanceRegisterTask();
			attend.setParam(at);
			send(-252706801L, attend, 97);
		}
	}

	/** The Intent the main screen's tile builds (MetroItemClickListener): the add-member tile, or a list tile and its mode. */
	private static Intent tile(MenuType mode) {
		Class<?> screen = mode == null ? AddUserActivity.class : UserManagementActivity.class;
		// Management and monitoring tiles differ only by this code and the ManagementMode extra;
		// any mode other than management gets the second list code.
		int code = mode == null ? 0xA1000000 : mode == MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT ? 0xA3000000 : 0xA2000000;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("MetroObject", new ItemList(code, "tile", 0x3366CC));
		// The add-member tile carries no mode extra.
		return mode == null ? intent : intent.putExtra("ManagementMode", mode);
	}

	private static UserManagementActivity list(MenuType mode, int count) throws InterruptedException {
		// setup() runs the activity through create, start and resume, but the member list arrives
		// later from the worker, so the adapter may still be null here.
		UserManagementActivity list = Robolectric.buildActivity(UserManagementActivity.class, tile(mode)).setup().get();
		// Waiting on the count as well keeps a stale or partial list from passing.
		await(() -> list.adapter != null && list.adapter.getCount() == count);
		return list;
	}

	/** Opens the toolbar's drop-down menu, rebuilt for the list's mode, and picks the given row. */
	private static void menu(UserManagementActivity list, int position) {
		// Advances the main looper's clock so delayed posts run before the button is pressed.
		idleFor(2000);
		menuButton(list).performClick();
		// The drop-down is a list: the item click goes to its ListView with the id its own adapter
		// gives for that row.
		list.contentListView.performItemClick(null, position, list.contentListView.getAdapter().getItemId(position));
	}

	/** The row the list shows for item i, as the ListView gets it from the adapter. */
	private static UserRowHolder row(UserManagementActivity list, int i) {
		// Passes no view to recycle and reads the holder kept as the row's tag.
		return (UserRowHolder) list.adapter.getView(i, null, list.listView).getTag();
	}

	private static void pickDate(View box, int year, int month, int day) {
		box.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based as in Calendar: updateDate(2000, 0, 1) is 1 January 2000.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the screen's date listener write the picked date into the box before the
		// caller reads it.
		idle();
	}

	@Test
	public void memberListLoadsRefreshesSwitchesModesFiltersAndOpensHistory() throws Exception {
		member("Kim", "1001", "ATTENDANCE");
		member("Lee", "1002", "LEAVE");
		member("Park", "1003", null);
		UserManagementActivity list = list(MenuType.TYPE_POPUP_MENU_USER_MONITORING, 3);

		// Added after the list loaded, so only the pull-to-refresh below can bring the count from
		// 3 to 4.
		member("Choi", "1004", "ATTENDANCE");
		pull(list.refreshLayout);
		await(() -> list.adapter.getCount() == 4);

		// Menu row 1 in monitoring mode keeps the members whose latest attendance is ATTENDANCE:
		// Kim and Choi, 2 of 4, hence the wheel's "50%".
		menu(list, 1);
		await(() -> list.adapter.getCount() == 2);
		assertEquals("ATTENDANCE", ((User) list.adapter.getItem(0)).getGroup());
		assertEquals(View.VISIBLE, list.progressWheel.getVisibility());
		assertEquals("50%", ReflectionHelpers.getField(list.progressWheel, "text"));

		// List position 1 is adapter item 0, so the ListView holds one row ahead of the items; the
		// history Intent must carry that item.
		list.listView.performItemClick(null, 1, 0);
		Intent history = shadowOf(list).getNextStartedActivity();
		assertEquals(HistoryUserActivity.class.getName(), history.getComponent().getClassName());
		assertEquals(((User) list.adapter.getItem(0)).getUuid(), ((User) history.getSerializableExtra("UserObject")).getUuid());

		assertEquals(View.GONE, row(list, 0).buttonRow.getVisibility());
		// A long click toggles between the two modes; row buttons show only in management mode.
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
		assertTrue(list.isUserManagementMode());
		assertEquals(StringResources.getUserManagementTitle(app), text(list.headerText));
		assertEquals(View.VISIBLE, row(list, 0).buttonRow.getVisibility());
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
		assertTrue(list.isUserMonitoringMode());
		assertEquals(View.GONE, row(list, 0).buttonRow.getVisibility());
	}

	@Test
	public void memberIsAddedWithCardAndCroppedPhotoAndAnEmptyNameIsRefused() throws Exception {
		// With COMPANY as the group type, contactFields[2] is shown in place of contactFields[1];
		// the screen reads this when it is built, so it is set first.
		LoginPreferences.getInstance().setGroupType("COMPANY");
		ActivityController<AddUserActivity> screen = Robolectric.buildActivity(AddUserActivity.class, tile(null)).setup();
		AddUserActivity add = screen.get();
		assertEquals(View.GONE, add.contactFields[1].getVisibility());
		assertEquals(View.VISIBLE, add.contactFields[2].getVisibility());
		type(add.nameFields[0], "Kim");
		type(add.groupFields[0], "1001");
		type(add.contactFields[0], "01012345678");
		type(add.contactFields[2], "kim@example.com");

		add.findViewById(0xA0001).performClick();
		assertTrue(BaseActivity.popupWindow.isShowing());
		// Holds the VISA test card to the screen while the popup is open; selectedVerify is set
		// only after the card has been read.
		tap(screen, VISA);
		await(() -> add.selectedVerify != null);
		idleFor(1000);
		takePhoto(add, add.findViewById(0xA0005));
		add.submitButton.performClick();
		await(() -> add.progressDialog == null);

		User kim = members().get(0);
		assertEquals("Kim", kim.getName());
		assertEquals("1001", kim.getSerialNumber());
		// The company's e-mail field is stored as the member's tag.
		assertEquals("kim@example.com", kim.getTag());
		// The stored verify is the Base64 SHA-512 of the PAN plus the expiry "2812", the same
		// value card(VISA) would give.
		byte[] digest = MessageDigest.getInstance("SHA-512").digest("41111111111111112812".getBytes("UTF-8"));
		assertEquals(Base64.getEncoder().encodeToString(digest), ((Verify) kim.getVerifies().get(0)).getValue());
		assertCroppedPhoto(kim.getMemo());

		// A second screen with a number but no name; the submit must be refused, leaving one
		// member and showing msg_9923.
		AddUserActivity empty = Robolectric.buildActivity(AddUserActivity.class, tile(null)).setup().get();
		type(empty.groupFields[0], "1002");
		empty.submitButton.performClick();
		await(() -> empty.progressDialog == null);
		assertEquals(1, members().size());
		assertEquals(app.getString(R.string.msg_9923), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void memberIsEditedFromTheRowEditIconWithTheSchoolsTelFieldAndAPhotoKeptThroughARotationAndACancelledRetake() throws Exception {
		member("Kim", "1001", null);
		UserManagementActivity list = list(MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT, 1);
		// Child 1 of the row's buttons opens the edit screen once the dialog is confirmed.
		row(list, 0).buttonRow.getChildAt(1).performClick();
		confirm();
		ActivityController<AddUserActivity> screen = Robolectric.buildActivity(AddUserActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		// The activity is recreated while the camera is open; later steps must use the returned
		// instance, which got the photo.
		AddUserActivity edit = (AddUserActivity) takePhoto(screen.get(), screen.get().findViewById(0xA0005), screen);
		edit.findViewById(0xA0005).performClick();
		// A cancelled retake must keep the photo from the first capture, checked below as still
		// cropped.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("Kim", text(edit.nameFields[0]));
		assertEquals("1001", text(edit.groupFields[0]));
		assertEquals(View.VISIBLE, edit.contactFields[1].getVisibility());
		assertEquals(View.GONE, edit.contactFields[2].getVisibility());
		type(edit.nameFields[0], "Kim Minsu");
		type(edit.contactFields[0], "01099998888");
		// Without COMPANY set, the telephone field is contactFields[1], saved as the member's
		// remark.
		type(edit.contactFields[1], "0212345678");
		edit.submitButton.performClick();
		await(() -> edit.progressBar == null);
		User kim = members().get(0);
		assertEquals("Kim Minsu", kim.getName());
		assertEquals("01099998888", kim.getPhoneNumber());
		assertEquals("0212345678", kim.getRemark());
		// Editing leaves the serial number as it was.
		assertEquals("1001", kim.getSerialNumber());
		assertCroppedPhoto(kim.getMemo());
	}

	@Test
	public void membersAreDeletedByRowIconByCheckAndByClearAndStayGone() throws Exception {
		for (String name : new String[] { "Kim", "Lee", "Park", "Choi", "Jung" }) {
			// Each member's name doubles as its number, keeping the five distinct.
			member(name, name, null);
		}
		UserManagementActivity list = list(MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT, 5);
		row(list, 0).buttonRow.getChildAt(0).performClick();
		confirm();
		await(() -> list.adapter.getCount() == 4);

		// Positions 1 and 2 check adapter items 0 and 1, Lee and Park after Kim's row was deleted,
		// so menu row 1 removes them and Choi becomes first.
		list.listView.performItemClick(null, 1, 0);
		list.listView.performItemClick(null, 2, 0);
		menu(list, 1);
		confirm();
		await(() -> list.adapter.getCount() == 2);
		assertEquals("Choi", ((User) list.adapter.getItem(0)).getName());

		// Switches to monitoring mode; there menu row 0 makes the adapter take a new list, which
		// the identity check catches although the count stays 2.
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
		List<?> shown = list.adapter.getItems();
		menu(list, 0);
		await(() -> list.adapter.getItems() != shown);
		assertEquals(2, list.adapter.getCount());

		// Back in management mode, menu row 2 deletes every member once confirmed, on the server
		// as well.
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
		menu(list, 2);
		confirm();
		await(() -> list.adapter.getCount() == 0);
		assertTrue(members().isEmpty());
	}

	@Test
	public void historyShowsTheRecordsOfTheDatesPickedNewestFirstAndARowsPhoto() throws Exception {
		member("Kim", "1001", "ATTENDANCE");
		User leave = new User();
		leave.setSerialNumber("1001");
		leave.setGroup("LEAVE");
		// The second attendance carries a photo path as memo, shown later in the history header.
		leave.setMemo(jpeg(new File(app.getCacheDir(), "leave.jpg")).getPath());
		AttendanceRegisterTask attend = new AttendanceRegisterTask();
		attend.setParam(leave);
		send(-252706801L, attend, 97);
		UserManagementActivity list = list(MenuType.TYPE_POPUP_MENU_USER_MONITORING, 1);
		list.listView.performItemClick(null, 1, 0);
		HistoryUserActivity history = Robolectric.buildActivity(HistoryUserActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		await(() -> history.listAdapter != null && history.progressDialog == null);
		String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
		// The start and end date boxes are found by their tags 1 and 2; both begin at today.
		View start = history.findViewById(android.R.id.content).findViewWithTag(1), end = history.findViewById(android.R.id.content).findViewWithTag(2);
		assertEquals(today, text(start));
		assertEquals(today, text(end));
		assertEquals(2, history.listAdapter.getCount());
		// Newest first: the later LEAVE record comes before ATTENDANCE.
		assertEquals("LEAVE", ((DateTimeInfo) history.listAdapter.getItem(0)).getType());

		pickDate(start, 2000, 0, 1);
		pickDate(end, 2000, 0, 2);
		assertEquals("2000.01.02", text(end));
		((ViewGroup) end.getParent()).getChildAt(3).performClick();
		await(() -> history.listAdapter.getCount() == 0 && history.progressDialog == null);

		Calendar now = Calendar.getInstance();
		pickDate(start, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
		pickDate(end, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
		((ViewGroup) end.getParent()).getChildAt(3).performClick();
		await(() -> history.listAdapter.getCount() == 2 && history.progressDialog == null);
		Drawable placeholder = history.headerImage.getDrawable();
		history.listView.performItemClick(null, 1, 0);
		// Tapping a row loads its photo into the header asynchronously, so the wait needs a bitmap
		// other than the placeholder.
		await(() -> history.headerImage.getDrawable() instanceof BitmapDrawable && history.headerImage.getDrawable() != placeholder);
	}

	@Test
	public void historyRowsComeNewestDayFirstKeepingTheOrderWithinADay() {
		List<DateTimeInfo> rows = new ArrayList<>();
		for (String day : new String[] { "20240105", "20240107", "20240105", "20231231" }) {
			DateTimeInfo row = new DateTimeInfo();
			row.setDate(day);
			// Each type records its day and insertion index, so the order read back shows both the
			// sort and its stability.
			row.setType(day + "-" + rows.size());
			rows.add(row);
		}
		AttendanceListAdapter adapter = new AttendanceListAdapter(app, rows, MenuType.TYPE_GROUP_SCHOOL);
		String order = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			order += ((DateTimeInfo) adapter.getItem(i)).getType() + " ";
		}
		// 20240107 sorts first; the two 20240105 rows keep indices 0 then 2; 20231231 comes last.
		assertEquals("20240107-1 20240105-0 20240105-2 20231231-3 ", order);
	}
}
