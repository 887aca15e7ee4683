/*
 * Drives the Farmer_Registration screen from the Andhra user's home through TestSupport, which
 * also switches connectivity and exposes the stub server's Store. Online saves are checked against
 * the Store.Sale fields while the store's lock is held. Offline saves are checked against rows in
 * FarmerTable_Offline, which are uploaded only after the sync prompt shown on reopening the form
 * is accepted. fill and chooseLastStage are the shared steps. Spinners the test does not touch
 * keep their first entries, and the ids "1" that the asserts expect depend on this.
 */
package com.gardador.js.netafim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Andhra farmer registration (Farmer_Registration) online, its checks, offline with the sync prompt, and the stored list. */
@RunWith(RobolectricTestRunner.class)
public class FarmerRegistrationTest {

    @Rule
    public final TestRule realSpinners = TestSupport.realSpinners();

    @Test
    public void registrationPutsTheSaleOnTheServerAtTheChosenStage() throws Exception {
        // Each test opens its own home for the Andhra user, who owns the sales under the key
        // "AP-KEY-0001".
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        Farmer_Registration form = fill(home, "Venkata Rao", "9111000001");
        // The chosen stage's name is kept so it can be compared with the stageName the server
        // records.
        String stage = chooseLastStage(form);
        form.findViewById(R.id.save).performClick();
        // waitForToast blocks until the success toast shows. Only after that is the form expected
        // to be finishing.
        TestSupport.waitForToast("Farmer registered successfully");
        assertTrue(form.isFinishing());

        Store store = TestSupport.server().store();
        // All fields are read while holding the store's monitor, as every helper here does, so
        // they come from one state of the store.
        synchronized (store) {
            Store.Sale x = TestSupport.sale("9111000001");
            assertEquals(stage, x.stageName);
            assertEquals("AP-KEY-0001", x.owner);
            assertEquals("1", x.type);
            assertEquals("0", x.fsaDisplay);
            assertEquals("1", x.workFlowId);
            assertEquals("Subba Rao", x.fatherName);
            // The district, village and dealer that were left untouched arrive as id "1", and the
            // area that was never typed arrives as "0.00".
            assertEquals("1", x.district);
            assertEquals("1", x.village);
            assertEquals("1", x.dealer);
            assertEquals("0.00", x.area);
        }
    }

    @Test
    public void mistakesShowTheirMessageAndSendNothing() throws Exception {
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        // A two-letter name is rejected, while "Ramaiah" later passes. Each save stops at the
        // first failing check, in the order name, then mobile, then Aadhar.
        Farmer_Registration form = fill(home, "Ra", "9111000002");
        form.findViewById(R.id.save).performClick();
        assertEquals("Please Enter Name", ((EditText) form.findViewById(R.id.farmer_name)).getError().toString());

        ((EditText) form.findViewById(R.id.farmer_name)).setText("Ramaiah");
        ((EditText) form.findViewById(R.id.mobile)).setText("911100000");
        // Nine digits fail the mobile check, and ten digits pass.
        form.findViewById(R.id.save).performClick();
        assertEquals("Please Enter 10 Digit Mobile Number Correctly", ((EditText) form.findViewById(R.id.mobile)).getError().toString());

        ((EditText) form.findViewById(R.id.mobile)).setText("9111000002");
        ((EditText) form.findViewById(R.id.aadharnumber)).setText("1234");
        form.findViewById(R.id.save).performClick();
        assertEquals("Please Enter Aadhar Number Correctly", ((EditText) form.findViewById(R.id.aadharnumber)).getError().toString());
        // Pending work is run before asserting that the form stayed open and that nothing reached
        // the server.
        TestSupport.idle();
        assertFalse(form.isFinishing());
        Store store = TestSupport.server().store();
        synchronized (store) {
            assertNull(TestSupport.sale("9111000002"));
        }
    }

    @Test
    public void offlineRegistrationIsKeptAndSentByThePromptAfterALater() throws Exception {
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        // Connectivity is cut before the form opens, so the save takes the local-storage path.
        TestSupport.offline();
        Farmer_Registration form = fill(home, "Lakshmi Devi", "9111000003");
        chooseLastStage(form);
        form.findViewById(R.id.save).performClick();
        assertEquals("No Internet \n Data saved in Local Storage Success", TestSupport.text(TestSupport.alert(), android.R.id.message));
        assertTrue(form.isFinishing());
        // The stored row starts unsynced, with Sync "0".
        assertEquals("0", TestSupport.value(home, "SELECT Sync FROM FarmerTable_Offline WHERE Mobile=?", "9111000003"));
        assertEquals("1", TestSupport.value(home, "SELECT Current_Stage FROM FarmerTable_Offline WHERE Mobile=?", "9111000003"));

        TestSupport.online();
        // Opening the form while an unsynced row exists brings up the sync prompt.
        Farmer_Registration later = TestSupport.click(home, R.id.newfarmer);
        AlertDialog prompt = TestSupport.alert();
        // The negative answer is "Later": the prompt closes and nothing is uploaded. The form
        // opened behind it is finished by hand.
        TestSupport.answer("Data Not Synced !!\nSync to Continue", DialogInterface.BUTTON_NEGATIVE);
        TestSupport.waitFor(() -> !prompt.isShowing());
        later.finish();
        Store store = TestSupport.server().store();
        synchronized (store) {
            assertNull(TestSupport.sale("9111000003"));
        }

        TestSupport.click(home, R.id.newfarmer);
        // The positive answer uploads the stored row. Its Sync value then turns "1", and the
        // server's entryDate equals the stored Create_date rather than the upload time.
        TestSupport.answer("Data Not Synced !!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitForToast("Farmer registered successfully");
        assertEquals("1", TestSupport.value(home, "SELECT Sync FROM FarmerTable_Offline WHERE Mobile=?", "9111000003"));
        synchronized (store) {
            Store.Sale x = TestSupport.sale("9111000003");
            assertEquals("Lakshmi Devi", x.name);
            assertEquals("1", x.stage);
            assertEquals(TestSupport.value(home, "SELECT Create_date FROM FarmerTable_Offline WHERE Mobile=?", "9111000003"), x.entryDate);
        }
    }

    @Test
    public void storedRegistrationsAreListedAndSearched() throws Exception {
        MainActivity home = TestSupport.home(TestSupport.ANDHRA);
        TestSupport.offline();
        // Both registrations are saved offline without choosing a stage, which leaves two unsynced
        // rows.
        for (String[] f : new String[][]{{"Suresh Babu", "9111000004"}, {"Padma Rani", "9111000005"}}) {
            Farmer_Registration form = fill(home, f[0], f[1]);
            form.findViewById(R.id.save).performClick();
            assertTrue(form.isFinishing());
        }

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The drawer item starts the stored list. nextStarted returns the intent it fired, and
        // launch starts that intent.
        drawer.getMenu().performIdentifierAction(R.id.storedlistnav, 0);
        ListPreworkorder_Activity list = TestSupport.launch(TestSupport.nextStarted(home));
        ListView rows = list.findViewById(R.id.preorder_listview);
        // The rows appear in the order the registrations were saved.
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Suresh Babu", rowText(rows, 0, R.id.farmername));
        assertEquals("9111000004", rowText(rows, 0, R.id.mobile));
        assertEquals("Padma Rani", rowText(rows, 1, R.id.farmername));

        ((EditText) list.findViewById(R.id.searchnames)).setText("padma");
        TestSupport.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Padma Rani", rowText(rows, 0, R.id.farmername));
        assertEquals("9111000005", rowText(rows, 0, R.id.mobile));

        // Unsent registrations: logging out warns that they would be lost.
        drawer.getMenu().performIdentifierAction(R.id.logoutnav, 0);
        // With unsynced rows still stored, logging out shows a warning instead of leaving at once.
        assertEquals("If You Logout Your Non-Synced Data will be Lost from This Device. Do you want to Logout ?",
                TestSupport.text(TestSupport.alert(), android.R.id.message));
    }

    // ---- helpers

    /** Opens the form from the home's tile and types the farmer; the spinners keep their first entries. */
    private static Farmer_Registration fill(Activity home, String name, String mobile) throws Exception {
        // The tile's click returns the form it started. idle lets the form finish its pending
        // work, such as filling the spinners, before typing begins.
        Farmer_Registration form = TestSupport.click(home, R.id.newfarmer);
        TestSupport.idle();
        TestSupport.type(form, R.id.farmer_name, name);
        TestSupport.type(form, R.id.father_name, "Subba Rao");
        TestSupport.type(form, R.id.mobile, mobile);
        return form;
    }

    /** Chooses the last stage the form offers and returns its name. */
    private static String chooseLastStage(Farmer_Registration form) throws Exception {
        Spinner stages = form.findViewById(R.id.spinnercurrent);
        // The last index is count minus 1, so five stages give index 4. The item at that index is
        // cast to String.
        int last = stages.getAdapter().getCount() - 1;
        stages.setSelection(last);
        TestSupport.idle();
        return (String) stages.getAdapter().getItem(last);
    }

    private static String rowText(ListView rows, int row, int id) {
        // Reads the text shown in the view with that id inside the row at that index.
        return TestSupport.text(rows.getChildAt(row), id);
    }
}
