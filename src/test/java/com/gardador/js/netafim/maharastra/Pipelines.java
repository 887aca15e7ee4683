package com.gardador.js.netafim.maharastra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.TestSupport;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** What the Maharashtra pipeline tests (FSA, DFS, bank business) share. */
public final class Pipelines {

    public static final String MH_API = "MH-KEY-0002";
    /** District ids of the seed: Pune (mandal Baramati 4, village Malegaon 5) and Nashik (Niphad 6, Pimpalgaon 7). */
    public static final String PUNE = "3", NASHIK = "4";
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));

    private Pipelines() {
    }

    /** A mobile number no other sale has. */
    public static String mobile() {
        return String.format("97%08d", SEQ.incrementAndGet() * 7919 % 100000000);
    }

    /**
     * Registers a Maharashtra sale as the app does (POST api/farmer_registration, stage 1) in the
     * pipeline fsaType (1 FSA, 2 DFS, 3 bank business) and the district, and returns the stored sale.
     */
    public static Store.Sale register(String name, String mobile, String fsaType, String district) throws Exception {
        return register(name, mobile, fsaType, district, "1");
    }

    /** The same, entered at a later stage (as the older registration screen allows). */
    public static Store.Sale register(String name, String mobile, String fsaType, String district, String stage) throws Exception {
        TestSupport.server();
        Map<String, String> p = new LinkedHashMap<>();
        p.put("api_code", MH_API);
        p.put("name", name);
        p.put("father_name", "F " + name);
        p.put("mobile", mobile);
        p.put("state", "2");
        p.put("district", district);
        p.put("mandal", PUNE.equals(district) ? "4" : "6");
        p.put("village", PUNE.equals(district) ? "5" : "7");
        p.put("dealer", "2");
        p.put("crop", "1");
        p.put("stage", stage);
        p.put("area", "5");
        p.put("aadhar_hp", " ");
        p.put("entry_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        p.put("device_type", "2");
        p.put("fsa_type", fsaType);
        p.put("application_no", "1".equals(fsaType) ? "APP" + mobile : "");
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet())
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        HttpURLConnection c = (HttpURLConnection) new URL(base + "api/farmer_registration").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!answer.contains("\"success\":1")) throw new AssertionError(answer);
        return sale(mobile);
    }

    /** The stored sale with this mobile number. */
    public static Store.Sale sale(String mobile) throws Exception {
        Store store = TestSupport.server().store();
        synchronized (store) {
            for (Store.Sale x : store.sales) if (x.mobile.equals(mobile) && "1".equals(x.type)) return x;
        }
        return null;
    }

    /** Number of the Maharashtra user's stored sales in a pipeline at a stage (district "" = any). */
    public static int stored(String fsa, String stage, String district) throws Exception {
        return stored(fsa, stage, district, "");
    }

    /** The same for the sales last changed today, as today's reports count them. */
    public static int storedToday(String fsa, String stage, String district) throws Exception {
        return stored(fsa, stage, district, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    private static int stored(String fsa, String stage, String district, String day) throws Exception {
        Store store = TestSupport.server().store();
        int n = 0;
        synchronized (store) {
            for (Store.Sale x : store.salesOf(MH_API))
                if ("1".equals(x.type) && fsa.equals(x.fsaDisplay) && stage.equals(x.stage)
                        && (district.isEmpty() || district.equals(x.district)) && x.updated.startsWith(day)) n++;
        }
        return n;
    }

    /** Lays the list out tall enough for every row and returns the row views. */
    public static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 50000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(list.findViewHolderForAdapterPosition(i).itemView);
        return out;
    }

    /** Scrolls a paged list (one screen tall) to its end until it holds n rows. */
    public static void scrollUntil(final RecyclerView list, final int n) throws Exception {
        TestSupport.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.scrollBy(0, 100000);
            return list.getAdapter().getItemCount() == n;
        });
    }

    /** The row whose view with this id shows the text, or null. */
    public static View row(RecyclerView list, int id, String text) {
        for (View v : rows(list)) if (text.equals(((TextView) v.findViewById(id)).getText().toString())) return v;
        return null;
    }

    /** The stage tile's count shown for the stage name. */
    public static String count(RecyclerView list, String stage) {
        View v = row(list, R.id.stage_name, stage);
        return v == null ? null : ((TextView) v.findViewById(R.id.stage_score)).getText().toString();
    }

    /** The report row's count shown for the stage name. */
    public static String reportCount(RecyclerView list, String name) {
        View v = row(list, R.id.title, name);
        return v == null ? null : ((TextView) v.findViewById(R.id.count)).getText().toString();
    }

    /** Opens the stage-move dialog of the listed sale with this mobile number. */
    public static Dialog moveDialog(RecyclerView list, String mobile) {
        row(list, R.id.mobile, mobile).findViewById(R.id.selectoption).performClick();
        return latestDialog();
    }

    /** Picks the spinner entry with this text (a MaterialSpinner with a hint shows the hint at position 0). */
    public static void pick(Spinner spinner, String text) {
        int hint = spinner instanceof MaterialSpinner && ((MaterialSpinner) spinner).getHint() != null ? 1 : 0;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i + hint);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("no " + text + " in the spinner");
    }

    /** Waits for the "Data Out of Date" prompt that a stages screen shows after loading. */
    public static android.support.v7.app.AlertDialog prompt() throws Exception {
        final Dialog[] shown = new Dialog[1];
        TestSupport.waitFor(() -> (shown[0] = latestDialog()) instanceof android.support.v7.app.AlertDialog && shown[0].isShowing());
        return (android.support.v7.app.AlertDialog) shown[0];
    }

    /** Taps the positive button of an alert (its click arrives through the main looper). */
    public static void press(android.support.v7.app.AlertDialog alert) {
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The column values of the rows a query finds in the app's SalesDB. */
    public static List<String> column(Context context, String sql, String... args) {
        List<String> out = new ArrayList<>();
        try (Cursor c = new SalesDB(context).getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    /** Makes the network look connected again after TestSupport.offline(). */
    public static void online(NetworkInfo saved) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(saved);
    }

    public static NetworkInfo network() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
