/*
 * Exercises the menu screen: the drawer opened and closed by the bar button and by back, the
 * buttons that need a login before opening their screens, the vision page in both languages, the
 * radio screen's play and stop cycle, and the focus backgrounds of the inquiry form. Robolectric's
 * main looper is advanced by hand, so each animation or asynchronous step is followed by idling
 * it.
 */
package gov.jo.dvld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** Gives the drawer the frames its animation needs. */
    private static void settle(DrawerLayout drawer) {
        // Sixty frames of 16 ms, about a second, each followed by computeScroll so the drawer's
        // slide runs to its end.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void barButtonOpensAndClosesTheDrawerAndBackClosesIt() {
        Activity menu = App.menu("en");
        DrawerLayout drawer = (DrawerLayout) menu.findViewById(R.id.drawer_layout);
        View bar = menu.findViewById(R.id.actionBarButton);
        bar.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        bar.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        bar.performClick();
        settle(drawer);
        // With the drawer open, back must close it and leave the menu running.
        menu.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(menu.isFinishing());
        bar.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        menu.onBackPressed();
        settle(drawer);
        // Once the drawer is closed, back finishes the menu.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void gatedButtonsAskForLoginUntilLoggedIn() {
        Activity menu = App.menu("en");
        int[] buttons = {R.id.btnE_Services, R.id.btnEpermit, R.id.btnMyRequest, R.id.btnCompAndSug};
        String[] navs = {"enq", "per", "req", "com"};
        Class<?>[] screens = {EnqueryActivity.class, PermitActivity.class, MyRequestsActivity.class, ComplaintsActivity.class};
        // Without a login, each gated button opens the login screen with a nav extra naming its
        // destination, in the same order as navs.
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(navs[i], intent.getStringExtra("nav"));
        }
        // With the flag set directly, the same buttons open their own screens in the order of
        // screens.
        MyApp.getInstance().LoggedIn = true;
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void visionAndMissionShowsInBothLanguages() {
        String[][] starts = {{"en", "Vision:"}, {"ar", "الرؤية:"}};
        for (String[] lang : starts) {
            Activity menu = App.menu(lang[0]);
            menu.findViewById(R.id.btnVision).performClick();
            // The content view's first child is the page, and the page's first child is the
            // heading whose start is checked against the language.
            ViewGroup page = (ViewGroup) ((ViewGroup) App.next(menu).findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(((TextView) page.getChildAt(0)).getText().toString().startsWith(lang[1]));
        }
    }

    @Test
    public void radioPlaysStopsAndPlaysAgain() {
        // Built directly rather than through App.menu, so the radio intent is taken by hand below.
        ActivityController<MenuDrawerctivity> controller = Robolectric.buildActivity(MenuDrawerctivity.class).setup();
        Activity menu = controller.get();
        String stream = menu.getString(R.string.radioStream);
        // Registers the stream with the media player shadow as 600000 ms long with no preparation
        // delay, so prepareAsync can complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 0));
        menu.findViewById(R.id.btnAmenFM).performClick();
        // The menu shows a progress dialog while the radio screen starts.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        ActivityController<RadioActivity> radio = Robolectric.buildActivity(RadioActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        // Idling delivers onPrepared, which starts playback.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = ReflectionHelpers.getField(radio.get(), "player");
        assertTrue(player.isPlaying());
        // The first tap stops; the second prepares the stream again, and it plays after the looper
        // idles.
        radio.get().findViewById(R.id.btnPlay).performClick();
        assertFalse(player.isPlaying());
        radio.get().findViewById(R.id.btnPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        // Pausing the menu, tearing down the radio and resuming the menu must dismiss the progress
        // dialog and release the player, leaving it in END.
        controller.pause();
        radio.pause().stop().destroy();
        controller.resume();
        assertFalse(progress.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void formFieldsChangeBackgroundOnFocus() {
        Activity menu = App.menu("en");
        MyApp.getInstance().LoggedIn = true;
        menu.findViewById(R.id.btnE_Services).performClick();
        Activity enquiry = App.next(menu);
        // Each row holds the field id, the background expected while focused and the plain
        // background.
        int[][] fields = {
                {R.id.txtCode, R.drawable.code_text_background_focused, R.drawable.code_text_background},
                {R.id.txtPlate, R.drawable.plate_text_background_focused, R.drawable.plate_text_background},
                {R.id.txtRegNum, R.drawable.back_foc, R.drawable.edit_text_background}};
        for (int[] field : fields) {
            View view = enquiry.findViewById(field[0]);
            view.requestFocus();
            assertEquals(field[1], shadowOf(view.getBackground()).getCreatedFromResId());
        }
        // Focus has moved on from the code field, so it is back on its plain background.
        assertEquals(R.drawable.code_text_background,
                shadowOf(enquiry.findViewById(R.id.txtCode).getBackground()).getCreatedFromResId());
    }
}
