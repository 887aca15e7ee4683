package com.gardador.js.netafim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.andra.APPrePostServiceListActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Andhra pre-work orders, farmer updates and post-work orders, from MainActivity's tiles against the server. */
@RunWith(RobolectricTestRunner.class)
public class AndhraWorkOrderTest {

    private static final String API = "AP-KEY-0001";
    private static int serial;

    @Test
    public void preWorkOrdersCountFilterMoveAndAskToDelete() throws Exception {
        String guntur = register("1"), krishna = register("2"), krishna2 = register("2");
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        PreworkorderCount_Activity counts = TestSupport.click(home, R.id.pipelineregister);
        TextView enquiries = counts.findViewById(R.id.enquirycount);
        String all = String.valueOf(count("1", "1", null));
        TestSupport.waitFor(() -> all.equals(enquiries.getText().toString()));
        assertEquals(String.valueOf(count("1", "2", null)), text(counts, R.id.surveycount));

        // The filter narrows the counts to one district; the Enquiry tile carries it to the list.
        filter(counts, "Krishna");
        assertEquals(String.valueOf(count("1", "1", "2")), enquiries.getText().toString());
        Preworkorder_Stages_recyclerview list = TestSupport.click(counts, R.id.enquiry);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertNull(row(rows, mobileOf(guntur)));

        // Long press asks the server to delete the enquiry; the row stays.
        row(rows, mobileOf(krishna)).findViewById(R.id.selectoption).performLongClick();
        answer("Are You Want Delete This Stage Enquiry?", DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitForToast("Delete request sent successfully");
        assertTrue(sale(krishna).deleteRequested);

        // Online the move goes to the server.
        row(rows, mobileOf(krishna)).findViewById(R.id.selectoption).performClick();
        answer("Are You Want To Move To Survey Done?", DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitForToast("Stage updated successfully");
        assertEquals("2", sale(krishna).stage);
        assertNull(row(rows, mobileOf(krishna)));

        // Offline it is queued in Saleslist_offline and the local list moves on.
        TestSupport.offline();
        row(rows, mobileOf(krishna2)).findViewById(R.id.selectoption).performClick();
        answer("Are You Want To Move To Survey Done?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Saleslist Offline Updated Success", ShadowToast.getTextOfLatestToast());
        SalesDB db = new SalesDB(list);
        assertEquals("1>2 sync 0", query(db, "SELECT stage_from||'>'||stage_to||' sync '||sync FROM Saleslist_offline WHERE sales_id=?", krishna2));
        assertEquals("2", query(db, "SELECT Current_Stage_Id FROM Saleslist WHERE Sales_id=?", krishna2));
        assertEquals("1", sale(krishna2).stage);

        // Back on the counts the unsynced move raises the prompt; Later goes home.
        drainStarted();
        PreworkorderCount_Activity again = TestSupport.launch(new Intent(list, PreworkorderCount_Activity.class));
        answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void farmerUpdatePostsTheEditAndTheServerKeepsIt() throws Exception {
        String id = register("1");
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        Activity counts = TestSupport.click(home, R.id.pipelineregister);
        Farmer_Update_List farmers = TestSupport.click(counts, R.id.farmersupdate);
        RecyclerView rows = farmers.findViewById(R.id.recycler_farmer_data);
        TestSupport.waitFor(() -> row(rows, mobileOf(id)) != null);

        row(rows, mobileOf(id)).performClick();
        Farmer_Update edit = TestSupport.launch(TestSupport.nextStarted(farmers));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, text(edit, R.id.sid));
        ((EditText) edit.findViewById(R.id.farmer_name)).setText("Ravi Updated");
        edit.findViewById(R.id.update).performClick();
        TestSupport.waitForToast("Farmer details updated successfully");
        assertEquals("Ravi Updated", sale(id).name);
        assertEquals("1", sale(id).district);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void postWorkOrdersCountFilterMoveAndUploadQueuedMoves() throws Exception {
        String guntur = postWork("1"), krishna = postWork("2"), krishna2 = postWork("2");
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        PostworkorderCount_Activity counts = TestSupport.click(home, R.id.postworkorder);
        RecyclerView stages = counts.findViewById(R.id.recycler_view);
        String all = String.valueOf(count("2", "1", null));
        TestSupport.waitFor(() -> stageRow(stages, "Work Order") != null
                && all.equals(text(stageRow(stages, "Work Order"), R.id.stage_score)));
        assertEquals(5, stages.getAdapter().getItemCount());

        filter(counts, "Krishna");
        assertEquals(String.valueOf(count("2", "1", "2")), text(stageRow(stages, "Work Order"), R.id.stage_score));
        stageRow(stages, "Work Order").performClick();
        APPrePostServiceListActivity list = TestSupport.launch(TestSupport.nextStarted(counts));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertNotNull(row(rows, mobileOf(krishna)));
        assertNull(row(rows, mobileOf(guntur)));

        // The list's own filter reloads post-work sales of the chosen district.
        filter(list, "Guntur");
        assertNull(row(rows, mobileOf(krishna)));
        row(rows, mobileOf(guntur)).findViewById(R.id.selectoption).performClick();
        Dialog move = ShadowDialog.getLatestDialog();
        assertEquals("Do You Want To Move To Material Supply ?", text(move, R.id.message_text));
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Enter Order Number ", ShadowToast.getTextOfLatestToast());
        ((EditText) move.findViewById(R.id.work_order_number)).setText("WO-77");
        move.findViewById(R.id.okay_text).performClick();
        TestSupport.waitForToast("Stage updated successfully");
        assertEquals("2", sale(guntur).stage);
        assertEquals("WO-77", sale(guntur).extras.get("work_order_no"));

        // Offline two moves are queued in post_pre_offline.
        filter(list, "Krishna");
        TestSupport.offline();
        for (String id : new String[]{krishna, krishna2}) {
            row(rows, mobileOf(id)).findViewById(R.id.selectoption).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.work_order_number)).setText("WO-" + id);
            d.findViewById(R.id.okay_text).performClick();
            assertEquals("Post work order Offline Updated Success", ShadowToast.getTextOfLatestToast());
        }
        SalesDB db = new SalesDB(list);
        assertEquals("1>2 sync 0", query(db, "SELECT stage_from||'>'||stage_to||' sync '||sync FROM post_pre_offline WHERE pre_post_id=?", krishna));
        assertEquals("1", sale(krishna).stage);

        // Online again, the counts screen asks to upload them; it reloads once both are sent.
        online();
        PostworkorderCount_Activity again = TestSupport.launch(new Intent(list, PostworkorderCount_Activity.class));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        drainStarted();
        answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> db.prePostOfflineCount() == 0);
        assertEquals("2", sale(krishna).stage);
        assertEquals("WO-" + krishna2, sale(krishna2).extras.get("work_order_no"));
        int restarts = 0;
        for (Intent i; (i = shadowOf(again).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(PostworkorderCount_Activity.class.getName())) restarts++;
        }
        assertEquals(1, restarts);
        assertTrue(again.isFinishing());
    }

    // ---- helpers

    /** Registers an Andhra enquiry in Guntur (1) or Krishna (2) on the server and returns its id. */
    private static String register(String district) throws Exception {
        String mobile = String.format("7%09d", (System.nanoTime() / 1000 + serial++) % 1_000_000_000L);
        String place = district.equals("1") ? "district=1&mandal=1&village=1" : "district=2&mandal=3&village=4";
        post("farmer_registration", "name=Farmer " + mobile + "&father_name=Father&mobile=" + mobile + "&state=1&" + place
                + "&dealer=1&crop=1&area=2.5&stage=1&fsa_type=0&entry_date=2024-05-01 10:00:00");
        synchronized (TestSupport.server().store()) {
            for (Store.Sale x : TestSupport.server().store().sales) if (x.mobile.equals(mobile)) return x.id;
        }
        throw new AssertionError("not registered");
    }

    /** A post-work sale: an enquiry moved past its last stage, which the server turns into a type-2 sale. */
    private static String postWork(String district) throws Exception {
        String id = register(district);
        for (String[] m : new String[][]{{"1", "2"}, {"2", "3"}, {"3", "100"}}) {
            post("sales_stage_update", "sales_id=" + id + "&stage_from=" + m[0] + "&stage_to=" + m[1] + "&type=1&entry_date=2024-05-02 10:00:00");
        }
        synchronized (TestSupport.server().store()) {
            for (Store.Sale x : TestSupport.server().store().sales) if (id.equals(x.extras.get("from_sales_id"))) return x.id;
        }
        throw new AssertionError("no post-work sale");
    }

    private static void post(String endpoint, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestSupport.server().port() + "/api/" + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder("api_code=" + API);
        for (String kv : form.split("&")) {
            String[] p = kv.split("=", 2);
            body.append('&').append(p[0]).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            String answer = in.useDelimiter("\\A").next();
            assertTrue(answer, answer.contains("\"success\":1"));
        }
    }

    private static Store.Sale sale(String id) throws Exception {
        synchronized (TestSupport.server().store()) {
            return TestSupport.server().store().sale(id);
        }
    }

    private static String mobileOf(String id) throws Exception {
        return sale(id).mobile;
    }

    /** The server's count of the user's sales of a type at a stage, in a district id if given. */
    private static int count(String type, String stage, String district) throws Exception {
        int n = 0;
        synchronized (TestSupport.server().store()) {
            for (Store.Sale x : TestSupport.server().store().salesOf(API))
                if (x.type.equals(type) && x.stage.equals(stage) && (district == null || district.equals(x.district))) n++;
        }
        return n;
    }

    /** Opens the screen's filter, picks the district and submits. */
    private static void filter(Activity screen, String district) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        Dialog d = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner spinner = d.findViewById(R.id.filterdistrict);
        for (int i = 0; i < spinner.getCount() - 1; i++) {
            if (district.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i + 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.filtersubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks the latest alert's message and presses one of its buttons. */
    private static void answer(String message, int button) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row whose mobile field shows this number, or null. */
    private static View row(RecyclerView rows, String mobile) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View v = rows.getChildAt(i);
            if (mobile.equals(text(v, R.id.mobile))) return v;
        }
        return null;
    }

    private static View stageRow(RecyclerView rows, String name) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(text(rows.getChildAt(i), R.id.stage_name))) return rows.getChildAt(i);
        }
        return null;
    }

    private static String text(Object parent, int id) {
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id)
                : parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static String query(SalesDB db, String sql, String arg) {
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, new String[]{arg})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Forgets the screens started so far (emptied lists go back to their counts screen). */
    private static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop it
        }
    }

    /** Makes the network look connected again. */
    private static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
