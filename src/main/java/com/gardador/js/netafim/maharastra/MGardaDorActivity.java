/*
 * Shows the sales-pipeline screen: a list of pipeline stages with per-stage counts, a follow-up
 * counter, a filter dialog, and a sync of stage changes queued while offline. Online, onCreate
 * posts to api/sales_list and rewrites the local sales and stage-tracking tables from the reply.
 * get_saleslists then chains into getPipelineList, which fetches the stages, counts each one
 * against the local sales, stores and shows them, and then checks the offline queue. Offline, the
 * stages and counts come only from SalesDB. Queued rows are sent one request each, and once none
 * are left unsynced the activity restarts itself. Every path clears, refills and re-notifies the
 * same gardaDorModelArrayList, and the ff* fields carry the chosen filters into the adapter and
 * the stage query.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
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
import com.gardador.js.netafim.Followup_PreOrder_Count;
import com.gardador.js.netafim.MySingleton;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.adapterclass.maharastra.GardaDorAdaper;
import com.gardador.js.netafim.models.StageTracker;
import com.gardador.js.netafim.models.maharastra.GardaDorModel;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MGardaDorActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Button row that opens the farmer list. It is hidden in onCreate and shown only once a stage
     * list is on screen: after getPipelineList's reply, or straight away on the offline path.
     */
    @BindView(R.id.farmersupdate)
    LinearLayout farmerUpdate;
    /**
     * Divider that is hidden and shown together with farmerUpdate.
     */
    @BindView(R.id.end_line)
    View endLine;

    @BindView(R.id.follow_list)
    CardView followUpList;
    /**
     * Filled by getallcounts with the follow-up count from SalesDB.
     */
    @BindView(R.id.follow_count)
    TextView followCount;
    private GardaDorAdaper mAdapter;
    /**
     * Helper used for every table query and write except the raw offline-queue query, which runs
     * on sdb from a second SalesDB instance opened in onCreate.
     */
    SalesDB salesDB = new SalesDB(this);
    /**
     * The one list object the adapter is built from; each refresh clears and refills this same
     * instance before notifying, instead of assigning a new list.
     */
    private ArrayList<GardaDorModel> gardaDorModelArrayList = new ArrayList<>();
    /**
     * Active filter values; an empty string means "no filter". They are passed to
     * GardaDorAdaper and SalesDB.getPipelineList.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";
    /**
     * Spinner adapters for the filter dialog; the mandal, village and dealer ones are rebuilt
     * whenever a higher-level spinner changes.
     */
    ArrayAdapter<String> adapterman, adaptervillage, adapterdeal, adapterDistrict;
    /**
     * Raw spinner picks, which may be placeholder labels; they become ff* filter values only when
     * the filter dialog is submitted.
     */
    String fmandal, fvillage, fdeal;
    List<String> village = new ArrayList<String>();
    /**
     * sdistrict is the picked district name and disId its id from SalesDB.getdistrict. disId
     * starts at "0" and is also used to load dealers when a village is picked.
     */
    String sdistrict, disId = "0";
    List<String> mandal = new ArrayList<String>();
    List<String> dealer = new ArrayList<String>();
    List<String> districtList = new ArrayList<String>();
    List<String> salesList = new ArrayList<String>();
    /**
     * Writable handle opened in onCreate and used only for the offline-queue query; it is closed
     * at the end of saleslistoffline and, if still open, in onDestroy.
     */
    SQLiteDatabase sdb;

    /**
     * Scratch copies of the current offline-queue row, overwritten on each cursor step.
     */
    String sapi, ssalesid, sstagefrom, stostage, stype, sedate;
    /**
     * Replaced and shown by saleslistoffline; the back and up handlers dismiss it while load is 1.
     */
    ProgressDialog mDialog;
    SessionManagement sessions;
    /**
     * Collects every sale's stage_trackings entries so they are written in one
     * insertStageTrackings call after the whole sales array is read.
     */
    ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();
    /**
     * Holds the dynamic_values JSON of the last row read; each request reads its own row's value
     * through the same-named parameter of sendworkordertoserver.
     */
    String extraValues = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msales_pipeline);
        ButterKnife.bind(this);
        // Both stay hidden until a stage list is shown: online that happens in getPipelineList's
        // final step, offline a few lines below.
        farmerUpdate.setVisibility(View.GONE);
        endLine.setVisibility(View.GONE);
        sessions = new SessionManagement(getApplicationContext());
        SalesDB mydbhelper = new SalesDB(this);
        // Second database handle, kept in sdb for the raw query in saleslistoffline.
        sdb = mydbhelper.getWritableDatabase();
        mDialog = new ProgressDialog(this);


        setupToolbar();
        // Must run before either branch below, since both refill the list and then use mAdapter.
        setupRecyclerView();

        if (Utils.isInternetAvailable(this)) {


            // Online path: download the sales, then load the pipeline stages from that reply. If
            // the download request itself fails, only the counts are refreshed, and the list stays
            // empty with the buttons hidden.
            get_saleslists();
        } else {


            // Offline path: counts and stages come from the local tables, with every filter empty,
            // meaning unfiltered.
            getallcounts("", "", "");
            gardaDorModelArrayList.clear();
            gardaDorModelArrayList.addAll(salesDB.getPipelineList("", "", "", ""));
            mAdapter.notifyDataSetChanged();
            farmerUpdate.setVisibility(View.VISIBLE);
            endLine.setVisibility(View.VISIBLE);


        }


    }

    @OnClick(R.id.follow_list)
    public void followupList() {

        // Opens the follow-up screen, passing "4" under the "Enq" key.
        Intent in = new Intent(getApplicationContext(), Followup_PreOrder_Count.class);
        in.putExtra("Enq", "4");
        startActivity(in);

    }


    /**
     * Prompts for a sync only when saleslist_offlinecount reports more than zero pending rows. It
     * is called after the stage list has loaded online, so the prompt appears over a filled
     * screen.
     */
    private void checkOffline() {
        int s = salesDB.saleslist_offlinecount();
        if (s > 0) {
            Log.v("Need update saleslist", s + "");

            alertUsertoUpdate();

        } else {
            Log.v("no update saleslist", s + "");
        }
    }

    /**
     * Not cancelable and has no negative button. Its one button closes it, so without a connection
     * a toast is shown and the prompt closes; it returns the next time the screen opens online.
     */
    private void alertUsertoUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Data Out of Date!!\nSync to Continue");
        alertDialogBuilder.setPositiveButton("Sync now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (Utils.isInternetAvailable(MGardaDorActivity.this)) {

                            // An offline tap also closes the prompt (the button closes it on
                            // its own) and only shows the toast below.
                            dialog.dismiss();
                            saleslistoffline();

                        } else {
                            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    public void saleslistoffline() {

        // A fresh dialog replaces the one made in onCreate, so from here on mDialog refers to this
        // one.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // Sync=0 marks rows not yet accepted by the server; sendworkordertoserver flips a row to
        // "1" when a reply says success 1 or 0.
        String selectQuery = "SELECT  * FROM Saleslist_offline where Sync=0";
        try {

            Cursor c = sdb.rawQuery(selectQuery, null);

            int countotherwork = c.getCount();

            // The loop only queues requests and doesn't wait for replies, so mDialog closes as
            // soon as all are queued while each request shows its own "Syncing.." dialog. For
            // example, 3 pending rows give three queued POSTs and three stacked progress dialogs.
            while (c.moveToNext()) {

                sapi = c.getString(c.getColumnIndex("apicode"));
                ssalesid = c.getString(c.getColumnIndex("sales_id"));
                sstagefrom = c.getString(c.getColumnIndex("stage_from"));
                stostage = c.getString(c.getColumnIndex("stage_to"));
                stype = c.getString(c.getColumnIndex("order_type"));
                sedate = c.getString(c.getColumnIndex("create_date"));
                extraValues = c.getString(c.getColumnIndex("dynamic_values"));
                // Values go through parameters, so later rows overwriting the s* fields don't
                // change requests already built.
                sendworkordertoserver(sapi, sstagefrom, stostage, ssalesid, sedate, extraValues);
                Log.e("Recordscount", "Records  " + countotherwork);
            }
            Log.v("Otherworks couts", String.valueOf(countotherwork));
            c.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        } finally {
            // Runs even when the query throws, so this blocking dialog never stays up.
            mDialog.dismiss();
        }
        // Closes sdb after one pass; onDestroy checks isOpen before closing it again.
        sdb.close();

    }

    //Sending sales Update
    private void sendworkordertoserver(final String sapis, final String fromstageid,
                                       final String tostageid,
                                       final String salesid,
                                       final String edate, final String extraValues) {
        // Posts one queued stage change to api/sales_stage_update. These final copies give the
        // listener and getParams fixed values for this row. A reply of success 1 or 0 marks the
        // row synced, so a rejected change is not sent again; any other success value, a JSON
        // error or a network error leaves it at Sync=0 for the next prompt.
        final String cuserapicode = sapis;
        final String tostage = tostageid;
        final String fromstage = fromstageid;
        final String currentsalesid = salesid;
        final String entrydate = edate;

        // One dialog per request, dismissed in the reply's finally block, in the null-reply branch
        // or in the error listener.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Syncing..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_stage_update",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        int success = 0;
                        String msg;
                        if (response != null) {
                            Log.v("Res saleslist update", response.toString());
                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                success = jsonObjectres.getInt("success");
                                if (success == 1) {
                                    msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(MGardaDorActivity.this, "" + msg);

                                    // Marks the row by its to-stage, from-stage and sales id with
                                    // sync "1", so saleslist_offlinecount stops counting it.
                                    salesDB.syncupdatesalelistoffline(tostage, fromstage, currentsalesid, "1");

                                } else if (success == 0) {
                                    msg = jsonObjectres.getString("message");
                                    Log.e("Msg", "" + msg);
                                    Utils.ShowToast(MGardaDorActivity.this, "" + msg);

                                    // A success of 0 also marks the row synced, after showing the
                                    // server's message.
                                    salesDB.syncupdatesalelistoffline(tostage, fromstage, currentsalesid, "1");

                                } else {
                                    Utils.ShowToast(MGardaDorActivity.this, "Try Again");
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(MGardaDorActivity.this, "" + e, Toast.LENGTH_LONG).show();

                            } finally {

                                progressDialog.dismiss();
                                // Counts rows still at Sync=0 after this reply. When none are
                                // left, the activity restarts itself so onCreate reloads online
                                // data. With 2 pending rows that both get success 1, the first
                                // reply leaves 1 and only logs it, and the second leaves 0 and
                                // restarts.
                                int s = salesDB.saleslist_offlinecount();
                                if (s > 0) {
                                    Log.e("S", s + "");
                                } else {

                                    Intent i = new Intent(getApplicationContext(), MGardaDorActivity.class);
                                    // finish before startActivity swaps this instance for a new
                                    // one of the same class.
                                    finish();
                                    startActivity(i);
                                }

                            }
                        } else {
                            // Nothing was parsed, so the row stays unsynced and the remaining
                            // count isn't checked.
                            progressDialog.dismiss();

                            Utils.ShowToast(MGardaDorActivity.this, "Try Again No Response");


                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The row stays at Sync=0; nothing is retried here, and it comes back with
                        // the next sync prompt.
                        Log.v("Error", error.toString());
                        progressDialog.dismiss();
                        Utils.ShowToast(MGardaDorActivity.this, " " + error);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // type is always "1" and device_type always "2"; the other fixed fields come from
                // the queued row.
                params.put("api_code", cuserapicode);
                params.put("stage_from", fromstage);
                params.put("stage_to", tostage);
                params.put("sales_id", currentsalesid);
                params.put("type", "1");
                params.put("entry_date", entrydate);
                params.put("device_type", "2");

                try {
                    // extraValues here is this method's parameter, which shadows the field, so it
                    // is the JSON stored for this row. Each listed key is copied as a string only
                    // when present, and unlisted keys are dropped. If the text doesn't parse as a
                    // JSON object, the exception is caught and only the fixed fields are sent.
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
                    if (jsonObject.has("crop_spacing")) {
                        params.put("crop_spacing", jsonObject.getString("crop_spacing"));
                    }
                    if (jsonObject.has("bank_name")) {
                        params.put("bank_name", jsonObject.getString("bank_name"));
                    }
                    if (jsonObject.has("branch_name")) {
                        params.put("branch_name", jsonObject.getString("branch_name"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("params prework", "" + params.keySet());
                return params;
            }
        };

        // Queued on the shared Volley queue; the method returns at once and the reply arrives on
        // the listeners.
        MySingleton.getmInstance(this).addToRequest(stringRequest);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only logs; nothing reloads on resume, so the data refreshes only through onCreate, the
        // restart after a sync, or the filter dialog.
        Log.e("OnResume", " saleselist download event");
    }

    /**
     * Clears the list, then, when online, posts the workflow id with stage_type "1" and
     * fsa_display "0" to api/sales_pipeline_stages. Each returned stage becomes a GardaDorModel
     * whose count is computed locally, so it depends on the sales table that get_saleslists has
     * just rewritten. Without a connection it only shows a toast.
     */
    private void getPipelineList() {

        gardaDorModelArrayList.clear();

        if (Utils.isInternetAvailable(this)) {
            HashMap<String, String> user = sessions.getUserDetails();
            String name = user.get("name");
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

                                        // The stored pipeline is deleted only on success 1; for
                                        // other values the final block still inserts the collected
                                        // list, which is empty.
                                        salesDB.deletePipeline();

                                        JSONArray data = jsonObject.getJSONArray("data");

                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject jsonObject1 = data.getJSONObject(i);

                                            GardaDorModel gardaDorModel = new GardaDorModel();

                                            gardaDorModel.setId(jsonObject1.getString("id"));
                                            gardaDorModel.setName(jsonObject1.getString("name"));
                                            gardaDorModel.setStage(jsonObject1.getString("stage"));
                                            gardaDorModel.setKeyword(jsonObject1.getString("keyword"));
                                            gardaDorModel.setScore(jsonObject1.getString("score"));
                                            // Counts local sales at this stage with type "1" and
                                            // no mandal, village, dealer or district filter.
                                            int count = salesDB.getSalesAllStagecount("" + jsonObject1.getString("stage"), "1", "", "", "", "");
                                            gardaDorModel.setCount(String.valueOf(count));
                                            gardaDorModelArrayList.add(gardaDorModel);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dialog.dismiss();
                                    Toast.makeText(MGardaDorActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                } finally {
                                    // Runs after a parse error too: it stores and shows whatever
                                    // stages were parsed before the error, then checks the offline
                                    // queue and clears load.
                                    salesDB.insertPipelineList(gardaDorModelArrayList);
                                    mAdapter.notifyDataSetChanged();

                                    dialog.dismiss();
                                    checkOffline();
                                    // Marks the startup load as done, so the back and up handlers
                                    // stop dismissing mDialog.
                                    load = 0;
                                    farmerUpdate.setVisibility(View.VISIBLE);
                                    endLine.setVisibility(View.VISIBLE);

                                }
                            } else {
                                // A null reply leaves load at 1 and the buttons hidden.
                                Toast.makeText(MGardaDorActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                dialog.dismiss();

                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.v("Error", error.toString());
                            Toast.makeText(MGardaDorActivity.this, "" + error, Toast.LENGTH_LONG).show();
                            dialog.dismiss();

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("work_flow_id", "" + sessions.getFlowId());
                    params.put("stage_type", "1");
                    params.put("fsa_display", "0");
                    params.put("api_code", apicode);

                    Log.v("Farmer list data", params.keySet().toString());

                    return params;
                }
            };

            MySingleton.getmInstance(this).addToRequest(stringRequest);

        } else {
            Utils.ShowToast(this, "No Internet Try Again");
        }


    }

    private void setupRecyclerView() {


        // Built with the current filter strings, all empty at this point; the filter values reach
        // the adapter only through this constructor.
        mAdapter = new GardaDorAdaper(gardaDorModelArrayList, this, ffmandal, ffvillage, ffdealer, ffDistrict);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        // Tints the back drawable white with SRC_ATOP before it is set as the up indicator.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sales Pipeline");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {

            // Home goes through onBackPressed, so it gets the same dialog dismissal and fade
            // transition.
            onBackPressed();
        } else if (id == R.id.action_filter) {
            getFilter();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the filter dialog anew on each call, reloading every spinner list from SalesDB. The
     * selections cascade: a district reloads the mandals, a mandal reloads the villages, and a
     * village reloads the dealers for the chosen district. Each reload resets the lower spinners
     * to position 0. Submit turns placeholder labels into empty filters and rebuilds the list and
     * the adapter.
     */
    private void getFilter() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();

        Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);
        final Button btn_submit = (Button) dialogView.findViewById(R.id.filtersubmit);


        salesList = salesDB.getStates();
        // salesList.get(0) needs at least one state, and only that first state's districts are
        // offered.
        String stateId = salesDB.getStateId(salesList.get(0));

        districtList = salesDB.getDistrictByState(stateId);

        // Unscoped starting lists; the cascade listeners replace them once a district or mandal is
        // picked.
        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        dealer = salesDB.getDealer();


        //creating adapter for spinner
        adapterman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mandal);
        //dropdown layout style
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

        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sdistrict = (String) parent.getItemAtPosition(position);

                // Empties the old adapter before it is replaced by one over the picked district's
                // mandals.
                adapterman.clear();

                // Stored in the field because the village listener uses it later to scope dealers.
                disId = salesDB.getdistrict(sdistrict);

                mandal = salesDB.getMandalByDistrict(disId);

                adapterman = new ArrayAdapter<String>(MGardaDorActivity.this, android.R.layout.simple_spinner_item, mandal);
                //dropdown layout style
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
                // Resets the lower levels so a village or dealer picked under another district
                // isn't left selected.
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

                // Villages are scoped by the mandal id looked up from the picked name.
                String mandalid = salesDB.getmandalid(fmandal);
                village = salesDB.getVillagebymandal(mandalid);
                adaptervillage = new ArrayAdapter<String>(MGardaDorActivity.this, android.R.layout.simple_spinner_item, village);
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

                adapterdeal.clear();
                // Dealers are scoped by district id, not by village; disId stays "0" until the
                // district listener has run.
                dealer = salesDB.getDealerByDistrict(disId);

                adapterdeal = new ArrayAdapter<String>(MGardaDorActivity.this, android.R.layout.simple_spinner_item, dealer);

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
                // Only stored; the dealer pick matters first on submit.
                fdeal = (String) parent.getItemAtPosition(position);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A placeholder label means no filter and becomes an empty string; any other pick
                // is used as is. This needs fmandal, fvillage, fdeal and sdistrict to be set
                // already by the spinners' listeners. For example, "Select District" with mandal X
                // gives an empty ffDistrict and ffmandal X.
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


                // The district filter isn't passed to the counts, only to the stage list and the
                // adapter.
                getallcounts(ffmandal, ffvillage, ffdealer);

                gardaDorModelArrayList.clear();

                gardaDorModelArrayList.addAll(salesDB.getPipelineList(ffmandal, ffvillage, ffdealer, ffDistrict));
                // A new adapter is needed because the filters reach the adapter only through its
                // constructor.
                mAdapter = new GardaDorAdaper(gardaDorModelArrayList, MGardaDorActivity.this, ffmandal, ffvillage, ffdealer, ffDistrict);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


    /**
     * Downloads all sales for the user's api code and replaces the local sales and stage-tracking
     * tables with them. The tables are deleted only on success 1, and then each row is inserted. A
     * JSON error part-way through leaves just the sales rows inserted so far, and the stage
     * trackings collected are not written.
     */
    private void get_saleslists() {


        HashMap<String, String> user = sessions.getUserDetails();
        String name = user.get("name");
        final String apicode = user.get("apicode");

        final ProgressDialog d1 = new ProgressDialog(this);
        d1.setMessage("Please wait...");
        d1.setCancelable(false);
        d1.setCanceledOnTouchOutside(false);
        d1.show();
        // Set before the request; it goes back to 0 only in getPipelineList's final step.
        load = 1;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            JSONObject jsonObject;

                            Log.e("Response Slaeslist", "response received");
                            try {

                                jsonObject = new JSONObject(response);


                                int success = jsonObject.getInt("success");
                                if (success == 1) {
                                    JSONArray sales = jsonObject.getJSONArray("data");
                                    Log.e("sales", "response received");
                                    String s_id, s_name, s_fname, s_mobile, s_aadhar, s_stageid, s_stagename, s_edate;
                                    salesDB.deletesaleslist();
                                    salesDB.deleteStageTracker();
                                    for (int i = 0; i < sales.length(); i++) {
                                        JSONObject jobjectsales = sales.getJSONObject(i);
                                        s_id = jobjectsales.getString("id");
                                        s_name = jobjectsales.getString("name");
                                        s_fname = jobjectsales.getString("father_name");
                                        s_mobile = jobjectsales.getString("mobile");
                                        String s_state = jobjectsales.getString("state");
                                        String s_district = jobjectsales.getString("district");
                                        String s_mandal = jobjectsales.getString("mandal");
                                        String s_village = jobjectsales.getString("village");
                                        String s_dealer = jobjectsales.getString("dealer");
                                        String s_crop = jobjectsales.getString("crop");
                                        s_stageid = jobjectsales.getString("stage");
                                        s_stagename = jobjectsales.getString("stage_name");
                                        String s_area = jobjectsales.getString("area");
                                        s_edate = jobjectsales.getString("entry_date");
                                        String s_type = jobjectsales.getString("type");
                                        s_aadhar = jobjectsales.getString("aadhar_hp");
                                        String fsa_display = jobjectsales.getString("fsa_display");
                                        String work_flow_id = jobjectsales.getString("work_flow_id");


                                        salesDB.insertSaleslist(s_id, s_name, s_fname, s_mobile, s_aadhar, s_crop, s_state, s_district, s_mandal, s_village, s_dealer, s_stageid, s_stagename, s_area, s_type, s_edate, fsa_display, work_flow_id);

                                        JSONArray stageArray = jobjectsales.getJSONArray("stage_trackings");

                                        for (int k = 0; k < stageArray.length(); k++) {
                                            JSONObject jsonSales = stageArray.getJSONObject(k);

                                            Log.e("SalesID", "" + jsonSales.getString("sales_id"));

                                            StageTracker stageTrackerModel = new StageTracker();
                                            stageTrackerModel.setSalesId("" + jsonSales.getString("sales_id"));
                                            stageTrackerModel.setSalesStage("" + jsonSales.getString("stage_to"));
                                            String areaVal;
                                            // org.json returns the text "null" for a JSON null, so
                                            // such an area is stored as "0".
                                            if (jsonSales.getString("area") != null && !jsonSales.getString("area").equals("null")) {
                                                areaVal = jsonSales.getString("area");
                                            } else {
                                                areaVal = "0";
                                            }
                                            stageTrackerModel.setSalesArea(areaVal);

                                            stageTrackerArrayList.add(stageTrackerModel);
                                        }


                                    }

                                    // One batch insert after the loop, reached only if the whole
                                    // array parsed.
                                    salesDB.insertStageTrackings(stageTrackerArrayList);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                d1.dismiss();
                                Toast.makeText(MGardaDorActivity.this, "" + e, Toast.LENGTH_LONG).show();
                            } finally {


                                // Runs after a parse error as well, so once a non-null reply
                                // arrives the stage list is always requested and the counts
                                // refreshed.
                                d1.dismiss();
                                getPipelineList();
                                getallcounts("", "", "");


                            }
                        } else {
                            Toast.makeText(MGardaDorActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            d1.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error", error.toString());
                        Toast.makeText(MGardaDorActivity.this, "" + error, Toast.LENGTH_LONG).show();
                        d1.dismiss();
                        // On a network failure only the counts are refreshed from local data; the
                        // stage list isn't requested.
                        getallcounts("", "", "");


                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_code", apicode);
                return params;
            }
        };

        MySingleton.getmInstance(this).addToRequest(stringRequest);


    }

    private void getallcounts(String fmandal, String fvillage, String fdealer) {
        // Only the follow-up count reaches the screen, and getallfollowupcount takes just "1", so
        // the filter arguments don't change what followCount shows.
        int s2 = salesDB.getallstagecount("1", "1", fmandal, fvillage, fdealer, "");
        int s3 = salesDB.getallfollowupcount("1");
        followCount.setText(String.valueOf(s3));
    }


    /**
     * Set to 1 at the start of get_saleslists and back to 0 in getPipelineList's final step; read
     * by the back and up handlers.
     */
    int load = 0;

    @Override
    public boolean onSupportNavigateUp() {
        // Same exit as onBackPressed: dismiss mDialog if load is 1, finish, then fade.
        if (load == 1) {
            mDialog.dismiss();
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sdb may already be closed by saleslistoffline, hence the isOpen check.
        if (sdb != null && sdb.isOpen()) {
            sdb.close();
        }

    }


    @Override
    public void onBackPressed() {
        // Replaces the default back handling without calling super: it finishes with a fade-in and
        // fade-out transition.
        if (load == 1) {
            mDialog.dismiss();
        }

        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


    }

    @OnClick(R.id.farmersupdate)
    public void farmerUpdate() {
        // Opens the farmer list with fsa_display "0", the same value sent with the pipeline-stage
        // request.
        Intent i = new Intent(getApplicationContext(), MaharastraFarmerListActivity.class);
        i.putExtra("fsa_display", "0");
        startActivity(i);

    }
}
