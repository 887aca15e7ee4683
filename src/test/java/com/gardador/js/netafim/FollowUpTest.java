/*
 * Checks the Andhra user's follow-up screens against the stub server. Each test builds its data by
 * posting straight to the server's farmer_registration, sales_stage_update and follow_up_update
 * endpoints under the user's key. It then opens screens through TestSupport and compares their
 * counts and rows with the server's Store. Names carry a unique() tag so a test finds its own
 * rows, and expected counts are computed from the store rather than fixed. Before any screen is
 * read, waitForFollowUp polls the local Followuplist table until the sale's follow-up has arrived.
 */
package com.gardador.js.netafim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.gardador.js.netafim.Database.SalesDB;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Andhra follow-ups: the counts per group, their lists, and changing a follow-up's status. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpTest {

    /**
     * This key is posted as api_code and matched against the owner field of the store's entries.
     */
    private static final String API = "AP-KEY-0001";

    @Test
    public void countsPerGroupFromTheServerOpenTheirLists() throws Exception {
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        String tag = unique(), surveyed = "Fw" + tag + "s", declined = "Fw" + tag + "d";
        // The surveyed sale is moved to stage 2. The declined sale is moved to stage 3 and
        // registered with mandal "2", which the Tenali filter later relies on.
        sale(surveyed, "1", "1", 2);
        String dd = sale(declined, "2", "3", 3);
        // Setting the declined sale's follow-up to status "2" takes it out of pending, so it shows
        // under "DD Declined".
        TestSupport.post("follow_up_update", "api_code", API, "follow_up", followUpId(dd), "status", "2",
                "entry_date", TestSupport.now(), "device_type", "2");
        // A post-work sale gives the post-work count screen a follow-up to show.
        postWorkSale("Fw" + tag + "p");

        Activity pre = TestSupport.click(home, R.id.pipelineregister);
        Activity counts = TestSupport.click(pre, R.id.followuppreorder);
        // Counts are read only after the declined sale's follow-up has reached the local table.
        waitForFollowUp(counts, dd);
        assertCounts(counts, "1", R.id.surveyfollowcount, R.id.surveyfollowedcount, R.id.surveypendingcount);
        assertCounts(counts, "2", R.id.ddfollowcount, R.id.ddfollowedcount, R.id.ddpendingcount);

        // A tile opens its list, which the search narrows.
        Activity pending = TestSupport.click(counts, R.id.surveypending);
        // The pending list holds the still-pending surveyed sale but not the declined one.
        assertTrue(names(pending).contains(surveyed));
        assertFalse(names(pending).contains(declined));
        TestSupport.search(pending, R.id.action_search, surveyed);
        TestSupport.waitFor(() -> names(pending).size() == 1);
        assertEquals(surveyed, names(pending).get(0));

        // A status row counts its follow-ups and opens them; the filter keeps the chosen mandal.
        View row = TestSupport.rows(counts.findViewById(R.id.followuppreorder_listview2)).get(1);
        assertEquals("DD Declined", TestSupport.text(row, R.id.name));
        assertEquals(String.valueOf(serverCount("2", "2")), TestSupport.text(row, R.id.count));
        row.performClick();
        Activity declinedList = TestSupport.launch(TestSupport.nextStarted(counts));
        assertTrue(names(declinedList).contains(declined));
        // In OtherWorkTest, picking Tenali stores mandal "1". So the declined sale, registered
        // with mandal "2", drops out of the list, and every row left shows Tenali.
        TestSupport.filter(declinedList, null, "Tenali");
        assertFalse(names(declinedList).contains(declined));
        for (View r : TestSupport.rows(declinedList.findViewById(R.id.recycler_view))) {
            assertEquals("Tenali", TestSupport.text(r, R.id.location));
        }

        // The post-work follow-ups (groups 3 and 4) have their own count screen.
        Activity postWork = TestSupport.click(home, R.id.postworkorder);
        Activity postCounts = TestSupport.click(postWork, R.id.followuppostworkorder);
        // The screen first shows "0". Waiting until the count changes ensures the downloaded data
        // is in before the counts are compared.
        TestSupport.waitFor(() -> !"0".equals(TestSupport.text(postCounts, R.id.surveyfollowcount)));
        assertCounts(postCounts, "3", R.id.surveyfollowcount, R.id.surveyfollowedcount, R.id.surveypendingcount);
        assertCounts(postCounts, "4", R.id.ddfollowcount, R.id.ddfollowedcount, R.id.ddpendingcount);
    }

    @Test
    public void pendingFollowUpChangesStatusOnTheServer() throws Exception {
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        String name = "Fw" + unique() + "c";
        // A fresh sale moved to stage 2 has a pending follow-up that can be changed.
        String id = sale(name, "1", "1", 2);
        Activity pre = TestSupport.click(home, R.id.pipelineregister);
        Activity list = surveyList(pre, id);

        changeStatus(list, name, "Survey Interested");
        TestSupport.waitForToast("Follow up updated successfully");
        // Once the change succeeds, the row leaves the list, and the server records status "1"
        // together with its name.
        assertFalse(names(list).contains(name));
        synchronized (TestSupport.server().store()) {
            Store.FollowUp f = TestSupport.server().store().followUpOf(id);
            assertEquals("1", f.status);
            assertEquals("Survey Interested", f.statusName);
        }
    }

    @Test
    public void onlyPendingChangesAndOfflineChangesWaitForTheSyncPrompt() throws Exception {
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        String tag = unique(), doneName = "Fw" + tag + "x", offName = "Fw" + tag + "o";
        String done = sale(doneName, "1", "1", 2);
        // This follow-up is set to status "1" on the server before the list opens, so it is no
        // longer pending and its change is refused.
        TestSupport.post("follow_up_update", "api_code", API, "follow_up", followUpId(done), "status", "1",
                "entry_date", TestSupport.now(), "device_type", "2");
        String off = sale(offName, "1", "1", 2);
        Activity pre = TestSupport.click(home, R.id.pipelineregister);
        Activity list = surveyList(pre, off);

        // A follow-up that is no longer pending keeps its status.
        row(list, doneName).findViewById(R.id.selectoption).performClick();
        // The toast text is matched exactly as the app shows it.
        assertEquals("Not able to chaneg status", ShadowToast.getTextOfLatestToast());

        // Offline the change is kept on the device and the server's follow-up stays pending.
        TestSupport.offline();
        changeStatus(list, offName, "Survey Not Interested");
        assertEquals("Followuplist Offline Updated Success", ShadowToast.getTextOfLatestToast());
        assertFalse(names(list).contains(offName));
        String fid = followUpId(off);
        SalesDB db = new SalesDB(home);
        // The offline change is written twice on the device: it is queued in Followuplist_offline
        // with sync '0', and applied to Followuplist.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Followuplist_offline", "F_id=? and Status='2' and sync='0'", new String[]{fid}));
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Followuplist", "F_id=? and Status='2'", new String[]{fid}));
        assertEquals("0", serverStatus(off));

        // Back online, the count screen asks to sync first: "Later" goes home, "Sync now" uploads.
        TestSupport.online();
        Activity counts = TestSupport.click(pre, R.id.followuppreorder);
        TestSupport.answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_NEGATIVE);
        // "Later" starts MainActivity and finishes the count screen.
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(counts).getComponent().getClassName());
        assertTrue(counts.isFinishing());

        counts = TestSupport.click(pre, R.id.followuppreorder);
        TestSupport.answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> "2".equals(serverStatus(off)));
        // After the upload, the queued row stays in the table with sync '1' rather than being
        // removed, and it no longer counts as offline.
        TestSupport.waitFor(() -> DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Followuplist_offline", "F_id=? and sync='1'", new String[]{fid}) == 1);
        assertEquals(0, db.followuplist_offlinecount());
    }

    // ---- helpers

    private static String unique() {
        // The remainder keeps at most eight digits, so 123456789012 gives "56789012".
        return String.valueOf(System.nanoTime() % 100000000L);
    }

    /** Registers a sale of the Andhra user at Enquiry and moves it on to the given stage, as the app does. */
    private static String sale(String name, String mandal, String village, int stage) throws Exception {
        // A "7" is put in front of nine zero-padded digits taken from the name's hash, so a hash
        // of 12345 gives "7000012345". The same name always yields the same mobile.
        String mobile = "7" + String.format("%09d", Math.abs(name.hashCode()) % 1000000000L);
        TestSupport.post("farmer_registration", "api_code", API, "name", name, "father_name", "F", "mobile", mobile, "state", "1",
                "district", "1", "mandal", mandal, "village", village, "dealer", "1", "crop", "1", "entry_date", TestSupport.now());
        String id;
        synchronized (TestSupport.server().store()) {
            id = null;
            // The sale is found by name in the store. If several sales share the name, the last
            // one wins, and the id stays null when there is none.
            for (Store.Sale x : TestSupport.server().store().salesOf(API)) if (x.name.equals(name)) id = x.id;
        }
        // The sale moves one stage at a time. A stage of 3 posts the moves 1→2 and 2→3, and a
        // stage of 1 posts none.
        for (int s = 1; s < stage; s++) move(id, s, s + 1);
        return id;
    }

    /** A pre-work sale moved past its last stage starts a post-work sale, moved on to Material Supply. */
    private static void postWorkSale(String name) throws Exception {
        String pre = sale(name, "1", "1", 3);
        // The server links the sale it creates to the old one through from_sales_id in its extras,
        // which the loop below uses to find its id.
        TestSupport.post("sales_stage_update", "api_code", API, "sales_id", pre, "stage_from", "3", "stage_to", "100", "type", "1",
                "entry_date", TestSupport.now(), "device_type", "2");
        String id = null;
        synchronized (TestSupport.server().store()) {
            for (Store.Sale x : TestSupport.server().store().salesOf(API)) if (pre.equals(x.extras.get("from_sales_id"))) id = x.id;
        }
        move(id, 1, 2);
    }

    private static void move(String id, int from, int to) throws Exception {
        TestSupport.post("sales_stage_update", "api_code", API, "sales_id", id, "stage_from", "" + from, "stage_to", "" + to, "type", "1",
                "entry_date", TestSupport.now(), "device_type", "2");
    }

    private static String followUpId(String salesId) throws Exception {
        synchronized (TestSupport.server().store()) {
            // Returns the id of the follow-up that the store holds for the sale.
            return TestSupport.server().store().followUpOf(salesId).id;
        }
    }

    /** Opens the follow-up counts from the pre-work screen and the survey tile's list, once the sale's follow-up is in. */
    private static Activity surveyList(Activity pre, String salesId) throws Exception {
        Activity counts = TestSupport.click(pre, R.id.followuppreorder);
        waitForFollowUp(counts, salesId);
        // Opens the list from the survey tile only after the sale's follow-up is in the local
        // table, so its row is present.
        return TestSupport.click(counts, R.id.surveyfollow);
    }

    /** Picks a new status for a farmer's follow-up in the list and confirms it. */
    private static void changeStatus(Activity list, String name, String status) throws Exception {
        row(list, name).findViewById(R.id.selectoption).performClick();
        // The latest dialog is the status chooser. Each item equal to the wanted status is
        // clicked, and then the confirmation prompt built from the same status is accepted.
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView items = choose.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (status.equals(items.getItemAtPosition(i))) items.performItemClick(null, i, i);
        }
        TestSupport.answer("Are You Want To Move To " + status + "?", DialogInterface.BUTTON_POSITIVE);
    }

    /** The list's row of the farmer. */
    private static View row(Activity list, String name) {
        // The row is found by matching the text of its farmername view against the name.
        return TestSupport.row(list.findViewById(R.id.recycler_view), R.id.farmername, name);
    }

    private static String serverStatus(String salesId) throws Exception {
        synchronized (TestSupport.server().store()) {
            return TestSupport.server().store().followUpOf(salesId).status;
        }
    }

    private static void waitForFollowUp(Activity screen, String salesId) throws Exception {
        // The table is polled until it holds exactly one follow-up for the sale.
        final SalesDB db = new SalesDB(screen);
        TestSupport.waitFor(() -> DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Followuplist", "Sales_id=?", new String[]{salesId}) == 1);
    }

    /** Follow-ups of the Andhra user on the server in a group (and status, or null for all; "done" = not pending). */
    private static int serverCount(String group, String status) throws Exception {
        // A null status counts every follow-up in the group, "done" counts those whose status is
        // not "0", and any other value must match exactly. For statuses "0", "1" and "2", these
        // give 3, 2 and 1.
        int n = 0;
        synchronized (TestSupport.server().store()) {
            for (Store.FollowUp f : TestSupport.server().store().followUps) {
                if (f.owner.equals(API) && f.group.equals(group) && (status == null || status.equals(f.status)
                        || "done".equals(status) && !"0".equals(f.status))) n++;
            }
        }
        return n;
    }

    private static void assertCounts(Activity screen, String group, int total, int completed, int pending) throws Exception {
        // The three tiles must show the group's total, its done count and its pending count, in
        // that order.
        assertEquals(String.valueOf(serverCount(group, null)), TestSupport.text(screen, total));
        assertEquals(String.valueOf(serverCount(group, "done")), TestSupport.text(screen, completed));
        assertEquals(String.valueOf(serverCount(group, "0")), TestSupport.text(screen, pending));
    }

    private static List<String> names(Activity list) {
        List<String> out = new ArrayList<>();
        // Collects the farmer name of each row currently shown in the recycler view.
        for (View row : TestSupport.rows(list.findViewById(R.id.recycler_view))) out.add(TestSupport.text(row, R.id.farmername));
        return out;
    }
}
