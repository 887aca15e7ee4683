/*
 * Exercises SalesDB directly on the Robolectric application context, with no screen involved. The
 * first test checks that offline farmer registrations count as unsynced until syncupdatefarmer
 * marks them. The second checks that a queued stage move shifts a sale between stage counts and
 * waits in the offline queue until it is synced. The third checks that JSON arrays loaded into the
 * state, district and dealer tables let chosen names be turned back into ids, and that a dealer's
 * locations decide the districts where it is offered. Each test starts from its own SalesDB
 * object.
 */
package com.gardador.js.netafim.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.gardador.js.netafim.adapterclass.ListPrework_Class;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offline-store and sync rules that the screens rest on, through SalesDB as they use it. */
@RunWith(RobolectricTestRunner.class)
public class SalesDBTest {

    /**
     * JUnit builds a new instance of the class for every test method, so each test gets its own
     * SalesDB object over the application context.
     */
    private final SalesDB db = new SalesDB(RuntimeEnvironment.getApplication());

    @Test
    public void offlineFarmerRegistrationStaysUnsyncedUntilMarked() {
        // The arguments are positional strings. The test reads the first, third and fifth back as
        // name, mobile and crop through getPreworkList.
        db.insertfarmerregistrationoffline("Ravi", "Rao", "9876543210", "", "3", "2", "5", "7", "9", "4",
                "1", "2.5", "2026-12-17 10:00:00", "API1", "0", "");
        // One insert gives one unsynced row in the offline count.
        assertEquals(1, db.farmerregistrationofflinecount());

        ArrayList<ListPrework_Class> rows = db.getPreworkList();
        assertEquals("Ravi", rows.get(0).getName());
        assertEquals("9876543210", rows.get(0).getMobile());
        assertEquals("3", rows.get(0).getCrop());

        // Marking the row by its fid takes it out of the unsynced count, which drops from 1 to 0.
        db.syncupdatefarmer(rows.get(0).getFid());
        assertEquals(0, db.farmerregistrationofflinecount());
    }

    @Test
    public void queuedStageMoveMovesTheSaleLocallyUntilSynced() {
        // The sale is inserted so that it counts under "1" in the first argument of
        // getSalesAllStagecount.
        db.insertSaleslist("11", "Ravi", "Rao", "9876543210", "", "Cotton", "Maharashtra", "Pune", "Haveli",
                "Wagholi", "Green Agro", "1", "Enquiry", "2.5", "1", "2026-12-17 10:00:00", "0", "2");
        assertEquals(1, db.getSalesAllStagecount("1", "1", "", "", "", ""));

        // Both calls are needed. The offline row queues the move for upload, and updatesaleslist
        // moves the local copy, which shifts the count from "1" to "2".
        db.insertsaleslistoffline("API1", "1", "2", "11", "1", "2026-12-17 11:00:00", "{}");
        db.updatesaleslist("2", "1", "11", "1");
        assertEquals(1, db.saleslist_offlinecount());
        assertEquals(0, db.getSalesAllStagecount("1", "1", "", "", "", ""));
        assertEquals(1, db.getSalesAllStagecount("2", "1", "", "", "", ""));

        // Syncing with the same four arguments as the local update clears the queued move, so the
        // offline count drops to 0.
        db.syncupdatesalelistoffline("2", "1", "11", "1");
        assertEquals(0, db.saleslist_offlinecount());
    }

    @Test
    public void lookupsTurnChosenNamesBackIntoIds() throws Exception {
        db.insertstate(new JSONArray("[{\"id\":\"2\",\"name\":\"Maharashtra\"}]"));
        db.insertdistrict(new JSONArray("[{\"id\":\"5\",\"name\":\"Pune\",\"state_id\":\"2\"},"
                + "{\"id\":\"6\",\"name\":\"Nashik\",\"state_id\":\"2\"}]"));
        // The first dealer has two locations in the same state, and the second has an empty
        // dealer_locations array.
        db.insertdealer(new JSONArray("[{\"id\":\"4\",\"name\":\"Green Agro\",\"email\":\"g@x.in\",\"mobile\":\"1\","
                + "\"vendor_no\":\"V4\",\"dealer_locations\":[{\"state\":\"2\",\"district\":\"5\"},"
                + "{\"state\":\"2\",\"district\":\"6\"}]},"
                + "{\"id\":\"8\",\"name\":\"Kisan Store\",\"email\":\"k@x.in\",\"mobile\":\"2\","
                + "\"vendor_no\":\"V8\",\"dealer_locations\":[]}]"));

        assertEquals("2", db.getStateId("Maharashtra"));
        // A name that is not in the table yields "0" rather than null.
        assertEquals("0", db.getStateId("Kerala"));
        assertEquals("6", db.getdistrictid("Nashik"));
        assertEquals("4", db.getdealerid("Green Agro"));
        // A dealer with two locations is offered in both districts, one without any in none.
        assertTrue(db.getDealerByDistrict("5").contains("Green Agro"));
        assertTrue(db.getDealerByDistrict("6").contains("Green Agro"));
        // The table is queried directly to prove that an empty dealer_locations array adds no
        // location rows. The cursor is closed after counting.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT * FROM dealer_location WHERE dealer_id='8'", null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
