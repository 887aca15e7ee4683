/*
 * Exercises the Maharashtra jobs end to end under Robolectric: the lookup tables the home
 * downloads, farmer registration, the sales pipeline and its stage moves, profile editing and the
 * sales report. Most tests seed the server store with the same requests another device would post
 * (serverSale). They then open DashboardOne tiles through TestSupport and compare screen rows with
 * values computed from the Store under its lock. Offline paths turn connectivity off and check the
 * rows queued in FarmerTable_Offline or Saleslist_offline. They then turn it back on and accept
 * the screen's sync prompt to confirm the server received the values. The helpers at the end open
 * screens and wait on asynchronous loads, so assertions only run once the awaited condition holds.
 */
package com.gardador.js.netafim.maharastra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.TestSupport;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The Maharashtra jobs through DashboardOne's tiles, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MaharashtraTest {

    /**
     * The key serverSale posts under. expectedCounts and serverFollowUps filter the store by the
     * same key, so their counts cover sales and follow-ups posted with it.
     */
    private static final String API = "MH-KEY-0002";

    @Test
    public void homeFillsTheLookupTablesFromTheServer() throws Exception {
        // Opening the home is what fills these tables. Each assertion reads one column with values
        // joined by commas in row order, so order matters as well as content.
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        assertEquals("Sales,FSA,DFS,Bank Business", TestSupport.column(home, "SELECT stage_name FROM stage_types"));
        // The codes 0 to 3 line up, in the same row order, with the names Sales, FSA, DFS and Bank
        // Business.
        assertEquals("0,1,2,3", TestSupport.column(home, "SELECT code FROM stage_types"));
        assertEquals("Enquiry", TestSupport.column(home, "SELECT stage_name FROM off_reg_sales"));
        assertEquals("FSA Registration", TestSupport.column(home, "SELECT stage_name FROM off_reg_fsa"));
        assertEquals("DFS Enquiry", TestSupport.column(home, "SELECT stage_name FROM off_dfs_table"));
        assertEquals("Loan Enquiry", TestSupport.column(home, "SELECT stage_name FROM off_bank_business_table"));
        assertEquals("SBI,BOM", TestSupport.column(home, "SELECT bank_code FROM bank_table"));
        assertEquals("Drip,Sprinkler", TestSupport.column(home, "SELECT name FROM mis_type_table"));
        assertEquals("Open,Closed", TestSupport.column(home, "SELECT name FROM service_status_table"));
        assertEquals("1,2,2", TestSupport.column(home, "SELECT code FROM service_type_table"));
        assertEquals("Installation,Maintenance", TestSupport.column(home, "SELECT name FROM service_category_table"));
        assertEquals("Site Inspection,Filter Flushing,Acid Treatment", TestSupport.column(home, "SELECT name FROM service_name_table"));
        assertEquals("1,2,2,3", TestSupport.column(home, "SELECT service_name_id FROM service_type_name_table"));
        assertEquals("Maharashtra", TestSupport.column(home, "SELECT state_name FROM state WHERE state_id='2'"));
        // The stage moves of flow 2: Survey Done (22) asks for date, amount and application number.
        assertEquals("1,1,0,1", TestSupport.column(home, "SELECT date||','||amount||','||area||','||application_no FROM stage_moves"
                + " WHERE sp_stage_id='22' AND fsa_display='0'"));
    }

    @Test
    public void registerAFarmerOfEachTypeOnlineAndOffline() throws Exception {
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        // The loop index t is also the expected fsaDisplay: Sales 0, FSA 1, DFS 2, Bank Business
        // 3, matching the stage_types codes checked in the first test.
        String[] types = {"Sales", "FSA", "DFS", "Bank Business"};
        for (int t = 0; t < types.length; t++) {
            MaharastraFarmerRegistrationActivity reg = TestSupport.click(home, R.id.newfarmer);
            String mobile = TestSupport.mobile("98");
            fillRegistration(reg, mobile, types[t]);
            // The application number field shows for FSA only.
            assertEquals(t == 1 ? View.VISIBLE : View.GONE, reg.findViewById(R.id.sub_application_layout).getVisibility());
            if (t == 1) {
                TestSupport.type(reg, R.id.sub_application_number, "APP-77");
            }
            reg.findViewById(R.id.save).performClick();
            // Saving finishes the activity asynchronously, so the toast and the server sale are
            // checked only after it is finishing.
            TestSupport.waitFor(reg::isFinishing);
            assertEquals("Farmer registered successfully", ShadowToast.getTextOfLatestToast());
            Store.Sale sale = TestSupport.sale(mobile);
            assertEquals(String.valueOf(t), sale.fsaDisplay);
            assertEquals("1", sale.stage);
            // The stored stage name must equal the first entry of the store's pipeline for this
            // type, the same single stage fillRegistration picks.
            assertEquals(TestSupport.server().store().pipeline("2", "1", String.valueOf(t)).get(0).get("name").getAsString(),
                    sale.stageName);
            // Only the FSA registration carries an application number; the others send an empty
            // string.
            assertEquals(t == 1 ? "APP-77" : "", sale.applicationNo);
            assertEquals("2.5", sale.area);
        }

        // A mistake: area 0 gives its message and sends nothing.
        MaharastraFarmerRegistrationActivity reg = TestSupport.click(home, R.id.newfarmer);
        String mobile = TestSupport.mobile("98");
        fillRegistration(reg, mobile, "DFS");
        TestSupport.type(reg, R.id.area, "0");
        reg.findViewById(R.id.save).performClick();
        // Validation puts the message on the area field and the screen stays open. The sleep and
        // idle give any stray request time to arrive before the check that no sale reached the
        // server.
        assertEquals("Enter Valid Area", ((EditText) reg.findViewById(R.id.area)).getError().toString());
        assertFalse(reg.isFinishing());
        Thread.sleep(300);
        TestSupport.idle();
        assertNull(TestSupport.sale(mobile));

        // Offline: kept in FarmerTable_Offline; back online the screen's prompt sends it and marks it.
        TestSupport.offline();
        TestSupport.type(reg, R.id.area, "1.5");
        reg.findViewById(R.id.save).performClick();
        TestSupport.idle();
        assertEquals("No Internet \n Data saved in Local Storage Success", ShadowToast.getTextOfLatestToast());
        // The offline save keeps the farmer with Sync "0" until it is uploaded.
        assertEquals("0", TestSupport.column(home, "SELECT Sync FROM FarmerTable_Offline WHERE Mobile='" + mobile + "'"));
        TestSupport.online();
        // Opening registration again while online raises the Data Not Synced prompt. Accepting it
        // uploads the stored farmer, and the wait polls until its Sync flag turns "1".
        MaharastraFarmerRegistrationActivity again = TestSupport.click(home, R.id.newfarmer);
        TestSupport.answer("Data Not Synced !!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> "1".equals(TestSupport.column(again,
                "SELECT Sync FROM FarmerTable_Offline WHERE Mobile='" + mobile + "'")));
        Store.Sale sale = TestSupport.sale(mobile);
        // The uploaded sale keeps the DFS type (2) and the 1.5 area typed offline.
        assertEquals("2", sale.fsaDisplay);
        assertEquals("1.5", sale.area);
    }

    @Test
    public void salesPipelineCountsFilterAndFollowUpCard() throws Exception {
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        // Sales-type sales at stages 1, 2 and 2 across two villages, plus one FSA sale, give the
        // filter something to drop.
        serverSale(TestSupport.mobile("98"), "0", WAGHOLI, 1);
        serverSale(TestSupport.mobile("98"), "0", WAGHOLI, 2);
        serverSale(TestSupport.mobile("98"), "0", MALEGAON, 2);
        serverSale(TestSupport.mobile("98"), "1", WAGHOLI, 1);   // an FSA sale: not in the sales pipeline

        MGardaDorActivity pipeline = openPipeline(home);
        assertEquals("Sales Pipeline", pipeline.getSupportActionBar().getTitle());
        // pairs reads the rows as stage_name=stage_score joined by commas, the same shape
        // expectedCounts builds from the store.
        assertEquals(expectedCounts(null), TestSupport.pairs(pipeline.findViewById(R.id.recycler_view), R.id.stage_name, R.id.stage_score));

        // Filter Pune / Haveli / Wagholi / Krishi Seva Kendra: only those sales are counted.
        Dialog filter = TestSupport.filter(pipeline, "Pune", "Haveli", "Wagholi", "Krishi Seva Kendra");
        assertFalse(filter.isShowing());
        // With WAGHOLI the expected counts keep only Wagholi sales with dealer "2". For example,
        // the Malegaon sale at stage 2 drops out of the second stage's count.
        assertEquals(expectedCounts(WAGHOLI), TestSupport.pairs(pipeline.findViewById(R.id.recycler_view), R.id.stage_name, R.id.stage_score));

        // The follow-up card counts the follow-ups that its screen downloaded.
        assertEquals("0", TestSupport.text(pipeline, R.id.follow_count));
        Activity followUps = TestSupport.click(pipeline, R.id.follow_list);
        // At least two follow-ups must exist. The wait polls until the local Followuplist holds
        // exactly that many rows, and only then is the pipeline reopened to read its card.
        int serverFollowUps = serverFollowUps();
        assertTrue(serverFollowUps >= 2);
        TestSupport.waitFor(() -> DatabaseUtils.queryNumEntries(new SalesDB(followUps).getReadableDatabase(), "Followuplist") == serverFollowUps);
        MGardaDorActivity again = openPipeline(home);
        assertEquals(String.valueOf(serverFollowUps), TestSupport.text(again, R.id.follow_count));
    }

    @Test
    public void moveASaleToTheNextStageOnlineOfflineAndDeleteRequest() throws Exception {
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        // Four sales: an enquiry to move online, a stage-2 sale and a stage-3 Malegaon sale to
        // move offline, and a spare enquiry for the delete request.
        String enquiry = TestSupport.mobile("98"), survey = TestSupport.mobile("98"), dd = TestSupport.mobile("98"), unwanted = TestSupport.mobile("98");
        String enquiryId = serverSale(enquiry, "0", WAGHOLI, 1);
        String surveyId = serverSale(survey, "0", WAGHOLI, 2);
        String ddId = serverSale(dd, "0", MALEGAON, 3);
        String unwantedId = serverSale(unwanted, "0", WAGHOLI, 1);
        // The date part of now(), which the moves store as their date extra.
        String today = TestSupport.now().substring(0, 10);

        // Online, Enquiry -> Survey Done: the dialog asks for what stage 21 flags (date, area).
        MGardaDorActivity pipeline = openPipeline(home);
        MaharastraEnquiryActivity list = openStage(pipeline, "Enquiry", enquiry);
        Dialog move = TestSupport.moveDialog(list.findViewById(R.id.recycler_view), enquiry);
        assertEquals("Do You Want To Move To Survey Done ?", TestSupport.text(move, R.id.message_text));
        assertEquals("date,area", visibleFields(move));
        // The area is prefilled with the registered 3.5. Typing 4 exceeds it, so the dialog stays
        // open with a toast; 3 is then accepted and stored.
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
        // On the server the enquiry is now at stage 2 with area 3 and today's date.
        Store.Sale sale = TestSupport.server().store().sale(enquiryId);
        assertEquals("2", sale.stage);
        assertEquals("3", sale.area);
        assertEquals(today, sale.extras.get("date"));

        // Long press on an enquiry: a delete request.
        pipeline = TestSupport.launch(back);
        TestSupport.waitFor(pipeline.findViewById(R.id.farmersupdate)::isShown);
        list = openStage(pipeline, "Enquiry", unwanted);
        // After the search the list holds one row, so child 0 is the unwanted farmer; the long
        // press is on its selectoption view.
        list.<RecyclerView>findViewById(R.id.recycler_view).getChildAt(0)
                .findViewById(R.id.selectoption).performLongClick();
        TestSupport.answer("Do You Want Delete This Stage ?", DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitForToast("Delete request sent successfully");
        assertTrue(TestSupport.server().store().sale(unwantedId).deleteRequested);

        // Offline, Survey Done -> DD Received (date, amount, application number) and
        // DD Received -> Work Order Issued (date, bank, branch): kept in Saleslist_offline, moved locally.
        TestSupport.offline();
        list = openStage(pipeline, "Survey Done", survey);
        move = TestSupport.moveDialog(list.findViewById(R.id.recycler_view), survey);
        assertEquals("date,amount,application_number", visibleFields(move));
        // Pressing OK with the amount empty is rejected first, with the amount toast.
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Enter Valid Amount", ShadowToast.getTextOfLatestToast());
        ((EditText) move.findViewById(R.id.amount)).setText("45000");
        ((EditText) move.findViewById(R.id.application_number)).setText("MH-APP-9");
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Saleslist Offline Updated Success", ShadowToast.getTextOfLatestToast());
        assertEquals(MGardaDorActivity.class.getName(), TestSupport.nextStarted(list).getComponent().getClassName());
        SQLiteDatabase db = new SalesDB(home).getReadableDatabase();
        // The local sale is already at stage 3, and its queued row reads from 2 to 3 with sync 0.
        assertEquals("3", TestSupport.column(home, "SELECT Current_Stage_Id FROM Saleslist WHERE Sales_id='" + surveyId + "'"));
        assertEquals("2,3,0", TestSupport.column(home, "SELECT stage_from||','||stage_to||','||sync FROM Saleslist_offline WHERE sales_id='" + surveyId + "'"));

        list = openStage(pipeline, "DD Received", dd);
        move = TestSupport.moveDialog(list.findViewById(R.id.recycler_view), dd);
        assertEquals("date,bank_name,branch_name", visibleFields(move));
        ((EditText) move.findViewById(R.id.branch_name)).setText("Baner");
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Select Bank Name", ShadowToast.getTextOfLatestToast());
        ((Spinner) move.findViewById(R.id.bank_name)).setSelection(1);
        TestSupport.idle();
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Saleslist Offline Updated Success", ShadowToast.getTextOfLatestToast());
        assertEquals(MGardaDorActivity.class.getName(), TestSupport.nextStarted(list).getComponent().getClassName());
        // Exactly one unsynced row is queued for the DD sale.
        assertEquals("1", String.valueOf(DatabaseUtils.queryNumEntries(db, "Saleslist_offline", "sales_id=? AND sync='0'", new String[]{ddId})));

        // Online again, the pipeline's prompt sends both moves with their values and marks them.
        TestSupport.online();
        MGardaDorActivity synced = openPipeline(home);
        // Accepting the prompt uploads the queued moves, restarts MGardaDorActivity and finishes
        // the current one; afterwards no row is left with sync '0'.
        TestSupport.answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        assertEquals(MGardaDorActivity.class.getName(), TestSupport.nextStarted(synced).getComponent().getClassName());
        assertTrue(synced.isFinishing());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "Saleslist_offline", "sync='0'"));
        // The survey sale arrives at stage 3 with the amount, application number and date typed
        // offline; the DD sale reaches stage 4 with its bank and branch.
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
        String mobile = TestSupport.mobile("98"), fsaMobile = TestSupport.mobile("98");
        // A sales-type farmer at stage 2 is edited; the FSA farmer serves only to show the list
        // excludes it.
        String id = serverSale(mobile, "0", WAGHOLI, 2);
        serverSale(fsaMobile, "1", WAGHOLI, 1);

        MGardaDorActivity pipeline = openPipeline(home);
        MaharastraFarmerListActivity farmers = TestSupport.click(pipeline, R.id.farmersupdate);
        RecyclerView list = farmers.findViewById(R.id.recycler_farmer_data);
        TestSupport.waitFor(() -> TestSupport.row(list, R.id.mobile, mobile) != null);
        assertNull(TestSupport.row(list, R.id.mobile, fsaMobile));   // the FSA farmer is in the FSA list only
        TestSupport.row(list, R.id.mobile, mobile).performClick();
        Intent edit = TestSupport.nextStarted(farmers);
        assertEquals("0", edit.getStringExtra("fsa_display"));
        MaharastraProfileUpdateActivity profile = TestSupport.launch(edit);
        TestSupport.idle();
        // The profile loads the posted values. Crop "2" shows as Cotton and village "6" as
        // Wagholi, and the application number is hidden for a sales-type farmer.
        assertEquals("Sakharam Jadhav", ((EditText) profile.findViewById(R.id.farmer_name)).getText().toString());
        assertEquals("Cotton", ((Spinner) profile.findViewById(R.id.spinnercrop)).getSelectedItem());
        assertEquals("Wagholi", ((Spinner) profile.findViewById(R.id.spinnervillage)).getSelectedItem());
        assertEquals(View.GONE, profile.findViewById(R.id.application_number).getVisibility());
        View comment = profile.findViewById(R.id.comment);
        assertEquals(View.GONE, comment.getVisibility());

        // The comment field shows once a value differs from the stored one.
        TestSupport.type(profile, R.id.farmer_name, "Sakharam Patil");
        assertEquals(View.VISIBLE, comment.getVisibility());
        // Typing the stored name back hides the comment again, so its visibility follows whether a
        // value differs, not whether the field was edited.
        TestSupport.type(profile, R.id.farmer_name, "Sakharam Jadhav");
        assertEquals(View.GONE, comment.getVisibility());
        // The server has a blank aadhar_hp, so any number differs and the comment shows.
        TestSupport.type(profile, R.id.aadharnumber, "123412341234");
        assertEquals(View.VISIBLE, comment.getVisibility());

        // The area may not grow.
        TestSupport.type(profile, R.id.area, ".");
        profile.findViewById(R.id.update).performClick();
        assertEquals("Enter Valid Area", ((EditText) profile.findViewById(R.id.area)).getError().toString());
        TestSupport.idle();
        TestSupport.type(profile, R.id.area, "5");
        profile.findViewById(R.id.update).performClick();
        assertEquals("Area Must be lesser than Previous value", ((EditText) profile.findViewById(R.id.area)).getError().toString());
        TestSupport.idle();

        // An area of 3 is below 3.5 and accepted. Picking Banana reaches the server as crop "3",
        // as asserted below.
        TestSupport.type(profile, R.id.area, "3");
        TestSupport.pick(profile.findViewById(R.id.spinnercrop), "Banana");
        TestSupport.type(profile, R.id.comment, "Survey found a smaller plot");
        profile.findViewById(R.id.update).performClick();
        // Updating returns to the farmer list with the same fsa_display "0".
        Intent back = TestSupport.nextStarted(profile);
        assertEquals(MaharastraFarmerListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("0", back.getStringExtra("fsa_display"));
        assertEquals("Farmer details updated successfully", ShadowToast.getTextOfLatestToast());
        Store.Sale sale = TestSupport.server().store().sale(id);
        assertEquals("3", sale.area);
        assertEquals("123412341234", sale.aadharHp);
        assertEquals("3", sale.crop);
        // The village is unchanged, so it is still "6", Wagholi's id.
        assertEquals("6", sale.village);
        assertEquals("Survey found a smaller plot", sale.extras.get("comment"));
    }

    @Test
    public void salesReportCountsFilterAndPagedList() throws Exception {
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        // Every seeded sale uses this day except one enquiry posted the next day, which the
        // single-day range leaves out of the counts.
        String day = "2013-03-07";
        Set<String> haveliEnquiries = new TreeSet<>();
        for (int i = 0; i < 12; i++) {
            String mobile = TestSupport.mobile("98");
            serverSale(mobile, "0", WAGHOLI, 1, day);
            haveliEnquiries.add(mobile);
        }
        serverSale(TestSupport.mobile("98"), "0", MALEGAON, 1, day);
        serverSale(TestSupport.mobile("98"), "0", WAGHOLI, 2, day);
        serverSale(TestSupport.mobile("98"), "0", MALEGAON, 2, day);
        serverSale(TestSupport.mobile("98"), "1", WAGHOLI, 1, day);    // FSA: not in the sales report
        serverSale(TestSupport.mobile("98"), "0", WAGHOLI, 1, "2013-03-08");

        MSalesReportActivity report = TestSupport.click(home, R.id.gardador_report);
        RecyclerView counts = report.findViewById(R.id.recycler_view);
        pickDate(report, R.id.date1, 2013, 3, 7);
        pickDate(report, R.id.date2, 2013, 3, 7);
        assertEquals("07-03-2013", ((TextView) report.findViewById(R.id.date2)).getText().toString());
        // Enquiry is 13 (twelve Wagholi and one Malegaon), and Survey Done is 2 (one in each
        // village). The FSA sale and the next-day enquiry are not counted.
        assertEquals("Enquiry=13,Survey Done=2,DD Received=0,Work Order Issued=0", TestSupport.pairs(counts, R.id.title, R.id.count));

        // Filter Pune / Haveli / Krishi Seva Kendra.
        Object before = counts.getAdapter();
        // The null skips the village, so the filter stops at the Haveli mandal. That drops the
        // Malegaon sales and leaves 12 enquiries and 1 Survey Done.
        TestSupport.filter(report, "Pune", "Haveli", null, "Krishi Seva Kendra");
        // The counts are shown by a new adapter once the report reloads, so the wait compares
        // adapter identity.
        TestSupport.waitFor(() -> counts.getAdapter() != before);
        assertEquals("Enquiry=12,Survey Done=1,DD Received=0,Work Order Issued=0", TestSupport.pairs(counts, R.id.title, R.id.count));
        // A date picked after the filter keeps it.
        pickDate(report, R.id.date2, 2013, 3, 7);
        assertEquals("Enquiry=12,Survey Done=1,DD Received=0,Work Order Issued=0", TestSupport.pairs(counts, R.id.title, R.id.count));

        // The farmers behind a count, ten a page, the next page on scrolling down.
        TestSupport.row(counts, R.id.title, "Enquiry").performClick();
        Intent intent = TestSupport.nextStarted(report);
        // The details intent carries mandal "5", Haveli's id in WAGHOLI, which keeps the filter.
        assertEquals("5", intent.getStringExtra("mandal"));
        MSalesReportDetailsActivity details = TestSupport.launch(intent);
        RecyclerView farmers = details.findViewById(R.id.recycler_view);
        // The first page has ten rows, and scrolling loads the rest until all 12 appear. The shown
        // mobiles must equal exactly the twelve Haveli enquiries.
        TestSupport.waitFor(() -> farmers.getAdapter().getItemCount() == 10);
        TestSupport.scrollUntil(farmers, 12);
        Set<String> shown = new TreeSet<>();
        for (View row : TestSupport.rows(farmers)) {
            shown.add(TestSupport.text(row, R.id.mobile));
        }
        assertEquals(haveliEnquiries, shown);
    }

    // ---- helpers

    /** Village ids of the seed with their mandal and district: Wagholi (Haveli, Pune), Malegaon (Baramati, Pune). */
    static final String[] WAGHOLI = {"3", "5", "6"}, MALEGAON = {"3", "4", "5"};

    /** Opens the sales pipeline from the home tile and waits until its stages are shown. */
    static MGardaDorActivity openPipeline(Activity home) throws Exception {
        MGardaDorActivity pipeline = TestSupport.click(home, R.id.sales_pipe_line);
        // The farmers button turning visible is what the callers wait on before using the stage
        // rows.
        TestSupport.waitFor(() -> pipeline.findViewById(R.id.farmersupdate).getVisibility() == View.VISIBLE);
        return pipeline;
    }

    /** "stage name=count" of the server's MH sales in the sales pipeline, optionally in one village. */
    static String expectedCounts(String[] village) throws Exception {
        // Under the store's lock, each stage of the sales-type pipeline counts sales under API
        // with fsaDisplay "0", type "1" and a matching stage. A village adds a check on village[2]
        // and dealer "2", the dealer serverSale posts. The result reads, for example,
        // "Enquiry=3,Survey Done=1".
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

    /**
     * Counts, under the store's lock, the follow-ups owned by API with type "1". This is the
     * number the follow-up screen is expected to store locally.
     */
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

    /** Taps a date field of the report, sets the day (month 1-12) and waits for the counts that reload. */
    static void pickDate(Activity a, int field, int year, int month, int day) throws Exception {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The wait for a non-empty list comes first, so before holds the loaded adapter. A
        // different adapter instance afterwards shows the counts reloaded for the new date.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        Object before = list.getAdapter();
        TestSupport.pickDate(a, field, year, month, day);
        TestSupport.waitFor(() -> list.getAdapter() != before);
        TestSupport.idle();
    }

    /** Registers a sale on the server as another device would, and moves it up to the given stage. */
    static String serverSale(String mobile, String fsa, String[] village, int stage) throws Exception {
        // Uses a fixed registration day for the tests that do not filter by date.
        return serverSale(mobile, fsa, village, stage, "2025-01-15");
    }

    static String serverSale(String mobile, String fsa, String[] village, int stage, String day) throws Exception {
        // Registers at stage 1 with area 3.5, crop "2" and dealer "2", taking district, mandal and
        // village from the array in that order, with a blank aadhar.
        TestSupport.post("farmer_registration", "api_code", API, "name", "Sakharam Jadhav", "father_name", "Dattu Jadhav",
                "mobile", mobile, "state", "2", "district", village[0], "mandal", village[1], "village", village[2],
                "dealer", "2", "crop", "2", "stage", "1", "area", "3.5", "aadhar_hp", " ",
                "entry_date", day + " 10:00:00", "device_type", "2", "fsa_type", fsa, "application_no", "");
        // The new sale's id is found by its mobile, so mobiles must be unique.
        String id = TestSupport.sale(mobile).id;
        // One update is posted per step. For example, stage 3 posts 1 to 2 and then 2 to 3, while
        // stage 1 posts none.
        for (int s = 1; s < stage; s++) {
            TestSupport.post("sales_stage_update", "api_code", API, "sales_id", id, "stage_from", String.valueOf(s),
                    "stage_to", String.valueOf(s + 1), "type", "1", "entry_date", day + " 11:00:00");
        }
        return id;
    }

    /** Taps the pipeline's stage row and searches the stage list for one farmer's mobile. */
    static MaharastraEnquiryActivity openStage(MGardaDorActivity pipeline, String stage, String mobile) throws Exception {
        TestSupport.row(pipeline.findViewById(R.id.recycler_view), R.id.stage_name, stage).performClick();
        MaharastraEnquiryActivity list = TestSupport.launch(TestSupport.nextStarted(pipeline));
        TestSupport.search(list, R.id.action_search, mobile);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The search must narrow the list to exactly one row, and that row must be the farmer
        // searched for.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(mobile, TestSupport.text(TestSupport.rows(rows).get(0), R.id.mobile));
        return list;
    }

    /** Names of the optional stage-move fields the dialog shows. */
    static String visibleFields(Dialog move) {
        // Each id in the fixed array is checked with isShown, and the names of the shown ones are
        // joined in array order. That order is why a dialog reads "date,area" rather than any
        // other order.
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

    private static void fillRegistration(Activity reg, String mobile, String type) throws Exception {
        // Fills every field with valid values, including an area of 2.5 that the tests override.
        // The place spinners are picked from state down to village, then the dealer, then the
        // registration type.
        TestSupport.type(reg, R.id.farmer_name, "Ganesh Pawar");
        TestSupport.type(reg, R.id.father_name, "Vitthal Pawar");
        TestSupport.type(reg, R.id.mobile, mobile);
        TestSupport.type(reg, R.id.area, "2.5");
        TestSupport.pick(reg.findViewById(R.id.spinnercrop), "Cotton");
        TestSupport.pick(reg.findViewById(R.id.spinnerstate), "Maharashtra");
        TestSupport.pick(reg.findViewById(R.id.spinnerdistrict), "Pune");
        TestSupport.pick(reg.findViewById(R.id.spinnermandal), "Haveli");
        TestSupport.pick(reg.findViewById(R.id.spinnervillage), "Wagholi");
        TestSupport.pick(reg.findViewById(R.id.spinnerdealer), "Krishi Seva Kendra");
        TestSupport.pick(reg.findViewById(R.id.select_stage_type), type);
        Spinner stage = reg.findViewById(R.id.spinnercurrent);   // the type's first stage, the only one offered
        TestSupport.pick(stage, String.valueOf(stage.getAdapter().getItem(0)));
    }
}
