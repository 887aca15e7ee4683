package com.gardador.js.netafim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.gardador.js.netafim.Database.SalesDB;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

/** What the screen tests share: the server stand-in, signing in, waiting for answers, going offline. */
public final class TestSupport {

    public static final String ANDHRA = "9000000001", MAHARASHTRA = "9000000002", MADHYA_PRADESH = "9000000003";
    public static final String PASSWORD = "secret";

    private static Server server;

    private TestSupport() {
    }

    /** The server stand-in on the port of the app's base_url setting, started once per test run. */
    public static synchronized Server server() throws Exception {
        // ButterKnife ignores clicks until a runnable it posts has run; a test that ended before
        // that would leave every later test's clicks ignored.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        if (server == null) {
            String url = RuntimeEnvironment.getApplication().getString(R.string.base_url);
            server = Server.start(Integer.parseInt(url.replaceAll(".*:(\\d+)/.*", "$1")));
        }
        return server;
    }

    /** Runs the main looper until the condition holds, while Volley's answers arrive. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in through the launcher as a seeded user and returns the home it opens. */
    public static Intent signIn(String mobile) throws Exception {
        server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login).performClick();
        return nextStarted(login);
    }

    /** Builds and starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks a view and starts the activity that the click asks for. */
    public static <T extends Activity> T click(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        return launch(nextStarted(from));
    }

    /**
     * Signs in with storage granted and opens the user's home, which refreshes the lookup tables;
     * returns once the last step of that refresh (the stage moves) is stored.
     */
    public static <T extends Activity> T home(String mobile) throws Exception {
        grantStorage();
        T home = launch(signIn(mobile));
        final SalesDB db = new SalesDB(home);
        waitFor(() -> DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "stage_moves") > 0);
        return home;
    }

    /** Waits until the latest toast shows the text. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Makes the network look disconnected. */
    public static void offline() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
