/* Stand-in for Google Play services, whose client libraries work only through the Play services app of a device, which can't be had here: only what the app calls. */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** A plain renderer: its view shows as text what the map was given. */
public final class GoogleMap {
    private final List<String> lines = new ArrayList<>();
    private String camera = "";
    private TextView view;

    void setView(TextView view) {
        this.view = view;
        render();
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void clear() {
        lines.clear();
        render();
    }

    public void addMarker(MarkerOptions options) {
        lines.add("marker " + options.getTitle() + " at " + options.getPosition());
        render();
    }

    public void addPolyline(PolylineOptions options) {
        lines.add("line #" + Integer.toHexString(options.getColor() & 0xffffff) + " of " + options.getPoints().size() + " points");
        render();
    }

    public void animateCamera(CameraUpdate update) {
        camera = "camera at " + update.target + " zoom " + update.zoom;
        render();
    }

    private void render() {
        if (view != null) {
            StringBuilder text = new StringBuilder(camera);
            for (String line : lines) {
                text.append('\n').append(line);
            }
            view.setText(text.toString().trim());
        }
    }
}
