/*
 * Shows a paged, searchable list of sales report rows fetched from the server for the type, stage,
 * date range and place filters that the launching screen passes in. onCreate reads the intent
 * extras, sets up the toolbar and list, and fetches page 1. After that, a scroll listener fetches
 * the next page once the last row is visible and loading is true. get_reports_data posts the
 * filters through Volley, appends the parsed rows to reportDetailsModelArrayList, which the
 * adapter also holds, and applies any typed search query again. Submitting the filter dialog
 * increments requestGeneration, clears the list and restarts from page 1, so successful replies to
 * earlier requests are ignored.
 */
package com.gardador.js.netafim.maharastra;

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
import butterknife.OnClick;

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
import com.gardador.js.netafim.models.maharastra.ReportDetailsModel;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * fsaDisplay and home are the two overridable hooks: they set the fsa_display value that is posted
 * and the screen that home and up navigation open.
 */
public class MFSAReportDetailsActivity extends AppCompatActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    //List Search View
    private SearchView searchView;
    //Dialog
    ProgressDialog mDialog;
    //Adapter
    private SalesReportDetailsAdapter mAdapter;
    /**
     * The mandal and dealer adapters are replaced with new instances whenever the district or
     * mandal selection changes in the filter dialog.
     */
    ArrayAdapter<String> adapterman, adaptervillage, adapterdeal, adapterDistrict;
    //Database Instantiation
    SalesDB salesDB = new SalesDB(MFSAReportDetailsActivity.this);
    /**
     * Supplies the base URL, the api code from the user details, and the work-flow id used by
     * every request.
     */
    SessionManagement sessions;
    //Array Lists
    ArrayList<ReportDetailsModel> reportDetailsModelArrayList = new ArrayList<>();
    //Layout Manager
    LinearLayoutManager mLayoutManager = null;
    /**
     * The next page to request. It is incremented only on a reply with success 1 and reset to 1
     * when the filter dialog is submitted.
     */
    int pagecount = 1;
    String sdistrict = "";
    //Variables
    int totalItemCount, visibleItemCount, pastVisiblesItems;
    /**
     * Ids posted as mandal, village and dealer; each is left out of the request when empty. They
     * start from the intent extras and must not be null, because get_reports_data calls isEmpty on
     * them.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";

    /**
     * fmandal and fdeal hold the names currently picked in the dialog spinners; submit turns them
     * into ids or into "" for the placeholder entry.
     */
    String fdeal, fmandal, fvillage, salestype,
            from, to, stagetype, title;

    /**
     * These lists are reloaded from SalesDB each time the filter dialog opens.
     */
    List<String> salesList = new ArrayList<String>();
    List<String> districtList = new ArrayList<String>();
    List<String> dealer = new ArrayList<String>();
    List<String> mandal = new ArrayList<String>();
    List<String> village = new ArrayList<String>();
    /**
     * District id sent as "district": the count screen's district, then the one submitted from the
     * filter dialog; "0" for none.
     */
    String disId = "0";
    /**
     * True while another page may be fetched. Scrolling clears it when a fetch starts, and only a
     * response carrying a next_page_url, or a failed request, sets it again.
     */
    private boolean loading = true;
    /**
     * Incremented on every filter submit. Each request captures the value it started with. A
     * success reply whose value no longer matches returns at once, and a stale error reply leaves
     * the dialog and loading alone.
     */
    private int requestGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfsareport_details);
        ButterKnife.bind(this);
        sessions = new SessionManagement(getApplicationContext());
        getIntentValues(getIntent());
        setupToolBar();
        setupRecyclerView();
        // The first page is fetched before the scroll listener is attached.
        get_reports_data(pagecount);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a fetch.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 4 visible rows starting at position 6 in a 10-row list gives 4
                        // + 6 = 10 >= 10, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request starts so that the many onScrolled calls
                            // during one fling issue a single request for the page.
                            loading = false;
                            Log.e("...", "Last Item" + pagecount);
                            //Do pagination.. i.e. fetch new data
                            get_reports_data(pagecount);
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the launching screen's filters into fields that later requests read.
     */
    void getIntentValues(Intent intent) {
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
     * The adapter receives the same list instance that get_reports_data appends to and filter
     * submit clears, so each change must be followed by notifyDataSetChanged.
     */
    private void setupRecyclerView() {
        mAdapter = new SalesReportDetailsAdapter(this, reportDetailsModelArrayList);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
    }

    /** The pipeline family sent as fsa_display. */
    protected String fsaDisplay() {
        return "1";
    }

    /** The home that the home button and the up arrow open. */
    Class<?> home() {
        return DashboardOne.class;
    }

    @OnClick(R.id.home)
    public void gotoHome() {
        Intent gotohome = new Intent(getApplicationContext(), home());
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the home screen
        // does not return here.
        gotohome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(gotohome);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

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
        // searchView is assigned only in onCreateOptionsMenu. An expanded search is collapsed
        // first, and navigation happens only on the next press.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return false;
        } else {
            Intent gotohome = new Intent(getApplicationContext(), home());
            gotohome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(gotohome);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }

    }

    @Override
    public void onBackPressed() {
        // As with up navigation, an open search is closed first instead of leaving the screen.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        } else {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }
    }

    /**
     * Posts the current filters for one page. On success it appends that page's rows to the list
     * and refreshes the bound adapter.
     */
    private void get_reports_data(final int page) {
        Log.e("Page count ", sessions.getBaseUrl() + "/api/get_report?page=" + page);
        // The filters and generation are copied now because Volley calls getParams later, and the
        // dialog may change the fields before then.
        final String mandalparam = ffmandal;
        final String villageparam = ffvillage;
        final String dealerparam = ffdealer;
        final int generation = requestGeneration;
        // When offline, loading is set true again (below) so that a later scroll can retry the
        // same page.
        if (Utils.isInternetAvailable(MFSAReportDetailsActivity.this)) {
            HashMap<String, String> user = sessions.getUserDetails();
            final String userid = user.get("name");
            final String apicode = user.get("apicode");
            // A new dialog is created on every call. Every response path of the current request
            // dismisses it; a stale reply leaves it to the newer request.
            mDialog = new ProgressDialog(MFSAReportDetailsActivity.this);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(true);
            mDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    sessions.getBaseUrl() + "/api/get_report?page=" + page, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A reply from before the latest filter submit must not add rows to the
                    // restarted list.
                    if (generation != requestGeneration) {
                        return;
                    }
                    Log.e("Response Get_Reports", response);
                    if (response != null) {
                        Log.e("Response Get_Reports", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                // Advanced before parsing, so the next scroll asks for the
                                // following page even if a row later fails to parse.
                                pagecount = pagecount + 1;
                                Log.e("contactlist", String.valueOf(reportDetailsModelArrayList.size()));
                                JSONObject data = jsonObject.getJSONObject("data");

                                String next_page = data.getString("next_page_url");
                                // org.json returns a JSON null as the string "null". On the last
                                // page, loading therefore stays false and scrolling stops
                                // fetching.
                                if (!next_page.toString().equals("null")) {
                                    loading = true;
                                }
                                // Each row is mapped into the model: mandal becomes location,
                                // village becomes crop, and the stage id becomes csid. A missing
                                // key throws, and rows parsed before it stay in the list.
                                JSONArray report_details = data.getJSONArray("data");
                                Log.e("Get_Reports", report_details.toString());

                                for (int i = 0; i < report_details.length(); i++) {
                                    JSONObject detailed_rep = report_details.getJSONObject(i);
                                    String s_name = detailed_rep.getString("name");
                                    String s_mandal = detailed_rep.getString("mandal");
                                    String s_mobile = detailed_rep.getString("mobile");
                                    String s_village = detailed_rep.getString("village");
                                    String s_dealer = detailed_rep.getString("dealer");
                                    String s_salesid = detailed_rep.getString("id");
                                    String s_stageid = detailed_rep.getString("stage");
                                    String s_stagename = detailed_rep.getString("stage_name");
                                    String s_typeid = detailed_rep.getString("type");

                                    ReportDetailsModel reportDetailsModel = new ReportDetailsModel();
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
                                // A non-success reply leaves pagecount unchanged and re-enables
                                // loading, so the next scroll requests the same page again.
                                loading = true;
                            }

                        } catch (JSONException je) {
                            je.printStackTrace();
                            Toast.makeText(MFSAReportDetailsActivity.this, "" + je, Toast.LENGTH_LONG).show();
                        } finally {
                            // Runs whether or not parsing succeeded. The bound adapter is told
                            // that the list changed, and a typed search query is applied again
                            // so the new rows are filtered too.
                            mDialog.dismiss();
                            mAdapter.notifyDataSetChanged();
                            if (searchView != null && searchView.getQuery().length() > 0) {
                                mAdapter.getFilter().filter(searchView.getQuery());
                            }
                        }
                    } else {
                        // With no body, the dialog is dismissed and loading keeps its current
                        // value.
                        Toast.makeText(MFSAReportDetailsActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                        mDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", error.toString());
                    Toast.makeText(MFSAReportDetailsActivity.this, "" + error, Toast.LENGTH_LONG).show();
                    // Only the current request may dismiss its dialog and re-enable paging; the
                    // toast above is shown either way.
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
                    params.put("from_date", Utils.showDBDate(from));
                    params.put("to_date", Utils.showDBDate(to));
                    params.put("type", salestype);
                    params.put("stage", stagetype);
                    params.put("work_flow_id", "" + sessions.getFlowId());
                    params.put("district", disId);
                    params.put("fsa_display", fsaDisplay());
                    if (!mandalparam.isEmpty()) {
                        params.put("mandal", mandalparam);
                    }
                    if (!villageparam.isEmpty()) {
                        params.put("village", villageparam);
                    }
                    if (!dealerparam.isEmpty()) {
                        params.put("dealer", dealerparam);
                    }
                    // Requests 10 rows per page.
                    params.put("paginate", "10");
                    Log.e("\n\n FSA Rep Par", params.toString());
                    return params;
                }
            };
            // Queued on the app-wide request queue; the listeners above run when it completes.
            MySingleton.getmInstance(MFSAReportDetailsActivity.this).addToRequest(stringRequest);
        } else {
            Utils.ShowToast(MFSAReportDetailsActivity.this, "No Internet Try Again");
            loading = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Also assigns searchView, which the back and up handlers depend on.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search field use the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filters the bound adapter. A typed query is applied again to rows that later
                // page loads add.
                mAdapter.getFilter().filter(query);
                // Returning false keeps SearchView's default handling of the submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The search item opens its action view itself, so nothing else happens here.
        if (id == R.id.action_search) {
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                break;

            // Opens the filter dialog, then continues to the superclass handler.
            case R.id.action_filter:
                get_filter();


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the filter dialog. District selection drives the mandal and dealer lists, and submit
     * applies the picks and restarts paging.
     */
    private void get_filter() {
        AlertDialog.Builder alert = new AlertDialog.Builder(MFSAReportDetailsActivity.this);
        View dailogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dailogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();
        final Spinner spin_mandal = (MaterialSpinner) dailogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dailogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dailogView.findViewById(R.id.filterdealer);
        Spinner spinnerDistrict = (MaterialSpinner) dailogView.findViewById(R.id.filterdistrict);
        Button btn_submit = (Button) dailogView.findViewById(R.id.filtersubmit);
        // With the village spinner hidden, fvillage is never set, and ffvillage keeps the value
        // from the intent.
        spin_village.setVisibility(View.GONE);

        salesList = salesDB.getStates();
        // Districts come from the first state that SalesDB returns, so getStates must not be
        // empty.
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);
        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        dealer = salesDB.getDealer();

        adapterman = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adaptervillage = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterdeal = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterDistrict = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin_mandal.setAdapter(adapterman);
        spin_village.setAdapter(adaptervillage);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);

        // A one-element array lets the listeners below record the chosen district id, because
        // anonymous classes can only capture effectively final locals. It starts at the current
        // disId.
        final String[] selDisId = {disId};
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sdistrict = (String) parent.getItemAtPosition(position);
                adapterman.clear();
                selDisId[0] = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(selDisId[0]);
                // A fresh mandal adapter built from the selected district's mandals replaces the
                // old one, and both mandal and dealer go back to their first entry.
                adapterman = new ArrayAdapter<String>(MFSAReportDetailsActivity.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
                spin_mandal.setSelection(0);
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
                // The dealer list depends on the selected district id, not on the chosen mandal.
                dealer = salesDB.getDealerByDistrict(selDisId[0]);
                adapterdeal = new ArrayAdapter<String>(MFSAReportDetailsActivity.this, android.R.layout.simple_spinner_item, dealer);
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
            public void onClick(View v) {

                // The placeholder entry maps to "", which leaves that parameter out of the
                // request. Any other name is looked up as an id.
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
                    ffDistrict = salesDB.getdistrictid(sdistrict);
                }
                // Bumping the generation first makes replies still in flight be ignored. Resetting
                // the page, clearing the list and notifying the adapter keeps old rows out of the
                // new results.
                requestGeneration++;
                pagecount = 1;
                reportDetailsModelArrayList.clear();
                mAdapter.notifyDataSetChanged();
                // The district posted from now on is the one chosen in this dialog.
                disId = selDisId[0];
                get_reports_data(pagecount);
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

}
