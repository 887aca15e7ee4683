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
import com.gardador.js.netafim.madhyapradesh.DashboardTwo;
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
 * The farmers behind one sales report count (fsa_display "0"), fetched page by page from
 * /api/get_report, with search and a filter dialog; a copy of MFSAReportDetailsActivity. The
 * state_id extra picks the home: "3" (Madhya Pradesh) DashboardTwo, else DashboardOne.
 */
public class MSalesReportDetailsActivity extends AppCompatActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private SearchView searchView;
    ProgressDialog mDialog;
    private SalesReportDetailsAdapter mAdapter;
    ArrayAdapter<String> adapterman, adapterdeal, adapterDistrict;
    SalesDB salesDB = new SalesDB(MSalesReportDetailsActivity.this);
    SessionManagement sessions;
    ArrayList<ReportDetailsModel> reportDetailsModelArrayList = new ArrayList<>();
    LinearLayoutManager mLayoutManager = null;
    int pagecount = 1;
    String sdistrict = "";
    int totalItemCount, visibleItemCount, pastVisiblesItems;
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";
    String fdeal, fmandal, salestype, from, to, stagetype, title, stateId;
    List<String> salesList = new ArrayList<String>();
    List<String> districtList = new ArrayList<String>();
    List<String> dealer = new ArrayList<String>();
    List<String> mandal = new ArrayList<String>();
    String disId = "0";
    private boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfsareport_details);
        ButterKnife.bind(this);
        sessions = new SessionManagement(getApplicationContext());
        getIntentValues(getIntent());
        setupToolBar();
        setupRecyclerView();
        get_reports_data(pagecount);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            get_reports_data(pagecount);
                        }
                    }
                }
            }
        });
    }

    /** The pipeline family sent as fsa_display. */
    protected String fsaDisplay() {
        return "0";
    }

    private void getIntentValues(Intent intent) {
        stateId = intent.getStringExtra("state_id");
        salestype = intent.getStringExtra("salestype");
        from = intent.getStringExtra("from");
        to = intent.getStringExtra("to");
        stagetype = intent.getStringExtra("stage");
        title = intent.getStringExtra("title");
        // The Madhya Pradesh report sends no filter extras; the filters then stay empty. A
        // district id from the count screen is sent too, so the list matches the count.
        if (intent.hasExtra("mandal")) {
            ffDistrict = intent.getStringExtra("district");
            ffmandal = intent.getStringExtra("mandal");
            ffvillage = intent.getStringExtra("village");
            ffdealer = intent.getStringExtra("dealer");
            if (!ffDistrict.isEmpty())
                disId = ffDistrict;
        }
    }

    private void setupRecyclerView() {
        mAdapter = new SalesReportDetailsAdapter(this, reportDetailsModelArrayList);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.home)
    public void gotoHome() {
        Intent gotohome = new Intent(getApplicationContext(), "3".equals(stateId) ? DashboardTwo.class : DashboardOne.class);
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
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return false;
        }
        gotoHome();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private void get_reports_data(final int page) {
        final String mandalparam = ffmandal;
        final String villageparam = ffvillage;
        final String dealerparam = ffdealer;
        if (Utils.isInternetAvailable(MSalesReportDetailsActivity.this)) {
            HashMap<String, String> user = sessions.getUserDetails();
            final String apicode = user.get("apicode");
            mDialog = new ProgressDialog(MSalesReportDetailsActivity.this);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(true);
            mDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    sessions.getBaseUrl() + "/api/get_report?page=" + page, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        Log.e("Response Get_Reports", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                pagecount = pagecount + 1;
                                JSONObject data = jsonObject.getJSONObject("data");
                                String next_page = data.getString("next_page_url");
                                if (!next_page.equals("null")) {
                                    loading = true;
                                }
                                JSONArray report_details = data.getJSONArray("data");
                                for (int i = 0; i < report_details.length(); i++) {
                                    JSONObject detailed_rep = report_details.getJSONObject(i);
                                    ReportDetailsModel reportDetailsModel = new ReportDetailsModel();
                                    reportDetailsModel.setName(detailed_rep.getString("name"));
                                    reportDetailsModel.setLocation(detailed_rep.getString("mandal"));
                                    reportDetailsModel.setPhone(detailed_rep.getString("mobile"));
                                    reportDetailsModel.setCrop(detailed_rep.getString("village"));
                                    reportDetailsModel.setDealer(detailed_rep.getString("dealer"));
                                    reportDetailsModel.setStage(detailed_rep.getString("stage_name"));
                                    reportDetailsModel.setSid(detailed_rep.getString("id"));
                                    reportDetailsModel.setCsid(detailed_rep.getString("stage"));
                                    reportDetailsModel.setTypeid(detailed_rep.getString("type"));
                                    reportDetailsModelArrayList.add(reportDetailsModel);
                                }
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                            Toast.makeText(MSalesReportDetailsActivity.this, "" + je, Toast.LENGTH_LONG).show();
                        } finally {
                            mDialog.dismiss();
                            mAdapter = new SalesReportDetailsAdapter(getApplicationContext(), reportDetailsModelArrayList);
                            recyclerView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(MSalesReportDetailsActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                        mDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", error.toString());
                    Toast.makeText(MSalesReportDetailsActivity.this, "" + error, Toast.LENGTH_LONG).show();
                    mDialog.dismiss();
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
                    params.put("paginate", "10");
                    return params;
                }
            };
            MySingleton.getmInstance(MSalesReportDetailsActivity.this).addToRequest(stringRequest);
        } else
            Utils.ShowToast(MSalesReportDetailsActivity.this, "No Internet Try Again");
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
        if (id == R.id.action_search) {
            return true;
        } else if (id == R.id.action_filter) {
            get_filter();
        }
        return super.onOptionsItemSelected(item);
    }

    private void get_filter() {
        AlertDialog.Builder alert = new AlertDialog.Builder(MSalesReportDetailsActivity.this);
        View dailogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dailogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();
        final Spinner spin_mandal = (MaterialSpinner) dailogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dailogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dailogView.findViewById(R.id.filterdealer);
        Spinner spinnerDistrict = (MaterialSpinner) dailogView.findViewById(R.id.filterdistrict);
        Button btn_submit = (Button) dailogView.findViewById(R.id.filtersubmit);
        spin_village.setVisibility(View.GONE);

        salesList = salesDB.getStates();
        districtList = salesDB.getDistrictByState(salesDB.getStateId(salesList.get(0)));
        mandal = salesDB.getMandal();
        dealer = salesDB.getDealer();

        adapterman = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdeal = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterDistrict = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin_mandal.setAdapter(adapterman);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);

        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sdistrict = (String) parent.getItemAtPosition(position);
                adapterman.clear();
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<String>(MSalesReportDetailsActivity.this, android.R.layout.simple_spinner_item, mandal);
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
                dealer = salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<String>(MSalesReportDetailsActivity.this, android.R.layout.simple_spinner_item, dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_dealer.setAdapter(adapterdeal);
                spin_dealer.setSelection(0);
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
                pagecount = 1;
                reportDetailsModelArrayList.clear();
                get_reports_data(pagecount);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
