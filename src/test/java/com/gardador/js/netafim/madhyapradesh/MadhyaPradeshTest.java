/*
 * Robolectric tests that drive the Madhya Pradesh screens end to end: sign in, let the home fill
 * the local SalesDB lookup tables, then register farmers, move sales between stages, browse and
 * filter the pipeline, edit a farmer and read the date-range report. Data is seeded by posting
 * straight to the server endpoints through serverSale and moveOnServer. Each test then checks both
 * the UI (toasts, field errors, list counts) and the records in the server's Store or the local
 * tables. Network state is switched with TestSupport.offline and online between steps, so their
 * order matters: a save made offline must land in an offline table, and the next screen opened
 * online must offer to sync it. Searches by mobile expect exactly one row, so the tests rely on
 * each TestSupport.mobile call giving a number no other sale uses.
 */
package com.gardador.js.netafim.madhyapradesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.LoginActivity;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.TestSupport;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.maharastra.MSalesReportDetailsActivity;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The Madhya Pradesh flow (user 9000000003, home DashboardTwo) through its screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MadhyaPradeshTest {

    /**
     * Api code sent with every direct post and stored in offline rows; expectedCounts reads the
     * server's sales under this code, so its counts only agree with the screen if this is the
     * signed-in user's code.
     */
    private static final String API = "MP-KEY-0003";

    @Test
    public void homeRefreshesTheLookupTables() throws Exception {
        // Every check below runs SQL straight against the local tables the home filled on start,
        // linking each lookup level to its parent: Indore is in state 3, Mhow in district 5,
        // Manpur in mandal 7.
        DashboardTwo home = TestSupport.home(TestSupport.MADHYA_PRADESH);
        assertEquals("3", TestSupport.value(home, "SELECT state_id FROM state WHERE state_name='Madhya Pradesh'"));
        assertEquals("3", TestSupport.value(home, "SELECT state_id FROM district WHERE name='Indore'"));
        assertEquals("5", TestSupport.value(home, "SELECT district_id FROM mandal WHERE name='Mhow'"));
        assertEquals("7", TestSupport.value(home, "SELECT mandal_id FROM village WHERE name='Manpur'"));
        assertEquals("Survey Done", TestSupport.value(home, "SELECT stage_name FROM stage WHERE stage_id='2'"));
        assertEquals("Cotton", TestSupport.value(home, "SELECT crop_name FROM crop WHERE crop_id='2'"));
        assertEquals("3", TestSupport.value(home, "SELECT dealer_id FROM dealer WHERE name='Malwa Agro'"));
        assertEquals("Malwa Agro", TestSupport.value(home, "SELECT name FROM dealer_location WHERE district_id='6'"));
        assertEquals("DD Promised", TestSupport.value(home, "SELECT stage_name FROM follow WHERE stage='1' AND subtype='2'"));
        // Only the row count of asts is checked, not its contents.
        assertEquals(3, DatabaseUtils.queryNumEntries(new SalesDB(home).getReadableDatabase(), "asts"));
        assertEquals("Enquiry", TestSupport.value(home, "SELECT stage_name FROM off_reg_sales"));
        // Moving on from the MP Enquiry stage (id 41) asks for a date and an area.
        assertEquals("1|1|0", TestSupport.value(home, "SELECT date||'|'||area||'|'||amount FROM stage_moves WHERE sp_stage_id='41' AND fsa_display='0'"));
    }

    @Test
    public void homeWithoutStoragePermissionOrNetworkFetchesNothing() throws Exception {
        Intent intent = TestSupport.signIn(TestSupport.MADHYA_PRADESH);
        DashboardTwo asking = TestSupport.launch(intent);
        // Storage permission is not yet granted on this first launch, so the home asks for it
        // under its own request code.
        assertEquals(DashboardTwo.RequestPermissionCode, shadowOf(asking).getLastRequestedPermission().requestCode);
        // Queued work is let run first, so an empty state table shows nothing was fetched, not
        // merely that fetching had not finished.
        idleFrames();
        assertEquals(0, DatabaseUtils.queryNumEntries(new SalesDB(asking).getReadableDatabase(), "state"));

        TestSupport.grantStorage();
        TestSupport.offline();
        DashboardTwo offline = TestSupport.launch(intent);
        // With permission granted but the network down, the home shows this toast; the expected
        // text starts with a space.
        assertEquals(" No Internet Connection Try Again", ShadowToast.getTextOfLatestToast());
        idleFrames();
        assertEquals(0, DatabaseUtils.queryNumEntries(new SalesDB(offline).getReadableDatabase(), "state"));
    }

    @Test
    public void logoutWarnsOfUnsyncedDataAndReturnsToSignIn() throws Exception {
        DashboardTwo home = TestSupport.home(TestSupport.MADHYA_PRADESH);
        SalesDB salesDB = new SalesDB(home);
        // With no offline data the plain question is asked, and answering No leaves the session in
        // place.
        logout(home, "Do you want to Logout from this device?", false);

        String warning = "If You Logout Your Non-Synced Data will be Lost from This Device. Do you want to Logout ?";
        // A single unsynced offline farmer row is enough to switch the dialog to the data-loss
        // warning.
        salesDB.insertfarmerregistrationoffline("Ram", "Shyam", "9811111111", "", "1", "3", "5", "7", "8", "3", "1", "2", "2024-01-01 10:00:00", API, "0", "");
        logout(home, warning, false);
        // Marking that row synced brings the plain question back; a queued sales-list row then
        // brings the warning back again, and this time Yes is pressed.
        salesDB.syncupdatefarmer(TestSupport.value(home, "SELECT id FROM FarmerTable_Offline"));
        logout(home, "Do you want to Logout from this device?", false);
        salesDB.insertsaleslistoffline(API, "1", "2", "77", "1", "2024-01-01 10:00:00", "{}");
        logout(home, warning, true);

        // Yes starts LoginActivity, finishes the home and clears the session, including the stored
        // api code.
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(new SessionManagement(home).isLoggedIn());
        assertNull(new SessionManagement(home).getUserDetails().get("apicode"));
    }

    @Test
    public void registerFarmerOnline() throws Exception {
        DashboardTwo home = TestSupport.home(TestSupport.MADHYA_PRADESH);
        // TestSupport.click taps the home tile and returns the activity it launched.
        MPFarmerRegistrationActivity form = TestSupport.click(home, R.id.newfarmer);
        String mobile = TestSupport.mobile("98");
        fillRegistration(form, "Ramesh Patel", mobile);
        TestSupport.tap(form, R.id.save);
        TestSupport.waitForToast("Farmer registered successfully");
        assertTrue(form.isFinishing());
        Store.Sale sale = TestSupport.sale(mobile);
        // The spinner picks reach the server as ids: Madhya Pradesh 3, Bhopal 6, Huzur 8, Phanda
        // 9, Malwa Agro 3, Cotton 2 and Enquiry stage 1, while area keeps the typed 2.5.
        assertEquals("Ramesh Patel|Suresh Patel|3|6|8|9|3|2|1|Enquiry|2.5",
                String.join("|", sale.name, sale.fatherName, sale.state, sale.district, sale.mandal, sale.village,
                        sale.dealer, sale.crop, sale.stage, sale.stageName, sale.area));
    }

    @Test
    public void registrationMistakeShowsItsMessageAndSendsNothing() throws Exception {
        DashboardTwo home = TestSupport.home(TestSupport.MADHYA_PRADESH);
        MPFarmerRegistrationActivity form = TestSupport.click(home, R.id.newfarmer);
        String mobile = TestSupport.mobile("98");
        // Dropping the first digit leaves nine digits, which the form rejects on the mobile field
        // before anything is sent.
        fillRegistration(form, "Ramesh Patel", mobile.substring(1));
        TestSupport.tap(form, R.id.save);
        assertEquals("Please Enter 10 Digit Mobile Number Correctly", ((EditText) form.findViewById(R.id.mobile)).getError());

        ((EditText) form.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.area)).setText("0");
        // With the mobile fixed, an area of 0 is the next thing rejected, so the checks run one
        // error at a time.
        TestSupport.tap(form, R.id.save);
        assertEquals("Enter Valid Area", ((EditText) form.findViewById(R.id.area)).getError());
        // After idling, the form is still open and the server holds neither the nine-digit nor the
        // ten-digit number.
        TestSupport.idle();
        assertFalse(form.isFinishing());
        assertNull(TestSupport.sale(mobile));
        assertNull(TestSupport.sale(mobile.substring(1)));
    }

    @Test
    public void offlineRegistrationIsKeptAndSyncedWhenTheFormOpensOnline() throws Exception {
        DashboardTwo home = TestSupport.home(TestSupport.MADHYA_PRADESH);
        // Going offline before the form opens sends the save to FarmerTable_Offline instead of the
        // server.
        TestSupport.offline();
        MPFarmerRegistrationActivity form = TestSupport.click(home, R.id.newfarmer);
        String mobile = TestSupport.mobile("98");
        fillRegistration(form, "Geeta Bai", mobile);
        TestSupport.tap(form, R.id.save);
        assertEquals("No Internet \n Data saved in Local Storage Success", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        String row = "SELECT Name||'|'||State||'|'||District||'|'||Mandal||'|'||Village||'|'||Dealer||'|'||Crop||'|'||Sync FROM FarmerTable_Offline WHERE Mobile='" + mobile + "'";
        // The last field is Sync, 0 until the row is uploaded; the place and crop ids match those
        // sent by the online registration.
        assertEquals("Geeta Bai|3|6|8|9|3|2|0", TestSupport.value(home, row));
        assertNull(TestSupport.sale(mobile));

        // Opened online, the form asks to sync first; "Sync now" needs the network.
        TestSupport.online();
        // The form is opened while online, so it shows the sync prompt; going offline before
        // answering makes Sync now fail with the connection toast and the row stays at 0.
        TestSupport.click(home, R.id.newfarmer);
        TestSupport.offline();
        TestSupport.answer("Data Not Synced !!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Check your internet connection and try again", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.value(home, row).endsWith("|0"));

        TestSupport.online();
        // Online again, the same prompt uploads the row, the server registers the farmer and Sync
        // turns to 1.
        TestSupport.click(home, R.id.newfarmer);
        TestSupport.answer("Data Not Synced !!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitForToast("Farmer registered successfully");
        TestSupport.waitFor(() -> TestSupport.value(home, row).endsWith("|1"));
        Store.Sale sale = TestSupport.sale(mobile);
        // The server record carries the offline form's values, including Enquiry as stage 1.
        assertEquals("Geeta Bai|6|9|2.5|1", String.join("|", sale.name, sale.district, sale.village, sale.area, sale.stage));
    }

    @Test
    public void pipelineCountsStagesAndFiltersThem() throws Exception {
        // Two sales in districts 5 and 6, the second moved on the server from stage 1 to 2, so the
        // counts differ between stages and between districts.
        serverSale("Mohan Lal", TestSupport.mobile("98"), "5", "7", "8", TestSupport.now());
        moveOnServer(serverSale("Sita Ram", TestSupport.mobile("98"), "6", "8", "9", TestSupport.now()), "1", "2", TestSupport.now());
        DashboardTwo home = TestSupport.home(TestSupport.MADHYA_PRADESH);
        MPGardaDorActivity pipeline = TestSupport.click(home, R.id.sales_pipe_line);
        RecyclerView list = pipeline.findViewById(R.id.recycler_view);
        // The pipeline lists four stages; its counts are compared with what expectedCounts works
        // out from the server's Store.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Sales Pipeline", pipeline.getSupportActionBar().getTitle());
        assertEquals(expectedCounts(null), stageCounts(list));

        // Picking only Bhopal narrows the counts to district 6.
        TestSupport.filter(pipeline, "Bhopal");
        assertEquals(expectedCounts("6"), stageCounts(list));
        // Picking the full chain down to dealer narrows them to district 5, where Mhow lies per
        // the lookup checks.
        TestSupport.filter(pipeline, "Indore", "Mhow", "Manpur", "Malwa Agro");
        assertEquals(expectedCounts("5"), stageCounts(list));
    }

    @Test
    public void moveASaleToTheNextStageOnline() throws Exception {
        String mobile = TestSupport.mobile("98");
        String id = serverSale("Badri Prasad", mobile, "5", "7", "8", TestSupport.now());
        // A second Enquiry sale keeps the stage list non-empty after the move, so clearing the
        // search later still has rows to show.
        serverSale("Badri Narayan", TestSupport.mobile("98"), "5", "7", "8", TestSupport.now());
        // Row 0 of the pipeline is the Enquiry stage.
        MPStagesListActivity enquiries = openStage(TestSupport.home(TestSupport.MADHYA_PRADESH), 0, mobile);
        assertEquals("Enquiry", enquiries.getSupportActionBar().getTitle());
        Dialog move = TestSupport.moveDialog(enquiries.findViewById(R.id.recycler_view), mobile);
        assertEquals("Do You Want To Move To Survey Done ?", TestSupport.text(move, R.id.message_text));
        EditText date = move.findViewById(R.id.date), area = move.findViewById(R.id.area);
        // The dialog starts with the sale's area of 3, and the amount field is hidden, as the
        // Enquiry move's amount flag in stage_moves is 0.
        assertEquals("3", area.getText().toString());
        assertEquals(View.GONE, move.findViewById(R.id.amount).getVisibility());

        // The dialog checks in this order: a date, a non-empty area, an area above zero, and an
        // area no larger than the 3 already recorded.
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
        // None of the rejected attempts reached the server; the sale is still in stage 1.
        assertEquals("1", TestSupport.server().store().sale(id).stage);

        // An area of 2.5 is within the earlier 3, so the move goes through.
        area.setText("2.5");
        okay(move);
        TestSupport.waitForToast("Stage updated successfully");
        Store.Sale sale = TestSupport.server().store().sale(id);
        // The server stores the dialog's date as Utils.showDBDate converts it.
        assertEquals("2|Survey Done|2.5|" + Utils.showDBDate(today),
                String.join("|", sale.stage, sale.stageName, sale.area, sale.extras.get("date")));
        // The moved row leaves the list; the emptied list returns to the pipeline.
        assertEquals(0, ((RecyclerView) enquiries.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // With its only row gone, the list starts the pipeline screen.
        assertEquals(MPGardaDorActivity.class.getName(), TestSupport.nextStarted(enquiries).getComponent().getClassName());
        // Clearing the search brings the other rows back, but not the moved one.
        RecyclerView rows = enquiries.findViewById(R.id.recycler_view);
        TestSupport.search(enquiries, R.id.action_search, "");
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertNull(TestSupport.row(rows, R.id.mobile, mobile));
    }

    @Test
    public void moveOfflineIsKeptAndUploadedByThePipelinePrompt() throws Exception {
        String mobile = TestSupport.mobile("98");
        String id = serverSale("Kishan Lal", mobile, "6", "8", "9", TestSupport.now());
        DashboardTwo home = TestSupport.home(TestSupport.MADHYA_PRADESH);
        MPStagesListActivity enquiries = openStage(home, 0, mobile);
        // The network is cut after the list has loaded but before the dialog opens, so the move is
        // saved locally.
        TestSupport.offline();
        Dialog move = TestSupport.moveDialog(enquiries.findViewById(R.id.recycler_view), mobile);
        ((EditText) move.findViewById(R.id.area)).setText("2");
        okay(move);
        assertEquals("SalesList Offline Updated Success", ShadowToast.getTextOfLatestToast());
        String queued = "SELECT stage_from||'>'||stage_to||'|'||sync||'|'||dynamic_values FROM Saleslist_offline WHERE sales_id='" + id + "'";
        // The queued row reads from stage 1 to 2, sync 0, then the dynamic values as JSON; the
        // value is also passed as the failure message.
        assertTrue(TestSupport.value(home, queued), TestSupport.value(home, queued).startsWith("1>2|0|{"));
        assertTrue(TestSupport.value(home, queued).contains("\"area\":\"2\""));
        // The local sale and stage tracking already show stage 2 and area 2, while the server
        // still has stage 1.
        assertEquals("2", TestSupport.value(home, "SELECT Current_Stage_Id FROM Saleslist WHERE Sales_id='" + id + "'"));
        assertEquals("2", TestSupport.value(home, "SELECT area FROM stage_trackings WHERE sales_id='" + id + "' AND stage_to='2'"));
        assertEquals("1", TestSupport.server().store().sale(id).stage);

        // Back online, the pipeline asks to sync the queued move before anything else.
        TestSupport.online();
        // The pipeline the emptied list started is launched online and, before anything else,
        // prompts to sync the queued move.
        MPGardaDorActivity pipeline = TestSupport.launch(TestSupport.nextStarted(enquiries));
        TestSupport.answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitForToast("Stage updated successfully");
        // After the upload the queued row's sync is 1, the server shows stage 2 with area 2, and
        // the pipeline starts a fresh copy of itself.
        assertTrue(TestSupport.value(home, queued).startsWith("1>2|1|"));
        Store.Sale sale = TestSupport.server().store().sale(id);
        assertEquals("2|2", sale.stage + "|" + sale.area);
        assertEquals(MPGardaDorActivity.class.getName(), TestSupport.nextStarted(pipeline).getComponent().getClassName());
    }

    @Test
    public void findAndEditAFarmer() throws Exception {
        // The tag is Kamla plus the last four digits of the ten-digit mobile, so the name search
        // below matches only this test's farmers.
        String mobile = TestSupport.mobile("98"), tag = "Kamla" + mobile.substring(6);
        String id = serverSale(tag + " Devi", mobile, "5", "7", "8", TestSupport.now());
        MPGardaDorActivity pipeline = TestSupport.click(TestSupport.home(TestSupport.MADHYA_PRADESH), R.id.sales_pipe_line);
        // The farmers tile is tapped only once the pipeline card is visible.
        TestSupport.waitFor(() -> pipeline.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        MPFarmerListActivity farmers = TestSupport.click(pipeline, R.id.farmersupdate);
        assertEquals("Farmers Profile List", farmers.getSupportActionBar().getTitle());
        RecyclerView list = farmers.findViewById(R.id.recycler_farmer_data);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        // Pull to refresh shows a farmer registered meanwhile.
        int before = list.getAdapter().getItemCount();
        serverSale(tag + " Bai", TestSupport.mobile("98"), "6", "8", "9", TestSupport.now());
        // onRefresh is called directly, as a pull would; the farmer posted meanwhile adds one row.
        farmers.onRefresh();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == before + 1);

        // The tag matches both the Devi and the Bai farmer; the mobile matches only Devi.
        TestSupport.search(farmers, R.id.action_searchlist, tag);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        TestSupport.search(farmers, R.id.action_searchlist, mobile);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The seeded crop id 1 shows as Sugarcane.
        assertEquals("Sugarcane", ((TextView) TestSupport.rows(list).get(0).findViewById(R.id.crop)).getText().toString());
        TestSupport.rows(list).get(0).performClick();
        MPFarmerUpdateActivity edit = TestSupport.launch(TestSupport.nextStarted(farmers));
        // Frames run so the edit form's spinners report their first selection before any field is
        // changed.
        idleFrames();
        EditText name = edit.findViewById(R.id.farmer_name);
        assertEquals(tag + " Devi", name.getText().toString());
        // The comment field stays hidden until the crop changes from what was stored.
        assertEquals(View.GONE, edit.findViewById(R.id.comment).getVisibility());
        name.setText(tag + " Devi Verma");
        TestSupport.pick(edit.findViewById(R.id.spinnercrop), "Banana");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.comment).getVisibility());
        ((EditText) edit.findViewById(R.id.comment)).setText("married name");
        EditText area = edit.findViewById(R.id.area);
        // A lone dot is rejected as an area just as zero is.
        area.setText(".");
        TestSupport.tap(edit, R.id.update);
        assertEquals("Enter Valid Area", area.getError().toString());
        area.setText("2");
        TestSupport.tap(edit, R.id.update);
        TestSupport.waitForToast("Farmer details updated successfully");
        Store.Sale sale = TestSupport.server().store().sale(id);
        // Banana reaches the server as crop 3; the place and dealer ids stay as seeded, and the
        // comment is stored among the extras.
        assertEquals(tag + " Devi Verma|3|2|5|7|8|3|married name", String.join("|", sale.name, sale.crop, sale.area,
                sale.district, sale.mandal, sale.village, sale.dealer, sale.extras.get("comment")));
        // A successful update goes back to the farmer list.
        assertEquals(MPFarmerListActivity.class.getName(), TestSupport.nextStarted(edit).getComponent().getClassName());
    }

    @Test
    public void reportCountsADateRangeAndPagesTheFarmersBehindACount() throws Exception {
        // A fixed past day keeps other sales out of this report, as every other seeded sale uses
        // the current time.
        String day = "2001-02-03 10:00:00", tag = "Rep" + TestSupport.mobile("98").substring(5);
        String moved = null;
        // Twelve sales on that day, the last moved to Survey Done, give Enquiry 11 and Survey Done
        // 1.
        for (int i = 0; i < 12; i++) moved = serverSale(tag + " " + i, TestSupport.mobile("98"), "5", "7", "8", day);
        moveOnServer(moved, "1", "2", day);
        MPSalesReportActivity report = TestSupport.click(TestSupport.home(TestSupport.MADHYA_PRADESH), R.id.sales_report);
        assertEquals("Sales Pipeline Report", report.getSupportActionBar().getTitle());
        TestSupport.settle();
        // pickDate takes the month counting from 1: 2001, 2, 3 shows as 03-02-2001, third of
        // February.
        TestSupport.pickDate(report, R.id.date1, 2001, 2, 3);
        TestSupport.pickDate(report, R.id.date2, 2001, 2, 3);
        assertEquals("03-02-2001|03-02-2001", TestSupport.text(report, R.id.date1) + "|" + TestSupport.text(report, R.id.date2));
        RecyclerView counts = report.findViewById(R.id.recycler_view);
        assertEquals("Enquiry=11,Survey Done=1,Material Supply=0,Installed=0", TestSupport.pairs(counts, R.id.title, R.id.count));

        // Tapping the Enquiry count opens the farmers behind it; the first page holds 10, and
        // scrolling loads the 11th.
        TestSupport.rows(counts).get(0).performClick();
        MSalesReportDetailsActivity farmers = TestSupport.launch(TestSupport.nextStarted(report));
        RecyclerView list = farmers.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        TestSupport.scrollUntil(list, 11);
        String names = TestSupport.pairs(list, R.id.farmername, R.id.mobile);
        // The trailing equals sign keeps a match exact: tag 1= does not also match tag 10=.
        for (int i = 0; i < 11; i++) assertTrue(names, names.contains(tag + " " + i + "="));
    }

    // ---- helpers

    /** Opens logout from the drawer, checks its question and answers Yes or No. */
    private static void logout(DashboardTwo home, String question, boolean yes) throws Exception {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer's logout item is fired by id, then answer checks the dialog's text before
        // pressing the chosen button.
        nav.getMenu().performIdentifierAction(R.id.logoutnav, 0);
        TestSupport.answer(question, yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Fills every registration field with fixed values; the place picks go from state down to
     * village, the parent-to-child order the lookup tables link in.
     */
    private static void fillRegistration(Activity form, String name, String mobile) throws Exception {
        TestSupport.type(form, R.id.farmer_name, name);
        TestSupport.type(form, R.id.father_name, "Suresh Patel");
        TestSupport.type(form, R.id.mobile, mobile);
        TestSupport.type(form, R.id.area, "2.5");
        TestSupport.pick(form.findViewById(R.id.spinnercrop), "Cotton");
        TestSupport.pick(form.findViewById(R.id.spinnerstate), "Madhya Pradesh");
        TestSupport.pick(form.findViewById(R.id.spinnerdistrict), "Bhopal");
        TestSupport.pick(form.findViewById(R.id.spinnermandal), "Huzur");
        TestSupport.pick(form.findViewById(R.id.spinnervillage), "Phanda");
        TestSupport.pick(form.findViewById(R.id.spinnerdealer), "Malwa Agro");
        TestSupport.pick(form.findViewById(R.id.spinnercurrent), "Enquiry");
    }

    /** A sale registered on the server (Enquiry, area 3, dealer Malwa Agro, crop Sugarcane); returns its id. */
    private static String serverSale(String name, String mobile, String district, String mandal, String village, String date) throws Exception {
        // Posts straight to the registration endpoint without going through the app, then looks
        // the sale up by mobile to return the id the server gave it.
        TestSupport.post("farmer_registration", "api_code", API, "name", name, "father_name", "Hari", "mobile", mobile, "state", "3",
                "district", district, "mandal", mandal, "village", village, "dealer", "3", "crop", "1", "stage", "1",
                "area", "3", "aadhar_hp", " ", "entry_date", date, "device_type", "2", "fsa_type", "0");
        return TestSupport.sale(mobile).id;
    }

    private static void moveOnServer(String salesId, String from, String to, String date) throws Exception {
        // Posts a stage move dated as given; the report test uses it to keep the move inside its
        // day.
        TestSupport.post("sales_stage_update", "api_code", API, "sales_id", salesId, "stage_from", from, "stage_to", to, "type", "1",
                "entry_date", date, "device_type", "2");
    }

    /** "Stage=count" of every MP sales-pipeline stage, as the server's store has them (optionally in one district). */
    private static String expectedCounts(String district) throws Exception {
        // The store's lock is held for the whole count, so every stage is counted from the same
        // set of sales.
        Store store = TestSupport.server().store();
        List<String> out = new ArrayList<>();
        synchronized (store) {
            // Each stage counts this user's sales of type 1 with fsaDisplay 0 in that stage,
            // within the district if one is given; with district 6 in the pipeline test only Sita
            // Ram counts, in Survey Done.
            for (JsonObject stage : store.pipeline("3", "1", "0")) {
                int n = 0;
                for (Store.Sale x : store.salesOf(API))
                    if (x.type.equals("1") && x.fsaDisplay.equals("0") && x.stage.equals(stage.get("stage").getAsString())
                            && (district == null || district.equals(x.district))) n++;
                out.add(stage.get("name").getAsString() + "=" + n);
            }
        }
        return String.join(",", out);
    }

    private static String stageCounts(RecyclerView list) {
        // Each row reads as stage name equals score, in list order.
        return TestSupport.pairs(list, R.id.stage_name, R.id.stage_score);
    }

    /** Lets posted work and the next layout frames run (spinners report a selection on layout). */
    private static void idleFrames() {
        // 100 ms of main-looper time is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** From the home: the pipeline tile, then the stage row at this position, then a search for the mobile. */
    private static MPStagesListActivity openStage(DashboardTwo home, int row, String mobile) throws Exception {
        MPGardaDorActivity pipeline = TestSupport.click(home, R.id.sales_pipe_line);
        RecyclerView stages = pipeline.findViewById(R.id.recycler_view);
        // Waits for all four stage rows before tapping one, then narrows the stage list by mobile
        // to exactly one row.
        TestSupport.waitFor(() -> stages.getAdapter().getItemCount() == 4);
        TestSupport.rows(stages).get(row).performClick();
        MPStagesListActivity list = TestSupport.launch(TestSupport.nextStarted(pipeline));
        TestSupport.search(list, R.id.action_search, mobile);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        return list;
    }

    /** Presses the move dialog's okay and returns the toast it shows. */
    private static String okay(Dialog move) {
        // The toast record is cleared first, so a toast from an earlier step is never returned;
        // null means okay showed none.
        ShadowToast.reset();
        move.findViewById(R.id.okay_text).performClick();
        TestSupport.idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
