/*
 * Opens the manager and enrollment screens with the Intent their tiles build, fills their forms,
 * taps cards and takes photos through ScreenTestSupport, then reads the stub server's state back
 * with send to check what was saved. setUp starts the app so the menu tiles exist, stores the
 * SCHOOL group type and makes spinners report their selection after layout; tearDown clears that
 * property again. The company's own manager is at index 0 of the server's manager list, and
 * managers added later follow it.
 */
package com.alnedor.tappcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import com.alnedor.account.CompanyInfo;
import com.alnedor.account.LicenseState;
import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.ManagerSearchTransaction;
import com.alnedor.account.SessionManager;
import com.alnedor.model.ManagerUser;
import com.alnedor.model.User;
import com.alnedor.model.Verify;
import com.alnedor.support.UserRowHolder;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.StringResources;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The manager and enrollment screens, started as their tiles start them, against the stub server. */
public class ManagerScreensTest extends ScreenTestSupport {
	/**
	 * The stored form of the VISA card number, compared with saved verifies and with the value a
	 * screen picks up from a tap.
	 */
	private static final String CARD = card(VISA);

	@Before
	public void setUp() throws Exception {
		// the main screen's start; spinners tell their listener after layout, as on a device
		startApp();
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// The enrollment sends this group type as the company type, as the first test's server
		// check shows.
		LoginPreferences.getInstance().setGroupType("SCHOOL");
	}

	@After
	public void tearDown() {
		// Cleared so the property does not reach tests in other classes run in the same JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** The Intent the main screen's tile with this code builds (MetroItemClickListener). */
	private <T extends Activity> ActivityController<T> open(Class<T> screen, int code) {
		// Looks the tile up among the group-manage items by code and passes a copy of it under the
		// "MetroObject" extra, as a tile click would.
		for (Object tile : MenuManager.getInstance().getItems(MenuType.TYPE_GROUP_MANAGE)) {
			if (((MetroObject) tile).getCode() == code) {
				return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("MetroObject", ((MetroObject) tile).copy())).setup();
			}
		}
		throw new AssertionError("no tile " + code);
	}

	/** Taps the form's save button and waits for the screen's toast of the server's answer. */
	private void save(View button) throws InterruptedException {
		// Reset first so the wait below passes only on the toast of this save.
		ShadowToast.reset();
		button.performClick();
		await(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(app.getString(R.string.msg_0000), ShadowToast.getTextOfLatestToast());
	}

	private List<ManagerUser> managers() throws InterruptedException {
		Object found = send(-252706782L, new ManagerSearchTransaction(app), 49).getManagers();
		// The server's answer may hold no list; an empty list lets a cleared company count as zero
		// managers.
		return found == null ? new ArrayList<ManagerUser>() : (List<ManagerUser>) found;
	}

	private ManagerManagementActivity list() throws InterruptedException {
		ManagerManagementActivity screen = open(ManagerManagementActivity.class, 0xA6000000).get();
		// The list adapter is set once the server's manager list has arrived.
		await(() -> screen.listAdapter != null);
		return screen;
	}

	private static UserRowHolder row(ManagerManagementActivity screen, int position) {
		// Each call builds a fresh row view, with none to reuse, and returns the UserRowHolder
		// kept in its tag.
		return (UserRowHolder) screen.listAdapter.getView(position, null, screen.listView).getTag();
	}

	/** Opens the action bar's drop-down menu and picks the entry with this id. */
	private void menu(ManagerManagementActivity screen, long id) throws InterruptedException {
		menuButton(screen).performClick();
		// The content view turns visible while the drop-down is open and gone once a choice has
		// closed it.
		await(() -> screen.contentView.getVisibility() == View.VISIBLE);
		ListView menu = screen.contentListView;
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			// Entries are matched by item id, not position, so the order of the menu does not
			// matter here.
			if (menu.getAdapter().getItemId(i) == id) {
				menu.performItemClick(null, i, id);
			}
		}
		await(() -> screen.contentView.getVisibility() == View.GONE);
	}

	@Test
	public void firstUseEnrollsTheCompanyWithItsFirstManager() throws Exception {
		ActivityController<FranciseEnrollmentActivity> controller = open(FranciseEnrollmentActivity.class, 0xA4000000);
		FranciseEnrollmentActivity screen = controller.get();
		// With no company on the server yet, the screen loads into the FIRST state and shows the
		// add title.
		await(() -> screen.enrollmentType == LicenseState.FIRST);
		assertEquals(StringResources.getAddFranchiseMenu(app), text(screen.titleView));
		type(screen.inputFields[0], "Hill School");
		type(screen.inputFields[1], "2024-01");
		type(screen.inputFields[2], "1 Hill Road");
		// Submitting without a read card shows the no-verify toast.
		screen.submitButton.performClick();
		assertEquals(StringResources.getVerifyNoData(app), ShadowToast.getTextOfLatestToast());

		// The first option field starts the card read; the VISA tap then becomes the selected
		// verify.
		screen.optionFields[0].performClick();
		idle();
		tap(controller, VISA);
		await(() -> screen.selectedVerify != null);
		screen.submitButton.performClick();
		await(screen::isFinishing);

		// The new company starts on trial, with the form's values and SCHOOL as its type, and its
		// first manager is a supervisor holding the card.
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
		// While on trial the screen keeps the add title and leaves the fields empty.
		FranciseEnrollmentActivity trial = open(FranciseEnrollmentActivity.class, 0xA4000000).get();
		await(() -> trial.enrollmentType == LicenseState.TRIAL);
		assertEquals(StringResources.getAddFranchiseMenu(app), text(trial.titleView));
		assertEquals("", text(trial.inputFields[0]));

		// With the status changed to GENUINE the screen loads the company into its fields and
		// offers an update; a null progress dialog marks the loading as done.
		server.setCompanyStatus(SessionManager.getInstance().getSessionId(), "GENUINE");
		FranciseEnrollmentActivity genuine = open(FranciseEnrollmentActivity.class, 0xA4000000).get();
		await(() -> genuine.enrollmentType == LicenseState.GENUINE && genuine.progressDialog == null);
		assertEquals(StringResources.getUpdateFranchiseMenu(app), text(genuine.titleView));
		assertEquals("Hill School", text(genuine.inputFields[0]));
		type(genuine.inputFields[0], "Hill Academy");
		genuine.submitButton.performClick();
		await(genuine::isFinishing);
		// The update changes the name and leaves the status GENUINE.
		CompanyInfo company = send(-252706798L, new CompanyInfo(app), 49);
		assertEquals("Hill Academy", company.getName());
		assertEquals(LicenseState.GENUINE, company.getStatus());
	}

	@Test
	public void licenceStateFollowsStatusAndResultCodesAndChoosesRegisterOrUpdate() throws Exception {
		FranciseEnrollmentActivity screen = open(FranciseEnrollmentActivity.class, 0xA4000000).get();
		await(() -> screen.enrollmentType == LicenseState.FIRST);
		String company = ",\"CompanyName\":\"Hill\",\"CompanyType\":\"SCHOOL\",\"CompanyNumber\":\"1\",\"CompanyAddress\":\"Road\"";
		// Each case is the rest of a reply after its ResultCode's opening quote, paired with the
		// state it should give: "-9922" completes {"ResultCode":"-9922"} and gives TRIAL, while an
		// unknown status OTHER gives FIRST.
		String[][] cases = { { "0000\",\"CompanyStatus\":\"SUSPENSION\"" + company, "SUSPENSION" }, { "-9922\"", "TRIAL" },
				{ "0000\",\"CompanyStatus\":\"NONE\"" + company, "NONE" }, { "-9911\"", "FIRST" },
				{ "0000\",\"CompanyStatus\":\"TRIAL\"" + company, "TRIAL" }, { "-9923\"", "FIRST" },
				{ "0000\",\"CompanyStatus\":\"OTHER\"" + company, "FIRST" } };
		for (String[] reply : cases) {
			CompanyInfo info = new CompanyInfo(app);
			info.setHandler(screen.handler);
			// The reply goes straight into onResult with the screen's handler, as if the server
			// had answered, and idle delivers the handler's message.
			info.onResult(true, 0, "{\"ResultCode\":\"" + reply[0] + "}", info);
			idle();
			assertEquals(reply[0], reply[1], screen.enrollmentType.name());
			// isFirstOrTrial holds for the FIRST and TRIAL states only; each assertion's message
			// is its reply.
			assertEquals(reply[0], reply[1].matches("FIRST|TRIAL"), screen.isFirstOrTrial());
		}
		// the re-login's reply after an expired session: a server error counts as TRIAL
		ManagerAuthenticationRequest login = new ManagerAuthenticationRequest();
		login.setHandler(screen.handler);
		login.onResult(true, 0, "{\"ResultCode\":\"-9922\"}", login);
		idle();
		assertEquals(LicenseState.TRIAL, screen.enrollmentType);
	}

	@Test
	public void managerListShowsServerManagersWithBadgeAndPhotoAndRefreshesOnPull() throws Exception {
		company("head-card");
		manager("Lee", null, jpeg(new File(app.getCacheDir(), "lee.jpg")).getPath());
		ManagerManagementActivity screen = list();
		assertEquals(2, screen.listAdapter.getCount());
		UserRowHolder head = row(screen, 0), lee = row(screen, 1);
		// Only the company's first manager, the supervisor, shows the status icon; Lee's row shows
		// his name and his login id lee below it.
		assertEquals(View.VISIBLE, head.statusIcon.getVisibility());
		assertEquals(View.GONE, lee.statusIcon.getVisibility());
		assertEquals("Lee", text(lee.nameText));
		assertEquals("lee", text(lee.detailText));
		// Lee's photo is loaded from its URL in the background, so the wait ends once a bitmap is
		// set.
		await(() -> lee.avatar.getDrawable() instanceof BitmapDrawable);

		manager("Park", null, null);
		// A pull refreshes from the server, picking up Park, and the refresh indicator must then
		// stop.
		pull(screen.pullToRefreshView);
		await(() -> screen.listAdapter.getCount() == 3 && !screen.pullToRefreshView.isRefreshing());
	}

	@Test
	public void managerIsAddedWithCardAndPhotoAndThenLogsInByIdOrCard() throws Exception {
		company("head-card");
		ActivityController<AddManagerActivity> controller = open(AddManagerActivity.class, 0xA5000000);
		AddManagerActivity screen = controller.get();
		type(screen.nameFields[0], "Lee");
		type(screen.phoneFields[0], "01012345678");
		type(screen.emailFields[0], "lee");
		type(screen.emailFields[1], "secret");
		// The first option button starts the card read; the tapped card's stored form becomes the
		// selected verify.
		screen.optionButtons[0].performClick();
		idle();
		tap(controller, VISA);
		await(() -> screen.selectedVerify != null);
		assertEquals(CARD, screen.selectedVerify.getValue());

		screen.busy = false;
		takePhoto(screen, screen.optionButtons[2]);

		save(screen.footerButton);
		ManagerUser lee = managers().get(1);
		assertEquals(Arrays.asList("Lee", "01012345678", "lee"), Arrays.asList(lee.getName(), lee.getPhoneNumber(), lee.getTag()));
		// The photo is uploaded with the manager: his memo holds a URL under the stub server's
		// /photo/ path.
		assertTrue(lee.getMemo().startsWith(server.getUrl() + "/photo/"));

		User byId = new User();
		byId.setTag("lee");
		byId.setEncodedValueFromText("secret");
		// The new manager can log in by id and password and by card; the session then carries his
		// name and, for the card, the CARD login type.
		assertEquals("0000", login(byId).getResultCode());
		assertEquals("Lee", SessionManager.getInstance().getManagerName());
		User byCard = new User();
		byCard.addVerifyOfType(15, CARD);
		assertEquals("0000", login(byCard).getResultCode());
		assertEquals("CARD", SessionManager.getInstance().getLoginType());
		assertEquals("Lee", SessionManager.getInstance().getManagerName());
	}

	@Test
	public void managerIsEditedFromTheListsEditButtonWithANewPhotoKeptThroughARotationAndACancelledRetake() throws Exception {
		company("head-card");
		manager("Lee", null, jpeg(new File(app.getCacheDir(), "lee.jpg")).getPath());
		ManagerManagementActivity list = list();
		// Button 1 of a row edits that manager after confirmation; the edit screen is built from
		// the started intent.
		row(list, 1).buttonRow.getChildAt(1).performClick();
		confirm();
		Intent edit = shadowOf(list).getNextStartedActivity();
		ActivityController<AddManagerActivity> controller = Robolectric.buildActivity(AddManagerActivity.class, edit).setup();
		// The three-argument takePhoto is given the controller and returns the screen to keep
		// using, which the rest of the test works on.
		AddManagerActivity screen = (AddManagerActivity) takePhoto(controller.get(), controller.get().optionButtons[2], controller);
		// A retake cancelled at the camera keeps the photo already taken, as the final photo check
		// shows.
		screen.optionButtons[2].performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		idle();
		// Opened for an existing manager, the screen shows the update title with his name and
		// login id filled in.
		assertEquals(StringResources.getUpdateManagerMenu(app), text(screen.titleView));
		assertEquals(Arrays.asList("Lee", "lee"), Arrays.asList(text(screen.nameFields[0]), text(screen.emailFields[0])));
		type(screen.nameFields[0], "Lee Jun");
		type(screen.phoneFields[0], "0109876");
		save(screen.footerButton);
		ManagerUser lee = managers().get(1);
		assertEquals(Arrays.asList("Lee Jun", "0109876", "lee"), Arrays.asList(lee.getName(), lee.getPhoneNumber(), lee.getTag()));
		assertCroppedPhoto(lee.getMemo());
	}

	@Test
	public void managersAreDeletedByRowByCheckAndByClear() throws Exception {
		company("head-card");
		for (String name : new String[] { "Lee", "Park", "Choi", "Jung" }) {
			manager(name, "secret", null);
		}
		User park = new User();
		park.setTag("park");
		park.setEncodedValueFromText("secret");
		login(park);
		ManagerManagementActivity screen = list();
		// Button 0 of Lee's row deletes him after confirmation, leaving four managers.
		row(screen, 1).buttonRow.getChildAt(0).performClick();
		confirm();
		await(() -> screen.listAdapter.getCount() == 4);

		// the supervisor's and the logged-in Park's rows show no check area: tapping them ticks nothing
		for (int position = 1; position <= 3; position++) {
			screen.listView.performItemClick(null, position, 0);
		}
		List<ManagerUser> checked = screen.listAdapter.getCheckedItems();
		assertEquals(1, checked.size());
		assertEquals("Choi", checked.get(0).getName());
		// Jung is checked too, so deleting the checked managers leaves the company's first
		// manager, who has no name, and Park.
		screen.listView.performItemClick(null, 4, 0);
		menu(screen, 0xF2000000);
		confirm();
		await(() -> screen.listAdapter.getCount() == 2);
		List<ManagerUser> left = managers();
		assertEquals(Arrays.asList(null, "Park"), Arrays.asList(left.get(0).getName(), left.get(1).getName()));

		// Clearing removes every manager, even the supervisor and the logged-in Park.
		menu(screen, 0xF3000000);
		confirm();
		await(() -> screen.listAdapter.getCount() == 0);
		assertEquals(0, managers().size());
	}
}
