package com.alnedor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.alnedor.model.CardNumber;
import com.alnedor.model.DateTimeInfo;
import com.alnedor.model.ManagerUser;
import com.alnedor.model.OrganizationInfo;
import com.alnedor.model.User;
import com.alnedor.support.GcmRegistrar;
import com.alnedor.support.ImageLoader;
import com.alnedor.tappcard.ApplicationContext;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AttendanceServer;

/** The request classes through the real queue and worker thread, against the stub server over loopback. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
	private AttendanceServer server;
	private ApplicationContext app;
	private final List<Message> messages = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new AttendanceServer(0);
		server.start();
		System.setProperty("tappcard.server", server.getUrl());
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		app.startWorker();
	}

	@After
	public void tearDown() {
		app.stopWorker();
		server.stop();
		System.clearProperty("tappcard.server");
	}

	private void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Queues the task under its type code, as the screens' dispatchers do, and waits for the handler's message. */
	private <T extends TransactionBase> T run(long code, T task, int what) throws InterruptedException {
		messages.clear();
		task.setHandler(handler);
		app.getServiceManager().enqueue(new QueueItem(code, task, task));
		await(() -> messages.stream().anyMatch(m -> m.what == what));
		assertSame(task, messages.get(messages.size() - 1).obj);
		return task;
	}

	private void registerCompany(String cardCode) throws InterruptedException {
		CompanyRegisterRequest register = new CompanyRegisterRequest();
		((OrganizationInfo) register.getParam()).setAddress("Hill School");
		((OrganizationInfo) register.getParam()).getManager().addVerifyOfType(15, cardCode);
		assertEquals("0000", run(-252706799L, register, 33).getResultCode());
		SessionManager.getInstance().setSessionId(register.getExtraInfo());
	}

	private ManagerAuthenticationRequest login(User user) throws InterruptedException {
		ManagerAuthenticationRequest login = new ManagerAuthenticationRequest();
		login.setParam(user);
		return run(-252706815L, login, 18);
	}

	@Test
	public void companyIsRegisteredAndItsManagersLogInByIdCardOrDevice() throws Exception {
		GcmRegistrar.getInstance().register(app);
		await(() -> GcmRegistrar.getInstance().getRegistrationId() != null && !GcmRegistrar.getInstance().getRegistrationId().isEmpty());
		registerCompany("card-1");
		CompanyInfo info = run(-252706798L, new CompanyInfo(app), 49);
		assertEquals(LicenseState.TRIAL, info.getStatus());
		assertEquals("Hill School", info.getName());

		ManagerRegisterRequest add = new ManagerRegisterRequest("Lee");
		((ManagerUser) add.getParam()).setTag("lee");
		((ManagerUser) add.getParam()).setEncodedValueFromText("secret");
		assertEquals("0000", run(-252706783L, add, 33).getResultCode());

		User byId = new User();
		byId.setTag("lee");
		byId.setEncodedValueFromText("secret");
		assertEquals("0000", login(byId).getResultCode());
		assertEquals("ID", SessionManager.getInstance().getUserPhone());
		assertEquals("Lee", SessionManager.getInstance().getUserId());
		assertEquals("TRIAL", SessionManager.getInstance().getUserEmail());

		byId.setEncodedValueFromText("wrong");
		assertEquals("-9911", login(byId).getResultCode());

		User byCard = new User();
		byCard.addVerifyOfType(15, "card-1");
		assertEquals("0000", login(byCard).getResultCode());
		assertEquals("CARD", SessionManager.getInstance().getUserPhone());
		assertEquals("SUPERVISOR", SessionManager.getInstance().getUserPassword());

		assertEquals("0000", login(null).getResultCode());
		assertEquals("GCMID", SessionManager.getInstance().getUserPhone());
	}

	/** Registers a company and a member with a photo and a card, and finds the member by search. */
	private User addMember() throws Exception {
		registerCompany("card-2");
		File photo = new File(app.getCacheDir(), "kim.png");
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
		MemberRegisterTransaction add = new MemberRegisterTransaction("Kim");
		((User) add.getParam()).setSerialNumber("1001");
		((User) add.getParam()).addVerifyOfType(15, "kim-card");
		((User) add.getParam()).setMemo(photo.getPath());
		assertEquals("0000", run(-252706814L, add, 33).getResultCode());
		return (User) ((List) run(-252706813L, new MemberSearchTask(app), 49).getMembers()).get(0);
	}

	@Test
	public void memberIsRegisteredFoundAttendsAndIsDeleted() throws Exception {
		User kim = addMember();
		assertEquals("1001", kim.getSerialNumber());
		assertEquals("NONE", kim.getGroup());

		User attendee = new User();
		attendee.setGroup("ATTENDANCE");
		attendee.addVerifyOfType(15, "kim-card");
		AttendanceRegisterTask attend = new AttendanceRegisterTask();
		attend.setParam(attendee);
		assertEquals("0000", run(-252706801L, attend, 97).getResultCode());
		assertEquals("ATTENDANCE", ((User) ((List) run(-252706813L, new MemberSearchTask(app), 49).getMembers()).get(0)).getGroup());

		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		User range = new User();
		range.setUuid(kim.getUuid());
		range.setCard(new CardNumber());
		range.getCard().setCardNumber(today);
		range.getCard().setCardSuffix(today);
		DateTimeInfo record = (DateTimeInfo) ((List) run(-252706810L, new AttendanceSearchTask(range), 49).getAttendances()).get(0);
		assertEquals("ATTENDANCE", record.getLocation());
		assertEquals("CARD", record.getMemo());
		range.getCard().setCardNumber("20000101");
		range.getCard().setCardSuffix("20000102");
		assertNull(run(-252706810L, new AttendanceSearchTask(range), 49).getAttendances());

		assertEquals("0000", run(-252706812L, new MemberDeleteTask(kim), 81).getResultCode());
		assertNull(run(-252706813L, new MemberSearchTask(app), 49).getMembers());
	}

	@Test
	public void memberPhotoIsShownByImageLoader() throws Exception {
		ImageView view = new ImageView(app);
		ImageLoader.getInstance().display(addMember().getRemark(), view);
		await(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null);
	}

	@Test
	public void unknownSessionComesBackExpired() throws Exception {
		SessionManager.getInstance().setSessionId("no-such-session");
		assertEquals("-9993", run(-252706813L, new MemberSearchTask(app), 49).getResultCode());
	}
}
