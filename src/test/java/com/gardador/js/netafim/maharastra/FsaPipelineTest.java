/*
 * Drives the FSA screens of the Maharashtra home under Robolectric: the stages screen, the list of
 * sales behind a stage, the sync prompt for queued moves, and the FSA report. Each test registers
 * farmers through the static Pipelines helpers (register, mobile, the district constants) and
 * opens DashboardOne through TestSupport. It then compares the screens with counts from stored and
 * storedToday, or with the server sale read back by mobile. The offline cases switch connectivity
 * with TestSupport.offline and online, then query the local fsa_offline and Saleslist tables
 * directly to check what was queued and what already moved on the device.
 */
package com.gardador.js.netafim.maharastra;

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
import android.widget.EditText;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The FSA pipeline (fsa_display 1) of the Maharashtra home. */
@RunWith(RobolectricTestRunner.class)
public class FsaPipelineTest {

    /**
     * The stages recycler is read only after the card view has become visible, so callers never
     * inspect a list that is still loading.
     */
    private static MFSAStagesActivity openStages(DashboardOne home) throws Exception {
        MFSAStagesActivity stages = TestSupport.click(home, R.id.fsa_stages);
        TestSupport.waitFor(() -> stages.findViewById(R.id.card).getVisibility() == View.VISIBLE);
        return stages;
    }

    /** Stage counts from the server's stages and the local sales (filter by district), and the FSA farmers. */
    @Test
    public void stageCountsFilterAndFarmers() throws Exception {
        // Two fresh mobiles in the same district, one registered with type "1" and one with "2",
        // so the farmer list below can be shown to include only the type-"1" farmer.
        String mobile = mobile(), dfsMobile = mobile();
        register("Fsa Count", mobile, "1", NASHIK);
        register("Dfs Other", dfsMobile, "2", NASHIK);
        MFSAStagesActivity stages = openStages(TestSupport.home(TestSupport.MAHARASHTRA));
        RecyclerView list = stages.findViewById(R.id.recycler_view);
        // Four stage rows are expected. The FSA Registration count must match stored with an empty
        // district, which is the unfiltered case; the Nashik check below passes NASHIK instead.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(String.valueOf(stored("1", "1", "")), TestSupport.stageCount(list, "FSA Registration"));

        TestSupport.filter(stages, "Nashik");
        // The recycler is looked up again after filtering, so the count is read from the list as
        // it stands after the filter.
        list = stages.findViewById(R.id.recycler_view);
        assertEquals(String.valueOf(stored("1", "1", NASHIK)), TestSupport.stageCount(list, "FSA Registration"));

        stages.findViewById(R.id.farmersupdate).performClick();
        Intent farmers = TestSupport.nextStarted(stages);
        // The farmers button hands fsa_display "1" to the farmer list, which then shows the
        // type-"1" farmer and not the type-"2" one.
        assertEquals("1", farmers.getStringExtra("fsa_display"));
        MaharastraFarmerListActivity people = TestSupport.launch(farmers);
        RecyclerView found = people.findViewById(R.id.recycler_farmer_data);
        // The adapter is set only once loading finishes, so the wait covers both a null adapter
        // and an empty one.
        TestSupport.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        assertNotNull(TestSupport.row(found, R.id.mobile, mobile));
        assertNull(TestSupport.row(found, R.id.mobile, dfsMobile));
    }

    /**
     * Moving FSA sales from the first stage: the flagged application number is required; online the
     * server moves the sale, offline the move waits in fsa_offline and the local sale moves.
     */
    @Test
    public void moveFsaSaleOnlineAndOffline() throws Exception {
        String online = mobile(), offline = mobile();
        register("Fsa Online", online, "1", PUNE);
        // Only the offline sale's id is kept, because the local tables are queried by it after the
        // offline move.
        String offlineId = register("Fsa Offline", offline, "1", PUNE).id;
        MFSAStagesActivity stages = openStages(TestSupport.home(TestSupport.MAHARASHTRA));
        TestSupport.row(stages.findViewById(R.id.recycler_view), R.id.stage_name, "FSA Registration").performClick();
        Intent open = TestSupport.nextStarted(stages);
        // The stage row's intent names the next stage, and the move dialog's question below
        // repeats that name.
        assertEquals("FSA Pre-sanction", open.getStringExtra("next_stage"));
        MFSAListActivity sales = TestSupport.launch(open);
        RecyclerView list = sales.findViewById(R.id.recycler_view);

        Dialog move = TestSupport.moveDialog(list, online);
        assertEquals("Do You Want To Move To FSA Pre-sanction ?", TestSupport.text(move, R.id.message_text));
        // For this move the dialog shows the application number and hides the area. Pressing OK
        // while it is empty only gives a toast and moves nothing.
        assertEquals(View.VISIBLE, move.findViewById(R.id.application_number).getVisibility());
        assertEquals(View.GONE, move.findViewById(R.id.area).getVisibility());
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("Enter Application Number", ShadowToast.getTextOfLatestToast());
        ((EditText) move.findViewById(R.id.application_number)).setText("APP-ON");
        move.findViewById(R.id.okay_text).performClick();
        TestSupport.waitForToast("Stage updated successfully");
        // After the online move the server sale is at stage 2, and its extras hold the typed
        // application number and the date part of TestSupport.now(). The row also leaves the list.
        Store.Sale moved = TestSupport.sale(online);
        assertEquals("2", moved.stage);
        assertEquals("APP-ON", moved.extras.get("application_no"));
        assertEquals(TestSupport.now().substring(0, 10), moved.extras.get("date"));
        assertNull(TestSupport.row(list, R.id.mobile, online));

        TestSupport.offline();
        move = TestSupport.moveDialog(list, offline);
        ((EditText) move.findViewById(R.id.application_number)).setText("APP-OFF");
        move.findViewById(R.id.okay_text).performClick();
        assertEquals("FSA Offline Updated Success", ShadowToast.getTextOfLatestToast());
        // The query joins the queued row as stage_from>stage_to:sync:dynamic_values, so one string
        // checks a 1-to-2 move, sync 0 and the JSON with date before application_no.
        assertEquals("1>2:0:{\"date\":\"" + TestSupport.now().substring(0, 10) + "\",\"application_no\":\"APP-OFF\"}",
                TestSupport.column(sales, "SELECT stage_from||'>'||stage_to||':'||sync||':'||dynamic_values FROM fsa_offline WHERE fsa_id=?", offlineId));
        // The local Saleslist row is already at stage 2, while the server sale still reads stage 1
        // because nothing has been sent yet.
        assertEquals("2", TestSupport.column(sales, "SELECT Current_Stage_Id FROM Saleslist WHERE Sales_id=?", offlineId));
        assertEquals("1", TestSupport.sale(offline).stage);
        assertNull(TestSupport.row(list, R.id.mobile, offline));
    }

    /**
     * Unsynced FSA moves are offered on the stages screen; Sync now needs a connection, then sends
     * each move, marks it synced and reloads the screen.
     */
    @Test
    public void unsyncedMovesUploadedFromThePrompt() throws Exception {
        String first = mobile(), second = mobile();
        String firstId = register("Fsa Sync One", first, "1", PUNE).id;
        String secondId = register("Fsa Sync Two", second, "1", NASHIK).id;
        DashboardOne home = TestSupport.home(TestSupport.MAHARASHTRA);
        SalesDB db = new SalesDB(home);
        // Both sales get an unsynced 1-to-2 move queued by hand in fsa_offline, each with its own
        // date and application number in the JSON, so the upload can be checked per sale.
        db.insertfsalistoffline(MH_API, "1", "2", firstId, "1", "2024-05-02 10:00:00", "{\"date\":\"2024-05-02\",\"application_no\":\"APP-S1\"}");
        db.insertfsalistoffline(MH_API, "1", "2", secondId, "1", "2024-05-03 10:00:00", "{\"date\":\"2024-05-03\",\"application_no\":\"APP-S2\"}");
        MFSAStagesActivity stages = openStages(home);
        TestSupport.alert();
        TestSupport.offline();
        // Accepting the prompt while offline only toasts; both queued rows stay, which is why the
        // count is still 2.
        TestSupport.answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Check your internet connection and try again", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.fsalist_offlinecount());
        TestSupport.online();
        // Reopened online, accepting the prompt restarts MFSAStagesActivity and finishes the
        // current instance.
        stages = openStages(home);
        TestSupport.answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        Intent again = TestSupport.nextStarted(stages);
        assertEquals(MFSAStagesActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(stages.isFinishing());
        // Both queued rows end with sync 1. Each server sale takes its values from its own JSON:
        // the first its application number, the second its date.
        assertEquals("1,1", TestSupport.column(home, "SELECT sync FROM fsa_offline WHERE fsa_id IN (?, ?)", firstId, secondId));
        assertEquals("2", TestSupport.sale(first).stage);
        assertEquals("APP-S1", TestSupport.sale(first).applicationNo);
        assertEquals("2024-05-03", TestSupport.sale(second).extras.get("date"));
    }

    /**
     * FSA report: today's counts per stage (filtered by district) and the paged list behind a count,
     * which keeps the count's district.
     */
    @Test
    public void reportCountsAndPagedList() throws Exception {
        // Ten more Nashik sales on top of the single one make the Nashik list longer than one page
        // of ten, so it has to be scrolled.
        String pune = mobile(), nashik = mobile();
        register("Fsa Report Pune", pune, "1", PUNE);
        register("Fsa Report Nashik", nashik, "1", NASHIK);
        for (int i = 0; i < 10; i++) register("Fsa Report Page " + i, mobile(), "1", NASHIK);
        MFSAReportActivity report = TestSupport.click(TestSupport.home(TestSupport.MAHARASHTRA), R.id.fsa_report);
        RecyclerView counts = report.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> counts.getAdapter().getItemCount() > 0);
        assertEquals(String.valueOf(storedToday("1", "1", "")), TestSupport.reportCount(counts, "FSA Registration"));

        TestSupport.filter(report, "Nashik");
        // The expected count is taken into a local first because the waitFor lambda needs an
        // effectively final value. The report reloads asynchronously, so the lambda is polled
        // until the shown count matches.
        int inNashik = storedToday("1", "1", NASHIK);
        TestSupport.waitFor(() -> String.valueOf(inNashik).equals(TestSupport.reportCount(counts, "FSA Registration")));

        TestSupport.row(counts, R.id.title, "FSA Registration").performClick();
        MFSAReportDetailsActivity details = TestSupport.launch(TestSupport.nextStarted(report));
        RecyclerView farmers = details.findViewById(R.id.recycler_view);
        // The first page holds ten rows; scrolling until inNashik rows are present loads the rest.
        // The Nashik mobile is then present and the Pune one absent, which shows the list kept the
        // count's district.
        TestSupport.waitFor(() -> farmers.getAdapter().getItemCount() == 10);
        TestSupport.scrollUntil(farmers, inNashik);
        assertNotNull(TestSupport.row(farmers, R.id.mobile, nashik));
        assertNull(TestSupport.row(farmers, R.id.mobile, pune));
    }
}
