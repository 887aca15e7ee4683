/*
 * Shows how many locally stored sales records sit in each pre-work-order stage, and opens the
 * matching stage list when a card is tapped. Counts come from the SalesDB SQLite helper and are
 * narrowed by the district, mandal, village and dealer chosen in a filter dialog; the chosen
 * values live in the ff* fields, which the counts and the card taps both read. onCreate checks for
 * stage changes made offline and, if any are pending, blocks the screen until the user syncs them
 * or leaves. onResume downloads the full sales list when online, replaces the local copy, then
 * recounts. Syncing posts each pending change and restarts the activity once none remain.
 */
package com.gardador.js.netafim;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is shared across callbacks through fields: filter values written by the dialog,
 * sync values written per cursor row, and progress dialogs reused between network calls.
 */
public class PreworkorderCount_Activity extends AppCompatActivity {

    ImageView back_preorder;
    /**
     * Count labels filled by getallcounts; otherwork is looked up but never written here.
     */
    TextView otherwork, enquirycount, surveycount, biometriccount, ddreceivedcount, followupcount;
    /**
     * Clickable stage cards; each of enquiry, surveydone and ddreceived starts the same stage list
     * with a different "Enq" code.
     */
    LinearLayout enquiry, surveydone, biometric, ddreceived, followuppreorder, farmerupdate;
    Toolbar toolbarcount, tool;
    SessionManagement sessions;
    /**
     * sdb is a separate writable handle opened in onCreate; only saleslistoffline reads it, and
     * that method closes it at the end.
     */
    SQLiteDatabase db, sdb;
    /**
     * Built at field initialisation with this activity as context, before onCreate runs; every
     * count, download write and sync status update goes through this helper.
     */
    SalesDB salesDB = new SalesDB(this);
    /**
     * Progress dialog for the sales list download and the offline sync loop; each of those methods
     * replaces it with a new instance before showing it.
     */
    ProgressDialog mDialog;
    /**
     * sapi to sedate hold the current cursor row during saleslistoffline and are overwritten row
     * by row. ffmandal, ffvillage and ffdealer hold the applied filter, where an empty string
     * means the field was left on its placeholder.
     */
    String sapi, ssalesid, sstagefrom, stostage, stype, sedate, ffmandal = "", ffvillage = "", ffdealer = "";
    /**
     * sdistrict is the raw district spinner selection; ffDistrict is the applied value copied from
     * it on submit.
     */
    String sdistrict = "", ffDistrict = "";
    /**
     * Spinner adapters are recreated inside the selection listeners, so these fields always point
     * at the adapter currently attached to each spinner.
     */
    ArrayAdapter<String> adapterman, adaptervillage, adapterdeal, adapterDistrict;
    List<String> village = new ArrayList<String>();
    /**
     * disId is the id of the last district picked and drives the dealer lookup; fmandal, fvillage
     * and fdeal are raw spinner selections not yet applied.
     */
    String disId = "0", fmandal, fvillage, fdeal;
    List<String> mandal = new ArrayList<String>();
    List<String> dealer = new ArrayList<String>();
    List<String> districtList = new ArrayList<String>();
    List<String> salesList = new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preworkorder_count);

        back_preorder = (ImageView) findViewById(R.id.back_prework);
        otherwork = (TextView) findViewById(R.id.otherwork);
        toolbarcount = (Toolbar) findViewById(R.id.toolbarsalescount);
        enquiry = (LinearLayout) findViewById(R.id.enquiry);
        surveydone = (LinearLayout) findViewById(R.id.surveydone);
        biometric = (LinearLayout) findViewById(R.id.biometric);
        ddreceived = (LinearLayout) findViewById(R.id.ddreceived);
        followuppreorder = (LinearLayout) findViewById(R.id.followuppreorder);
        farmerupdate = (LinearLayout) findViewById(R.id.farmersupdate);

        enquirycount = (TextView) findViewById(R.id.enquirycount);
        surveycount = (TextView) findViewById(R.id.surveycount);
        biometriccount = (TextView) findViewById(R.id.biometriccount);
        ddreceivedcount = (TextView) findViewById(R.id.ddreceivedcount);
        followupcount = (TextView) findViewById(R.id.followupcount);

        setSupportActionBar(toolbarcount);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        sessions = new SessionManagement(getApplicationContext());
        // A second database handle, independent of salesDB's own calls, used for the raw query
        // over offline rows.
        sdb = (new SalesDB(this)).getWritableDatabase();


        // Any pending offline stage change forces the sync prompt before the counts can be
        // trusted; sendworkordertoserver uses this same count to decide when to restart.
        int s = salesDB.saleslist_offlinecount();
        if (s > 0) {
            Log.v("Need update saleslist", s + "");
            alertUsertoUpdate();
        } else {
            Log.v("no update saleslist", s + "");
        }

        // Card taps pass the currently applied filter, so the list that opens shows the same
        // subset the count was taken from.
        enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                // "Enq" selects which stage the list shows: 1 here, 2 for survey done, 3 for DD
                // received.
                b.putString("Enq", "1");
                b.putString("district", ffDistrict);
                b.putString("mandal", ffmandal);
                b.putString("village", ffvillage);
                b.putString("dealer", ffdealer);
                Intent i = new Intent(getApplicationContext(), Preworkorder_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });

        surveydone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("Enq", "2");
                b.putString("district", ffDistrict);
                b.putString("mandal", ffmandal);
                b.putString("village", ffvillage);
                b.putString("dealer", ffdealer);
                Intent i = new Intent(getApplicationContext(), Preworkorder_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
        ddreceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("Enq", "3");
                b.putString("district", ffDistrict);
                b.putString("mandal", ffmandal);
                b.putString("village", ffvillage);
                b.putString("dealer", ffdealer);
                Intent i = new Intent(getApplicationContext(), Preworkorder_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });

        // The follow-up card opens a separate screen and passes only the "Enq" code, with no
        // filter values.
        followuppreorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle b = new Bundle();
                b.putString("Enq", "4");
                Intent i = new Intent(getApplicationContext(), Followup_PreOrder_Count.class);
                i.putExtras(b);
                startActivity(i);
            }
        });

        // Farmer update opens its own list with no extras.
        farmerupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PreworkorderCount_Activity.this, Farmer_Update_List.class);
                startActivity(i);
            }
        });

        back_preorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreworkorderCount_Activity.this.onBackPressed();
            }
        });
    }


    /**
     * Runs after onCreate and on every return to this screen, so counts are refreshed each time.
     * When online, the recount happens inside the download callbacks instead of here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("OnResume", " saleselist download event");
        if (Utils.isInternetAvailable(this)) {
            get_saleslists();
        } else {
            // The ff* fields keep the last filter, so the counts match what card taps will pass.
            getallcounts(ffmandal, ffvillage, ffdealer, ffDistrict);
        }
    }

    /**
     * Parameters shadow the ff* fields; callers pass those same fields. Empty strings are what the
     * filter dialog stores for a field left unselected.
     */
    private void getallcounts(String ffmandal, String ffvillage, String ffdealer, String ffDistrict) {

        // The first argument is the stage code and the second is the constant "1" for every stage
        // count.
        enquirycount.setText(String.valueOf(salesDB.getallstagecount("1", "1", ffmandal, ffvillage, ffdealer, ffDistrict)));
        surveycount.setText(String.valueOf(salesDB.getallstagecount("2", "1", ffmandal, ffvillage, ffdealer, ffDistrict)));
        biometriccount.setText(String.valueOf(salesDB.getallstagecount("3", "1", ffmandal, ffvillage, ffdealer, ffDistrict)));
        // The DD-received label is filled with the same stage code and arguments as the biometric
        // label.
        ddreceivedcount.setText(String.valueOf(salesDB.getallstagecount("3", "1", ffmandal, ffvillage, ffdealer, ffDistrict)));
        // Follow-up count takes only the constant and ignores the filter.
        followupcount.setText(String.valueOf(salesDB.getallfollowupcount("1")));
    }


    /**
     * Downloads the complete sales list, replaces the local table with it, then recounts; the
     * recount happens in both the success and error paths so the screen never keeps stale numbers
     * after the dialog closes.
     */
    private void get_saleslists() {
        // Only the api code from the session is sent; the name is read but not used in the
        // request.
        HashMap<String, String> user = sessions.getUserDetails();
        String s1 = user.get("name");
        String apicodes = user.get("apicode");
        String apicode = apicodes;


        // Cancellable, so the user can dismiss it while the request is still in flight; the
        // callbacks dismiss it again.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(true);
        mDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.v("Response Slaeslist", "response received");

                            try {

                                // Any missing key or malformed body throws JSONException, which
                                // lands in the catch below.
                                JSONObject jsonObject = new JSONObject(response);

                                int success = jsonObject.getInt("success");

                                // Any other success value leaves the local table untouched; the
                                // finally block still recounts from existing data.
                                if (success == 1) {

                                    JSONArray sales = jsonObject.getJSONArray("data");

                                    Log.v("sales", "response received");
                                    // The old rows are deleted before any new row is parsed. If
                                    // parsing fails part way, the table keeps only the rows
                                    // inserted so far, e.g. 40 of 100 if record 41 lacks a key.
                                    salesDB.deletesaleslist();

                                    // Every key is read with getString, so a record missing any
                                    // one of them aborts the rest of the loop.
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


                                        // Argument order differs from the read order above: aadhar
                                        // comes fifth and type before entry date.
                                        salesDB.insertSaleslist(s_id, s_name, s_fname, s_mobile, s_aadhar, s_crop, s_state, s_district, s_mandal, s_village, s_dealer, s_stageid, s_stagename,
                                                s_area, s_type, s_edate, fsa_display, work_flow_id);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(PreworkorderCount_Activity.this, "" + e, Toast.LENGTH_LONG).show();
                            } finally {
                                // The finally block runs on success, on parse failure and on a
                                // non-1 success code, so the dialog always closes and counts
                                // always reflect whatever the table now holds.
                                mDialog.dismiss();
                                getallcounts(ffmandal, ffvillage, ffdealer, ffDistrict);
                            }


                        } else {
                            // This branch dismisses but does not recount, so the labels keep their
                            // previous values.
                            Toast.makeText(PreworkorderCount_Activity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                Toast.makeText(PreworkorderCount_Activity.this, "" + error, Toast.LENGTH_LONG).show();
                mDialog.dismiss();
                getallcounts(ffmandal, ffvillage, ffdealer, ffDistrict);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // Sent as a form parameter of the POST body.
                params.put("api_code", apicode);

                return params;
            }
        };

        // Queued on the shared request queue; the method returns at once and all further work
        // happens in the callbacks.
        MySingleton.getmInstance(this).addToRequest(stringRequest);

    }


    /**
     * Blocking prompt shown from onCreate when offline changes are pending; the user must either
     * sync or leave the screen.
     */
    private void alertUsertoUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        // Not cancellable, so back-press and outside taps cannot bypass the choice.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Data Out of Date!!\nSync to Continue");
        alertDialogBuilder.setPositiveButton("Sync now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Sync is only attempted with a connection; otherwise a toast asks the user to
                // retry.
                if (Utils.isInternetAvailable(PreworkorderCount_Activity.this)) {
                    arg0.dismiss();
                    saleslistoffline();
                } else {
                    Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialogBuilder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                // Finishing before starting MainActivity removes this screen from the back stack
                // so back does not return to unsynced counts.
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                startActivity(i);
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();
    }

    /**
     * Walks every unsynced offline row and queues one server update per row. The requests run
     * asynchronously, so this method finishes long before any response arrives.
     */
    public void saleslistoffline() {


        // Replaces mDialog; it is dismissed in the finally below, right after the requests are
        // queued, while each request shows its own dialog.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(true);
        mDialog.show();

        // Sync=0 marks rows not yet accepted by the server; a successful response sets them to "1"
        // through salesDB.
        String selectQuery = "SELECT  * FROM Saleslist_offline where Sync=0";
        try {

            Cursor c = sdb.rawQuery(selectQuery, null);
            int countotherwork = c.getCount();

            // With no pending rows the loop body never runs and nothing is sent.
            while (c.moveToNext()) {
                sapi = c.getString(c.getColumnIndex("apicode"));
                ssalesid = c.getString(c.getColumnIndex("sales_id"));
                sstagefrom = c.getString(c.getColumnIndex("stage_from"));
                stostage = c.getString(c.getColumnIndex("stage_to"));
                stype = c.getString(c.getColumnIndex("order_type"));
                sedate = c.getString(c.getColumnIndex("create_date"));

                // Values are passed as arguments and copied into finals inside the callee, because
                // these fields are overwritten by the next row before the responses come back.
                // order_type is read into stype but a fixed type is sent instead.
                sendworkordertoserver(sapi, sstagefrom, stostage, ssalesid, sedate);

                Log.e("Recordscount", "Records  " + countotherwork);
            }

            Log.v("Otherworks couts", String.valueOf(countotherwork));
            c.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        } finally {
            mDialog.dismiss();
        }
        // Closes the handle opened in onCreate; status updates afterwards go through salesDB, not
        // sdb.
        sdb.close();

    }

    /**
     * Posts one offline stage change. Each call opens its own dialog that cannot be cancelled, and
     * that dialog is dismissed once a non-null response or an error arrives.
     */
    private void sendworkordertoserver(String sapi, String sstagefrom, String stostage, String ssalesid, String sedate) {

        // Final copies let the anonymous listener and getParams use this row's values after the
        // method returns.
        final String cuserapicode = sapi;
        final String tostage = stostage;
        final String fromstage = sstagefrom;
        final String currentsalesid = ssalesid;
        final String entrydate = sedate;

        // One dialog per request, so N pending rows stack N dialogs; each closes only when its own
        // request completes.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_stage_update",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.v("Res saleslist update", response.toString());
                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                int success = jsonObjectres.getInt("success");
                                // Only success 1 marks the row synced; the row is identified by
                                // target stage, source stage and sales id.
                                if (success == 1) {
                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(PreworkorderCount_Activity.this, "" + msg);

                                    salesDB.syncupdatesalelistoffline(tostage, fromstage, currentsalesid, "1");

                                } else if (success == 0) {
                                    // A success of 0 shows the server message and leaves the row
                                    // pending, so it is sent again on the next sync.
                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(PreworkorderCount_Activity.this, "" + msg);
                                } else {
                                    // Any other code leaves the row pending too.
                                    Utils.ShowToast(PreworkorderCount_Activity.this, "Try Again");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(PreworkorderCount_Activity.this, "" + e, Toast.LENGTH_LONG).show();
                            }

                            // Checked after every response, including parse failures. Example:
                            // three pending rows all accepted leave counts of 2, then 1, then 0,
                            // and only the last response restarts the screen.
                            int s = salesDB.saleslist_offlinecount();
                            if (s > 0) {
                                Log.e("Need update saleslist", s + "");
                                dialog.dismiss();

                            } else {

                                // With nothing pending, the activity restarts itself so onCreate
                                // runs again, skips the sync prompt, and counts are reloaded.
                                dialog.dismiss();
                                Intent i = new Intent(getApplicationContext(), PreworkorderCount_Activity.class);
                                finish();
                                startActivity(i);
                            }

                        } else {
                            // Null response leaves the row pending and shows a retry message.
                            Utils.ShowToast(PreworkorderCount_Activity.this, "Try Again No Response");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                // Network failure leaves the row pending; the next time onCreate runs it will
                // prompt again.
                Utils.ShowToast(PreworkorderCount_Activity.this, " " + error);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("api_code", cuserapicode);
                params.put("stage_from", fromstage);
                params.put("stage_to", tostage);
                params.put("sales_id", currentsalesid);
                // Type and device type are fixed values rather than taken from the offline row.
                params.put("type", "1");
                params.put("entry_date", entrydate);
                params.put("device_type", "2");
                // the api code is a credential and stays out of the log
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("api_code");
                Log.v("params prework", "" + loggedParams.toString());

                return params;
            }
        };

        MySingleton.getmInstance(this).addToRequest(stringRequest);

    }

    /**
     * Adds the filter action that opens get_filter.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The toolbar up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_filter) {
            get_filter();
        }
        // Returns the superclass result for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cascading filter dialog in which each selection reloads the next spinner's options. Nothing
     * is applied until submit copies the raw selections into the ff* fields and recounts.
     */
    private void get_filter() {
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final android.support.v7.app.AlertDialog alertDialog = alert.create();

        // All four spinners are MaterialSpinner widgets from the layout, held as plain Spinner
        // references.
        final Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);
        Button btn_submit = (Button) dialogView.findViewById(R.id.filtersubmit);

        // Districts come only from the first state returned, so getStates must return at least one
        // entry or get(0) throws.
        salesList = salesDB.getStates();
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);
        // Initial mandal, village and dealer lists are unfiltered; the listeners below replace
        // them once a district or mandal is picked.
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

        // Picking a district resolves its id, reloads mandals for it and resets the lower spinners
        // to their first entry; disId is kept for the dealer lookup.
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Raw selection only; it becomes the applied district when submit is pressed.
                sdistrict = (String) parent.getItemAtPosition(position);

                adapterman.clear();
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<String>(PreworkorderCount_Activity.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // A fresh adapter is attached rather than refilling the old one, and the selection
                // reset makes the mandal listener fire again to reload villages.
                spin_mandal.setAdapter(adapterman);
                spin_mandal.setSelection(0);
                spin_village.setSelection(0);
                spin_dealer.setSelection(0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Picking a mandal resolves its id and reloads villages for it.
        spin_mandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                fmandal = (String) parent.getItemAtPosition(position);
                adaptervillage.clear();
                String mandalid = salesDB.getmandalid(fmandal);
                village = salesDB.getVillagebymandal(mandalid);
                adaptervillage = new ArrayAdapter<String>(PreworkorderCount_Activity.this, android.R.layout.simple_spinner_item, village);
                adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spin_village.setAdapter(adaptervillage);
                spin_village.setSelection(0);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Picking a village reloads dealers, but by the district id stored in disId, not by the
        // village.
        spin_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                fvillage = (String) parent.getItemAtPosition(position);
                adapterdeal.clear();
                // With no district picked yet, disId is still its initial "0".
                dealer = salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<String>(PreworkorderCount_Activity.this, android.R.layout.simple_spinner_item, dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spin_dealer.setAdapter(adapterdeal);
                spin_dealer.setSelection(0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The dealer choice only records the value; nothing depends on it until submit.
        spin_dealer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                fdeal = (String) parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Submit turns placeholder selections into empty strings and stores the rest. Example:
        // mandal left on "Select Mandal" with a village picked gives ffmandal "" and ffvillage set
        // to that village name.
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
                // Counts refresh at once with the new filter; later card taps and onResume reuse
                // the same ff* values.
                getallcounts(ffmandal, ffvillage, ffdealer, ffDistrict);
                alertDialog.dismiss();

            }
        });
        // Shown last, after all listeners are attached, so the first automatic selections go
        // through the cascade.
        alertDialog.show();
    }

}
