/*
 * Checks that an EditText holds non-blank text, and flags the field with the localized "required"
 * error when it does not.
 */
package gov.jo.dvld;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;

public class Validartor {
    Context C;

    Validartor(Context c)
    {
        C=c;
    }
    public boolean vRequired(EditText et)
    {
        // Returns true only for text that is non-empty after trimming, so "  " fails. Any
        // exception while reading also marks the field and returns false.
        boolean cond=false;
        try {
            if (!"".equals(et.getText().toString().trim())) {
                cond = true;
            } else {
                et.setError(MyApp.getInstance().getApplicationContext().getResources().getText(R.string.required));
            }
        }
        catch (Exception exc)
        {
            et.setError(MyApp.getInstance().getApplicationContext().getResources().getText(R.string.required));
            Log.e("A.A Validator req :", " " + exc.getMessage());
        }
        return cond;
    }
}
