/*
 * Shows the static vision and mission screen; onCreate only inflates its layout.
 */
package gov.jo.dvld;

import android.os.Bundle;

public class VisionMissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vision_mission);
    }
}
