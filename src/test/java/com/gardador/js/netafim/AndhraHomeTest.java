/*
 * A Robolectric test that opens the Andhra home screen and checks the lookups it loads into
 * SalesDB: the states, a district's dealers and a stage name. It then taps each tile and each
 * drawer item and checks which screen each one starts. Last, it logs out through the confirmation
 * dialog and checks that the session ends and LoginActivity is started.
 */
package com.gardador.js.netafim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.support.design.widget.NavigationView;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.Utils.SessionManagement;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Andhra home (MainActivity): the lookup refresh on opening, its tiles and drawer, logout. */
@RunWith(RobolectricTestRunner.class)
public class AndhraHomeTest {

    @Test
    public void homeRefreshesTheLookupsOpensItsScreensAndLogsOut() throws Exception {
        MainActivity home = TestSupport.home(TestSupport.ANDHRA);
        SalesDB db = new SalesDB(home);
        // assertEquals on lists also checks order, so the states must come back in exactly this
        // sequence.
        assertEquals(Arrays.asList("Andhra Pradesh", "Maharashtra", "Madhya Pradesh"), db.getStates());
        assertTrue(db.getDealerByDistrict("1").contains("Sri Sai Agencies"));
        // try-with-resources closes the cursor, and finally closes the database even when an
        // assertion fails.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT stage_name FROM off_reg_sales", null)) {
            // Only the first row of off_reg_sales is checked, so this needs at least one row and
            // says nothing about the others.
            assertTrue(c.moveToFirst());
            assertEquals("Enquiry", c.getString(0));
        } finally {
            db.close();
        }

        // tiles and screens are parallel arrays: tiles[i] must open screens[i], so a new tile
        // needs an entry at the same place in both arrays.
        int[] tiles = {R.id.newfarmer, R.id.pipelineregister, R.id.postworkorder, R.id.reports, R.id.myscore,
                R.id.myspace, R.id.otherworkregister};
        Class<?>[] screens = {Farmer_Registration.class, PreworkorderCount_Activity.class, PostworkorderCount_Activity.class,
                Live_Report_Count_Activity.class, Myscore_New_Activity_TabHostMain.class, Myspace_Activity.class,
                Otherworkregistration.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), TestSupport.nextStarted(home).getComponent().getClassName());
        }

        NavigationView drawer = home.findViewById(R.id.nav_view);
        int[] items = {R.id.newfarmernav, R.id.localreportnav, R.id.storedlistnav};
        Class<?>[] opened = {Farmer_Registration.class, Report_Count_Activity.class, ListPreworkorder_Activity.class};
        // items and opened are paired by index in the same way as tiles and screens.
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(opened[i].getName(), TestSupport.nextStarted(home).getComponent().getClassName());
        }

        drawer.getMenu().performIdentifierAction(R.id.logoutnav, 0);
        // Confirms the logout by pressing the positive button of the dialog with this exact
        // message.
        TestSupport.answer("Do you want to Logout from this device?", DialogInterface.BUTTON_POSITIVE);
        // Waits until the home is finishing before the session and the next screen are checked.
        TestSupport.waitFor(home::isFinishing);
        assertFalse(new SessionManagement(home).isLoggedIn());
        // The LoginActivity start is read from the application's record of started activities, not
        // from the home's.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
