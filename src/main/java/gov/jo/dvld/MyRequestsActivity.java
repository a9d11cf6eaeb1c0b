/*
 * Fetches the request list using the stored login fields and shows it in a ListView through
 * MyRequestAdaptor. A GET is queued on the shared Volley queue only when MyApp.LoggedIn is set;
 * otherwise the list stays empty. The XML reply's "valid" node decides whether rows are parsed,
 * and its "message" node is shown when the list is empty or the reply is invalid. Network failures
 * show a no-internet message and parse failures a general error.
 */
package gov.jo.dvld;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class MyRequestsActivity extends BaseActivity {
    private MyRequestAdaptor mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_requests);
        mAdapter = new MyRequestAdaptor(this);
        ListView listView = (ListView) findViewById(R.id.listRequests);
        // The adapter is attached empty, so the list appears blank until the response arrives.
        listView.setAdapter( mAdapter );
        try {
            if (MyApp.getInstance().LoggedIn) {
                String url = WebUtils.GetLink(WebUtils.Requests);
                // Appends WebUtils.pUserName, MyApp's UN, WebUtils.pPass and MyApp's P directly
                // after the base link, in that order.
                url += WebUtils.pUserName + MyApp.getInstance().UN +
                        WebUtils.pPass + MyApp.getInstance().P;

                UTF8StringRequest request = new UTF8StringRequest(StringRequest.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.e("A.A response", " res : " + response);
                                    Document x = WebUtils.loadXMLFromString(response);
                                    String isValid = WebUtils.getNodeContent(x, "valid");
                                    String message = WebUtils.getNodeContent(x, "message");
                                    if ("true".equals(isValid)) {
                                        ArrayList<MyRequest> reqs = new ArrayList<>();
                                        // Each child of the document's first node is one request,
                                        // and its children 2 to 5 are read by position.
                                        NodeList nl = x.getChildNodes().item(0).getChildNodes();

                                        for (int i = 0; i < nl.getLength(); i++) {
                                            NodeList s = nl.item(i).getChildNodes();
                                            String st = "";
                                            try {
                                                // Child 5 may be missing; then the status stays an
                                                // empty string and the row is still added.
                                                st = s.item(5).getTextContent();
                                            }
                                            catch (Exception e){
                                                Log.e("A.A res i5"," exc : "+e.getMessage());
                                            }
                                            MyRequest r = new MyRequest
                                                    (s.item(2).getTextContent().substring(0, 10), s.item(3).getTextContent()
                                                           ,st
                                                            , s.item(4).getTextContent());
                                            reqs.add(r);
                                        }
                                        // A valid reply with no request children shows the server
                                        // message instead of an empty list.
                                        if (reqs.size() == 0)
                                        {
                                            WebUtils.showMsg(message);
                                        }
                                        else {
                                            mAdapter.swapRecords(reqs);
                                        }
                                    } else {
                                        // For an invalid reply the message is shown only when a
                                        // message node was found.
                                        if (message != null) {
                                            WebUtils.showMsg(message);
                                        }
                                    }
                                } catch (Exception exc) {
                                    WebUtils.showGeneralError();
                                    Log.e("A.A requsts -> io", " exc : " + exc.getMessage());
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                WebUtils.showNoInternet();
                                Log.e("A.A error", " err : " + error.getStackTrace());
                            }
                        });
                MyApp.getInstance().getRequestQueue().add(request);
            }
        }
        catch(Exception exc){
            // Covers failures while building the URL or queueing the request, before any response
            // exists.
            WebUtils.showGeneralError();
            Log.e("A.A myReqs exc"," exc : "+ exc.getMessage());
        }
    }
}
