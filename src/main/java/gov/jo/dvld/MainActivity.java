/*
 * Language picker shown at start. On a normal launch, without a "tsr" extra, the logo fades in,
 * then the flags, then the note and both buttons; if a language was saved earlier the screen
 * switches to it at once and goes on to the menu. With a "tsr" extra the buttons work immediately.
 * Choosing Arabic or English saves the choice, applies the locale to the application and opens the
 * menu screen.
 */
package gov.jo.dvld;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import java.util.Locale;

public class MainActivity extends Activity {
    /**
     * Settings key under which the chosen language code is stored.
     */
    public static final String langSettingsName = "lang";

    /**
     * Button taps are ignored until this is true, which happens after the intro fades end or at
     * once when "tsr" is present.
     */
    boolean allowNav = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final MyApp app = (MyApp) getApplication();

        final Button btnar = (Button) findViewById(R.id.btnAr);

        // Read before any animation; null or empty means no language has been chosen yet.
        String language = app.GetSettings(langSettingsName);

        final Button btnen = (Button) findViewById(R.id.btnEn);
        final View img = findViewById(R.id.imgLogo);
        final View imgNote = findViewById(R.id.imgNote);
        final View imgFlags = findViewById(R.id.imgFlags);


        String tsr = getIntent().getStringExtra("tsr");

        btnar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allowNav) {
                    app.SetSettings(langSettingsName, "ar");
                    changeAndLeave("ar");
                }

            }
        });

        btnen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allowNav) {
                    app.SetSettings(langSettingsName, "en");
                    changeAndLeave("en");

                }
            }
        });


        Log.e("A.A", "tsrc  " + tsr);

        if (tsr == null) {

            Animation a1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
            final Animation a2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);

            Animation.AnimationListener an1 = new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    imgFlags.startAnimation(a2);

                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    // The later views are hidden while the logo fades so they appear one after
                    // another.
                    btnar.setAlpha(0);
                    btnen.setAlpha(0);

                    imgNote.setAlpha(0);
                    imgFlags.setAlpha(0);
                }
            };

            Animation.AnimationListener an2 = new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    fade(imgNote);
                    fade(btnar);
                    fade(btnen);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    // The flags become visible only as their own fade starts, after the logo's
                    // fade ends.
                    imgFlags.setAlpha(1);

                }
            };
            a1.setAnimationListener(an1);
            a2.setAnimationListener(an2);
            img.startAnimation(a1);
            if (language != null && !language.isEmpty())
                changeAndLeave(language);
        } else {
            allowNav = true;
        }

    }

    /**
     * Fades a view in from the zero alpha set earlier; each call's end sets allowNav, so the first
     * of the three fades to finish enables the buttons.
     */
    public void fade(final View v) {


        Animation a1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);

        Animation.AnimationListener ani = new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                allowNav = true;
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                v.setAlpha(1);
            }
        };
        a1.setAnimationListener(ani);
        v.startAnimation(a1);
    }

    void changeAndLeave(String language) {

        // The language is stored on the app and the locale is applied to the application's
        // configuration before the menu starts, so the menu is created in that language.
        MyApp.getInstance().language = language;

        LocaleUtils.setLocale(new Locale(language));

        LocaleUtils.updateConfig(MyApp.getInstance(), MyApp.getInstance().getBaseContext()
                .getResources().getConfiguration());

        Intent intent = new Intent(this, MenuDrawerctivity.class);
        startActivity(intent);
        // Finishing keeps the picker out of the back stack.
        finish();
    }


}
