/*
 * Turns a directions reply, parsed as an XML DOM, into one ordered list of map points.
 * getDirection walks the step elements in document order and appends the decoded points of each
 * step's polyline. decodePoly reads the compact polyline text, where each point is stored as a
 * latitude and longitude difference from the point before it.
 */
package gov.jo.dvld;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GMapV2Direction {

    /** The route's points, in order: each step's encoded polyline decoded. */
    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> points = new ArrayList<>();
        NodeList steps = doc.getElementsByTagName("step");
        for (int i = 0; i < steps.getLength(); i++) {
            // Takes the first polyline of each step and its first points child; a step lacking
            // either throws NullPointerException.
            Element polyline = (Element) ((Element) steps.item(i)).getElementsByTagName("polyline").item(0);
            points.addAll(decodePoly(polyline.getElementsByTagName("points").item(0).getTextContent()));
        }
        return points;
    }

    private ArrayList<LatLng> decodePoly(String encoded) {
        ArrayList<LatLng> poly = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character minus 63 holds five data bits and a continue flag (0x20);
                    // chunks arrive lowest bits first.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit marks a negative value: 'A' gives b 2, result 2, value 1, while
                // 'B' gives b 3, result 3, value ~1 = -2.
                value[k] = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            }
            // Running sums turn the differences into absolute values in units of 1e-5 degrees, so
            // a sum of 1 becomes 0.00001.
            lat += value[0];
            lng += value[1];
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }
}
