/*
 * Signs the user in and then forwards to the screen that asked for login. The entered password is
 * hashed with sha1 and sent with the user name in a GET request; on a "valid" of "true" in the XML
 * reply, the session fields on MyApp are set and the "nav" extra from the starting intent picks
 * the next screen. The complaint and inquiry screens read these session fields to build their own
 * requests, so they are set before navigating.
 */
package gov.jo.dvld;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.security.NoSuchAlgorithmException;

import org.w3c.dom.Document;

public class LoginActivity extends BaseActivity {

    Validartor V;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The validator takes the application context from the singleton rather than this
        // activity.
        V = new Validartor(MyApp.getInstance().getApplicationContext());
        findViewById(R.id.txtUserName).setOnFocusChangeListener(this);
        findViewById(R.id.txtPass).setOnFocusChangeListener(this);

        Button btnLogin = (Button) findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Looked up inside the click and held as final so the response listener can
                    // read them later.
                    final EditText txtUser = (EditText) findViewById(R.id.txtUserName);
                    final EditText txtPassword = (EditText) findViewById(R.id.txtPass);
                    // Non-short-circuit & checks both fields on every tap.
                    if (V.vRequired(txtUser) & V.vRequired(txtPassword)) {

                        String url = WebUtils.GetLink(WebUtils.Login);
                        // The password never goes into the URL as typed; only its sha1 output is
                        // appended, while the user name goes in unencoded.
                        url += WebUtils.pUserName + txtUser.getText().toString() + WebUtils.pPass
                                + WebUtils.sha1(txtPassword.getText().toString());

                        UTF8StringRequest request = new UTF8StringRequest(Request.Method.GET, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {


                                        try {
                                            Document x = WebUtils.loadXMLFromString(response);
                                            String isValid = WebUtils.getNodeContent(x, "valid");
                                            String msg = WebUtils.getNodeContent(x, "message");
                                            // Null-safe comparison: a null validity value is
                                            // treated as a failed login.
                                            if ("true".equals(isValid)) {
                                                if (msg != null) {
                                                    WebUtils.showMsg(msg);
                                                }
                                                // Session state lives on the MyApp singleton: the
                                                // LoggedIn flag, the user name, the user type from
                                                // the reply's "userType" node, and P holding the
                                                // same sha1 value sent at login, which the complaint
                                                // and inquiry screens append as the password
                                                // parameter.
                                                MyApp.getInstance().LoggedIn = true;
                                                MyApp.getInstance().UN = txtUser.getText().toString();
                                                MyApp.getInstance().UT = WebUtils.getNodeContent(x, "userType");
                                                // The hash is computed again from the field rather
                                                // than reused from the URL; a
                                                // NoSuchAlgorithmException here falls to the inner
                                                // catch.
                                                MyApp.getInstance().P = WebUtils.sha1(txtPassword.getText().toString());


                                                // Destination key set by the screen that opened
                                                // login: "enq" inquiry, "com" complaints, "req" my
                                                // requests, "per" permit. An unmatched value starts
                                                // nothing and this screen stays open.
                                                String nav = getIntent().getStringExtra("nav");
                                                Intent intent;
                                                switch (nav) {
                                                    case "enq":
                                                        // inquiry
                                                        intent = new Intent(getApplicationContext(),
                                                                EnqueryActivity.class);
                                                        startActivity(intent);
                                                        // Finishing removes the login screen so Back from
                                                        // the destination does not return to it.
                                                        finish();
                                                        break;
                                                    case "com":
                                                        // complaints
                                                        intent = new Intent(getApplicationContext(),
                                                                ComplaintsActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                        break;
                                                    case "req":
                                                        intent = new Intent(getApplicationContext(),
                                                                MyRequestsActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                        break;
                                                    case "per":
                                                        intent = new Intent(getApplicationContext(),
                                                                PermitActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                        break;
                                                }
                                            } else {
                                                // Rejected logins show the server's message if it
                                                // sent one; the session fields are left unchanged.
                                                if (msg != null) {
                                                    WebUtils.showMsg(msg);
                                                }
                                            }
                                        } catch (Exception exc) {
                                            // Covers XML parsing errors and anything thrown while
                                            // storing the session or navigating.
                                            WebUtils.showGeneralError();
                                            Log.e("A.A Login -> io",
                                                    " exc : " + exc.getMessage());
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Volley network and HTTP failures are shown as no internet.
                                WebUtils.showNoInternet();
                                Log.e("A.A error", " err : " + error.getMessage());
                            }
                        });

                        MyApp.getInstance().getRequestQueue().add(request);
                    }

                } catch (NoSuchAlgorithmException exc) {
                    WebUtils.showGeneralError();
                    Log.e("A.A exc", " exc : " + exc.getMessage());
                }
            }
        });

    }



}
