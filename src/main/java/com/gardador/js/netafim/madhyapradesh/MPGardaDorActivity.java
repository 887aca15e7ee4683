/*
 * Shows the sales pipeline as a list of stages, each carrying the number of locally stored sales
 * at that stage, plus a follow-up count and a link to the farmer list. With a connection, onCreate
 * posts for the sales list, rewrites the local sales and stage-tracker tables, and only then asks
 * for the stage definitions. It counts each stage against those fresh rows, saves the stages, and
 * checks for queued offline stage moves. Without a connection, the stored stages and follow-up
 * count are read straight from SalesDB. All loads share gardaDorModelArrayList with the adapter,
 * so each one clears and refills that list and then notifies the current adapter.
 */
package com.gardador.js.netafim.madhyapradesh;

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
import com.gardador.js.netafim.MySingleton;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.adapterclass.madhyapradesh.MPGardaDorAdapter;
import com.gardador.js.netafim.models.StageTracker;
import com.gardador.js.netafim.models.madhyapradesh.MPGardaDorModel;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Madhya Pradesh sales pipeline: the stages with per-stage counts and the follow-up count, cloned
 * from MGardaDorActivity. Online, it downloads the sales list and then the stages; offline, it
 * reads both from SalesDB. Stage moves queued in Saleslist_offline are synced through a blocking
 * prompt, and a filter dialog narrows the counts by district, mandal, village and dealer.
 */
public class MPGardaDorActivity extends AppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null until that call, so
     * nothing may touch them earlier.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.farmersupdate)
    LinearLayout farmerUpdate;
    @BindView(R.id.card)
    CardView farmerProfileCard;
    @BindView(R.id.end_line)
    View endLine;
    @BindView(R.id.follow_list)
    CardView followUpList;
    @BindView(R.id.follow_count)
    TextView followCount;

    /**
     * When a filter is submitted, this field is replaced by a new adapter. getPipelineList
     * notifies whichever instance the field holds at response time.
     */
    private MPGardaDorAdapter mAdapter;
    /**
     * Built at field initialisation with the activity as context and used for every query and
     * update. The raw handle in sdb comes from a second SalesDB instance opened in onCreate.
     */
    SalesDB salesDB = new SalesDB(this);
    /**
     * The adapter holds this list instance; every refresh uses clear()/addAll().
     */
    private ArrayList<MPGardaDorModel> gardaDorModelArrayList = new ArrayList<>();
    /**
     * Active filter values; an empty string means "no filter".
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";
    /**
     * Backing adapters for the four filter spinners. The cascade listeners swap in new instances
     * instead of refilling the old ones.
     */
    ArrayAdapter<String> adapterman, adaptervillage, adapterdeal, adapterDistrict;
    /**
     * Raw spinner picks that the submit handler reads. Each is null until its spinner reports a
     * selection.
     */
    String fmandal, fvillage, fdeal;
    /**
     * sdistrict holds the last district name picked. disId holds its id and stays "0" until a
     * district is picked; the dealer lookup uses it.
     */
    String sdistrict, disId = "0";
    /**
     * Each cascade step reassigns these lists, so they always hold the rows for the latest parent
     * selection. salesList holds state names, and only its first entry is used.
     */
    List<String> village = new ArrayList<String>();
    List<String> mandal = new ArrayList<String>();
    List<String> dealer = new ArrayList<String>();
    List<String> districtList = new ArrayList<String>();
    List<String> salesList = new ArrayList<String>();
    /**
     * Writable handle used only by saleslistoffline's raw query. It is closed there, and onDestroy
     * checks isOpen before closing it again.
     */
    SQLiteDatabase sdb;
    SessionManagement sessions;
    /**
     * Collects tracker rows while the sales list is parsed, then goes to insertStageTrackings as
     * one batch.
     */
    ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpgardador);
        ButterKnife.bind(this);
        // Hidden until stage data is on screen.
        farmerProfileCard.setVisibility(View.GONE);
        endLine.setVisibility(View.GONE);
        sessions = new SessionManagement(getApplicationContext());
        // Opened before any network call so saleslistoffline can query Saleslist_offline later.
        sdb = new SalesDB(this).getWritableDatabase();

        setupToolbar();
        setupRecyclerView();

        // The online path shows the cards from getPipelineList's callback. The offline path has no
        // callback, so it shows them directly below.
        if (Utils.isInternetAvailable(this)) {
            get_saleslists();
        } else {
            getallcounts();
            gardaDorModelArrayList.clear();
            // The four empty strings mean no mandal, village, dealer or district filter, the same
            // as the ff* field defaults.
            gardaDorModelArrayList.addAll(salesDB.getMPPipelineList("", "", "", ""));
            mAdapter.notifyDataSetChanged();
            // Shown here because no network response will arrive to reveal them.
            farmerProfileCard.setVisibility(View.VISIBLE);
            endLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after the pipeline list loads. Any unsynced stage move stored offline forces the sync
     * prompt.
     */
    private void checkOffline() {
        // Counts the queued stage moves that are still pending. For example, three unsynced moves
        // give s = 3, and the sync prompt opens.
        int s = salesDB.saleslist_offlinecount();
        if (s > 0) {
            Log.v("Need update saleslist", s + "");
            alertUsertoUpdate();
        } else {
            Log.v("no update saleslist", s + "");
        }
    }

    /**
     * Not cancelable and has no negative button. Without a connection the tap shows a toast and
     * the prompt closes; it comes back the next time the screen opens online.
     */
    private void alertUsertoUpdate() {
        // MyAlertDialogStyle styles the prompt. With no cancel option, the positive button is the
        // only way to close it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Data Out of Date!!\nSync to Continue");
        alertDialogBuilder.setPositiveButton("Sync now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Connectivity is checked again on tap, because the network may have
                        // dropped since the screen loaded.
                        if (Utils.isInternetAvailable(MPGardaDorActivity.this)) {
                            // Dismissed first so the progress dialogs that saleslistoffline opens
                            // are not hidden behind it.
                            dialog.dismiss();
                            saleslistoffline();
                        } else {
                            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Queues one stage-update POST per Saleslist_offline row with Sync=0.
     */
    public void saleslistoffline() {
        // This dialog covers only the local query loop. The requests run asynchronously, so it
        // closes before any response arrives, and each request shows its own "Syncing.." dialog.
        ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // Rows already marked Sync=1 by syncupdatesalelistoffline are skipped, so a second run
        // sends only what is still pending.
        String selectQuery = "SELECT  * FROM Saleslist_offline where Sync=0";
        try {
            Cursor c = sdb.rawQuery(selectQuery, null);
            // Used only in the log line below. It does not limit the loop.
            int countotherwork = c.getCount();
            while (c.moveToNext()) {
                // Values are passed as arguments so each queued request keeps its own row's data.
                sendworkordertoserver(c.getString(c.getColumnIndex("apicode")),
                        c.getString(c.getColumnIndex("stage_from")),
                        c.getString(c.getColumnIndex("stage_to")),
                        c.getString(c.getColumnIndex("sales_id")),
                        c.getString(c.getColumnIndex("create_date")),
                        c.getString(c.getColumnIndex("dynamic_values")));
                Log.e("Recordscount", "Records  " + countotherwork);
            }
            c.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        } finally {
            // In the finally block, so the dialog closes even if the query throws SQLException.
            mDialog.dismiss();
        }
        // Closed once the loop has queued its requests. The response handlers go through salesDB
        // and do not use this handle.
        sdb.close();
    }

    //Sending sales Update
    private void sendworkordertoserver(final String cuserapicode, final String fromstage,
                                       final String tostage,
                                       final String currentsalesid,
                                       final String entrydate, final String extraValues) {
        // Each queued row gets its own non-cancelable dialog, and only that row's response or
        // error dismisses it. Two pending rows therefore stack two dialogs.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Syncing..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Posted through the shared MySingleton queue below. Responses arrive on the main thread
        // in whatever order the server answers.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_stage_update",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A success of 1 or 0 marks the row as synced, so a row the server
                        // rejected is not sent again. Any other value leaves it pending.
                        String msg;
                        if (response != null) {
                            Log.v("Res saleslist update", response.toString());
                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                // A missing or non-numeric success field throws JSONException.
                                // That path shows the exception as a toast and still runs the
                                // finally block.
                                int success = jsonObjectres.getInt("success");
                                if (success == 1 || success == 0) {
                                    msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(MPGardaDorActivity.this, "" + msg);
                                    // Arguments go in the order to-stage, from-stage, sales id,
                                    // then the new Sync flag "1".
                                    salesDB.syncupdatesalelistoffline(tostage, fromstage, currentsalesid, "1");
                                } else {
                                    Utils.ShowToast(MPGardaDorActivity.this, "Try Again");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(MPGardaDorActivity.this, "" + e, Toast.LENGTH_LONG).show();
                            } finally {
                                progressDialog.dismiss();
                                // Once no unsynced rows remain, the activity restarts itself so
                                // the screen reloads from the server with the synced data.
                                int s = salesDB.saleslist_offlinecount();
                                if (s > 0) {
                                    Log.e("S", s + "");
                                } else {
                                    // finish comes before startActivity, so the old instance is
                                    // not left on the back stack.
                                    Intent i = new Intent(getApplicationContext(), MPGardaDorActivity.class);
                                    finish();
                                    startActivity(i);
                                }
                            }
                        } else {
                            progressDialog.dismiss();
                            Utils.ShowToast(MPGardaDorActivity.this, "Try Again No Response");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("Error", error.toString());
                        progressDialog.dismiss();
                        Utils.ShowToast(MPGardaDorActivity.this, " " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_code", cuserapicode);
                params.put("stage_from", fromstage);
                params.put("stage_to", tostage);
                params.put("sales_id", currentsalesid);
                // type "1" and device_type "2" are fixed values sent with every stage update.
                params.put("type", "1");
                params.put("entry_date", entrydate);
                params.put("device_type", "2");

                // Only keys present in the stored dynamic_values JSON (as MPSalesMoveAdapter
                // writes them) are sent.
                try {
                    // If dynamic_values is not valid JSON, this throws JSONException. The request
                    // then goes out with only the fixed fields put above.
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
                // Logs only the key names, which shows which optional fields were present in this
                // row.
                Log.e("params prework", "" + params.keySet());
                return params;
            }
        };

        MySingleton.getmInstance(this).addToRequest(stringRequest);
    }

    /**
     * Replaces the local pipeline table with the server's stages (work_flow_id, stage_type 1,
     * fsa_display 0) and counts the local sales at each stage.
     */
    private void getPipelineList() {
        // Cleared before the request, so the list shows nothing while the stages load.
        gardaDorModelArrayList.clear();

        // Without a connection, only a toast appears. The cleared list is not reloaded from
        // SalesDB here.
        if (Utils.isInternetAvailable(this)) {
            HashMap<String, String> user = sessions.getUserDetails();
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
                                    // When success is not 1, the old pipeline table is not
                                    // deleted. The finally block still inserts the (empty) list.
                                    if (success == 1) {
                                        // The table is deleted before inserting, so it ends up
                                        // holding only this response's stages.
                                        salesDB.deletePipeline();
                                        JSONArray data = jsonObject.getJSONArray("data");
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject jsonObject1 = data.getJSONObject(i);
                                            MPGardaDorModel gardaDorModel = new MPGardaDorModel();
                                            gardaDorModel.setId(jsonObject1.getString("id"));
                                            gardaDorModel.setName(jsonObject1.getString("name"));
                                            // The stage is read as an int for the model and as a
                                            // string for the count query below.
                                            gardaDorModel.setStage(jsonObject1.getInt("stage"));
                                            gardaDorModel.setKeyword(jsonObject1.getString("keyword"));
                                            gardaDorModel.setScore(jsonObject1.getString("score"));
                                            // Counted from the sales list get_saleslists() has just
                                            // rewritten.
                                            int count = salesDB.getSalesAllStagecount("" + jsonObject1.getString("stage"), "1", "", "", "", "");
                                            gardaDorModel.setCount(String.valueOf(count));
                                            gardaDorModelArrayList.add(gardaDorModel);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(MPGardaDorActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                } finally {
                                    // These steps run even after a parse error, so any stages
                                    // parsed before the failure are still saved and shown.
                                    salesDB.insertMPPipelineList(gardaDorModelArrayList);
                                    mAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                    // Called after the list is drawn, so the sync prompt opens
                                    // over the loaded pipeline.
                                    checkOffline();
                                    farmerProfileCard.setVisibility(View.VISIBLE);
                                    endLine.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A null response leaves the cards hidden and skips the offline
                                // check.
                                Toast.makeText(MPGardaDorActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.v("Error", error.toString());
                            Toast.makeText(MPGardaDorActivity.this, "" + error, Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The workflow id comes from the session, so the server returns only that
                    // workflow's stages.
                    params.put("work_flow_id", "" + sessions.getFlowId());
                    params.put("stage_type", "1");
                    params.put("fsa_display", "0");
                    params.put("api_code", apicode);
                    return params;
                }
            };

            MySingleton.getmInstance(this).addToRequest(stringRequest);
        } else {
            Utils.ShowToast(this, "No Internet Try Again");
        }
    }

    /**
     * Runs once in onCreate, before any data loads, so it wraps the still-empty shared list.
     */
    private void setupRecyclerView() {
        // The filter values are captured at construction, so a filter change builds a new adapter.
        mAdapter = new MPGardaDorAdapter(gardaDorModelArrayList, this, ffmandal, ffvillage, ffdealer, ffDistrict);
        // A vertical LinearLayoutManager shows the stages one per row.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // SRC_ATOP tints the whole back arrow white, whatever colours the drawable has.
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sales Pipeline");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the filter action that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the filter item is handled here. The home arrow goes to onSupportNavigateUp.
        if (item.getItemId() == R.id.action_filter) {
            getFilter();
        }
        // Passed on to super, so items not handled here still get the default behaviour.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cascading filter: district picks the mandals, mandal picks the villages, and a village
     * selection reloads the dealers for the chosen district. Submit reloads the stage counts from
     * SalesDB with the chosen filters.
     */
    private void getFilter() {
        // A fresh dialog and spinner set are built on every tap, so nothing from a previous filter
        // dialog is reused.
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();

        // The layout declares these as MaterialSpinner. They are held as plain Spinner because
        // only the base API is used.
        final Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);
        final Button btn_submit = (Button) dialogView.findViewById(R.id.filtersubmit);

        // Districts come only from the first stored state.
        salesList = salesDB.getStates();
        // This needs at least one stored state, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);
        // Before any parent is picked, the mandal, village and dealer spinners show unfiltered
        // lists.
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

        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sdistrict = (String) parent.getItemAtPosition(position);
                // Clearing the old adapter also empties the list it wraps. The district's mandals
                // are then fetched into a new list.
                adapterman.clear();
                // The district id is looked up by display name and kept in disId for the dealer
                // lookup.
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<String>(MPGardaDorActivity.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
                // Downstream spinners go back to position 0 so a stale mandal, village or dealer
                // is not kept for the new district.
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
                // The mandal id is looked up by name, and its villages then replace the village
                // spinner's contents.
                String mandalid = salesDB.getmandalid(fmandal);
                village = salesDB.getVillagebymandal(mandalid);
                adaptervillage = new ArrayAdapter<String>(MPGardaDorActivity.this, android.R.layout.simple_spinner_item, village);
                adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_village.setAdapter(adaptervillage);
                // Resetting the village also sets off the dealer reload in the village listener
                // below.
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
                // Dealers are filtered by district id; with no district chosen, disId is "0".
                dealer = salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<String>(MPGardaDorActivity.this, android.R.layout.simple_spinner_item, dealer);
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
                // The dealer is the last step of the cascade, so it only records the pick.
                fdeal = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Placeholder entries ("Select …") become empty strings, meaning "no filter".
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each placeholder entry maps to "", the same value onCreate passes for no filter.
                // For example, if "Select Village" is still shown, ffvillage becomes "" and
                // villages are not filtered.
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

                // The list is reloaded from SalesDB only, with no network call. Counts therefore
                // reflect the last synced sales list.
                gardaDorModelArrayList.clear();
                gardaDorModelArrayList.addAll(salesDB.getMPPipelineList(ffmandal, ffvillage, ffdealer, ffDistrict));
                mAdapter = new MPGardaDorAdapter(gardaDorModelArrayList, MPGardaDorActivity.this, ffmandal, ffvillage, ffdealer, ffDistrict);
                // A new adapter is set because the old one still holds the previous filter values.
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // The dialog closes only on submit. Leaving it any other way keeps the previous
                // ff* filters.
                alertDialog.dismiss();
            }
        });

        // The dialog is shown only after every listener is attached, so the first selections are
        // handled by the cascade.
        alertDialog.show();
    }

    /**
     * Replaces the local sales list and stage-tracker tables with the server copy, then chains
     * into getPipelineList() and the follow-up count. A network error refreshes only the count.
     */
    private void get_saleslists() {
        HashMap<String, String> user = sessions.getUserDetails();
        final String apicode = user.get("apicode");

        // This dialog blocks input while the sales list loads. It is dismissed on every outcome:
        // success, parse error, null response or network error.
        final ProgressDialog d1 = new ProgressDialog(this);
        d1.setMessage("Please wait...");
        d1.setCancelable(false);
        d1.setCanceledOnTouchOutside(false);
        d1.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.e("Response Slaeslist", "response received");
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int success = jsonObject.getInt("success");
                                // Only success 1 rewrites the local tables. Any other value keeps
                                // the previous offline copy.
                                if (success == 1) {
                                    JSONArray sales = jsonObject.getJSONArray("data");
                                    // Both tables are emptied before inserting, so afterwards they
                                    // match the server list exactly.
                                    salesDB.deletesaleslist();
                                    salesDB.deleteStageTracker();
                                    for (int i = 0; i < sales.length(); i++) {
                                        JSONObject jobjectsales = sales.getJSONObject(i);
                                        // The 18 values are passed by position, so their order
                                        // must match insertSaleslist's parameters. A missing key
                                        // throws JSONException, and the rows inserted so far
                                        // remain.
                                        salesDB.insertSaleslist(jobjectsales.getString("id"), jobjectsales.getString("name"),
                                                jobjectsales.getString("father_name"), jobjectsales.getString("mobile"),
                                                jobjectsales.getString("aadhar_hp"), jobjectsales.getString("crop"),
                                                jobjectsales.getString("state"), jobjectsales.getString("district"),
                                                jobjectsales.getString("mandal"), jobjectsales.getString("village"),
                                                jobjectsales.getString("dealer"), jobjectsales.getString("stage"),
                                                jobjectsales.getString("stage_name"), jobjectsales.getString("area"),
                                                jobjectsales.getString("type"), jobjectsales.getString("entry_date"),
                                                jobjectsales.getString("fsa_display"), jobjectsales.getString("work_flow_id"));

                                        // Every sale must carry a stage_trackings array. Without
                                        // one, getJSONArray throws and the parse stops.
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
                                    // One batch insert after all sales are parsed. A parse error
                                    // before this point means no trackers are written.
                                    salesDB.insertStageTrackings(stageTrackerArrayList);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(MPGardaDorActivity.this, "" + e, Toast.LENGTH_LONG).show();
                            } finally {
                                // Stages load only after the sales rows are written, because
                                // getPipelineList counts sales per stage from those rows.
                                d1.dismiss();
                                getPipelineList();
                                // The follow-up count is refreshed in the same pass, from the
                                // tables just written.
                                getallcounts();
                            }
                        } else {
                            // With a null response, the pipeline never loads, and the cards stay
                            // hidden.
                            Toast.makeText(MPGardaDorActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            d1.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error", error.toString());
                        Toast.makeText(MPGardaDorActivity.this, "" + error, Toast.LENGTH_LONG).show();
                        d1.dismiss();
                        // On a network error, only the follow-up count is refreshed from SalesDB.
                        // The stage list stays empty and the cards stay hidden.
                        getallcounts();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The api code read at call time is the only parameter, so the server decides
                // which sales belong to this user.
                params.put("api_code", apicode);
                return params;
            }
        };

        MySingleton.getmInstance(this).addToRequest(stringRequest);
    }

    /**
     * Shows the follow-up count; follow_list is not clickable on this screen.
     */
    private void getallcounts() {
        // The "1" argument matches the sales type used for the stage counts.
        followCount.setText(String.valueOf(salesDB.getallfollowupcount("1")));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes rather than navigating to a parent, and uses the same fade as the back button.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. finish plus the fade animation replaces the default
        // back behaviour.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // The isOpen check is needed because saleslistoffline may already have closed sdb.
        if (sdb != null && sdb.isOpen()) {
            sdb.close();
        }
        super.onDestroy();
    }

    @OnClick(R.id.farmersupdate)
    public void farmerUpdate() {
        // Opens the farmer list on top, so back returns to this pipeline screen.
        Intent i = new Intent(getApplicationContext(), MPFarmerListActivity.class);
        startActivity(i);
    }
}
