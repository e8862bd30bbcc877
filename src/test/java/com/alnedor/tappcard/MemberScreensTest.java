package com.alnedor.tappcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnedor.account.AttendanceRegisterTask;
import com.alnedor.account.CompanyRegisterRequest;
import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.MemberRegisterTransaction;
import com.alnedor.account.MemberSearchTask;
import com.alnedor.account.QueueItem;
import com.alnedor.account.TransactionBase;
import com.alnedor.model.DateTimeInfo;
import com.alnedor.model.OrganizationInfo;
import com.alnedor.model.User;
import com.alnedor.model.Verify;
import com.alnedor.support.ItemViewHolder2;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.StringResources;
import com.droid4you.util.cropimage.CropImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.AttendanceServer;

/** The member screens through the real activities, against the stub server, with a session logged in by card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemberScreensTest.Card.class)
public class MemberScreensTest {
	private AttendanceServer server;
	private ApplicationContext app;
	private final List<Message> replies = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new AttendanceServer(0);
		server.start();
		System.setProperty("tappcard.server", server.getUrl());
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		// What the main screen starts before any tile can be tapped: the worker, sounds and menus.
		app.startWorker();
		app.startSession(() -> { }, () -> { }, app);
		CompanyRegisterRequest register = new CompanyRegisterRequest();
		((OrganizationInfo) register.getParam()).setAddress("Hill School");
		((OrganizationInfo) register.getParam()).getManager().addVerifyOfType(15, "boss-card");
		request(-252706799L, register, 33);
		User boss = new User();
		boss.addVerifyOfType(15, "boss-card");
		ManagerAuthenticationRequest login = new ManagerAuthenticationRequest();
		login.setParam(boss);
		assertEquals("0000", request(-252706815L, login, 18).getResultCode());
	}

	@After
	public void tearDown() {
		app.stopWorker();
		server.stop();
		System.clearProperty("tappcard.server");
	}

	/** Runs the main looper until done holds; replies come from the worker and HTTP threads. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/** Test set-up and checks on the server go through the app's own requests. */
	private <T extends TransactionBase> T request(long code, T task, int what) throws InterruptedException {
		replies.clear();
		task.setHandler(handler);
		app.getServiceManager().enqueue(new QueueItem(code, task, task));
		await(() -> replies.stream().anyMatch(m -> m.what == what));
		return task;
	}

	private void member(String name, String number, String status) throws InterruptedException {
		MemberRegisterTransaction add = new MemberRegisterTransaction(name);
		((User) add.getParam()).setSerialNumber(number);
		request(-252706814L, add, 33);
		if (status != null) {
			User at = new User();
			at.setSerialNumber(number);
			at.setGroup(status);
			AttendanceRegisterTask attend = new AttendanceRegisterTask();
			attend.setParam(at);
			request(-252706801L, attend, 97);
		}
	}

	private List<User> serverMembers() throws InterruptedException {
		List<User> members = (List<User>) request(-252706813L, new MemberSearchTask(app), 49).getMembers();
		return members == null ? new ArrayList<>() : members;
	}

	/** The Intent the main screen's tile builds (MetroItemClickListener): the add-member tile, or a list tile and its mode. */
	private static Intent tile(MenuType mode) {
		Class<?> screen = mode == null ? AddUserActivity.class : UserManagementActivity.class;
		int code = mode == null ? 0xA1000000 : mode == MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT ? 0xA3000000 : 0xA2000000;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("MetroObject", new ItemList(code, "tile", 0x3366CC));
		return mode == null ? intent : intent.putExtra("ManagementMode", mode);
	}

	private static UserManagementActivity list(MenuType mode, int count) throws InterruptedException {
		UserManagementActivity list = Robolectric.buildActivity(UserManagementActivity.class, tile(mode)).setup().get();
		await(() -> list.adapter != null && list.adapter.getCount() == count);
		return list;
	}

	/** The toolbar button with the given gravity tag. */
	private static View toolbarButton(View title, int gravity) {
		ViewGroup bar = (ViewGroup) title.getParent();
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (Integer.valueOf(gravity).equals(bar.getChildAt(i).getTag())) {
				return bar.getChildAt(i);
			}
		}
		throw new AssertionError("no button " + gravity);
	}

	/** Opens the toolbar's drop-down menu, rebuilt for the list's mode, and picks the given row. */
	private static void menu(UserManagementActivity list, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		toolbarButton(list.headerText, Gravity.END).performClick();
		list.contentListView.performItemClick(null, position, list.contentListView.getAdapter().getItemId(position));
	}

	/** The row the list shows for item i, as the ListView gets it from the adapter. */
	private static ItemViewHolder2 row(UserManagementActivity list, int i) {
		return (ItemViewHolder2) list.adapter.getView(i, null, list.listView).getTag();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger pulling the list down from its top, slowly, and letting go. */
	private static void pull(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		for (int y = 0; y <= 800; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, 10 + y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 810, 0));
	}

	private static void type(View field, String text) {
		((EditText) field).setText(text);
	}

	/** Taps a VISA card 4111111111111111, expiring 28/12, on the activity. */
	private static void tapCard(ActivityController<?> screen) {
		Collections.addAll(Card.answers, "6F23840E325041592E5359532E4444463031A511BF0C0E610C4F07A00000000310108701019000",
				"6F178407A0000000031010A50C5004564953419F38039F66049000", "770A820200009404080101009000",
				"701257104111111111111111D28122010000000F9000");
		Tag tag = Tag.createMockTag(new byte[] { 1, 2, 3, 4 }, new int[] { TagTechnology.ISO_DEP }, new Bundle[] { new Bundle() }, 0L);
		screen.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
	}

	/** Presses the camera button, answers the camera's intent with a 60x40 JPEG at the path it gave, then runs the crop the screen asks for. */
	private static void takePhoto(Activity screen) throws Exception {
		Robolectric.setupContentProvider(MediaStoreScan.class, MediaStore.AUTHORITY);
		screen.findViewById(0xA0005).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(screen).getNextStartedActivity();
		Activity cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
	}

	private static void pickDate(View box, int year, int month, int day) {
		box.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The payment card in the field: answers each APDU with the next queued answer. */
	@Implements(IsoDep.class)
	public static class Card extends ShadowIsoDep {
		static final Queue<String> answers = new ArrayDeque<>();

		@Implementation
		protected byte[] transceive(byte[] command) throws IOException {
			if (answers.isEmpty()) {
				throw new IOException("tag lost");
			}
			String hex = answers.poll();
			byte[] bytes = new byte[hex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return bytes;
		}
	}

	/** The platform's media store, which Robolectric lacks: Android scans a camera intent's file Uri through it; the Uri it gives is the file's own. */
	public static class MediaStoreScan extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void memberListLoadsRefreshesSwitchesModesFiltersAndOpensHistory() throws Exception {
		member("Kim", "1001", "ATTENDANCE");
		member("Lee", "1002", "LEAVE");
		member("Park", "1003", null);
		UserManagementActivity list = list(MenuType.TYPE_POPUP_MENU_USER_MONITORING, 3);

		member("Choi", "1004", "ATTENDANCE");
		pull(list.refreshLayout);
		await(() -> list.adapter.getCount() == 4);

		menu(list, 1);
		await(() -> list.adapter.getCount() == 2);
		assertEquals("ATTENDANCE", ((User) list.adapter.getItem(0)).getGroup());
		assertEquals(View.VISIBLE, list.progressWheel.getVisibility());
		assertEquals("50%", ReflectionHelpers.getField(list.progressWheel, "text"));

		list.listView.performItemClick(null, 1, 0);
		Intent history = shadowOf(list).getNextStartedActivity();
		assertEquals(HistoryUserActivity.class.getName(), history.getComponent().getClassName());
		assertEquals(((User) list.adapter.getItem(0)).getUuid(), ((User) history.getSerializableExtra("UserObject")).getUuid());

		assertEquals(View.GONE, row(list, 0).buttonRow.getVisibility());
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
		assertTrue(list.isUserManagementMode());
		assertEquals(StringResources.getUserManagementTitle(app), list.headerText.getText().toString());
		assertEquals(View.VISIBLE, row(list, 0).buttonRow.getVisibility());
		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
		assertTrue(list.isUserMonitoringMode());
		assertEquals(View.GONE, row(list, 0).buttonRow.getVisibility());
	}

	@Test
	public void memberIsAddedWithCardAndCroppedPhotoAndAnEmptyNameIsRefused() throws Exception {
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
		tapCard(screen);
		await(() -> add.groupInfo != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		takePhoto(add);
		add.submitButton.performClick();
		await(() -> add.progressDialog == null);

		User kim = serverMembers().get(0);
		assertEquals("Kim", kim.getName());
		assertEquals("1001", kim.getSerialNumber());
		assertEquals("kim@example.com", kim.getTag());
		byte[] digest = MessageDigest.getInstance("SHA-512").digest("41111111111111112812".getBytes("UTF-8"));
		assertEquals(Base64.getEncoder().encodeToString(digest), ((Verify) kim.getVerifies().get(0)).getValue());
		BufferedImage photo = ImageIO.read(new URL(kim.getRemark()));
		assertEquals(photo.getWidth(), photo.getHeight());

		AddUserActivity empty = Robolectric.buildActivity(AddUserActivity.class, tile(null)).setup().get();
		type(empty.groupFields[0], "1002");
		empty.submitButton.performClick();
		await(() -> empty.progressDialog == null);
		assertEquals(1, serverMembers().size());
		assertEquals(app.getString(R.string.msg_9923), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void memberIsEditedFromTheRowEditIconWithTheSchoolsTelField() throws Exception {
		member("Kim", "1001", null);
		UserManagementActivity list = list(MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT, 1);
		row(list, 0).buttonRow.getChildAt(1).performClick();
		confirm();
		AddUserActivity edit = Robolectric.buildActivity(AddUserActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Kim", ((EditText) edit.nameFields[0]).getText().toString());
		assertEquals("1001", ((EditText) edit.groupFields[0]).getText().toString());
		assertEquals(View.VISIBLE, edit.contactFields[1].getVisibility());
		assertEquals(View.GONE, edit.contactFields[2].getVisibility());
		type(edit.nameFields[0], "Kim Minsu");
		type(edit.contactFields[0], "01099998888");
		type(edit.contactFields[1], "0212345678");
		edit.submitButton.performClick();
		await(() -> edit.progressBar == null);
		User kim = serverMembers().get(0);
		assertEquals("Kim Minsu", kim.getName());
		assertEquals("01099998888", kim.getPhoneNumber());
		assertEquals("0212345678", kim.getRemark2());
		assertEquals("1001", kim.getSerialNumber());
	}

	@Test
	public void membersAreDeletedByRowIconByCheckAndByClearAndStayGone() throws Exception {
		for (String name : new String[] { "Kim", "Lee", "Park", "Choi", "Jung" }) {
			member(name, name, null);
		}
		UserManagementActivity list = list(MenuType.TYPE_POPUP_MENU_USER_MANAGEMENT, 5);
		row(list, 0).buttonRow.getChildAt(0).performClick();
		confirm();
		await(() -> list.adapter.getCount() == 4);

		list.listView.performItemClick(null, 1, 0);
		list.listView.performItemClick(null, 2, 0);
		menu(list, 1);
		confirm();
		await(() -> list.adapter.getCount() == 2);
		assertEquals("Choi", ((User) list.adapter.getItem(0)).getName());

		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
		List<?> shown = list.adapter.getItems();
		menu(list, 0);
		await(() -> list.adapter.getItems() != shown);
		assertEquals(2, list.adapter.getCount());

		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
		menu(list, 2);
		confirm();
		await(() -> list.adapter.getCount() == 0);
		assertTrue(serverMembers().isEmpty());
	}

	@Test
	public void historyShowsTheRecordsOfTheDatesPickedNewestFirstAndARowsPhoto() throws Exception {
		member("Kim", "1001", "ATTENDANCE");
		User leave = new User();
		leave.setSerialNumber("1001");
		leave.setGroup("LEAVE");
		File photo = new File(app.getCacheDir(), "leave.jpg");
		ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		leave.setMemo(photo.getPath());
		AttendanceRegisterTask attend = new AttendanceRegisterTask();
		attend.setParam(leave);
		request(-252706801L, attend, 97);
		UserManagementActivity list = list(MenuType.TYPE_POPUP_MENU_USER_MONITORING, 1);
		list.listView.performItemClick(null, 1, 0);
		HistoryUserActivity history = Robolectric.buildActivity(HistoryUserActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		await(() -> history.listAdapter != null && history.progressDialog == null);
		String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
		View start = history.findViewById(android.R.id.content).findViewWithTag(1), end = history.findViewById(android.R.id.content).findViewWithTag(2);
		assertEquals(today, ((TextView) start).getText().toString());
		assertEquals(today, ((TextView) end).getText().toString());
		assertEquals(2, history.listAdapter.getCount());
		assertEquals("LEAVE", ((DateTimeInfo) history.listAdapter.getItem(0)).getLocation());

		pickDate(start, 2000, 0, 1);
		pickDate(end, 2000, 0, 2);
		assertEquals("2000.01.02", ((TextView) end).getText().toString());
		((ViewGroup) end.getParent()).getChildAt(3).performClick();
		await(() -> history.listAdapter.getCount() == 0 && history.progressDialog == null);

		Calendar now = Calendar.getInstance();
		pickDate(start, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
		pickDate(end, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
		((ViewGroup) end.getParent()).getChildAt(3).performClick();
		await(() -> history.listAdapter.getCount() == 2 && history.progressDialog == null);
		Drawable placeholder = history.headerImage.getDrawable();
		history.listView.performItemClick(null, 1, 0);
		await(() -> history.headerImage.getDrawable() instanceof BitmapDrawable && history.headerImage.getDrawable() != placeholder);
	}

	@Test
	public void historyRowsComeNewestDayFirstKeepingTheOrderWithinADay() {
		List<DateTimeInfo> rows = new ArrayList<>();
		for (String day : new String[] { "20240105", "20240107", "20240105", "20231231" }) {
			DateTimeInfo row = new DateTimeInfo();
			row.setDate(day);
			row.setLocation(day + "-" + rows.size());
			rows.add(row);
		}
		UserListAdapter2 adapter = new UserListAdapter2(app, rows, MenuType.TYPE_GROUP_SCHOOL);
		String order = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			order += ((DateTimeInfo) adapter.getItem(i)).getLocation() + " ";
		}
		assertEquals("20240107-1 20240105-0 20240105-2 20231231-3 ", order);
	}
}
