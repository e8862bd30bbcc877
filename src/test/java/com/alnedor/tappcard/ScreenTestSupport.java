package com.alnedor.tappcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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

import com.alnedor.account.CompanyRegisterRequest;
import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.ManagerRegisterRequest;
import com.alnedor.account.MemberRegisterTransaction;
import com.alnedor.account.MemberSearchTask;
import com.alnedor.account.QueueItem;
import com.alnedor.account.SessionManager;
import com.alnedor.account.TransactionBase;
import com.alnedor.model.ManagerUser;
import com.alnedor.model.OrganizationInfo;
import com.alnedor.model.User;
import com.alnedor.support.DigestUtil;
import com.alnedor.support.GcmRegistrar;
import com.droid4you.util.cropimage.CropImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Queue;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowIsoDep;

import server.AttendanceServer;

/** What the tests of the screens and requests share: the stub server, the app's requests, the card and the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenTestSupport.Card.class)
public abstract class ScreenTestSupport {
	public static final String VISA = "4111111111111111";
	protected AttendanceServer server;
	protected ApplicationContext app;

	/** The card in the field: each command gets the next queued answer (hex); none left = card lost. */
	@Implements(IsoDep.class)
	public static class Card extends ShadowIsoDep {
		public static final Queue<String> answers = new ArrayDeque<>();

		@Implementation
		protected byte[] transceive(byte[] command) throws IOException {
			if (answers.isEmpty()) {
				throw new IOException("tag lost");
			}
			return HexFormat.of().parseHex(answers.poll());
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

	@Before
	public void startServer() throws Exception {
		server = new AttendanceServer(0);
		server.start();
		System.setProperty("tappcard.server", server.getUrl());
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		app.stopWorker();
		server.stop();
		System.clearProperty("tappcard.server");
	}

	/** What the main screen starts before any tile can be tapped: the worker, a new session, device id, menus and sounds. */
	protected void startApp() throws InterruptedException {
		app.startWorker();
		new SessionManager();
		app.startSession(() -> { }, () -> { }, app);
		await(() -> !GcmRegistrar.getInstance().getRegistrationId().isEmpty() && MenuManager.getInstance().getItems(MenuType.TYPE_GROUP_MANAGE) != null);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until done holds; replies come from the worker and HTTP threads. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/** Queues the task under its type code, as the screens' dispatchers do, and waits for its reply message, which carries the task. */
	public <T extends TransactionBase> T send(long code, T task, int what) throws InterruptedException {
		List<Message> replies = new ArrayList<>();
		task.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(Message.obtain(msg));
			}
		});
		app.getServiceManager().enqueue(new QueueItem(code, task, task));
		await(() -> replies.stream().anyMatch(m -> m.what == what));
		assertSame(task, replies.get(replies.size() - 1).obj);
		return task;
	}

	/** Registers a company whose first manager holds this card value, and keeps its session. */
	public void company(String card) throws InterruptedException {
		CompanyRegisterRequest register = new CompanyRegisterRequest();
		((OrganizationInfo) register.getParam()).setName("Hill School");
		((OrganizationInfo) register.getParam()).getManager().addVerifyOfType(15, card);
		assertEquals("0000", send(-252706799L, register, 33).getResultCode());
		SessionManager.getInstance().setSessionId(register.getExtraInfo());
	}

	/** Adds a manager whose login id is the lower-cased name; password and photo may be null. */
	public void manager(String name, String password, String photo) throws InterruptedException {
		ManagerRegisterRequest add = new ManagerRegisterRequest(name);
		((ManagerUser) add.getParam()).setTag(name.toLowerCase());
		((ManagerUser) add.getParam()).setEncodedValueFromText(password);
		((ManagerUser) add.getParam()).setMemo(photo);
		assertEquals("0000", send(-252706783L, add, 33).getResultCode());
	}

	/** Adds a member; card value and photo may be null. */
	public void member(String name, String number, String card, String photo) throws InterruptedException {
		MemberRegisterTransaction add = new MemberRegisterTransaction(name);
		((User) add.getParam()).setSerialNumber(number);
		if (card != null) {
			((User) add.getParam()).addVerifyOfType(15, card);
		}
		((User) add.getParam()).setMemo(photo);
		assertEquals("0000", send(-252706814L, add, 33).getResultCode());
	}

	/** The members as the server now reports them: getGroup() is each one's latest attendance type. */
	public List<User> members() throws InterruptedException {
		List<User> found = (List<User>) send(-252706813L, new MemberSearchTask(app), 49).getMembers();
		return found == null ? new ArrayList<>() : found;
	}

	public ManagerAuthenticationRequest login(User user) throws InterruptedException {
		ManagerAuthenticationRequest login = new ManagerAuthenticationRequest();
		login.setParam(user);
		return send(-252706815L, login, 18);
	}

	/** The value the app keeps for a payment card with this number, expiring 12/28. */
	public static String card(String pan) {
		return DigestUtil.sha512Base64(pan + "2812");
	}

	/** Holds a tag to the screen: a payment card with this number, expiring 12/28, that then answers the given APDUs; with pan null, only they; none at all: a tag that is no IsoDep card. */
	public static void tap(ActivityController<?> screen, String pan, String... answers) {
		Card.answers.clear();
		if (pan != null) {
			Collections.addAll(Card.answers, "6F23840E325041592E5359532E4444463031A511BF0C0E610C4F07A00000000310108701019000",
					"6F178407A0000000031010A50C5004564953419F38039F66049000", "770A820200009404080101009000", "70125710" + pan + "D28122010000000F9000");
		}
		Collections.addAll(Card.answers, answers);
		int tech = Card.answers.isEmpty() ? TagTechnology.NFC_A : TagTechnology.ISO_DEP;
		Tag tag = Tag.createMockTag(new byte[] { 1, 2, 3, 4 }, new int[] { tech }, new Bundle[] { new Bundle() }, 0L);
		screen.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
	}

	/** Writes a 60x40 JPEG photo to the file. */
	public static File jpeg(File file) throws IOException {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** Presses the camera button, answers the camera's intent with a JPEG at the path it gave, then runs the crop the screen asks for. */
	public static void takePhoto(Activity screen, View cameraButton) throws Exception {
		takePhoto(screen, cameraButton, null);
	}

	/** The same; given a controller, its screen is made again (as by a rotation) while the camera is open. Returns the screen that got the answers. */
	public static Activity takePhoto(Activity screen, View cameraButton, ActivityController<?> recreate) throws Exception {
		Robolectric.setupContentProvider(MediaStoreScan.class, MediaStore.AUTHORITY);
		cameraButton.performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		if (recreate != null) {
			screen = recreate.recreate().get();
		}
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(screen).getNextStartedActivity();
		Activity cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		return screen;
	}

	/** The photo the server serves at this address is the crop's square, not the camera's frame. */
	public static void assertCroppedPhoto(String url) throws IOException {
		BufferedImage photo = ImageIO.read(new URL(url));
		assertEquals(photo.getWidth(), photo.getHeight());
	}

	/** The action bar's button that opens the screen's drop-down menu. */
	public static View menuButton(Activity screen) {
		ViewGroup bar = (ViewGroup) screen.findViewById(R.id.actionBar);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (Integer.valueOf(Gravity.END).equals(bar.getChildAt(i).getTag())) {
				return bar.getChildAt(i);
			}
		}
		throw new AssertionError("no menu button");
	}

	public static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A finger pulling the list down from its top, slowly, and letting go. */
	public static void pull(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		for (int y = 0; y <= 800; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, 10 + y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 810, 0));
	}

	public static String text(View field) {
		return ((TextView) field).getText().toString();
	}

	public static void type(View field, String text) {
		((EditText) field).setText(text);
	}
}
