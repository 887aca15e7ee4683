/*
 * Robolectric tests that drive the bank-business screens of the Maharashtra home against the stub
 * server. Each test first registers sales through Pipelines.register, then opens the screens from
 * the home and checks what they show against the server's Store, with expected counts taken from
 * Pipelines.stored or storedToday. Sales of another pipeline are registered next to the
 * bank-business ones so that each filter can be shown to leave them out. An online move is checked
 * on the server; an offline move is checked in bank_business_offline and Saleslist, and the sync
 * test seeds such rows itself and then sends them through the out-of-date prompt.
 */
package com.gardador.js.netafim.maharastra.bank;

import static com.gardador.js.netafim.maharastra.Pipelines.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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

/** The bank-business pipeline (fsa_display 3) of the Maharashtra home. */
@RunWith(RobolectricTestRunner.class)
public class BankBusinessTest {

    /**
     * Clicks the bank_business tile and waits until the card view turns visible, so that callers
     * read the stage list only after the screen has finished loading.
     */
    private static BankBusinessActivity openStages(DashboardOne home) throws Exception {
        BankBusinessActivity stages = TestSupport.click(home, R.id.bank_business);
        TestSupport.waitFor(() -> stages.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        return stages;
    }

    /** Stage counts of bank-business sales (also by district) and the bank-business farmers. */
    @Test
    public void stageCountsFilterAndFarmers() throws Exception {
        // Two fresh numbers, so the rows of this test can be found by mobile without clashing with
        // any other sale.
        String mobile = mobile(), dfsMobile = mobile();
        register("Bank Count", mobile, "3", NASHIK);
        // A DFS sale in the same district; the farmer list must leave it out.
        register("Dfs Other", dfsMobile, "2", NASHIK);
        BankBusinessActivity stages = openStages(TestSupport.home(TestSupport.MAHARASHTRA));
        RecyclerView list = stages.findViewById(R.id.recycler_view);
        // The bank-business pipeline shows three stage rows. The Loan Enquiry count is computed
        // from the store for pipeline 3 at stage 1, so the check holds however many such sales are
        // already stored.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(String.valueOf(stored("3", "1", "")), TestSupport.stageCount(list, "Loan Enquiry"));

        // After the district filter only Nashik sales count. The sale registered above is in
        // Nashik, so the expected number is at least 1.
        TestSupport.filter(stages, "Nashik");
        list = stages.findViewById(R.id.recycler_view);
        assertEquals(String.valueOf(stored("3", "1", NASHIK)), TestSupport.stageCount(list, "Loan Enquiry"));

        stages.findViewById(R.id.farmersupdate).performClick();
        Intent farmers = TestSupport.nextStarted(stages);
        // The farmer-list intent carries fsa_display "3". The rows below must include the bank
        // sale and exclude the DFS sale.
        assertEquals("3", farmers.getStringExtra("fsa_display"));
        MaharastraFarmerListActivity people = TestSupport.launch(farmers);
        RecyclerView found = people.findViewById(R.id.recycler_farmer_data);
        // The list fills in asynchronously, so the test waits for an adapter with at least one row
        // before searching it.
        TestSupport.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        assertNotNull(TestSupport.row(found, R.id.mobile, mobile));
        assertNull(TestSupport.row(found, R.id.mobile, dfsMobile));
    }

    /**
     * Moving a loan enquiry on needs a bank (from bank_table) and a branch; online the server
     * stores the bank's code and branch, offline they wait in bank_business_offline.
     */
    @Test
    public void moveWithBankAndBranchOnlineAndOffline() throws Exception {
        String online = mobile(), offline = mobile();
        register("Bank Online", online, "3", PUNE);
        // The id of the offline sale is kept to query the local tables, because after an offline
        // move the server still holds the old stage.
        String offlineId = register("Bank Offline", offline, "3", NASHIK).id;
        BankBusinessActivity stages = openStages(TestSupport.home(TestSupport.MAHARASHTRA));
        TestSupport.row(stages.findViewById(R.id.recycler_view), R.id.stage_name, "Loan Enquiry").performClick();
        BankBusinesStagesListActivity sales = TestSupport.launch(TestSupport.nextStarted(stages));
        RecyclerView list = sales.findViewById(R.id.recycler_view);

        Dialog move = TestSupport.moveDialog(list, online);
        // The dialog names the next stage, Loan Sanctioned, which is stage 2 on the server.
        assertEquals("Do You Want To Move To Loan Sanctioned ?", TestSupport.text(move, R.id.message_text));
        // OK with no bank picked is refused with a toast; a second OK with a bank but no branch is
        // refused with another toast, and only the third OK moves the sale.
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Select Bank Name", ShadowToast.getTextOfLatestToast());
        TestSupport.pick(move.findViewById(R.id.bank_name), "Bank of Maharashtra");
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Enter Branch Name", ShadowToast.getTextOfLatestToast());
        ((EditText) move.findViewById(R.id.branch_name)).setText("Baramati");
        move.findViewById(R.id.okay_text).performClick();
        TestSupport.waitForToast("Stage updated successfully");
        Store.Sale moved = TestSupport.sale(online);
        assertEquals("2", moved.stage);
        // The server stores the picked bank's code ("BOM"), not the name shown in the spinner,
        // together with the typed branch.
        assertEquals("BOM", moved.extras.get("bank_name"));
        assertEquals("Baramati", moved.extras.get("branch_name"));
        // Once moved, the sale is no longer in the Loan Enquiry list.
        assertNull(TestSupport.row(list, R.id.mobile, online));

        TestSupport.offline();
        move = TestSupport.moveDialog(list, offline);
        TestSupport.pick(move.findViewById(R.id.bank_name), "State Bank of India");
        ((EditText) move.findViewById(R.id.branch_name)).setText("Niphad");
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Bank Business Updated Success", ShadowToast.getTextOfLatestToast());
        // One concatenated column checks the whole offline row: stage 1 to 2, sync 0 (not yet
        // sent), and dynamic_values as JSON holding the bank code and the branch.
        assertEquals("1>2:0:{\"bank_name\":\"SBI\",\"branch_name\":\"Niphad\"}", TestSupport.column(sales,
                "SELECT stage_from||'>'||stage_to||':'||sync||':'||dynamic_values FROM bank_business_offline WHERE bank_business_id=?", offlineId));
        // Locally the sale already sits at stage 2, while the server keeps stage 1 until the move
        // is synced.
        assertEquals("2", TestSupport.column(sales, "SELECT Current_Stage_Id FROM Saleslist WHERE Sales_id=?", offlineId));
        assertEquals("1", TestSupport.sale(offline).stage);
    }

    /** Unsynced bank-business moves are sent from the stages screen's prompt and marked synced. */
    @Test
    public void unsyncedMovesUploadedFromThePrompt() throws Exception {
        String mobile = mobile();
        String id = register("Bank Sync", mobile, "3", PUNE).id;
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        SalesDB db = new SalesDB(home);
        // Seeds an unsynced move (1 to 2, with bank code and branch) straight into SalesDB before
        // the stages screen opens, so the screen finds pending data and shows the sync prompt.
        db.insertBankBusinesslistoffline(MH_API, "1", "2", id, "1", "2024-05-02 10:00:00", "{\"bank_name\":\"SBI\",\"branch_name\":\"Haveli\"}");
        BankBusinessActivity stages = openStages(home);
        // The positive answer uploads the pending move and restarts BankBusinessActivity itself,
        // as the next check shows.
        TestSupport.answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        Intent again = TestSupport.nextStarted(stages);
        assertEquals(BankBusinessActivity.class.getName(), again.getComponent().getClassName());
        // After the upload no pending bank-business rows remain.
        assertEquals(0, db.bbslist_offlinecount());
        Store.Sale moved = TestSupport.sale(mobile);
        assertEquals("2", moved.stage);
        assertEquals("SBI", moved.extras.get("bank_name"));
        assertEquals("Haveli", moved.extras.get("branch_name"));
    }

    /**
     * Bank-business report: today's counts, filtered by district, and the paged list behind a
     * count, which keeps the count's district.
     */
    @Test
    public void reportCountsAndPagedList() throws Exception {
        String pune = mobile(), nashik = mobile();
        register("Bank Report Pune", pune, "3", PUNE);
        register("Bank Report Nashik", nashik, "3", NASHIK);
        // Ten more Nashik sales raise the Nashik count to at least 11, more than a first page of
        // 10, so the detail list has to load a further page.
        for (int i = 0; i < 10; i++) register("Bank Report Page " + i, mobile(), "3", NASHIK);
        BankBusinessReportActivity report = TestSupport.click(TestSupport.home(TestSupport.MAHARASHTRA), R.id.bank_business_report);
        RecyclerView counts = report.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> counts.getAdapter().getItemCount() > 0);
        // storedToday counts only sales whose updated value starts with today's yyyy-MM-dd prefix,
        // matching the report's today counts.
        assertEquals(String.valueOf(storedToday("3", "1", "")), TestSupport.reportCount(counts, "Loan Enquiry"));

        TestSupport.filter(report, "Nashik");
        // The count is copied into a local variable so the lambda below can use it; the wait ends
        // once the filtered report shows it.
        int inNashik = storedToday("3", "1", NASHIK);
        TestSupport.waitFor(() -> String.valueOf(inNashik).equals(TestSupport.reportCount(counts, "Loan Enquiry")));

        TestSupport.row(counts, R.id.title, "Loan Enquiry").performClick();
        BankBusinessReportDetailsActivity details = TestSupport.launch(TestSupport.nextStarted(report));
        RecyclerView farmers = details.findViewById(R.id.recycler_view);
        // The first page holds exactly 10 rows. scrollUntil then scrolls until all inNashik rows
        // are loaded; the Nashik sale must be among them and the Pune sale must not be, because
        // the details keep the count's district.
        TestSupport.waitFor(() -> farmers.getAdapter().getItemCount() == 10);
        TestSupport.scrollUntil(farmers, inNashik);
        assertNotNull(TestSupport.row(farmers, R.id.mobile, nashik));
        assertNull(TestSupport.row(farmers, R.id.mobile, pune));
    }
}
