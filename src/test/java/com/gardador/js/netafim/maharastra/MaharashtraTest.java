package com.gardador.js.netafim.maharastra;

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
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.TestSupport;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The Maharashtra jobs through DashboardOne's tiles, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MaharashtraTest {

    private static final String API = "MH-KEY-0002";
    private static int nextMobile = 0;

    @Test
    public void homeFillsTheLookupTablesFromTheServerAndLogsOut() throws Exception {
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        SQLiteDatabase db = new SalesDB(home).getReadableDatabase();
        assertEquals("Sales,FSA,DFS,Bank Business", column(db, "SELECT stage_name FROM stage_types"));
        assertEquals("0,1,2,3", column(db, "SELECT code FROM stage_types"));
        assertEquals("Enquiry", column(db, "SELECT stage_name FROM off_reg_sales"));
        assertEquals("FSA Registration", column(db, "SELECT stage_name FROM off_reg_fsa"));
        assertEquals("DFS Enquiry", column(db, "SELECT stage_name FROM off_dfs_table"));
        assertEquals("Loan Enquiry", column(db, "SELECT stage_name FROM off_bank_business_table"));
        assertEquals("SBI,BOM", column(db, "SELECT bank_code FROM bank_table"));
        assertEquals("Drip,Sprinkler", column(db, "SELECT name FROM mis_type_table"));
        assertEquals("Open,Closed", column(db, "SELECT name FROM service_status_table"));
        assertEquals("1,2,2", column(db, "SELECT code FROM service_type_table"));
        assertEquals("Installation,Maintenance", column(db, "SELECT name FROM service_category_table"));
        assertEquals("Site Inspection,Filter Flushing,Acid Treatment", column(db, "SELECT name FROM service_name_table"));
        assertEquals("1,2,2,3", column(db, "SELECT service_name_id FROM service_type_name_table"));
        assertEquals("Maharashtra", column(db, "SELECT state_name FROM state WHERE state_id='2'"));
        // The stage moves of flow 2: Survey Done (22) asks for date, amount and application number.
        assertEquals("1,1,0,1", column(db, "SELECT date||','||amount||','||area||','||application_no FROM stage_moves"
                + " WHERE sp_stage_id='22' AND fsa_display='0'"));

        // Logout from the drawer, nothing unsynced: the plain question, Yes signs out.
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.logoutnav, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Logout from this device?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
        assertFalse(new SessionManagement(home).isLoggedIn());
    }

    @Test
    public void registerAFarmerOfEachTypeOnlineAndOffline() throws Exception {
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        String[] types = {"Sales", "FSA", "DFS", "Bank Business"};
        for (int t = 0; t < types.length; t++) {
            MaharastraFarmerRegistrationActivity reg = TestSupport.click(home, R.id.newfarmer);
            String mobile = newMobile();
            fillRegistration(reg, mobile, types[t]);
            // The application number field shows for FSA only.
            assertEquals(t == 1 ? View.VISIBLE : View.GONE, reg.findViewById(R.id.sub_application_layout).getVisibility());
            if (t == 1) {
                text(reg, R.id.sub_application_number, "APP-77");
            }
            reg.findViewById(R.id.save).performClick();
            TestSupport.waitFor(reg::isFinishing);
            assertEquals("Farmer registered successfully", ShadowToast.getTextOfLatestToast());
            Store.Sale sale = saleByMobile(mobile);
            assertEquals(String.valueOf(t), sale.fsaDisplay);
            assertEquals("1", sale.stage);
            assertEquals(TestSupport.server().store().pipeline("2", "1", String.valueOf(t)).get(0).get("name").getAsString(),
                    sale.stageName);
            assertEquals(t == 1 ? "APP-77" : "", sale.applicationNo);
            assertEquals("2.5", sale.area);
        }

        // A mistake: area 0 gives its message and sends nothing.
        MaharastraFarmerRegistrationActivity reg = TestSupport.click(home, R.id.newfarmer);
        String mobile = newMobile();
        fillRegistration(reg, mobile, "DFS");
        text(reg, R.id.area, "0");
        reg.findViewById(R.id.save).performClick();
        assertEquals("Enter Valid Area", ((EditText) reg.findViewById(R.id.area)).getError().toString());
        assertFalse(reg.isFinishing());
        Thread.sleep(300);
        idle();
        assertNull(saleByMobile(mobile));

        // Offline: kept in FarmerTable_Offline; back online the screen's prompt sends it and marks it.
        NetworkInfo network = goOffline();
        text(reg, R.id.area, "1.5");
        reg.findViewById(R.id.save).performClick();
        idle();
        assertEquals("No Internet \n Data saved in Local Storage Success", ShadowToast.getTextOfLatestToast());
        SalesDB salesDB = new SalesDB(home);
        assertEquals("0", column(salesDB.getReadableDatabase(), "SELECT Sync FROM FarmerTable_Offline WHERE Mobile='" + mobile + "'"));
        online(network);
        MaharastraFarmerRegistrationActivity again = TestSupport.click(home, R.id.newfarmer);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Data Not Synced !!\nSync to Continue",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "1".equals(column(new SalesDB(again).getReadableDatabase(),
                "SELECT Sync FROM FarmerTable_Offline WHERE Mobile='" + mobile + "'")));
        Store.Sale sale = saleByMobile(mobile);
        assertEquals("2", sale.fsaDisplay);
        assertEquals("1.5", sale.area);
    }

    @Test
    public void salesPipelineCountsFilterAndFollowUpCard() throws Exception {
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        serverSale(newMobile(), "0", WAGHOLI, 1);
        serverSale(newMobile(), "0", WAGHOLI, 2);
        serverSale(newMobile(), "0", MALEGAON, 2);
        serverSale(newMobile(), "1", WAGHOLI, 1);   // an FSA sale: not in the sales pipeline

        MGardaDorActivity pipeline = openPipeline(home);
        assertEquals("Sales Pipeline", pipeline.getSupportActionBar().getTitle());
        assertEquals(expectedCounts(null), rows(pipeline.findViewById(R.id.recycler_view), R.id.stage_name, R.id.stage_score));

        // Filter Pune / Haveli / Wagholi / Krishi Seva Kendra: only those sales are counted.
        shadowOf(pipeline).clickMenuItem(R.id.action_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        pick(filter.findViewById(R.id.filterdistrict), "Pune");
        pick(filter.findViewById(R.id.filtermandal), "Haveli");
        pick(filter.findViewById(R.id.filtervillage), "Wagholi");
        pick(filter.findViewById(R.id.filterdealer), "Krishi Seva Kendra");
        filter.findViewById(R.id.filtersubmit).performClick();
        idle();
        assertFalse(filter.isShowing());
        assertEquals(expectedCounts(WAGHOLI), rows(pipeline.findViewById(R.id.recycler_view), R.id.stage_name, R.id.stage_score));

        // The follow-up card counts the follow-ups that its screen downloaded.
        assertEquals("0", ((TextView) pipeline.findViewById(R.id.follow_count)).getText().toString());
        Activity followUps = TestSupport.click(pipeline, R.id.follow_list);
        int serverFollowUps = serverFollowUps();
        assertTrue(serverFollowUps >= 2);
        TestSupport.waitFor(() -> DatabaseUtils.queryNumEntries(new SalesDB(followUps).getReadableDatabase(), "Followuplist") == serverFollowUps);
        MGardaDorActivity again = openPipeline(home);
        assertEquals(String.valueOf(serverFollowUps), ((TextView) again.findViewById(R.id.follow_count)).getText().toString());
    }

    @Test
    public void moveASaleToTheNextStageOnlineOfflineAndDeleteRequest() throws Exception {
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        String enquiry = newMobile(), survey = newMobile(), dd = newMobile(), unwanted = newMobile();
        String enquiryId = serverSale(enquiry, "0", WAGHOLI, 1);
        String surveyId = serverSale(survey, "0", WAGHOLI, 2);
        String ddId = serverSale(dd, "0", MALEGAON, 3);
        String unwantedId = serverSale(unwanted, "0", WAGHOLI, 1);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // Online, Enquiry -> Survey Done: the dialog asks for what stage 21 flags (date, area).
        MGardaDorActivity pipeline = openPipeline(home);
        MaharastraEnquiryActivity list = openStage(pipeline, "Enquiry", enquiry);
        Dialog move = openMove(list);
        assertEquals("Do You Want To Move To Survey Done ?", ((TextView) move.findViewById(R.id.message_text)).getText().toString());
        assertEquals("date,area", visibleFields(move));
        assertEquals("3.5", ((EditText) move.findViewById(R.id.area)).getText().toString());
        ((EditText) move.findViewById(R.id.area)).setText("4");
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Area Must be Lesser than or Equal to Previous Entered Value", ShadowToast.getTextOfLatestToast());
        assertTrue(move.isShowing());
        ((EditText) move.findViewById(R.id.area)).setText("3");
        move.findViewById(R.id.okay_text).performClick();
        // The last row moved: back to the pipeline.
        Intent back = TestSupport.nextStarted(list);
        assertEquals(MGardaDorActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Stage updated successfully", ShadowToast.getTextOfLatestToast());
        Store.Sale sale = TestSupport.server().store().sale(enquiryId);
        assertEquals("2", sale.stage);
        assertEquals("3", sale.area);
        assertEquals(today, sale.extras.get("date"));

        // Long press on an enquiry: a delete request.
        pipeline = TestSupport.launch(back);
        TestSupport.waitFor(pipeline.findViewById(R.id.farmersupdate)::isShown);
        list = openStage(pipeline, "Enquiry", unwanted);
        list.<RecyclerView>findViewById(R.id.recycler_view).getChildAt(0)
                .findViewById(R.id.selectoption).performLongClick();
        AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do You Want Delete This Stage ?", ((TextView) delete.findViewById(android.R.id.message)).getText().toString());
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitForToast("Delete request sent successfully");
        assertTrue(TestSupport.server().store().sale(unwantedId).deleteRequested);

        // Offline, Survey Done -> DD Received (date, amount, application number) and
        // DD Received -> Work Order Issued (date, bank, branch): kept in Saleslist_offline, moved locally.
        NetworkInfo network = goOffline();
        list = openStage(pipeline, "Survey Done", survey);
        move = openMove(list);
        assertEquals("date,amount,application_number", visibleFields(move));
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Enter Valid Amount", ShadowToast.getTextOfLatestToast());
        ((EditText) move.findViewById(R.id.amount)).setText("45000");
        ((EditText) move.findViewById(R.id.application_number)).setText("MH-APP-9");
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Saleslist Offline Updated Success", ShadowToast.getTextOfLatestToast());
        assertEquals(MGardaDorActivity.class.getName(), TestSupport.nextStarted(list).getComponent().getClassName());
        SQLiteDatabase db = new SalesDB(home).getReadableDatabase();
        assertEquals("3", column(db, "SELECT Current_Stage_Id FROM Saleslist WHERE Sales_id='" + surveyId + "'"));
        assertEquals("2,3,0", column(db, "SELECT stage_from||','||stage_to||','||sync FROM Saleslist_offline WHERE sales_id='" + surveyId + "'"));

        list = openStage(pipeline, "DD Received", dd);
        move = openMove(list);
        assertEquals("date,bank_name,branch_name", visibleFields(move));
        ((EditText) move.findViewById(R.id.branch_name)).setText("Baner");
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Select Bank Name", ShadowToast.getTextOfLatestToast());
        ((Spinner) move.findViewById(R.id.bank_name)).setSelection(1);
        idle();
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Saleslist Offline Updated Success", ShadowToast.getTextOfLatestToast());
        assertEquals(MGardaDorActivity.class.getName(), TestSupport.nextStarted(list).getComponent().getClassName());
        assertEquals("1", String.valueOf(DatabaseUtils.queryNumEntries(db, "Saleslist_offline", "sales_id=? AND sync='0'", new String[]{ddId})));

        // Online again, the pipeline's prompt sends both moves with their values and marks them.
        online(network);
        MGardaDorActivity synced = openPipeline(home);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Data Out of Date!!\nSync to Continue", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MGardaDorActivity.class.getName(), TestSupport.nextStarted(synced).getComponent().getClassName());
        assertTrue(synced.isFinishing());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "Saleslist_offline", "sync='0'"));
        sale = TestSupport.server().store().sale(surveyId);
        assertEquals("3", sale.stage);
        assertEquals("45000", sale.extras.get("amount"));
        assertEquals("MH-APP-9", sale.applicationNo);
        assertEquals(today, sale.extras.get("date"));
        sale = TestSupport.server().store().sale(ddId);
        assertEquals("4", sale.stage);
        assertEquals("SBI", sale.extras.get("bank_name"));
        assertEquals("Baner", sale.extras.get("branch_name"));
    }

    @Test
    public void findAFarmerAndEditTheProfile() throws Exception {
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        String mobile = newMobile(), fsaMobile = newMobile();
        String id = serverSale(mobile, "0", WAGHOLI, 2);
        serverSale(fsaMobile, "1", WAGHOLI, 1);

        MGardaDorActivity pipeline = openPipeline(home);
        MaharastraFarmerListActivity farmers = TestSupport.click(pipeline, R.id.farmersupdate);
        RecyclerView list = farmers.findViewById(R.id.recycler_farmer_data);
        TestSupport.waitFor(() -> findRow(list, R.id.mobile, mobile) != null);
        assertNull(findRow(list, R.id.mobile, fsaMobile));   // the FSA farmer is in the FSA list only
        findRow(list, R.id.mobile, mobile).performClick();
        Intent edit = TestSupport.nextStarted(farmers);
        assertEquals("0", edit.getStringExtra("fsa_display"));
        MaharastraProfileUpdateActivity profile = TestSupport.launch(edit);
        idle();
        assertEquals("Sakharam Jadhav", ((EditText) profile.findViewById(R.id.farmer_name)).getText().toString());
        assertEquals("Cotton", ((Spinner) profile.findViewById(R.id.spinnercrop)).getSelectedItem());
        assertEquals("Wagholi", ((Spinner) profile.findViewById(R.id.spinnervillage)).getSelectedItem());
        assertEquals(View.GONE, profile.findViewById(R.id.application_number).getVisibility());
        View comment = profile.findViewById(R.id.comment);
        assertEquals(View.GONE, comment.getVisibility());

        // The comment field shows once a value differs from the stored one.
        text(profile, R.id.farmer_name, "Sakharam Patil");
        assertEquals(View.VISIBLE, comment.getVisibility());
        text(profile, R.id.farmer_name, "Sakharam Jadhav");
        assertEquals(View.GONE, comment.getVisibility());
        text(profile, R.id.aadharnumber, "123412341234");
        assertEquals(View.VISIBLE, comment.getVisibility());

        // The area may not grow.
        text(profile, R.id.area, "5");
        profile.findViewById(R.id.update).performClick();
        assertEquals("Area Must be lesser than Previous value", ((EditText) profile.findViewById(R.id.area)).getError().toString());
        idle();

        text(profile, R.id.area, "3");
        pick(profile, R.id.spinnercrop, "Banana");
        text(profile, R.id.comment, "Survey found a smaller plot");
        profile.findViewById(R.id.update).performClick();
        Intent back = TestSupport.nextStarted(profile);
        assertEquals(MaharastraFarmerListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("0", back.getStringExtra("fsa_display"));
        assertEquals("Farmer details updated successfully", ShadowToast.getTextOfLatestToast());
        Store.Sale sale = TestSupport.server().store().sale(id);
        assertEquals("3", sale.area);
        assertEquals("123412341234", sale.aadharHp);
        assertEquals("3", sale.crop);
        assertEquals("6", sale.village);
        assertEquals("Survey found a smaller plot", sale.extras.get("comment"));
    }

    @Test
    public void salesReportCountsFilterAndPagedList() throws Exception {
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        String day = "2013-03-07";
        Set<String> haveliEnquiries = new TreeSet<>();
        for (int i = 0; i < 12; i++) {
            String mobile = newMobile();
            serverSale(mobile, "0", WAGHOLI, 1, day);
            haveliEnquiries.add(mobile);
        }
        serverSale(newMobile(), "0", MALEGAON, 1, day);
        serverSale(newMobile(), "0", WAGHOLI, 2, day);
        serverSale(newMobile(), "0", MALEGAON, 2, day);
        serverSale(newMobile(), "1", WAGHOLI, 1, day);    // FSA: not in the sales report
        serverSale(newMobile(), "0", WAGHOLI, 1, "2013-03-08");

        MSalesReportActivity report = TestSupport.click(home, R.id.gardador_report);
        RecyclerView counts = report.findViewById(R.id.recycler_view);
        pickDate(report, R.id.date1, 2013, 2, 7);
        pickDate(report, R.id.date2, 2013, 2, 7);
        assertEquals("07-03-2013", ((TextView) report.findViewById(R.id.date2)).getText().toString());
        assertEquals("Enquiry=13,Survey Done=2,DD Received=0,Work Order Issued=0", rows(counts, R.id.title, R.id.count));

        // Filter Pune / Haveli / Krishi Seva Kendra.
        shadowOf(report).clickMenuItem(R.id.action_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        pick(filter.findViewById(R.id.filterdistrict), "Pune");
        pick(filter.findViewById(R.id.filtermandal), "Haveli");
        pick(filter.findViewById(R.id.filterdealer), "Krishi Seva Kendra");
        Object before = counts.getAdapter();
        filter.findViewById(R.id.filtersubmit).performClick();
        TestSupport.waitFor(() -> counts.getAdapter() != before);
        assertEquals("Enquiry=12,Survey Done=1,DD Received=0,Work Order Issued=0", rows(counts, R.id.title, R.id.count));

        // The farmers behind a count, ten a page, the next page on scrolling down.
        row(counts, R.id.title, "Enquiry").performClick();
        Intent intent = TestSupport.nextStarted(report);
        assertEquals("5", intent.getStringExtra("mandal"));
        MSalesReportDetailsActivity details = TestSupport.launch(intent);
        RecyclerView farmers = details.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> farmers.getAdapter().getItemCount() == 10);
        layout(farmers, 600);
        farmers.scrollBy(0, 5000);
        TestSupport.waitFor(() -> farmers.getAdapter().getItemCount() == 12);
        layout(farmers, 20000);
        Set<String> shown = new TreeSet<>();
        for (int i = 0; i < farmers.getChildCount(); i++) {
            shown.add(((TextView) farmers.getChildAt(i).findViewById(R.id.mobile)).getText().toString());
        }
        assertEquals(haveliEnquiries, shown);
    }

    // ---- helpers

    /** Village ids of the seed with their mandal and district: Wagholi (Haveli, Pune), Malegaon (Baramati, Pune). */
    static final String[] WAGHOLI = {"3", "5", "6"}, MALEGAON = {"3", "4", "5"};

    /** Opens the sales pipeline from the home tile and waits until its stages are shown. */
    static MGardaDorActivity openPipeline(Activity home) throws Exception {
        MGardaDorActivity pipeline = TestSupport.click(home, R.id.sales_pipe_line);
        TestSupport.waitFor(() -> pipeline.findViewById(R.id.farmersupdate).getVisibility() == View.VISIBLE);
        return pipeline;
    }

    /** "stage name=count" of the server's MH sales in the sales pipeline, optionally in one village. */
    static String expectedCounts(String[] village) throws Exception {
        Store store = TestSupport.server().store();
        List<String> out = new ArrayList<>();
        synchronized (store) {
            for (JsonObject stage : store.pipeline("2", "1", "0")) {
                int n = 0;
                for (Store.Sale x : store.salesOf(API)) {
                    if (x.fsaDisplay.equals("0") && x.type.equals("1") && x.stage.equals(stage.get("stage").getAsString())
                            && (village == null || x.village.equals(village[2]) && x.dealer.equals("2"))) {
                        n++;
                    }
                }
                out.add(stage.get("name").getAsString() + "=" + n);
            }
        }
        return String.join(",", out);
    }

    static int serverFollowUps() throws Exception {
        Store store = TestSupport.server().store();
        int n = 0;
        synchronized (store) {
            for (Store.FollowUp f : store.followUps) {
                if (f.owner.equals(API) && f.type.equals("1")) {
                    n++;
                }
            }
        }
        return n;
    }

    /** "a=b" for each row of a list, a and b being the texts of two of its views. */
    static String rows(RecyclerView list, int a, int b) {
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(a)).getText() + "=" + ((TextView) row.findViewById(b)).getText());
        }
        return String.join(",", out);
    }

    /** The row of a list that shows this text. */
    static View row(RecyclerView list, int id, String text) {
        View row = findRow(list, id, text);
        if (row == null) {
            throw new AssertionError("no row " + text);
        }
        return row;
    }

    static View findRow(RecyclerView list, int id, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(id)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static void layout(View v) {
        layout(v, 20000);
    }

    static void layout(View v, int height) {
        idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /** Taps a date field, sets the picker to the day and confirms; waits for the list that reloads. */
    static void pickDate(Activity a, int field, int year, int month, int day) throws Exception {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        Object before = list.getAdapter();
        a.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> list.getAdapter() != before);
        idle();
    }

    /** Registers a sale on the server as another device would, and moves it up to the given stage. */
    static String serverSale(String mobile, String fsa, String[] village, int stage) throws Exception {
        return serverSale(mobile, fsa, village, stage, "2025-01-15");
    }

    static String serverSale(String mobile, String fsa, String[] village, int stage, String day) throws Exception {
        post("farmer_registration", "api_code", API, "name", "Sakharam Jadhav", "father_name", "Dattu Jadhav",
                "mobile", mobile, "state", "2", "district", village[0], "mandal", village[1], "village", village[2],
                "dealer", "2", "crop", "2", "stage", "1", "area", "3.5", "aadhar_hp", " ",
                "entry_date", day + " 10:00:00", "device_type", "2", "fsa_type", fsa, "application_no", "");
        String id = saleByMobile(mobile).id;
        for (int s = 1; s < stage; s++) {
            post("sales_stage_update", "api_code", API, "sales_id", id, "stage_from", String.valueOf(s),
                    "stage_to", String.valueOf(s + 1), "type", "1", "entry_date", day + " 11:00:00");
        }
        return id;
    }

    static void post(String endpoint, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + TestSupport.server().port() + "/api/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        String answer = new String(c.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(answer, answer.contains("\"success\":1"));
    }

    /** Taps the pipeline's stage row and searches the stage list for one farmer's mobile. */
    static MaharastraEnquiryActivity openStage(MGardaDorActivity pipeline, String stage, String mobile) throws Exception {
        row(pipeline.findViewById(R.id.recycler_view), R.id.stage_name, stage).performClick();
        MaharastraEnquiryActivity list = TestSupport.launch(TestSupport.nextStarted(pipeline));
        idle();
        MenuItem search = ((Toolbar) list.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(mobile, false);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        layout(rows);
        assertEquals(mobile, ((TextView) rows.getChildAt(0).findViewById(R.id.mobile)).getText().toString());
        return list;
    }

    /** Taps the only row's option and returns the stage-move dialog. */
    static Dialog openMove(MaharastraEnquiryActivity list) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        rows.getChildAt(0).findViewById(R.id.selectoption).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Names of the optional stage-move fields the dialog shows. */
    static String visibleFields(Dialog move) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.date, R.id.area, R.id.amount, R.id.benififciary_number, R.id.application_number,
                R.id.geotagger_name, R.id.geotagger_number, R.id.farmer_name, R.id.register_number, R.id.farmer_order_number,
                R.id.farmer_sap_code, R.id.work_order_number, R.id.cc_date, R.id.cc_number, R.id.cc_sent_date,
                R.id.crop_spacing, R.id.bank_name, R.id.branch_name, R.id.order_status_spinner}) {
            if (move.findViewById(id).isShown()) {
                out.add(move.getContext().getResources().getResourceEntryName(id));
            }
        }
        return String.join(",", out);
    }

    private static String newMobile() {
        return "98" + String.format("%08d", (System.nanoTime() / 1000 + nextMobile++) % 100_000_000L);
    }

    private static void fillRegistration(Activity reg, String mobile, String type) throws Exception {
        text(reg, R.id.farmer_name, "Ganesh Pawar");
        text(reg, R.id.father_name, "Vitthal Pawar");
        text(reg, R.id.mobile, mobile);
        text(reg, R.id.area, "2.5");
        pick(reg, R.id.spinnercrop, "Cotton");
        pick(reg, R.id.spinnerstate, "Maharashtra");
        pick(reg, R.id.spinnerdistrict, "Pune");
        pick(reg, R.id.spinnermandal, "Haveli");
        pick(reg, R.id.spinnervillage, "Wagholi");
        pick(reg, R.id.spinnerdealer, "Krishi Seva Kendra");
        pick(reg, R.id.select_stage_type, type);
        pick(reg, R.id.spinnercurrent, null);
    }

    static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Picks the entry with this text (null: the only entry) in a MaterialSpinner, as a user would. */
    static void pick(Activity a, int id, String value) {
        pick(a.findViewById(id), value);
    }

    static void pick(Spinner spinner, String value) {
        idle();
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (value == null || value.equals(adapter.getItem(i))) {
                spinner.setSelection(i + 1);   // position 0 is the hint
                idle();
                return;
            }
        }
        throw new AssertionError(value + " not in spinner " + spinner.getResources().getResourceEntryName(spinner.getId()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Makes the network look disconnected and returns the connection to restore later. */
    static NetworkInfo goOffline() {
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        TestSupport.offline();
        return network;
    }

    static void online(NetworkInfo network) {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    static String column(SQLiteDatabase db, String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return String.join(",", out);
    }

    static Store.Sale saleByMobile(String mobile) throws Exception {
        Store store = TestSupport.server().store();
        synchronized (store) {
            for (Store.Sale x : store.salesOf(API)) {
                if (x.mobile.equals(mobile)) {
                    return x;
                }
            }
        }
        return null;
    }
}
