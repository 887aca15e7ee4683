/*
 * Robolectric tests of the Maharashtra pre/post service form, run against the stub server. A
 * mobile number is typed and submitted first; the form then finds the farmer and fills in his
 * name, place and next service number, or leaves them open for typing when the number is unknown.
 * On submit the form checks the fields and shows one toast for each failing check. Online it saves
 * the visit on the server; offline it keeps the visit in pre_post_service_list_table with sync 0
 * until the sync prompt of the next online opening sends it. The helpers at the end register
 * sales, look up a number, fill in the form and filter the store's services by mobile.
 */
package com.gardador.js.netafim.maharastra.prepostwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Maharashtra pre/post service visits: the farmer found by mobile number, the form's checks, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class PrePostServiceTest {

    /**
     * This rule wraps every test, and each test picks values in the form's spinners through
     * TestSupport.pick.
     */
    @Rule
    public final TestRule realSpinners = TestSupport.realSpinners();

    /**
     * A farmer who already has a server sale: the lookup fills in his name and locks it, selects
     * his district and numbers the first service 1. Submitting stores the visit on the server and
     * marks the local row synced, and a fresh lookup then shows service number 2 and the last
     * service.
     */
    @Test
    public void visitOfAFarmerWithASaleIsStoredOnTheServerAndBecomesHisHistory() throws Exception {
        String mobile = "9222000001";
        register(mobile, "Ganesh Jadhav");
        Activity home = TestSupport.home(TestSupport.MAHARASHTRA);
        MPrePostWorkOrderActivity form = TestSupport.click(home, R.id.pre_post_services);

        lookUp(form, mobile);
        EditText name = form.findViewById(R.id.farmer_name);
        assertEquals("Ganesh Jadhav", name.getText().toString());
        assertFalse(name.isEnabled());
        // The district id "3" given at registration is shown as Pune, as in the seed.
        assertEquals("Pune", ((Spinner) form.findViewById(R.id.spinnerdistrict)).getSelectedItem());
        assertEquals("1", TestSupport.text(form, R.id.service_number));
        fillService(form);
        TestSupport.tap(form, R.id.submit_service);
        TestSupport.waitForToast("Service details saved successfully");
        // After a successful save the form restarts itself.
        assertEquals(MPrePostWorkOrderActivity.class.getName(), TestSupport.nextStarted(form).getComponent().getClassName());

        Store store = TestSupport.server().store();
        // The store is locked while its services are read, as Pipelines does for sales.
        synchronized (store) {
            Store.Service v = services(store, mobile).get(0);
            assertEquals("1", v.serviceNo);
            assertEquals("Ganesh Jadhav", v.fields.get("farmer_name"));
            assertEquals("2", v.fields.get("state"));
            assertEquals("3", v.fields.get("district"));
            assertEquals("1", v.fields.get("service"));
            assertEquals("1", v.fields.get("service_name_id"));
            assertEquals("1", v.fields.get("mis_type_id"));
        }
        // The local copy of the visit has sync 1, so it does not wait for upload.
        assertEquals("1", TestSupport.value(form, "SELECT sync FROM pre_post_service_list_table WHERE mobile=? AND service_no='1'", mobile));

        // The refreshed screen: the same number now finds the service history, numbered on.
        MPrePostWorkOrderActivity again = TestSupport.click(home, R.id.pre_post_services);
        lookUp(again, mobile);
        // Once one visit is stored, the same number leads to service number 2 and shows the name
        // of the last service.
        assertEquals("2", TestSupport.text(again, R.id.service_number));
        assertEquals("Site Inspection", TestSupport.text(again, R.id.last_service_name));
        assertEquals(View.VISIBLE, again.findViewById(R.id.last_service_name_layout).getVisibility());
    }

    /**
     * The form's checks run in order (mobile length, name, date, status), each failing check shows
     * its toast, and no visit reaches the server.
     */
    @Test
    public void formChecksStopTheSubmitWithTheirMessages() throws Exception {
        Activity home = TestSupport.home(TestSupport.MAHARASHTRA);
        MPrePostWorkOrderActivity form = TestSupport.click(home, R.id.pre_post_services);

        ((EditText) form.findViewById(R.id.mobile)).setText("92220");
        TestSupport.tap(form, R.id.mobile_submit_button);
        // A five-digit number is refused, and the rest of the form stays hidden.
        assertEquals("Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, form.findViewById(R.id.root_layout).getVisibility());

        // A number nobody has: a new farmer, whose name and place are typed in.
        String mobile = "9222000002";
        lookUp(form, mobile);
        assertTrue(form.findViewById(R.id.farmer_name).isEnabled());
        // An unknown number leaves the name empty and editable, so a new farmer's details can be
        // typed in.
        assertEquals("", TestSupport.text(form, R.id.farmer_name));
        TestSupport.tap(form, R.id.submit_service);
        assertEquals("Enter Valid name", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.farmer_name)).setText("Sakharam More");
        TestSupport.pick(form.findViewById(R.id.spinnerdistrict), "Pune");
        TestSupport.pick(form.findViewById(R.id.spinnermandal), "Haveli");
        TestSupport.pick(form.findViewById(R.id.spinnervillage), "Wagholi");
        TestSupport.pick(form.findViewById(R.id.mis_type), "Sprinkler");
        TestSupport.pick(form.findViewById(R.id.type_of_service), "Post Service");
        TestSupport.tap(form, R.id.submit_service);
        // Every field is set except the date, so the date check is the one that fails; after the
        // date and category are picked, the missing status is reported.
        assertEquals("Select date of service", ShadowToast.getTextOfLatestToast());

        pickDate(form, R.id.date_of_service_visit);
        TestSupport.pick(form.findViewById(R.id.service_category), "Maintenance");
        TestSupport.tap(form, R.id.submit_service);
        assertEquals("Select the Service Status", ShadowToast.getTextOfLatestToast());
        Store store = TestSupport.server().store();
        synchronized (store) {
            assertTrue(services(store, mobile).isEmpty());
        }
    }

    @Test
    public void offlineVisitIsKeptAndSentByThePromptOfTheNextOnlineOpening() throws Exception {
        String mobile = "9222000003";
        Activity home = TestSupport.home(TestSupport.MAHARASHTRA);
        // The network is switched off before the form opens, so both the lookup and the submit run
        // offline.
        TestSupport.offline();
        MPrePostWorkOrderActivity form = TestSupport.click(home, R.id.pre_post_services);
        ((EditText) form.findViewById(R.id.mobile)).setText(mobile);
        TestSupport.tap(form, R.id.mobile_submit_button);
        // The test waits only for the form to appear, not for the service number as lookUp does.
        TestSupport.waitFor(() -> form.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE);
        ((EditText) form.findViewById(R.id.farmer_name)).setText("Tukaram Pawar");
        TestSupport.pick(form.findViewById(R.id.spinnerdistrict), "Nashik");
        TestSupport.pick(form.findViewById(R.id.spinnermandal), "Niphad");
        TestSupport.pick(form.findViewById(R.id.spinnervillage), "Pimpalgaon");
        fillService(form);
        TestSupport.tap(form, R.id.submit_service);
        assertEquals("Offline update success", ShadowToast.getTextOfLatestToast());
        assertEquals(MPrePostWorkOrderActivity.class.getName(), TestSupport.nextStarted(form).getComponent().getClassName());
        // The visit is kept locally with sync 0, and the server has none.
        assertEquals("0", TestSupport.value(form, "SELECT sync FROM pre_post_service_list_table WHERE mobile=?", mobile));
        Store store = TestSupport.server().store();
        synchronized (store) {
            assertTrue(services(store, mobile).isEmpty());
        }

        TestSupport.online();
        MPrePostWorkOrderActivity next = TestSupport.click(home, R.id.pre_post_services);
        // The next online opening finds the unsent visit and asks to sync; the positive answer
        // sends it, shows "Sync Success" and restarts the form.
        TestSupport.answer("Data Out of Date!!\nSync to Continue", DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitForToast("Sync Success");
        TestSupport.nextStarted(next);
        synchronized (store) {
            Store.Service v = services(store, mobile).get(0);
            assertEquals("Tukaram Pawar", v.fields.get("farmer_name"));
            // District 4 and village 7 are the Nashik and Pimpalgaon ids of the seed. The visit is
            // owned by the Maharashtra api code.
            assertEquals("4", v.fields.get("district"));
            assertEquals("7", v.fields.get("village"));
            assertEquals("MH-KEY-0002", v.owner);
        }
        // No offline visits remain to be sent.
        assertEquals(0, new SalesDB(next).prePostListOfflineCount());
    }

    /**
     * The farmer exists only in the local Saleslist. Offline, the lookup must take his place from
     * there, locking the district and storing the ids.
     */
    @Test
    public void offlineVisitOfAFarmerOnlyInTheLocalSalesListIsStoredWithIds() throws Exception {
        String mobile = "9222000004";
        register(mobile, "Vitthal Shinde");
        Activity home = TestSupport.home(TestSupport.MAHARASHTRA);
        // Opening the sales pipeline fills the local Saleslist; the wait ends when the farmer's
        // row has a District.
        TestSupport.click(home, R.id.sales_pipe_line); // the sales pipeline keeps the sales in the local list
        TestSupport.waitFor(() -> TestSupport.value(home, "SELECT District FROM Saleslist WHERE Mobile=?", mobile) != null);
        TestSupport.offline();
        MPrePostWorkOrderActivity form = TestSupport.click(home, R.id.pre_post_services);
        lookUp(form, mobile);
        // The district spinner is locked because the place came from the local sale.
        assertFalse(form.findViewById(R.id.spinnerdistrict).isEnabled());
        fillService(form);
        TestSupport.tap(form, R.id.submit_service);
        assertEquals("Offline update success", ShadowToast.getTextOfLatestToast());
        // The stored row carries the same district, mandal and village ids that the registration
        // sent (3, 5 and 6).
        assertEquals("3 5 6", TestSupport.value(form,
                "SELECT district||' '||mandal||' '||village FROM pre_post_service_list_table WHERE mobile=?", mobile));
    }

    // ---- helpers

    /** A sale for this farmer on the server, registered as the Maharashtra user's app would. */
    private static void register(String mobile, String name) throws Exception {
        // Registers a sale with fsa_type "0", stage 1, district 3, mandal 5 and village 6, which
        // is all that the lookups need.
        TestSupport.post("farmer_registration", "api_code", "MH-KEY-0002", "name", name, "father_name", "Rao", "mobile", mobile,
                "state", "2", "district", "3", "mandal", "5", "village", "6", "dealer", "2", "crop", "1", "stage", "1",
                "entry_date", "2026-01-05 10:00:00", "device_type", "2", "fsa_type", "0");
    }

    /**
     * Types the number, submits it and waits until the form is visible and the service number has
     * been filled in, which marks the end of the lookup.
     */
    private static void lookUp(MPrePostWorkOrderActivity form, String mobile) throws Exception {
        TestSupport.type(form, R.id.mobile, mobile);
        TestSupport.tap(form, R.id.mobile_submit_button);
        TestSupport.waitFor(() -> form.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE
                && !TestSupport.text(form, R.id.service_number).isEmpty());
    }

    /** MIS type, a pre service (Installation: Site Inspection), status and the visit date. */
    private static void fillService(Activity form) throws Exception {
        // The picks run from the top of the form down; the service name is picked after its
        // category.
        TestSupport.pick(form.findViewById(R.id.mis_type), "Drip");
        TestSupport.pick(form.findViewById(R.id.type_of_service), "Pre Service");
        TestSupport.pick(form.findViewById(R.id.service_category), "Installation");
        TestSupport.pick(form.findViewById(R.id.service_name), "Site Inspection");
        TestSupport.pick(form.findViewById(R.id.service_status), "Open");
        pickDate(form, R.id.date_of_service_visit);
        TestSupport.type(form, R.id.service_rewards, "Checked the laterals");
    }

    /** Confirms the date picker on the day it offers and waits for the field to show it. */
    private static void pickDate(Activity form, int id) throws Exception {
        // Opens the field's date picker, accepts the date it offers, and waits until the field
        // shows text.
        TestSupport.tap(form, id);
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> !TestSupport.text(form, id).isEmpty());
    }

    /**
     * Returns a new list of the store's services with this mobile, empty when there are none;
     * callers hold the store's lock while calling it.
     */
    private static List<Store.Service> services(Store store, String mobile) {
        List<Store.Service> out = new ArrayList<>();
        for (Store.Service v : store.services) {
            if (v.mobile.equals(mobile)) {
                out.add(v);
            }
        }
        return out;
    }
}
