/* Stand-in for Google Play services (not served by any registry): only what the app calls. */
package com.google.android.gms.common;

public class ConnectionResult {
}
