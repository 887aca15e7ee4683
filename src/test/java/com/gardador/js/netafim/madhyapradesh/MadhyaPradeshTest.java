package com.gardador.js.netafim.madhyapradesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.LoginActivity;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.TestSupport;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.maharastra.MSalesReportDetailsActivity;

import com.google.gson.JsonObject;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The Madhya Pradesh flow (user 9000000003, home DashboardTwo) through its screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MadhyaPradeshTest {

    private static final String API = "MP-KEY-0003";

    @Test
    public void homeRefreshesTheLookupTables() throws Exception {
        DashboardTwo home = TestSupport.home(TestSupport.MADHYA_PRADESH);
        SQLiteDatabase db = new SalesDB(home).getReadableDatabase();
        assertEquals("3", one(db, "SELECT state_id FROM state WHERE state_name='Madhya Pradesh'"));
        assertEquals("3", one(db, "SELECT state_id FROM district WHERE name='Indore'"));
        assertEquals("5", one(db, "SELECT district_id FROM mandal WHERE name='Mhow'"));
        assertEquals("7", one(db, "SELECT mandal_id FROM village WHERE name='Manpur'"));
        assertEquals("Survey Done", one(db, "SELECT stage_name FROM stage WHERE stage_id='2'"));
        assertEquals("Cotton", one(db, "SELECT crop_name FROM crop WHERE crop_id='2'"));
        assertEquals("3", one(db, "SELECT dealer_id FROM dealer WHERE name='Malwa Agro'"));
        assertEquals("Malwa Agro", one(db, "SELECT name FROM dealer_location WHERE district_id='6'"));
        assertEquals("DD Promised", one(db, "SELECT stage_name FROM follow WHERE stage='1' AND subtype='2'"));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "asts"));
        assertEquals("Enquiry", one(db, "SELECT stage_name FROM off_reg_sales"));
        // Moving on from the MP Enquiry stage (id 41) asks for a date and an area.
        assertEquals("1|1|0", one(db, "SELECT date||'|'||area||'|'||amount FROM stage_moves WHERE sp_stage_id='41' AND fsa_display='0'"));
    }

    @Test
    public void homeWithoutStoragePermissionOrNetworkFetchesNothing() throws Exception {
        Intent intent = TestSupport.signIn(TestSupport.MADHYA_PRADESH);
        DashboardTwo asking = TestSupport.launch(intent);
        assertEquals(DashboardTwo.RequestPermissionCode, shadowOf(asking).getLastRequestedPermission().requestCode);
        idleFrames();
        assertEquals(0, DatabaseUtils.queryNumEntries(new SalesDB(asking).getReadableDatabase(), "state"));

        TestSupport.grantStorage();
        TestSupport.offline();
        DashboardTwo offline = TestSupport.launch(intent);
        assertEquals(" No Internet Connection Try Again", ShadowToast.getTextOfLatestToast());
        idleFrames();
        assertEquals(0, DatabaseUtils.queryNumEntries(new SalesDB(offline).getReadableDatabase(), "state"));
    }

    @Test
    public void logoutWarnsOfUnsyncedDataAndReturnsToSignIn() throws Exception {
        DashboardTwo home = TestSupport.home(TestSupport.MADHYA_PRADESH);
        SalesDB salesDB = new SalesDB(home);
        assertEquals("Do you want to Logout from this device?", logoutQuestion(home, false));

        String warning = "If You Logout Your Non-Synced Data will be Lost from This Device. Do you want to Logout ?";
        salesDB.insertfarmerregistrationoffline("Ram", "Shyam", "9811111111", "", "1", "3", "5", "7", "8", "3", "1", "2", "2024-01-01 10:00:00", API, "0", "");
        assertEquals(warning, logoutQuestion(home, false));
        salesDB.syncupdatefarmer(one(salesDB.getReadableDatabase(), "SELECT id FROM FarmerTable_Offline"));
        assertEquals("Do you want to Logout from this device?", logoutQuestion(home, false));
        salesDB.insertsaleslistoffline(API, "1", "2", "77", "1", "2024-01-01 10:00:00", "{}");
        assertEquals(warning, logoutQuestion(home, true));

        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(new SessionManagement(home).isLoggedIn());
        assertNull(new SessionManagement(home).getUserDetails().get("apicode"));
    }

    @Test
    public void registerFarmerOnline() throws Exception {
        DashboardTwo home = TestSupport.home(TestSupport.MADHYA_PRADESH);
        MPFarmerRegistrationActivity form = TestSupport.click(home, R.id.newfarmer);
        String mobile = newMobile();
        fillRegistration(form, "Ramesh Patel", mobile);
        tap(form, R.id.save);
        TestSupport.waitForToast("Farmer registered successfully");
        assertTrue(form.isFinishing());
        Store.Sale sale = saleByMobile(mobile);
        assertEquals("Ramesh Patel|Suresh Patel|3|6|8|9|3|2|1|Enquiry|2.5",
                String.join("|", sale.name, sale.fatherName, sale.state, sale.district, sale.mandal, sale.village,
                        sale.dealer, sale.crop, sale.stage, sale.stageName, sale.area));
    }

    @Test
    public void registrationMistakeShowsItsMessageAndSendsNothing() throws Exception {
        DashboardTwo home = TestSupport.home(TestSupport.MADHYA_PRADESH);
        MPFarmerRegistrationActivity form = TestSupport.click(home, R.id.newfarmer);
        String mobile = newMobile();
        fillRegistration(form, "Ramesh Patel", mobile.substring(1));
        tap(form, R.id.save);
        assertEquals("Please Enter 10 Digit Mobile Number Correctly", ((EditText) form.findViewById(R.id.mobile)).getError());

        ((EditText) form.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.area)).setText("0");
        tap(form, R.id.save);
        assertEquals("Enter Valid Area", ((EditText) form.findViewById(R.id.area)).getError());
        idle();
        assertFalse(form.isFinishing());
        assertNull(saleByMobile(mobile));
        assertNull(saleByMobile(mobile.substring(1)));
    }

    @Test
    public void offlineRegistrationIsKeptAndSyncedWhenTheFormOpensOnline() throws Exception {
        DashboardTwo home = TestSupport.home(TestSupport.MADHYA_PRADESH);
        TestSupport.offline();
        MPFarmerRegistrationActivity form = TestSupport.click(home, R.id.newfarmer);
        String mobile = newMobile();
        fillRegistration(form, "Geeta Bai", mobile);
        tap(form, R.id.save);
        assertEquals("No Internet \n Data saved in Local Storage Success", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        SQLiteDatabase db = new SalesDB(home).getReadableDatabase();
        String row = "SELECT Name||'|'||State||'|'||District||'|'||Mandal||'|'||Village||'|'||Dealer||'|'||Crop||'|'||Sync FROM FarmerTable_Offline WHERE Mobile='" + mobile + "'";
        assertEquals("Geeta Bai|3|6|8|9|3|2|0", one(db, row));
        assertNull(saleByMobile(mobile));

        // Opened online, the form asks to sync first; "Sync now" needs the network.
        online();
        TestSupport.click(home, R.id.newfarmer);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Data Not Synced !!\nSync to Continue", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        TestSupport.offline();
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Check your internet connection and try again", ShadowToast.getTextOfLatestToast());
        assertTrue(one(db, row).endsWith("|0"));

        online();
        TestSupport.click(home, R.id.newfarmer);
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitForToast("Farmer registered successfully");
        TestSupport.waitFor(() -> one(db, row).endsWith("|1"));
        Store.Sale sale = saleByMobile(mobile);
        assertEquals("Geeta Bai|6|9|2.5|1", String.join("|", sale.name, sale.district, sale.village, sale.area, sale.stage));
    }

    @Test
    public void pipelineCountsStagesAndFiltersThem() throws Exception {
        serverSale("Mohan Lal", newMobile(), "5", "7", "8", today());
        moveOnServer(serverSale("Sita Ram", newMobile(), "6", "8", "9", today()), "1", "2", today());
        DashboardTwo home = TestSupport.home(TestSupport.MADHYA_PRADESH);
        MPGardaDorActivity pipeline = TestSupport.click(home, R.id.sales_pipe_line);
        RecyclerView list = pipeline.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Sales Pipeline", pipeline.getSupportActionBar().getTitle());
        assertEquals(expectedCounts(null), stageCounts(list));

        filter(pipeline, "Bhopal", null, null, null);
        assertEquals(expectedCounts("6"), stageCounts(list));
        filter(pipeline, "Indore", "Mhow", "Manpur", "Malwa Agro");
        assertEquals(expectedCounts("5"), stageCounts(list));
    }

    @Test
    public void moveASaleToTheNextStageOnline() throws Exception {
        String mobile = newMobile();
        String id = serverSale("Badri Prasad", mobile, "5", "7", "8", today());
        MPStagesListActivity enquiries = openStage(TestSupport.home(TestSupport.MADHYA_PRADESH), 0, mobile);
        assertEquals("Enquiry", enquiries.getSupportActionBar().getTitle());
        Dialog move = openMoveDialog(enquiries);
        assertEquals("Do You Want To Move To Survey Done ?", ((TextView) move.findViewById(R.id.message_text)).getText().toString());
        EditText date = move.findViewById(R.id.date), area = move.findViewById(R.id.area);
        assertEquals("3", area.getText().toString());
        assertEquals(View.GONE, move.findViewById(R.id.amount).getVisibility());

        String today = date.getText().toString();
        date.setText("");
        assertEquals("Select the date", okay(move));
        date.setText(today);
        area.setText("");
        assertEquals("Enter Area", okay(move));
        area.setText("0");
        assertEquals("Enter Valid Area", okay(move));
        area.setText("3.5");
        assertEquals("Area Must be Lesser than or Equal to Previous Entered Value", okay(move));
        assertEquals("1", TestSupport.server().store().sale(id).stage);

        area.setText("2.5");
        okay(move);
        TestSupport.waitForToast("Stage updated successfully");
        Store.Sale sale = TestSupport.server().store().sale(id);
        assertEquals("2|Survey Done|2.5|" + Utils.showDBDate(today),
                String.join("|", sale.stage, sale.stageName, sale.area, sale.extras.get("date")));
        // The moved row leaves the list; the emptied list returns to the pipeline.
        assertEquals(0, ((RecyclerView) enquiries.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(MPGardaDorActivity.class.getName(), TestSupport.nextStarted(enquiries).getComponent().getClassName());
    }

    @Test
    public void moveOfflineIsKeptAndUploadedByThePipelinePrompt() throws Exception {
        String mobile = newMobile();
        String id = serverSale("Kishan Lal", mobile, "6", "8", "9", today());
        DashboardTwo home = TestSupport.home(TestSupport.MADHYA_PRADESH);
        MPStagesListActivity enquiries = openStage(home, 0, mobile);
        TestSupport.offline();
        Dialog move = openMoveDialog(enquiries);
        ((EditText) move.findViewById(R.id.area)).setText("2");
        okay(move);
        assertEquals("SalesList Offline Updated Success", ShadowToast.getTextOfLatestToast());
        SQLiteDatabase db = new SalesDB(home).getReadableDatabase();
        String queued = "SELECT stage_from||'>'||stage_to||'|'||sync||'|'||dynamic_values FROM Saleslist_offline WHERE sales_id='" + id + "'";
        assertTrue(one(db, queued), one(db, queued).startsWith("1>2|0|{"));
        assertTrue(one(db, queued).contains("\"area\":\"2\""));
        assertEquals("2", one(db, "SELECT Current_Stage_Id FROM Saleslist WHERE Sales_id='" + id + "'"));
        assertEquals("2", one(db, "SELECT area FROM stage_trackings WHERE sales_id='" + id + "' AND stage_to='2'"));
        assertEquals("1", TestSupport.server().store().sale(id).stage);

        // Back online, the pipeline asks to sync the queued move before anything else.
        online();
        MPGardaDorActivity pipeline = TestSupport.launch(TestSupport.nextStarted(enquiries));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Data Out of Date!!\nSync to Continue", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitForToast("Stage updated successfully");
        assertTrue(one(db, queued).startsWith("1>2|1|"));
        Store.Sale sale = TestSupport.server().store().sale(id);
        assertEquals("2|2", sale.stage + "|" + sale.area);
        assertEquals(MPGardaDorActivity.class.getName(), TestSupport.nextStarted(pipeline).getComponent().getClassName());
    }

    @Test
    public void findAndEditAFarmer() throws Exception {
        String mobile = newMobile(), tag = "Kamla" + mobile.substring(6);
        String id = serverSale(tag + " Devi", mobile, "5", "7", "8", today());
        MPGardaDorActivity pipeline = TestSupport.click(TestSupport.home(TestSupport.MADHYA_PRADESH), R.id.sales_pipe_line);
        TestSupport.waitFor(() -> pipeline.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        MPFarmerListActivity farmers = TestSupport.click(pipeline, R.id.farmersupdate);
        assertEquals("Farmers Profile List", farmers.getSupportActionBar().getTitle());
        RecyclerView list = farmers.findViewById(R.id.recycler_farmer_data);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        // Pull to refresh shows a farmer registered meanwhile.
        int before = list.getAdapter().getItemCount();
        serverSale(tag + " Bai", newMobile(), "6", "8", "9", today());
        farmers.onRefresh();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == before + 1);

        search(farmers, R.id.action_searchlist, tag);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        search(farmers, R.id.action_searchlist, mobile);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        idleFrames();
        list.getChildAt(0).performClick();
        MPFarmerUpdateActivity edit = TestSupport.launch(TestSupport.nextStarted(farmers));
        idleFrames();
        EditText name = edit.findViewById(R.id.farmer_name);
        assertEquals(tag + " Devi", name.getText().toString());
        assertEquals(View.GONE, edit.findViewById(R.id.comment).getVisibility());
        name.setText(tag + " Devi Verma");
        pick(edit, R.id.spinnercrop, "Banana");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.comment).getVisibility());
        ((EditText) edit.findViewById(R.id.comment)).setText("married name");
        ((EditText) edit.findViewById(R.id.area)).setText("2");
        tap(edit, R.id.update);
        TestSupport.waitForToast("Farmer details updated successfully");
        Store.Sale sale = TestSupport.server().store().sale(id);
        assertEquals(tag + " Devi Verma|3|2|5|7|8|3|married name", String.join("|", sale.name, sale.crop, sale.area,
                sale.district, sale.mandal, sale.village, sale.dealer, sale.extras.get("comment")));
        assertEquals(MPFarmerListActivity.class.getName(), TestSupport.nextStarted(edit).getComponent().getClassName());
    }

    @Test
    public void reportCountsADateRangeAndPagesTheFarmersBehindACount() throws Exception {
        String day = "2001-02-03 10:00:00", tag = "Rep" + newMobile().substring(5);
        String moved = null;
        for (int i = 0; i < 12; i++) moved = serverSale(tag + " " + i, newMobile(), "5", "7", "8", day);
        moveOnServer(moved, "1", "2", day);
        MPSalesReportActivity report = TestSupport.click(TestSupport.home(TestSupport.MADHYA_PRADESH), R.id.sales_report);
        assertEquals("Sales Pipeline Report", report.getSupportActionBar().getTitle());
        waitForProgress();
        pickDate(report, R.id.date1, 2001, 1, 3);
        pickDate(report, R.id.date2, 2001, 1, 3);
        assertEquals("03-02-2001|03-02-2001", ((TextView) report.findViewById(R.id.date1)).getText() + "|" + ((TextView) report.findViewById(R.id.date2)).getText());
        RecyclerView counts = report.findViewById(R.id.recycler_view);
        assertEquals("Enquiry=11 Survey Done=1 Material Supply=0 Installed=0", rows(counts, R.id.title, R.id.count));

        idleFrames();
        counts.findViewHolderForAdapterPosition(0).itemView.performClick();
        MSalesReportDetailsActivity farmers = TestSupport.launch(TestSupport.nextStarted(report));
        RecyclerView list = farmers.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        idleFrames();
        list.scrollBy(0, 10_000);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11);
        String names = rows(list, R.id.farmername, R.id.mobile);
        for (int i = 0; i < 11; i++) assertTrue(names, names.contains(tag + " " + i + "="));
    }

    // ---- helpers

    private static String one(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Opens logout from the drawer, returns its question and answers Yes or No. */
    private static String logoutQuestion(DashboardTwo home, boolean yes) throws Exception {
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.logoutnav, 0);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        press(d, yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        return text;
    }

    private static void fillRegistration(Activity form, String name, String mobile) throws Exception {
        ((EditText) form.findViewById(R.id.farmer_name)).setText(name);
        ((EditText) form.findViewById(R.id.father_name)).setText("Suresh Patel");
        ((EditText) form.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.area)).setText("2.5");
        pick(form, R.id.spinnercrop, "Cotton");
        pick(form, R.id.spinnerstate, "Madhya Pradesh");
        pick(form, R.id.spinnerdistrict, "Bhopal");
        pick(form, R.id.spinnermandal, "Huzur");
        pick(form, R.id.spinnervillage, "Phanda");
        pick(form, R.id.spinnerdealer, "Malwa Agro");
        pick(form, R.id.spinnercurrent, "Enquiry");
    }

    /** Picks the entry with this text in a (hinted) spinner as a user would, and lets the selection land. */
    static void pick(Activity a, int spinnerId, String text) throws Exception {
        pick(a.getWindow().getDecorView(), spinnerId, text);
    }

    static void pick(View root, int spinnerId, String text) throws Exception {
        Spinner spinner = root.findViewById(spinnerId);
        idle();
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(String.valueOf(adapter.getItem(i)))) {
                // A hinted MaterialSpinner shows its hint at position 0, before the adapter's entries.
                boolean hinted = spinner instanceof MaterialSpinner && ((MaterialSpinner) spinner).getHint() != null;
                spinner.setSelection(hinted ? i + 1 : i);
                idleFrames();
                return;
            }
        }
        throw new AssertionError(text + " is not in the spinner");
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Posts a form to the server stand-in, as another device of the same user would. */
    private static String post(String endpoint, String... kv) throws Exception {
        TestSupport.server();
        StringBuilder body = new StringBuilder("api_code=" + API);
        for (int i = 0; i < kv.length; i += 2)
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + "api/" + endpoint).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** A sale registered on the server (Enquiry, area 3, dealer Malwa Agro, crop Sugarcane); returns its id. */
    private static String serverSale(String name, String mobile, String district, String mandal, String village, String date) throws Exception {
        String answer = post("farmer_registration", "name", name, "father_name", "Hari", "mobile", mobile, "state", "3",
                "district", district, "mandal", mandal, "village", village, "dealer", "3", "crop", "1", "stage", "1",
                "area", "3", "aadhar_hp", " ", "entry_date", date, "device_type", "2", "fsa_type", "0");
        assertTrue(answer, answer.contains("\"success\":1"));
        return saleByMobile(mobile).id;
    }

    private static void moveOnServer(String salesId, String from, String to, String date) throws Exception {
        String answer = post("sales_stage_update", "sales_id", salesId, "stage_from", from, "stage_to", to, "type", "1",
                "entry_date", date, "device_type", "2");
        assertTrue(answer, answer.contains("\"success\":1"));
    }

    /** "Stage=count" of every MP sales-pipeline stage, as the server's store has them (optionally in one district). */
    private static String expectedCounts(String district) throws Exception {
        Store store = TestSupport.server().store();
        StringBuilder out = new StringBuilder();
        synchronized (store) {
            for (JsonObject stage : store.pipeline("3", "1", "0")) {
                int n = 0;
                for (Store.Sale x : store.salesOf(API))
                    if (x.type.equals("1") && x.fsaDisplay.equals("0") && x.stage.equals(stage.get("stage").getAsString())
                            && (district == null || district.equals(x.district))) n++;
                out.append(stage.get("name").getAsString()).append('=').append(n).append(' ');
            }
        }
        return out.toString().trim();
    }

    private static String stageCounts(RecyclerView list) {
        return rows(list, R.id.stage_name, R.id.stage_score);
    }

    /** "a=b" of two text views in every row the list's adapter binds (rows below the screen included). */
    @SuppressWarnings("unchecked")
    private static String rows(RecyclerView list, int a, int b) {
        StringBuilder out = new StringBuilder();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            out.append(((TextView) row.findViewById(a)).getText()).append('=')
                    .append(((TextView) row.findViewById(b)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    /** Opens the filter dialog from the menu, picks the given names (null = leave at "Select ...") and submits. */
    private static void filter(Activity screen, String district, String mandal, String village, String dealer) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        Dialog d = ShadowDialog.getLatestDialog();
        idleFrames();
        View root = d.getWindow().getDecorView();
        if (district != null) pick(root, R.id.filterdistrict, district);
        if (mandal != null) pick(root, R.id.filtermandal, mandal);
        if (village != null) pick(root, R.id.filtervillage, village);
        if (dealer != null) pick(root, R.id.filterdealer, dealer);
        root.findViewById(R.id.filtersubmit).performClick();
        idleFrames();
    }

    /** Presses a dialog button (its click arrives through the main looper). */
    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    /** Clicks a view and lets the frame pass (ButterKnife ignores a second click until then). */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Lets posted work and the next layout frames run (spinners report a selection on layout). */
    static void idleFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** From the home: the pipeline tile, then the stage row at this position, then a search for the mobile. */
    private static MPStagesListActivity openStage(DashboardTwo home, int row, String mobile) throws Exception {
        MPGardaDorActivity pipeline = TestSupport.click(home, R.id.sales_pipe_line);
        RecyclerView stages = pipeline.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> stages.getAdapter().getItemCount() == 4);
        idleFrames();
        stages.findViewHolderForAdapterPosition(row).itemView.performClick();
        MPStagesListActivity list = TestSupport.launch(TestSupport.nextStarted(pipeline));
        search(list, R.id.action_search, mobile);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        idleFrames();
        return list;
    }

    /** Types into the toolbar's search view, as the user does. */
    private static void search(Activity screen, int itemId, String text) {
        idle();
        MenuItem item = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(itemId);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, false);
    }

    private static Dialog openMoveDialog(Activity list) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        rows.getChildAt(0).findViewById(R.id.selectoption).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the move dialog's okay and returns the toast it shows. */
    private static String okay(Dialog move) {
        ShadowToast.reset();
        move.findViewById(R.id.okay_text).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens a date field's picker, sets the date and presses OK (month from 0), then waits for the reload. */
    private static void pickDate(Activity screen, int fieldId, int year, int month, int day) throws Exception {
        tap(screen, fieldId);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitForProgress();
    }

    /** Waits until the latest dialog (a request's "Please wait...") is closed by the answer. */
    private static void waitForProgress() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !d.isShowing());
        idleFrames();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String newMobile() {
        return "98" + String.format("%08d", System.nanoTime() % 100_000_000L);
    }

    private static Store.Sale saleByMobile(String mobile) throws Exception {
        Store store = TestSupport.server().store();
        synchronized (store) {
            for (Store.Sale x : store.salesOf(API)) if (x.mobile.equals(mobile)) return x;
        }
        return null;
    }

    static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
