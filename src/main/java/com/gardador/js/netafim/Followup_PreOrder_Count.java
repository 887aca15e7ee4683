/*
 * Shows follow-up counts for two enquiry subtypes, "1" (survey) and "2" (dd), each split into
 * follow-up, completed and pending, plus two lists of per-stage counts. On each resume with
 * internet it downloads the follow-up list over a Volley POST, replaces the local table through
 * SalesDB and then reloads the counts from it; without internet it reads the local counts
 * directly. At creation, if offline follow-up updates are waiting, a non-cancelable dialog makes
 * the user either sync them or go back to MainActivity. Syncing reads each unsynced row from
 * Followuplist_offline and posts it on its own request, and the row is marked synced only when the
 * server answers success 1. Tiles and list rows open Followup_Prework_Stages_recyclerview with
 * "Enq" and "Status" extras.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gardador.js.netafim.adapterclass.FollowCountAdapter;
import com.gardador.js.netafim.adapterclass.FollowCountModel;
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter listener so that a tap on a row in either list comes back to
 * onContactSelected.
 */
public class Followup_PreOrder_Count extends AppCompatActivity implements FollowCountAdapter.ContactsAdapterListener {
    private RecyclerView recyclerView, recyclerView2;
    Toolbar tool,toolbarcount;
    TextView otherwork, surveyfollowedupcount, ddfollowupcount, ddfollowedupcount, surveypendingcount, ddpendingcount;
    ImageView back_preorder;
    /**
     * Built at field initialisation with this activity as context, and used for all count queries,
     * inserts and sync marks; it is separate from the sdb handle.
     */
    SalesDB salesDB = new SalesDB(this);
    /**
     * Hold the current row's values while followuplistoffline walks the cursor; each row
     * overwrites them before they are passed on as arguments.
     */
    String sfid, sapicode, sedate, sstatus;
    /**
     * sdb is opened writable in onCreate, serves the raw query on the offline table, and is closed
     * after a sync pass and again in onDestroy if still open.
     */
    SQLiteDatabase sdb, db;
    /**
     * Shared by the download and the sync pass; each of them assigns a new dialog before showing
     * it.
     */
    ProgressDialog mDialog;
    SessionManagement sessions;
    /**
     * resultList feeds the subtype "1" list and resultList2 the subtype "2" list; getallcounts
     * replaces both with fresh lists from SalesDB.
     */
    ArrayList<FollowCountModel> resultList = new ArrayList<>();
    ArrayList<FollowCountModel> resultList2 = new ArrayList<>();
    private FollowCountAdapter mAdapter;
    private FollowCountAdapter mAdapter2;
    LinearLayout surveyfollowup, ddfollowed, ddfollowup, surveyfollowed, surveypending, ddpending;
    TextView surveyfollowupcount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_prework_count);
        back_preorder = findViewById(R.id.back_prework);
        otherwork = findViewById(R.id.otherwork);

        toolbarcount = findViewById(R.id.toolbarfollowupone);
        surveyfollowed = findViewById(R.id.surveyfollowed);
        ddfollowed = findViewById(R.id.ddfollowed);
        surveyfollowup = findViewById(R.id.surveyfollow);
        ddfollowup = findViewById(R.id.ddfollow);
        surveypending = findViewById(R.id.surveypending);
        ddpending = findViewById(R.id.ddpending);

        surveyfollowupcount = findViewById(R.id.surveyfollowcount);
        surveyfollowedupcount = findViewById(R.id.surveyfollowedcount);
        ddfollowupcount = findViewById(R.id.ddfollowcount);
        ddfollowedupcount = findViewById(R.id.ddfollowedcount);
        surveypendingcount = findViewById(R.id.surveypendingcount);
        ddpendingcount = findViewById(R.id.ddpendingcount);

        setSupportActionBar(toolbarcount);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sessions = new SessionManagement(getApplicationContext());
        sdb = new SalesDB(this).getWritableDatabase();
        // Any count above zero means offline updates are waiting and triggers the sync prompt;
        // zero only logs.
        int s = salesDB.followuplist_offlinecount();
        if (s > 0) {
            Log.v("Need update FWUP", "" + s);
            // The prompt appears before the lists are set up, and onResume still runs afterwards,
            // so the download or local count load happens behind the dialog.
            alertUsertoUpdate();
        } else {
            Log.v("no update FWUP", "" + s);
        }
        recyclerView = (RecyclerView) findViewById(R.id.followuppreorder_listview1);
        // The lists start empty here; later data arrives through new adapters built in
        // getallcounts, not through these list instances.
        resultList = new ArrayList<>();
        mAdapter = new FollowCountAdapter(getApplicationContext(), resultList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);

        recyclerView2 = (RecyclerView) findViewById(R.id.followuppreorder_listview2);
        resultList2 = new ArrayList<>();
        mAdapter2 = new FollowCountAdapter(getApplicationContext(), resultList2, this);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext());
        recyclerView2.setLayoutManager(mLayoutManager2);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        recyclerView2.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        recyclerView2.setAdapter(mAdapter2);

        // The six tiles all open the same stage screen; "Enq" is "1" for survey tiles and "2" for
        // dd tiles, and "Status" is "0" for follow-up, "completed" for followed and "pending" for
        // pending.
        surveyfollowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("Enq", "1");
                b.putString("Status", "0");
                Intent i = new Intent(getApplicationContext(), Followup_Prework_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
        surveyfollowed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("Enq", "1");
                b.putString("Status", "completed");
                Intent i = new Intent(getApplicationContext(), Followup_Prework_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
        surveypending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("Enq", "1");
                b.putString("Status", "pending");
                Intent i = new Intent(getApplicationContext(), Followup_Prework_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
        ddfollowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("Enq", "2");
                b.putString("Status", "0");
                Intent i = new Intent(getApplicationContext(), Followup_Prework_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
        ddfollowed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("Enq", "2");
                b.putString("Status", "completed");
                Intent i = new Intent(getApplicationContext(), Followup_Prework_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
        ddpending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("Enq", "2");
                b.putString("Status", "pending");
                Intent i = new Intent(getApplicationContext(), Followup_Prework_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
        back_preorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Runs after onCreate and on every return from the stage screen, so the counts are refreshed
     * each time; with internet the refresh happens in the request callbacks, otherwise at once
     * from local data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("OnResume", " Folwup download event");
        if (Utils.isInternetAvailable(this)) {
            get_followuplists();
        } else {
            getallcounts();
        }
    }

    /**
     * Builds the extras from the tapped row's subtype, stage and stage name, so a row opens the
     * stage screen filtered by its own stage rather than by a tile's fixed status.
     */
    @Override
    public void onContactSelected(FollowCountModel contact) {
        Bundle b =new Bundle();
        b.putString("Enq", contact.getSubtype().toString());
        b.putString("Status", contact.getStage().toString());
        b.putString("Statusname", contact.getStagename().toString());
        Intent i = new Intent(this, Followup_Prework_Stages_recyclerview.class);
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * Fills the six counters with gettotalfollowupcount, passing "1" first, the subtype ("1"
     * survey or "2" dd) second and the status filter third, where "" is used for the follow-up
     * total; for example, the dd pending count is gettotalfollowupcount("1", "2", "pending").
     */
    private void getallcounts() {
        surveyfollowupcount.setText(String.valueOf(salesDB.gettotalfollowupcount("1", "1", "")));
        surveyfollowedupcount.setText(String.valueOf(salesDB.gettotalfollowupcount("1", "1", "completed")));
        ddfollowupcount.setText(String.valueOf(salesDB.gettotalfollowupcount("1", "2", "")));
        ddfollowedupcount.setText(String.valueOf(salesDB.gettotalfollowupcount("1", "2", "completed")));
        surveypendingcount.setText(String.valueOf(salesDB.gettotalfollowupcount("1", "1", "pending")));
        ddpendingcount.setText(String.valueOf(salesDB.gettotalfollowupcount("1", "2", "pending")));

        // A new adapter is built and attached for each refresh instead of updating the one made in
        // onCreate, so the list shown is always the one just read from SalesDB.
        resultList = salesDB.getFollowstatuscounts("1");
        mAdapter = new FollowCountAdapter(this, resultList, this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        resultList2 = salesDB.getFollowstatuscounts("2");
        mAdapter2 = new FollowCountAdapter(this, resultList2, this);
        recyclerView2.setAdapter(mAdapter2);
        mAdapter2.notifyDataSetChanged();

    }


    /**
     * Downloads the current user's follow-up list, rebuilds the local table from it and then
     * refreshes the counters, whether or not the parsing succeeded.
     */
    private void get_followuplists() {
        // The api code comes from the stored session and is copied into a final local so the
        // anonymous getParams override can read it.
        final HashMap<String, String> user = sessions.getUserDetails();
        String name = user.get("name");
        String apicodes = user.get("apicode");
        final String apicode = apicodes;
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        // Cancelable, so the user may close the dialog early; the callbacks still dismiss it and
        // refresh the counts when the response arrives.
        mDialog.setCancelable(true);
        mDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/follow_up_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // On a null response only a toast is shown and getallcounts is not called,
                        // so the screen keeps whatever counts it already had.
                        if (response != null) {
                            Log.v("Response FWUP List", response.toString());
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int success = jsonObject.getInt("success");
                                // Any success value other than 1 leaves the local table untouched,
                                // and the finally block then shows counts from the existing data.
                                if (success == 1) {
                                    JSONArray sales = jsonObject.getJSONArray("data");
                                    Log.v("sales", "response received");
                                    // The local list is cleared before the loop, so if getString
                                    // throws on a missing key partway through, the table keeps
                                    // only the records inserted before that point.
                                    salesDB.deletefollowuplist();
                                    for (int i = 0; i < sales.length(); i++) {
                                        JSONObject jobjectsales = sales.getJSONObject(i);
                                        String f_id = jobjectsales.getString("id");
                                        String s_id = jobjectsales.getString("sales_id");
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
                                        String s_status = jobjectsales.getString("status");
                                        String s_statusname = jobjectsales.getString("status_name");
                                        String s_area = jobjectsales.getString("area");
                                        String s_edate = jobjectsales.getString("entry_date");
                                        String s_type = jobjectsales.getString("type");
                                        // The arguments are reordered to match
                                        // insertFollowuplist's parameters: sales id before
                                        // follow-up id, crop right after mobile, status name
                                        // before status, and type before entry date.
                                        salesDB.insertFollowuplist(s_id, f_id, s_name, s_fname, s_mobile, s_crop, s_state, s_district, s_mandal, s_village, s_dealer, s_stageid, s_statusname, s_status, s_area, s_type, s_edate);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(Followup_PreOrder_Count.this, "" + e, Toast.LENGTH_LONG).show();
                            } finally {
                                mDialog.dismiss();
                                getallcounts();
                            }
                        } else {
                            Toast.makeText(Followup_PreOrder_Count.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the counts fall back to the local data, as they do
                // offline.
                Log.v("Error", error.toString());
                Toast.makeText(Followup_PreOrder_Count.this, "" + error, Toast.LENGTH_LONG).show();
                mDialog.dismiss();
                getallcounts();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only the api code is sent; the server works out the follow-up list from it.
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_code", apicode);
                return params;
            }
        };
        // The request is queued asynchronously on the shared queue, and Volley delivers both
        // callbacks on the main thread, so they can update views and show toasts directly.
        MySingleton.getmInstance(this).addToRequest(stringRequest);
    }

    /**
     * Not cancelable, so back or an outside touch cannot skip the choice between syncing and
     * leaving.
     */
    private void alertUsertoUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Data Out of Date!!\nSync to Continue");
        alertDialogBuilder.setPositiveButton("Sync now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The internet check happens at click time, so the sync starts only if a
                // connection exists when the button is pressed; otherwise just a toast is shown.
                if (Utils.isInternetAvailable(Followup_PreOrder_Count.this)) {
                    dialog.dismiss();
                    followuplistoffline();
                } else {
                    Toast.makeText(getApplicationContext(), "Check your internet connection" +
                            " and try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Choosing later closes this screen and opens MainActivity, so the counts are not
                // used while offline updates are pending.
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                startActivity(i);
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    // Sends every follow-up update that was saved offline and not yet synced
    public void followuplistoffline() {
        // The dialog covers only the local read and the queueing of requests; it is dismissed in
        // the finally block once the loop ends, not when the server replies.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(true);
        mDialog.show();
        // Only rows still flagged Sync=0 are sent; rows already accepted by the server were
        // flagged by syncupdatefollowupoffline.
        String selectQuery = "SELECT  * FROM Followuplist_offline where Sync=0";
        try {
            final Cursor c = sdb.rawQuery(selectQuery, null);
            int countotherwork = c.getCount();
            // Each row fires its own request without waiting for the previous reply, so with three
            // unsynced rows three POSTs are queued back to back and their replies may arrive in
            // any order.
            while (c.moveToNext()) {
                sfid = c.getString(c.getColumnIndex("F_id"));
                sapicode = c.getString(c.getColumnIndex("apicode"));
                sstatus = c.getString(c.getColumnIndex("Status"));
                sedate = c.getString(c.getColumnIndex("create_date"));
                // The values are passed as arguments and captured as finals inside
                // sendworkordertoserver, so overwriting the fields on the next row does not change
                // requests already queued.
                sendworkordertoserver(sfid, sstatus, sedate, sapicode);
                Log.e("Recordscount", "Records  " + countotherwork);
            }
            Log.v("Flwup couts", String.valueOf(countotherwork));
            c.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        } finally {
            mDialog.dismiss();
        }
        // Closing sdb here does not affect the replies, because they write through salesDB rather
        // than through this handle.
        sdb.close();
    }

    /**
     * Posts one offline follow-up update; only a reply with success 1 marks the row synced, so a
     * row rejected with 0, a malformed reply or a network error stays at Sync=0 and is sent again
     * on a later sync.
     */
    private void sendworkordertoserver(final String fid, final String status, final String edate, final String sapi) {
        final String cuserapicode = sapi;
        final String cstatus = status;
        final String cfollowup = fid;
        final String entrydate = edate;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/follow_up_update",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.v("Res followuplist update", response.toString());
                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                int success = jsonObjectres.getInt("success");
                                // Success 1 shows the server message and marks the row as synced,
                                // keyed by its follow-up id and entry date.
                                if (success == 1) {
                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(Followup_PreOrder_Count.this, "" + msg);
                                    salesDB.syncupdatefollowupoffline(cfollowup, entrydate);
                                } else if (success == 0) {
                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(Followup_PreOrder_Count.this, "" + msg);
                                } else {
                                    Utils.ShowToast(Followup_PreOrder_Count.this, "Try Again");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(Followup_PreOrder_Count.this, "" + e, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Utils.ShowToast(Followup_PreOrder_Count.this, "Try Again No Response");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a toast; the row keeps Sync=0, so the count in
                // onCreate will prompt again next time.
                Log.v("Error", error.toString());
                Utils.ShowToast(Followup_PreOrder_Count.this, " " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_code", cuserapicode);
                params.put("follow_up", cfollowup);
                params.put("status", cstatus);
                params.put("entry_date", entrydate);
                // device_type is sent as the fixed value "2" with every update.
                params.put("device_type", "2");
                Log.v("params followup", "follow_up=" + cfollowup + ", status=" + cstatus + ", entry_date=" + entrydate);
                return params;
            }
        };
        MySingleton.getmInstance(this).addToRequest(stringRequest);
    }


    @Override
    protected void onDestroy() {
        // The isOpen check skips the close when followuplistoffline has already closed sdb.
        if (sdb != null && sdb.isOpen()) {
            sdb.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the tinted up arrow set in onCreate and acts like the back button; true
        // is returned for every item, handled or not.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return true;
    }

}
