/*
 * Displays a vehicle inquiry result passed as raw XML in the "response" extra, with the plate and
 * registration numbers taken from the "pNum" and "regNum" extras. Each value is looked up by tag
 * name with WebUtils.getNodeContent and written after its label.
 */
package gov.jo.dvld;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import org.w3c.dom.Document;

public class VechileInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vechile_info);
        try {
            String response = getIntent().getStringExtra("response");

            // An unparsable response yields a null document, but getNodeContent then returns empty
            // strings, so the screen shows labels with blank values rather than an error.
            Document x = WebUtils.loadXMLFromString(response);

            TextView txtPlateNumber = (TextView) findViewById(R.id.txtInfoPlateNumber);
            TextView txtRegNumber = (TextView) findViewById(R.id.txtInfoRegNumber);
            TextView txtRegType = (TextView) findViewById(R.id.txtInfoRegType);
            TextView txtVehicleType = (TextView) findViewById(R.id.txtInfoVecBrand);
            TextView txtColor = (TextView) findViewById(R.id.txtInfoVecColor);
            TextView txtYear = (TextView) findViewById(R.id.txtInfoYear);
            TextView txtEndDate = (TextView) findViewById(R.id.txtInfoRegEndDate);
            TextView txtFees = (TextView) findViewById(R.id.txtInfoRegFee);
            TextView txtExtra = (TextView) findViewById(R.id.txtInfoExtra);

            // Restrictions and inspection notes go on separate lines; a missing tag leaves an
            // empty line.
            txtExtra.setText(WebUtils.getNodeContent(x, "restrections") + "\n" + WebUtils.getNodeContent(x, "inspection") + "\n");
            String fee = WebUtils.getNodeContent(x, "licenseFees");
            // keep at most two decimal places
            int dot = fee.indexOf('.');
            // Truncates rather than rounds. In "12.3456" the dot is at index 2, so the string is
            // cut at index 5 and becomes "12.34". "12.3" stays whole because the cut point is
            // capped at its length, and "15" has no dot and is left as it is.
            if (dot >= 0)
                fee = fee.substring(0, Math.min(dot + 3, fee.length()));

            txtPlateNumber.setText(getText(R.string.plateNumber) + " : " + getIntent().getStringExtra("pNum"));
            txtRegNumber.setText(getText(R.string.registerationNumber) + " : " + getIntent().getStringExtra("regNum"));
            txtRegType.setText(getText(R.string.registrationType) + " " + WebUtils.getNodeContent(x, "registrationType"));
            txtVehicleType.setText(getText(R.string.vehicleType) + " " + WebUtils.getNodeContent(x, "vehicleType"));
            txtColor.setText(getText(R.string.vehicleColor) + " " + WebUtils.getNodeContent(x, "vehicleColor"));
            txtYear.setText(getText(R.string.manufactureYear) + " " + WebUtils.getNodeContent(x, "manufactureYear"));
            txtEndDate.setText(getText(R.string.licenseExpirationDate) + " " + WebUtils.getNodeContent(x, "licenseExpirationDate"));
            txtFees.setText(getText(R.string.regFees) + " " + fee);
        } catch (Exception exc) {
            WebUtils.showGeneralError();

            Log.e("A.A vehicleInfo -> catc", " exc : " + exc.getMessage());
        }


    }
}
