/*
 * Shows a paginated, searchable list of sales reports fetched from the server for the date range,
 * sales type and stage passed in the launching intent. onCreate requests page 1, and a scroll
 * listener asks for the page held in pagecount whenever the end of the list is reached and loading
 * allows it. Each successful response appends rows to contactList, the list the adapter holds, and
 * advances pagecount. The filter dialog turns spinner choices into database ids, bumps
 * requestGeneration so in-flight responses are dropped, clears the list and restarts at page 1.
 * The search box only filters rows already loaded.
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

public class Reports_recyclerview extends AppCompatActivity implements ReportAdapter.ContactsAdapterListener{

    private static final String TAG = MainActivity.class.getSimpleName();
    private List<ReportModel> contactList;
    private RecyclerView recyclerView;
    private ReportAdapter mAdapter;
    private SearchView searchView;
    /**
     * dateFormatter parses the intent's dd-MM-yyyy dates and formatter writes them back as
     * yyyy-MM-dd for the request and the local query.
     */
    private SimpleDateFormat dateFormatter, formatter;
    String salestype, stagetype, title, from, to, fmandal, fdeal, fvillage;
    ProgressDialog mDialog;
    SalesDB salesDB = new SalesDB(this);
    /**
     * The ff fields hold database ids of the submitted filter choices; an empty value means no
     * filter, and the matching request parameter is left out. sdistrict holds the district name
     * last picked in the dialog.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "", sdistrict = "";
    SessionManagement sessions;
    List<String> village = new ArrayList<>(), mandal = new ArrayList<>(), dealer = new ArrayList<>(), districtList = new ArrayList<>(), salesList = new ArrayList<>();
    ArrayAdapter<String> adapterman, adaptervillage, adapterdeal, adapterDistrict;
    /**
     * Follows the district spinner as it changes, even if the dialog is later closed without
     * submitting.
     */
    String disId = "0";
    /**
     * Copied from disId only on submit, and this is the value every request sends as its district,
     * including later scroll pages.
     */
    String submittedDisId = "0";
    /**
     * Incremented on each filter submit. Each request captures the value when it is built, and its
     * response is applied only if the value is still the same.
     */
    private int requestGeneration = 0;
    /**
     * True while another page may be requested. It is cleared when a scroll-triggered request
     * starts and set again when a response reports a next page, or when the request fails or is
     * refused, so the same page is asked for again on the next scroll. A last page, an unreadable
     * or null response, or an offline attempt stops further paging until the filter is resubmitted.
     */
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Next page to ask for. It starts at 1, rises by one on each response with success 1, and
     * returns to 1 on filter submit.
     */
    int pagecount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reports_recyclerview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Intent in = getIntent();
        Bundle b = in.getExtras();
        // The extras must be present, and from and to must be non-null, since they are
        // dereferenced with toString(). Report_Count_Activity sends no title: no subtitle then.
        salestype = b.getString("salestype");
        from      = b.getString("from");
        to        = b.getString("to");
        stagetype = b.getString("stage");
        title     = b.getString("title");

        getSupportActionBar().setTitle("Reports");
        getSupportActionBar().setSubtitle(title);
        sessions = new SessionManagement(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        contactList = new ArrayList<>();
        mAdapter = new ReportAdapter(this, contactList, this);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
        // The first page is requested before the scroll listener is attached, with loading already
        // true.
        get_reports_data(pagecount);

        // Load the next page once the end of the list is reached while scrolling down
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can trigger a load.
                if(dy > 0)
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Positions are zero-based: with the first visible row at 6 and 4 rows on
                        // screen, 4 + 6 = 10 meets a total of 10, so the request fires once the
                        // last row shows.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so further scroll events do not send the
                            // same page again while it is pending.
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
     * Builds the list from the local SalesDB instead of the server, using the same stage, type and
     * converted dates. It replaces both contactList and the adapter, so later appends go to the
     * new list. If a date fails to parse, the query gets null for both dates.
     */
    private void fetchfromdb() {
        String datefrom = null, dateto = null;
        String dateto1 = to.toString();
        String datefrom1 = from.toString();

        Log.v("Dates beforeparse", datefrom1.concat(" ==").concat(dateto1));
        try {
            Date date1 = dateFormatter.parse(datefrom1);
            Date date2 = dateFormatter.parse(dateto1);
            datefrom = formatter.format(date1);
            dateto = formatter.format(date2);

            Log.v("Dates Afterparse", datefrom.concat(" ==").concat(dateto));

        } catch (ParseException e) {
            Log.v("Reports", e.toString());
        }
        contactList = salesDB.getReportrecycler(stagetype, salestype, datefrom, dateto);
        mAdapter = new ReportAdapter(this, contactList, this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Posts a request for one page. Rows are appended when the response arrives rather than
     * replacing the list, so a caller that wants a fresh list must reset pagecount and clear
     * contactList first, as the filter submit does. The method returns before any rows arrive.
     */
    private void get_reports_data(final int page)
    {

        Log.v("Page count ", sessions.getBaseUrl()+"/api/get_report?page="+page);
        String datefrom = null, dateto = null;
        String datefrom1 = from.toString();
        String dateto1 = to.toString();

        Log.v("Dates beforeparse", datefrom1.concat(" ==").concat(dateto1));
        try {
            Date date1 = dateFormatter.parse(datefrom1);
            Date date2 = dateFormatter.parse(dateto1);
            datefrom = formatter.format(date1);
            dateto = formatter.format(date2);

            Log.v("Dates Afterparse", datefrom.concat(" ==").concat(dateto));

        } catch (ParseException e) {
            Log.v("Reports", e.toString());
        }

        final String datefromparam = datefrom.toString();
        final String datetoparam   = dateto.toString();
        // The filter ids are captured now because getParams runs later, when Volley sends the
        // request. salestype, stagetype and submittedDisId are not captured and are read at send time.
        final String mandalparam = ffmandal;
        final String villageparam = ffvillage;
        final String dealerparam = ffdealer;
        // Snapshot of the generation, checked when the response comes back.
        final int generation = requestGeneration;

        // Offline, only a toast is shown; no dialog opens and no request is queued.
        if(Utils.isInternetAvailable(this)){
            HashMap<String, String> user = sessions.getUserDetails();
            String name = user.get("name");
            String apicodes = user.get("apicode");
            final String apicode = apicodes;
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("Please wait...");
            // The dialog can be dismissed by the user while the request keeps running; its
            // response is still applied.
            mDialog.setCancelable(true);
            mDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    sessions.getBaseUrl()+"/api/get_report?page="+page,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A response to a request made before the last filter submit is ignored.
                            if (generation != requestGeneration) {
                                return;
                            }
                            if(response!=null){
                                Log.v("Response Get_Reports", response.toString());
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int success = jsonObject.getInt("success");
                                    // A success value other than 1 adds no rows and leaves
                                    // pagecount as it was, so the next scroll asks for the same
                                    // page again.
                                    if (success == 1){
                                        // Advanced as soon as success is 1. For example, after
                                        // page 1 succeeds the next scroll requests page 2.
                                        pagecount++;
                                        Log.v("contactlist", String.valueOf(contactList.size()));

                                        JSONObject reports_response = jsonObject.getJSONObject("data");
                                        String next_page_url = reports_response.getString("next_page_url");

                                        // org.json returns the text "null" for a JSON null, so
                                        // this string comparison detects the last page. On the
                                        // last page loading stays false.
                                        if(!next_page_url.toString().equals("null")){
                                            loading = true;
                                        }

                                        JSONArray report = reports_response.getJSONArray("data");
                                        Log.v("Get_Reports", report.toString());
                                        // Each element becomes one ReportModel. A missing key
                                        // throws JSONException, which is caught below; rows added
                                        // before it stay in the list.
                                        for (int i=0; i<report.length(); i++){
                                            JSONObject reportobj = report.getJSONObject(i);
                                            String s_name         = reportobj.getString("name");
                                            String s_mandal       = reportobj.getString("mandal");
                                            String s_mobile       = reportobj.getString("mobile");
                                            String s_village      = reportobj.getString("village");
                                            String s_dealer       = reportobj.getString("dealer");
                                            String s_salesid      = reportobj.getString("id");
                                            String s_stageid       = reportobj.getString("stage");
                                            String s_stagename    = reportobj.getString("stage_name");
                                            String s_typeid        = reportobj.getString("type");

                                            ReportModel tp = new ReportModel(s_name, s_mandal, s_mobile, s_village, s_dealer,
                                                    s_stagename, s_salesid, s_stageid, s_typeid);
                                            contactList.add(tp);
                                        }
                                    } else {
                                        loading = true;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(Reports_recyclerview.this, ""+e ,Toast.LENGTH_LONG).show();
                                }
                                finally {
                                    // Runs on both the parsed and the exception path, so the
                                    // dialog always closes and the adapter always sees the rows
                                    // added so far.
                                    mDialog.dismiss();
                                    // The same adapter is kept so the scroll position stays. An
                                    // active search query is applied again to the new rows.
                                    mAdapter.notifyDataSetChanged();
                                    if (searchView != null && searchView.getQuery().length() > 0)
                                        mAdapter.getFilter().filter(searchView.getQuery());
                                }
                            }else
                            {
                                Toast.makeText(Reports_recyclerview.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.v("Error", error.toString());
                            Toast.makeText(Reports_recyclerview.this, ""+error ,Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                            // A failed request re-enables paging. Since pagecount is unchanged,
                            // the same page is retried on the next scroll.
                            loading = true;
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("api_code", apicode);
                    params.put("from_date", datefromparam);
                    params.put("to_date", datetoparam);
                    params.put("type", salestype);
                    params.put("stage", stagetype);
                    // Read at send time from submittedDisId, not from the district spinner's live
                    // value.
                    params.put("district", submittedDisId);
                    params.put("work_flow_id", ""+sessions.getFlowId());
                    params.put("fsa_display", "0");
                    // An id left empty by a "Select ..." choice leaves the filter out of the
                    // request.
                    if(!mandalparam.isEmpty())
                        params.put("mandal", mandalparam);

                    if(!villageparam.isEmpty())
                        params.put("village", villageparam);

                    if(!dealerparam.isEmpty())
                        params.put("dealer", dealerparam);

                    // Asks the server for ten rows per page.
                    params.put("paginate", "10");
                    // Keep the api code out of the log
                    Map<String, String> logParams = new HashMap<>(params);
                    logParams.remove("api_code");
                    Log.v("\n\n Reports_Params", logParams.toString());
                    return params;
                }
            };
            // Queued on the request queue obtained from MySingleton; the listeners above run later
            // on completion.
            MySingleton.getmInstance(this).addToRequest(stringRequest);
        }else{
            Utils.ShowToast(this, "No Internet Try Again");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returning true here lets the search item expand its action view without further
        // handling.
        if (id == R.id.action_search) {
            return true;
        }
        if(id == android.R.id.home)
        {
            onBackPressed();
        }
        if(id == R.id.action_filter)
        {
            get_filter();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses an open search box instead of leaving the screen.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        finish();
        super.onBackPressed();
    }


    @Override
    public void onContactSelected(ReportModel contact) {
        Toast.makeText(getApplicationContext(), "Report selected: " + contact.getName() + ", " + contact.getPhone(), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a fresh filter dialog each time, reloading every spinner list from SalesDB. Choosing
     * a district reloads the mandals for it and resets the other spinners, and choosing a mandal
     * reloads the dealers for that district. Submit turns the chosen names into ids and restarts
     * the list from page 1.
     */
    private void get_filter() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();

        final Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);
        Button btn_submit = (Button) dialogView.findViewById(R.id.filtersubmit);
        // The village spinner is hidden, so only district, mandal and dealer can be picked.
        spin_village.setVisibility(View.GONE);

        salesList = salesDB.getStates();

        // Districts come from the first state only, so the state list must be non-empty or get(0)
        // throws.
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);

        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        dealer = salesDB.getDealer();

        adapterman = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adaptervillage = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterdeal = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterDistrict = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin_mandal.setAdapter(adapterman);
        spin_village.setAdapter(adaptervillage);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);

        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sdistrict = (String) parent.getItemAtPosition(position);

                // Clearing the old adapter also empties the list it wraps, before a new list for
                // the chosen district takes its place.
                adapterman.clear();
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<String>(Reports_recyclerview.this,
                        android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
                // Position 0 puts each spinner back on its first entry. The submit handler treats
                // that entry as no filter when its text is the matching "Select ..." label.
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
                fmandal = (String) parent.getItemAtPosition(position);
                adapterdeal.clear();
                // The dealer list depends on the district id in disId, not on the mandal just
                // picked.
                dealer = salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<String>(Reports_recyclerview.this,
                        android.R.layout.simple_spinner_item, dealer);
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
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fvillage = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spin_dealer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fdeal = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The placeholder is recognised by its text; any other choice is looked up to its
                // id in SalesDB.
                if(fmandal.equals("Select Mandal"))
                    ffmandal = "";
                else {
                    ffmandal = salesDB.getmandalid(fmandal);
                }
                if(fdeal.equals("Select Dealer"))
                    ffdealer = "";
                else {
                    ffdealer = salesDB.getdealerid(fdeal);
                }
                if(sdistrict.equals("Select District"))
                    ffDistrict = "";
                else {
                    ffDistrict = salesDB.getdistrictid(sdistrict);
                }
                // Fixes the district for this filter so later scroll pages keep it even if the
                // spinner changes afterwards.
                submittedDisId = disId;
                // Bumped before the new request so any response still pending for the earlier
                // filter is discarded.
                requestGeneration++;
                pagecount =1;
                // Clears the same list the adapter holds. The adapter is notified when the new
                // page arrives.
                contactList.clear();
                get_reports_data(pagecount);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
