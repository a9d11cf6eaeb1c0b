/*
 * Drives the nearest-office map against the local server started before each test, with the
 * device's GPS location set through Robolectric's location manager shadow. The map fragment's view
 * is a TextView listing the camera, the marker and the route, so the tests compare that text. Each
 * route test waits until the text ends with the route line. It also covers the office list leading
 * back to the map, the toast shown when location is off, and GMapV2Direction decoding a short
 * polyline.
 */
package gov.jo.dvld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    /**
     * Last line of the map text once the route has been drawn; the tests wait for this ending
     * instead of a fixed time.
     */
    private static final String ROUTE = "line #ff0000 of 4 points";

    @Before
    public void startServer() throws Exception {
        App.startServer();
    }

    private static LocationManager locationManager() {
        return (LocationManager) MyApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Opens the map from the menu's button with the device at the given place. As on a device, the
     * location client connects before the map is ready.
     */
    private static Activity nearestOfficeFrom(double latitude, double longitude) throws InterruptedException {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Stamped with the current time so the simulated fix is a recent one.
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(here);
        Activity menu = App.menu("en");
        menu.findViewById(R.id.btnNearstDVLD).performClick();
        return awaitRoute(App.next(menu));
    }

    private static Activity awaitRoute(Activity map) throws InterruptedException {
        // App.idleUntil tries up to 400 times 25 ms, about ten seconds, idling the main looper
        // each time, since the route arrives over the network.
        App.idleUntil(() -> screen(map).endsWith(ROUTE));
        return map;
    }

    /** What the map shows. */
    private static String screen(Activity map) {
        return ((TextView) ((FragmentActivity) map).getSupportFragmentManager().findFragmentById(R.id.map).getView())
                .getText().toString();
    }

    @Test
    public void nearestOfficeIsMarkedWithTheRouteToIt() throws Exception {
        // The camera stays on the device's place while the marker goes to the nearest office: from
        // 31.96,35.92 that is the Amman office, from 32.5,35.8 the Irbid one.
        assertEquals("camera at 31.96,35.92 zoom 12.0\nmarker Amman Licensing Office at 31.9539,35.9106\n" + ROUTE,
                screen(nearestOfficeFrom(31.96, 35.92)));
        assertEquals("camera at 32.5,35.8 zoom 12.0\nmarker Irbid Licensing Office at 32.5556,35.85\n" + ROUTE,
                screen(nearestOfficeFrom(32.5, 35.8)));
    }

    @Test
    public void officeListOpensTheMapWithTheRouteToTheTappedOffice() throws Exception {
        Activity map = nearestOfficeFrom(29.6, 35.1);
        map.findViewById(R.id.btnAllCenters).performClick();
        Activity list = App.next(map);
        // Back from the office list must start the map again, not only finish the list.
        list.onBackPressed();
        assertEquals(MapsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        map.findViewById(R.id.btnAllCenters).performClick();
        list = App.next(map);
        ListView offices = (ListView) list.findViewById(R.id.listDvlds);
        // The office list holds four rows; row 1 is built through the adapter's own getView to
        // read its name.
        assertEquals(4, offices.getCount());
        TextView second = (TextView) offices.getAdapter().getView(1, null, offices);
        assertEquals("Irbid Licensing Office", second.getText().toString());
        // Tapping row 1 keeps the camera on the device but moves the marker and route to the
        // tapped office.
        offices.performItemClick(second, 1, 1);
        assertEquals("camera at 29.6,35.1 zoom 12.0\nmarker Irbid Licensing Office at 32.5556,35.85\n" + ROUTE,
                screen(awaitRoute(App.next(list))));
    }

    @Test
    public void locationOffShowsTheGpsError() {
        // With location disabled, opening the map shows a toast and no route is awaited.
        shadowOf(locationManager()).setLocationEnabled(false);
        Activity menu = App.menu("en");
        menu.findViewById(R.id.btnNearstDVLD).performClick();
        App.next(menu);
        assertEquals("Please turn on location services", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void directionsDecodeTheStepsEncodedPolylines() throws Exception {
        List<LatLng> points = new GMapV2Direction().getDirection(WebUtils.loadXMLFromString(
                "<DirectionsResponse><route><leg><step><polyline><points>_p~iF~ps|U_ulLnnqC_mqNvxq`@</points>"
                        + "</polyline></step></leg></route></DirectionsResponse>"));
        // One step yields three points, each an absolute position rebuilt from the running sums.
        assertEquals(3, points.size());
        assertEquals("38.5,-120.2", points.get(0).toString());
        assertEquals("40.7,-120.95", points.get(1).toString());
        assertEquals("43.252,-126.453", points.get(2).toString());
    }
}
