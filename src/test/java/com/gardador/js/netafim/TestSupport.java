package com.gardador.js.netafim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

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
