package com.gardador.js.netafim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.gardador.js.netafim.Database.SalesDB;

import stubserver.Store;

/** Andhra reports (live and local), my score and My Space, through the home's tiles against the server. */
@RunWith(RobolectricTestRunner.class)
public class ReportsScoreSpaceTest {

    /**
     * API key that every seeded post is made under; uploaded checks that the signed-in Andhra
     * user's pictures are stored with it, and events counts only entries that carry it.
     */
    private static final String AP = "AP-KEY-0001";

    /**
     * Seeds five entries inside one March range, reads the live report's per-type counts, narrows
     * them with the filter dialog, then checks that three kinds of row each open their own list
     * activity showing the seeded entry.
     */
    @Test
    public void liveReportCountsARangeFiltersAndOpensTheListBehindEachRowType() throws Exception {
        // Setup in March 2021, a range no other test uses: sales at Enquiry, Survey Done and past the
        // last stage (which starts a post-work sale), a farmer visit and a meeting.
        register("Live Enquiry", "7100000001", "1", "1", "1", "2021-03-10 10:00:00");
        // move posts one stage change per pair of neighbouring stages, so "1","2" is a single move
        // from Enquiry to Survey Done.
        move(register("Live Survey", "7100000002", "2", "3", "4", "2021-03-10 11:00:00"), "2021-03-11 09:00:00", "1", "2");
        // Four stages give three posts: 1 to 2, 2 to 3 and 3 to 100, all stamped with the same
        // date.
        move(register("Live Done", "7100000003", "1", "1", "1", "2021-03-10 12:00:00"), "2021-03-11 09:00:00", "1", "2", "3", "100");
        // Type "2" is not in otherWork's remarks-only set, so it posts the farmer's form, whose
        // district, mandal, village and dealer ids are all 1.
        otherWork("2", "Live Visitor", "2021-03-11 10:00:00");
        // Type "5" posts remarks only, with "null" for every location field.
        otherWork("5", "Live dealer meet", "2021-03-12 09:00:00");

        Activity live = TestSupport.click(TestSupport.home(TestSupport.ANDHRA), R.id.reports);
        TestSupport.settle();
        // Both ends must be set before the counts are read; pickDate waits for the reload after
        // each, and 10 to 12 March covers every seeded timestamp.
        TestSupport.pickDate(live, R.id.date1, 2021, 3, 10);
        TestSupport.pickDate(live, R.id.date2, 2021, 3, 12);
        RecyclerView counts = live.findViewById(R.id.recycler_view_report_count);
        // Rows with nothing seeded (DD Received, Office work) are expected with "0", so the report
        // lists every row type, not only the non-empty ones.
        assertCounts(counts, "Enquiry", "1", "Survey Done", "1", "DD Received", "0", "Completed", "1", "Work Order", "1",
                "Farmer visit", "1", "Meetings", "1", "Office work", "0");

        // Filter Guntur / Tenali / Sri Sai Agencies: the Krishna sale and the meeting drop out.
        TestSupport.filter(live, "Guntur", "Tenali", null, "Sri Sai Agencies");
        // The filter's submit starts a reload; settle waits until its progress dialog is gone
        // before the counts are read again.
        TestSupport.settle();
        // Enquiry, Completed and Farmer visit stay at 1 because their posts used ids 1 throughout;
        // the Survey Done sale was posted with district 2.
        assertCounts(counts, "Enquiry", "1", "Survey Done", "0", "Completed", "1", "Work Order", "1", "Farmer visit", "1",
                "Meetings", "0");

        // A sales row opens the sales list, a farmer visit the other-type list, a meeting the other list.
        TestSupport.row(counts, R.id.title, "Survey Done").performClick();
        // Robolectric only records a started intent; nextStarted waits for it and launch builds
        // the activity it names.
        Activity sales = TestSupport.launch(TestSupport.nextStarted(live));
        assertEquals(Reports_recyclerview.class, sales.getClass());
        TestSupport.settle();
        // row lays the list out tall enough for every row; if no row matches it returns null and
        // the next line fails with a NullPointerException rather than an assertion.
        View sale = TestSupport.row(sales.findViewById(R.id.recycler_view), R.id.farmername, "Live Survey");
        assertEquals("7100000002", TestSupport.text(sale, R.id.mobile));
        assertEquals("Gannavaram", TestSupport.text(sale, R.id.location));

        // The count rows are reused after the earlier click; each click is followed by its own
        // nextStarted, which consumes that click's intent.
        TestSupport.row(counts, R.id.title, "Farmer visit").performClick();
        Activity visits = TestSupport.launch(TestSupport.nextStarted(live));
        assertEquals(Reports_recyclerview_Othertype.class, visits.getClass());
        TestSupport.settle();
        View visit = TestSupport.row(visits.findViewById(R.id.recycler_view), R.id.farmername, "Live Visitor");
        assertEquals("Tenali", TestSupport.text(visit, R.id.location));

        TestSupport.row(counts, R.id.title, "Meetings").performClick();
        Activity meetings = TestSupport.launch(TestSupport.nextStarted(live));
        assertEquals(Reports_recyclerview_Other.class, meetings.getClass());
        TestSupport.settle();
        // Only presence is checked for the meeting, since remarks-only work was posted with no
        // mobile or location.
        assertNotNull(TestSupport.row(meetings.findViewById(R.id.recycler_view), R.id.farmername, "Live dealer meet"));
    }

    /**
     * Stores a day's sales on the device through the pre-work pipeline, then checks the local
     * report's counts while offline and that its Enquiry tile opens a list with the one matching
     * sale.
     */
    @Test
    public void localReportCountsTheStoredSalesOfADayOfflineAndItsTilesOpenTheirLists() throws Exception {
        // 20 April 2021: one sale stays at Enquiry, one moves to Survey Done; one more the next day.
        register("Local Enquiry", "7200000001", "1", "1", "1", "2021-04-20 09:30:00");
        // Registered and moved on the same day, so the local report counts it under Survey Done
        // and not under Enquiry.
        move(register("Local Survey", "7200000002", "1", "1", "2", "2021-04-20 15:00:00"), "2021-04-20 16:00:00", "1", "2");
        // Stored with the others but stamped the next day, so a one-day range on the 20th leaves
        // it out.
        register("Local Later", "7200000003", "1", "1", "1", "2021-04-21 08:00:00");

        // The pre-work pipeline stores the user's sales on the device.
        MainActivity home = TestSupport.home(TestSupport.ANDHRA);
        // The click opens the pipeline screen, whose loading writes the user's sales into SalesDB;
        // the returned activity isn't needed.
        TestSupport.click(home, R.id.pipelineregister);
        SalesDB db = new SalesDB(home);
        // Waits for all three sales, Local Later included; the LIKE prefix matches only this
        // test's numbers, so sales from other tests don't affect the count.
        TestSupport.waitFor(() -> DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Saleslist", "Mobile like '72000000%'") == 3);

        // Going offline before the drawer opens the local report means its counts can only come
        // from the device database.
        TestSupport.offline();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.localreportnav, 0);
        Activity local = TestSupport.launch(TestSupport.nextStarted(home));
        TestSupport.pickDate(local, R.id.date1, 2021, 4, 20);
        TestSupport.pickDate(local, R.id.date2, 2021, 4, 20);
        // Enquiry 1 is Local Enquiry alone: Local Survey has moved on and Local Later falls
        // outside the day.
        assertEquals("1", TestSupport.text(local, R.id.enquirycount));
        assertEquals("1", TestSupport.text(local, R.id.surveycount));
        assertEquals("0", TestSupport.text(local, R.id.materialcount));

        // The network is restored before the tile is clicked; the counts above were all read while
        // offline.
        TestSupport.online();
        local.findViewById(R.id.enquirycount).performClick();
        Activity list = TestSupport.launch(TestSupport.nextStarted(local));
        TestSupport.settle();
        View enquiry = TestSupport.row(list.findViewById(R.id.recycler_view), R.id.farmername, "Local Enquiry");
        assertEquals("7200000001", TestSupport.text(enquiry, R.id.mobile));
        // Exactly one row, so neither the moved sale nor the next day's sale is listed as an
        // enquiry.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /**
     * Opens the stored-report details screen directly, with no intent extras and no database file
     * in place.
     */
    @Test
    public void storedReportDetailsSearchWithoutItsDatabaseListsNothing() {
        // The SD-card database is missing here, so no rows load and a typed search has nothing to filter.
        Activity details = Robolectric.buildActivity(Reportdetails_Activity.class).setup().get();
        ((EditText) details.findViewById(R.id.searchfilter)).setText("Ravi");
        // The list must still be empty after text goes into the search field.
        assertEquals(0, ((ListView) details.findViewById(R.id.report)).getCount());
    }

    /**
     * Seeds one Survey Done move and three demo visits, then checks each of the four tabs' rows
     * against counts recomputed from the store, and each period's leader with a loaded picture on
     * the today tab.
     */
    @Test
    public void myScoreShowsEachPeriodsWorkAndTopScorersWithTheirPictures() throws Exception {
        // Today a sale registered (Enquiry) and moved to Survey Done; demo visits today, a day and 40 days ago.
        String now = TestSupport.now();
        // Both posts use now, so the sale's move falls in every period.
        move(register("Score Farmer", "7300000001", "1", "1", "1", now), now, "1", "2");
        // Days 0, 1 and 40 land in different periods depending on today. If today is a Monday,
        // yesterday falls outside the week; early in January, 40 days ago falls in the previous
        // year. Expected numbers therefore come from events() rather than constants.
        for (int daysAgo : new int[]{0, 1, 40}) {
            // now.substring(10) keeps the leading space and the time, so the result has the same
            // "yyyy-MM-dd HH:mm:ss" shape as now().
            otherWork("4", "Score Demo", LocalDate.now().minusDays(daysAgo) + now.substring(10));
        }

        Activity tabs = TestSupport.click(TestSupport.home(TestSupport.ANDHRA), R.id.myscore);
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        // Tab tags, in the order the leader views are listed below.
        String[] periods = {"today", "week", "month", "year"};
        Activity today = null;
        for (String period : periods) {
            // Robolectric doesn't run a tab's activity: start it from the tab's content, as the tab host would.
            TabHost.TabSpec tab = shadowOf(host).getSpecByTag(period);
            // The label is the tag with a capital first letter: "week" gives "Week".
            assertEquals(Character.toUpperCase(period.charAt(0)) + period.substring(1), shadowOf(tab).getIndicatorLabel());
            Activity screen = TestSupport.launch(shadowOf(tab).getContentAsIntent());
            // Keeps the first screen launched, the today tab, which is the one that shows the
            // leaders.
            today = today == null ? screen : today;
            TestSupport.settle();
            RecyclerView rows = screen.findViewById(R.id.myscore_recycler_view);
            // Each entry is the store's event key, the row title and the points per event that the
            // row's matrix column shows.
            for (String[] work : new String[][]{{"sale:12", "Survey Done", "2"}, {"work:4", "Demo visit", "1"}}) {
                int n = events(AP, work[0], period);
                View row = TestSupport.row(rows, R.id.title, work[1]);
                assertEquals(work[2], TestSupport.text(row, R.id.matrix));
                assertEquals(String.valueOf(n), TestSupport.text(row, R.id.nos));
                // Score is count times points: one Survey Done move at 2 points shows "2", and
                // three demo visits at 1 point show "3".
                assertEquals(String.valueOf(n * Integer.parseInt(work[2])), TestSupport.text(row, R.id.score));
            }
        }

        // Each period's top scorer, with the picture from the server, on the today tab.
        int[][] leaders = {{R.id.today_name, R.id.today_score, R.id.dayimage}, {R.id.week_name, R.id.week_score, R.id.weekimage},
                {R.id.month_name, R.id.month_score, R.id.monthimage}, {R.id.year_name, R.id.year_score, R.id.yearimage}};
        // leaders[i] holds the name, score and picture views for periods[i].
        for (int i = 0; i < periods.length; i++) {
            String[] top = leader(periods[i]);
            assertEquals(top[0], TestSupport.text(today, leaders[i][0]));
            // The score view prefixes "Score : " to the leader's points.
            assertEquals("Score : " + top[1], TestSupport.text(today, leaders[i][1]));
            ImageView picture = today.findViewById(leaders[i][2]);
            // The picture arrives from the server after the text, so the test waits for a drawable
            // instead of checking it at once.
            TestSupport.waitFor(() -> picture.getDrawable() != null);
        }
    }

    /**
     * Uploads a farmer picture and a described work picture through the two routes, checks that
     * the server stored and serves them, then checks they lead the reopened grids and open in the
     * zoom screen.
     */
    @Test
    public void mySpaceUploadsComeBackInTheGridsServedFromTheServerAndOpenFull() throws Exception {
        // Puts field.png in the pictures folder where the album picker looks; the returned bytes
        // are compared with what the server later serves.
        byte[] photo = picture("field.png");
        MainActivity home = TestSupport.home(TestSupport.ANDHRA);
        Activity space = TestSupport.click(home, R.id.myspace);
        TestSupport.settle();

        // The farmer-photos button: pick in the album, sent at once as a farmer picture.
        pickInAlbum(TestSupport.click(space, R.id.farmer));
        // Must follow the upload directly, because uploaded reads the newest stored picture; type
        // "2" with an empty description is the farmer picture.
        String farmerPath = uploaded("2", "");

        // The upload screen: a work picture with a description.
        Activity upload = TestSupport.click(space, R.id.upload);
        pickInAlbum(TestSupport.click(upload, R.id.choosephotos));
        // Picking updates the chosen-count text before anything is sent.
        assertEquals("1 photo(s) chosen", TestSupport.text(upload, R.id.chosen));
        ((RadioButton) upload.findViewById(R.id.workpicture)).setChecked(true);
        ((EditText) upload.findViewById(R.id.description)).setText("Drip line check");
        upload.findViewById(R.id.uploadphotos).performClick();
        // Type "1" with the typed description is the work picture.
        String workPath = uploaded("1", "Drip line check");
        // The bytes fetched from the stored path must equal the file as written to disk.
        assertArrayEquals(photo, get(workPath));

        // Back in My Space: the newest pictures lead the grids; the top grid names the uploader.
        Activity again = TestSupport.click(home, R.id.myspace);
        TestSupport.settle();
        RecyclerView farmerGrid = again.findViewById(R.id.recycler_view_myfarmer);
        RecyclerView workGrid = again.findViewById(R.id.recycler_view_mywork);
        RecyclerView topGrid = again.findViewById(R.id.recycler_view);
        assertEquals("Ravi Kumar", TestSupport.text(topGrid.findViewHolderForAdapterPosition(0).itemView, R.id.name_myspace));
        View work = workGrid.findViewHolderForAdapterPosition(0).itemView;
        ImageView image = work.findViewById(R.id.image_myspace);
        // Grid images load asynchronously, so the click waits until the first cell has a drawable.
        TestSupport.waitFor(() -> image.getDrawable() != null);
        work.performClick();
        // The zoom screen gets the picture's path and description as the s_img and s_desc extras.
        Intent zoom = TestSupport.nextStarted(again);
        assertEquals(workPath, zoom.getStringExtra("s_img"));
        assertEquals("Drip line check", zoom.getStringExtra("s_desc"));
        farmerGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The farmer grid's first cell must be the farmer picture uploaded above, since the newest
        // picture comes first.
        assertEquals(farmerPath, TestSupport.nextStarted(again).getStringExtra("s_img"));

        // Starts the zoom screen from the work cell's intent, which has not been consumed by the
        // farmer cell's click.
        Activity full = TestSupport.launch(zoom);
        assertEquals("Drip line check", TestSupport.text(full, R.id.zoomdesc));
        ImageView big = full.findViewById(R.id.zoomimage);
        TestSupport.waitFor(() -> big.getDrawable() != null);
    }

    /**
     * Seeds twelve office-work entries on one day and checks that their list shows a first page of
     * 10, then loads the rest on scrolling.
     */
    @Test
    public void aReportListLoadsItsNextPageWhenScrolledToTheEnd() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Minutes run from 11 for i = 1 to 22 for i = 12, giving each entry a distinct time;
            // 10 + i is always two digits here.
            otherWork("6", "Office day " + i, "2021-05-05 09:" + (10 + i) + ":00");
        }
        Activity live = TestSupport.click(TestSupport.home(TestSupport.ANDHRA), R.id.reports);
        TestSupport.settle();
        TestSupport.pickDate(live, R.id.date1, 2021, 5, 5);
        TestSupport.pickDate(live, R.id.date2, 2021, 5, 5);
        RecyclerView counts = live.findViewById(R.id.recycler_view_report_count);
        assertEquals("12", TestSupport.reportCount(counts, "Office work"));
        TestSupport.row(counts, R.id.title, "Office work").performClick();
        Activity list = TestSupport.launch(TestSupport.nextStarted(live));
        TestSupport.settle();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Only the first page is loaded before any scrolling.
        assertEquals(10, rows.getAdapter().getItemCount());
        // scrollUntil lays the list out one screen tall and scrolls to its end, repeating until it
        // holds 12 rows or the 15-second wait runs out.
        TestSupport.scrollUntil(rows, 12);
        assertNotNull(TestSupport.row(rows, R.id.farmername, "Office day 12"));
    }

    /**
     * Offline, checks that the report, today-tab and both upload paths show their messages and
     * leave lists empty, and that no picture reaches the server.
     */
    @Test
    public void offlineTheOnlineScreensSayThereIsNoInternetAndSendNothing() throws Exception {
        // Gives the album something to pick; its bytes aren't needed.
        picture("offline.png");
        MainActivity home = TestSupport.home(TestSupport.ANDHRA);
        TestSupport.offline();
        // Picture count before the offline attempts, compared at the end.
        int pictures = TestSupport.server().store().pictures.size();

        Activity live = TestSupport.click(home, R.id.reports);
        assertEquals("No Internet Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) live.findViewById(R.id.recycler_view_report_count)).getAdapter().getItemCount());

        Activity tabs = TestSupport.click(home, R.id.myscore);
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        Activity today = TestSupport.launch(shadowOf(shadowOf(host).getSpecByTag("today")).getContentAsIntent());
        // The expected toast keeps its leading space, since the comparison is exact.
        assertEquals(" No Internet Connection Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) today.findViewById(R.id.myscore_recycler_view)).getAdapter().getItemCount());

        Activity space = TestSupport.click(home, R.id.myspace);
        pickInAlbum(TestSupport.click(space, R.id.worker));
        assertEquals("TRY AGAIN NO INTERNET", ShadowToast.getTextOfLatestToast());
        Activity upload = TestSupport.click(space, R.id.upload);
        upload.findViewById(R.id.uploadphotos).performClick();
        // With nothing chosen, this message comes before any network check.
        assertEquals("Choose photos first", ShadowToast.getTextOfLatestToast());
        pickInAlbum(TestSupport.click(upload, R.id.choosephotos));
        upload.findViewById(R.id.uploadphotos).performClick();
        assertEquals("TRY AGAIN NO INTERNET", ShadowToast.getTextOfLatestToast());
        // The store's picture count is unchanged after both offline uploads.
        assertEquals(pictures, TestSupport.server().store().pictures.size());
    }

    // ---- helpers

    /** A small PNG in the device's pictures folder, where the album picker looks; returns its bytes. */
    private static byte[] picture(String name) throws Exception {
        // Robolectric's external storage may not have this folder yet; mkdirs creates it and
        // returns false if it already exists, which is ignored.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A solid 8×8 image is enough for the picker and the byte comparison; PNG is lossless, so
        // the quality argument has no effect.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reads the file back rather than compressing to memory, so the bytes match what the
        // picker will send.
        return Files.readAllBytes(file.toPath());
    }

    /** Ticks the first picture in the album picker and taps Done. */
    private static void pickInAlbum(Activity album) throws Exception {
        // Finds the album screen's views by position under the content view: child 1 is the
        // picture list and child 0 the Done button. A change to that layout's order breaks this.
        ViewGroup root = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        ListView pictures = (ListView) root.getChildAt(1);
        // Ticks position 0, whichever picture the album lists first.
        shadowOf(pictures).performItemClick(0);
        root.getChildAt(0).performClick();
    }

    /**
     * Waits for the upload's answer dialog and returns the path of the newest picture of this type,
     * which the server must have stored with this description.
     */
    private static String uploaded(String type, String description) throws Exception {
        // Waits for the AlertDialog that answers the upload; a progress dialog may have opened
        // after it.
        Dialog answer = TestSupport.alert();
        assertEquals("1 picture(s) uploaded successfully", TestSupport.text(answer, android.R.id.message));
        // alert() returns the latest AlertDialog that is showing; leaving this one open would let
        // the next uploaded call return it at once instead of waiting for its own answer.
        answer.dismiss();
        Store store = TestSupport.server().store();
        // Reads under the store's lock, as every store read in these tests does.
        synchronized (store) {
            // The last entry is the newest; an empty list throws IndexOutOfBoundsException.
            Store.Picture last = store.pictures.get(store.pictures.size() - 1);
            assertEquals(AP, last.owner);
            assertEquals(type, last.imageType);
            assertEquals(description, last.description);
            return last.imagePath;
        }
    }

    /** The bytes the server serves at a path under the base URL. */
    private static byte[] get(String path) throws Exception {
        // The stored path is relative to the app's base_url setting, as the grids and zoom screen
        // use it.
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path);
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns -1 at end of stream; a 4096-byte buffer never reads 0
            // bytes.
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
                // Counts an event only when owner, key and period all match.
                n += e.owner.equals(apiCode) && e.key.equals(key) && inPeriod(e.date, period) ? 1 : 0;
            }
        }
        return n;
    }

    /** The name and points of the user with the most points in the period, from the server's store. */
    private static String[] leader(String period) throws Exception {
        // Starts at 0 points, so a user replaces the leader only with a strictly higher total.
        // Ties keep the user met first in the map's order, and with no points at all the result is
        // an empty name and "0".
        String[] best = {"", "0"};
        Store store = TestSupport.server().store();
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                int points = 0;
                for (Store.Event e : store.events) {
                    // Sums every event this user owns in the period, of any key.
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
        // substring(0, 10) keeps the "yyyy-MM-dd" part of a "yyyy-MM-dd HH:mm:ss" stamp.
        LocalDate d = LocalDate.parse(date.substring(0, 10)), now = LocalDate.now();
        // Future days are outside every period. "week" runs from this week's Monday to today,
        // "month" compares the first days of the months, and any other period string falls through
        // to the same-year test.
        return !d.isAfter(now) && (period.equals("today") ? d.equals(now)
                : period.equals("week") ? !d.isBefore(now.with(DayOfWeek.MONDAY))
                : period.equals("month") ? d.withDayOfMonth(1).equals(now.withDayOfMonth(1)) : d.getYear() == now.getYear());
    }

    /** Registers a farmer at Enquiry as Farmer_Registration sends it; returns the sale's id. */
    private static String register(String name, String mobile, String district, String mandal, String village, String date)
            throws Exception {
        // Posts stage "1", the Enquiry stage, with fixed crop, dealer, area and father's name.
        TestSupport.post("farmer_registration", "api_code", AP, "device_type", "2", "name", name, "father_name", "Rao",
                "mobile", mobile, "state", "1", "district", district, "mandal", mandal, "village", village, "dealer", "1",
                "crop", "1", "stage", "1", "area", "2.00", "aadhar_hp", "", "entry_date", date, "fsa_type", "0");
        // Returns the first stored sale with this mobile, so each mobile must be new to the run;
        // if none is stored, this throws a NullPointerException.
        return TestSupport.sale(mobile).id;
    }

    /** Moves a type-1 sale through the given stages as the stage lists send it. */
    private static void move(String salesId, String date, String... stages) throws Exception {
        // n stages give n - 1 posts, and one stage gives none.
        for (int i = 1; i < stages.length; i++) {
            TestSupport.post("sales_stage_update", "api_code", AP, "device_type", "2", "stage_from", stages[i - 1],
                    "stage_to", stages[i], "sales_id", salesId, "type", "1", "entry_date", date);
        }
    }

    /**
     * Logs other work as Otherworkregistration sends it: for others, meetings and office work the
     * remarks only, for other activities a farmer's form (name, SAP code, mobile, Guntur / Tenali /
     * Kolakaluru / Sri Sai Agencies).
     */
    private static void otherWork(String activityType, String nameOrRemarks, String date) throws Exception {
        // Types 1, 5 and 6 send remarks only, with the literal string "null" for the farmer and
        // location fields.
        if (Arrays.asList("1", "5", "6").contains(activityType)) {
            TestSupport.post("add_other_work", "api_code", AP, "device_type", "2", "farmer_name", "null", "sap_code", "null",
                    "mobile", "null", "state", "null", "district", "null", "mandal", "null", "village", "null", "dealer", "null",
                    "activity_type", activityType, "other", nameOrRemarks, "asts_stage", "", "entry_date", date, "fsa_type", "0");
        } else {
            // Any other type sends a farmer's form with a fixed SAP code and mobile, and without
            // the "other" and fsa_type fields.
            TestSupport.post("add_other_work", "api_code", AP, "device_type", "2", "farmer_name", nameOrRemarks, "sap_code", "SAP77",
                    "mobile", "7100000004", "state", "1", "district", "1", "mandal", "1", "village", "1", "dealer", "1",
                    "activity_type", activityType, "asts_stage", "", "entry_date", date);
        }
    }

    /** Checks the count rows: pairs of title and count. */
    private static void assertCounts(RecyclerView counts, String... expected) throws Exception {
        // expected must hold title and count pairs; an odd length throws
        // ArrayIndexOutOfBoundsException on the last title.
        for (int i = 0; i < expected.length; i += 2) {
            // The title is the assertion message, so a failure names the row.
            assertEquals(expected[i], expected[i + 1], TestSupport.reportCount(counts, expected[i]));
        }
    }
}
