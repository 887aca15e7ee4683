/*
 * Shows a pipeline of DFS stages in a RecyclerView, keeps a local SalesDB copy of the server data,
 * and pushes queued stage changes back to the server. When online, onCreate calls getDatas, which
 * posts to api/sales_list and rebuilds the local sales and stage-tracker tables. It then calls
 * getDFSList, which posts to api/sales_pipeline_stages and builds one stage row per result,
 * counting each stage from the freshly stored local data. It then calls checkOffline, which blocks
 * the screen with a sync dialog while rows are pending. When offline, the stage list comes
 * straight from SalesDB. A filter menu opens cascading district, mandal, village and dealer
 * spinners and reloads the list from SalesDB with the chosen values.
 */
package com.gardador.js.netafim.maharastra.dfs;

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
import android.view.LayoutInflater;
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
import com.gardador.js.netafim.adapterclass.maharastra.dfs.DFSstagesAdapter;
import com.gardador.js.netafim.maharastra.MaharastraFarmerListActivity;
import com.gardador.js.netafim.models.StageTracker;
import com.gardador.js.netafim.models.maharastra.DFSModel;
import com.gardador.js.netafim.models.maharastra.DFSStageListModel;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every list change goes through the same pattern: dfsStageListModelArrayList is refilled in
 * place, then mAdapter is notified. Network callbacks, database writes and UI updates all run from
 * Volley listeners, so the order of completion decides what the user sees.
 */
public class MDFSPipelineActivity extends AppCompatActivity {
    /**
     * Both endLine and the profile card start hidden in onCreate. They are only made visible once
     * a stage list is in place, either in getDFSList's finally block or in the offline branch.
     */
    @BindView(R.id.end_line)
    View endLine;
    @BindView(R.id.card)
    CardView farmerProfileCard;

    SessionManagement sessions;
    ProgressDialog mDialog;

    SQLiteDatabase sdb;
    /**
     * This SalesDB instance serves the helper queries. sdb is opened from a second SalesDB in
     * onCreate and is used only for the raw query in dfslistoffline.
     */
    SalesDB salesDB = new SalesDB(this);
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.farmersupdate)
    LinearLayout farmerUpdate;
    private DFSstagesAdapter mAdapter;

    private ArrayList<DFSModel> dfsModelArrayList = new ArrayList<>();
    /**
     * Passed to DFSstagesAdapter when it is built. The code therefore refreshes it with clear and
     * addAll followed by notifyDataSetChanged, not by assigning a new list.
     */
    private ArrayList<DFSStageListModel> dfsStageListModelArrayList = new ArrayList<>();
    /**
     * Collects the stage_trackings entries from every sales record during one getDatas response.
     * They are all written to SalesDB in a single insertStageTrackings call after the loop.
     */
    ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();
    /**
     * Scratch fields that dfslistoffline overwrites for each pending row before handing the values
     * to sendworkordertoserver as arguments.
     */
    String ssalesid, sstagefrom, stostage, sapi, stype, sedate, extraValues = "";
    /**
     * Active filter values. An empty string means no filter on that field. They start empty and
     * change only when the filter dialog's Submit button is pressed.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdfspipeline);
        // Views must be bound before the visibility calls below and before setupRecyclerView
        // touches recyclerView.
        ButterKnife.bind(this);
        farmerProfileCard.setVisibility(View.GONE);
        endLine.setVisibility(View.GONE);
        sessions = new SessionManagement(getApplicationContext());
        sdb = new SalesDB(this).getWritableDatabase();
        mDialog = new ProgressDialog(this);
        setupToolbar();
        // The adapter has to exist before the branch below, because the offline branch calls
        // mAdapter.notifyDataSetChanged directly.
        setupRecyclerView();

        // Online, the data load is asynchronous, and the card stays hidden until getDFSList
        // finishes. Offline, the local list is shown at once and the pending-sync check is never
        // run.
        if (Utils.isInternetAvailable(this)) {
            getDatas();
        } else {
            farmerProfileCard.setVisibility(View.VISIBLE);
            endLine.setVisibility(View.VISIBLE);
            dfsStageListModelArrayList.clear();
            // Four empty filters request the unfiltered list. This is the same call the Submit
            // button makes when every spinner still shows its placeholder.
            dfsStageListModelArrayList.addAll(salesDB.getDFSList("", "", "", ""));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs after the stage list has loaded. A positive count from dfslist_offlinecount opens the
     * blocking sync dialog. A zero count only logs.
     */
    private void checkOffline() {
        int s = salesDB.dfslist_offlinecount();
        if (s > 0) {
            Log.e("updateDFS", "" + s);
            alertUsertoUpdate();
        } else {
            Log.e("no update saleslist", "" + s);
        }
    }

    private void alertUsertoUpdate() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(MDFSPipelineActivity.this, R.style.MyAlertDialogStyle);
        // Not cancelable, and with only a positive button, so the user cannot step around the
        // dialog by tapping outside it or pressing back.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Data Out of Date!!\nSync to Continue");
        alertDialogBuilder.setPositiveButton("Sync now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The connection is checked again at click time. Without a connection the user
                // gets a toast and dismiss is not called.
                if (Utils.isInternetAvailable(MDFSPipelineActivity.this)) {
                    dialog.dismiss();
                    dfslistoffline();
                } else {
                    Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reads every dfs_offline row whose Sync column is 0 and fires one sync request per row. The
     * requests are asynchronous, so the wait dialog is dismissed in the finally block as soon as
     * all requests are queued, not when they finish. Each request shows its own Syncing dialog.
     */
    private void dfslistoffline() {
        ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        String selectQuery = "SELECT  * FROM dfs_offline where Sync=0";
        try {
            // A SQLException from the query or cursor is only logged. The wait dialog is still
            // dismissed by the finally block.
            Cursor c = sdb.rawQuery(selectQuery, null);
            int countotherwork = c.getCount();
            // One POST per row. For example, three unsynced rows queue three requests and stack
            // three Syncing dialogs.
            while (c.moveToNext()) {
                sapi = c.getString(c.getColumnIndex("apicode"));
                ssalesid = c.getString(c.getColumnIndex("dfs_id"));
                sstagefrom = c.getString(c.getColumnIndex("stage_from"));
                stostage = c.getString(c.getColumnIndex("stage_to"));
                stype = c.getString(c.getColumnIndex("order_type"));
                sedate = c.getString(c.getColumnIndex("create_date"));
                extraValues = c.getString(c.getColumnIndex("dynamic_values"));
                // The values go in as arguments and are captured as finals by the request. The
                // next row overwriting sapi, ssalesid and the other fields therefore does not
                // change a request that is already queued.
                sendworkordertoserver(sapi, sstagefrom, stostage, ssalesid, sedate, extraValues);
                Log.e("Recordscount", "Records  " + countotherwork);
            }
            Log.v("Otherworks couts", String.valueOf(countotherwork));
            c.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        } finally {
            mDialog.dismiss();
        }
        // Closes the database opened in onCreate once all rows are dispatched. Later database work
        // in this class goes through salesDB's helper methods instead.
        sdb.close();
    }

    /**
     * Posts one stage move to api/sales_stage_update. The api code comes from the queued row
     * itself, not from the current session, so each row is sent with the code it was saved with.
     */
    private void sendworkordertoserver(String sapis, final String fromstageid, final String tostageid, final String salesid, final String edate, final String extraValues) {

        final String cuserapicode = sapis;

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Syncing..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_stage_update",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.e("Res FSA update", response.toString());
                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                int success = jsonObjectres.getInt("success");
                                // Both success 1 and success 0 call syncupdatedfslistoffline with
                                // flag "1" for this row and show the server message. Any other
                                // success value only shows Try Again, and the row is left as it
                                // was.
                                if (success == 1) {
                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(MDFSPipelineActivity.this, "" + msg);
                                    salesDB.syncupdatedfslistoffline(tostageid, fromstageid, salesid, "1");
                                } else if (success == 0) {
                                    String msg = jsonObjectres.getString("message");
                                    salesDB.syncupdatedfslistoffline(tostageid, fromstageid, salesid, "1");
                                    Utils.ShowToast(MDFSPipelineActivity.this, "" + msg);
                                } else {
                                    Utils.ShowToast(MDFSPipelineActivity.this, "Try Again");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(MDFSPipelineActivity.this, "" + e, Toast.LENGTH_LONG).show();
                            } finally {
                                // Re-counts after every response. The count is read before the
                                // progress dialog is dismissed; only the response that finds the
                                // count at zero restarts the activity. For example, with two rows,
                                // the first response may see 1 left and only log, and the second
                                // sees 0 and relaunches.
                                int s = salesDB.dfslist_offlinecount();
                                progressDialog.dismiss();
                                if (s > 0) {
                                    Log.e("Need update saleslist", "" + s);
                                } else {
                                    progressDialog.dismiss();
                                    // Starting a fresh instance of this activity reruns onCreate,
                                    // which reloads the server data and checks for pending rows
                                    // again.
                                    Intent i = new Intent(getApplicationContext(), MDFSPipelineActivity.class);
                                    finish();
                                    startActivity(i);
                                }
                            }
                        } else {
                            Utils.ShowToast(MDFSPipelineActivity.this, "Try Again No Response");
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                Utils.ShowToast(MDFSPipelineActivity.this, " " + error);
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
                // The sync request always sends type "1" and device_type "2", whatever order_type
                // the queued row holds.
                params.put("type", "1");
                params.put("entry_date", edate);
                params.put("device_type", "2");
                // extraValues holds the stage-specific form data as JSON text. Only the keys
                // listed below are copied, and only when present. If the text does not parse as a
                // JSON object, the exception is printed and the request goes out with just the
                // fixed fields above.
                try {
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
                    if (jsonObject.has("cc_date")) {
                        params.put("cc_date", jsonObject.getString("cc_date"));
                    }
                    if (jsonObject.has("cc_no")) {
                        params.put("cc_no", jsonObject.getString("cc_no"));
                    }
                    if (jsonObject.has("date_cc_sent_sbu_office")) {
                        params.put("date_cc_sent_sbu_office", jsonObject.getString("date_cc_sent_sbu_office"));
                    }
                    if (jsonObject.has("bank_name")) {
                        params.put("bank_name", "" + jsonObject.getString("bank_name"));
                    }
                    if (jsonObject.has("branch_name")) {
                        params.put("branch_name", "" + jsonObject.getString("branch_name"));
                    }
                    if (jsonObject.has("order_status")) {
                        params.put("order_status", "" + jsonObject.getString("order_status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Log the parameters without the user's api code
                Map<String, String> logParams = new HashMap<String, String>(params);
                logParams.remove("api_code");
                Log.e("P FSA update", "" + logParams.toString());
                return params;
            }
        };

        MySingleton.getmInstance(this).addToRequest(stringRequest);
    }

    /**
     * Fetches the user's sales records with the session api code. On success 1 it replaces the
     * local sales list and stage trackers. Its finally block then chains into getDFSList, so the
     * stage counts are computed from the data just stored. A null response or a network error
     * stops the chain there.
     */
    private void getDatas() {

        final HashMap<String, String> user = sessions.getUserDetails();
        final String apicode = user.get("apicode");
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
                                if (success == 1) {
                                    JSONArray sales = jsonObject.getJSONArray("data");
                                    Log.e("sales", "response received");
                                    // Both local tables are emptied before parsing any record. If
                                    // a record then fails, the records already inserted stay, the
                                    // rest are lost, and the trackers collected so far are not
                                    // written.
                                    salesDB.deletesaleslist();
                                    salesDB.deleteStageTracker();
                                    // getString throws JSONException when a key is missing. One
                                    // incomplete record therefore ends the loop for all the
                                    // records after it.
                                    for (int i = 0; i < sales.length(); i++) {
                                        JSONObject jobjectsales = sales.getJSONObject(i);
                                        String s_id = jobjectsales.getString("id");
                                        String s_name = jobjectsales.getString("name");
                                        String s_fname = jobjectsales.getString("father_name");
                                        String s_mobile = jobjectsales.getString("mobile");
                                        String s_state = jobjectsales.getString("state");
                                        String s_district = jobjectsales.getString("district");
                                        String s_mandal = jobjectsales.getString("mandal");
                                        String s_village = jobjectsales.getString("village");
                                        String s_dealer = jobjectsales.getString("dealer");
                                        String s_crop = jobjectsales.getString("crop");
                                        String s_stageid = jobjectsales.getString("stage");
                                        String s_stagename = jobjectsales.getString("stage_name");
                                        String s_area = jobjectsales.getString("area");
                                        String s_edate = jobjectsales.getString("entry_date");
                                        String s_type = jobjectsales.getString("type");
                                        String s_aadhar = jobjectsales.getString("aadhar_hp");
                                        String fsa_display = jobjectsales.getString("fsa_display");
                                        String work_flow_id = jobjectsales.getString("work_flow_id");

                                        // Every field is stored as the string the server returned,
                                        // including stage and work_flow_id.
                                        salesDB.insertSaleslist(s_id, s_name, s_fname, s_mobile, s_aadhar, s_crop, s_state, s_district, s_mandal, s_village, s_dealer, s_stageid, s_stagename, s_area, s_type, s_edate, fsa_display, work_flow_id);

                                        JSONArray stageArray = jobjectsales.getJSONArray("stage_trackings");
                                        for (int k = 0; k < stageArray.length(); k++) {
                                            JSONObject jsonSales = stageArray.getJSONObject(k);
                                            Log.e("SalesID", "" + jsonSales.getString("sales_id"));
                                            StageTracker stageTrackerModel = new StageTracker();
                                            stageTrackerModel.setSalesId("" + jsonSales.getString("sales_id"));
                                            stageTrackerModel.setSalesStage("" + jsonSales.getString("stage_to"));
                                            String areaVal;
                                            // JSONObject.getString returns the text "null" for a
                                            // JSON null. For example, "area": null is stored as
                                            // "0", while "area": "2.5" is kept as "2.5".
                                            if (jsonSales.getString("area") != null && !jsonSales.getString("area").equals("null")) {
                                                areaVal = jsonSales.getString("area");
                                            } else {
                                                areaVal = "0";
                                            }
                                            stageTrackerModel.setSalesArea(areaVal);
                                            stageTrackerArrayList.add(stageTrackerModel);
                                        }
                                    }
                                    // Called only when the whole loop completes, with the trackers
                                    // from every record together.
                                    salesDB.insertStageTrackings(stageTrackerArrayList);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                Toast.makeText(MDFSPipelineActivity.this, "" + e, Toast.LENGTH_LONG).show();
                            } finally {
                                // Runs after both a successful parse and a JSONException. Even a
                                // failed or non-success response still moves on to loading the
                                // stage list.
                                dialog.dismiss();
                                getDFSList();
                            }
                        } else {

                            Toast.makeText(MDFSPipelineActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                Toast.makeText(MDFSPipelineActivity.this, "" + error, Toast.LENGTH_LONG).show();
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
        MySingleton.getmInstance(MDFSPipelineActivity.this).addToRequest(stringRequest);
    }

    /**
     * Builds the stage rows shown on screen. The list is cleared first, so without a connection
     * the screen ends up empty, with only a toast. Online, it posts the session workflow id with
     * stage_type 1 and fsa_display 2.
     */
    private void getDFSList() {
        dfsStageListModelArrayList.clear();
        if (Utils.isInternetAvailable(MDFSPipelineActivity.this)) {
            final HashMap<String, String> user = sessions.getUserDetails();
            final String apicode = user.get("apicode");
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
                                    if (success == 1) {
                                        Log.v("data", jsonObject.toString());
                                        // The stored stage table is cleared only when success is
                                        // 1, right before the new rows are built.
                                        salesDB.deleteDFS();
                                        JSONArray data = jsonObject.getJSONArray("data");
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject jsonObject1 = data.getJSONObject(i);
                                            DFSStageListModel dfsStageListModel = new DFSStageListModel();

                                            dfsStageListModel.setId(jsonObject1.getString("id"));
                                            dfsStageListModel.setName(jsonObject1.getString("name"));
                                            dfsStageListModel.setStage(jsonObject1.getString("stage"));
                                            dfsStageListModel.setKeyword(jsonObject1.getString("keyword"));
                                            dfsStageListModel.setScore(jsonObject1.getString("score"));

                                            // Each stage's count comes from the local sales data
                                            // that getDatas stored. The stage key is passed with
                                            // "1" and four empty filters. Calling this before
                                            // getDatas has finished would produce counts from
                                            // older local data.
                                            dfsStageListModel.setCount(String.valueOf(salesDB.getDFSAllcount("" + jsonObject1.getString("stage"), "1", "", "", "", "")));

                                            dfsStageListModelArrayList.add(dfsStageListModel);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dialog.dismiss();
                                    Toast.makeText(MDFSPipelineActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                } finally {
                                    // Runs on every parsed or failed response. If success is not
                                    // 1, the list is still empty from the clear at the top, so an
                                    // empty list is inserted and shown. After a partial parse, the
                                    // rows built so far are saved and shown.
                                    salesDB.insertDFSStage(dfsStageListModelArrayList);
                                    mAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                    // The pending-sync check waits until the stage list is on
                                    // screen, so the sync dialog appears over loaded data.
                                    checkOffline();
                                    // Only this path shows the profile card and end line. A null
                                    // response or a network error leaves them hidden.
                                    farmerProfileCard.setVisibility(View.VISIBLE);
                                    endLine.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(MDFSPipelineActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v("Error", error.toString());
                    Toast.makeText(MDFSPipelineActivity.this, "" + error, Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    //Adding parameters
                    params.put("work_flow_id", "" + sessions.getFlowId());
                    params.put("stage_type", "1");
                    params.put("api_code", apicode);
                    params.put("fsa_display", "2");

                    // Log the parameters without the user's api code
                    Map<String, String> logParams = new HashMap<String, String>(params);
                    logParams.remove("api_code");
                    Log.e("FSA data", logParams.toString());
                    return params;
                }
            };
            MySingleton.getmInstance(MDFSPipelineActivity.this).addToRequest(stringRequest);
        } else {
            Utils.ShowToast(MDFSPipelineActivity.this, "No Internet Try Again");
        }
    }

    /**
     * The adapter starts with the list and the four empty filter strings. The filter dialog later
     * replaces it with one built from the chosen filters.
     */
    private void setupRecyclerView() {
        mAdapter = new DFSstagesAdapter(dfsStageListModelArrayList, MDFSPipelineActivity.this, ffmandal, ffvillage, ffdealer, ffDistrict);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // Tints the back arrow drawable white with SRC_ATOP before using it as the up indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("DFS Stages");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the screen with a fade animation, the same way onBackPressed does.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home id does nothing here. Both ids fall through to the superclass call, and up
        // navigation is handled in onSupportNavigateUp.
        if (id == android.R.id.home) {
        }
        else if (id == R.id.action_filter) {
            getFilter();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * State for the filter dialog. The adapters and lists are rebuilt whenever a spinner above
     * them in the cascade changes.
     */
    ArrayAdapter<String> adapterman, adaptervillage, adapterdeal, adapterDistrict;
    String fmandal, fvillage, fdeal;
    String sdistrict = "";
    List<String> village = new ArrayList<>();
    /**
     * The district id picked in the dialog. It stays "0" until a district is selected, and the
     * dealer list is looked up by this id.
     */
    String disId = "0";
    List<String> mandal = new ArrayList<String>();
    List<String> dealer = new ArrayList<String>();
    List<String> districtList = new ArrayList<String>();
    List<String> salesList = new ArrayList<String>();

    /**
     * Builds the filter dialog from local data only. Choosing a district reloads the mandals,
     * choosing a mandal reloads the villages, and choosing a village reloads the dealers for the
     * chosen district. Submit turns the placeholder choices into empty filters and rebuilds the
     * list. getStates must return at least one entry, because districts are listed for the first
     * state only.
     */
    private void getFilter() {
        android.support.v7.app.AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");

        final AlertDialog alertDialog = alert.create();

        final Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);

        Button btn_submit = (Button) dialogView.findViewById(R.id.filtersubmit);

        salesList = salesDB.getStates();
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);

        // Before any district is chosen, the mandal, village and dealer spinners hold the full
        // unfiltered lists.
        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        dealer = salesDB.getDealer();

        adapterman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adaptervillage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterdeal = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterDistrict = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin_mandal.setAdapter(adapterman);
        spin_village.setAdapter(adaptervillage);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);

        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a district swaps in a new mandal adapter for that district. It then
                // resets the mandal, village and dealer spinners to their first entry, so stale
                // lower choices do not carry over.
                sdistrict = (String) parent.getItemAtPosition(position);
                // ArrayAdapter.clear empties the list the old adapter was built on. The fresh
                // adapter created below then takes over the spinner.
                adapterman.clear();
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<String>(MDFSPipelineActivity.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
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
                // The chosen mandal name is turned into an id, which selects the villages for the
                // new village adapter.
                String mandalid = salesDB.getmandalid(fmandal);
                village = salesDB.getVillagebymandal(mandalid);
                adaptervillage = new ArrayAdapter<String>(MDFSPipelineActivity.this, android.R.layout.simple_spinner_item, village);
                adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_village.setAdapter(adaptervillage);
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

                // Dealers are reloaded whenever a village is picked, but the lookup uses disId,
                // not the village. The dealer choices therefore depend only on the district.
                adapterdeal.clear();
                dealer = salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<String>(MDFSPipelineActivity.this, android.R.layout.simple_spinner_item, dealer);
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
                // Records the dealer choice only. Nothing lower in the cascade depends on it.
                fdeal = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each placeholder entry maps to an empty filter. For example, with the district set and
        // the mandal left at Select Mandal, ffDistrict holds the district name and ffmandal is
        // empty.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                // The list is reloaded from SalesDB with the new filters. A new adapter is then
                // built, because the filter values are given to DFSstagesAdapter only at
                // construction.
                dfsStageListModelArrayList.clear();
                dfsStageListModelArrayList.addAll(salesDB.getDFSList(ffmandal, ffvillage, ffdealer, ffDistrict));
                mAdapter = new DFSstagesAdapter(dfsStageListModelArrayList, MDFSPipelineActivity.this, ffmandal, ffvillage, ffdealer, ffDistrict);
                // mAdapter now points to the new adapter, so later notifyDataSetChanged calls
                // reach the one the RecyclerView is showing.
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Nothing is released here. The database and any pending Volley requests are not touched
        // on destroy.
        super.onDestroy();
    }

    /**
     * Opens the farmer list with fsa_display "2", the same value getDFSList sends when fetching
     * these stages.
     */
    @OnClick(R.id.farmersupdate)
    public void farmerUpdate() {
        Intent i = new Intent(getApplicationContext(), MaharastraFarmerListActivity.class);
        i.putExtra("fsa_display", "2");
        startActivity(i);
    }
}
