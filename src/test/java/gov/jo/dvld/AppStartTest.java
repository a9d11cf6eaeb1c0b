package gov.jo.dvld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void englishChoiceOpensEnglishMenu() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        main.findViewById(R.id.btnEn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(MenuDrawerctivity.class, next).setup().get();
        assertEquals("Vehicle inquiry", ((Button) menu.findViewById(R.id.btnE_Services)).getText().toString());
    }
}
