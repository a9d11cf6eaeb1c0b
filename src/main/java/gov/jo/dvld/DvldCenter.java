/*
 * Holds a center's name and coordinates, both as a LatLng and as a Location built from the same
 * latitude and longitude.
 */
package gov.jo.dvld;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class DvldCenter {
    public LatLng latLng;
    public String name;
    public Location location;

    DvldCenter(String title, LatLng point) {
        latLng = point;
        name = title;
        location = new Location("");
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);

    }
}
