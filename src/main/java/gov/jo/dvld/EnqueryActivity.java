/*
 * Looks up a vehicle from its plate number, district code and registration number. After all three
 * fields pass the required check, a GET URL with the encoded values and the stored user name and
 * password value is queued on the shared Volley queue. A "valid" of "true" in the XML reply opens
 * the vehicle details screen, passing the raw response along; otherwise the server's message, if
 * any, is shown.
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

import java.net.URLEncoder;

import org.w3c.dom.Document;

public class EnqueryActivity extends BaseActivity {

    Validartor V;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquery);

        V = new Validartor(getApplicationContext());

        // Plate and code fields get their own plate and code backgrounds from BaseActivity's focus
        // handler; the registration field gets the generic ones.
        findViewById(R.id.txtPlate).setOnFocusChangeListener(this);
        findViewById(R.id.txtCode).setOnFocusChangeListener(this);
        findViewById(R.id.txtRegNum).setOnFocusChangeListener(this);

        Button btnEnquiry = (Button) findViewById(R.id.btnEnquiry);

        btnEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are looked up on each tap and held as final so the response listener can
                // read them when the reply arrives.
                final EditText txtPlate = (EditText) findViewById(R.id.txtPlate);
                final EditText txtCode = (EditText) findViewById(R.id.txtCode);
                final EditText txtRegNum = (EditText) findViewById(R.id.txtRegNum);
                try {
                        // Single & evaluates all three checks, so every field is checked in one
                        // tap, not just up to the first failure.
                        if (V.vRequired(txtPlate) & V.vRequired(txtCode)
                                & V.vRequired(txtRegNum)) {
                            String url = WebUtils.GetLink(WebUtils.Inquiry);

                            // Only the three typed values are URL-encoded as UTF-8; the stored
                            // user name and password value go in unchanged.
                            url += WebUtils.pUserName + MyApp.getInstance().UN
                                    + WebUtils.pPlateNo + URLEncoder.encode(txtPlate.getText().toString(), "UTF8")
                                    + WebUtils.pDistNo + URLEncoder.encode(txtCode.getText().toString(), "UTF8")
                                    + WebUtils.pRegNo + URLEncoder.encode(txtRegNum.getText().toString(), "UTF8")
                                    + WebUtils.pPass + MyApp.getInstance().P;

                            UTF8StringRequest request = new UTF8StringRequest(
                                    Request.Method.GET, url,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            try {
                                                Document x = WebUtils.loadXMLFromString(response);
                                                String isValid = WebUtils.getNodeContent(x, "valid");
                                                String msg = WebUtils.getNodeContent(x, "message");
                                                // Null-safe comparison: a missing validity value
                                                // takes the failure branch.
                                                if ("true".equals(isValid)) {
                                                    Intent intent = new Intent(
                                                            getApplicationContext(),
                                                            VechileInfoActivity.class);
                                                    // The whole XML reply is forwarded, so the details
                                                    // screen receives the data without a second request.
                                                    intent.putExtra("response",
                                                            response);
                                                    // The plate label joins code and plate with a
                                                    // hyphen: code 12 and plate 34567 give "12-34567".
                                                    intent.putExtra(
                                                            "pNum",
                                                            txtCode.getText()
                                                                    + "-"
                                                                    + txtPlate.getText());
                                                    intent.putExtra(
                                                            "regNum",
                                                            txtRegNum.getText()
                                                                    .toString());

                                                    // This screen is not finished, so Back from the
                                                    // details screen returns to the filled-in form.
                                                    startActivity(intent);
                                                } else {
                                                    if (msg != null) {
                                                        WebUtils.showMsg(msg);
                                                    }
                                                }
                                            } catch (Exception exc) {
                                                // Reached when the reply is not parseable XML or a
                                                // later step throws.
                                                WebUtils.showGeneralError();
                                                Log.e("A.A Enqyurt -> catc",
                                                        " exc : " + exc.getMessage());
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Network and HTTP failures from Volley are reported as no
                                    // internet.
                                    WebUtils.showNoInternet();
                                    Log.e("A.A error",
                                            " err : " + error.getMessage());
                                }
                            });

                            // Queued on the app-wide queue; the listeners run when the reply
                            // arrives.
                            MyApp.getInstance().getRequestQueue().add(request);

                        }
                    }catch (Exception exc) {
                    // Catches encoding failures while building the URL.
                    WebUtils.showGeneralError();
                    Log.e("A.A enquiey", " exc : " + exc.getMessage());
                }

            }
        });
    }


}
