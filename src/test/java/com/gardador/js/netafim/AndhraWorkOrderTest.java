/*
 * Robolectric tests of the Andhra pre-work and post-work pipelines. Each test first creates its
 * sales on the stub server through the same form posts the app makes, and then works through the
 * screens from MainActivity's tiles. They check counts against the server's store, filter by
 * district, and move stages both online, where the server changes, and offline, where the move
 * waits in a local queue with sync 0. The helpers read the store under its lock, and drainStarted
 * clears the record of started screens so that later checks see only new starts.
 */
package com.gardador.js.netafim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.andra.APPrePostServiceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Andhra pre-work orders, farmer updates and post-work orders, from MainActivity's tiles against the server. */
@RunWith(RobolectricTestRunner.class)
public class AndhraWorkOrderTest {

    /**
     * The api code every registration and stage update is posted with; count only looks at sales
     * that belong to this code.
     */
    private static final String API = "AP-KEY-0001";
    private static int serial;

    @Test
    public void preWorkOrdersCountFilterMoveAndAskToDelete() throws Exception {
        // One enquiry in Guntur and two in Krishna, so one Krishna sale can move online and the
        // other offline.
        String guntur = register("1"), krishna = register("2"), krishna2 = register("2");
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        PreworkorderCount_Activity counts = TestSupport.click(home, R.id.pipelineregister);
        TextView enquiries = counts.findViewById(R.id.enquirycount);
        // The expected count comes from the server store, so any other sales already there are
        // counted too; the screen is polled until its label matches.
        String all = String.valueOf(count("1", "1", null));
        TestSupport.waitFor(() -> all.equals(enquiries.getText().toString()));
        assertEquals(String.valueOf(count("1", "2", null)), TestSupport.text(counts, R.id.surveycount));

        // The filter narrows the counts to one district; the Enquiry tile carries it to the list.
        TestSupport.filter(counts, "Krishna");
        // District "2" is Krishna, as in register.
        assertEquals(String.valueOf(count("1", "1", "2")), enquiries.getText().toString());
        Preworkorder_Stages_recyclerview list = TestSupport.click(counts, R.id.enquiry);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // A null row shows that the district filter carried over into the list.
        assertNull(TestSupport.row(rows, R.id.mobile, mobileOf(guntur)));

        // Long press asks the server to delete the enquiry; the row stays.
        TestSupport.row(rows, R.id.mobile, mobileOf(krishna)).findViewById(R.id.selectoption).performLongClick();
        TestSupport.answer("Are You Want Delete This Stage Enquiry?", DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitForToast("Delete request sent successfully");
        assertTrue(sale(krishna).deleteRequested);

        // Online the move goes to the server.
        TestSupport.moveDialog(rows, mobileOf(krishna));
        TestSupport.answer("Are You Want To Move To Survey Done?", DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitForToast("Stage updated successfully");
        // The server now holds stage 2, and the moved row has left the local list.
        assertEquals("2", sale(krishna).stage);
        assertNull(TestSupport.row(rows, R.id.mobile, mobileOf(krishna)));

        // Offline it is queued in Saleslist_offline and the local list moves on.
        TestSupport.offline();
        TestSupport.moveDialog(rows, mobileOf(krishna2));
        TestSupport.answer("Are You Want To Move To Survey Done?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Saleslist Offline Updated Success", ShadowToast.getTextOfLatestToast());
        // The concatenation reads stage_from 1, stage_to 2, sync 0: one queued move that has not
        // been sent.
        assertEquals("1>2 sync 0", TestSupport.value(list, "SELECT stage_from||'>'||stage_to||' sync '||sync FROM Saleslist_offline WHERE sales_id=?", krishna2));
        assertEquals("2", TestSupport.value(list, "SELECT Current_Stage_Id FROM Saleslist WHERE Sales_id=?", krishna2));
        assertEquals("1", sale(krishna2).stage);

        // Back on the counts the unsynced move raises the prompt; Later goes home.
        drainStarted();
        PreworkorderCount_Activity again = TestSupport.launch(new Intent(list, PreworkorderCount_Activity.class));
        TestSupport.answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_NEGATIVE);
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
        // The farmer list fills in after the screen opens, so this waits until the row appears.
        TestSupport.waitFor(() -> TestSupport.row(rows, R.id.mobile, mobileOf(id)) != null);

        TestSupport.row(rows, R.id.mobile, mobileOf(id)).performClick();
        Farmer_Update edit = TestSupport.launch(TestSupport.nextStarted(farmers));
        // Lets the edit screen finish loading before its fields are read.
        TestSupport.idle();
        assertEquals(id, TestSupport.text(edit, R.id.sid));
        ((EditText) edit.findViewById(R.id.farmer_name)).setText("Ravi Updated");
        edit.findViewById(R.id.update).performClick();
        TestSupport.waitForToast("Farmer details updated successfully");
        assertEquals("Ravi Updated", sale(id).name);
        // The district stays "1", so the update kept the fields that were not edited.
        assertEquals("1", sale(id).district);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void postWorkOrdersCountFilterMoveAndUploadQueuedMoves() throws Exception {
        // Three post-work sales made by postWork, one in Guntur and two in Krishna, as in the
        // pre-work test.
        String guntur = postWork("1"), krishna = postWork("2"), krishna2 = postWork("2");
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        PostworkorderCount_Activity counts = TestSupport.click(home, R.id.postworkorder);
        RecyclerView stages = counts.findViewById(R.id.recycler_view);
        // Type "2" at stage "1" is the post-work Work Order stage this screen lists.
        String all = String.valueOf(count("2", "1", null));
        TestSupport.waitFor(() -> all.equals(TestSupport.stageCount(stages, "Work Order")));
        // The counts screen lists five post-work stages.
        assertEquals(5, stages.getAdapter().getItemCount());

        TestSupport.filter(counts, "Krishna");
        assertEquals(String.valueOf(count("2", "1", "2")), TestSupport.stageCount(stages, "Work Order"));
        TestSupport.row(stages, R.id.stage_name, "Work Order").performClick();
        APPrePostServiceListActivity list = TestSupport.launch(TestSupport.nextStarted(counts));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertNotNull(TestSupport.row(rows, R.id.mobile, mobileOf(krishna)));
        assertNull(TestSupport.row(rows, R.id.mobile, mobileOf(guntur)));

        // The list's own filter reloads post-work sales of the chosen district.
        TestSupport.filter(list, "Guntur");
        assertNull(TestSupport.row(rows, R.id.mobile, mobileOf(krishna)));
        Dialog move = TestSupport.moveDialog(rows, mobileOf(guntur));
        assertEquals("Do You Want To Move To Material Supply ?", TestSupport.text(move, R.id.message_text));
        move.findViewById(R.id.okay_text).performClick();
        // An empty order number only raises this toast and leaves the dialog open, which is why
        // the same dialog is clicked again below.
        assertEquals("Enter Order Number ", ShadowToast.getTextOfLatestToast());
        ((EditText) move.findViewById(R.id.work_order_number)).setText("WO-77");
        move.findViewById(R.id.okay_text).performClick();
        TestSupport.waitForToast("Stage updated successfully");
        assertEquals("2", sale(guntur).stage);
        // The order number typed into the dialog reaches the server as the sale's work_order_no
        // extra.
        assertEquals("WO-77", sale(guntur).extras.get("work_order_no"));

        // Offline two moves are queued in post_pre_offline.
        TestSupport.filter(list, "Krishna");
        TestSupport.offline();
        // Both Krishna moves are queued while offline, each with its own order number made from
        // the sale id.
        for (String id : new String[]{krishna, krishna2}) {
            Dialog d = TestSupport.moveDialog(rows, mobileOf(id));
            ((EditText) d.findViewById(R.id.work_order_number)).setText("WO-" + id);
            d.findViewById(R.id.okay_text).performClick();
            assertEquals("Post work order Offline Updated Success", ShadowToast.getTextOfLatestToast());
        }
        SalesDB db = new SalesDB(list);
        // Only krishna's queued move is checked here; krishna2's is checked on the server after
        // the upload.
        assertEquals("1>2 sync 0", TestSupport.value(list, "SELECT stage_from||'>'||stage_to||' sync '||sync FROM post_pre_offline WHERE pre_post_id=?", krishna));
        assertEquals("1", sale(krishna).stage);

        // Online again, the counts screen asks to upload them; it reloads once both are sent.
        TestSupport.online();
        PostworkorderCount_Activity again = TestSupport.launch(new Intent(list, PostworkorderCount_Activity.class));
        TestSupport.alert();
        // Starts recorded up to here are dropped, so the loop below counts only restarts caused by
        // the upload.
        drainStarted();
        TestSupport.answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        // Polls the local queue until both moves are uploaded.
        TestSupport.waitFor(() -> db.prePostOfflineCount() == 0);
        assertEquals("2", sale(krishna).stage);
        assertEquals("WO-" + krishna2, sale(krishna2).extras.get("work_order_no"));
        int restarts = 0;
        for (Intent i; (i = shadowOf(again).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(PostworkorderCount_Activity.class.getName())) restarts++;
        }
        // Two moves are uploaded but exactly one restart is expected; a restart per move would
        // make this 2.
        assertEquals(1, restarts);
        assertTrue(again.isFinishing());
    }

    // ---- helpers

    /** Registers an Andhra enquiry in Guntur (1) or Krishna (2) on the server and returns its id. */
    private static String register(String district) throws Exception {
        // Each call needs a fresh mobile, because the sale id is found again by its mobile below.
        String mobile = TestSupport.mobile("7");
        boolean guntur = district.equals("1");
        // Guntur gets mandal 1 and village 1 and Krishna gets mandal 3 and village 4; every
        // enquiry starts at stage 1 with fsa_type 0.
        TestSupport.post("farmer_registration", "api_code", API, "name", "Farmer " + mobile, "father_name", "Father", "mobile", mobile,
                "state", "1", "district", district, "mandal", guntur ? "1" : "3", "village", guntur ? "1" : "4", "dealer", "1",
                "crop", "1", "area", "2.5", "stage", "1", "fsa_type", "0", "entry_date", "2024-05-01 10:00:00");
        return TestSupport.sale(mobile).id;
    }

    /** A post-work sale: an enquiry moved past its last stage, which the server turns into a type-2 sale. */
    private static String postWork(String district) throws Exception {
        String id = register(district);
        // Posts the moves 1 to 2, 2 to 3 and 3 to 100 in order, each as a type "1" update.
        for (String[] m : new String[][]{{"1", "2"}, {"2", "3"}, {"3", "100"}}) {
            TestSupport.post("sales_stage_update", "api_code", API, "sales_id", id, "stage_from", m[0], "stage_to", m[1], "type", "1",
                    "entry_date", "2024-05-02 10:00:00");
        }
        // Locks the store, as the other helpers do, while the sales list is searched.
        synchronized (TestSupport.server().store()) {
            // The post-work sale is the one whose from_sales_id extra names the original enquiry;
            // its own id is returned.
            for (Store.Sale x : TestSupport.server().store().sales) if (id.equals(x.extras.get("from_sales_id"))) return x.id;
        }
        // Fails the test when the server made no post-work sale from the enquiry.
        throw new AssertionError("no post-work sale");
    }

    private static Store.Sale sale(String id) throws Exception {
        synchronized (TestSupport.server().store()) {
            return TestSupport.server().store().sale(id);
        }
    }

    /**
     * Rows are found by the mobile number they display, so the tests go from a sale id to its
     * mobile.
     */
    private static String mobileOf(String id) throws Exception {
        return sale(id).mobile;
    }

    /** The server's count of the user's sales of a type at a stage, in a district id if given. */
    private static int count(String type, String stage, String district) throws Exception {
        // Counts under the store lock, so the loop runs over the sales without other code using
        // that lock changing them.
        int n = 0;
        synchronized (TestSupport.server().store()) {
            for (Store.Sale x : TestSupport.server().store().salesOf(API))
                if (x.type.equals(type) && x.stage.equals(stage) && (district == null || district.equals(x.district))) n++;
        }
        return n;
    }

    /** Forgets the screens started so far (emptied lists go back to their counts screen). */
    private static void drainStarted() {
        // Each call takes one recorded start, and the loop stops when none are left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop it
        }
    }
}
