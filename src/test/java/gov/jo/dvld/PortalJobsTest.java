/*
 * Runs the logged-in services against the local server started before each test: login from every
 * gated menu button and logout from the drawer, the login form's checks and a wrong password, the
 * vehicle inquiry, the complaint form, the user's requests list, and the e-permit screen for two
 * user types. Each action goes over HTTP, so the tests idle the main looper until a toast, a
 * dialog, a new screen or a view change shows the reply.
 */
package gov.jo.dvld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {

    @Before
    public void startServer() throws Exception {
        App.startServer();
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /**
     * Waits up to about ten seconds for any toast, so tests reset the toast shadow first when an
     * earlier toast could satisfy it.
     */
    private static void awaitToast() throws InterruptedException {
        App.idleUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void loginFromEachGatedButtonOpensItsScreenAndLogoutEndsTheSession() throws Exception {
        Activity menu = App.menu("en");
        int[] buttons = {R.id.btnE_Services, R.id.btnEpermit, R.id.btnMyRequest, R.id.btnCompAndSug};
        Class<?>[] screens = {EnqueryActivity.class, PermitActivity.class, MyRequestsActivity.class, ComplaintsActivity.class};
        MyApp app = MyApp.getInstance();
        for (int i = 0; i < buttons.length; i++) {
            // App.login taps the button, fills and sends the login form, and follows the screen
            // started after the reply, which must be the one tied to that button.
            assertEquals(screens[i], App.login(menu, buttons[i], "ahmad", "Pass1234").getClass());
            assertTrue(app.LoggedIn);
            assertEquals("ahmad", app.UN);
            assertEquals("1", app.UT);
            // P keeps a value prefixed {SHA-1}, not the password as typed.
            assertTrue(app.P.startsWith("{SHA-1}"));
            ((ListView) menu.findViewById(R.id.navList)).performItemClick(null, 1, 0);
            // Drawer item 1 logs out, clearing the flag and the user name, so the next button asks
            // for a login again.
            assertFalse(app.LoggedIn);
            assertEquals("", app.UN);
            assertEquals("You have logged out", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loginNeedsBothFieldsAndShowsTheServersMessageOnAWrongPassword() throws Exception {
        Activity menu = App.menu("en");
        menu.findViewById(R.id.btnEpermit).performClick();
        Activity login = App.next(menu);
        type(login, R.id.txtPass, "Pass1234");
        login.findViewById(R.id.btnLogin).performClick();
        // With the user name empty the form sets a field error and sends nothing.
        assertEquals("This field is required", ((TextView) login.findViewById(R.id.txtUserName)).getError().toString());
        // Waiting 300 ms and idling shows that no reply, and so no toast, arrives.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        type(login, R.id.txtUserName, "ahmad");
        type(login, R.id.txtPass, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        awaitToast();
        // The toast carries the server's message for a wrong password, and the login screen opens
        // nothing.
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApp.getInstance().LoggedIn);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void vehicleInquiryShowsTheVehicle() throws Exception {
        Activity enquiry = App.login(App.menu("en"), R.id.btnE_Services, "ahmad", "Pass1234");
        // Code, plate and registration number together identify the vehicle.
        type(enquiry, R.id.txtCode, "10");
        type(enquiry, R.id.txtPlate, "12345");
        type(enquiry, R.id.txtRegNum, "500001");
        enquiry.findViewById(R.id.btnEnquiry).performClick();
        App.idleUntil(() -> shadowOf(enquiry).peekNextStartedActivity() != null);
        Activity info = App.next(enquiry);
        // The info screen prefixes each value with its label and joins code and plate with a
        // hyphen.
        assertEquals("Plate number : 10-12345", text(info, R.id.txtInfoPlateNumber));
        assertEquals("Vehicle type: Toyota Corolla", text(info, R.id.txtInfoVecBrand));
        assertEquals("Licence fees: 95.45", text(info, R.id.txtInfoRegFee));
    }

    @Test
    public void vehicleInquiryNeedsItsFieldsAndShowsTheServersMessageForAnUnknownVehicle() throws Exception {
        Activity enquiry = App.login(App.menu("en"), R.id.btnE_Services, "ahmad", "Pass1234");
        // Clears the toasts left from login so awaitToast waits for the inquiry's own reply.
        ShadowToast.reset();
        type(enquiry, R.id.txtCode, "10");
        enquiry.findViewById(R.id.btnEnquiry).performClick();
        // One tap flags both empty fields, so the checks do not stop at the first missing one.
        assertEquals("This field is required", ((TextView) enquiry.findViewById(R.id.txtPlate)).getError().toString());
        assertEquals("This field is required", ((TextView) enquiry.findViewById(R.id.txtRegNum)).getError().toString());
        // No vehicle matches plate 99999, so the server's message is toasted and no info screen
        // opens.
        type(enquiry, R.id.txtPlate, "99999");
        type(enquiry, R.id.txtRegNum, "500001");
        enquiry.findViewById(R.id.btnEnquiry).performClick();
        awaitToast();
        assertEquals("No vehicle matches these numbers", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(enquiry).getNextStartedActivity());
    }

    @Test
    public void complaintIsSentAndTheFormCleared() throws Exception {
        Activity form = App.login(App.menu("en"), R.id.btnCompAndSug, "ahmad", "Pass1234");
        Spinner types = (Spinner) form.findViewById(R.id.spinCompType);
        // Position 1 of the types is Suggestion; after sending, the spinner must be back at 0.
        assertEquals("Suggestion", types.getItemAtPosition(1).toString());
        types.setSelection(1);
        form.findViewById(R.id.btnSaveCompl).performClick();
        // With the details still empty, the tap stops at a field error and nothing is sent.
        assertEquals("This field is required", ((TextView) form.findViewById(R.id.txtDetails)).getError().toString());
        type(form, R.id.txtSubject, "Queues");
        type(form, R.id.txtDetails, "More windows at noon, please");
        form.findViewById(R.id.btnSaveCompl).performClick();
        // Success shows an alert whose message starts with the number given to the complaint, and
        // the form is emptied.
        App.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Received with number "));
        assertEquals("", text(form, R.id.txtSubject));
        assertEquals("", text(form, R.id.txtDetails));
        assertEquals(0, types.getSelectedItemPosition());
    }

    @Test
    public void myRequestsListsTheUsersRequests() throws Exception {
        Activity requests = App.login(App.menu("en"), R.id.btnMyRequest, "ahmad", "Pass1234");
        ListView list = (ListView) requests.findViewById(R.id.listRequests);
        // The list fills after the reply arrives; it waits for the user's two requests.
        App.idleUntil(() -> list.getCount() == 2);
        // Row 0, built through the adapter, shows the request's number, date, type and status.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2024-000123", ((TextView) row.findViewById(R.id.txtReqNo)).getText().toString());
        assertEquals("2024-03-10", ((TextView) row.findViewById(R.id.txtReqDate)).getText().toString());
        assertEquals("Licence renewal", ((TextView) row.findViewById(R.id.txtReqType)).getText().toString());
        assertEquals("Completed", ((TextView) row.findViewById(R.id.txtReqStatus)).getText().toString());
    }

    /** Searches the permit of the vehicle at the given place of the spinner. */
    private static Activity searchPermit(Activity permit, int position) throws InterruptedException {
        ((Spinner) permit.findViewById(R.id.spinRegister)).setSelection(position);
        permit.findViewById(R.id.btnSearchPermit).performClick();
        // The search starts a result screen once its reply arrives.
        App.idleUntil(() -> shadowOf(permit).peekNextStartedActivity() != null);
        Activity found = App.next(permit);
        // An extra idle runs work posted while the result screen was created, before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }

    @Test
    public void ePermitShowsThePersonalPartTheValidVehiclesAndTheirPermits() throws Exception {
        Activity permit = App.login(App.menu("en"), R.id.btnEpermit, "ahmad", "Pass1234");
        View personal = permit.findViewById(R.id.linerViewPermit);
        View vehicles = permit.findViewById(R.id.linerViewVehicle);
        // Both the personal part and the vehicles part become visible once their replies arrive.
        App.idleUntil(() -> personal.getVisibility() == View.VISIBLE && vehicles.getVisibility() == View.VISIBLE);
        assertEquals("Owner name: Ahmad Ali Hasan Khalil", text(permit, R.id.txtPermitOwnerP));
        Spinner spinner = (Spinner) permit.findViewById(R.id.spinRegister);
        // The spinner lists the user's two valid vehicles, each as code and plate joined by a
        // hyphen.
        assertEquals(2, spinner.getCount());
        assertEquals("10-12345", spinner.getItemAtPosition(0));
        assertEquals("10-24680", spinner.getItemAtPosition(1));

        Activity current = searchPermit(permit, 0);
        assertEquals("Expiry date : 2099-12-31", text(current, R.id.permitExDateV));
        // A permit still in force keeps the expired notice hidden, while one past its expiry date
        // shows it.
        assertEquals(View.GONE, current.findViewById(R.id.txtExpiredPermit).getVisibility());
        Activity expired = searchPermit(permit, 1);
        assertEquals("Expiry date : 2020-12-31", text(expired, R.id.permitExDateV));
        assertEquals(View.VISIBLE, expired.findViewById(R.id.txtExpiredPermit).getVisibility());
    }

    @Test
    public void ePermitHidesThePersonalPartForOtherUserTypesAndTellsWhenAVehicleHasNoPermit() throws Exception {
        // Logs in as a second account of another user type.
        Activity permit = App.login(App.menu("en"), R.id.btnEpermit, "sara", "Sara5678");
        View vehicles = permit.findViewById(R.id.linerViewVehicle);
        App.idleUntil(() -> vehicles.getVisibility() == View.VISIBLE);
        // For this user type the personal part stays hidden while the vehicles still show.
        assertEquals(View.GONE, permit.findViewById(R.id.linerViewPermit).getVisibility());
        Spinner spinner = (Spinner) permit.findViewById(R.id.spinRegister);
        assertEquals("13-22222", spinner.getItemAtPosition(1));
        // Reset so the awaited toast is the search's own reply.
        ShadowToast.reset();
        spinner.setSelection(1);
        permit.findViewById(R.id.btnSearchPermit).performClick();
        awaitToast();
        assertEquals("No data for this vehicle", ShadowToast.getTextOfLatestToast());
        // A vehicle with no permit gets only a toast and no permit screen.
        assertNull(shadowOf(permit).getNextStartedActivity());
    }
}
