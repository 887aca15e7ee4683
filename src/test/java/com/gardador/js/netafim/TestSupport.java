package com.gardador.js.netafim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardador.js.netafim.Database.SalesDB;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;
import stubserver.Store;

/**
 * What the screen tests share: the server stand-in and posts to it, signing in, waiting for answers, the network,
 * and reading and working the screens (texts, spinners, filters, dialogs, lists) and the app's SalesDB.
 */
public final class TestSupport {

    public static final String ANDHRA = "9000000001", MAHARASHTRA = "9000000002", MADHYA_PRADESH = "9000000003";
    public static final String PASSWORD = "secret";

    private static Server server;
    private static final AtomicInteger SEQ = new AtomicInteger();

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
            idle();
            Thread.sleep(10);
        }
        idle();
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

    /** Grants the storage permissions that the homes ask for. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Makes the network look disconnected. */
    public static void offline() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Makes the network look connected again (undoes offline()). */
    public static void online() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    /** A rule: spinners report a selection on layout as on a device, not at every setSelection (Robolectric's default). */
    public static TestRule realSpinners() {
        return (base, description) -> new Statement() {
            @Override
            public void evaluate() throws Throwable {
                System.setProperty("robolectric.useRealSpinnerSelection", "true");
                try {
                    base.evaluate();
                } finally {
                    idle();   // what the last clicks left queued (ButterKnife re-enables its clicks by a posted runnable)
                    System.clearProperty("robolectric.useRealSpinnerSelection");
                }
            }
        };
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts form fields (name, value, ...) to base_url + "api/" + endpoint as the app does; checks and returns the answer. */
    public static JSONObject post(String endpoint, String... kv) throws Exception {
        server();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        HttpURLConnection c = (HttpURLConnection) new URL(base + "api/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(answer.toString(), 1, answer.getInt("success"));
        return answer;
    }

    /** The first sale the server stored with this mobile number, or null. */
    public static Store.Sale sale(String mobile) throws Exception {
        Store store = server().store();
        synchronized (store) {
            for (Store.Sale x : store.sales) if (x.mobile.equals(mobile)) return x;
        }
        return null;
    }

    /** A ten-digit mobile number starting with the prefix, which no other call gives. */
    public static String mobile(String prefix) {
        return prefix + String.format("%0" + (10 - prefix.length()) + "d", SEQ.incrementAndGet());
    }

    /** The time now as the app stamps entries (yyyy-MM-dd HH:mm:ss). */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The first column of the rows that a query finds in the app's SalesDB, joined by commas. */
    public static String column(Context context, String sql, String... args) {
        List<String> out = new ArrayList<>();
        try (SalesDB db = new SalesDB(context); Cursor c = db.getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return String.join(",", out);
    }

    /** The first value of the first row that a query finds in the app's SalesDB, or null. */
    public static String value(Context context, String sql, String... args) {
        try (SalesDB db = new SalesDB(context); Cursor c = db.getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The text of the TextView with this id on the screen, in the dialog or under the view (null if none). */
    public static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.findViewById(id));
    }

    public static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(View v) {
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Types the text into the EditText with this id. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks a view after what the last click queued has run (ButterKnife drops a sooner click), then runs what it queues. */
    public static void tap(Activity screen, int id) {
        idle();
        screen.findViewById(id).performClick();
        idle();
    }

    /** Picks the spinner's entry with this text as a user would (a MaterialSpinner's hint is at 0) and checks it is chosen. */
    public static void pick(View spinnerView, String text) {
        Spinner spinner = (Spinner) spinnerView;
        idle();
        int hint = spinner instanceof MaterialSpinner && ((MaterialSpinner) spinner).getHint() != null ? 1 : 0;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i + hint);
                idle();
                assertEquals(text, String.valueOf(spinner.getSelectedItem()));
                return;
            }
        throw new AssertionError(text + " is not in the spinner");
    }

    /** Opens the screen's filter, picks district, mandal, village, dealer (null: left alone), submits it and returns it. */
    public static Dialog filter(Activity screen, String... districtMandalVillageDealer) {
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.filterdistrict, R.id.filtermandal, R.id.filtervillage, R.id.filterdealer};
        for (int i = 0; i < districtMandalVillageDealer.length; i++)
            if (districtMandalVillageDealer[i] != null) pick(d.findViewById(ids[i]), districtMandalVillageDealer[i]);
        d.findViewById(R.id.filtersubmit).performClick();
        idle();
        return d;
    }

    /** Types the text into the toolbar's search view (menu item itemId), as the user does. */
    public static void search(Activity screen, int itemId, String text) {
        idle();
        MenuItem item = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(itemId);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, false);
    }

    /** Taps a date field, sets its picker to the day (month 1-12), confirms and waits for the reload. */
    public static void pickDate(Activity screen, int field, int year, int month, int day) throws Exception {
        tap(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        settle();
    }

    /** Waits until no "Please wait..." progress dialog shows. */
    public static void settle() throws Exception {
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Waits for an alert to show and returns the latest one shown (a progress dialog may have opened after it). */
    public static AlertDialog alert() throws Exception {
        final AlertDialog[] last = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) last[0] = (AlertDialog) d;
            return last[0] != null && last[0].isShowing();
        });
        return last[0];
    }

    /** Checks the latest alert's message and presses its button (DialogInterface.BUTTON_...). */
    public static void answer(String message, int button) throws Exception {
        AlertDialog alert = alert();
        assertEquals(message, text(alert, android.R.id.message));
        alert.getButton(button).performClick();
        idle();
    }

    /** Taps the option of the listed sale with this mobile number and returns the stage-move dialog it opens. */
    public static Dialog moveDialog(RecyclerView list, String mobile) {
        row(list, R.id.mobile, mobile).findViewById(R.id.selectoption).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Lays the list out tall enough for every row and returns the row views. */
    public static List<View> rows(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 50000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(list.findViewHolderForAdapterPosition(i).itemView);
        return out;
    }

    /** The row whose view with this id shows the text, or null. */
    public static View row(RecyclerView list, int id, String text) {
        for (View v : rows(list)) if (text.equals(text(v, id))) return v;
        return null;
    }

    /** The count that a stage tile shows for the stage name, or null. */
    public static String stageCount(RecyclerView list, String stage) {
        View v = row(list, R.id.stage_name, stage);
        return v == null ? null : text(v, R.id.stage_score);
    }

    /** The count that a report row shows for the title, or null. */
    public static String reportCount(RecyclerView list, String title) {
        View v = row(list, R.id.title, title);
        return v == null ? null : text(v, R.id.count);
    }

    /** "a=b" of two text views of every row, joined by commas. */
    public static String pairs(RecyclerView list, int a, int b) {
        List<String> out = new ArrayList<>();
        for (View v : rows(list)) out.add(text(v, a) + "=" + text(v, b));
        return String.join(",", out);
    }

    /** Scrolls a paged list (one screen tall) to its end until it holds n rows. */
    public static void scrollUntil(final RecyclerView list, final int n) throws Exception {
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.scrollBy(0, 100000);
            return list.getAdapter().getItemCount() == n;
        });
    }
}
