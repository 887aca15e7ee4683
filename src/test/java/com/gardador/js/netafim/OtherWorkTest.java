/*
 * Drives the Andhra user's other-work form through TestSupport. The chosen activity type decides
 * which fields are shown and which check fires first when saving. Online, a save adds an entry to
 * the stub server's otherWork list. Offline, it adds an unsynced row to OtherWorkTable_Offline,
 * which is uploaded only after the sync prompt shown on reopening the form is accepted. work()
 * finds a server entry of this user by the value of one field, read while holding the store's
 * lock.
 */
package com.gardador.js.netafim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.view.View;

import com.gardador.js.netafim.Database.SalesDB;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Andhra other work: the form per activity type, its checks, and saving online or offline. */
@RunWith(RobolectricTestRunner.class)
public class OtherWorkTest {

    @Test
    public void farmerVisitIsStoredOnTheServer() throws Exception {
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        Activity form = TestSupport.click(home, R.id.otherworkregister);
        // The mobile from TestSupport is used to find the stored entry afterwards.
        String mobile = TestSupport.mobile("6");
        TestSupport.pick(form.findViewById(R.id.spinnercurrent), "Farmer visit");
        TestSupport.type(form, R.id.farmer_name, "Lakshmi Devi");
        TestSupport.type(form, R.id.sapcode, "SAP778");
        TestSupport.type(form, R.id.mobile, mobile);
        TestSupport.pick(form.findViewById(R.id.spinnerstate), "Andhra Pradesh");
        TestSupport.pick(form.findViewById(R.id.spinnerdistrict), "Guntur");
        TestSupport.pick(form.findViewById(R.id.spinnermandal), "Tenali");
        TestSupport.pick(form.findViewById(R.id.spinnervillage), "Kolakaluru");
        TestSupport.pick(form.findViewById(R.id.spinnerdealer), "Sri Sai Agencies");
        // Every location and the dealer are picked by name, and the server receives them as id
        // "1". "Farmer visit" arrives as activity_type "2".
        form.findViewById(R.id.save).performClick();
        TestSupport.waitForToast("Other work added successfully");
        assertTrue(form.isFinishing());

        Map<String, String> stored = work("mobile", mobile);
        assertNotNull(stored);
        assertEquals("Lakshmi Devi", stored.get("farmer_name"));
        assertEquals("SAP778", stored.get("sap_code"));
        assertEquals("2", stored.get("activity_type"));
        for (String k : new String[]{"state", "district", "mandal", "village", "dealer"}) assertEquals(k, "1", stored.get(k));
    }

    @Test
    public void formFollowsTheActivityTypeAndChecksIt() throws Exception {
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        Activity form = TestSupport.click(home, R.id.otherworkregister);

        TestSupport.pick(form.findViewById(R.id.spinnercurrent), "Meetings");
        // For "Meetings" only the remarks field is visible, so saving with it empty fails on the
        // remarks check first.
        assertShown(form, R.id.other, R.id.farmer_name, R.id.spinnerasts, R.id.spinnerdealer);
        form.findViewById(R.id.save).performClick();
        assertEquals("Enter Other Remarks", ShadowToast.getTextOfLatestToast());

        TestSupport.pick(form.findViewById(R.id.spinnercurrent), "ASTS Work");
        // Remarks are typed before saving, so the next check to fail is the missing ASTS choice.
        assertShown(form, R.id.spinnerasts, R.id.farmer_name);
        TestSupport.type(form, R.id.other, "Checked the filters");
        form.findViewById(R.id.save).performClick();
        assertEquals("Select ASTS Work", ShadowToast.getTextOfLatestToast());

        TestSupport.pick(form.findViewById(R.id.spinnercurrent), "Trench work");
        // A five-digit mobile still fails the mobile check.
        assertShown(form, R.id.farmer_name, R.id.sapcode, R.id.other);
        TestSupport.type(form, R.id.farmer_name, "Ramu");
        TestSupport.type(form, R.id.mobile, "98765");
        form.findViewById(R.id.save).performClick();
        assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());

        TestSupport.pick(form.findViewById(R.id.spinnercurrent), "Demo visit");
        // With a name typed but no SAP code, the SAP check fails. Since every save failed, the
        // form stays open.
        assertShown(form, R.id.sapcode, R.id.other);
        TestSupport.type(form, R.id.farmer_name, "Ramu");
        form.findViewById(R.id.save).performClick();
        assertEquals("Enter SAP Code", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void offlineWorkIsKeptAndUploadedByThePrompt() throws Exception {
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        TestSupport.offline();
        Activity form = TestSupport.click(home, R.id.otherworkregister);
        // The nanoTime suffix makes the remarks unique, so they can find both the local row and
        // the server entry.
        String remarks = "Lateral check " + System.nanoTime();
        TestSupport.pick(form.findViewById(R.id.spinnercurrent), "ASTS Work");
        TestSupport.type(form, R.id.other, remarks);
        TestSupport.pick(form.findViewById(R.id.spinnerasts), "Filter cleaning");
        form.findViewById(R.id.save).performClick();
        assertEquals("No Internet \n Data saved Internal Storage", TestSupport.text(TestSupport.alert(), android.R.id.message));
        assertTrue(form.isFinishing());
        SalesDB db = new SalesDB(home);
        // The offline row stores the ASTS stage by its name, with Current_Stage '7' and Sync '0'.
        // "7" is also the activity_type the server receives after the upload.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "OtherWorkTable_Offline",
                "Other=? and Current_ASTS_Stage='Filter cleaning' and Current_Stage='7' and Sync='0'", new String[]{remarks}));

        // Online again, the form first asks to upload: "Later" closes it, "Sync now" sends the work.
        TestSupport.online();
        form = TestSupport.click(home, R.id.otherworkregister);
        // "Later" closes the reopened form without uploading anything.
        TestSupport.answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(form.isFinishing());
        TestSupport.click(home, R.id.otherworkregister);
        TestSupport.answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> work("other", remarks) != null);
        assertEquals("Filter cleaning", work("other", remarks).get("asts_stage"));
        assertEquals("7", work("other", remarks).get("activity_type"));
        // After the upload, the offline count drops to 0.
        TestSupport.waitFor(() -> db.otherworofflinekcount() == 0);
    }

    // ---- helpers

    /** Checks that the first view is shown and the others are hidden. */
    private static void assertShown(Activity form, int shown, int... hidden) {
        assertEquals(View.VISIBLE, form.findViewById(shown).getVisibility());
        // A hidden view must be GONE; INVISIBLE fails the check.
        for (int id : hidden) assertEquals(View.GONE, form.findViewById(id).getVisibility());
    }

    /** The fields of the Andhra user's other work on the server whose field has this value, or null. */
    private static Map<String, String> work(String field, String value) throws Exception {
        synchronized (TestSupport.server().store()) {
            for (Store.OtherWork w : TestSupport.server().store().otherWork) {
                // Returns the fields of the first matching entry, or null once the loop ends
                // without a match.
                if (w.owner.equals("AP-KEY-0001") && value.equals(w.fields.get(field))) return w.fields;
            }
        }
        return null;
    }
}
