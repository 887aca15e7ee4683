/*
 * Shows a paged, searchable list of report rows fetched by POST from the server's /api/get_report
 * endpoint. Intent extras supply the date range, type, stage and starting district, mandal,
 * village and dealer filters. onCreate loads page 1, and scrolling to the bottom loads the next
 * page while the loading flag allows it. A filter dialog fills its spinners from the local
 * SalesDB. Submitting it bumps requestGeneration, clears the list and refetches, and responses
 * tagged with an older generation are ignored. Each response parses rows into ReportDetailsModel
 * objects appended to the list the adapter reads, and the search box filters that adapter.
 */
package com.gardador.js.netafim.maharastra.bank;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.MySingleton;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;
import com.gardador.js.netafim.adapterclass.maharastra.SalesReportDetailsAdapter;
import com.gardador.js.netafim.maharastra.DashboardOne;
import com.gardador.js.netafim.models.maharastra.ReportDetailsModel;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankBusinessReportDetailsActivity extends AppCompatActivity {

    /**
     * Assigned by the view binder during ButterKnife.bind in onCreate, so neither field can be
     * used before that call.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Each request replaces this with a new dialog, and the callbacks dismiss whatever it holds
     * when they run.
     */
    ProgressDialog mDialog;
    SessionManagement sessions;

    /**
     * Built during field initialisation, before onCreate runs. It serves the state, district,
     * mandal and dealer lists and their id lookups.
     */
    SalesDB salesDB = new SalesDB(this);

    /**
     * The same list object is handed to mAdapter, so every add or clear here must be followed by
     * notifyDataSetChanged. Each successful page appends to it, and a filter submit empties it.
     */
    ArrayList<ReportDetailsModel> reportDetailsModelArrayList = new ArrayList<>();

    private SalesReportDetailsAdapter mAdapter;
    private SearchView searchView;

    /**
     * Assigned in setupRecyclerView; the scroll listener reads its child count, item count and
     * first visible position.
     */
    LinearLayoutManager mLayoutManager = null;


    int visibleItemCount;
    int totalItemCount;
    /**
     * Next page to request. It starts at 1, rises only when a response has success 1, and returns
     * to 1 on filter submit; after pages 1 and 2 succeed it holds 3.
     */
    int pagecount = 1;
    int pastVisiblesItems;
    /**
     * Each filter submit increments this. A request captures the value when sent, and a response
     * carrying an older value is dropped so an old page never lands in the new list.
     */
    int requestGeneration = 0;

    //Intent values

    String salestype, from, to, stagetype, title;

    //Filter Values
    ArrayAdapter<String> adapterdeal, adapterman, adaptervillage, adapterDistrict;

    /**
     * Labels picked in the filter dialog; submit turns them into ids through SalesDB.
     */
    String fdeal, fmandal, fvillage;
    /**
     * Ids sent as request parameters, first from the intent and then from the dialog; an empty
     * value leaves that parameter out.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "";

    /**
     * District name from the intent or dialog; the request sends disId, not this name.
     */
    String ffDistrict = "";
    String sdistrict = "";
    List<String> village = new ArrayList<>();
    /**
     * District id sent with every request; getIntentValues sets it and filter submit overwrites
     * it.
     */
    String disId = "0";
    /**
     * Id of the district last picked in the dialog, copied into disId only when the dialog is
     * submitted.
     */
    String sdisId = "0";
    List<String> mandal = new ArrayList<>();
    List<String> dealer = new ArrayList<>();

    List<String> districtList = new ArrayList<>();
    List<String> salesList = new ArrayList<>();


    /**
     * Guards against duplicate page requests. Scrolling clears it before fetching, and a response
     * with a non-"null" next_page_url, a failed request or success other than 1 sets it back.
     * After the last page, scrolling requests nothing more.
     */
    private boolean loading = true;

    /**
     * Order matters: the intent values are read before the toolbar uses the title as subtitle, and
     * the adapter exists before the first fetch, whose response notifies it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_business_report_details);
        ButterKnife.bind(this);
        sessions = new SessionManagement(getApplicationContext());
        getIntentValues(getIntent());
        setupToolBar();

        setupRecyclerView();

        get_reports_data(pagecount);
//Pagination
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a fetch.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: with 10 rows loaded and 6 visible starting at position 4, 4 + 6
                        // = 10 reaches the total and the next page is requested. Loading is
                        // cleared first so further scroll events before the response send no
                        // duplicate request.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            Log.e("...", "Last Item" + pagecount);
                            get_reports_data(pagecount);

                        }
                    }
                }
            }
        });

    }

    /**
     * The home icon is tinted white with SRC_ATOP. The title is fixed, and the subtitle is the
     * intent's "title" extra.
     */
    private void setupToolBar() {
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_home_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Reports");
        getSupportActionBar().setSubtitle(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // An expanded search box is collapsed first, and the press goes no further.
        if (!searchView.isIconified()) {

            searchView.setIconified(true);
            return false;
        }
        Intent intent = new Intent(getApplicationContext(), DashboardOne.class);
        // NEW_TASK with CLEAR_TASK clears the current task, so DashboardOne becomes its only
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back first collapses an expanded search; only a second press finishes the activity with
        // a fade.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate menu
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // searchView is assigned only here, so the navigation handlers and the response's query
        // re-apply depend on the menu having been created.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search field span the whole toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);


        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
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


    /**
     * The search item is consumed here, the filter item opens the dialog, and home and everything
     * else fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        } else if (id == android.R.id.home) {

        } else if (id == R.id.action_filter) {
            get_filter();
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the filter dialog each time it is opened. The village spinner is hidden, so ffvillage
     * keeps its intent value.
     */
    private void get_filter() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();
        // Spinner
        final Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);


        // Button
        Button btn_submit = dialogView.findViewById(R.id.filtersubmit);


        spin_village.setVisibility(View.GONE);

        // Districts come only from the first state returned. get(0) needs at least one state, or
        // it throws.
        salesList = salesDB.getStates();
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);
        mandal = salesDB.getMandal();
        dealer = salesDB.getDealer();

        adapterman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdeal = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterDistrict = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        spin_mandal.setAdapter(adapterman);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);

        spinnerDistrict.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    // Picking a district loads that district's mandals into a fresh adapter on the
                    // mandal spinner and moves the mandal and dealer spinners back to their first
                    // item.
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        sdistrict = (String) parent.getItemAtPosition(position);
                        adapterman.clear();
                        sdisId = salesDB.getdistrict(sdistrict);
                        mandal = salesDB.getMandalByDistrict(sdisId);
                        adapterman = new ArrayAdapter<String>(BankBusinessReportDetailsActivity.this, android.R.layout.simple_spinner_item, mandal);
                        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // Apply the adapter to the spinner
                        spin_mandal.setAdapter(adapterman);
                        spin_mandal.setSelection(0);
                        spin_dealer.setSelection(0);

                    }

                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });


        spin_mandal.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    // Picking a mandal records its label and reloads dealers. The lookup uses the
                    // selected district id sdisId, not the mandal.
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        fmandal = (String) parent.getItemAtPosition(position);
                        adapterdeal.clear();
                        dealer = salesDB.getDealerByDistrict(sdisId);
                        adapterdeal = new ArrayAdapter<String>(BankBusinessReportDetailsActivity.this, android.R.layout.simple_spinner_item, dealer);
                        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spin_dealer.setAdapter(adapterdeal);
                        spin_dealer.setSelection(0);
                    }

                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });

        spin_dealer.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Only the label is kept here; submit converts it to an id.
                        fdeal = (String) parent.getItemAtPosition(position);

                    }

                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each placeholder label means no filter and yields an empty value; any other
                // label is turned into an id through SalesDB.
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
                if (sdistrict.equals("Select District")) {
                    ffDistrict = "";
                } else {
                    ffDistrict = sdistrict;

                }

                // disId takes sdisId in every case, including when the placeholder district is the
                // one picked.
                disId = sdisId;
                // The generation is bumped before the fetch, so responses still in flight for the
                // old filter are discarded.
                requestGeneration++;
                pagecount = 1;
                // Old rows are cleared and the view refreshed before page 1 of the new filter is
                // requested.
                reportDetailsModelArrayList.clear();
                mAdapter.notifyDataSetChanged();
                get_reports_data(pagecount);
                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }

    /**
     * Every extra is read as a string; the filter extras seed the ids that get_reports_data sends
     * until the dialog replaces them.
     */
    private void getIntentValues(Intent intent) {

        salestype = intent.getStringExtra("salestype");
        from = intent.getStringExtra("from");
        to = intent.getStringExtra("to");
        stagetype = intent.getStringExtra("stage");
        title = intent.getStringExtra("title");

        ffDistrict = intent.getStringExtra("district");
        ffmandal = intent.getStringExtra("mandal");
        ffvillage = intent.getStringExtra("village");
        ffdealer = intent.getStringExtra("dealer");
        // The count screen passes the district's name; its id ("0" for none) is what is sent.
        disId = salesDB.getdistrictid(ffDistrict);
    }

    /**
     * The adapter wraps reportDetailsModelArrayList itself rather than a copy, and the decoration
     * draws dividers between vertical rows.
     */
    private void setupRecyclerView() {
        mAdapter = new SalesReportDetailsAdapter(this, reportDetailsModelArrayList);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Posts one page request. Without a connection only a toast is shown, and loading is set so
     * scrolling can retry.
     */
    private void get_reports_data(int page) {

        Log.e("Page count ", sessions.getBaseUrl() + "/api/get_report?page=" + page);

        // The filters and generation are captured now, because Volley calls getParams later, when
        // it sends. disId is read at send time instead.
        final String mandalparam = ffmandal;
        final String villageparam = ffvillage;
        final String dealerparam = ffdealer;
        final int generation = requestGeneration;

        if (Utils.isInternetAvailable(this)) {

            HashMap<String, String> user = sessions.getUserDetails();
            String nameMem = user.get("name");
            // Sent as the api_code parameter.
            String apicode = user.get("apicode");

            mDialog = new ProgressDialog(this);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(true);
            mDialog.show();

            // The page number rides in the query string, and every other filter goes in the form
            // body built by getParams.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "/api/get_report?page=" + page,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Stale responses return before touching the dialog, the list or the
                            // loading flag.
                            if (generation != requestGeneration) {
                                return;
                            }
                            Log.e("Response Get_Reports", response);

                            if (response != null) {
                                Log.e("Response Get_Reports", response);

                                try {
                                    JSONObject jObject_option = new JSONObject(response);

                                    // Any value but 1 adds no rows, leaves pagecount unchanged
                                    // and sets loading so scrolling can retry.
                                    int success = jObject_option.getInt("success");
                                    if (success == 1) {
                                        // pagecount rises before the body is parsed. If a
                                        // JSONException is thrown after this point, it stays
                                        // advanced and loading keeps its current value.
                                        pagecount++;
                                        Log.e("contactlist", String.valueOf(reportDetailsModelArrayList.size()));
                                        JSONObject data = jObject_option.getJSONObject("data");
                                        String url = data.getString("next_page_url");

                                        // org.json's getString returns the text "null" for a JSON
                                        // null, which marks the last page. Loading then stays
                                        // false, and scrolling fetches nothing more.
                                        if (!url.toString().equals("null")) {
                                            loading = true;
                                        }

                                        // Rows are appended one at a time. A missing key throws
                                        // partway through, leaving the rows of this page before it
                                        // in the list.
                                        JSONArray jArray_option = data.getJSONArray("data");
                                        Log.e("Get_Reports", jArray_option.toString());

                                        for (int i = 0; i < jArray_option.length(); i++) {

                                            JSONObject jresObject_option = jArray_option.getJSONObject(i);

                                            String s_name = jresObject_option.getString("name");
                                            String s_mandal = jresObject_option.getString("mandal");
                                            String s_mobile = jresObject_option.getString("mobile");
                                            String s_village = jresObject_option.getString("village");
                                            String s_dealer = jresObject_option.getString("dealer");
                                            String s_salesid = jresObject_option.getString("id");
                                            String s_stageid = jresObject_option.getString("stage");

                                            String s_stagename = jresObject_option.getString("stage_name");
                                            String s_typeid = jresObject_option.getString("type");
                                            ReportDetailsModel reportDetailsModel = new ReportDetailsModel();

                                            // Fields land in setters with other names: mandal goes
                                            // to location, village to crop, stage_name to stage,
                                            // id to sid, stage to csid and type to typeid.
                                            reportDetailsModel.setName(s_name);
                                            reportDetailsModel.setLocation(s_mandal);
                                            reportDetailsModel.setPhone(s_mobile);
                                            reportDetailsModel.setCrop(s_village);
                                            reportDetailsModel.setDealer(s_dealer);
                                            reportDetailsModel.setStage(s_stagename);
                                            reportDetailsModel.setSid(s_salesid);
                                            reportDetailsModel.setCsid(s_stageid);
                                            reportDetailsModel.setTypeid(s_typeid);
                                            reportDetailsModelArrayList.add(reportDetailsModel);

                                        }
                                    } else {
                                        loading = true;
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // The exception text is shown to the user; the finally block
                                    // still dismisses the dialog and refreshes the list.
                                    Toast.makeText(BankBusinessReportDetailsActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                } finally {
                                    mDialog.dismiss();

                                    // Refreshed over the same list after every response, including
                                    // parse failures. A typed search query is applied again.
                                    mAdapter.notifyDataSetChanged();
                                    // After new rows arrive, the current search text is applied
                                    // again, so the filtered view includes them.
                                    if (searchView != null && searchView.getQuery().length() > 0) {
                                        mAdapter.getFilter().filter(searchView.getQuery());
                                    }

                                }
                            } else {

                                // This path leaves loading unchanged.
                                Toast.makeText(BankBusinessReportDetailsActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", error.toString());
                    // The toast shows even for a stale request. Only a current one dismisses the
                    // dialog and re-enables scrolling fetches.
                    Toast.makeText(BankBusinessReportDetailsActivity.this, "" + error, Toast.LENGTH_LONG).show();

                    if (generation == requestGeneration) {
                        mDialog.dismiss();
                        loading = true;
                    }
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();

                    params.put("api_code", apicode);
                    // Both dates pass through Utils.showDBDate before sending.
                    params.put("from_date", Utils.showDBDate(from));
                    params.put("to_date", Utils.showDBDate(to));
                    params.put("type", salestype);
                    params.put("stage", stagetype);
                    params.put("work_flow_id", sessions.getFlowId() + "");
                    params.put("fsa_display", "3");
                    // Sends disId: the count screen's district, then the one picked in the
                    // filter dialog; "0" for none.
                    params.put("district", disId);
                    // Empty filter values are left out of the body; district is always sent.
                    if (!mandalparam.isEmpty()) {
                        params.put("mandal", mandalparam);
                    }
                    if (!villageparam.isEmpty()) {
                        params.put("village", villageparam);
                    }
                    if (!dealerparam.isEmpty()) {
                        params.put("dealer", dealerparam);
                    }
                    params.put("paginate", "10");

                    Log.e("\n\n FSA Rep Par", params.toString());

                    return params;
                }
            };

            // Queued on the app-wide request queue kept by MySingleton.
            MySingleton.getmInstance(BankBusinessReportDetailsActivity.this).addToRequest(stringRequest);


        } else {
            Utils.ShowToast(BankBusinessReportDetailsActivity.this, "No Internet Try Again");
            // Setting loading lets the next scroll to the bottom try the same page again.
            loading = true;
        }


    }
}
