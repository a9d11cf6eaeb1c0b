/*
 * Lets a logged-in user send a complaint, suggestion or inquiry. On Save both text fields are
 * validated, the spinner choice is mapped to a type word, and a GET URL is built from the stored
 * user name and password value plus the encoded subject and message, then queued on the shared
 * Volley queue. The server answers in XML; a "valid" of "true" with a message shows that message
 * in a dialog and resets the form, a failure with a message shows a general error, and network
 * failures show a no-internet notice.
 */
package gov.jo.dvld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.URL;
import java.net.URLEncoder;

import org.w3c.dom.Document;

public class ComplaintsActivity extends BaseActivity {

    /**
     * Validator created in onCreate and used for the required-field checks on Save.
     */
    Validartor V;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints);

        // Both text fields use BaseActivity's focus handler, which gives them the generic focused
        // and unfocused backgrounds.
        findViewById(R.id.txtSubject).setOnFocusChangeListener(this);
        findViewById(R.id.txtDetails).setOnFocusChangeListener(this);

        V = new Validartor(getApplicationContext());

        Spinner cmpTypesSpinner = (Spinner) findViewById(R.id.spinCompType);

        // Spinner entries come from the complaintTypes array; their order must match the position
        // switch in the Save handler.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.complaintTypes, R.layout.spinner_item_custom);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        cmpTypesSpinner.setAdapter(adapter);

        Button btnSave = (Button) findViewById(R.id.btnSaveCompl);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText txtDetails = (EditText) findViewById(R.id.txtDetails);
                final EditText txtSubject = (EditText) findViewById(R.id.txtSubject);
                final Spinner spinCompType = (Spinner) findViewById(R.id.spinCompType);

                try {
                        // Non-short-circuit & runs both checks, so each field is checked even when
                        // the first already fails.
                        if (V.vRequired(txtDetails) & V.vRequired(txtSubject)) {
                            String t;

                            // Maps spinner position to the type value sent to the server: 0 is
                            // Complaints, 1 Suggestion, 2 Inquiry; any other position falls back
                            // to Complaints after showing a general error, and the request is
                            // still sent.
                            switch (spinCompType.getSelectedItemPosition()) {
                                case 0:
                                    t = "Complaints";
                                    break;
                                case 1:
                                    t = "Suggestion";
                                    break;
                                case 2:
                                    t = "Inquiry";
                                    break;
                                default:
                                    t = "Complaints";
                                    WebUtils.showGeneralError();
                                    break;
                            }
                            String url = WebUtils.GetLink(WebUtils.Complaints);

                            // Subject and details are URL-encoded as UTF-8, so a subject of "late
                            // card" becomes "late+card"; the user name, type and stored password
                            // value are appended as they are.
                            url += WebUtils.pUserName + MyApp.getInstance().UN
                                    + WebUtils.pCompSub
                                    + URLEncoder.encode(txtSubject.getText().toString(), "UTF8")
                                    + WebUtils.pCompMsg
                                    + URLEncoder.encode(txtDetails.getText().toString(), "UTF8")
                                    + WebUtils.pCompType + t
                                    + WebUtils.pPass + MyApp.getInstance().P;

                            // Wrapping in java.net.URL checks the string's form; a malformed URL
                            // throws and is handled by the outer catch.
                            UTF8StringRequest request = new UTF8StringRequest(Request.Method.GET, new URL(
                                    url).toString(),
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {


                                            try {
                                                Document x = WebUtils.loadXMLFromString(response);
                                                String isValid = WebUtils.getNodeContent(x, "valid");
                                                String msg = WebUtils.getNodeContent(x, "message");
                                                // Written as "true".equals so a null validity value
                                                // falls to the failure branch instead of throwing.
                                                if ("true".equals(isValid)) {
                                                    // With no message, a valid response shows no dialog
                                                    // and leaves the form untouched.
                                                    if (msg != null) {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                                ComplaintsActivity.this);
                                                        builder.setMessage(msg);
                                                        builder.setCancelable(true);
                                                        builder.setNeutralButton(android.R.string.ok,
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int id) {
                                                                        dialog.cancel();
                                                                    }
                                                                });

                                                        AlertDialog alert = builder.create();
                                                        alert.show();
                                                        // The form is cleared only after a confirmed
                                                        // submission, so a failed send keeps the user's text
                                                        // for another try.
                                                        txtDetails.setText("");
                                                        txtSubject.setText("");
                                                        spinCompType.setSelection(0);
                                                    }
                                                } else {
                                                    // A failure response with a message shows the
                                                    // general error rather than the server's text; with
                                                    // no message nothing is shown.
                                                    if (msg != null) {
                                                        WebUtils.showGeneralError();
                                                    }
                                                }
                                            } catch (Exception exc) {
                                                // Any XML parsing or dialog failure ends here with a
                                                // general error and a log entry.
                                                WebUtils.showGeneralError();
                                                Log.e("A.A complaints  -> exc", " exc : " + exc.getMessage());
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Volley reports network and HTTP errors here, shown to the
                                    // user as no internet.
                                    WebUtils.showNoInternet();
                                    Log.e("A.A error", " err : " + error.getMessage());
                                }
                            });

                            // The request runs asynchronously; Volley calls the listeners above
                            // later on the main thread.
                            MyApp.getInstance().getRequestQueue().add(request);
                        }
                    }catch (Exception exc) {
                    // Catches encoding and URL construction failures while building the request.
                    WebUtils.showGeneralError();
                    Log.e("A.A compAndSugg", " " + exc.getMessage());
                }
            }
        });
    }


}
