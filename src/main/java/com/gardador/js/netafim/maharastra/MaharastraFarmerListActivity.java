/*
 * Shows a searchable, swipe-refreshable list of farmer records fetched from the server, and opens
 * one for editing when it is tapped. onCreate reads the "fsa_display" extra, binds views, builds
 * the toolbar and an empty list, then calls getFarmersProfile. That method POSTs the session's api
 * code and, on success, keeps only rows whose fsa_display equals the extra and whose type is "1".
 * Swipe refresh runs the same fetch, the search box passes its text to the current adapter's
 * filter, and a tap copies the row's fields into extras for MaharastraProfileUpdateActivity.
 */
package com.gardador.js.netafim.maharastra;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gardador.js.netafim.MySingleton;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.adapterclass.FarmerUpdateAdapter;
import com.gardador.js.netafim.adapterclass.FarmerUpdateModel;
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the pull-to-refresh listener and the adapter's row-click listener, so the
 * adapter is always built with this activity as its callback.
 */
public class MaharastraFarmerListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        FarmerUpdateAdapter.ContactsAdapterListener {

    /**
     * The three view fields are filled by ButterKnife.bind in onCreate and stay null until that
     * call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbarAdd;
    @BindView(R.id.recycler_farmer_data)
    RecyclerView recyclerViewreport;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Supplies the user details (api code) and the base URL for every fetch; it must be created
     * before getFarmersProfile runs.
     */
    SessionManagement sessions;
    /**
     * Reassigned on every call to getFarmersProfile; the response and error callbacks dismiss
     * whatever dialog this field holds when they run.
     */
    ProgressDialog mDialog;

    /**
     * The value each row's fsa_display must equal to be listed; when the extra is absent it is "",
     * so only rows with an empty fsa_display match.
     */
    String fsaDisplayValue ="";

    /**
     * Replaced after every response, and the search listener reads this field, so a query is
     * always applied to the newest adapter.
     */
    private FarmerUpdateAdapter mAdapter;
    private SearchView searchView;
    /**
     * setupRecyclerView replaces this list, and every response then clears and refills that same
     * instance before a new adapter is built over it.
     */
    ArrayList<FarmerUpdateModel> contactList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maharastra_farmer_list);
        // Binding must come before setupToolbar, setupRecyclerView and setOnRefreshListener, which
        // all use the bound views.
        ButterKnife.bind(this);

        sessions = new SessionManagement(getApplicationContext());

        // The filter value must be read before the first fetch, because the response compares
        // every row against fsaDisplayValue.
        getIntentValues(getIntent());
        setupToolbar();
        setupRecyclerView();

        swipeRefreshLayout.setOnRefreshListener(this);

        getFarmersProfile();
    }

    /**
     * The null check means a missing extra matches rows whose fsa_display is "" instead of never
     * matching any row.
     */
    private void getIntentValues(Intent intent){
        fsaDisplayValue = intent.getStringExtra("fsa_display");
        if(fsaDisplayValue == null){
            fsaDisplayValue = "";
        }
    }

    /**
     * Installs an adapter over an empty list so the screen has something to show before the first
     * response arrives.
     */
    private void setupRecyclerView(){
        contactList = new ArrayList<>();
        mAdapter = new FarmerUpdateAdapter(getApplicationContext(), contactList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewreport.setLayoutManager(mLayoutManager);
        recyclerViewreport.setItemAnimator(new DefaultItemAnimator());
        recyclerViewreport.addItemDecoration(new MyDividerItemDecoration(this,
                DividerItemDecoration.VERTICAL, 2));
        recyclerViewreport.setAdapter(mAdapter);
    }

    private void setupToolbar(){
        setSupportActionBar(toolbarAdd);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_home_white);
        // SRC_ATOP keeps the icon's shape and transparency and paints its visible pixels white.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        // The requireNonNull call cannot fail here because setSupportActionBar has just installed
        // the toolbar as the action bar.
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Farmers Profile List");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs; the list is not fetched again on resume, so changes made on the update screen
        // appear only after a swipe refresh.
        Log.e("","call profile list");
    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(getApplicationContext(), DashboardOne.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so the
        // dashboard becomes the only screen left. Returning true marks the up action as handled.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes only this screen and returns to whatever activity started it, unlike the up
        // and home actions, which reset the task.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Clicks on R.id.home arrive here through the view binding. The behaviour matches
     * onSupportNavigateUp.
     */
    @OnClick(R.id.home)
    public void gotoHome() {
        Intent intent = new Intent(getApplicationContext(), DashboardOne.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; while the reload runs, the progress dialog opened
        // by getFarmersProfile shows that work is in progress instead.
        swipeRefreshLayout.setRefreshing(false);

        getFarmersProfile();
    }

    /**
     * Rebuilds contactList when a response arrives, opening a new progress dialog each time. With
     * no network, no request is sent and the list is left as it is.
     */
    public void getFarmersProfile(){
        if(Utils.isInternetAvailable(MaharastraFarmerListActivity.this)){
            HashMap<String, String> user = sessions.getUserDetails();
            String name = user.get("name");
            // The value is final because the anonymous request reads it later in getParams.
            final String apiCode = user.get("apicode");
            mDialog = new ProgressDialog(MaharastraFarmerListActivity.this);
            mDialog.setMessage("Please wait...");
            // A cancelable dialog can be closed with back, but the request keeps running and its
            // callbacks still update the list.
            mDialog.setCancelable(true);
            mDialog.show();

            // Volley calls these listeners on the main thread, so they can touch views and the
            // dialog directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_list", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        Log.e("Farmer List","response received");
                        // The list is cleared before parsing, so a parse error partway through
                        // leaves only the rows added before the bad one, e.g. two rows if the
                        // third lacks "mobile".
                        contactList.clear();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws if "success" is missing. Any value other than 1 leaves
                            // the list empty without a message.
                            int success = jsonObject.getInt("success");

                            if (success == 1 ){
                                JSONArray data = jsonObject.getJSONArray("data");
                                for (int i =0;i<data.length();i++){
                                    JSONObject jobjectsales= data.getJSONObject(i);

                                    // Each getString throws a JSONException when its key is
                                    // missing, which ends the loop at that row and skips all later
                                    // rows.
                                    String s_id = jobjectsales.getString("id");
                                    String s_name = jobjectsales.getString("name");
                                    String s_fname = jobjectsales.getString("father_name");
                                    String s_mobile = jobjectsales.getString("mobile");
                                    String s_dealer = jobjectsales.getString("dealer");
                                    String s_crop = jobjectsales.getString("crop");
                                    String s_state = jobjectsales.getString("state");
                                    String s_district = jobjectsales.getString("district");
                                    String s_mandal = jobjectsales.getString("mandal");
                                    String s_village = jobjectsales.getString("village");
                                    String s_stage = jobjectsales.getString("stage");
                                    String s_type = jobjectsales.getString("type");
                                    String s_aadhar = jobjectsales.getString("aadhar_hp");
                                    String fsaDisplay = jobjectsales.getString("fsa_display");
                                    String area = jobjectsales.getString("area");
                                    String applicationNo = jobjectsales.getString("application_no");

                                    // For example, with fsaDisplayValue "A", a row with
                                    // fsa_display "A" and type "1" is kept, while type "2" or
                                    // fsa_display "B" is dropped.
                                    if(fsaDisplay.equals(fsaDisplayValue) && s_type.equals("1")) {
                                        // The argument order (village, district, mandal, state,
                                        // stage, aadhar...) differs from the order the fields are
                                        // read in. Any change must follow FarmerUpdateModel's
                                        // constructor.
                                        FarmerUpdateModel fu = new FarmerUpdateModel(s_id, s_name, s_fname, s_mobile, s_dealer, s_crop, s_village,
                                                s_district, s_mandal, s_state, s_stage, s_aadhar, area, applicationNo);
                                        contactList.add(fu);
                                    }



                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                            Toast.makeText(MaharastraFarmerListActivity.this, ""+e, Toast.LENGTH_LONG).show();
                        }finally {
                            // The finally block runs after both a successful parse and a
                            // JSONException, so either way the dialog closes and a new adapter
                            // over contactList is installed.
                            mDialog.dismiss();
                            mAdapter = new FarmerUpdateAdapter(getApplicationContext(), contactList, MaharastraFarmerListActivity.this);
                            recyclerViewreport.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }


                    }else {
                        // Reached only when Volley delivers a null body; the list and adapter are
                        // left untouched.
                        Toast.makeText(MaharastraFarmerListActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                        mDialog.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v("Error", error.toString());
                    // The message shown to the user is the VolleyError's string form.
                    Toast.makeText(MaharastraFarmerListActivity.this, ""+error, Toast.LENGTH_LONG).show();
                    mDialog.dismiss();

                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("api_code",apiCode);

                    Log.v("Farmer list data", params.keySet().toString());
                    return params;
                }
            };
            // Nothing above runs until this request is queued and completes; the method itself
            // returns immediately.
            MySingleton.getmInstance(MaharastraFarmerListActivity.this).addToRequest(stringRequest);
        }else {
            Utils.ShowToast(MaharastraFarmerListActivity.this, "No Internet Try Again");
        }
    }

    @Override
    public void onContactSelected(FarmerUpdateModel contact) {
        Intent i = new Intent(MaharastraFarmerListActivity.this, MaharastraProfileUpdateActivity.class);
        i.putExtra("s_id",contact.getId());
        i.putExtra("s_name",contact.getName());
        i.putExtra("s_fname",contact.getFname());
        i.putExtra("s_mobile",contact.getMobile());
        i.putExtra("s_state",contact.getState());
        i.putExtra("s_mandal",contact.getMandal());
        i.putExtra("s_village",contact.getVillage());
        i.putExtra("s_district",contact.getDistrict());
        i.putExtra("s_dealer",contact.getDealer());
        i.putExtra("s_crop",contact.getCrop());
        i.putExtra("s_aadhar",contact.getAadhar());
        i.putExtra("area",contact.getArea());
        i.putExtra("fsa_display",fsaDisplayValue);
        i.putExtra("application_no",contact.getApplicationNo());
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu, this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_farmerupdate_list, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // searchView is created only once the menu is inflated, so filtering is unavailable until
        // the options menu exists.
        searchView = (SearchView) menu.findItem(R.id.action_searchlist).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE removes the width cap, so the expanded search field can span the whole
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false lets SearchView run its default submit action after the list has
                // been filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                // Every keystroke re-filters the adapter, and each new adapter built after a fetch
                // is filtered from the next change onward.
                return false;
            }
        });
        return true;
    }
}
