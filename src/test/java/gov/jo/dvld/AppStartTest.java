/*
 * Checks how the app picks its language at start. A first start must ignore the language buttons
 * until their fade has had time to run, then open the menu in the chosen language and save that
 * choice. A saved language skips the choice screen, and choosing again from the drawer's first
 * item must take effect at once.
 */
package gov.jo.dvld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The first start: the buttons wait for the fade, then the choice opens the menu in that language. */
    private Activity firstStartChoosing(int button) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Activity main = controller.get();
        main.findViewById(button).performClick();
        // A tap before the screen is started and has idled must open nothing.
        assertNull(shadowOf(main).peekNextStartedActivity());
        controller.start().resume().visible();
        // Five seconds of looper time let the buttons' fade finish, after which the same tap must
        // open the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        main.findViewById(button).performClick();
        return App.next(main);
    }

    /**
     * The inquiry button's label shows which language the menu's resources were loaded in.
     */
    private static String inquiryButton(Activity menu) {
        return ((Button) menu.findViewById(R.id.btnE_Services)).getText().toString();
    }

    @Test
    public void englishChoiceOpensEnglishMenu() {
        Activity menu = firstStartChoosing(R.id.btnEn);
        assertEquals("en", MyApp.getInstance().GetSettings("lang"));
        assertEquals("Vehicle inquiry", inquiryButton(menu));
    }

    @Test
    public void arabicChoiceOpensArabicMenu() {
        Activity menu = firstStartChoosing(R.id.btnAr);
        assertEquals("ar", MyApp.getInstance().GetSettings("lang"));
        assertEquals("الاستعلام عن مركبة", inquiryButton(menu));
    }

    @Test
    public void savedLanguageGoesStraightToMenu() {
        assertEquals("الاستعلام عن مركبة", inquiryButton(App.menu("ar")));
    }

    @Test
    public void languageChangedFromDrawerAppliesAtOnce() {
        Activity menu = App.menu("en");
        ListView drawerList = (ListView) menu.findViewById(R.id.navList);
        // Item 0 of the drawer list leads back to the language screen.
        drawerList.performItemClick(null, 0, 0);
        Activity main = App.next(menu);
        main.findViewById(R.id.btnAr).performClick();
        assertEquals("ar", MyApp.getInstance().GetSettings("lang"));
        assertEquals("الاستعلام عن مركبة", inquiryButton(App.next(main)));
    }
}
