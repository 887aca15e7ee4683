/*
 * Shows a searchable list of farmer records fetched from the server, and opens the edit screen for
 * whichever row is tapped. onCreate binds the views, sets up the toolbar and an empty adapter over
 * contactList, then calls getFarmersProfile; a swipe-to-refresh calls it again. getFarmersProfile
 * posts the session's api code to the sales_list endpoint, rebuilds contactList from the records
 * whose type is "1", and installs a new adapter. The search box filters through whichever adapter
 * mAdapter holds at the time. mDialog is shared by the request callbacks and onDestroy, which
 * dismisses it if it is still showing.
 */
package com.gardador.js.netafim.madhyapradesh;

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

public class MPFarmerListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        FarmerUpdateAdapter.ContactsAdapterListener {
    /**
     * Source of the user details and base URL; it is created in onCreate before the first request
     * reads it.
     */
    SessionManagement sessions;
    /** The home that Up and the home view return to, and the screen that edits a chosen farmer. */
    protected Class<?> home = DashboardTwo.class, updateScreen = MPFarmerUpdateActivity.class;
    /**
     * Each call to getFarmersProfile replaces this dialog, so the callbacks and onDestroy always
     * act on the most recent one.
     */
    ProgressDialog mDialog;
    /**
     * Rows behind the adapter. Each new adapter is built over this same instance, and onResponse
     * clears and refills it in place.
     */
    ArrayList<FarmerUpdateModel> contactList = new ArrayList<>();
    private SearchView searchView;
    private FarmerUpdateAdapter mAdapter;
    /**
     * These three view fields are assigned when ButterKnife.bind runs and are set back to null by
     * the binding's unbind.
     */
    @BindView(R.id.recycler_farmer_data)
    RecyclerView recyclerViewreport;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbarAdd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpfarmer_list);
        // Must follow setContentView, because the binding looks its views up in the window's decor
        // view.
        ButterKnife.bind(this);
        sessions = new SessionManagement(getApplicationContext());


        // The toolbar and RecyclerView are configured before the first fetch, so the response's
        // setAdapter lands on a ready list.
        setupToolbar();
        setupRecyclerView();

        // refreshing recycler view
        swipeRefreshLayout.setOnRefreshListener(this);

        getFarmersProfile();

    }

    /**
     * Bound to the home view's click. It starts the home screen in a fresh task, so Back from home
     * does not come back here.
     */
    @OnClick(R.id.home)
    public void gotoHome(){

        Intent intent = new Intent(getApplicationContext(), home);
        // CLEAR_TASK only takes effect together with NEW_TASK. Together they finish every activity
        // in the task before home starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Shows an empty list until the first response arrives, and resets contactList so the first
     * adapter and the field share one list.
     */
    private void setupRecyclerView() {
        contactList = new ArrayList<>();
        mAdapter = new FarmerUpdateAdapter(getApplicationContext(), contactList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewreport.setLayoutManager(mLayoutManager);
        recyclerViewreport.setItemAnimator(new DefaultItemAnimator());
        recyclerViewreport.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 2));
        recyclerViewreport.setAdapter(mAdapter);
    }

    /**
     * Uses the white-tinted home icon as the Up indicator, so pressing it goes through
     * onSupportNavigateUp.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbarAdd);
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_home_white);
        // SRC_ATOP paints white only over the drawable's opaque pixels and keeps its alpha.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        // Fails fast here if setSupportActionBar left no action bar; the next two calls rely on
        // this check.
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Farmers Profile List");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("", "call profile list");
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity
        // while a request is still in flight.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }


    // Respond to the action bar's Up/Home button
    @Override
    public boolean onSupportNavigateUp() {

        // Same navigation as gotoHome. Returning true tells the framework that Up was handled.
        Intent intent = new Intent(getApplicationContext(), home);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        return true;
    }

    @Override
    public void onBackPressed() {
        // Only finishes this screen and does not call super. Unlike Up, it leaves the rest of the
        // task in place.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; the progress dialog shows the reload instead.
        swipeRefreshLayout.setRefreshing(false);
        getFarmersProfile();
    }


    /**
     * Fetches the farmer list for the logged-in session and redraws it. When the device is offline
     * it only shows a toast.
     */
    public void getFarmersProfile() {
        // The list is cleared only when a response arrives, so it is left as it is when no
        // request is sent.

        if (Utils.isInternetAvailable(this)) {
            HashMap<String, String> user = sessions.getUserDetails();
            String staffID = user.get(sessions.name);
            String apicodes = user.get(sessions.apicode);
            // Final copy so the anonymous getParams below can capture it.
            final String apicode = apicodes;

            mDialog = new ProgressDialog(MPFarmerListActivity.this);
            mDialog.setMessage("Please wait...");
            // If the user cancels the dialog, only the dialog closes. The request keeps going, and
            // its callback dismisses the dialog again harmlessly.
            mDialog.setCancelable(true);
            mDialog.show();

            // A POST to base URL plus "api/sales_list". Its body comes from getParams, and the
            // callbacks below run on the main thread.
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                    sessions.getBaseUrl() + "api/sales_list",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            if (response != null) {
                                Log.e("Farmer List", "response received");
                                try {
                                    // Cleared before parsing. A parse error or a success value
                                    // other than 1 therefore leaves an empty list, not the old
                                    // rows.
                                    contactList.clear();

                                    JSONObject jsonObject = new JSONObject(response);
                                    // getInt throws JSONException if "success" is missing or not a
                                    // number, which goes to the catch below.
                                    int success = jsonObject.getInt("success");

                                    if (success == 1) {
                                        Log.v("data", jsonObject.toString());
                                        JSONArray data = jsonObject.getJSONArray("data");


                                        // If any of these keys is missing, getString throws and
                                        // the loop stops. Rows added before that point are kept
                                        // and still shown.
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject jobjectsales = data.getJSONObject(i);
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
                                            String area = jobjectsales.getString("area");
                                            String applicationNo = jobjectsales.getString("application_no");


                                            // Only type "1" records become rows. For example,
                                            // three records with types "1", "2" and "1" yield two
                                            // rows.
                                            if (s_type.equals("1")) {
                                                FarmerUpdateModel fu = new FarmerUpdateModel(s_id, s_name, s_fname, s_mobile, s_dealer, s_crop, s_village, s_district, s_mandal, s_state, s_stage, s_aadhar,area,applicationNo);
                                                contactList.add(fu);
                                            }
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mDialog.dismiss();
                                    Toast.makeText(MPFarmerListActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                } finally {
                                    // Runs after both success and JSONException, so the adapter is
                                    // always rebuilt over the current contactList. The search
                                    // listener reads mAdapter on each query, so it filters this
                                    // new adapter.
                                    mDialog.dismiss();
                                    mAdapter = new FarmerUpdateAdapter(getApplicationContext(), contactList, MPFarmerListActivity.this);
                                    recyclerViewreport.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A null body leaves contactList and the adapter unchanged.
                                Toast.makeText(MPFarmerListActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP failures also leave the current list untouched.
                            Log.v("Error", error.toString());
                            Toast.makeText(MPFarmerListActivity.this, "" + error, Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();


                    params.put("api_code", apicode);

                    Log.v("Farmer list data", params.toString());
                    return params;
                }
            };
            // Queued on the app-wide request queue. The call returns at once, and the dialog stays
            // up until a callback dismisses it.
            MySingleton.getmInstance(MPFarmerListActivity.this).addToRequest(stringRequest);
        } else {
            Utils.ShowToast(MPFarmerListActivity.this, "No Internet Try Again");
        }
    }


    @Override
    public void onContactSelected(FarmerUpdateModel contact) {
        Intent i = new Intent(this, updateScreen);

        i.putExtra("s_id", contact.getId());
        i.putExtra("s_name", contact.getName());
        i.putExtra("s_fname", contact.getFname());
        i.putExtra("s_mobile", contact.getMobile());
        i.putExtra("s_state", contact.getState());
        i.putExtra("s_mandal", contact.getMandal());
        i.putExtra("s_village", contact.getVillage());
        i.putExtra("s_district", contact.getDistrict());
        i.putExtra("s_dealer", contact.getDealer());
        i.putExtra("s_crop", contact.getCrop());
        i.putExtra("s_aadhar", contact.getAadhar());
        i.putExtra("area", contact.getArea());


        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the search action and wires it to filter the list as the user types.
        getMenuInflater().inflate(R.menu.menu_search_farmerupdate_list, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) menu.findItem(R.id.action_searchlist).getActionView();
        // Takes the searchable configuration declared for this activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search view use the full toolbar width instead of its default cap.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false lets SearchView go on with its default action for a submitted
                // query.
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
}
