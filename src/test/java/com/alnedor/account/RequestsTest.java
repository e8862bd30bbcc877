/*
 * Each test sends request objects through the app's worker and checks what the stub server returns
 * and what is left in SessionManager or the local database. send, await, company, manager, member,
 * members, login and jpeg are inherited helpers and are used as given.
 */
package com.alnedor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alnedor.model.CardNumber;
import com.alnedor.model.DatabaseHelper;
import com.alnedor.model.DateTimeInfo;
import com.alnedor.model.User;
import com.alnedor.support.GcmRegistrar;
import com.alnedor.support.ImageLoader;
import com.alnedor.tappcard.AppConstants;
import com.alnedor.tappcard.ScreenTestSupport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The request classes through the real queue and worker thread, against the stub server over loopback. */
public class RequestsTest extends ScreenTestSupport {
	/**
	 * The worker is started before each test so the queued requests have a thread to run them.
	 */
	@Before
	public void setUp() {
		app.startWorker();
	}

	@Test
	public void companyIsRegisteredAndItsManagersLogInByIdCardOrDevice() throws Exception {
		// Registration finishes later, so the test waits for a non-empty id before going on.
		GcmRegistrar.getInstance().register(app);
		await(() -> GcmRegistrar.getInstance().getRegistrationId() != null && !GcmRegistrar.getInstance().getRegistrationId().isEmpty());
		company("card-1");
		CompanyInfo info = send(-252706798L, new CompanyInfo(app), 49);
		assertEquals(LicenseState.TRIAL, info.getStatus());
		assertEquals("Hill School", info.getName());

		manager("Lee", "secret", null);

		User byId = new User();
		byId.setTag("lee");
		byId.setEncodedValueFromText("secret");
		assertEquals("0000", login(byId).getResultCode());
		assertEquals("ID", SessionManager.getInstance().getLoginType());
		assertEquals("Lee", SessionManager.getInstance().getManagerName());
		assertEquals("TRIAL", SessionManager.getInstance().getUserEmail());

		byId.setEncodedValueFromText("wrong");
		// A wrong password gives -9911 instead of 0000.
		assertEquals("-9911", login(byId).getResultCode());

		User byCard = new User();
		// card-1 is the card passed to company() above; logging in with it gives a supervisor
		// session of type CARD.
		byCard.addVerifyOfType(15, "card-1");
		assertEquals("0000", login(byCard).getResultCode());
		assertEquals("CARD", SessionManager.getInstance().getLoginType());
		assertEquals("SUPERVISOR", SessionManager.getInstance().getManagerType());

		// Passing no user gives a device login, reported as GCMID.
		assertEquals("0000", login(null).getResultCode());
		assertEquals("GCMID", SessionManager.getInstance().getLoginType());
	}

	/** Registers a company and a member with a photo and a card, and finds the member by search. */
	private User addMember() throws Exception {
		company("card-2");
		// jpeg writes a photo into the cache directory, and its path is passed with the member.
		member("Kim", "1001", "kim-card", jpeg(new File(app.getCacheDir(), "kim.jpg")).getPath());
		return members().get(0);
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
		assertEquals("0000", send(-252706801L, attend, 97).getResultCode());
		// Attending by the member's card moves the group from NONE to ATTENDANCE.
		assertEquals("ATTENDANCE", members().get(0).getGroup());

		// The range is set to today in yyyyMMdd form, so the attendance just sent falls inside it.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		User range = new User();
		range.setUuid(kim.getUuid());
		range.setCard(new CardNumber());
		range.getCard().setStartDate(today);
		range.getCard().setEndDate(today);
		DateTimeInfo record = (DateTimeInfo) ((List) send(-252706810L, new AttendanceSearchTask(range), 49).getAttendances()).get(0);
		assertEquals("ATTENDANCE", record.getType());
		assertEquals("CARD", record.getAuthenticationType());
		range.getCard().setStartDate("20000101");
		range.getCard().setEndDate("20000102");
		// A range with no attendances gives null, not an empty list.
		assertNull(send(-252706810L, new AttendanceSearchTask(range), 49).getAttendances());

		assertEquals("0000", send(-252706812L, new MemberDeleteTask(kim), 81).getResultCode());
		// After the delete, the search likewise returns null for the members.
		assertNull(send(-252706813L, new MemberSearchTask(app), 49).getMembers());
	}

	@Test
	public void offlineMembersAreDeletedOneByOneOrAsAList() throws Exception {
		// Mode 1 is the mode the test name calls offline; finally restores 0 so later tests are
		// not affected.
		AppConstants.mode = 1;
		try {
			List<User> saved = new ArrayList<>();
			for (String name : new String[] { "Kim", "Lee", "Park" }) {
				MemberRegisterTransaction add = new MemberRegisterTransaction(name);
				((User) add.getParam()).addVerifyOfType(15, name + "-card");
				// getParam gives back the user as saved, and each user carries exactly one card
				// verify.
				saved.add((User) send(-252706814L, add, 33).getParam());
			}
			send(-252706812L, new MemberDeleteTask(saved.get(0)), 81);
			// One delete takes a single User (Kim) and the other a one-element list (subList(1, 2)
			// is Lee), so only Park is left.
			send(-252706812L, new MemberDeleteTask(saved.subList(1, 2)), 81);
			List<User> left = new DatabaseHelper(app).loadUsers();
			assertEquals(1, left.size());
			assertEquals("Park", left.get(0).getName());
			assertEquals(1, left.get(0).getVerifies().size());
		} finally {
			AppConstants.mode = 0;
		}
	}

	@Test
	public void memberPhotoIsShownByImageLoader() throws Exception {
		ImageView view = new ImageView(app);
		// The member's memo is the source handed to ImageLoader.
		ImageLoader.getInstance().display(addMember().getMemo(), view);
		// The bitmap is set later, so the test waits until the view holds one.
		await(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null);
	}

	@Test
	public void unknownSessionComesBackExpired() throws Exception {
		SessionManager.getInstance().setSessionId("no-such-session");
		// A session id the server does not know gives -9993 on an otherwise valid search.
		assertEquals("-9993", send(-252706813L, new MemberSearchTask(app), 49).getResultCode());
	}
}
