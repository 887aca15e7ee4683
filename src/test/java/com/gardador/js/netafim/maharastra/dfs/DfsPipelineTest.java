package com.gardador.js.netafim.maharastra.dfs;

import static com.gardador.js.netafim.maharastra.Pipelines.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.TestSupport;
import com.gardador.js.netafim.maharastra.DashboardOne;
import com.gardador.js.netafim.maharastra.MaharastraFarmerListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The DFS pipeline (fsa_display 2) of the Maharashtra home. */
@RunWith(RobolectricTestRunner.class)
public class DfsPipelineTest {

    private static MDFSPipelineActivity openStages(DashboardOne home) throws Exception {
        MDFSPipelineActivity stages = TestSupport.click(home, R.id.dfs_pipeline);
        TestSupport.waitFor(() -> stages.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        return stages;
    }

    /** Stage counts of DFS sales (also by district) and the DFS farmers. */
    @Test
    public void stageCountsFilterAndFarmers() throws Exception {
        String mobile = mobile(), fsaMobile = mobile();
        register("Dfs Count", mobile, "2", NASHIK);
        register("Fsa Other", fsaMobile, "1", NASHIK);
        MDFSPipelineActivity stages = openStages(TestSupport.home(TestSupport.MAHARASHTRA));
        RecyclerView list = stages.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(String.valueOf(stored("2", "1", "")), count(list, "DFS Enquiry"));

        shadowOf(stages).clickMenuItem(R.id.action_filter);
        Dialog filter = latestDialog();
        pick((Spinner) filter.findViewById(R.id.filterdistrict), "Nashik");
        filter.findViewById(R.id.filtersubmit).performClick();
        list = stages.findViewById(R.id.recycler_view);
        assertEquals(String.valueOf(stored("2", "1", NASHIK)), count(list, "DFS Enquiry"));

        stages.findViewById(R.id.farmersupdate).performClick();
        Intent farmers = TestSupport.nextStarted(stages);
        assertEquals("2", farmers.getStringExtra("fsa_display"));
        MaharastraFarmerListActivity people = TestSupport.launch(farmers);
        RecyclerView found = people.findViewById(R.id.recycler_farmer_data);
        TestSupport.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        assertNotNull(row(found, R.id.mobile, mobile));
        assertNull(row(found, R.id.mobile, fsaMobile));
    }

    /**
     * At the order-status stage a choice is required; Order Received moves the sale to the
     * received stage, Order Lost to the lost stage, online at the server and offline in
     * dfs_offline and the local sale.
     */
    @Test
    public void orderReceivedOrLostOnlineAndOffline() throws Exception {
        String won = mobile(), lost = mobile(), lostOffline = mobile();
        register("Dfs Won", won, "2", PUNE, "3");
        register("Dfs Lost", lost, "2", PUNE, "3");
        String offlineId = register("Dfs Lost Offline", lostOffline, "2", PUNE, "3").id;
        MDFSPipelineActivity stages = openStages(TestSupport.home(TestSupport.MAHARASHTRA));
        row((RecyclerView) stages.findViewById(R.id.recycler_view), R.id.stage_name, "DFS Order Status").performClick();
        MDFSStageListActivity sales = TestSupport.launch(TestSupport.nextStarted(stages));
        RecyclerView list = sales.findViewById(R.id.recycler_view);

        Dialog move = moveDialog(list, won);
        assertEquals(View.VISIBLE, move.findViewById(R.id.order_status_spinner).getVisibility());
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Select Order Status", ShadowToast.getTextOfLatestToast());
        pick((Spinner) move.findViewById(R.id.order_status_spinner), "Order Received");
        move.findViewById(R.id.okay_text).performClick();
        TestSupport.waitForToast("Stage updated successfully");
        assertEquals("5", sale(won).stage);
        assertEquals("1", sale(won).extras.get("order_status"));

        move = moveDialog(list, lost);
        pick((Spinner) move.findViewById(R.id.order_status_spinner), "Order Lost");
        move.findViewById(R.id.okay_text).performClick();
        TestSupport.waitFor(() -> "4".equals(sale(lost).stage));
        assertEquals("0", sale(lost).extras.get("order_status"));

        TestSupport.offline();
        move = moveDialog(list, lostOffline);
        pick((Spinner) move.findViewById(R.id.order_status_spinner), "Order Lost");
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("DFS Offline Updated Success", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("3>4:0"), column(sales, "SELECT stage_from||'>'||stage_to||':'||sync FROM dfs_offline WHERE dfs_id=?", offlineId));
        assertTrue(column(sales, "SELECT dynamic_values FROM dfs_offline WHERE dfs_id=?", offlineId).get(0).contains("\"order_status\":\"0\""));
        assertEquals(Arrays.asList("4"), column(sales, "SELECT Current_Stage_Id FROM Saleslist WHERE Sales_id=?", offlineId));
        assertEquals("3", sale(lostOffline).stage);
    }

    /** Unsynced DFS moves are sent from the stages screen's prompt and marked synced. */
    @Test
    public void unsyncedMovesUploadedFromThePrompt() throws Exception {
        String first = mobile(), second = mobile();
        String firstId = register("Dfs Sync One", first, "2", PUNE, "3").id;
        String secondId = register("Dfs Sync Two", second, "2", NASHIK).id;
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        SalesDB db = new SalesDB(home);
        db.insertdfslistoffline(MH_API, "3", "4", firstId, "1", "2024-05-02 10:00:00", "{\"date\":\"2024-05-02\",\"order_status\":\"0\"}");
        db.insertdfslistoffline(MH_API, "1", "2", secondId, "1", "2024-05-03 10:00:00", "{\"date\":\"2024-05-03\"}");
        MDFSPipelineActivity stages = openStages(home);
        AlertDialog prompt = prompt();
        assertEquals("Data Out of Date!!\nSync to Continue", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        press(prompt);
        Intent again = TestSupport.nextStarted(stages);
        assertEquals(MDFSPipelineActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(Arrays.asList("1", "1"), column(home, "SELECT sync FROM dfs_offline WHERE dfs_id IN (?, ?)", firstId, secondId));
        Store.Sale lost = sale(first);
        assertEquals("4", lost.stage);
        assertEquals("0", lost.extras.get("order_status"));
        assertEquals("2", sale(second).stage);
        assertEquals("2024-05-03", sale(second).extras.get("date"));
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
        assertEquals(String.valueOf(storedToday("2", "1", "")), reportCount(counts, "DFS Enquiry"));

        shadowOf(report).clickMenuItem(R.id.action_filter);
        Dialog filter = latestDialog();
        pick((Spinner) filter.findViewById(R.id.filterdistrict), "Nashik");
        filter.findViewById(R.id.filtersubmit).performClick();
        int inNashik = storedToday("2", "1", NASHIK);
        TestSupport.waitFor(() -> String.valueOf(inNashik).equals(reportCount(counts, "DFS Enquiry")));

        row(counts, R.id.title, "DFS Enquiry").performClick();
        MDFSReportDetailsActivity details = TestSupport.launch(TestSupport.nextStarted(report));
        RecyclerView farmers = details.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> farmers.getAdapter().getItemCount() == Math.min(10, inNashik));
        scrollUntil(farmers, inNashik);
        assertNotNull(row(farmers, R.id.mobile, nashik));
        assertNull(row(farmers, R.id.mobile, pune));
    }
}
