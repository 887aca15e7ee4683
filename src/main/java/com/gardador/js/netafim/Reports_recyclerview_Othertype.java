/*
 * Shows a paged, searchable list of sales reports for the type, stage and date range passed in the
 * launching intent. onCreate reads the intent extras, wires the RecyclerView and asks for page 1.
 * get_reports_data POSTs to the server's get_report endpoint and appends each returned row to
 * contactList. A scroll listener requests the next page when the last row comes into view, gated
 * by the loading flag and counted by pagecount. A filter dialog fills district, mandal and dealer
 * spinners from the local SalesDB and restarts paging from page 1 with the chosen ids.
 */
package com.gardador.js.netafim;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;
import com.gardador.js.netafim.adapterclass.ReportAdapter;
import com.gardador.js.netafim.adapterclass.ReportModel;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reports_recyclerview_Othertype extends AppCompatActivity implements ReportAdapter.ContactsAdapterListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Rows shown by the adapter; server pages are appended here in order, and a filter submit
     * clears it before page 1 is fetched again.
     */
    private List<ReportModel> contactList;
    private RecyclerView recyclerView;
    private ReportAdapter mAdapter;
    private SearchView searchView;
    /**
     * dateFormatter reads the intent dates as dd-MM-yyyy; formatter writes them back as yyyy-MM-dd
     * for the server and the local database.
     */
    private SimpleDateFormat dateFormatter, formatter;
    SessionManagement sessions;
    /**
     * Filled once from the intent extras in onCreate; salestype and stagetype are sent with every
     * page request, and from and to give the date range.
     */
    String salestype, from, to, stagetype, title;
    ProgressDialog mDialog;
    String fmandal, fdeal, fvillage;
    SalesDB salesDB = new SalesDB(this);
    ArrayAdapter<String> adapterdeal, adapterman, adaptervillage, adapterDistrict;
    /**
     * Ids picked in the filter dialog; an empty string means that filter is left out of the
     * request.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";
    String sdistrict = "";
    List<String> village = new ArrayList<>();
    /**
     * District id sent with every request; it stays "0" until a district is picked in the filter
     * dialog.
     */
    String disId = "0";
    List<String> mandal = new ArrayList<>();
    List<String> dealer = new ArrayList<>();
    List<String> districtList = new ArrayList<>();
    List<String> salesList = new ArrayList<>();
    /**
     * Gate for the scroll loader. It is cleared when a page is requested and set again by a
     * successful response whose next_page_url is not null, or when the request fails or is
     * refused, so the same page is asked for again on the next scroll. The last page leaves it
     * false, so scrolling asks for nothing more.
     */
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Number of the next page to request. It is raised only after a response with success 1, so a
     * failed page is asked for again.
     */
    int pagecount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reports_recyclerview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Intent in = getIntent();
        Bundle b = in.getExtras();
        salestype = b.getString("salestype");
        from = b.getString("from");
        to = b.getString("to");
        stagetype = b.getString("stage");
        title = b.getString("title");
        getSupportActionBar().setTitle("Reports");
        // The subtitle shows the caller's title extra, so the launching intent must supply "title"
        // as well as the date and filter extras.
        getSupportActionBar().setSubtitle(title.toString());
        sessions = new SessionManagement(getApplicationContext());

        recyclerView = findViewById(R.id.recycler_view);

        contactList = new ArrayList<>();
        // The adapter gets this activity twice: once as its Context and once as the listener that
        // receives onContactSelected.
        mAdapter = new ReportAdapter(this, contactList, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
        // The first page is requested before the scroll listener is attached; later pages come
        // only from scrolling.
        get_reports_data(pagecount);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can trigger a load; upward scrolls and
                // layout passes with dy of 0 are ignored.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Fires once the last row is visible. For example, with 5 rows on screen,
                        // the first at position 15 and 20 rows in all, 5 + 15 = 20 reaches the
                        // total and the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so further scroll events cannot queue the
                            // same page twice while it is in flight.
                            loading = false;
                            Log.v("...", "Last Item" + pagecount);
                            get_reports_data(pagecount);
                        }
                    }
                }
            }
        });


    }

    /**
     * Local alternative to the server fetch. It converts the same date range, reads the matching
     * rows from SalesDB, and replaces both the list and the adapter instead of appending.
     */
    private void fetchfromdb() {
        String datefrom = null, dateto = null;
        String dateto1 = to.toString();
        String datefrom1 = from.toString();
        Log.v("Dates beforeparse", datefrom1.concat(" ==").concat(dateto1));

        try {
            // Both intent dates must be in dd-MM-yyyy form; if parsing fails the exception is only
            // logged and the converted dates stay null.
            Date date1 = dateFormatter.parse(datefrom1);
            Date date2 = dateFormatter.parse(dateto1);
            datefrom = formatter.format(date1);
            dateto = formatter.format(date2);
            Log.v("Dates Afterparse", datefrom.concat(" ==").concat(dateto));
        } catch (ParseException e) {
            Log.v("Reports", e.toString());
        }

        // The database query gets the converted yyyy-MM-dd dates along with stage and sales type.
        contactList = salesDB.getReportrecycler(stagetype, salestype, datefrom, dateto);
        mAdapter = new ReportAdapter(this, contactList, this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }


    /**
     * Requests one page of reports for the current date range and filters. On success the rows are
     * appended to contactList and pagecount advances. The loading flag is set again only when more
     * pages remain, or when the server reports failure or the request fails.
     */
    private void get_reports_data(int page) {

        Log.v("Page count ", sessions.getBaseUrl() + "/api/get_report" + "?page=" +   page);
        String datefrom = null, dateto = null;
        String datefrom1 = from.toString();
        String dateto1 = to.toString();
        Log.v("Dates beforeparse", datefrom1.concat(" ==").concat(dateto1));

        // The day-month-year text from the intent is reformatted to year-month-day, the form put
        // into the from_date and to_date parameters.
        try {
            Date date1 = dateFormatter.parse(datefrom1);
            Date date2 = dateFormatter.parse(dateto1);
            datefrom = formatter.format(date1);
            dateto = formatter.format(date2);
            Log.v("Dates Afterparse", datefrom.concat(" ==").concat(dateto));
        } catch (ParseException e) {
            Log.v("Reports", e.toString());
        }

        // Stored in final locals because getParams runs later, when Volley builds the request
        // body.
        final String datefromparam = datefrom.toString();
        final String datetoparam = dateto.toString();
        // The filter ids are copied at call time, so a filter changed while this request is
        // pending does not alter it.
        String mandalparam = ffmandal;
        String villageparam = ffvillage;
        String dealerparam = ffdealer;
        if(Utils.isInternetAvailable(this)) {

            HashMap<String, String> user = sessions.getUserDetails();
            String name = user.get("name");
            final String apicode = user.get("apicode");
            // A new dialog is made per request and dismissed by every response and error path that
            // follows; it is cancelable, so the user can close it early.
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(true);
            mDialog.show();
            final String finalDealerparam = dealerparam;
            final String finalVillageparam = villageparam;
            // The page number travels in the query string, while all filters go in the POST body
            // built by getParams.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "/api/get_report" + "?page=" + page,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers this callback on the main thread, so touching the
                            // adapter and views here needs no hand-off.
                            if(response != null){
                                Log.v("Response Get_Reports", response.toString());
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int success = jsonObject.getInt("success");
                                    // Only success equal to 1 counts as a page; any other value
                                    // leaves pagecount unchanged and re-arms loading at the else
                                    // branch.
                                    if (success == 1) {
                                        pagecount++;

                                        Log.v("contactlist", String.valueOf(contactList.size()));
                                        JSONObject reports = jsonObject.getJSONObject("data");
                                        // org.json returns the text "null" for a JSON null, so
                                        // comparing against that string detects the last page;
                                        // there loading stays false and scrolling stops
                                        // requesting.
                                        String next_page_url = reports.getString("next_page_url");
                                        if (!next_page_url.toString().equals("null")) {
                                            loading = true;
                                        }
                                        // Pages are nested as data.data: the outer data object
                                        // holds the paging fields and the inner array holds the
                                        // rows.
                                        JSONArray report = reports.getJSONArray("data");
                                        Log.v("Get_Reports", report.toString());
                                        for (int i = 0; i < report.length(); i++) {
                                            JSONObject reportobj = report.getJSONObject(i);
                                            String s_name = reportobj.getString("farmer_name");
                                            String s_mandal = reportobj.getString("mandal");
                                            String s_mobile = reportobj.getString("mobile");
                                            String s_village = reportobj.getString("village");
                                            String s_dealer = reportobj.getString("dealer");
                                            String s_salesid = reportobj.getString("id");
                                            // Stage id and type id are fixed at "1" for every row
                                            // here; only the stage name comes from the response.
                                            String s_stageid = "1";
                                            String s_stagename = reportobj.getString("stage_name");
                                            String s_typeid = "1";

                                            ReportModel tp = new ReportModel(s_name, s_mandal, s_mobile, s_village, s_dealer, s_stagename, s_salesid, s_stageid, s_typeid);
                                            contactList.add(tp);
                                        }
                                    } else {
                                        loading = true;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(Reports_recyclerview_Othertype.this, "" + e, Toast.LENGTH_LONG).show();
                                } finally {
                                    // Runs after both successful and failed JSON parsing, so the
                                    // dialog always closes and the list always redraws.
                                    mDialog.dismiss();
                                    mAdapter.notifyDataSetChanged();
                                    // The new rows reach the adapter unfiltered, so an active
                                    // search query is applied again to keep the visible list
                                    // matching it. searchView is null until the options menu has
                                    // been created.
                                    if (searchView != null && searchView.getQuery().length() > 0) {
                                        mAdapter.getFilter().filter(searchView.getQuery());
                                    }
                                }
                            }else {
                                // With a null body no rows are added and pagecount is unchanged.
                                Toast.makeText(Reports_recyclerview_Othertype.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.v("Error", error.toString());
                            Toast.makeText(Reports_recyclerview_Othertype.this, "" + error, Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                            // Re-arms the scroll loader so the next scroll retries the same page
                            // number.
                            loading = true;
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Mandal, village and dealer are sent only when non-empty, so choosing the
                    // "Select …" entry removes that filter entirely. District is always sent, as
                    // disId.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_code", apicode);
                    params.put("from_date", datefromparam);
                    params.put("to_date", datetoparam);
                    params.put("type", salestype);
                    params.put("stage", stagetype);
                    params.put("work_flow_id", sessions.getFlowId() + "");
                    params.put("fsa_display", "0");
                    params.put("district", disId);
                    if (!mandalparam.isEmpty()) {
                        params.put("mandal", mandalparam);
                    }
                    if (!finalVillageparam.isEmpty()) {
                        params.put("village", finalVillageparam);
                    }
                    if (!finalDealerparam.isEmpty()) {
                        params.put("dealer", finalDealerparam);
                    }
                    // Asks the server for 10 rows per page, which together with pagecount sets the
                    // offset.
                    params.put("paginate", "10");
                    // the api code is kept out of the log
                    Map<String, String> loggedParams = new HashMap<String, String>(params);
                    loggedParams.remove("api_code");
                    Log.v("\n\n Reports_Params", loggedParams.toString());
                    return params;
                }

            };


            MySingleton.getmInstance(this).addToRequest(stringRequest);

        }else{
            // No request is sent and no dialog is shown when the device is offline.
            Utils.ShowToast(this, "No Internet Try Again");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // searchView is assigned only here, which is why other code checks it for null before use.
        searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search field span the whole toolbar instead of the default narrow
        // width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false leaves the SearchView's default submit handling in place after
                // the list is filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // Search clicks are consumed here; the SearchView action view handles expanding
            // itself.
            return true;
        }if(id == android.R.id.home)
            onBackPressed();

        // The home arrow calls onBackPressed above and then still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
// close search view on back button pressed
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        finish();
        super.onBackPressed();

    }

    @Override
    public void onContactSelected(ReportModel contact) {
        // Selecting a row only shows a toast with its name and phone; no navigation happens.
        Toast.makeText(getApplicationContext(), "Report selected: " + contact.getName() + ", " + contact.getPhone(), Toast.LENGTH_LONG).show();
    }
    /**
     * Builds and shows the filter dialog. Its spinners are chained: picking a district reloads
     * mandals for that district, and picking a mandal reloads dealers for the same district.
     * Submit maps the chosen names to ids and restarts paging from page 1.
     */
    private void get_filter() {
        android.support.v7.app.AlertDialog.Builder alert = new  android.support.v7.app.AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.filter_dialog_msales, null);

        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");

        final  android.support.v7.app.AlertDialog alertDialog = alert.create();
        Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);
        Button btn_submit = (Button) dialogView.findViewById(R.id.filtersubmit);

        // The village spinner is hidden, so no village can be picked from this dialog.
        spin_village.setVisibility(View.GONE);

        salesList = salesDB.getStates();
        // Districts are loaded only for the first state SalesDB returns; no state spinner is
        // offered.
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);
        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        dealer = salesDB.getDealer();

        // Creating adapter for spinner
        adapterman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaptervillage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdeal = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterDistrict = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spin_mandal.setAdapter(adapterman);
        spin_village.setAdapter(adaptervillage);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);

        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored by name and mapped to disId right away, so the next request filters by
                // this district.
                sdistrict = (String) parent.getItemAtPosition(position);
                // The old adapter is emptied before being replaced by one built from the mandals
                // of the new district.
                adapterman.clear();
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<String>(Reports_recyclerview_Othertype.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
                // Moving all dependent spinners back to position 0 avoids a mandal or dealer that
                // belongs to the previous district staying selected.
                spin_mandal.setSelection(0);
                spin_village.setSelection(0);
                spin_dealer.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spin_mandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the mandal name; it is turned into an id only when Submit is pressed.
                fmandal = (String) parent.getItemAtPosition(position);
                adapterdeal.clear();

                // Dealers are looked up by disId, the current district, not by the chosen mandal.
                dealer = salesDB.getDealerByDistrict(disId);

                adapterdeal = new ArrayAdapter<String>(Reports_recyclerview_Othertype.this, android.R.layout.simple_spinner_item, dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_dealer.setAdapter(adapterdeal);
                spin_dealer.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spin_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // On selecting a spinner item
                fvillage = (String) parent.getItemAtPosition(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg) {

            }
        });


        spin_dealer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // On selecting a spinner item
                fdeal = (String) parent.getItemAtPosition(pos);


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg) {

            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Select Mandal" is the placeholder entry; it maps to an empty id so getParams
                // leaves mandal out. Any other name is looked up in SalesDB. fmandal and fdeal are
                // set only after their spinner fires a selection.
                if (fmandal.equals("Select Mandal")) {
                    ffmandal = "";
                } else {
                    ffmandal = salesDB.getmandalid(fmandal);
                }
                if (fdeal.equals("Select Dealer")) {
                    ffdealer = "";
                } else {
                    ffdealer = salesDB.getdealerid(fdeal);
                }
                // ffDistrict is worked out here, but the request sends disId as the district.
                if (sdistrict.equals("Select District")) {
                    ffDistrict = "";
                } else {
                    ffDistrict = salesDB.getdistrictid(sdistrict);
                }

                // Paging restarts: page 1 is requested and the old rows are removed, so the
                // filtered results are not mixed with earlier pages.
                pagecount = 1;
                contactList.clear();
                get_reports_data(pagecount);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


}
