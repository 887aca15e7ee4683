package com.gardador.js.netafim.maharastra.prepostwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.TestSupport;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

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

/** Maharashtra pre/post service visits: the farmer found by mobile number, the form's checks, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class PrePostServiceTest {

    private static final String REAL_SPINNERS = "robolectric.useRealSpinnerSelection";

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
        assertEquals("Pune", ((Spinner) form.findViewById(R.id.spinnerdistrict)).getSelectedItem());
        assertEquals("1", text(form, R.id.service_number));
        fillService(form);
        tap(form, R.id.submit_service);
        TestSupport.waitForToast("Service details saved successfully");
        assertEquals(MPrePostWorkOrderActivity.class.getName(), TestSupport.nextStarted(form).getComponent().getClassName());

        Store store = TestSupport.server().store();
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
        assertEquals("1", column(form, "SELECT sync FROM pre_post_service_list_table WHERE mobile=? AND service_no='1'", mobile));

        // The refreshed screen: the same number now finds the service history, numbered on.
        MPrePostWorkOrderActivity again = TestSupport.click(home, R.id.pre_post_services);
        lookUp(again, mobile);
        assertEquals("2", text(again, R.id.service_number));
        assertEquals("Site Inspection", text(again, R.id.last_service_name));
        assertEquals(View.VISIBLE, again.findViewById(R.id.last_service_name_layout).getVisibility());
    }

    @Test
    public void formChecksStopTheSubmitWithTheirMessages() throws Exception {
        Activity home = TestSupport.home(TestSupport.MAHARASHTRA);
        MPrePostWorkOrderActivity form = TestSupport.click(home, R.id.pre_post_services);

        ((EditText) form.findViewById(R.id.mobile)).setText("92220");
        tap(form, R.id.mobile_submit_button);
        assertEquals("Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, form.findViewById(R.id.root_layout).getVisibility());

        // A number nobody has: a new farmer, whose name and place are typed in.
        String mobile = "9222000002";
        lookUp(form, mobile);
        assertTrue(form.findViewById(R.id.farmer_name).isEnabled());
        assertEquals("", text(form, R.id.farmer_name));
        tap(form, R.id.submit_service);
        assertEquals("Enter Valid name", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.farmer_name)).setText("Sakharam More");
        select(form, R.id.spinnerdistrict, "Pune");
        select(form, R.id.spinnermandal, "Haveli");
        select(form, R.id.spinnervillage, "Wagholi");
        select(form, R.id.mis_type, "Sprinkler");
        select(form, R.id.type_of_service, "Post Service");
        tap(form, R.id.submit_service);
        assertEquals("Select date of service", ShadowToast.getTextOfLatestToast());

        pickDate(form, R.id.date_of_service_visit);
        select(form, R.id.service_category, "Maintenance");
        tap(form, R.id.submit_service);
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
        TestSupport.offline();
        MPrePostWorkOrderActivity form = TestSupport.click(home, R.id.pre_post_services);
        ((EditText) form.findViewById(R.id.mobile)).setText(mobile);
        tap(form, R.id.mobile_submit_button);
        TestSupport.waitFor(() -> form.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE);
        ((EditText) form.findViewById(R.id.farmer_name)).setText("Tukaram Pawar");
        select(form, R.id.spinnerdistrict, "Nashik");
        select(form, R.id.spinnermandal, "Niphad");
        select(form, R.id.spinnervillage, "Pimpalgaon");
        fillService(form);
        tap(form, R.id.submit_service);
        assertEquals("Offline update success", ShadowToast.getTextOfLatestToast());
        assertEquals(MPrePostWorkOrderActivity.class.getName(), TestSupport.nextStarted(form).getComponent().getClassName());
        assertEquals("0", column(form, "SELECT sync FROM pre_post_service_list_table WHERE mobile=?", mobile));
        Store store = TestSupport.server().store();
        synchronized (store) {
            assertTrue(services(store, mobile).isEmpty());
        }

        online();
        MPrePostWorkOrderActivity next = TestSupport.click(home, R.id.pre_post_services);
        android.support.v7.app.AlertDialog prompt = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Data Out of Date!!\nSync to Continue",
                ((android.widget.TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitForToast("Sync Success");
        TestSupport.nextStarted(next);
        synchronized (store) {
            Store.Service v = services(store, mobile).get(0);
            assertEquals("Tukaram Pawar", v.fields.get("farmer_name"));
            assertEquals("4", v.fields.get("district"));
            assertEquals("7", v.fields.get("village"));
            assertEquals("MH-KEY-0002", v.owner);
        }
        assertEquals(0, new SalesDB(next).prePostListOfflineCount());
    }

    /**
     * Spinners report a selection as a device does, on layout (Robolectric's default calls the listener on
     * every setSelection, even of a spinner that was never shown, which a device doesn't).
     */
    @Before
    public void realSpinners() {
        System.setProperty(REAL_SPINNERS, "true");
    }

    /** Runs what the last clicks left queued (ButterKnife re-enables its clicks by a posted runnable). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(REAL_SPINNERS);
    }

    // ---- helpers

    /** A sale for this farmer on the server, registered as the Maharashtra user's app would. */
    private static void register(String mobile, String name) throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "api/farmer_registration";
        String[] p = {"api_code", "MH-KEY-0002", "name", name, "father_name", "Rao", "mobile", mobile, "state", "2",
                "district", "3", "mandal", "5", "village", "6", "dealer", "2", "crop", "1", "stage", "1",
                "entry_date", "2026-01-05 10:00:00", "device_type", "2", "fsa_type", "0"};
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < p.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(p[i]).append('=').append(URLEncoder.encode(p[i + 1], "UTF-8"));
        }
        TestSupport.server();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    private static void lookUp(MPrePostWorkOrderActivity form, String mobile) throws Exception {
        ((EditText) form.findViewById(R.id.mobile)).setText(mobile);
        tap(form, R.id.mobile_submit_button);
        TestSupport.waitFor(() -> form.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE
                && !text(form, R.id.service_number).isEmpty());
    }

    /** MIS type, a pre service (Installation: Site Inspection), status and the visit date. */
    private static void fillService(Activity form) throws Exception {
        select(form, R.id.mis_type, "Drip");
        select(form, R.id.type_of_service, "Pre Service");
        select(form, R.id.service_category, "Installation");
        select(form, R.id.service_name, "Site Inspection");
        select(form, R.id.service_status, "Open");
        pickDate(form, R.id.date_of_service_visit);
        ((EditText) form.findViewById(R.id.service_rewards)).setText("Checked the laterals");
    }

    /** Chooses the item as a user taps it in the spinner (its hint takes the first place). */
    private static void select(Activity form, int id, String item) throws Exception {
        Spinner s = form.findViewById(id);
        TestSupport.waitFor(() -> true);
        int at = -1;
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(s.getAdapter().getItem(i)))) {
                at = i;
            }
        }
        assertTrue(item + " is not offered", at >= 0);
        s.setSelection(at + 1);
        TestSupport.waitFor(() -> true);
    }

    /** Clicks as a user does, after what the last click queued has run (ButterKnife drops a click that comes sooner). */
    private static void tap(Activity a, int id) throws Exception {
        TestSupport.waitFor(() -> true);
        a.findViewById(id).performClick();
    }

    private static void pickDate(Activity form, int id) throws Exception {
        tap(form, id);
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> !text(form, id).isEmpty());
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static List<Store.Service> services(Store store, String mobile) {
        List<Store.Service> out = new ArrayList<>();
        for (Store.Service v : store.services) {
            if (v.mobile.equals(mobile)) {
                out.add(v);
            }
        }
        return out;
    }

    private static String column(Context c, String sql, String arg) {
        SalesDB db = new SalesDB(c);
        try (Cursor cur = db.getReadableDatabase().rawQuery(sql, new String[]{arg})) {
            assertTrue("no row for " + arg, cur.moveToFirst());
            return cur.getString(0);
        } finally {
            db.close();
        }
    }

    private static void online() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }
}
