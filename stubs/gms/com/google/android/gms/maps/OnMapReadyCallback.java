/* Stand-in for Google Play services, whose client libraries work only through the Play services app of a device, which can't be had here: only what the app calls. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
