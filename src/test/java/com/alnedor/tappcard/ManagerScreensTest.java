package com.alnedor.tappcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedor.account.CompanyInfo;
import com.alnedor.account.CompanyRegisterRequest;
import com.alnedor.account.LicenseState;
import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.ManagerRegisterRequest;
import com.alnedor.account.ManagerSearchTransaction;
import com.alnedor.account.QueueItem;
import com.alnedor.account.SessionManager;
import com.alnedor.account.TransactionBase;
import com.alnedor.model.ManagerUser;
import com.alnedor.model.OrganizationInfo;
import com.alnedor.model.User;
import com.alnedor.model.Verify;
import com.alnedor.support.DigestUtil;
import com.alnedor.support.GcmRegistrar;
import com.alnedor.support.ItemViewHolder2;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.StringResources;
import com.droid4you.util.cropimage.CropImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowToast;

import server.AttendanceServer;

/** The manager and enrollment screens, started as their tiles start them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ManagerScreensTest.Card.class)
public class ManagerScreensTest {
	/** A Visa card in the field (number 4111111111111111, expiry 12/28): its EMV answers in order. */
	@Implements(IsoDep.class)
	public static class Card extends ShadowIsoDep {
		static final Queue<String> answers = new ArrayDeque<>();

		@Implementation
		protected byte[] transceive(byte[] command) throws IOException {
			if (answers.isEmpty()) {
				throw new IOException("tag lost");
			}
			return HexFormat.of().parseHex(answers.poll());
		}
	}

	private static final String[] VISA = { "6F23840E325041592E5359532E4444463031A511BF0C0E610C4F07A00000000310108701019000",
			"6F178407A0000000031010A50C5004564953419F38039F66049000", "770A820200009404080101009000",
			"701257104111111111111111D28122010000000F9000" };
	private static final String CARD = DigestUtil.sha512Base64("41111111111111112812");

	private AttendanceServer server;
	private ApplicationContext app;
	private final List<Message> replies = new ArrayList<>();
	private final Handler replyHandler = new Handler(Looper.getMainLooper()) {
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
		app.startWorker();
		new SessionManager();
		// the main screen's start: device id, menus, sounds; spinners tell their listener after layout, as on a device
		app.startSession(() -> { }, () -> { }, app);
		await(() -> !GcmRegistrar.getInstance().getRegistrationId().isEmpty() && MenuManager.getInstance().getItems(MenuType.TYPE_GROUP_MANAGE) != null);
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		LoginPreferences.getInstance().setGroupType("SCHOOL");
	}

	@After
	public void tearDown() {
		app.stopWorker();
		server.stop();
		System.clearProperty("tappcard.server");
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	private void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(done.getAsBoolean());
	}

	/** The Intent the main screen's tile with this code builds (MetroItemClickListener). */
	private <T extends Activity> ActivityController<T> open(Class<T> screen, int code) {
		for (Object tile : MenuManager.getInstance().getItems(MenuType.TYPE_GROUP_MANAGE)) {
			if (((MetroObject) tile).getCode() == code) {
				return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("MetroObject", ((MetroObject) tile).copy())).setup();
			}
		}
		throw new AssertionError("no tile " + code);
	}

	/** Taps the card button, then holds the card to the phone while the touch-card popup shows. */
	private void tapCard(ActivityController<?> screen, View cardButton) {
		cardButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Card.answers.addAll(Arrays.asList(VISA));
		Tag tag = Tag.createMockTag(new byte[] { 1, 2, 3, 4 }, new int[] { TagTechnology.ISO_DEP }, new Bundle[] { new Bundle() }, 0L);
		screen.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the form's save button and waits for the screen's toast of the server's answer. */
	private void save(View button) throws InterruptedException {
		ShadowToast.reset();
		button.performClick();
		await(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(app.getString(R.string.msg_0000), ShadowToast.getTextOfLatestToast());
	}

	private static String text(View field) {
		return ((TextView) field).getText().toString();
	}

	/** Sends a request through the queue as the screens' listeners do, and waits for its reply message. */
	private <T extends TransactionBase> T send(long code, T task, int what) throws InterruptedException {
		replies.clear();
		task.setHandler(replyHandler);
		app.getServiceManager().enqueue(new QueueItem(code, task, task));
		await(() -> replies.stream().anyMatch(m -> m.what == what));
		return task;
	}

	private void company(String card) throws InterruptedException {
		CompanyRegisterRequest register = new CompanyRegisterRequest();
		((OrganizationInfo) register.getParam()).setAddress("Hill School");
		((OrganizationInfo) register.getParam()).getManager().addVerifyOfType(15, card);
		SessionManager.getInstance().setSessionId(send(-252706799L, register, 33).getExtraInfo());
	}

	private void manager(String name, String photo) throws InterruptedException {
		ManagerRegisterRequest add = new ManagerRegisterRequest(name);
		((ManagerUser) add.getParam()).setTag(name.toLowerCase());
		((ManagerUser) add.getParam()).setMemo(photo);
		send(-252706783L, add, 33);
	}

	private List<ManagerUser> managers() throws InterruptedException {
		Object found = send(-252706782L, new ManagerSearchTransaction(app), 49).getManagers();
		return found == null ? new ArrayList<ManagerUser>() : (List<ManagerUser>) found;
	}

	private File photo() throws IOException {
		File file = new File(app.getCacheDir(), "lee.jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	private ManagerManagementActivity list() throws InterruptedException {
		ManagerManagementActivity screen = open(ManagerManagementActivity.class, 0xA6000000).get();
		await(() -> screen.listAdapter != null);
		return screen;
	}

	private static ItemViewHolder2 row(ManagerManagementActivity screen, int position) {
		return (ItemViewHolder2) screen.listAdapter.getView(position, null, screen.listView2).getTag();
	}

	/** Opens the action bar's drop-down menu and picks the entry with this id. */
	private void menu(ManagerManagementActivity screen, long id) throws InterruptedException {
		ViewGroup bar = (ViewGroup) screen.findViewById(R.id.actionBar);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (Integer.valueOf(Gravity.END).equals(bar.getChildAt(i).getTag())) {
				bar.getChildAt(i).performClick();
			}
		}
		await(() -> screen.contentView.getVisibility() == View.VISIBLE);
		ListView menu = screen.contentListView;
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (menu.getAdapter().getItemId(i) == id) {
				menu.performItemClick(null, i, id);
			}
		}
		await(() -> screen.contentView.getVisibility() == View.GONE);
	}

	/** The media store, which turns the camera's output file into a content address on a device. */
	public static class MediaStore extends ContentProvider {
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
	public void firstUseEnrollsTheCompanyWithItsFirstManager() throws Exception {
		ActivityController<FranciseEnrollmentActivity> controller = open(FranciseEnrollmentActivity.class, 0xA4000000);
		FranciseEnrollmentActivity screen = controller.get();
		await(() -> screen.enrollmentType == LicenseState.FIRST);
		assertEquals(StringResources.getAddFranchiseMenu(app), text(screen.titleView));
		((EditText) screen.inputFields[0]).setText("Hill School");
		((EditText) screen.inputFields[1]).setText("2024-01");
		((EditText) screen.inputFields[2]).setText("1 Hill Road");
		screen.submitButton.performClick();
		assertEquals(StringResources.getVerifyNoData(app), ShadowToast.getTextOfLatestToast());

		tapCard(controller, screen.optionFields[0]);
		await(() -> screen.selectedItem != null);
		screen.submitButton.performClick();
		await(screen::isFinishing);

		CompanyInfo company = send(-252706798L, new CompanyInfo(app), 49);
		assertEquals(LicenseState.TRIAL, company.getStatus());
		assertEquals(Arrays.asList("Hill School", "2024-01", "1 Hill Road", "SCHOOL"),
				Arrays.asList(company.getName(), company.getNumber(), company.getAddress(), company.getType()));
		assertTrue(company.getManager().isSupervisor());
		assertEquals(CARD, ((Verify) company.getManager().getVerifies().get(0)).getValue());
	}

	@Test
	public void laterVisitLoadsTheCompanyAndUpdatesItOnlyOutsideFirstAndTrial() throws Exception {
		company("head-card");
		FranciseEnrollmentActivity trial = open(FranciseEnrollmentActivity.class, 0xA4000000).get();
		await(() -> trial.enrollmentType == LicenseState.TRIAL);
		assertEquals(StringResources.getAddFranchiseMenu(app), text(trial.titleView));
		assertEquals("", text(trial.inputFields[0]));

		server.setCompanyStatus(SessionManager.getInstance().getSessionId(), "GENUINE");
		FranciseEnrollmentActivity genuine = open(FranciseEnrollmentActivity.class, 0xA4000000).get();
		await(() -> genuine.enrollmentType == LicenseState.GENUINE && genuine.progressDialog == null);
		assertEquals(StringResources.getUpdateFranchiseMenu(app), text(genuine.titleView));
		assertEquals("Hill School", text(genuine.inputFields[0]));
		((EditText) genuine.inputFields[0]).setText("Hill Academy");
		genuine.submitButton.performClick();
		await(genuine::isFinishing);
		CompanyInfo company = send(-252706798L, new CompanyInfo(app), 49);
		assertEquals("Hill Academy", company.getName());
		assertEquals(LicenseState.GENUINE, company.getStatus());
	}

	@Test
	public void licenceStateFollowsStatusAndResultCodesAndChoosesRegisterOrUpdate() throws Exception {
		FranciseEnrollmentActivity screen = open(FranciseEnrollmentActivity.class, 0xA4000000).get();
		await(() -> screen.enrollmentType == LicenseState.FIRST);
		String company = ",\"CompanyName\":\"Hill\",\"CompanyType\":\"SCHOOL\",\"CompanyNumber\":\"1\",\"CompanyAddress\":\"Road\"";
		String[][] cases = { { "0000\",\"CompanyStatus\":\"SUSPENSION\"" + company, "SUSPENSION" }, { "-9922\"", "TRIAL" },
				{ "0000\",\"CompanyStatus\":\"NONE\"" + company, "NONE" }, { "-9911\"", "FIRST" },
				{ "0000\",\"CompanyStatus\":\"TRIAL\"" + company, "TRIAL" }, { "-9923\"", "FIRST" },
				{ "0000\",\"CompanyStatus\":\"OTHER\"" + company, "FIRST" } };
		for (String[] reply : cases) {
			CompanyInfo info = new CompanyInfo(app);
			info.setHandler(screen.handler);
			info.onResult(true, 0, "{\"ResultCode\":\"" + reply[0] + "}", info);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(reply[0], reply[1], screen.enrollmentType.name());
			assertEquals(reply[0], reply[1].matches("FIRST|TRIAL"), screen.isFirstOrTrial());
		}
		// the re-login's reply after an expired session: a server error counts as TRIAL
		ManagerAuthenticationRequest login = new ManagerAuthenticationRequest();
		login.setHandler(screen.handler);
		login.onResult(true, 0, "{\"ResultCode\":\"-9922\"}", login);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LicenseState.TRIAL, screen.enrollmentType);
	}

	@Test
	public void managerListShowsServerManagersWithBadgeAndPhotoAndRefreshesOnPull() throws Exception {
		company("head-card");
		manager("Lee", photo().getPath());
		ManagerManagementActivity screen = list();
		assertEquals(2, screen.listAdapter.getCount());
		ItemViewHolder2 head = row(screen, 0), lee = row(screen, 1);
		assertEquals(View.VISIBLE, head.statusIcon.getVisibility());
		assertEquals(View.GONE, lee.statusIcon.getVisibility());
		assertEquals("Lee", text(lee.nameText));
		assertEquals("lee", text(lee.emailText));
		await(() -> lee.avatar.getDrawable() instanceof BitmapDrawable);

		manager("Park", null);
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 40 }, { MotionEvent.ACTION_MOVE, 42 }, { MotionEvent.ACTION_MOVE, 1500 }, { MotionEvent.ACTION_UP, 1500 } }) {
			screen.pullToRefreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		}
		await(() -> screen.listAdapter.getCount() == 3 && !screen.pullToRefreshView.isRefreshing());
	}

	@Test
	public void managerIsAddedWithCardAndPhotoAndThenLogsInByIdOrCard() throws Exception {
		company("head-card");
		ActivityController<AddManagerActivity> controller = open(AddManagerActivity.class, 0xA5000000);
		AddManagerActivity screen = controller.get();
		((EditText) screen.nameFields[0]).setText("Lee");
		((EditText) screen.phoneFields[0]).setText("01012345678");
		((EditText) screen.emailFields[0]).setText("lee");
		((EditText) screen.emailFields[1]).setText("secret");
		tapCard(controller, screen.colorPicker[0]);
		await(() -> screen.selectedGroup != null);
		assertEquals(CARD, screen.selectedGroup.getValue());

		screen.busy = false;
		Robolectric.setupContentProvider(MediaStore.class, android.provider.MediaStore.AUTHORITY);
		screen.colorPicker[2].performClick();
		IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		File shot = new File(((Uri) camera.intent.getParcelableExtra("output")).getPath());
		shot.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", shot);
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).create().get();
		shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

		save(screen.footerButton);
		ManagerUser lee = managers().get(1);
		assertEquals(Arrays.asList("Lee", "01012345678", "lee"), Arrays.asList(lee.getName(), lee.getPhoneNumber(), lee.getTag()));
		assertTrue(lee.getRemark().startsWith(server.getUrl() + "/photo/"));

		User byId = new User();
		byId.setTag("lee");
		byId.setEncodedValueFromText("secret");
		ManagerAuthenticationRequest login = new ManagerAuthenticationRequest();
		login.setParam(byId);
		assertEquals("0000", send(-252706815L, login, 18).getResultCode());
		assertEquals("Lee", SessionManager.getInstance().getUserId());
		User byCard = new User();
		byCard.addVerifyOfType(15, CARD);
		login = new ManagerAuthenticationRequest();
		login.setParam(byCard);
		assertEquals("0000", send(-252706815L, login, 18).getResultCode());
		assertEquals("CARD", SessionManager.getInstance().getUserPhone());
		assertEquals("Lee", SessionManager.getInstance().getUserId());
	}

	@Test
	public void managerIsEditedFromTheListsEditButton() throws Exception {
		company("head-card");
		manager("Lee", photo().getPath());
		ManagerManagementActivity list = list();
		row(list, 1).buttonRow.getChildAt(1).performClick();
		confirm();
		Intent edit = shadowOf(list).getNextStartedActivity();
		AddManagerActivity screen = Robolectric.buildActivity(AddManagerActivity.class, edit).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(StringResources.getUpdateManagerMenu(app), text(screen.titleView));
		assertEquals(Arrays.asList("Lee", "lee"), Arrays.asList(text(screen.nameFields[0]), text(screen.emailFields[0])));
		((EditText) screen.nameFields[0]).setText("Lee Jun");
		((EditText) screen.phoneFields[0]).setText("0109876");
		save(screen.footerButton);
		ManagerUser lee = managers().get(1);
		assertEquals(Arrays.asList("Lee Jun", "0109876", "lee"), Arrays.asList(lee.getName(), lee.getPhoneNumber(), lee.getTag()));
	}

	@Test
	public void managersAreDeletedByRowByCheckAndByClear() throws Exception {
		company("head-card");
		for (String name : new String[] { "Lee", "Park", "Choi", "Jung" }) {
			manager(name, null);
		}
		ManagerManagementActivity screen = list();
		row(screen, 1).buttonRow.getChildAt(0).performClick();
		confirm();
		await(() -> screen.listAdapter.getCount() == 4);

		screen.listView2.performItemClick(null, 2, 0);
		screen.listView2.performItemClick(null, 3, 0);
		menu(screen, 0xF2000000);
		confirm();
		await(() -> screen.listAdapter.getCount() == 2);
		List<ManagerUser> left = managers();
		assertEquals(Arrays.asList(null, "Jung"), Arrays.asList(left.get(0).getName(), left.get(1).getName()));

		menu(screen, 0xF3000000);
		confirm();
		await(() -> screen.listAdapter.getCount() == 0);
		assertEquals(0, managers().size());
	}
}
