/*
 * Shows a map with a marker on one DVLD center and a red driving route to it from the device's
 * last known location. The target comes from the launching intent's "ll" and "name" extras. When
 * "ll" is absent, getNearest picks it from the centers that onCreate parses out of a
 * language-specific asset file. Drawing happens in onConnected, which needs both the map from
 * onMapReady and a connected location client, and is reached from whichever of the two arrives
 * second. The isLoaded flag stops redrawing once a route is on the map; onPause clears it when it
 * disconnects. getDirections fetches the route through the shared Volley queue and draws it in the
 * response callback.
 */
package gov.jo.dvld;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class MapsActivity extends BaseFragmentActivity implements OnMapReadyCallback ,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        GpsStatus.Listener{

    /**
     * Null until onMapReady delivers the map; onConnected checks it before drawing anything.
     */
    private GoogleMap mMap;
    /**
     * Built in onCreate, connected in onResume, disconnected in onPause and reconnected on every
     * GPS status event.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Filled only on the asset path, when no "ll" extra was given; it stays null if parsing fails.
     */
    List<DvldCenter> dvList;
    /**
     * Target position from the launching intent; null selects the nearest-center path in
     * onConnected.
     */
    LatLng ll;
    String dvldName ;
    /**
     * Set true only after a route polyline has been added; while true, onConnected neither clears
     * nor redraws the map.
     */
    boolean isLoaded = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so mMap may still be null when the location
        // client first connects.
        mapFragment.getMapAsync(this);

        mGoogleApiClient = new GoogleApiClient.Builder( this )
                .addConnectionCallbacks( this )
                .addOnConnectionFailedListener( this )
                .addApi( LocationServices.API )
                .build();

        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Registering can throw SecurityException without location permission; the failure is
            // only logged and the screen goes on without GPS status callbacks.
            locationManager.addGpsStatusListener(this);
        }
        catch(SecurityException exc){
            Log.e("A.A","maps second security exc "+exc.getMessage());
        }
        // Warns only when both the GPS and network providers are off; the map and the rest of the
        // setup still proceed.
        if(!(locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)))
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.gps_error), Toast.LENGTH_LONG).show();
        Intent intent = getIntent();
         ll =  intent.getParcelableExtra("ll");
         dvldName = intent.getStringExtra("name");
        Button  btnAllCenters = (Button) findViewById(R.id.btnAllCenters);
        btnAllCenters.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),CentersActivity.class);
                startActivity(intent);
                // Finishing removes this map screen, so going back from the centers list does not
                // return here.
                finish();
            }
        });


        // The center list is read only when no target was passed in; the parsed list is also
        // published on MyApp.dvlist.
        if(ll == null) {
            ArrayList<DvldCenter> dvL = new ArrayList<>();
            try {
                AssetManager am = getAssets();
                // The asset name is "data" plus the R.string.lang resource plus ".txt", so each
                // language reads its own file.
                BufferedReader r = new BufferedReader(new InputStreamReader(am.open("data" + getString(R.string.lang) + ".txt")));
                String line = "";
                String xml = "";
                // The loop starts with an empty line so the first pass appends nothing. Every line
                // read is trimmed and joined without separators, so indentation between elements
                // on separate lines does not turn into text nodes. A null from readLine ends the
                // loop.
                while (line != null) {
                    xml += line.trim();
                    line = r.readLine();
                }
                r.close();
                Document x = WebUtils.loadXMLFromString(xml);
                // Each child of the root element is one center, read by position: child 0 is the
                // name and child 4 a comma-separated coordinate pair.
                NodeList nl = x.getFirstChild().getChildNodes();
                for (int i = 0; i < nl.getLength(); i++) {
                    NodeList s = nl.item(i).getChildNodes();
                    String name = s.item(0).getTextContent();
                    String[] locA = s.item(4).getTextContent().split(",");
                    // The pair is stored longitude first. For "35.9,31.95", locA[1] gives latitude
                    // 31.95 and locA[0] gives longitude 35.9.
                    LatLng loc = new LatLng(Double.parseDouble(locA[1]), Double.parseDouble(locA[0]));
                    DvldCenter dvld = new DvldCenter(name, loc);
                    dvL.add(dvld);
                }
                dvList = dvL;
                MyApp.getInstance().dvlist = dvL;
            } catch (Exception exc) {
                // Any read or parse failure is only logged; dvList keeps its previous value, and
                // getNearest returns null while it is null.
                Log.e("A.A", "mpas activity exc :" + exc.getMessage());
            }
        }
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Here the my-location layer is enabled.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
         try {
             // Without location permission this throws SecurityException; the map is still used,
             // just without the my-location layer.
             mMap.setMyLocationEnabled(true);
         }
        catch(SecurityException exc){
            Log.e("A.A","maps first security exc "+exc.getMessage());
        }
        // If the client connected before the map was ready, that onConnected call skipped drawing
        // because mMap was null, so drawing starts here instead.
        if (mGoogleApiClient.isConnected())
            onConnected(null);
    }

    /**
     * Scans every center linearly, seeded with the first one, and keeps the smallest straight-line
     * distance in meters from loc. The strict comparison keeps the earlier center on a tie. An
     * empty or null list, or any other exception, yields null.
     */
    public DvldCenter getNearest(Location loc){
        DvldCenter center = null;
        try {
             center = dvList.get(0);
            double nDistance = loc.distanceTo(dvList.get(0).location);
            for (int i = 0; i < dvList.size(); i++) {
                double distance = loc.distanceTo(dvList.get(i).location);
                if (distance < nDistance) {
                    nDistance = distance;
                    center = dvList.get(i);
                }
            }

        }
        catch(Exception e){
            Log.e("A.A"," exc : "+e.getMessage());
            center = null;
        }
        return center;
    }
    @Override
    public void onConnected(Bundle bundle) {
        // Called both by the client connection and by onMapReady; the guard limits drawing to once
        // per connection cycle and only once the map exists.
        if(!isLoaded && mMap != null) {
            try {
                // Clearing first removes a marker left by an earlier attempt whose route never
                // arrived, so markers do not stack up.
                mMap.clear();
                Location l = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                // getLastLocation can return null, for instance before any fix; then nothing is
                // drawn until a later onConnected, such as after the reconnect triggered by a GPS
                // status change.
                if (l != null) {
                    LatLng myLoc = new LatLng(l.getLatitude(), l.getLongitude());

                    if (ll == null) {

                        DvldCenter dv = getNearest(l);
                        mMap.addMarker(new MarkerOptions().position(dv.latLng).title(dv.name).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon)));
                        // The camera centers on the user's position at zoom 12, not on the center,
                        // in both branches.
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLoc, 12));
                        getDirections(myLoc, dv.latLng);
                    } else {
                        mMap.addMarker(new MarkerOptions().position(ll).title(dvldName).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon)));
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLoc, 12));
                        getDirections(myLoc, ll);
                    }
                }
            } catch (SecurityException e) {
                Log.e("Maps", "secuti.");
            }
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i("Maps", "Location services suspended. Please reconnect.");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i("Maps", "Location services Failed!.");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the disconnect in onPause, so each return to the screen produces a fresh
        // onConnected.
        mGoogleApiClient.connect();
    }
    @Override
    protected void onPause() {
        super.onPause();
        if ( mGoogleApiClient.isConnected() ) {
            mGoogleApiClient.disconnect();
            // Clearing the flag lets the next connection redraw the route from the then-current
            // last location; it is cleared only if the client was connected.
            this.isLoaded = false;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) this.getSystemService(Context.LOCATION_SERVICE)).removeGpsStatusListener(this);
    }
    /**
     * Builds a Directions API XML request from l1 to l2 in driving mode with metric units and
     * queues it on the app-wide Volley queue. On a response it draws the returned path as a
     * 3-pixel red polyline. Coordinates go into the query as plain double text, for example
     * origin=31.95,35.9.
     */
    void getDirections(LatLng l1,LatLng l2){
        try {
            String url = "http://maps.googleapis.com/maps/api/directions/xml?" +
                    "origin=" + l1.latitude + "," + l1.longitude +
                    "&destination=" + l2.latitude + "," + l2.longitude +
                    "&sensor=false&units=metric&mode=driving";
            final GMapV2Direction md = new GMapV2Direction();
            try {
                UTF8StringRequest request = new UTF8StringRequest(StringRequest.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Document d = WebUtils.loadXMLFromString(response);
                                    // md.getDirection turns the response document into an ordered
                                    // list of points, which the polyline joins in that order.
                                    ArrayList<LatLng> directionPoint = md.getDirection(d);
                                    PolylineOptions rectLine = new PolylineOptions().width(3).color(
                                            Color.RED);
                                    for (int i = 0; i < directionPoint.size(); i++) {
                                        rectLine.add(directionPoint.get(i));
                                    }
                                    mMap.addPolyline(rectLine);
                                    // Set only here, so a response that fails to parse or a
                                    // network error leaves the map eligible for a redraw on the
                                    // next connection.
                                    isLoaded = true;
                                } catch (Exception exc) {
                                    // Parse or drawing failures show the general error, while
                                    // transport failures go to the error listener below and show
                                    // the no-internet message.
                                    WebUtils.showGeneralError();
                                    Log.e("A.A requsts -> io", " exc : " + exc.getMessage());
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                WebUtils.showNoInternet();
                                Log.e("A.A error", " err : " + error.getMessage());
                            }
                        });
                MyApp.getInstance().getRequestQueue().add(request);
            } catch (Exception e) {
                Log.e("A.A error", " err : " + e.getMessage());
            }
        }
        catch(Exception exc){
            Log.e("A.A","mpas activity exc :"+exc.getMessage());
        }
    }

    @Override
    public void onGpsStatusChanged(int event) {
        // Every GPS status event forces a reconnect and therefore another onConnected. If no route
        // has been drawn yet, this retries with a possibly newer last location.
        mGoogleApiClient.reconnect();
    }
}
