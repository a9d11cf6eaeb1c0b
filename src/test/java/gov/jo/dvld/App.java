package gov.jo.dvld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/** Taps through the app as its user does, with the servers' stand-in (stubs/server) behind it. */
final class App {
    private static Process server;
    private static String port;

    /** Starts the stand-in once and points the JVM's HTTP proxy setting at it. */
    static void startServer() throws Exception {
        if (server == null) {
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/StandInServer.java", "stubs/server/portal-data.txt", "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().split(" ")[2];
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    /** A later start of the app, with the language saved before: it goes straight to the menu. */
    static Activity menu(String lang) {
        MyApp.getInstance().SetSettings("lang", lang);
        return next(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** The screen that the given one opened, started as the system starts it. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run until the replies have come. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Activity login(Activity menu, int button, String user, String password) throws InterruptedException {
        menu.findViewById(button).performClick();
        Activity login = next(menu);
        ((EditText) login.findViewById(R.id.txtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.txtPass)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }
}
