package com.alnedor.tappcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.SoundPool;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnedor.account.AttendanceSearchTask;
import com.alnedor.account.CompanyDeleteRequest;
import com.alnedor.account.CompanyRegisterRequest;
import com.alnedor.account.ManagerRegisterRequest;
import com.alnedor.account.MemberRegisterTransaction;
import com.alnedor.account.MemberSearchTask;
import com.alnedor.account.QueueItem;
import com.alnedor.account.SessionManager;
import com.alnedor.account.TransactionBase;
import com.alnedor.model.DateTimeInfo;
import com.alnedor.model.ManagerUser;
import com.alnedor.model.OrganizationInfo;
import com.alnedor.model.User;
import com.alnedor.support.DigestUtil;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.StringResources;
import com.droid4you.util.cropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.AttendanceServer;

/** The main screen's jobs through the real MainActivity against the stub server; cards answer through IsoDep. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Card.class)
public class MainActivityTest {
	private static final String MEMBER_PAN = "4111111111111111", MANAGER_PAN = "5500000000000004";
	private AttendanceServer server;
	private ApplicationContext app;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/** The card in the field: each command gets the next queued answer; none left = card lost. */
	@Implements(IsoDep.class)
	public static class Card extends ShadowIsoDep {
		static Queue<String> answers = new ArrayDeque<>();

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

	/** The device's media provider, which the platform asks to scan a file:// camera output; it answers the file's own Uri. */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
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

	@Before
	public void setUp() throws Exception {
		server = new AttendanceServer(0);
		server.start();
		System.setProperty("tappcard.server", server.getUrl());
		ShadowNfcAdapter.setNfcHardwareExists(true);
		MainActivity.currentPopup = null;
		SoundManager.getInstance().unloadSounds();
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		app.stopWorker();
		server.stop();
		System.clearProperty("tappcard.server");
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the app; the sound decoder reports each load complete, as a device's does. */
	private void start(String groupType) throws Exception {
		LoginPreferences.getInstance().setGroupType(groupType);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		SoundManager sounds = SoundManager.getInstance();
		for (int id : (int[]) ReflectionHelpers.getField(sounds, "soundResIds")) {
			shadowOf((SoundPool) ReflectionHelpers.getField(sounds, "soundPool")).notifyResourceLoaded(id, true);
		}
		await(() -> activity.viewPager != null);
		idleFor(600);
	}

	/** Runs a request through the app's queue, as RequestsTest does, to set up the server. */
	private <T extends TransactionBase> T run(long code, T task, int what) throws InterruptedException {
		final Message[] reply = new Message[1];
		task.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = msg.what == what ? Message.obtain(msg) : reply[0];
			}
		});
		app.getServiceManager().enqueue(new QueueItem(code, task, task));
		await(() -> reply[0] != null);
		return task;
	}

	/** A company whose first manager holds the manager card, a manager "lee"/"secret" and a member "Kim" (1001) holding the member card. */
	private void registerCompany() throws Exception {
		CompanyRegisterRequest register = new CompanyRegisterRequest();
		((OrganizationInfo) register.getParam()).setAddress("Hill School");
		((OrganizationInfo) register.getParam()).getManager().addVerifyOfType(15, digest(MANAGER_PAN));
		SessionManager.getInstance().setSessionId(run(-252706799L, register, 33).getExtraInfo());
		ManagerRegisterRequest lee = new ManagerRegisterRequest("Lee");
		((ManagerUser) lee.getParam()).setTag("lee");
		((ManagerUser) lee.getParam()).setEncodedValueFromText("secret");
		assertEquals("0000", run(-252706783L, lee, 33).getResultCode());
		MemberRegisterTransaction kim = new MemberRegisterTransaction("Kim");
		((User) kim.getParam()).setSerialNumber("1001");
		((User) kim.getParam()).addVerifyOfType(15, digest(MEMBER_PAN));
		assertEquals("0000", run(-252706814L, kim, 33).getResultCode());
	}

	private static String digest(String pan) {
		return DigestUtil.sha512Base64(pan + "28" + "12");
	}

	/** Kim as the server now reports him: getGroup() is his latest attendance type. */
	private User kim() throws InterruptedException {
		return (User) ((List) run(-252706813L, new MemberSearchTask(app), 49).getMembers()).get(0);
	}

	/** Taps a payment card (or, with pan null, a tag that is no IsoDep card) on the phone. */
	private void tap(String pan, String... answers) throws InterruptedException {
		Card.answers.clear();
		if (pan != null) {
			Card.answers.addAll(Arrays.asList("6F23840E325041592E5359532E4444463031A511BF0C0E610C4F07A00000000310108701019000",
					"6F118407A0000000031010A5065004564953419000", "80060000080101009000", "70125710" + pan + "D28122010000000F9000"));
		}
		Card.answers.addAll(Arrays.asList(answers));
		int tech = pan == null && answers.length == 0 ? TagTechnology.NFC_A : TagTechnology.ISO_DEP;
		Tag tag = Tag.createMockTag(new byte[] { 1, 2, 3, 4 }, new int[] { tech }, new Bundle[] { new Bundle() }, 0L);
		controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
		idleFor(100);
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
		return views(root).stream().filter(which).findFirst().get();
	}

	private static void click(View root, Class<?> listener) {
		first(root, v -> listener.isInstance(shadowOf(v).getOnClickListener())).performClick();
		idleFor(600);
	}

	private View page(int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	private List<Integer> tiles(int position) {
		return views(page(position)).stream().filter(v -> v.getTag() instanceof MetroObject).map(v -> ((MetroObject) v.getTag()).getCode()).collect(Collectors.toList());
	}

	private void clickTile(int code) {
		first(page(0), v -> v.getTag() instanceof MetroObject && ((MetroObject) v.getTag()).getCode() == code).performClick();
		idleFor(600);
	}

	/** Lets the drawer slide as the device's frames would. */
	private void frames() {
		for (int i = 0; i < 40; i++) {
			idleFor(16);
			activity.drawerLayout.computeScroll();
		}
	}

	private void chooseGroupType(int position) {
		SelectionPopupWindow popup = (SelectionPopupWindow) MainActivity.currentPopup;
		assertTrue(popup.isShowing());
		popup.listView.performItemClick(null, position, 0);
		popup.getContentView().findViewById(1).performClick();
		idleFor(1000);
		assertFalse(popup.isShowing());
	}

	private static final List<Integer> COMPANY = Arrays.asList(0x11100000, 0x12100000, 0x13000000, 0x14100000, 0x15000000, 0x16000000);
	private static final List<Integer> SCHOOL = Arrays.asList(0x11000000, 0x12000000, 0x13000000, 0x14000000, 0x16000000);

	@Test
	public void startShowsGroupTilesThenManageTilesAndTheTitleBarSwitchesPagesAndOpensTheDrawer() throws Exception {
		start("COMPANY");
		assertEquals(COMPANY, tiles(0));
		assertEquals(Arrays.asList(0xA4000000, 0xA5000000, 0xA6000000, 0xA1000000, 0xA3000000, 0xA2000000), tiles(1));
		assertNull(MainActivity.currentPopup);

		activity.titleIconContainer.performClick();
		idleFor(600);
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertEquals(activity.tabTitles[1], activity.titleText.getText().toString());
		activity.titleIcon.performClick();
		frames();
		assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
		assertEquals(StringResources.getSettingPageTitle(activity), activity.titleText.getText().toString());
	}

	@Test
	public void firstRunAsksTheGroupTypeAndTheTilesFollowTheChoice() throws Exception {
		start("");
		chooseGroupType(1);
		assertEquals("SCHOOL", LoginPreferences.getInstance().getGroupType());
		idleFor(100);
		assertEquals(SCHOOL, tiles(0));
	}

	@Test
	public void managerLogsInByIdWithAutoLoginThenByCardAndTheDrawerHeaderShowsThem() throws Exception {
		start("COMPANY");
		registerCompany();
		click(activity.findViewById(R.id.left_drawer), PopupButtonClickListener2.class);
		NfcLoginPopupWindow popup = (NfcLoginPopupWindow) MainActivity.currentPopup;
		popup.inputFields[0].setText("lee");
		popup.inputFields[1].setText("secret");
		click(popup.getContentView(), RememberCheckListener.class);
		popup.loginButton.performClick();
		await(() -> "Lee".equals(activity.drawerHeaderName.getText().toString()));
		idleFor(600);
		assertFalse(popup.isShowing());
		assertEquals(StringResources.translateCompanyStatus(app, "TRIAL") + " (" + StringResources.translateLoginType(app, "ID") + ")",
				activity.drawerHeaderInfo.getText().toString());
		assertEquals("lee", LoginPreferences.getInstance().getLoginId());
		assertEquals(DigestUtil.sha512Base64("secret"), LoginPreferences.getInstance().getLoginPasswd());

		click(activity.findViewById(R.id.left_drawer), PopupButtonClickListener2.class);
		popup = (NfcLoginPopupWindow) MainActivity.currentPopup;
		click(popup.getContentView(), FlipClickListener.class);
		tap(MANAGER_PAN);
		await(() -> activity.drawerHeaderInfo.getText().toString().contains(StringResources.translateLoginType(app, "CARD")));
		assertEquals(View.VISIBLE, activity.drawerHeaderIcon.getVisibility());
		assertEquals("lee", LoginPreferences.getInstance().getLoginId());
	}

	@Test
	public void cardTappedOnAnAttendanceTileIsRecordedForItsHolder() throws Exception {
		start("COMPANY");
		registerCompany();
		clickTile(0x12100000);
		tap(MEMBER_PAN);
		await(() -> app.getString(R.string.msg_0000).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		idleFor(1000);
		assertFalse(MainActivity.currentPopup.isShowing());
		assertEquals("LEAVE", kim().getGroup());
	}

	@Test
	public void expiredSessionLogsInAgainAndResendsTheAttendance() throws Exception {
		start("COMPANY");
		registerCompany();
		LoginPreferences.getInstance().setAutoLogin(true);
		LoginPreferences.getInstance().setLoginId("lee");
		LoginPreferences.getInstance().setLoginPasswd(DigestUtil.sha512Base64("secret"));
		SessionManager.getInstance().setSessionId("expired");
		clickTile(0x11100000);
		tap(MEMBER_PAN);
		await(() -> "Lee".equals(activity.drawerHeaderName.getText().toString()) && app.getString(R.string.msg_0000).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("ATTENDANCE", kim().getGroup());
	}

	@Test
	public void cardReadFailuresAreToldApart() throws Exception {
		start("COMPANY");
		clickTile(0x11100000);
		tap(null, "6A82");
		await(() -> app.getString(R.string.card_not_support).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		tap(null, "6F23840E325041592E5359532E4444463031A511BF0C0E610C4F07A00000000310108701019000");
		await(() -> app.getString(R.string.card_read_fail).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		tap(null);
		await(() -> app.getString(R.string.card_not_support).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void memberNumberWithCameraPhotoIsRecorded() throws Exception {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		start("COMPANY");
		registerCompany();
		clickTile(0x13000000);
		TouchCardPopup popup = (TouchCardPopup) MainActivity.currentPopup;
		click(popup.getContentView(), FlipClickListener2.class);
		click(popup.backFace, CaptureClickListener.class);
		Intent camera = shadowOf(activity).getNextStartedActivity();
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(activity).getNextStartedActivity();
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		((EditText) first(popup.backFace, v -> v instanceof EditText)).setText("1001");
		click(popup.backFace, SubmitClickListener.class);
		await(() -> app.getString(R.string.msg_0000).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		User who = new User();
		who.setUuid(kim().getUuid());
		DateTimeInfo record = (DateTimeInfo) ((List) run(-252706810L, new AttendanceSearchTask(who), 49).getAttendances()).get(0);
		assertEquals("EARLY_LEAVE", record.getLocation());
		assertEquals("NUMBER", record.getMemo());
		assertTrue(record.getReason().startsWith(server.getUrl() + "/photo/"));
	}

	@Test
	public void drawerChangesTheGroupTypeOnTheServerAndWithdrawsTheCompany() throws Exception {
		start("COMPANY");
		registerCompany();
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
		activity.menuList.performItemClick(null, 5, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> replies.size() == 2);
		assertEquals(80, replies.get(0).what);
		assertEquals(81, replies.get(1).what);
		assertEquals("0000", ((CompanyDeleteRequest) replies.get(1).obj).getResultCode());
		assertEquals("-9993", run(-252706813L, new MemberSearchTask(app), 49).getResultCode());
	}

	@Test
	public void drawerLinksVersionAndRateOpenPagesBackAsksToExitAndDebugMenuUnregistersGcm() throws Exception {
		start("COMPANY");
		String[] pages = { "mboard/?categ=561", "npage/?categ=787", "mboard/?categ=562", "mboard/?categ=563" };
		for (int i = 0; i < pages.length; i++) {
			activity.menuList.performItemClick(null, i + 1, 0);
			idleFor(600);
			assertEquals("http://company.example/module/" + pages[i], shadowOf(activity).getNextStartedActivity().getDataString());
		}
		activity.menuList.performItemClick(null, 9, 0);
		idleFor(600);
		assertEquals("market://details?id=com.alnedor.tappcard", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.menuList.performItemClick(null, 7, 0);
		idleFor(600);
		assertEquals("1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		activity.onBackPressed();
		assertEquals(StringResources.getExitMessage(activity), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
		await(() -> !prefs.getString("registration_id", "").isEmpty());
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.debug_gcm_menu_unregister));
		await(() -> prefs.getString("registration_id", null).isEmpty());
	}
}
