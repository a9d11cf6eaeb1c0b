package gov.jo.dvld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {

    @Before
    public void startServer() throws Exception {
        App.startServer();
    }

    @Test
    public void vehicleInquiryShowsTheVehicle() throws Exception {
        Activity enquiry = App.login(App.menu("en"), R.id.btnE_Services, "ahmad", "Pass1234");
        ((TextView) enquiry.findViewById(R.id.txtCode)).setText("10");
        ((TextView) enquiry.findViewById(R.id.txtPlate)).setText("12345");
        ((TextView) enquiry.findViewById(R.id.txtRegNum)).setText("500001");
        enquiry.findViewById(R.id.btnEnquiry).performClick();
        App.idleUntil(() -> shadowOf(enquiry).peekNextStartedActivity() != null);
        Activity info = App.next(enquiry);
        assertEquals("Licence fees: 95.45", ((TextView) info.findViewById(R.id.txtInfoRegFee)).getText().toString());
        assertEquals("Plate number : 10-12345", ((TextView) info.findViewById(R.id.txtInfoPlateNumber)).getText().toString());
    }
}
