package com.gardador.js.netafim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.gardador.js.netafim.Database.SalesDB;

import stubserver.Store;

/** Andhra reports (live and local), my score and My Space, through the home's tiles against the server. */
@RunWith(RobolectricTestRunner.class)
public class ReportsScoreSpaceTest {

    private static final String AP = "AP-KEY-0001";

    @Test
    public void liveReportCountsARangeFiltersAndOpensTheListBehindEachRowType() throws Exception {
        // Setup in March 2021, a range no other test uses: sales at Enquiry, Survey Done and past the
        // last stage (which starts a post-work sale), a farmer visit and a meeting.
        register("Live Enquiry", "7100000001", "1", "1", "1", "2021-03-10 10:00:00");
        move(register("Live Survey", "7100000002", "2", "3", "4", "2021-03-10 11:00:00"), "2021-03-11 09:00:00", "1", "2");
        move(register("Live Done", "7100000003", "1", "1", "1", "2021-03-10 12:00:00"), "2021-03-11 09:00:00", "1", "2", "3", "100");
        otherWork("2", "Live Visitor", "2021-03-11 10:00:00");
        otherWork("5", "Live dealer meet", "2021-03-12 09:00:00");

        Activity live = TestSupport.click(TestSupport.home(TestSupport.ANDHRA), R.id.reports);
        settle();
        pickDate(live, R.id.date1, 2021, 3, 10);
        pickDate(live, R.id.date2, 2021, 3, 12);
        RecyclerView counts = live.findViewById(R.id.recycler_view_report_count);
        assertCounts(counts, "Enquiry", "1", "Survey Done", "1", "DD Received", "0", "Completed", "1", "Work Order", "1",
                "Farmer visit", "1", "Meetings", "1", "Office work", "0");

        // Filter Guntur / Tenali / Sri Sai Agencies: the Krishna sale and the meeting drop out.
        shadowOf(live).clickMenuItem(R.id.action_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        choose(filter, R.id.filterdistrict, "Guntur");
        choose(filter, R.id.filtermandal, "Tenali");
        choose(filter, R.id.filterdealer, "Sri Sai Agencies");
        filter.findViewById(R.id.filtersubmit).performClick();
        settle();
        assertCounts(counts, "Enquiry", "1", "Survey Done", "0", "Completed", "1", "Work Order", "1", "Farmer visit", "1",
                "Meetings", "0");

        // A sales row opens the sales list, a farmer visit the other-type list, a meeting the other list.
        row(counts, R.id.title, "Survey Done").performClick();
        Activity sales = TestSupport.launch(TestSupport.nextStarted(live));
        assertEquals(Reports_recyclerview.class, sales.getClass());
        settle();
        View sale = row(sales.findViewById(R.id.recycler_view), R.id.farmername, "Live Survey");
        assertEquals("7100000002", text(sale, R.id.mobile));
        assertEquals("Gannavaram", text(sale, R.id.location));

        row(counts, R.id.title, "Farmer visit").performClick();
        Activity visits = TestSupport.launch(TestSupport.nextStarted(live));
        assertEquals(Reports_recyclerview_Othertype.class, visits.getClass());
        settle();
        assertEquals("Tenali", text(row(visits.findViewById(R.id.recycler_view), R.id.farmername, "Live Visitor"), R.id.location));

        row(counts, R.id.title, "Meetings").performClick();
        Activity meetings = TestSupport.launch(TestSupport.nextStarted(live));
        assertEquals(Reports_recyclerview_Other.class, meetings.getClass());
        settle();
        assertNotNull(row(meetings.findViewById(R.id.recycler_view), R.id.farmername, "Live dealer meet"));
    }

    @Test
    public void localReportCountsTheStoredSalesOfADayOfflineAndItsTilesOpenTheirLists() throws Exception {
        // 20 April 2021: one sale stays at Enquiry, one moves to Survey Done; one more the next day.
        register("Local Enquiry", "7200000001", "1", "1", "1", "2021-04-20 09:30:00");
        move(register("Local Survey", "7200000002", "1", "1", "2", "2021-04-20 15:00:00"), "2021-04-20 16:00:00", "1", "2");
        register("Local Later", "7200000003", "1", "1", "1", "2021-04-21 08:00:00");

        // The pre-work pipeline stores the user's sales on the device.
        MainActivity home = TestSupport.home(TestSupport.ANDHRA);
        TestSupport.click(home, R.id.pipelineregister);
        SalesDB db = new SalesDB(home);
        TestSupport.waitFor(() -> DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Saleslist", "Mobile like '72000000%'") == 3);

        TestSupport.offline();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.localreportnav, 0);
        Activity local = TestSupport.launch(TestSupport.nextStarted(home));
        pickDate(local, R.id.date1, 2021, 4, 20);
        pickDate(local, R.id.date2, 2021, 4, 20);
        assertEquals("1", text(local, R.id.enquirycount));
        assertEquals("1", text(local, R.id.surveycount));
        assertEquals("0", text(local, R.id.materialcount));

        online();
        local.findViewById(R.id.enquirycount).performClick();
        Activity list = TestSupport.launch(TestSupport.nextStarted(local));
        settle();
        assertEquals("7200000001", text(row(list.findViewById(R.id.recycler_view), R.id.farmername, "Local Enquiry"), R.id.mobile));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void myScoreShowsEachPeriodsWorkAndTopScorersWithTheirPictures() throws Exception {
        // Today a sale registered (Enquiry) and moved to Survey Done; demo visits today, a day and 40 days ago.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        move(register("Score Farmer", "7300000001", "1", "1", "1", now), now, "1", "2");
        for (int daysAgo : new int[]{0, 1, 40}) {
            otherWork("4", "Score Demo", LocalDate.now().minusDays(daysAgo) + now.substring(10));
        }

        Activity tabs = TestSupport.click(TestSupport.home(TestSupport.ANDHRA), R.id.myscore);
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        String[] periods = {"today", "week", "month", "year"};
        Activity today = null;
        for (String period : periods) {
            // Robolectric doesn't run a tab's activity: start it from the tab's content, as the tab host would.
            TabHost.TabSpec tab = shadowOf(host).getSpecByTag(period);
            assertEquals(Character.toUpperCase(period.charAt(0)) + period.substring(1), shadowOf(tab).getIndicatorLabel());
            Activity screen = TestSupport.launch(shadowOf(tab).getContentAsIntent());
            today = today == null ? screen : today;
            settle();
            RecyclerView rows = screen.findViewById(R.id.myscore_recycler_view);
            for (String[] work : new String[][]{{"sale:12", "Survey Done", "2"}, {"work:4", "Demo visit", "1"}}) {
                int n = events(AP, work[0], period);
                View row = row(rows, R.id.title, work[1]);
                assertEquals(work[2], text(row, R.id.matrix));
                assertEquals(String.valueOf(n), text(row, R.id.nos));
                assertEquals(String.valueOf(n * Integer.parseInt(work[2])), text(row, R.id.score));
            }
        }

        // Each period's top scorer, with the picture from the server, on the today tab.
        int[][] leaders = {{R.id.today_name, R.id.today_score, R.id.dayimage}, {R.id.week_name, R.id.week_score, R.id.weekimage},
                {R.id.month_name, R.id.month_score, R.id.monthimage}, {R.id.year_name, R.id.year_score, R.id.yearimage}};
        for (int i = 0; i < periods.length; i++) {
            String[] top = leader(periods[i]);
            assertEquals(top[0], text(today, leaders[i][0]));
            assertEquals("Score : " + top[1], text(today, leaders[i][1]));
            ImageView picture = today.findViewById(leaders[i][2]);
            TestSupport.waitFor(() -> picture.getDrawable() != null);
        }
    }

    @Test
    public void mySpaceUploadsComeBackInTheGridsServedFromTheServerAndOpenFull() throws Exception {
        byte[] photo = picture("field.png");
        MainActivity home = TestSupport.home(TestSupport.ANDHRA);
        Activity space = TestSupport.click(home, R.id.myspace);
        settle();

        // The farmer-photos button: pick in the album, sent at once as a farmer picture.
        pickInAlbum(TestSupport.click(space, R.id.farmer));
        String farmerPath = uploaded("2", "");

        // The upload screen: a work picture with a description.
        Activity upload = TestSupport.click(space, R.id.upload);
        pickInAlbum(TestSupport.click(upload, R.id.choosephotos));
        assertEquals("1 photo(s) chosen", text(upload, R.id.chosen));
        ((RadioButton) upload.findViewById(R.id.workpicture)).setChecked(true);
        ((EditText) upload.findViewById(R.id.description)).setText("Drip line check");
        upload.findViewById(R.id.uploadphotos).performClick();
        String workPath = uploaded("1", "Drip line check");
        assertArrayEquals(photo, get(workPath));

        // Back in My Space: the newest pictures lead the grids; the top grid names the uploader.
        Activity again = TestSupport.click(home, R.id.myspace);
        settle();
        RecyclerView farmerGrid = again.findViewById(R.id.recycler_view_myfarmer);
        RecyclerView workGrid = again.findViewById(R.id.recycler_view_mywork);
        RecyclerView topGrid = again.findViewById(R.id.recycler_view);
        assertEquals("Ravi Kumar", text(topGrid.findViewHolderForAdapterPosition(0).itemView, R.id.name_myspace));
        View work = workGrid.findViewHolderForAdapterPosition(0).itemView;
        ImageView image = work.findViewById(R.id.image_myspace);
        TestSupport.waitFor(() -> image.getDrawable() != null);
        work.performClick();
        Intent zoom = TestSupport.nextStarted(again);
        assertEquals(workPath, zoom.getStringExtra("s_img"));
        assertEquals("Drip line check", zoom.getStringExtra("s_desc"));
        farmerGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(farmerPath, TestSupport.nextStarted(again).getStringExtra("s_img"));

        Activity full = TestSupport.launch(zoom);
        assertEquals("Drip line check", text(full, R.id.zoomdesc));
        ImageView big = full.findViewById(R.id.zoomimage);
        TestSupport.waitFor(() -> big.getDrawable() != null);
    }

    @Test
    public void aReportListLoadsItsNextPageWhenScrolledToTheEnd() throws Exception {
        for (int i = 1; i <= 12; i++) {
            otherWork("6", "Office day " + i, "2021-05-05 09:" + (10 + i) + ":00");
        }
        Activity live = TestSupport.click(TestSupport.home(TestSupport.ANDHRA), R.id.reports);
        settle();
        pickDate(live, R.id.date1, 2021, 5, 5);
        pickDate(live, R.id.date2, 2021, 5, 5);
        RecyclerView counts = live.findViewById(R.id.recycler_view_report_count);
        assertEquals("12", count(counts, "Office work"));
        row(counts, R.id.title, "Office work").performClick();
        Activity list = TestSupport.launch(TestSupport.nextStarted(live));
        settle();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.scrollBy(0, 100000);
        settle();
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 12);
        assertNotNull(row(rows, R.id.farmername, "Office day 12"));
    }

    @Test
    public void offlineTheOnlineScreensSayThereIsNoInternetAndSendNothing() throws Exception {
        picture("offline.png");
        MainActivity home = TestSupport.home(TestSupport.ANDHRA);
        TestSupport.offline();
        int pictures = TestSupport.server().store().pictures.size();

        Activity live = TestSupport.click(home, R.id.reports);
        assertEquals("No Internet Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) live.findViewById(R.id.recycler_view_report_count)).getAdapter().getItemCount());

        Activity tabs = TestSupport.click(home, R.id.myscore);
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        Activity today = TestSupport.launch(shadowOf(shadowOf(host).getSpecByTag("today")).getContentAsIntent());
        assertEquals(" No Internet Connection Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) today.findViewById(R.id.myscore_recycler_view)).getAdapter().getItemCount());

        Activity space = TestSupport.click(home, R.id.myspace);
        pickInAlbum(TestSupport.click(space, R.id.worker));
        assertEquals("TRY AGAIN NO INTERNET", ShadowToast.getTextOfLatestToast());
        Activity upload = TestSupport.click(space, R.id.upload);
        upload.findViewById(R.id.uploadphotos).performClick();
        assertEquals("Choose photos first", ShadowToast.getTextOfLatestToast());
        pickInAlbum(TestSupport.click(upload, R.id.choosephotos));
        upload.findViewById(R.id.uploadphotos).performClick();
        assertEquals("TRY AGAIN NO INTERNET", ShadowToast.getTextOfLatestToast());
        assertEquals(pictures, TestSupport.server().store().pictures.size());
    }

    // ---- helpers

    /** A small PNG in the device's pictures folder, where the album picker looks; returns its bytes. */
    private static byte[] picture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Files.readAllBytes(file.toPath());
    }

    /** Ticks the first picture in the album picker and taps Done. */
    private static void pickInAlbum(Activity album) throws Exception {
        ViewGroup root = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        ListView pictures = (ListView) root.getChildAt(1);
        shadowOf(pictures).performItemClick(0);
        root.getChildAt(0).performClick();
    }

    /**
     * Waits for the upload's answer dialog and returns the path of the newest picture of this type,
     * which the server must have stored with this description.
     */
    private static String uploaded(String type, String description) throws Exception {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("1 picture(s) uploaded successfully", ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
        answer.dismiss();
        Store store = TestSupport.server().store();
        synchronized (store) {
            Store.Picture last = store.pictures.get(store.pictures.size() - 1);
            assertEquals(AP, last.owner);
            assertEquals(type, last.imageType);
            assertEquals(description, last.description);
            return last.imagePath;
        }
    }

    /** The bytes the server serves at a path under the base URL. */
    private static byte[] get(String path) throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path);
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** How many scored events of this kind the user has in the period, from the server's store. */
    private static int events(String apiCode, String key, String period) throws Exception {
        int n = 0;
        Store store = TestSupport.server().store();
        synchronized (store) {
            for (Store.Event e : store.events) {
                n += e.owner.equals(apiCode) && e.key.equals(key) && inPeriod(e.date, period) ? 1 : 0;
            }
        }
        return n;
    }

    /** The name and points of the user with the most points in the period, from the server's store. */
    private static String[] leader(String period) throws Exception {
        String[] best = {"", "0"};
        Store store = TestSupport.server().store();
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                int points = 0;
                for (Store.Event e : store.events) {
                    points += e.owner.equals(u.apiCode) && inPeriod(e.date, period) ? e.points : 0;
                }
                if (points > Integer.parseInt(best[1])) {
                    best = new String[]{u.name, String.valueOf(points)};
                }
            }
        }
        return best;
    }

    private static boolean inPeriod(String date, String period) {
        LocalDate d = LocalDate.parse(date.substring(0, 10)), now = LocalDate.now();
        return !d.isAfter(now) && (period.equals("today") ? d.equals(now)
                : period.equals("week") ? !d.isBefore(now.with(DayOfWeek.MONDAY))
                : period.equals("month") ? d.withDayOfMonth(1).equals(now.withDayOfMonth(1)) : d.getYear() == now.getYear());
    }

    /** Posts to the server as the Andhra user does (form fields, device_type 2). */
    private static JSONObject post(String endpoint, String... fields) throws Exception {
        StringBuilder body = new StringBuilder("api_code=" + AP + "&device_type=2");
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        TestSupport.server();
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        HttpURLConnection c = (HttpURLConnection) new URL(base + "api/" + endpoint).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            JSONObject answer = new JSONObject(in.next());
            assertEquals(answer.toString(), 1, answer.getInt("success"));
            return answer;
        }
    }

    /** Registers a farmer at Enquiry as Farmer_Registration sends it; returns the sale's id. */
    private static String register(String name, String mobile, String district, String mandal, String village, String date)
            throws Exception {
        post("farmer_registration", "name", name, "father_name", "Rao", "mobile", mobile, "state", "1", "district", district,
                "mandal", mandal, "village", village, "dealer", "1", "crop", "1", "stage", "1", "area", "2.00",
                "aadhar_hp", "", "entry_date", date, "fsa_type", "0");
        Store store = TestSupport.server().store();
        synchronized (store) {
            for (Store.Sale s : store.salesOf(AP)) {
                if (s.mobile.equals(mobile) && s.type.equals("1")) {
                    return s.id;
                }
            }
        }
        throw new AssertionError("no sale for " + mobile);
    }

    /** Moves a type-1 sale through the given stages as the stage lists send it. */
    private static void move(String salesId, String date, String... stages) throws Exception {
        for (int i = 1; i < stages.length; i++) {
            post("sales_stage_update", "stage_from", stages[i - 1], "stage_to", stages[i], "sales_id", salesId, "type", "1",
                    "entry_date", date);
        }
    }

    /**
     * Logs other work as Otherworkregistration sends it: for others, meetings and office work the
     * remarks only, for other activities a farmer's form (name, SAP code, mobile, Guntur / Tenali /
     * Kolakaluru / Sri Sai Agencies).
     */
    private static void otherWork(String activityType, String nameOrRemarks, String date) throws Exception {
        if (Arrays.asList("1", "5", "6").contains(activityType)) {
            post("add_other_work", "farmer_name", "null", "sap_code", "null", "mobile", "null", "state", "null", "district", "null",
                    "mandal", "null", "village", "null", "dealer", "null", "activity_type", activityType, "other", nameOrRemarks,
                    "asts_stage", "", "entry_date", date, "fsa_type", "0");
        } else {
            post("add_other_work", "farmer_name", nameOrRemarks, "sap_code", "SAP77", "mobile", "7100000004", "state", "1",
                    "district", "1", "mandal", "1", "village", "1", "dealer", "1", "activity_type", activityType, "asts_stage", "",
                    "entry_date", date);
        }
    }

    /** Waits until the screen's "Please wait..." dialog has closed. */
    private static void settle() throws Exception {
        TestSupport.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps a date field, sets the picker and confirms it; waits for the reload it starts. */
    private static void pickDate(Activity screen, int field, int year, int month, int day) throws Exception {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Selects the entry with this text in a MaterialSpinner of a dialog (its position 0 is the hint). */
    private static void choose(Dialog dialog, int spinnerId, String text) throws Exception {
        Spinner spinner = dialog.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i + 1);
                TestSupport.waitFor(() -> true);
                assertEquals(text, String.valueOf(spinner.getSelectedItem()));
                return;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    /** The list row whose text view shows this text, scrolled into view. */
    private static View row(RecyclerView list, int textId, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            TestSupport.waitFor(() -> true);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && text.equals(text(holder.itemView, textId))) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String count(RecyclerView counts, String title) throws Exception {
        return text(row(counts, R.id.title, title), R.id.count);
    }

    /** Checks the count rows: pairs of title and count. */
    private static void assertCounts(RecyclerView counts, String... expected) throws Exception {
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], expected[i + 1], count(counts, expected[i]));
        }
    }

    /** Makes the network look connected again. */
    private static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
