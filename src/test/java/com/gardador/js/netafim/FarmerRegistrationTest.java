package com.gardador.js.netafim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardador.js.netafim.Database.SalesDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Andhra farmer registration (Farmer_Registration) online, its checks, offline with the sync prompt, and the stored list. */
@RunWith(RobolectricTestRunner.class)
public class FarmerRegistrationTest {

    private static final String REAL_SPINNERS = "robolectric.useRealSpinnerSelection";

    @Test
    public void registrationPutsTheSaleOnTheServerAtTheChosenStage() throws Exception {
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        Farmer_Registration form = fill(home, "Venkata Rao", "9111000001");
        String stage = chooseLastStage(form);
        form.findViewById(R.id.save).performClick();
        TestSupport.waitForToast("Farmer registered successfully");
        assertTrue(form.isFinishing());

        Store store = TestSupport.server().store();
        synchronized (store) {
            Store.Sale x = sale(store, "9111000001");
            assertEquals(stage, x.stageName);
            assertEquals("AP-KEY-0001", x.owner);
            assertEquals("1", x.type);
            assertEquals("0", x.fsaDisplay);
            assertEquals("1", x.workFlowId);
            assertEquals("Subba Rao", x.fatherName);
            assertEquals("1", x.district);
            assertEquals("1", x.village);
            assertEquals("1", x.dealer);
            assertEquals("0.00", x.area);
        }
    }

    @Test
    public void mistakesShowTheirMessageAndSendNothing() throws Exception {
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        Farmer_Registration form = fill(home, "Ra", "9111000002");
        form.findViewById(R.id.save).performClick();
        assertEquals("Please Enter Name", ((EditText) form.findViewById(R.id.farmer_name)).getError().toString());

        ((EditText) form.findViewById(R.id.farmer_name)).setText("Ramaiah");
        ((EditText) form.findViewById(R.id.mobile)).setText("911100000");
        form.findViewById(R.id.save).performClick();
        assertEquals("Please Enter 10 Digit Mobile Number Correctly", ((EditText) form.findViewById(R.id.mobile)).getError().toString());

        ((EditText) form.findViewById(R.id.mobile)).setText("9111000002");
        ((EditText) form.findViewById(R.id.aadharnumber)).setText("1234");
        form.findViewById(R.id.save).performClick();
        assertEquals("Please Enter Aadhar Number Correctly", ((EditText) form.findViewById(R.id.aadharnumber)).getError().toString());
        TestSupport.waitFor(() -> true);
        assertFalse(form.isFinishing());
        Store store = TestSupport.server().store();
        synchronized (store) {
            assertNull(sale(store, "9111000002"));
        }
    }

    @Test
    public void offlineRegistrationIsKeptAndSentByThePromptAfterALater() throws Exception {
        Activity home = TestSupport.home(TestSupport.ANDHRA);
        TestSupport.offline();
        Farmer_Registration form = fill(home, "Lakshmi Devi", "9111000003");
        chooseLastStage(form);
        form.findViewById(R.id.save).performClick();
        assertEquals("No Internet \n Data saved in Local Storage Success", message(ShadowDialog.getLatestDialog()));
        assertTrue(form.isFinishing());
        assertEquals("0", column(home, "Sync", "9111000003"));
        assertEquals("1", column(home, "Current_Stage", "9111000003"));

        online();
        Farmer_Registration later = TestSupport.click(home, R.id.newfarmer);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Data Not Synced !!\nSync to Continue", message(prompt));
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> !prompt.isShowing());
        later.finish();
        Store store = TestSupport.server().store();
        synchronized (store) {
            assertNull(sale(store, "9111000003"));
        }

        TestSupport.click(home, R.id.newfarmer);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitForToast("Farmer registered successfully");
        assertEquals("1", column(home, "Sync", "9111000003"));
        synchronized (store) {
            Store.Sale x = sale(store, "9111000003");
            assertEquals("Lakshmi Devi", x.name);
            assertEquals("1", x.stage);
            assertEquals(column(home, "Create_date", "9111000003"), x.entryDate);
        }
    }

    @Test
    public void storedRegistrationsAreListedAndSearched() throws Exception {
        MainActivity home = TestSupport.home(TestSupport.ANDHRA);
        TestSupport.offline();
        for (String[] f : new String[][]{{"Suresh Babu", "9111000004"}, {"Padma Rani", "9111000005"}}) {
            Farmer_Registration form = fill(home, f[0], f[1]);
            form.findViewById(R.id.save).performClick();
            assertTrue(form.isFinishing());
        }

        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.storedlistnav, 0);
        ListPreworkorder_Activity list = TestSupport.launch(TestSupport.nextStarted(home));
        ListView rows = list.findViewById(R.id.preorder_listview);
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
        assertEquals("If You Logout Your Non-Synced Data will be Lost from This Device. Do you want to Logout ?",
                message(ShadowDialog.getLatestDialog()));
    }

    // ---- helpers

    /** Spinners report a selection on layout as on a device, not on every setSelection as Robolectric's default does. */
    @Before
    public void realSpinners() {
        System.setProperty(REAL_SPINNERS, "true");
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(REAL_SPINNERS);
    }

    /** Opens the form from the home's tile and types the farmer; the spinners keep their first entries. */
    private static Farmer_Registration fill(Activity home, String name, String mobile) throws Exception {
        Farmer_Registration form = TestSupport.click(home, R.id.newfarmer);
        TestSupport.waitFor(() -> true);
        ((EditText) form.findViewById(R.id.farmer_name)).setText(name);
        ((EditText) form.findViewById(R.id.father_name)).setText("Subba Rao");
        ((EditText) form.findViewById(R.id.mobile)).setText(mobile);
        return form;
    }

    /** Chooses the last stage the form offers and returns its name. */
    private static String chooseLastStage(Farmer_Registration form) throws Exception {
        Spinner stages = form.findViewById(R.id.spinnercurrent);
        int last = stages.getAdapter().getCount() - 1;
        stages.setSelection(last);
        TestSupport.waitFor(() -> true);
        return (String) stages.getAdapter().getItem(last);
    }

    private static Store.Sale sale(Store store, String mobile) {
        for (Store.Sale x : store.sales) {
            if (x.mobile.equals(mobile)) {
                return x;
            }
        }
        return null;
    }

    private static String message(android.app.Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static String column(Context c, String column, String mobile) {
        SalesDB db = new SalesDB(c);
        try (Cursor cur = db.getReadableDatabase().rawQuery(
                "SELECT " + column + " FROM FarmerTable_Offline WHERE Mobile=?", new String[]{mobile})) {
            assertTrue("no stored row for " + mobile, cur.moveToFirst());
            return cur.getString(0);
        } finally {
            db.close();
        }
    }

    private static String rowText(ListView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void online() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }
}
