/*
 * Online, onCreate chains three server steps: getDatas rebuilds the local sales and stage-tracking
 * tables, its reply always goes on to getBankBusinessList, and that reply ends in checkOffline.
 * When rows are pending, the Sync dialog leads to bbslistoffline, which hands each pending row to
 * sendworkordertoserver. When the last of those replies leaves no pending row, the activity
 * restarts itself. The stage rows live in one list that the adapter shares, and every load clears
 * and refills that list in place. The ff filter strings are written only by the filter dialog's
 * Submit and are handed to each new adapter.
 */
package com.gardador.js.netafim.maharastra.bank;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.gardador.js.netafim.adapterclass.maharastra.bankbusiness.BankBusinessStagesAdapter;
import com.gardador.js.netafim.maharastra.MaharastraFarmerListActivity;
import com.gardador.js.netafim.models.StageTracker;
import com.gardador.js.netafim.models.maharastra.BankBusinessStageListModel;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the bank-business pipeline stages (fsa_display 3) with a count for each stage, cloned from
 * MDFSPipelineActivity. Online it refreshes the sales list and the stages from the server, then
 * offers to push stage moves queued in bank_business_offline. Offline it shows the cached stages.
 * A filter dialog narrows the counts by district, mandal, village and dealer.
 */
public class BankBusinessActivity extends AppCompatActivity {
    /**
     * The end line and the card are hidden in onCreate and shown only once stages are on screen,
     * either from the cache offline or in the finally block of the stage-list reply.
     */
    @BindView(R.id.end_line)
    View endLine;
    @BindView(R.id.card)
    CardView farmerProfileCard;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.farmersupdate)
    LinearLayout farmerUpdate;

    /**
     * Supplies the base URL, the user's api code and the work-flow id for every request built
     * here.
     */
    SessionManagement sessions;
    /**
     * Writable connection opened in onCreate and read only by bbslistoffline, which closes it.
     * onDestroy closes it again only if it is still open.
     */
    SQLiteDatabase sdb;
    /**
     * Created at field initialisation with the activity as context, and a separate SalesDB
     * instance from the one that opens sdb in onCreate.
     */
    SalesDB salesDB = new SalesDB(this);
    private BankBusinessStagesAdapter mAdapter;
    /**
     * The same list object is handed to every BankBusinessStagesAdapter. Loads clear and refill it
     * rather than replacing it, so the adapter sees new rows after notifyDataSetChanged.
     */
    private ArrayList<BankBusinessStageListModel> bankBusinessStageListModels = new ArrayList<>();
    /**
     * Collects the trackings of every sale in one sales_list reply so they can be written in one
     * insertStageTrackings call.
     */
    ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();
    /**
     * An empty string means no filter on that field. The values change only when the filter dialog
     * is submitted.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdfspipeline);
        // Must run before the setVisibility calls below, because the views are null until
        // ButterKnife binds them.
        ButterKnife.bind(this);
        farmerProfileCard.setVisibility(View.GONE);
        endLine.setVisibility(View.GONE);
        sessions = new SessionManagement(getApplicationContext());
        sdb = new SalesDB(this).getWritableDatabase();
        setupToolbar();
        // Must come before the branch below, because the offline path notifies mAdapter directly
        // and the online path notifies it in the stage-list reply.
        setupRecyclerView();

        // Online: sales list, then the stage list, then the check for unsynced rows. Offline:
        // the cached stage list, unfiltered.
        if (Utils.isInternetAvailable(this)) {
            getDatas();
        } else {
            farmerProfileCard.setVisibility(View.VISIBLE);
            endLine.setVisibility(View.VISIBLE);
            bankBusinessStageListModels.clear();
            // Four empty strings load the cached stages with no district, mandal, village or
            // dealer filter.
            bankBusinessStageListModels.addAll(salesDB.getBankBusinessList("", "", "", ""));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the user to sync only when bank_business_offline has pending rows.
     */
    private void checkOffline() {
        // Number of rows in bank_business_offline still waiting to be sent.
        int s = salesDB.bbslist_offlinecount();
        if (s > 0) {
            Log.e("updateBBS", "" + s);
            // Reached only from the finally block of the stage-list reply, so the prompt appears
            // over a list that is already shown.
            alertUsertoUpdate();
        }
    }

    private void alertUsertoUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BankBusinessActivity.this, R.style.MyAlertDialogStyle);
        // Not cancelable; without a connection the Sync button only shows a toast.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Data Out of Date!!\nSync to Continue");
        alertDialogBuilder.setPositiveButton("Sync now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed only when online, so without a connection it stays up
                // and the user can press Sync again.
                if (Utils.isInternetAvailable(BankBusinessActivity.this)) {
                    dialog.dismiss();
                    bbslistoffline();
                } else {
                    Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reads every unsynced row from bank_business_offline and queues one server update for each.
     */
    private void bbslistoffline() {
        // Covers only the queueing loop. Volley runs the requests asynchronously, so this dialog
        // closes before any reply arrives and each request shows its own progress dialog.
        ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        String selectQuery = "SELECT  * FROM bank_business_offline where Sync=0";
        try {
            Cursor c = sdb.rawQuery(selectQuery, null);
            // Every pending row is queued at once, one POST each. Replies may arrive in any order.
            while (c.moveToNext()) {
                sendworkordertoserver(c.getString(c.getColumnIndex("apicode")),
                        c.getString(c.getColumnIndex("stage_from")),
                        c.getString(c.getColumnIndex("stage_to")),
                        c.getString(c.getColumnIndex("bank_business_id")),
                        c.getString(c.getColumnIndex("create_date")),
                        c.getString(c.getColumnIndex("dynamic_values")));
            }
            c.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        } finally {
            mDialog.dismiss();
        }
        // After this, sdb stays closed for the rest of this activity instance. The restart after
        // the last sync runs onCreate again and opens a new connection.
        sdb.close();
    }

    /**
     * Posts one queued stage move to sales_stage_update; a reply of success 1 or 0 marks the
     * bank_business_offline row as synced. When none remain, the screen restarts to reload.
     */
    private void sendworkordertoserver(final String cuserapicode, final String fromstageid, final String tostageid, final String salesid, final String edate, final String extraValues) {
        // One dialog per queued row, so with several rows several dialogs are shown at the same
        // time, and each closes with its own reply.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Syncing..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Volley sends the map from getParams below as the form body of this POST.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_stage_update",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.e("Res BBS update", response.toString());
                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                int success = jsonObjectres.getInt("success");
                                // A success of 0 is handled like 1: the row is marked synced and
                                // the server's message is shown, so it is not queued again. Any
                                // other value keeps the row pending.
                                if (success == 1 || success == 0) {
                                    String msg = jsonObjectres.getString("message");
                                    // Arguments go in the order stage_to, stage_from, sales id,
                                    // then "1" as the new sync value.
                                    salesDB.syncupdatebbslistoffline(tostageid, fromstageid, salesid, "1");
                                    Utils.ShowToast(BankBusinessActivity.this, "" + msg);
                                } else {
                                    Utils.ShowToast(BankBusinessActivity.this, "Try Again");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(BankBusinessActivity.this, "" + e, Toast.LENGTH_LONG).show();
                            } finally {
                                progressDialog.dismiss();
                                // Checked after every parsed reply. With three rows pending, the
                                // first two replies leave counts 2 and 1 and the third leaves 0,
                                // which restarts the screen. If any row stays pending, through a
                                // network error or another success value, no restart happens here.
                                if (salesDB.bbslist_offlinecount() == 0) {
                                    Intent i = new Intent(getApplicationContext(), BankBusinessActivity.class);
                                    // Finishing first and then starting a fresh instance reruns
                                    // onCreate, which reloads everything from the server.
                                    finish();
                                    startActivity(i);
                                }
                            }
                        } else {
                            // With no body the row stays at Sync=0 and the screen is not
                            // restarted.
                            Utils.ShowToast(BankBusinessActivity.this, "Try Again No Response");
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error leaves the row at Sync=0, so it is offered again the next time
                // this screen loads online.
                Log.v("Error", error.toString());
                Utils.ShowToast(BankBusinessActivity.this, " " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_code", cuserapicode);
                params.put("stage_from", fromstageid);
                params.put("stage_to", tostageid);
                params.put("sales_id", salesid);
                // type "1" and device_type "2" are sent as fixed values with every queued move.
                params.put("type", "1");
                params.put("entry_date", edate);
                params.put("device_type", "2");
                // dynamic_values holds the stage-dependent fields BankBusinessStageMoveAdapter
                // stored; each is forwarded only if present.
                try {
                    // If dynamic_values is not valid JSON, the exception below is caught and the
                    // request still goes out with only the fixed parameters.
                    JSONObject jsonObject = new JSONObject(extraValues);
                    if (jsonObject.has("date")) {
                        params.put("date", jsonObject.getString("date"));
                    }
                    if (jsonObject.has("area")) {
                        params.put("area", jsonObject.getString("area"));
                    }
                    if (jsonObject.has("amount")) {
                        params.put("amount", jsonObject.getString("amount"));
                    }
                    if (jsonObject.has("benificiary_no")) {
                        params.put("benificiary_no", jsonObject.getString("benificiary_no"));
                    }
                    if (jsonObject.has("application_no")) {
                        params.put("application_no", jsonObject.getString("application_no"));
                    }
                    if (jsonObject.has("geotagger_name")) {
                        params.put("geotagger_name", jsonObject.getString("geotagger_name"));
                    }
                    if (jsonObject.has("geotagger_mobile_no")) {
                        params.put("geotagger_mobile_no", jsonObject.getString("geotagger_mobile_no"));
                    }
                    if (jsonObject.has("farmer_representative_geotagging")) {
                        params.put("farmer_representative_geotagging", jsonObject.getString("farmer_representative_geotagging"));
                    }
                    if (jsonObject.has("reg_no_mpfsts")) {
                        params.put("reg_no_mpfsts", jsonObject.getString("reg_no_mpfsts"));
                    }
                    if (jsonObject.has("farmer_order_no")) {
                        params.put("farmer_order_no", jsonObject.getString("farmer_order_no"));
                    }
                    if (jsonObject.has("farmer_sap_no")) {
                        params.put("farmer_sap_no", jsonObject.getString("farmer_sap_no"));
                    }
                    if (jsonObject.has("work_order_no")) {
                        params.put("work_order_no", jsonObject.getString("work_order_no"));
                    }
                    if (jsonObject.has("crop_spacing")) {
                        params.put("crop_spacing", jsonObject.getString("crop_spacing"));
                    }
                    if (jsonObject.has("bank_name")) {
                        params.put("bank_name", jsonObject.getString("bank_name"));
                    }
                    if (jsonObject.has("branch_name")) {
                        params.put("branch_name", jsonObject.getString("branch_name"));
                    }
                    if (jsonObject.has("cc_date")) {
                        params.put("cc_date", jsonObject.getString("cc_date"));
                    }
                    if (jsonObject.has("cc_no")) {
                        params.put("cc_no", jsonObject.getString("cc_no"));
                    }
                    if (jsonObject.has("date_cc_sent_sbu_office")) {
                        params.put("date_cc_sent_sbu_office", jsonObject.getString("date_cc_sent_sbu_office"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Log the parameters without the user's api code
                Map<String, String> logParams = new HashMap<String, String>(params);
                logParams.remove("api_code");
                Log.e("P BBS update", "" + logParams.toString());
                return params;
            }
        };

        // The request goes onto the app-wide Volley queue held by MySingleton; the listeners above
        // run when it completes.
        MySingleton.getmInstance(this).addToRequest(stringRequest);
    }

    /**
     * Fetches the user's sales list and replaces the local sales and stage-tracking tables with
     * it, then loads the stage list.
     */
    private void getDatas() {
        // Read once here and captured by getParams, so every request made by this call uses the
        // same code.
        final String apicode = sessions.getUserDetails().get("apicode");
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.e("Response Slaeslist", "response received");
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int success = jsonObject.getInt("success");
                                // On any other success value both local tables are kept as they
                                // were, and the finally block still loads the stages.
                                if (success == 1) {
                                    JSONArray sales = jsonObject.getJSONArray("data");
                                    // Both tables are emptied before inserting, so they hold only
                                    // this reply's sales. A JSONException partway through leaves
                                    // only the sales inserted before it.
                                    salesDB.deletesaleslist();
                                    salesDB.deleteStageTracker();
                                    for (int i = 0; i < sales.length(); i++) {
                                        JSONObject jobjectsales = sales.getJSONObject(i);
                                        // getString throws JSONException when a key is missing,
                                        // which stops the loop at that sale.
                                        salesDB.insertSaleslist(jobjectsales.getString("id"), jobjectsales.getString("name"),
                                                jobjectsales.getString("father_name"), jobjectsales.getString("mobile"),
                                                jobjectsales.getString("aadhar_hp"), jobjectsales.getString("crop"),
                                                jobjectsales.getString("state"), jobjectsales.getString("district"),
                                                jobjectsales.getString("mandal"), jobjectsales.getString("village"),
                                                jobjectsales.getString("dealer"), jobjectsales.getString("stage"),
                                                jobjectsales.getString("stage_name"), jobjectsales.getString("area"),
                                                jobjectsales.getString("type"), jobjectsales.getString("entry_date"),
                                                jobjectsales.getString("fsa_display"), jobjectsales.getString("work_flow_id"));

                                        // Each sale carries its own stage_trackings array; the
                                        // entries are gathered into the shared list and written
                                        // after the loop.
                                        JSONArray stageArray = jobjectsales.getJSONArray("stage_trackings");
                                        for (int k = 0; k < stageArray.length(); k++) {
                                            JSONObject jsonSales = stageArray.getJSONObject(k);
                                            StageTracker stageTrackerModel = new StageTracker();
                                            stageTrackerModel.setSalesId("" + jsonSales.getString("sales_id"));
                                            stageTrackerModel.setSalesStage("" + jsonSales.getString("stage_to"));
                                            String areaVal;
                                            // org.json returns the text "null" for a JSON null,
                                            // which is stored as area "0".
                                            if (jsonSales.getString("area") != null && !jsonSales.getString("area").equals("null")) {
                                                areaVal = jsonSales.getString("area");
                                            } else {
                                                areaVal = "0";
                                            }
                                            stageTrackerModel.setSalesArea(areaVal);
                                            stageTrackerArrayList.add(stageTrackerModel);
                                        }
                                    }
                                    // One batch insert covering the trackings of every sale read
                                    // from this reply.
                                    salesDB.insertStageTrackings(stageTrackerArrayList);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(BankBusinessActivity.this, "" + e, Toast.LENGTH_LONG).show();
                            } finally {
                                dialog.dismiss();
                                // Runs after any parsed reply, even a failed one, but not after an
                                // empty response or a network error. In those cases the list stays
                                // empty and the card hidden.
                                getBankBusinessList();
                            }
                        } else {
                            Toast.makeText(BankBusinessActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Because getBankBusinessList is not called on this path, the screen keeps its
                // hidden card and empty list.
                Log.v("Error", error.toString());
                Toast.makeText(BankBusinessActivity.this, "" + error, Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_code", apicode);
                return params;
            }
        };
        MySingleton.getmInstance(BankBusinessActivity.this).addToRequest(stringRequest);
    }

    /**
     * Loads the bank-business stages from the server (stage_type 1, fsa_display 3), replaces the
     * cached bank_business_stages and counts the local sales at each stage.
     */
    private void getBankBusinessList() {
        // Cleared first so that rows from an earlier load are not shown twice.
        bankBusinessStageListModels.clear();
        if (Utils.isInternetAvailable(BankBusinessActivity.this)) {
            final String apicode = sessions.getUserDetails().get("apicode");
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_pipeline_stages",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("Pipeline List", response.toString());
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int success = jsonObject.getInt("success");
                                    // On any other success value the cached stages are not
                                    // deleted, and the finally block below writes the empty list
                                    // and shows it.
                                    if (success == 1) {
                                        salesDB.deleteBankBusiness();
                                        JSONArray data = jsonObject.getJSONArray("data");
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject jsonObject1 = data.getJSONObject(i);
                                            BankBusinessStageListModel listModel = new BankBusinessStageListModel();
                                            listModel.setId(jsonObject1.getString("id"));
                                            listModel.setName(jsonObject1.getString("name"));
                                            listModel.setStage(jsonObject1.getString("stage"));
                                            listModel.setKeyword(jsonObject1.getString("keyword"));
                                            listModel.setScore(jsonObject1.getString("score"));
                                            // Counted from the local sales list getDatas has just
                                            // replaced, unfiltered, stage type "1".
                                            listModel.setCount(String.valueOf(salesDB.getBankBusinessAllcount("" + jsonObject1.getString("stage"), "1", "", "", "", "")));
                                            bankBusinessStageListModels.add(listModel);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(BankBusinessActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                } finally {
                                    // Runs on every parsed reply, so rows collected before a
                                    // JSONException are still cached and shown. Only after that is
                                    // the sync prompt checked.
                                    salesDB.insertBankBusinessStage(bankBusinessStageListModels);
                                    mAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                    checkOffline();
                                    farmerProfileCard.setVisibility(View.VISIBLE);
                                    endLine.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(BankBusinessActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v("Error", error.toString());
                    Toast.makeText(BankBusinessActivity.this, "" + error, Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // fsa_display "3" matches the extra sent to the farmer list.
                    params.put("work_flow_id", "" + sessions.getFlowId());
                    params.put("stage_type", "1");
                    params.put("api_code", apicode);
                    params.put("fsa_display", "3");
                    return params;
                }
            };
            MySingleton.getmInstance(BankBusinessActivity.this).addToRequest(stringRequest);
        } else {
            Utils.ShowToast(BankBusinessActivity.this, "No Internet Try Again");
        }
    }

    /**
     * Built while the ff values are still empty, so the first adapter always carries no filter.
     */
    private void setupRecyclerView() {
        // The filter values are taken only at construction; the list is refilled in place.
        mAdapter = new BankBusinessStagesAdapter(bankBusinessStageListModels, BankBusinessActivity.this, ffmandal, ffvillage, ffdealer, ffDistrict);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        // Tints the back arrow white for the toolbar.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Bank Business Stages");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up and back both finish with the same fade transition instead of the default animation.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // bbslistoffline may already have closed sdb, so it is closed here only if still open.
        if (sdb != null && sdb.isOpen()) {
            sdb.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_filter provides the action_filter item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            getFilter();
        }
        // The superclass handler still runs for every item, including the filter item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dialog state kept in fields between openings. fmandal, fvillage and fdeal hold whatever the
     * spinners last reported.
     */
    ArrayAdapter<String> adapterman, adaptervillage, adapterdeal, adapterDistrict;
    String fmandal, fvillage, fdeal;
    String sdistrict = "";
    List<String> village = new ArrayList<>();
    /**
     * District id chosen in the dialog. The village listener reuses it to load dealers.
     */
    String disId = "0";
    List<String> mandal = new ArrayList<String>();
    List<String> dealer = new ArrayList<String>();
    List<String> districtList = new ArrayList<String>();
    List<String> salesList = new ArrayList<String>();

    /**
     * Filter dialog with dependent spinners. Submit reloads the stage list from the local
     * database with the chosen filters.
     */
    private void getFilter() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();

        final Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);
        Button btn_submit = (Button) dialogView.findViewById(R.id.filtersubmit);

        // Districts come from the first stored state only.
        salesList = salesDB.getStates();
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);
        // These start unfiltered and are replaced as soon as a district, mandal or village
        // selection is reported.
        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        dealer = salesDB.getDealer();

        adapterman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaptervillage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdeal = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterDistrict = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_mandal.setAdapter(adapterman);
        spin_village.setAdapter(adaptervillage);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);

        // The spinners cascade: a district reloads the mandals, a mandal reloads the villages, and
        // a village reloads the dealers for the chosen district. Each reload resets the next
        // spinner to position 0.
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sdistrict = (String) parent.getItemAtPosition(position);
                // clear() empties the list behind the old adapter, which is the previous mandal
                // list; the new list fetched below is then wrapped in a fresh adapter.
                adapterman.clear();
                // The district name is turned into an id, which is used both for the mandal lookup
                // and later for the dealer lookup.
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<String>(BankBusinessActivity.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
                // Resetting to the first entry lets the mandal listener reload the villages for
                // the new district.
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
                adaptervillage.clear();
                // Mandal name to id, then the villages of that mandal.
                String mandalid = salesDB.getmandalid(fmandal);
                village = salesDB.getVillagebymandal(mandalid);
                adaptervillage = new ArrayAdapter<String>(BankBusinessActivity.this, android.R.layout.simple_spinner_item, village);
                adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_village.setAdapter(adaptervillage);
                // Resetting the village lets its listener reload the dealers for the current
                // district.
                spin_village.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spin_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fvillage = (String) parent.getItemAtPosition(position);
                adapterdeal.clear();
                // Dealers are filtered by the chosen district, not by the village.
                dealer = salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<String>(BankBusinessActivity.this, android.R.layout.simple_spinner_item, dealer);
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
                // Only records the choice; no list depends on the dealer.
                fdeal = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder first entries map to "", meaning no filter.
                if (fmandal.equals("Select Mandal")) {
                    ffmandal = "";
                } else {
                    ffmandal = fmandal;
                }
                if (fvillage.equals("Select Village")) {
                    ffvillage = "";
                } else {
                    ffvillage = fvillage;
                }
                if (fdeal.equals("Select Dealer")) {
                    ffdealer = "";
                } else {
                    ffdealer = fdeal;
                }
                if (sdistrict.equals("Select District")) {
                    ffDistrict = "";
                } else {
                    ffDistrict = sdistrict;
                }

                bankBusinessStageListModels.clear();
                // Reloads from the local database only; no server call is made.
                bankBusinessStageListModels.addAll(salesDB.getBankBusinessList(ffmandal, ffvillage, ffdealer, ffDistrict));
                // A new adapter, because the filter values are taken only in its constructor.
                mAdapter = new BankBusinessStagesAdapter(bankBusinessStageListModels, BankBusinessActivity.this, ffmandal, ffvillage, ffdealer, ffDistrict);
                // The new adapter wraps the same list object as before, now holding the filtered
                // rows.
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @OnClick(R.id.farmersupdate)
    public void farmerUpdate() {
        // Opens the farmer list scoped by the fsa_display extra set below.
        Intent i = new Intent(getApplicationContext(), MaharastraFarmerListActivity.class);
        // fsa_display "3" is the same value getBankBusinessList sends to the server.
        i.putExtra("fsa_display", "3");
        startActivity(i);
    }
}
