/*
 * Base screen that applies the app's locale configuration when each subclass is constructed and
 * swaps edit-field backgrounds on focus: the code field, the plate field and all other fields each
 * get their own focused and unfocused drawables.
 */
package gov.jo.dvld;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity implements
        View.OnFocusChangeListener {

    public BaseActivity() {
        // Update config on startup of every Activity
        LocaleUtils.updateConfig(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            float scale = MyApp.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
            // Converts 12 dp to pixels, rounding to nearest: at density 2.0 this is (int)(24 +
            // 0.5) = 24.
            int dpAsPixels = (int) (12 * scale + 0.5f);
            if (v.getId() == R.id.txtCode) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.code_text_background_focused);
                } else {
                    v.setBackgroundResource(R.drawable.code_text_background);
                }
            } else if (v.getId() == R.id.txtPlate) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.plate_text_background_focused);
                } else {
                    v.setBackgroundResource(R.drawable.plate_text_background);
                }
            } else {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.back_foc);
                } else {
                    v.setBackgroundResource(R.drawable.edit_text_background);
                }
            }
            // Padding is set after the background because a new background drawable can replace
            // the view's padding.
            v.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
        } catch (Exception exc) {
        }
    }
}
