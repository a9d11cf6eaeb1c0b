/*
 * Shows the vehicle permit details returned by PermitActivity's vehicle request, which arrive as
 * raw XML under the "res" intent extra. Fields are read by position from the children of the
 * document's first child's first child and appended after their layout labels. An expired notice
 * is shown when the expiry date has passed.
 */
package gov.jo.dvld;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class PermitRequestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permit_request);
        try {
            String res = getIntent().getStringExtra("res");
            Document x = WebUtils.loadXMLFromString(res);
            // Positions are 0 validity flag, 1 message, 2 to 5 name parts, 6 national id, 7 plate,
            // 8 manufacture year, 9 registration type, 10 vehicle type, 11 issue date and 12
            // expiry date. Whitespace text nodes between elements would shift all of them.
            NodeList nl = x.getFirstChild().getFirstChild().getChildNodes();
            // With ten or fewer child nodes the user sees the no vehicle data message instead.
            if (nl.getLength() > 10) {
                String valid = nl.item(0).getTextContent();
                String msg = nl.item(1).getTextContent();
                // When the flag is not "true", the server message is shown only if it is
                // non-empty; otherwise the screen keeps its bare labels.
                if ("true".equals(valid)) {

                    String name = nl.item(2).getTextContent() + " "
                            + nl.item(3).getTextContent() + " "
                            + nl.item(4).getTextContent() + " "
                            + nl.item(5).getTextContent();
                    String nationalId = nl.item(6).getTextContent();
                    String plateNumber = nl.item(7).getTextContent();
                    String manYear = nl.item(8).getTextContent();
                    String regType = nl.item(9).getTextContent();
                    String vehType = nl.item(10).getTextContent();
                    String issueDate = nl.item(11).getTextContent();
                    String exDate = nl.item(12).getTextContent();


                    TextView txtOwner = (TextView) findViewById(R.id.permitOwnerV);
                    txtOwner.append(" " + name);

                    TextView txtIssueDate = (TextView) findViewById(R.id.permitIssueDateV);
                    txtIssueDate.append(" " + issueDate);

                    TextView txtExDate = (TextView) findViewById(R.id.permitExDateV);
                    txtExDate.append(" : " + exDate);

                    TextView txtVehicleType = (TextView) findViewById(R.id.permitVehTypeV);
                    txtVehicleType.append(" " + vehType);

                    TextView txtPlate = (TextView) findViewById(R.id.permitPlateNumberV);
                    txtPlate.append(" : " + plateNumber);

                    TextView txtYear = (TextView) findViewById(R.id.permitManYearV);
                    txtYear.append(" " + manYear);

                    TextView txtRegType = (TextView) findViewById(R.id.permitRegTypeV);
                    txtRegType.append(" " + regType);

                    TextView txtNationalId = (TextView) findViewById(R.id.nationalIdV);
                    txtNationalId.append(" " + nationalId);

                    final View txtExpiredPermit = findViewById(R.id.txtExpiredPermit);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // The expiry is parsed as yyyy-MM-dd at midnight in the device's time zone, so
                    // a permit expiring today already counts as expired once that midnight has
                    // passed. An unparsable date throws and shows the general error after the
                    // fields were filled.
                    Date strDate = sdf.parse(exDate);

                    if (new Date().after(strDate)) {
                        txtExpiredPermit.post(new Runnable() {
                            @Override
                            public void run() {
                                txtExpiredPermit.setVisibility(View.VISIBLE);
                            }
                        });
                    }


                } else if (!(msg == null || "".equals(msg)))
                    WebUtils.showMsg(msg);

            } else
                WebUtils.showMsg(getResources().getString(R.string.noVehicleData));
        } catch (Exception exc) {
            // Also covers a null or unparsable "res", since the null document fails on the first
            // getFirstChild call.
            WebUtils.showGeneralError();
            Log.e("A.A", "" + exc.getMessage());
        }
    }
}
