package gov.jo.dvld;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

	public BaseFragmentActivity() {
		// Update config on startup of every FragmentActivity
		LocaleUtils.updateConfig(this);
	}
}
