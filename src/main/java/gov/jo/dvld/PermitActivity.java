/*
 * Lists the signed-in account's vehicle registrations in a spinner, fills a personal permit
 * section, and opens PermitRequestActivity for the chosen vehicle. onCreate queues up to two
 * Volley GET requests, each built from WebUtils.GetLink plus query parameters. One fetches the
 * registration list; the other fetches the personal permit and is sent only when MyApp's UT equals
 * "1". The registration response fills the spinner and the regNumbers field in step, and the send
 * button later reads regNumbers at the spinner's selected position to build a third request. Each
 * response is parsed with WebUtils.loadXMLFromString and read by tag name or by child position.
 */
package gov.jo.dvld;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class PermitActivity extends BaseActivity {
    /**
     * Registration numbers kept index-aligned with the spinner's plate labels, so spinner position
     * i maps to regNumbers.get(i). It stays null until the registration list response arrives.
     */
    List<String> regNumbers;

    /**
     * Wires the send button, then builds both startup requests inside one try, so any exception
     * while building or queuing them ends in the general error toast.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permit);
        final Spinner spinner = (Spinner) findViewById(R.id.spinRegister);
        Button buttonSend = (Button) findViewById(R.id.btnSearchPermit);
        // linerV wraps the vehicle section and linerVP the personal permit section; both are
        // changed only from the response callbacks and the UT check below.
        final View linerV = findViewById(R.id.linerViewVehicle);
        final View linerVP = findViewById(R.id.linerViewPermit);

        buttonSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A press before the registration list has loaded leaves regNumbers null, and an
                // empty spinner returns position -1. Both throw inside this try and end in the
                // general error toast instead of sending a request.
                try {

                    String url = WebUtils.GetLink(WebUtils.PermitVehicle);
                    // The query is the endpoint name followed by userLang from GetLink, then the
                    // userName, regNo and userPswd parameters, with values concatenated as they
                    // are.
                    url += WebUtils.pUserName + MyApp.getInstance().UN + WebUtils.pRegNo + regNumbers.get(spinner.getSelectedItemPosition()) + WebUtils.pPass + MyApp.getInstance().P;

                    UTF8StringRequest request = new UTF8StringRequest(Request.Method.GET, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        Document x = WebUtils.loadXMLFromString(response);
                                        // Counts the child nodes of the document's first child,
                                        // whitespace text nodes included. An unparsable response
                                        // gives a null document, so this line throws and the catch
                                        // shows the general error.
                                        int count = x.getFirstChild().getChildNodes().getLength();
                                        if (count != 0) {
                                            Intent intent = new Intent(getApplicationContext(), PermitRequestActivity.class);
                                            // The raw XML is passed on under the "res" key;
                                            // PermitRequestActivity parses it again and reads its
                                            // fields by position.
                                            intent.putExtra("res", response);
                                            startActivity(intent);
                                        } else
                                            WebUtils.showMsg(getResources().getString(R.string.noVehicleData));

                                    } catch (Exception exc) {
                                        WebUtils.showGeneralError();
                                        Log.e("A.A Login -> io", " exc : " + exc.getMessage());
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any Volley failure, including error status replies, is reported to
                            // the user as having no internet.
                            WebUtils.showNoInternet();
                            Log.e("A.A error", " err : " + error.getMessage());
                        }
                    }
                    );
                    MyApp.getInstance().getRequestQueue().add(request);
                } catch (Exception exc) {
                    WebUtils.showGeneralError();

                    Log.e("A.A permitRact", " exc : " + exc.getMessage());
                }
            }
        });


        try {


            String url = WebUtils.GetLink(WebUtils.PermitPersonal);
            // This request carries no registration number, only the language and the UN and P
            // values.
            url += WebUtils.pUserName + MyApp.getInstance().UN + WebUtils.pPass + MyApp.getInstance().P;

            UTF8StringRequest request = new UTF8StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // If parsing fails the document is null, but getNodeContent
                                // swallows that and returns empty strings. Every field below then
                                // gets only its label plus a space, and the owner check leaves the
                                // section unchanged.
                                Document x = WebUtils.loadXMLFromString(response);

                                TextView txtOwner = (TextView) findViewById(R.id.txtPermitOwnerP);
                                TextView txtIssueDate = (TextView) findViewById(R.id.txtIssueDateP);
                                TextView txtExDate = (TextView) findViewById(R.id.txtExDateP);
                                TextView txtNationalId = (TextView) findViewById(R.id.txtNationalIdP);
                                TextView txtFileNet = (TextView) findViewById(R.id.txtFileNetP);
                                TextView txtLicenceNumber = (TextView) findViewById(R.id.txtLicenceNumberP);
                                TextView txtIssueCenter = (TextView) findViewById(R.id.txtIssueCenterP);
                                TextView txtLicenceCat = (TextView) findViewById(R.id.txtLicCatP);
                                TextView txtPermitDate = (TextView) findViewById(R.id.txtPermitDateP);


                                // Each value is appended, after a leading space, to the label text
                                // already in the layout. When all four name parts are missing, the
                                // owner line becomes the label followed by four spaces, which
                                // trims back to the bare label in the check below.
                                txtOwner.append(" " + WebUtils.getNodeContent(x, "firstName") + " " + WebUtils.getNodeContent(x, "secondName") +
                                        " " + WebUtils.getNodeContent(x, "thirdName") + " " + WebUtils.getNodeContent(x, "familyName"));


                                txtExDate.append(" " + WebUtils.getNodeContent(x, "expiryDate"));
                                txtIssueDate.append(" " + WebUtils.getNodeContent(x, "issueDate"));
                                txtNationalId.append(" " + WebUtils.getNodeContent(x, "nationalNo"));
                                txtFileNet.append(" " + WebUtils.getNodeContent(x, "fileNet"));
                                txtLicenceNumber.append(" " + WebUtils.getNodeContent(x, "lisNo"));
                                txtIssueCenter.append(" " + WebUtils.getNodeContent(x, "issCenter"));
                                txtLicenceCat.append(" " + WebUtils.getNodeContent(x, "lisCatg"));
                                txtPermitDate.append(" " + WebUtils.getNodeContent(x, "permitDate"));


                                // Show the permit section only when an owner name was actually appended
                                if (!txtOwner.getText().toString().trim().equals(getResources().getString(R.string.ownerName))) {

                                    linerVP.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            linerVP.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            } catch (Exception e1) {
                                Log.e("A.A permitPers", " exc : " + e1.getMessage());
                                // Any failure while filling the fields hides the permit section.
                                linerVP.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        linerVP.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures of this request are only logged, while the other two
                            // requests also show a toast.
                            Log.e("A.A error", " err : " + error.getMessage());
                        }
                    }
            );


            String urlReg =WebUtils.GetLink(WebUtils.VehicleRegNum);
            urlReg += WebUtils.pUserName + MyApp.getInstance().UN + WebUtils.pPass + MyApp.getInstance().P;

            UTF8StringRequest requestReg = new UTF8StringRequest(Request.Method.GET, urlReg,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {


                            try {
                                Document x = WebUtils.loadXMLFromString(response);
                                // Takes the children of the first getRegistrationNoListResponses
                                // element. If that tag is absent, item(0) is null, the call throws
                                // and the catch shows the general error.
                                NodeList nl = x.getElementsByTagName("getRegistrationNoListResponses").item(0).getChildNodes();
                                int count = 0;
                                List<String> plateNumbers = new ArrayList<String>();
                                // regNumbers is replaced before any entries are read, so a send
                                // press after this point indexes the new list.
                                regNumbers = new ArrayList<String>();
                                // If the list element has no children, the spinner and linerV are
                                // left as they were, while regNumbers is now empty.
                                if (nl.getLength() != 0) {
                                    for (int i = 0; i < nl.getLength(); i++) {
                                        // An entry counts only when its first child's text is
                                        // exactly "true". Entries are read by child position, so
                                        // whitespace text nodes between elements would shift every
                                        // index.
                                        if ("true".equals(nl.item(i).getChildNodes().item(0).getTextContent())) {

                                            if (nl.item(i).getChildNodes().getLength() >= 5) {
                                                // The label is child 3, a dash, then child 2; the
                                                // registration number is child 4. Both are added
                                                // together so the two lists keep the same length and
                                                // order, and entries with fewer than five children
                                                // are skipped entirely.
                                                plateNumbers.add(nl.item(i).getChildNodes().item(3).getTextContent() + "-" + nl.item(i).getChildNodes().item(2).getTextContent());
                                                regNumbers.add(nl.item(i).getChildNodes().item(4).getTextContent());
                                                count++;
                                            }
                                        }
                                    }


                                    // The adapter is set even when no entry qualified, giving an
                                    // empty spinner; pressing send then throws and shows the
                                    // general error.
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item_plate, plateNumbers);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinner.setAdapter(adapter);

                                    final int finalCount = count;
                                    linerV.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Example: three qualifying entries give finalCount 3
                                            // and show the vehicle section, while zero hides it.
                                            if (finalCount > 0)
                                                linerV.setVisibility(View.VISIBLE);
                                            else
                                                linerV.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            } catch (Exception exc) {
                                WebUtils.showGeneralError();
                                Log.e("A.A ", " RegExc : " + exc.getMessage());
                            }
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            WebUtils.showNoInternet();
                            Log.e("A.A PerVeh", " err : " + error.getMessage());
                        }
                    }
            );


            // The personal permit request is queued only when UT equals "1"; otherwise it is built
            // but not sent, and the permit section is hidden.
            if (MyApp.getInstance().UT.equals("1"))
                MyApp.getInstance().getRequestQueue().add(request);
            else {
                linerVP.post(new Runnable() {
                    @Override
                    public void run() {
                        linerVP.setVisibility(View.GONE);
                    }
                });

            }
            // The registration list is requested in every case, and nothing orders its response
            // relative to the permit response.
            MyApp.getInstance().getRequestQueue().add(requestReg);
        } catch (Exception exc) {
            WebUtils.showGeneralError();
            Log.e("A.A PerVeh", " exc : " + exc.getMessage());
        }

    }


}
