/*
 * Shows the FSA pipeline stages with a per-stage record count. It refreshes from the server when
 * online and falls back to the local SalesDB when offline. Online, getDatas replaces the local
 * sales list and stage trackers, then calls getFSAList, which fetches the stage definitions and
 * counts each stage from those local tables. getFSAList then calls checkOffline, and pending
 * offline stage changes force a sync dialog whose rows are posted one by one by
 * sendworkordertoserver. The filter dialog rebuilds the list purely from local data, and
 * fsaStagesModelArrayList is the single list shared with the adapter.
 */
package com.gardador.js.netafim.maharastra;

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
import com.gardador.js.netafim.adapterclass.maharastra.MaharastraFSAStagesAdapter;
import com.gardador.js.netafim.models.StageTracker;
import com.gardador.js.netafim.models.maharastra.FSAStagesModel;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MFSAStagesActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.card)
    CardView farmerProfileCard;
    @BindView(R.id.end_line)
    View endLine;
    /**
     * Progress dialog for the offline sync loop; fsalistoffline replaces it with a fresh instance
     * each time it runs.
     */
    ProgressDialog mDialog;
    /**
     * Raw spinner selections from the filter dialog, which may still hold the "Select ..."
     * placeholder text.
     */
    String fmandal = "", fvillage = "", fdeal = "";
    SessionManagement sessions;
    ArrayAdapter<String> adapterman;
    ArrayAdapter<String> adaptervillage;
    ArrayAdapter<String> adapterdeal;
    ArrayAdapter<String> adapterDistrict;
    /**
     * Helper used for every SalesDB query and update here; sdb below is a separate raw handle used
     * only by fsalistoffline.
     */
    SalesDB salesDB = new SalesDB(this);
    private MaharastraFSAStagesAdapter mAdapter;
    /**
     * Filter values actually applied, with placeholder selections turned into "" so the database
     * query treats them as no filter; the adapter receives them too.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "", sdistrict = "";
    List<String> village = new ArrayList<>();
    /**
     * District id picked in the filter dialog, kept so the village listener can load dealers for
     * the same district; stays "0" until a district is selected.
     */
    String disId = "0";
    List<String> mandal = new ArrayList<>();
    List<String> dealer = new ArrayList<>();
    List<String> districtList = new ArrayList<>();
    List<String> salesList = new ArrayList<>();
    SQLiteDatabase sdb;
    /**
     * Backing list handed to the adapter. It is always cleared and refilled in place, so
     * notifyDataSetChanged on the current adapter sees the new contents.
     */
    private ArrayList<FSAStagesModel> fsaStagesModelArrayList = new ArrayList<>();
    /**
     * Columns of the pending row currently being read in fsalistoffline; only some are passed on
     * to the server call.
     */
    String sapi, ssalesid, sstagefrom, stostage, stype, sedate;
    /**
     * Trackers collected while parsing sales_list; nothing here clears it, so each getDatas call
     * appends to what an earlier call left.
     */
    ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();
    /**
     * JSON text of the row's optional stage fields, parsed again inside getParams when the request
     * is built.
     */
    String extraValues = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfsaregister);
        ButterKnife.bind(this);

        // The farmer card and divider stay hidden until a stage list has been loaded, from the
        // server or from local data.
        farmerProfileCard.setVisibility(View.GONE);
        endLine.setVisibility(View.GONE);

        sessions = new SessionManagement(getApplicationContext());

        // Writable handle kept open for the raw query in fsalistoffline; onDestroy closes it if
        // that method has not already done so.
        sdb = new SalesDB(MFSAStagesActivity.this).getWritableDatabase();

        mDialog = new ProgressDialog(MFSAStagesActivity.this);

        setupToolbar();
        setupRecyclerView();

        // Online, the download chain starts and ends by showing the card in getFSAList. Offline,
        // the last stored stages are shown with all four filters empty, which means unfiltered.
        if (Utils.isInternetAvailable(MFSAStagesActivity.this)) {
            getDatas();
        } else {
            farmerProfileCard.setVisibility(View.VISIBLE);
            endLine.setVisibility(View.VISIBLE);
            fsaStagesModelArrayList.clear();
            fsaStagesModelArrayList.addAll(salesDB.getFSAList("", "", "", ""));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs only after the stage list has refreshed. Any pending offline stage change triggers the
     * blocking sync prompt.
     */
    private void checkOffline() {
        int count = salesDB.fsalist_offlinecount();
        if (count > 0) {
            Log.v("Need update saleslist", "" + count);
            alertUsertoUpdate();
        } else {
            Log.v("no update saleslist", "" + count);
        }
    }

    /**
     * The dialog is not cancelable and has only a positive button, and it is dismissed only when a
     * connection is available. Offline taps therefore leave it on screen with a toast, so the user
     * cannot continue without syncing.
     */
    private void alertUsertoUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MFSAStagesActivity.this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        // set dialog message
        alertDialogBuilder.setMessage( "Data Out of Date!!\nSync to Continue");
        alertDialogBuilder.setPositiveButton("Sync now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if(Utils.isInternetAvailable(MFSAStagesActivity.this)){
                    arg0.dismiss();
                    fsalistoffline();
                }else{
                    Toast.makeText(getApplicationContext(),"Check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Reads every pending row and queues one update request per row. The requests are
     * asynchronous, so this loop and its dialog finish before any response arrives, and each
     * request shows its own "Syncing.." dialog.
     */
    private void fsalistoffline() {

        mDialog = new ProgressDialog(MFSAStagesActivity.this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.show();

        // Only rows whose Sync column is 0 are sent; rows that responses later mark with "1" are
        // not sent again.
        String selectQuery = "SELECT  * FROM fsa_offline where Sync=0";

        try {
            Cursor c = sdb.rawQuery(selectQuery, null);
            int countotherwork = c.getCount();

            while (c.moveToNext()) {

                sapi = c.getString(c.getColumnIndex("apicode"));
                ssalesid = c.getString(c.getColumnIndex("fsa_id"));
                sstagefrom = c.getString(c.getColumnIndex("stage_from"));
                stostage = c.getString(c.getColumnIndex("stage_to"));
                stype = c.getString(c.getColumnIndex("order_type"));
                sedate = c.getString(c.getColumnIndex("create_date"));
                extraValues = c.getString(c.getColumnIndex("dynamic_values"));

                // The order type column is read, but the request always sends type "1" from
                // getParams.
                sendworkordertoserver(sapi, sstagefrom, stostage, ssalesid, sedate, extraValues);
                Log.e("Recordscount", "Records  " + countotherwork);
            }
            Log.v("Otherworks couts", String.valueOf(countotherwork));
            c.close();

        } catch (SQLException mSQLException) {
            Log.v("Exception", mSQLException.toString());
        } finally {
            mDialog.dismiss();
        }
        // Closes the shared handle once the rows are queued. Later sync-status updates go through
        // salesDB, not sdb, and onDestroy checks isOpen before closing again.
        sdb.close();
    }

    private void setupRecyclerView() {
        mAdapter = new MaharastraFSAStagesAdapter(fsaStagesModelArrayList, this, ffmandal, ffvillage, ffdealer, ffDistrict);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("OnResume", " saleselist download event");
    }

    /**
     * Posts a single stage transition for one sales record. The final copies let the anonymous
     * listener and getParams use the values after this method has returned.
     */
    private void sendworkordertoserver(final String sapis, final String fromstageid, final String tostageid, final String salesid, final String edate, final String extraValues) {
        final String cuserapicode = sapis;
        final String tostage = tostageid;
        final String fromstage = fromstageid;
        final String currentsalesid = salesid;
        final String entrydate = edate;
        final ProgressDialog progressDialog = new ProgressDialog(MFSAStagesActivity.this);
        progressDialog.setMessage("Syncing..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Each queued request has its own listeners and dialog, so responses for several rows can
        // arrive in any order.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_stage_update",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {
                            Log.e("Res FSA update", response.toString());
                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                int success = jsonObjectres.getInt("success");

                                // Both success 1 and success 0 mark the row with "1", so a row the
                                // server rejects is not retried. Only other success values,
                                // unparsable JSON, no response or a network error leave it
                                // pending.
                                if (success == 1) {
                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(MFSAStagesActivity.this, "" + msg);
                                    salesDB.syncupdatefsalistoffline(tostage, fromstage, currentsalesid, "1");

                                } else if (success == 0) {
                                    String msg = jsonObjectres.getString("message");
                                    salesDB.syncupdatefsalistoffline(tostage, fromstage, currentsalesid, "1");
                                    Utils.ShowToast(MFSAStagesActivity.this, "" + msg);

                                } else {
                                    Utils.ShowToast(MFSAStagesActivity.this, "Try Again");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(MFSAStagesActivity.this, "" + e, Toast.LENGTH_LONG).show();
                            } finally {

                                // This runs after every response and closes this request's
                                // dialog. The response that leaves zero
                                // pending rows restarts the activity,
                                // which downloads everything again.
                                progressDialog.dismiss();
                                // The pending count is read fresh after each response. For
                                // example, with three queued rows, the first two responses find
                                // counts 2 and 1 and only log, and the third finds 0 and restarts
                                // the activity.
                                int count = salesDB.fsalist_offlinecount();
                                if (count > 0) {
                                    Log.e("Need update saleslist", "" + count);
                                } else {
                                    progressDialog.dismiss();
                                    Intent i = new Intent(getApplicationContext(), MFSAStagesActivity.class);
                                    // Calling finish before startActivity replaces this screen
                                    // with a new instance, whose onCreate downloads the sales list
                                    // and stages again.
                                    finish();
                                    startActivity(i);
                                }
                            }

                        } else {
                            Utils.ShowToast(MFSAStagesActivity.this, "Try Again No Response");
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("Error", error.toString());
                        Utils.ShowToast(MFSAStagesActivity.this, " " + error);
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("api_code", cuserapicode);
                param.put("stage_from", fromstage);
                param.put("stage_to", tostage);
                param.put("sales_id", currentsalesid);
                param.put("type", "1");
                param.put("entry_date", entrydate);
                param.put("device_type", "2");

                // If extraValues is not valid JSON, the exception is caught here and the request
                // still goes out with the fixed parameters only.
                try {
                    JSONObject jsonObject = new JSONObject(extraValues);

                    if (jsonObject.has("date")) {
                        param.put("date", jsonObject.getString("date"));
                    }
                    if (jsonObject.has("area")) {
                        param.put("area", jsonObject.getString("area"));
                    }
                    if (jsonObject.has("amount")) {
                        param.put("amount", jsonObject.getString("amount"));
                    }
                    if (jsonObject.has("benificiary_no")) {
                        param.put("benificiary_no", jsonObject.getString("benificiary_no"));
                    }
                    if (jsonObject.has("application_no")) {
                        param.put("application_no", jsonObject.getString("application_no"));
                    }
                    if (jsonObject.has("geotagger_name")) {
                        param.put("geotagger_name", jsonObject.getString("geotagger_name"));
                    }
                    if (jsonObject.has("geotagger_mobile_no")) {
                        param.put("geotagger_mobile_no", jsonObject.getString("geotagger_mobile_no"));
                    }
                    if (jsonObject.has("farmer_representative_geotagging")) {
                        param.put("farmer_representative_geotagging", jsonObject.getString("farmer_representative_geotagging"));
                    }
                    if (jsonObject.has("reg_no_mpfsts")) {
                        param.put("reg_no_mpfsts", jsonObject.getString("reg_no_mpfsts"));
                    }
                    if (jsonObject.has("farmer_order_no")) {
                        param.put("farmer_order_no", jsonObject.getString("farmer_order_no"));
                    }
                    if (jsonObject.has("farmer_sap_no")) {
                        param.put("farmer_sap_no", jsonObject.getString("farmer_sap_no"));
                    }
                    if (jsonObject.has("work_order_no")) {
                        param.put("work_order_no", jsonObject.getString("work_order_no"));
                    }
                    if (jsonObject.has("cc_date")) {
                        param.put("cc_date", jsonObject.getString("cc_date"));
                    }
                    if (jsonObject.has("cc_no")) {
                        param.put("cc_no", jsonObject.getString("cc_no"));
                    }
                    if (jsonObject.has("date_cc_sent_sbu_office")) {
                        param.put("date_cc_sent_sbu_office", jsonObject.getString("date_cc_sent_sbu_office"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("P FSA update", "" + param.toString());
                return param;

            }
        };
        MySingleton.getmInstance(MFSAStagesActivity.this).addToRequest(stringRequest);
    }

    /**
     * Downloads the user's full sales list by api code and rebuilds the local sales and
     * stage-tracker tables. It then always calls getFSAList from the finally block, because the
     * stage counts depend on these tables.
     */
    private void getDatas() {
        HashMap<String, String> user = sessions.getUserDetails();
        String name = user.get("name");
        String apicodeValue = user.get("apicode");
        final String apicode = apicodeValue;

        final ProgressDialog dialog = new ProgressDialog(MFSAStagesActivity.this);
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

                                    //clear existing data saleslist database
                                    salesDB.deletesaleslist();
                                    salesDB.deleteStageTracker();

                                    // Every field is read with getString, which throws if a key is
                                    // absent. One malformed record therefore stops the import at
                                    // that point and jumps to the catch block.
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

                                        salesDB.insertSaleslist(s_id, s_name, s_fname, s_mobile, s_aadhar, s_crop, s_state, s_district, s_mandal, s_village, s_dealer, s_stageid, s_stagename, s_area, s_type, s_edate, fsa_display, work_flow_id);

                                        JSONArray stageArray = jobjectsales.getJSONArray("stage_trackings");

                                        // Each sale's stage history becomes StageTracker entries
                                        // holding sales id, target stage and area. They are
                                        // inserted in one batch after all sales are processed.
                                        for (int k = 0; k < stageArray.length(); k++) {
                                            JSONObject jsonSales = stageArray.getJSONObject(k);
                                            Log.e("SalesID", "" + jsonSales.getString("sales_id"));
                                            StageTracker stageTrackerModel = new StageTracker();
                                            stageTrackerModel.setSalesId("" + jsonSales.getString("sales_id"));
                                            stageTrackerModel.setSalesStage("" + jsonSales.getString("stage_to"));
                                            String areaVal = "0";
                                            // org.json returns the text "null" for a JSON null, so
                                            // that case falls back to "0". For example, an area of
                                            // null stores "0", and an area of "1.5" stores "1.5".
                                            if (jsonSales.getString("area") != null && !jsonSales.getString("area").equals("null")) {
                                                areaVal = jsonSales.getString("area");
                                            }
                                            stageTrackerModel.setSalesArea(areaVal);
                                            stageTrackerArrayList.add(stageTrackerModel);
                                        }
                                    }
                                    salesDB.insertStageTrackings(stageTrackerArrayList);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                Toast.makeText(MFSAStagesActivity.this, "" + e, Toast.LENGTH_LONG).show();
                            } finally {
                                dialog.dismiss();
                                getFSAList();
                            }
                        } else {
                            Toast.makeText(MFSAStagesActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("Error", error.toString());
                        Toast.makeText(MFSAStagesActivity.this, "" + error, Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("api_code", apicode);
                return param;
            }
        };
        MySingleton.getmInstance(MFSAStagesActivity.this).addToRequest(stringRequest);
    }

    /**
     * Fetches the stage definitions for the session's work flow and counts each stage against the
     * local sales list. The list is cleared first, so offline it stays empty apart from the toast.
     */
    private void getFSAList() {
        fsaStagesModelArrayList.clear();
        if (Utils.isInternetAvailable(MFSAStagesActivity.this)) {
            HashMap<String, String> user = sessions.getUserDetails();
            String name = user.get("name");
            String apicodeValue = user.get("apicode");
            final String apicode = apicodeValue;

            final ProgressDialog dialog = new ProgressDialog(MFSAStagesActivity.this);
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
                                    // The stored stages are deleted only when success is 1, so
                                    // another success value keeps the old stored rows and shows an
                                    // empty list.
                                    if (success == 1) {
                                        Log.v("data", jsonObject.toString());
                                        salesDB.deleteFSA();
                                        JSONArray dataarray = jsonObject.getJSONArray("data");
                                        for (int i = 0; i < dataarray.length(); i++) {
                                            JSONObject jsonSales = dataarray.getJSONObject(i);
                                            FSAStagesModel model = new FSAStagesModel();
                                            model.setId(jsonSales.getString("id"));
                                            model.setName(jsonSales.getString("name"));
                                            model.setStage(jsonSales.getString("stage"));
                                            model.setKeyword(jsonSales.getString("keyword"));
                                            model.setScore(jsonSales.getString("score"));
                                            // Counts come from the local sales tables just rebuilt
                                            // by getDatas, so they reflect that download and not a
                                            // separate server count.
                                            model.setCount(String.valueOf(salesDB.getFSAAllcount("" + jsonSales.getString("stage"), "1", "", "", "", "")));
                                            fsaStagesModelArrayList.add(model);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dialog.dismiss();
                                    Toast.makeText(MFSAStagesActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                } finally {
                                    // Runs even after a JSON error, storing whatever stages were
                                    // parsed before the failure. Calling checkOffline here places
                                    // the sync prompt after the list is visible.
                                    salesDB.insertFsaStage(fsaStagesModelArrayList);
                                    mAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                    checkOffline();
                                    farmerProfileCard.setVisibility(View.VISIBLE);
                                    endLine.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(MFSAStagesActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.v("Error", error.toString());
                            Toast.makeText(MFSAStagesActivity.this, "" + error, Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> param = new HashMap<String, String>();
                    // stage_type and fsa_display are fixed at "1", matching the "1" passed to
                    // getFSAAllcount and the extra sent to the farmer list.
                    param.put("work_flow_id", "" + sessions.getFlowId());
                    param.put("stage_type", "1");
                    param.put("fsa_display", "1");
                    param.put("api_code", apicode);
                    Log.e("FSA data", param.toString());
                    return param;
                }
            };
            MySingleton.getmInstance(MFSAStagesActivity.this).addToRequest(stringRequest);
        } else {
            Utils.ShowToast(MFSAStagesActivity.this, "No Internet Try Again");
        }
    }

    /**
     * Tints the custom back arrow white before it becomes the up indicator.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("FSA Stages");
    }

    @Override
    public boolean onSupportNavigateUp() {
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
        switch (id) {

            case android.R.id.home:
                break;

            case R.id.action_filter:
                getFilter();
                break;


            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the cascading filter dialog from local tables only. District selection reloads
     * mandals, mandal selection reloads villages, and village selection reloads dealers for the
     * chosen district. Submit rebuilds the list and the adapter with the four filter values.
     */
    private void getFilter() {

        AlertDialog.Builder alert = new AlertDialog.Builder(MFSAStagesActivity.this);

        View dialogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");

        final AlertDialog alertDialog = alert.create();
        final MaterialSpinner spin_mandal = dialogView.findViewById(R.id.filtermandal);
        final MaterialSpinner spin_village = dialogView.findViewById(R.id.filtervillage);
        final MaterialSpinner spin_dealer = dialogView.findViewById(R.id.filterdealer);
        final MaterialSpinner spinnerDistrict = dialogView.findViewById(R.id.filterdistrict);
        final Button btn_submit = dialogView.findViewById(R.id.filtersubmit);

        // The first stored state is taken as the state for the district list, so getStates must
        // return at least one entry or get(0) throws.
        salesList = salesDB.getStates();
        String stateInSpinner = salesList.get(0);
        String stateId = (salesDB.getStateId(stateInSpinner));
        districtList = salesDB.getDistrictByState(stateId);
        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        dealer = salesDB.getDealer();

        adapterman = new ArrayAdapter<String>(MFSAStagesActivity.this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adaptervillage = new ArrayAdapter<String>(MFSAStagesActivity.this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterdeal = new ArrayAdapter<String>(MFSAStagesActivity.this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterDistrict = new ArrayAdapter<String>(MFSAStagesActivity.this, android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin_mandal.setAdapter(adapterman);
        spin_village.setAdapter(adaptervillage);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);

        // A new district replaces the mandal adapter with that district's mandals and resets the
        // lower spinners to their first position.
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sdistrict = (String) adapterView.getItemAtPosition(i);

                // clear runs on the old adapter before the field is pointed at a new one built
                // from the fresh query result.
                adapterman.clear();

                //get selected district id
                disId = salesDB.getdistrict(sdistrict);

                mandal = salesDB.getMandalByDistrict(disId);

                adapterman = new ArrayAdapter<String>(MFSAStagesActivity.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spin_mandal.setAdapter(adapterman);
                spin_mandal.setSelection(0);
                spin_village.setSelection(0);
                spin_dealer.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Each mandal choice loads only the villages of that mandal, looked up by its id.
        spin_mandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                fmandal = (String) adapterView.getItemAtPosition(i);
                adaptervillage.clear();


                String mandal_id = salesDB.getmandalid(fmandal);

                village = salesDB.getVillagebymandal(mandal_id);

                adaptervillage = new ArrayAdapter<String>(MFSAStagesActivity.this, android.R.layout.simple_spinner_item, village);
                adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spin_village.setAdapter(adaptervillage);
                spin_village.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Dealers are filtered by the district id saved in disId, not by the village. Before any
        // district is chosen, that id is "0".
        spin_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                fvillage = (String) adapterView.getItemAtPosition(i);
                adapterdeal.clear();

                dealer = salesDB.getDealerByDistrict(disId);

                adapterdeal = new ArrayAdapter<String>(MFSAStagesActivity.this, android.R.layout.simple_spinner_item, dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spin_dealer.setAdapter(adapterdeal);
                spin_dealer.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spin_dealer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only records the choice; the filter is applied on submit.
                fdeal = (String) adapterView.getItemAtPosition(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each placeholder label maps to "" so that filter is skipped. For example, district
        // "Select District" with mandal "Pune" gives ffDistrict "" and ffmandal "Pune". A spinner
        // that never fired leaves its value as "", which also means no filter.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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

                fsaStagesModelArrayList.clear();
                fsaStagesModelArrayList.addAll(salesDB.getFSAList(ffmandal, ffvillage, ffdealer, ffDistrict));
                // A new adapter is created because the filter values are passed to its constructor
                // and the old adapter still holds the previous ones.
                mAdapter = new MaharastraFSAStagesAdapter(fsaStagesModelArrayList, MFSAStagesActivity.this, ffmandal, ffvillage, ffdealer, ffDistrict);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                alertDialog.dismiss();
            }
        });


        alertDialog.show();
    }

    @OnClick(R.id.card)
    public void farmerUpdate() {
        Intent i = new Intent(getApplicationContext(), MaharastraFarmerListActivity.class);
        i.putExtra("fsa_display", "1");
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        if (sdb != null && sdb.isOpen()) {
            sdb.close();
        }
        super.onDestroy();
    }
}
