/*
 * Robolectric tests of the DFS pipeline screens of the Maharashtra home, run against the stub
 * server. Each test registers sales through Pipelines.register, some directly at stage 3, opens
 * the stages screen, and compares what it shows with the server's Store and with the local tables
 * dfs_offline and Saleslist. At the order-status stage the move dialog needs a choice, and that
 * choice decides both the target stage and the order_status extra. Offline moves stay local until
 * the out-of-date prompt of a later opening sends them, and the report tests check today's counts
 * and the district-filtered farmer list.
 */
package com.gardador.js.netafim.maharastra.dfs;

import static com.gardador.js.netafim.maharastra.Pipelines.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.TestSupport;
import com.gardador.js.netafim.maharastra.DashboardOne;
import com.gardador.js.netafim.maharastra.MaharastraFarmerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The DFS pipeline (fsa_display 2) of the Maharashtra home. */
@RunWith(RobolectricTestRunner.class)
public class DfsPipelineTest {

    /**
     * Clicks the dfs_pipeline tile and returns once the card view is visible, which is when the
     * stage list can be read.
     */
    private static MDFSPipelineActivity openStages(DashboardOne home) throws Exception {
        MDFSPipelineActivity stages = TestSupport.click(home, R.id.dfs_pipeline);
        TestSupport.waitFor(() -> stages.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        return stages;
    }

    /** Stage counts of DFS sales (also by district) and the DFS farmers. */
    @Test
    public void stageCountsFilterAndFarmers() throws Exception {
        String mobile = mobile(), fsaMobile = mobile();
        // An FSA sale is registered in the same district so that neither the DFS counts nor the
        // DFS farmer list can include it.
        register("Dfs Count", mobile, "2", NASHIK);
        register("Fsa Other", fsaMobile, "1", NASHIK);
        MDFSPipelineActivity stages = openStages(TestSupport.home(TestSupport.MAHARASHTRA));
        RecyclerView list = stages.findViewById(R.id.recycler_view);
        // The DFS pipeline shows five stage rows. The DFS Enquiry count must equal the stored DFS
        // sales at stage 1, first for any district and then for Nashik only.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(String.valueOf(stored("2", "1", "")), TestSupport.stageCount(list, "DFS Enquiry"));

        TestSupport.filter(stages, "Nashik");
        list = stages.findViewById(R.id.recycler_view);
        assertEquals(String.valueOf(stored("2", "1", NASHIK)), TestSupport.stageCount(list, "DFS Enquiry"));

        stages.findViewById(R.id.farmersupdate).performClick();
        Intent farmers = TestSupport.nextStarted(stages);
        // The farmer list is opened with fsa_display "2"; the DFS sale must be listed and the FSA
        // sale must not.
        assertEquals("2", farmers.getStringExtra("fsa_display"));
        MaharastraFarmerListActivity people = TestSupport.launch(farmers);
        RecyclerView found = people.findViewById(R.id.recycler_farmer_data);
        TestSupport.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        assertNotNull(TestSupport.row(found, R.id.mobile, mobile));
        assertNull(TestSupport.row(found, R.id.mobile, fsaMobile));
    }

    /**
     * At the order-status stage a choice is required; Order Received moves the sale to the
     * received stage, Order Lost to the lost stage, online at the server and offline in
     * dfs_offline and the local sale.
     */
    @Test
    public void orderReceivedOrLostOnlineAndOffline() throws Exception {
        String won = mobile(), lost = mobile(), lostOffline = mobile();
        // The five-argument register enters each sale at stage 3, so all three appear under DFS
        // Order Status without being moved there first.
        register("Dfs Won", won, "2", PUNE, "3");
        register("Dfs Lost", lost, "2", PUNE, "3");
        String offlineId = register("Dfs Lost Offline", lostOffline, "2", PUNE, "3").id;
        MDFSPipelineActivity stages = openStages(TestSupport.home(TestSupport.MAHARASHTRA));
        TestSupport.row(stages.findViewById(R.id.recycler_view), R.id.stage_name, "DFS Order Status").performClick();
        MDFSStageListActivity sales = TestSupport.launch(TestSupport.nextStarted(stages));
        RecyclerView list = sales.findViewById(R.id.recycler_view);

        Dialog move = TestSupport.moveDialog(list, won);
        // The dialog names DFS Order Received, and at this stage it also shows the order-status
        // spinner.
        assertEquals("Do You Want To Move To DFS Order Received ?", TestSupport.text(move, R.id.message_text));
        assertEquals(View.VISIBLE, move.findViewById(R.id.order_status_spinner).getVisibility());
        // OK before a status is picked is refused with the "Select Order Status" toast, and the
        // sale stays where it is.
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Select Order Status", ShadowToast.getTextOfLatestToast());
        TestSupport.pick(move.findViewById(R.id.order_status_spinner), "Order Received");
        move.findViewById(R.id.okay_text).performClick();
        TestSupport.waitForToast("Stage updated successfully");
        // Order Received moves the sale to stage 5 and stores order_status "1"; Order Lost below
        // moves it to stage 4 with order_status "0".
        assertEquals("5", TestSupport.sale(won).stage);
        assertEquals("1", TestSupport.sale(won).extras.get("order_status"));

        move = TestSupport.moveDialog(list, lost);
        TestSupport.pick(move.findViewById(R.id.order_status_spinner), "Order Lost");
        move.findViewById(R.id.okay_text).performClick();
        // Here the test waits for the row to leave the list instead of for a toast; once it has
        // gone, the server holds the lost stage.
        TestSupport.waitFor(() -> TestSupport.row(list, R.id.mobile, lost) == null);
        assertEquals("4", TestSupport.sale(lost).stage);
        assertEquals("0", TestSupport.sale(lost).extras.get("order_status"));

        TestSupport.offline();
        move = TestSupport.moveDialog(list, lostOffline);
        TestSupport.pick(move.findViewById(R.id.order_status_spinner), "Order Lost");
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("DFS Offline Updated Success", ShadowToast.getTextOfLatestToast());
        // The offline row records the move 3 to 4 with sync 0, meaning not sent yet.
        assertEquals("3>4:0", TestSupport.column(sales, "SELECT stage_from||'>'||stage_to||':'||sync FROM dfs_offline WHERE dfs_id=?", offlineId));
        // Only containment is checked, because dynamic_values can hold other keys too, such as the
        // date seen in the sync test.
        assertTrue(TestSupport.column(sales, "SELECT dynamic_values FROM dfs_offline WHERE dfs_id=?", offlineId).contains("\"order_status\":\"0\""));
        // The local sale already shows stage 4, while the server keeps stage 3 until a sync.
        assertEquals("4", TestSupport.column(sales, "SELECT Current_Stage_Id FROM Saleslist WHERE Sales_id=?", offlineId));
        assertEquals("3", TestSupport.sale(lostOffline).stage);
    }

    /** Unsynced DFS moves are sent from the stages screen's prompt and marked synced. */
    @Test
    public void unsyncedMovesUploadedFromThePrompt() throws Exception {
        String first = mobile(), second = mobile();
        // Two pending moves from different stages, one at the order-status stage (3 to 4) and one
        // from enquiry (1 to 2), check that every pending row is sent, not just the first.
        String firstId = register("Dfs Sync One", first, "2", PUNE, "3").id;
        String secondId = register("Dfs Sync Two", second, "2", NASHIK).id;
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        SalesDB db = new SalesDB(home);
        db.insertdfslistoffline(MH_API, "3", "4", firstId, "1", "2024-05-02 10:00:00", "{\"date\":\"2024-05-02\",\"order_status\":\"0\"}");
        db.insertdfslistoffline(MH_API, "1", "2", secondId, "1", "2024-05-03 10:00:00", "{\"date\":\"2024-05-03\"}");
        MDFSPipelineActivity stages = openStages(home);
        // Answering the out-of-date prompt positively uploads the rows and restarts
        // MDFSPipelineActivity.
        TestSupport.answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        Intent again = TestSupport.nextStarted(stages);
        assertEquals(MDFSPipelineActivity.class.getName(), again.getComponent().getClassName());
        // Both seeded rows now read sync 1.
        assertEquals("1,1", TestSupport.column(home, "SELECT sync FROM dfs_offline WHERE dfs_id IN (?, ?)", firstId, secondId));
        Store.Sale lost = TestSupport.sale(first);
        assertEquals("4", lost.stage);
        assertEquals("0", lost.extras.get("order_status"));
        assertEquals("2", TestSupport.sale(second).stage);
        // Values inside dynamic_values reach the server: order_status for the lost sale, and the
        // date for the second sale.
        assertEquals("2024-05-03", TestSupport.sale(second).extras.get("date"));
    }

    /** DFS report: today's counts, filtered by district, and the list behind a count in that district. */
    @Test
    public void reportCountsAndList() throws Exception {
        String pune = mobile(), nashik = mobile();
        register("Dfs Report Pune", pune, "2", PUNE);
        register("Dfs Report Nashik", nashik, "2", NASHIK);
        MDFSReportActivity report = TestSupport.click(TestSupport.home(TestSupport.MAHARASHTRA), R.id.dfs_report);
        RecyclerView counts = report.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> counts.getAdapter().getItemCount() > 0);
        // The expected number counts only DFS sales at stage 1 that were updated today, the same
        // rule the report uses.
        assertEquals(String.valueOf(storedToday("2", "1", "")), TestSupport.reportCount(counts, "DFS Enquiry"));

        TestSupport.filter(report, "Nashik");
        int inNashik = storedToday("2", "1", NASHIK);
        TestSupport.waitFor(() -> String.valueOf(inNashik).equals(TestSupport.reportCount(counts, "DFS Enquiry")));

        TestSupport.row(counts, R.id.title, "DFS Enquiry").performClick();
        MDFSReportDetailsActivity details = TestSupport.launch(TestSupport.nextStarted(report));
        RecyclerView farmers = details.findViewById(R.id.recycler_view);
        // The first page holds at most 10 rows, so the wait uses the smaller of 10 and the Nashik
        // count; for example, with 3 Nashik sales it waits for 3 rows, and with 14 it waits for 10
        // before scrolling to the rest.
        TestSupport.waitFor(() -> farmers.getAdapter().getItemCount() == Math.min(10, inNashik));
        TestSupport.scrollUntil(farmers, inNashik);
        assertNotNull(TestSupport.row(farmers, R.id.mobile, nashik));
        assertNull(TestSupport.row(farmers, R.id.mobile, pune));
    }
}
