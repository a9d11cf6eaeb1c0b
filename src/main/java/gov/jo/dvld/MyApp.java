/*
 * Application-wide singleton that holds the Volley request queue, the login fields, the parsed
 * center list and the chosen language. At startup it reads the language from the "AppSettings"
 * preferences and applies it as the locale.
 */
package gov.jo.dvld;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Locale;

public class MyApp extends MultiDexApplication {
    final String PREFS_NAME = "AppSettings";

    private RequestQueue mRequestQueue;
    public String language;
    public boolean LoggedIn;
    public String UN;
    public String P;
    public String UT;
    /**
     * Starts empty in onCreate and is replaced when MapsActivity parses the center asset.
     */
    public ArrayList<DvldCenter> dvlist;

    /**
     * A singleton instance of the application class for easy access in other places
     */
    private static MyApp sInstance;

    @Override
    public void onCreate() {
        super.onCreate();

        language = GetSettings(MainActivity.langSettingsName);
        Log.e("A.A",language+" lng");
        dvlist = new ArrayList<>();
        LocaleUtils.setLocale(new Locale(language));
        // Pushes the chosen locale into the current resource configuration so strings load in that
        // language from the start.
        LocaleUtils.updateConfig(this, getBaseContext().getResources().getConfiguration());

        // initialize the singleton
        mRequestQueue = Volley.newRequestQueue(this);
        // Assigned after the queue is created, so callers of getInstance always find a queue; it
        // is null until onCreate runs.
        sInstance = this;
        LoggedIn = false;
        UT = "";
        UN = "";
        P = "";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change goes through the same LocaleUtils.updateConfig call used at
        // startup.
        LocaleUtils.updateConfig(this, newConfig);
    }
    public String GetSettings(String key) {
        SharedPreferences settings = getSharedPreferences( PREFS_NAME , MODE_PRIVATE );
        // Keys that were never saved return the empty default.
        return settings.getString(key, "");
    }
    public void SetSettings(String key,String value) {
        SharedPreferences settings = getSharedPreferences( PREFS_NAME , MODE_PRIVATE );
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }
    /**
     * @return MyApp singleton instance
     */
    public static synchronized MyApp getInstance() {
        return sInstance;
    }

    /**
     * @return The Volley Request queue created in onCreate
     */
    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

}
