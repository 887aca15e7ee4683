/*
 * Shows follow-up counts for two enquiry groups, passed as "3" and "4", each split into an
 * overall, a completed and a pending tile, plus two lists of per-stage counts, all read from the
 * local SalesDB. On every resume it either downloads the follow-up list from api/follow_up_list,
 * rebuilds the local copy and then redraws the counts, or, when offline, redraws the counts
 * straight from local data. At creation, if SalesDB reports unsynced offline follow-ups, a
 * non-cancellable dialog asks the user to sync. Syncing posts each Followuplist_offline row with
 * Sync=0 to api/follow_up_update and marks it synced on success. Tapping a tile or a list row
 * opens Followup_Prework_Stages_recyclerview with "Enq" and "Status" extras naming the group and
 * the filter.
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

public class Followup_PostOrder_Count extends AppCompatActivity implements FollowCountAdapter.ContactsAdapterListener {

    ImageView  back_preorder;
    Toolbar toolbarcount;
    /**
     * Writable handle opened in onCreate and used only by the raw query in followuplistoffline.
     * That method closes it, and onDestroy closes it again only if it is still open.
     */
    SQLiteDatabase sdb;
    TextView otherwork;

    /**
     * Clickable tiles. Each one starts the stages screen with a fixed Enq and Status pair.
     */
    LinearLayout surveyfollowup,ddfollowup,surveypending,surveyfollowed,ddpending,ddfollowed;

    /**
     * Filled by getallcounts, one SalesDB count per tile.
     */
    TextView surveyfollowupcount,ddfollowupcount,surveypendingcount,surveyfollowedupcount,ddpendingcount,ddfollowedupcount;


    private RecyclerView recyclerView;
    private FollowCountAdapter mAdapter;
    /**
     * Backs recyclerView. getallcounts replaces this list with a new one and builds a new adapter
     * around it, rather than changing the list in place.
     */
    ArrayList<FollowCountModel> resultList = new ArrayList<>();

    private RecyclerView recyclerView2;
    private FollowCountAdapter mAdapter2;
    ArrayList<FollowCountModel> resultList2 = new ArrayList<>();

    /**
     * Shared by get_followuplists and followuplistoffline. Each call builds a new dialog and
     * overwrites this field, so only the latest dialog can be dismissed through it.
     */
    ProgressDialog mDialog;
    SessionManagement sessions;

    SQLiteDatabase db;
    Toolbar tool;

    /**
     * Hold the current cursor row while followuplistoffline loops. Each value is handed to
     * sendworkordertoserver at once, so the next row overwriting them does not change a request
     * already built.
     */
    String sfid,sapicode,sstatus,sedate;
    /**
     * Created at field initialisation with the activity as context. Counts, deletes and inserts go
     * through it, separately from the raw sdb handle.
     */
    SalesDB salesDB = new SalesDB(Followup_PostOrder_Count.this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_postwork_count);

        back_preorder =(ImageView)findViewById(R.id.back_prework);
        otherwork =(TextView)findViewById(R.id.otherwork);
        toolbarcount = (Toolbar)findViewById(R.id.toolbarfollowupone);

        surveyfollowed = (LinearLayout) findViewById(R.id.surveyfollowed);
        ddfollowed = (LinearLayout) findViewById(R.id.ddfollowed);
        surveyfollowup = (LinearLayout) findViewById(R.id.surveyfollow);
        ddfollowup = (LinearLayout) findViewById(R.id.ddfollow);
        surveypending = (LinearLayout) findViewById(R.id.surveypending);
        ddpending = (LinearLayout) findViewById(R.id.ddpending);

        surveyfollowupcount = (TextView) findViewById(R.id.surveyfollowcount);
        surveyfollowedupcount = (TextView) findViewById(R.id.surveyfollowedcount);
        ddfollowupcount = (TextView) findViewById(R.id.ddfollowcount);
        ddfollowedupcount = (TextView) findViewById(R.id.ddfollowedcount);
        surveypendingcount = (TextView) findViewById(R.id.surveypendingcount);
        ddpendingcount = (TextView) findViewById(R.id.ddpendingcount);


        setSupportActionBar(toolbarcount);

        // SRC_ATOP keeps the drawable's shape and alpha but paints it white, so the tinted arrow
        // can serve as the toolbar's home indicator.
        final Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sessions    = new SessionManagement(getApplicationContext());
        sdb = new SalesDB(Followup_PostOrder_Count.this).getWritableDatabase();

        // Any nonzero count, for example 2 unsynced follow-ups, shows the sync dialog before the
        // screen is used. Zero only logs. The check runs once per creation, not on every resume.
        int s = salesDB.followuplist_offlinecount();
        if (s>0){
            Log.v("Need update FWUP",""+s);
            alertUsertoUpdate();
        }
        else {
            Log.v("no update FWUP",""+s);
        }

        // Both lists start out empty here. getallcounts later swaps in new lists and adapters, so
        // these first adapters only show nothing until onResume fills the screen.
        recyclerView = (RecyclerView)findViewById(R.id.followuppostorder_listview3);
        resultList = new ArrayList<>();
        mAdapter = new FollowCountAdapter(getApplicationContext(), resultList,this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(Followup_PostOrder_Count.this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);

        recyclerView2 = (RecyclerView)findViewById(R.id.followuppostorder_listview4);
        resultList2 = new ArrayList<>();
        mAdapter2 = new FollowCountAdapter(getApplicationContext(), resultList2,this);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext());
        recyclerView2.setLayoutManager(mLayoutManager2);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        recyclerView2.addItemDecoration(new MyDividerItemDecoration(Followup_PostOrder_Count.this, LinearLayoutManager.VERTICAL, 2));
        recyclerView2.setAdapter(mAdapter2);

        // The six tile listeners differ only in Enq ("3" or "4") and Status ("0", "completed" or
        // "pending"). A tile added later has to follow the same key names to reach the stages
        // screen.
        surveyfollowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b = new Bundle();
                b.putString("Enq","3");
                b.putString("Status","0");
                Intent i = new Intent(getApplicationContext(),Followup_Prework_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
        surveyfollowed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b = new Bundle();
                b.putString("Enq","3");
                b.putString("Status","completed");
                Intent i = new Intent(getApplicationContext(),Followup_Prework_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
        surveypending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b = new Bundle();
                b.putString("Enq","3");
                b.putString("Status","pending");
                Intent i = new Intent(getApplicationContext(),Followup_Prework_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
        ddfollowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b = new Bundle();
                b.putString("Enq","4");
                b.putString("Status","0");
                Intent i = new Intent(getApplicationContext(),Followup_Prework_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
        ddfollowed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b = new Bundle();
                b.putString("Enq","4");
                b.putString("Status","completed");
                Intent i = new Intent(getApplicationContext(),Followup_Prework_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
        ddpending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b = new Bundle();
                b.putString("Enq","4");
                b.putString("Status","pending");
                Intent i = new Intent(getApplicationContext(),Followup_Prework_Stages_recyclerview.class);
                i.putExtras(b);
                startActivity(i);
            }
        });


        // Same effect as the toolbar home button handled in onOptionsItemSelected.
        back_preorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Runs after onCreate and again whenever the user comes back, for example from the stages
     * screen, so the counts are fresh each time. Online, the counts are drawn after the download
     * finishes or fails. Offline, they are drawn from local data immediately.
     */
    @Override
    protected void onResume() {
        super.onResume();
       Log.d("OnResume"," Folwup download event");
        if(Utils.isInternetAvailable(Followup_PostOrder_Count.this)){
         get_followuplists();
        }else {
            getallcounts();
        }
    }

    /**
     * Every count query passes "2" as its first argument. The second picks the group ("3" or "4").
     * The third filters by status, with "" for the overall tile, "completed" and "pending" for the
     * others. The stage lists are loaded per group and bound to new adapters, because the list
     * fields are reassigned and the old adapters still hold the old lists.
     */
    private void getallcounts(){

        surveyfollowupcount.setText(String.valueOf(salesDB.gettotalfollowupcount("2","3","")));
        surveyfollowedupcount.setText(String.valueOf(salesDB.gettotalfollowupcount("2","3","completed")));
        ddfollowupcount.setText(String.valueOf(salesDB.gettotalfollowupcount("2","4","")));
        ddfollowedupcount.setText(String.valueOf(salesDB.gettotalfollowupcount("2","4","completed")));
        surveypendingcount.setText(String.valueOf(salesDB.gettotalfollowupcount("2","3","pending")));
        ddpendingcount.setText(String.valueOf(salesDB.gettotalfollowupcount("2","4","pending")));

        resultList =salesDB.getFollowstatuscounts("3");
        mAdapter = new FollowCountAdapter(Followup_PostOrder_Count.this, resultList,this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();


        resultList2 =salesDB.getFollowstatuscounts("4");
        mAdapter2 = new FollowCountAdapter(Followup_PostOrder_Count.this, resultList2,this);
        recyclerView2.setAdapter(mAdapter2);
        mAdapter2.notifyDataSetChanged();

    }

    /**
     * The session's apicode is copied into a final local so that the anonymous request can read it
     * in getParams. The progress dialog is cancelable, so the user may close it while the request
     * is still running. The callbacks still dismiss it and redraw the counts.
     */
    private void get_followuplists() {
        HashMap<String, String> user = sessions.getUserDetails();
        String name = user.get("name");
        String apicodes = user.get("apicode");
        final String apicode = apicodes;
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(true);
        mDialog.show();

        // POST with a single form parameter, api_code. The URL is the session's base URL plus the
        // endpoint path.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/follow_up_list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {

                            Log.v("Response FWUP List", response.toString());
                            Log.e("Response FWUP List", response.toString());

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int success = jsonObject.getInt("success");

                                // Only success == 1 touches local data. The old list is deleted
                                // before any insert, so the local copy becomes exactly the
                                // server's data array. If a row throws JSONException partway
                                // through, only the rows inserted before it remain.
                                if (success == 1)
                                {

                                    JSONArray sales = jsonObject.getJSONArray("data");
                                    Log.v("sales", "response received");
                                    salesDB.deletefollowuplist();

                                    // assigning jsonvalues to database
                                    for (int i = 0; i < sales.length(); i++) {
                                        // getString throws JSONException when a key is missing.
                                        // That aborts the rest of the loop and lands in the catch
                                        // below.
                                        JSONObject jobjectsales = sales.getJSONObject(i);
                                        String f_id= jobjectsales.getString("id");
                                        String s_id= jobjectsales.getString("sales_id");
                                        String s_name = jobjectsales.getString("name");
                                        String s_fname = jobjectsales.getString("father_name");
                                        String s_mobile= jobjectsales.getString("mobile");
                                        String s_state = jobjectsales.getString("state");
                                        String s_district = jobjectsales.getString("district");
                                        String s_mandal = jobjectsales.getString("mandal");
                                        String s_village = jobjectsales.getString("village");
                                        String s_dealer= jobjectsales.getString("dealer");
                                        String s_crop = jobjectsales.getString("crop");
                                        String s_stageid = jobjectsales.getString("stage");
                                        String s_status = jobjectsales.getString("status");
                                        String s_statusname = jobjectsales.getString("status_name");
                                        String s_area= jobjectsales.getString("area");
                                        String s_edate = jobjectsales.getString("entry_date");
                                        String s_type = jobjectsales.getString("type");

                                        // The argument order differs from the order the fields are
                                        // read: sales_id comes before id, crop right after mobile,
                                        // status_name before status, and type before entry_date.
                                        // Keep this order when changing either side.
                                        salesDB.insertFollowuplist(s_id,
                                                f_id,
                                                s_name,
                                                s_fname,
                                                s_mobile,
                                                s_crop,
                                                s_state,
                                                s_district,
                                                s_mandal,
                                                s_village,
                                                s_dealer,
                                                s_stageid,
                                                s_statusname,
                                                s_status,
                                                s_area,
                                                s_type,
                                                s_edate
                                        );
                                    }

                                }

                            } catch (JSONException e1)
                            {
                                e1.printStackTrace();
                                Toast.makeText(Followup_PostOrder_Count.this, "" + e1, Toast.LENGTH_LONG).show();
                            }finally {
                                mDialog.dismiss();
                                getallcounts();

                            }

                        } else {
                            // A null body dismisses the dialog but does not redraw the counts, so
                            // the tiles keep whatever they showed before.
                            Toast.makeText(Followup_PostOrder_Count.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a network or server error the screen falls back to the counts already
                        // stored locally.
                        Log.v("Error", error.toString());
                        Toast.makeText(Followup_PostOrder_Count.this, "" + error, Toast.LENGTH_LONG).show();
                        mDialog.dismiss();
                        getallcounts();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("api_code", apicode);
                return params;
            }
        };
        // Queued on the shared MySingleton request queue. Volley delivers the listeners on the
        // main thread, so they can touch views directly.
        MySingleton.getmInstance(Followup_PostOrder_Count.this).addToRequest(stringRequest);
    }



    /**
     * Cancelable is false, so back or an outside tap cannot skip the choice. "Sync now" starts
     * followuplistoffline only when online, and otherwise only shows a toast. "Later" finishes
     * this activity and opens MainActivity instead.
     */
    private void alertUsertoUpdate() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Followup_PostOrder_Count.this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        // Setting Dialog Message
        alertDialogBuilder.setMessage("Data Out of Date!!\nSync to Continue");
        // Setting Positive "Sync now" Button
        alertDialogBuilder.setPositiveButton("Sync now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                if(Utils.isInternetAvailable(Followup_PostOrder_Count.this)){
                    arg0.dismiss();
                    followuplistoffline();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Setting Negative "Later" Button
        alertDialogBuilder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                arg0.dismiss();
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                startActivity(i);
            }
        });
        // Showing Alert Message
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Reads every Followuplist_offline row with Sync=0 and fires one asynchronous update request
     * per row. All requests are queued before any reply arrives, so the finally block dismisses
     * the dialog right after queuing, not after the server answers. The handle is closed at the
     * end, which is why onDestroy checks isOpen first.
     */
    public void followuplistoffline() {
        {
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(true);
            mDialog.show();
            String selectQuery = "SELECT  * FROM "
                    + "Followuplist_offline" + " where " +
                    "Sync" + "=" + "0" ;

            try
            {
                Cursor c =  sdb.rawQuery(selectQuery, null);

                // For example, 3 unsynced rows give a count of 3 and produce 3 separate requests.
                // The count is logged on every pass and once more after the loop.
                int countotherwork = c.getCount();

                while (c.moveToNext()) {

                    // getColumnIndex is looked up by name, so these columns (F_id, apicode,
                    // Status, create_date) must exist in the table. The apicode comes from the
                    // row, not from the session.
                    sfid = c.getString(c.getColumnIndex("F_id"));
                    sapicode= c.getString(c.getColumnIndex("apicode"));
                    sstatus= c.getString(c.getColumnIndex("Status"));
                    sedate= c.getString(c.getColumnIndex("create_date"));


                    sendworkordertoserver(sfid, sstatus, sedate,sapicode);
                    Log.e("Recordscount","Records  "+countotherwork);
                }

                Log.v("Flwup couts", String.valueOf(countotherwork));
                c.close();

            }  catch (SQLException e)
            {
                Log.v("Exception",e.toString());
            }
            finally {

                mDialog.dismiss();
            }

        }
        sdb.close();
    }

    /**
     * Posts one offline follow-up change. The server receives the row's own api code, the
     * follow-up id, the status, the entry date and device_type "2". The session's apicode is read
     * here but not sent.
     */
    private void sendworkordertoserver(final String fid, final String status, final String edate, final String sapi){

        HashMap<String, String> user = sessions.getUserDetails();
        String sapicode = user.get("apicode");
        final String cuserapicode=sapi;
        final String cstatus=status;
        final String cfollowup=fid;
        final String entrydate= edate;


        StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/follow_up_update",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {

                            Log.v("Res followuplist update", response.toString());

                            try {

                                JSONObject jsonObjectres = new JSONObject(response);

                                int success = jsonObjectres.getInt("success");

                                // Only success == 1 marks the local row as synced, matched by
                                // follow-up id and entry date. Code 0 shows the server's message,
                                // and any other code shows "Try Again". Both leave the local row
                                // untouched for a later sync.
                                if (success == 1) {

                                    String msg = jsonObjectres.getString("message");

                                    Utils.ShowToast(Followup_PostOrder_Count.this, "" + msg);

                                    salesDB.syncupdatefollowupoffline(cfollowup,entrydate);
                                }
                                else if (success == 0){
                                    String msg = jsonObjectres.getString("message");

                                    Utils.ShowToast(Followup_PostOrder_Count.this, "" + msg);
                                }
                                else {
                                    Utils.ShowToast(Followup_PostOrder_Count.this, "Try Again");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(Followup_PostOrder_Count.this, "" + e, Toast.LENGTH_LONG).show();

                            }

                        } else {
                            Utils.ShowToast(Followup_PostOrder_Count.this, "Try Again No Response");
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network failures only log and toast. The row stays as it was, and each
                        // failed request shows its own toast.
                        Log.v("Error", error.toString());
                        Utils.ShowToast(Followup_PostOrder_Count.this, " " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("api_code", cuserapicode);
                params.put("follow_up", cfollowup);
                params.put("status", cstatus);
                params.put("entry_date", entrydate);
                params.put("device_type", "2");

                Log.v("params followup", ""+params.toString());
                return params;
            }
        };
        MySingleton.getmInstance(Followup_PostOrder_Count.this).addToRequest(stringRequest);
    }


    @Override
    protected void onDestroy() {
        // followuplistoffline may already have closed the handle, so it is closed here only if it
        // is still open.
        if (sdb != null && sdb.isOpen()) {
            sdb.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, so no menu selection reaches the superclass. Only home has
        // an action, which is to go back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }


        return true;
    }


    /**
     * Row taps reuse the tile target screen, but take Enq from the row's subtype and Status from
     * its stage. They also add Statusname, which the tiles never send.
     */
    @Override
    public void onContactSelected(FollowCountModel contact) {

        Bundle b = new Bundle();
        b.putString("Enq",contact.getSubtype().toString());
        b.putString("Status",contact.getStage().toString());
        b.putString("Statusname",contact.getStagename().toString());
        Intent i = new Intent(Followup_PostOrder_Count.this,Followup_Prework_Stages_recyclerview.class);
        i.putExtras(b);
        startActivity(i);
    }
}
