/*
 * Shows a list of pipeline stages, each with a count read from a local SQLite store, plus a
 * follow-up entry, and keeps that store in step with a server through Volley POST requests. On
 * start it warns about unsynced offline sales-list rows. When online, getDatas replaces the local
 * sales list and stage trackings and then chains to getPrePostList, which fetches the stage
 * definitions, attaches local counts, stores them and then checks for unsynced pre-post rows; when
 * offline the list is read straight from the local store. Both sync paths read rows with Sync=0
 * and send one sales_stage_update request per row, and the pre-post path restarts the activity
 * once no rows are pending. A filter dialog narrows the list through cascading district, mandal,
 * village and dealer spinners, and the model list is shared by reference with the RecyclerView
 * adapter.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.adapterclass.ap.PrePostListAdapter;
import com.gardador.js.netafim.models.APPrePostModel;
import com.gardador.js.netafim.models.StageTracker;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley delivers responses on the main thread, so the request callbacks, the lifecycle methods
 * and the dialog listeners all read and write these fields from the same thread.
 */
public class PostworkorderCount_Activity extends AppCompatActivity {
    SessionManagement sessions;

    /**
     * Of these, only otherwork, materialcount and postfollowupcount are looked up in onCreate;
     * postfollowupcount is the one written, by getallcounts.
     */
    TextView fourtycount, otherwork, materialcount, fiftycount, workordercount, completedcount, postfollowupcount;
    /**
     * Activity-wide progress dialog; saleslistoffline replaces it with a fresh instance on each
     * run, while the network methods show their own local dialogs.
     */
    ProgressDialog mDialog;
    Toolbar tool, toolbarcount;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.followuppostworkorder)
    LinearLayout followUpLayout;
    @BindView(R.id.end_line)
    View endLine;
    LinearLayout followuppostworkorder;
    /**
     * SalesDB helper used for every query and insert made through its methods; it is built with
     * the activity as context when the field is initialised.
     */
    SalesDB salesDB = new SalesDB(this);
    ImageView back_preorder;
    /**
     * Writable handle opened in onCreate and used for the raw Sync=0 queries; each sync loop
     * closes it when done and reopens it on the next run if isOpen() is false.
     */
    SQLiteDatabase sdb, db;
    /**
     * Values of the current Saleslist_offline row, overwritten on every cursor step; they are
     * passed on as arguments, so each queued request keeps its own row's values.
     */
    String apiCode, sapicode, sstagefrom, stostage, ssalesid, sedate, stype;
    /**
     * Same role for post_pre_offline rows in prePostOffline; the empty starting values are
     * replaced before they are used.
     */
    String prePostApiCode = "", prePostSalesId = "", prePostStageFrom = "", prePostStageTo = "", prePostType = "", prePostDate = "", prePostExtraValues = "";
    /**
     * fmandal, fvillage, fdeal and sdistrict hold the raw spinner text; the ff-prefixed fields
     * hold what the filter submit derives from them, with each "Select ..." placeholder turned
     * into an empty string, and are what the list query and the adapter receive.
     */
    String fmandal, fvillage, fdeal, sdistrict = "", ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";
    List<String> village = new ArrayList<>();
    /**
     * District id looked up when a district is chosen; the village listener also uses it to load
     * dealers, so it stays "0" until a district has been picked.
     */
    String disId = "0";
    List<String> mandal = new ArrayList<>();
    List<String> dealer = new ArrayList<>();
    List<String> districtList = new ArrayList<>();
    List<String> salesList = new ArrayList<>();
    ArrayAdapter<String> adapterman, adaptervillage, adapterdeal, adapterDistrict;
    /**
     * Collects trackers from every sales record in one download so they can be written by a single
     * insertStageTrackings call after the loop.
     */
    ArrayList<StageTracker> stageTrackerArrayList= new ArrayList<>();
    // Rv
    private PrePostListAdapter mAdapter;
    /**
     * Handed to PrePostListAdapter by reference; the code changes it in place with clear, addAll
     * and add and then calls notifyDataSetChanged instead of replacing the list.
     */
    private ArrayList<APPrePostModel> prePostServiceModelArrayList= new ArrayList<>();


    /**
     * Order matters here: views are bound before use, setupRecyclerView creates mAdapter before
     * the offline branch notifies it, and the pending-row prompt is raised before the download
     * starts, so both can be on screen together.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postworkorder_count);
        // Must follow setContentView; the BindView fields stay null until this runs, and the next
        // lines already use followUpLayout and endLine.
        ButterKnife.bind(this);
        sessions = new SessionManagement(getApplicationContext());
        sdb = new SalesDB(this).getWritableDatabase();
        mDialog = new ProgressDialog(this);
        // hidden until the stage list is loaded
        followUpLayout.setVisibility(View.GONE);
        endLine.setVisibility(View.GONE);
        back_preorder = (ImageView) findViewById(R.id.back_prework);
        otherwork = (TextView) findViewById(R.id.otherwork);
        toolbarcount = (Toolbar) findViewById(R.id.toolbarsalescount);
        followuppostworkorder = (LinearLayout) findViewById(R.id.followuppostworkorder);
        materialcount = (TextView) findViewById(R.id.materialcount);
        postfollowupcount = (TextView) findViewById(R.id.postfollowupcount);
        setSupportActionBar(toolbarcount);
        setupRecyclerView();
        // Tints the back-arrow drawable white with SRC_ATOP before installing it as the up
        // indicator; home clicks are routed to onBackPressed in onOptionsItemSelected.
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sessions = new SessionManagement(getApplicationContext());
        HashMap<String, String> user = sessions.getUserDetails();
        // Kept for getPrePostList's request parameters; it is read once here and not refreshed
        // later in this activity.
        apiCode = user.get("apicode");
        // Check for pending offline sales list updates
        int s = salesDB.saleslist_offlinecount();
        // A positive count of offline sales-list rows opens a non-cancelable prompt offering a
        // sync or a return to MainActivity; zero only logs.
        if (s > 0) {
            Log.v("Need postsaleslist", "" + s);
            alertUsertoUpdate();
        } else {
            Log.v("no  postsaleslist", "" + s);
        }
        // download saleslist
        if (Utils.isInternetAvailable(this)) {
            getDatas();
        } else {
            // show the list from local DB
            prePostServiceModelArrayList.clear();
            // Four empty strings are the same no-filter values the filter submit produces when
            // every spinner is left on its placeholder; online, the follow-up layout only becomes
            // visible once getPrePostList has finished.
            prePostServiceModelArrayList.addAll(salesDB.getPrePostAndraList("","","",""));
            mAdapter.notifyDataSetChanged();
            followUpLayout.setVisibility(View.VISIBLE);
            endLine.setVisibility(View.VISIBLE);
        }
        // This is the same view ButterKnife binds as followUpLayout (same id), so the click target
        // is only reachable once that layout is made visible.
        followuppostworkorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("post", "4");
                Intent i = new Intent(getApplicationContext(), Followup_PostOrder_Count.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
        back_preorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostworkorderCount_Activity.this.onBackPressed();
            }
        });
    }

    /**
     * Downloads the sales list for the session's api code and writes it to the local store, then
     * hands over to getPrePostList from the finally block whenever a response arrives, since the
     * stage counts computed there are read from the rows written here. A network error or a null
     * response ends the chain, and nothing further is loaded.
     */
    private void getDatas() {
        HashMap<String, String> user = sessions.getUserDetails();
        String name = user.get("name");
        String apicodes = user.get("apicode");
        final String apicode = apicodes;
        // Local dialog, separate from the mDialog field, dismissed on every callback path.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Getting Sales List...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        String url = sessions.getBaseUrl() + "api/sales_list";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.e("Response Slaeslist", "response received");
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int success = jsonObject.getInt("success");
                        // Any other success value skips the delete and insert, so the previous
                        // local data is kept and is what getPrePostList then counts.
                        if (success == 1) {
                            JSONArray sales = jsonObject.getJSONArray("data");
                            Log.e("sales", "response received");
                            // Both tables are emptied before inserting; if a JSONException is
                            // thrown partway through, the sales rows inserted so far remain and no
                            // stage trackings are written, because insertStageTrackings runs only
                            // after the loop.
                            salesDB.deletesaleslist();
                            salesDB.deleteStageTracker();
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


                                // The argument order follows insertSaleslist, not the order the
                                // fields are read: aadhar comes right after mobile, and type comes
                                // before entry date.
                                salesDB.insertSaleslist(s_id, s_name, s_fname, s_mobile, s_aadhar,
                                        s_crop, s_state, s_district, s_mandal, s_village, s_dealer, s_stageid,
                                        s_stagename, s_area, s_type, s_edate, fsa_display, work_flow_id);
                                // parsing inner array
                                JSONArray stageArray = jobjectsales.getJSONArray("stage_trackings");
                                // Each sales record carries its own stage_trackings array;
                                // getJSONArray throws if the key is missing, which ends the outer
                                // loop through the catch below.
                                for (int k = 0; k < stageArray.length(); k++) {
                                    JSONObject jsonsales = stageArray.getJSONObject(k);
                                    Log.e("SalesID",""+ jsonsales.getString("sales_id"));
                                    StageTracker stageTrackerModel = new StageTracker();
                                    stageTrackerModel.setSalesId(""+ jsonsales.getString("sales_id"));
                                    stageTrackerModel.setSalesStage(""+ jsonsales.getString("stage_to"));
                                    String areaVal;
                                    // org.json's getString returns the text "null" for a JSON
                                    // null, so that text is mapped to "0": an area of null is
                                    // stored as "0", an area of "2.5" stays "2.5". A missing area
                                    // key throws instead.
                                    if(jsonsales.getString("area")!=null && !jsonsales.getString("area").equals("null")){

                                        areaVal=jsonsales.getString("area");
                                    }else {
                                       areaVal="0";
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
                        Toast.makeText(PostworkorderCount_Activity.this, "" + e, Toast.LENGTH_LONG).show();
                    } finally {
                        dialog.dismiss();
                        // Pipeline list from server
                        getPrePostList();


                    }
                } else {
                    Toast.makeText(PostworkorderCount_Activity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                Toast.makeText(PostworkorderCount_Activity.this, "" + error, Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }) {
            // Volley calls this while building the POST body; only api_code is sent, read from the
            // session when getDatas started.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_code", apicode);
                return params;
            }
        };
        // Closes the activity-wide dialog and then queues the request; the method returns at once
        // and the callbacks above run later.
        mDialog.dismiss();
        // Access the RequestQueue through your singleton class.
        MySingleton.getmInstance(this).addToRequest(stringRequest);
    }

    /**
     * Fetches the stage definitions, attaches a locally computed count to each, saves the list and
     * refreshes the RecyclerView. The list is cleared before the connectivity check, so when
     * offline it ends up empty and only a toast is shown.
     */
    private void getPrePostList() {
        prePostServiceModelArrayList.clear();
        if (Utils.isInternetAvailable(this)) {
            HashMap<String, String> user = sessions.getUserDetails();
            String name = user.get("name");
            String apicodes = user.get("apicode");
            // This local dialog shadows the mDialog field, so the callbacks below close this one.
            final ProgressDialog mDialog = new ProgressDialog(this);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

            String url = sessions.getBaseUrl()+"api/sales_pipeline_stages";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        Log.e("Pipeline List", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                Log.v("data", jsonObject.toString());
                                // Removes the stored stages before the new ones are collected;
                                // insertPrePostAndraStage in the finally block writes the
                                // replacement.
                                salesDB.deleteApPost();
                                JSONArray data = jsonObject.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject1 = data.getJSONObject(i);
                                    APPrePostModel model = new APPrePostModel();
                                    model.setId(jsonObject1.getString("id"));
                                    model.setName(jsonObject1.getString("name"));
                                    model.setStage(jsonObject1.getString("stage"));
                                    model.setKeyword(jsonObject1.getString("keyword"));
                                    model.setScore(jsonObject1.getString("score"));
                                    // The count for this stage id comes from the local DB with "2"
                                    // and empty filter values, so it depends on the sales rows
                                    // getDatas has just written; calling this method from
                                    // getDatas's finally block ensures they are there.
                                    model.setCount(String.valueOf(salesDB.getPrePostAndraAllcount(""+jsonObject1.getString("stage"),"2","", "", "", "")));
                                    prePostServiceModelArrayList.add(model);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                            Toast.makeText(PostworkorderCount_Activity.this, "" + e, Toast.LENGTH_LONG).show();
                        }
                        finally {
                            // Runs after success, a non-1 code or a parse error: whatever was
                            // collected, possibly nothing, is stored and shown, the follow-up
                            // layout becomes visible, and only then are pending pre-post rows
                            // checked, so that prompt appears after the list.
                            salesDB.insertPrePostAndraStage(prePostServiceModelArrayList);
                            mAdapter.notifyDataSetChanged();
                            mDialog.dismiss();
                            // show followup layout
                            followUpLayout.setVisibility(View.VISIBLE);
                            endLine.setVisibility(View.VISIBLE);
                            // Check Offline
                            checkOffline();
                        }
                    } else {
                        Toast.makeText(PostworkorderCount_Activity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                        mDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v("Error", error.toString());
                    Toast.makeText(PostworkorderCount_Activity.this, "" + error, Toast.LENGTH_LONG).show();
                    mDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Uses the apiCode field set in onCreate, while getDatas reads the api code
                    // from the session at call time; stage_type and fsa_display are sent as fixed
                    // strings.
                    params.put("api_code", apiCode);
                    params.put("work_flow_id", "" + sessions.getFlowId());
                    params.put("stage_type", "2");
                    params.put("fsa_display", "0");
                    Log.e("FSA data", params.toString());
                    return params;
                }
            };
            MySingleton.getmInstance(this).addToRequest(stringRequest);
        } else {
            Utils.ShowToast(this, "No Internet Try Again");
        }
    }

    // check for pending offline pre-post updates
    private void checkOffline() {
        // Counts unsynced pre-post rows through SalesDB; a positive count opens the sync prompt,
        // zero only logs.
        int s = salesDB.prePostOfflineCount();
        if (s > 0) {

            Log.e("updatePrePost", "" + s);
            alertUsertoUpdatePrePostList();
        } else {
            Log.e("no update saleslist", "" + s);
        }
    }

    /**
     * Unlike alertUsertoUpdate there is no Later choice; with no connection, pressing Sync shows a
     * toast and does not start prePostOffline.
     */
    private void alertUsertoUpdatePrePostList() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Data Out of Date!!" + "\n" + "Sync to Continue");
        alertDialogBuilder.setPositiveButton("Sync now",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        if (Utils.isInternetAvailable(PostworkorderCount_Activity.this)) {
                            arg0.dismiss();
                            // call  sync offline data service
                            prePostOffline();

                        } else {

                            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();


    }

    /**
     * Walks every post_pre_offline row with Sync=0 and queues one request per row. The queue works
     * asynchronously, so the loop, the finally block and this dialog's dismissal all finish before
     * any reply arrives; per-row progress is shown by the dialogs sendPrePostWorkOrderToServer
     * opens.
     */
    private void prePostOffline() {

        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        String selectQuery = "SELECT  * FROM post_pre_offline where Sync=0";
        // The previous sync run closed sdb at its end, so a second run in the same activity has to
        // reopen it here.
        if (!sdb.isOpen()) {
            sdb = new SalesDB(this).getWritableDatabase();
        }
        try {
            Cursor c = sdb.rawQuery(selectQuery, null);
            int countotherwork = c.getCount();
            while (c.moveToNext()) {
                // The fields are overwritten for each row, but their values are passed to
                // sendPrePostWorkOrderToServer as final parameters, so requests already queued
                // keep the row they were built from.
                prePostApiCode = c.getString(c.getColumnIndex("apicode"));
                prePostSalesId = c.getString(c.getColumnIndex("pre_post_id"));
                prePostStageFrom = c.getString(c.getColumnIndex("stage_from"));
                prePostStageTo = c.getString(c.getColumnIndex("stage_to"));
                prePostType = c.getString(c.getColumnIndex("order_type"));
                prePostDate = c.getString(c.getColumnIndex("create_date"));
                prePostExtraValues = c.getString(c.getColumnIndex("dynamic_values"));

                // call service
                sendPrePostWorkOrderToServer(prePostApiCode, prePostStageFrom, prePostStageTo, prePostSalesId, prePostDate, prePostExtraValues);
                Log.e("Recordscount", "Records  " + countotherwork);
            }
            Log.v("Otherworks couts", String.valueOf(countotherwork));
            c.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        } finally {
            mDialog.dismiss();
        }
        // Closing here does not affect the queued requests, which hold the row's strings rather
        // than the cursor; onDestroy only closes sdb if it is still open.
        sdb.close();

    }

    // send offline pre-post data
    private void sendPrePostWorkOrderToServer(final String prePostApiCode, final String prePostStageFrom, final String prePostStageTo, final String prePostSalesId, final String prePostDate, final String prePostExtraValues) {
        // Sends one pending pre-post row with its stage move and the extra fields stored with it;
        // each call shows its own non-cancelable dialog, so with several rows several dialogs are
        // open at once.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Syncing..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = sessions.getBaseUrl()+"api/sales_stage_update";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.e("PostCOunt update", response.toString());
                    try {
                        JSONObject jsonObjectres = new JSONObject(response);
                        int success = jsonObjectres.getInt("success");
                        // Success 1 and success 0 both pass the row to
                        // syncupdatePrePostlistoffline with "2"; any other code leaves the row as
                        // it was, so it can still be counted by prePostOfflineCount.
                        if (success == 1) {
                            String msg = jsonObjectres.getString("message");
                            Utils.ShowToast(PostworkorderCount_Activity.this, ""+msg);
                            salesDB.syncupdatePrePostlistoffline(prePostStageTo,prePostStageFrom,prePostSalesId,"2");
                        }
                        else if (success == 0) {
                            String msg = jsonObjectres.getString("message");
                            salesDB.syncupdatePrePostlistoffline(prePostStageTo,prePostStageFrom,prePostSalesId,"2");
                            Utils.ShowToast(PostworkorderCount_Activity.this, ""+msg);
                        } else {
                            Utils.ShowToast(PostworkorderCount_Activity.this, "Try Again");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(PostworkorderCount_Activity.this, "" + e, Toast.LENGTH_LONG).show();
                    }finally {
                        // While prePostOfflineCount reports pending rows, the screen is not
                        // reloaded. Otherwise the activity restarts itself
                        // to load fresh data. Every response runs this block, so with several rows
                        // each one that finds no pending rows restarts the screen again.
                        final int s = salesDB.prePostOfflineCount();
                        if (s > 0) {
                            progressDialog.dismiss();
                            Log.e("Need update saleslist", "" + s);
                        } else {
                            progressDialog.dismiss();
                            // finish() runs before startActivity so the new instance replaces this
                            // one; its onCreate downloads fresh data again when online.
                            Intent i = new Intent(getApplicationContext(), PostworkorderCount_Activity.class);
                            finish();
                            startActivity(i);
                        }

                    }
                } else {
                    // A null response leaves the row untouched and skips the restart check in the
                    // finally block.
                    Utils.ShowToast(PostworkorderCount_Activity.this, "Try Again No Response");
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors likewise leave the row untouched and the screen as it is.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                Utils.ShowToast(PostworkorderCount_Activity.this, " " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_code", prePostApiCode);
                params.put("stage_from", prePostStageFrom);
                params.put("stage_to", prePostStageTo);
                params.put("sales_id", prePostSalesId);
                params.put("type", "1");
                params.put("entry_date", prePostDate);
                params.put("device_type", "2");
                // pass extra values stored for the selected stage
                try {
                    // dynamic_values holds a JSON object as text, and each recognised key is
                    // copied only when present: for example {"area":"2","amount":"500"} adds just
                    // area and amount. If the text does not parse, the exception is caught and the
                    // request goes out with the fixed fields only.
                    JSONObject jsonObject = new JSONObject(prePostExtraValues);
                    // core values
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
                Log.e("P FSA update", "" + params.toString());

                return params;
            }
        };
        MySingleton.getmInstance(this).addToRequest(stringRequest);

    }

    private void setupRecyclerView() {

        // The adapter receives the current ff-filter strings when it is built, so later changes to
        // those fields reach the list only when this method runs again, as the filter submit does;
        // the model list itself is passed by reference.
        mAdapter = new PrePostListAdapter(prePostServiceModelArrayList, this, ffmandal, ffvillage, ffdealer, ffDistrict);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("OnResume", " saleselist download event");
        // The follow-up count is refreshed here only when offline; when online it is set only by a
        // filter submit.
        if (!Utils.isInternetAvailable(this)) {
            getallcounts("", "", "", "");
        }
    }

    @Override
    protected void onDestroy() {
        // A sync loop may already have closed sdb, so it is closed only if still open.
        if (sdb != null && sdb.isOpen()) {
            sdb.close();
        }
        super.onDestroy();
    }

    private void getallcounts(String fmandal, String fvillage, String fdealer, String fDistrict) {

        // Writes SalesDB's follow-up count for "2" into postfollowupcount.
        postfollowupcount.setText(String.valueOf(salesDB.getallfollowupcount("2")));

    }

    /**
     * Alert to update the Modification data to the server
     */
    private void alertUsertoUpdate() {
        // Non-cancelable, so the user has to choose Sync now or Later; Later leaves this screen
        // for MainActivity.
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Data Out of Date!!" + "\n" + "Sync to Continue");
        alertDialogBuilder.setPositiveButton("Sync now",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Sync starts only with a connection; this dialog is dismissed first, and
                        // saleslistoffline then shows its own progress dialog.
                        if (Utils.isInternetAvailable(PostworkorderCount_Activity.this)) {
                            arg0.dismiss();
                            // call  sync offline data service
                            saleslistoffline();

                        } else {

                            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_SHORT).show();

                        }

                    }
                });

        alertDialogBuilder.setNegativeButton("Later",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        //Cancel
                        arg0.dismiss();
                        // finish() before startActivity, so going back from MainActivity does not
                        // return to this screen.
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        finish();
                        startActivity(i);

                    }
                });

        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Public entry that sends every Saleslist_offline row with Sync=0 through
     * sendworkordertoserver. Unlike the pre-post path, no reload follows the replies, and rows the
     * server answers with success 0 are left for a later run.
     */
    public void saleslistoffline() {

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        // Cancelable, unlike the other dialogs here; it is dismissed in the finally block right
        // after the requests are queued, before any reply.
        mDialog.setCancelable(true);
        mDialog.show();

        String selectQuery = "SELECT  * FROM Saleslist_offline where Sync=0";
        if (!sdb.isOpen()) {
            sdb = new SalesDB(this).getWritableDatabase();
        }
        try {
            Cursor c = sdb.rawQuery(selectQuery, null);
            int countotherwork = c.getCount();
            while (c.moveToNext()) {
                sapicode = c.getString(c.getColumnIndex("apicode"));
                ssalesid = c.getString(c.getColumnIndex("sales_id"));
                sstagefrom = c.getString(c.getColumnIndex("stage_from"));
                stostage = c.getString(c.getColumnIndex("stage_to"));
                stype = c.getString(c.getColumnIndex("order_type"));
                sedate = c.getString(c.getColumnIndex("create_date"));
                // The stored order_type is forwarded and sent as the type parameter, whereas the
                // pre-post path always sends "1".
                sendworkordertoserver(sapicode, sstagefrom, stostage, ssalesid, sedate, stype);


                Log.e("Recordscount", "Records  " + countotherwork);
            }
            Log.v("Otherworks couts", String.valueOf(countotherwork));
            c.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        } finally {
            mDialog.dismiss();

        }

        // Closed after every run; the next run of either sync loop reopens it through its isOpen
        // check.
        sdb.close();
    }

    private void sendworkordertoserver(final String sapi, final String fromstageid, final String tostageid, final String salesid, final String edate, final String otype) {

        // Posts one sales-list stage move without a progress dialog. Only success 1 calls
        // syncupdatesalelistoffline; success 0 and any other code only show a toast, and null
        // responses and network errors leave the row alone as well.
        String url = sessions.getBaseUrl()+"api/sales_stage_update";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.v("Res saleslist update", response.toString());
                    try {
                        JSONObject jsonObjectres = new JSONObject(response);
                        int success = jsonObjectres.getInt("success");
                        if (success == 1) {
                            //Response Json
                            String msg = jsonObjectres.getString("message");
                            Utils.ShowToast(PostworkorderCount_Activity.this, ""+msg);
                            salesDB.syncupdatesalelistoffline(tostageid,fromstageid,salesid,otype);
                        }
                        else if (success == 0) {
                            String msg = jsonObjectres.getString("message");
                            Utils.ShowToast(PostworkorderCount_Activity.this, ""+msg);
                        } else {
                            Utils.ShowToast(PostworkorderCount_Activity.this, "Try Again");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(PostworkorderCount_Activity.this, "" + e, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Utils.ShowToast(PostworkorderCount_Activity.this, "Try Again No Response");

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                Utils.ShowToast(PostworkorderCount_Activity.this, " " + error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_code", sapi);
                params.put("stage_from", fromstageid);
                params.put("stage_to", tostageid);
                params.put("sales_id", salesid);
                params.put("type", otype);
                params.put("entry_date", edate);
                params.put("device_type", "2");
                Log.v("params prework", "" + params.toString());
                return params;
            }
        };
        MySingleton.getmInstance(this).addToRequest(stringRequest);

    }
    /**
     * menu_filter supplies the action_filter item handled in onOptionsItemSelected; returning true
     * makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and filter items are handled here, and the call still falls through to super, whose
        // result is returned.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_filter) {
            get_filter();
        }
        return super.onOptionsItemSelected(item);
    }
    private void get_filter() {

        // Builds the filter dialog fresh each time it opens, with lists from the local DB: the
        // district narrows the mandals, the mandal narrows the villages, and choosing a village
        // reloads dealers for the chosen district. Selections are kept in fields and applied only
        // when submit is pressed.
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();
        final Spinner spinMandal = (MaterialSpinner)dialogView.findViewById(R.id.filtermandal);
        final Spinner spinVillage = (MaterialSpinner)dialogView.findViewById(R.id.filtervillage);
        final Spinner spinDealer = (MaterialSpinner)dialogView.findViewById(R.id.filterdealer);
        Spinner spinnerDistrict = (MaterialSpinner)dialogView.findViewById(R.id.filterdistrict);
        Button btnSubmit = (Button)dialogView.findViewById(R.id.filtersubmit);
        salesList = salesDB.getStates();
        // Only the first state from getStates is used to list districts; that list must hold at
        // least one entry, or get(0) throws IndexOutOfBoundsException.
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);
        // Until a district or mandal is chosen, the mandal, village and dealer spinners show these
        // unfiltered lists.
        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        dealer = salesDB.getDealer();
        adapterman = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaptervillage = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdeal = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterDistrict = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinMandal.setAdapter(adapterman);
        spinVillage.setAdapter(adaptervillage);
        spinDealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);

        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sdistrict = (String) parent.getItemAtPosition(position);
                // The old mandal adapter is cleared and replaced by a new one over this district's
                // mandals, and the three setSelection(0) calls return the dependent spinners to
                // their first entry.
                adapterman.clear();
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<>(PostworkorderCount_Activity.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinMandal.setAdapter(adapterman);
                spinMandal.setSelection(0);
                spinVillage.setSelection(0);
                spinDealer.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinMandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fmandal = (String) parent.getItemAtPosition(position);
                adaptervillage.clear();
                String mandalid = salesDB.getmandalid(fmandal);
                village = salesDB.getVillagebymandal(mandalid);
                adaptervillage = new ArrayAdapter<>(PostworkorderCount_Activity.this, android.R.layout.simple_spinner_item, village);
                adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinVillage.setAdapter(adaptervillage);
                spinVillage.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fvillage = (String) parent.getItemAtPosition(position);
                adapterdeal.clear();
                // Dealers are looked up by disId, the chosen district, not by the chosen village;
                // before any district is picked, disId is "0".
                dealer = salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<>(PostworkorderCount_Activity.this, android.R.layout.simple_spinner_item, dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinDealer.setAdapter(adapterdeal);
                spinDealer.setSelection(0);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinDealer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fdeal = (String) parent.getItemAtPosition(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each "Select ..." placeholder becomes an empty string, meaning no filter, the
                // same value onCreate passes. For example, "Select District" with a mandal chosen
                // gives ffDistrict "" and ffmandal set to that mandal.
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
                // Refreshes the follow-up count alongside the list.
                getallcounts(ffmandal, ffvillage, ffdealer, ffDistrict);

                // Update RV based on Filter features
                prePostServiceModelArrayList.clear();
                // The shared list is refilled in place with the filtered rows before
                // setupRecyclerView builds an adapter that carries the new filter strings.
                prePostServiceModelArrayList.addAll(salesDB.getPrePostAndraList(ffmandal,ffvillage,ffdealer,ffDistrict));
                // Runs the same query a second time only to log its row count.
                Log.e("Log", ""+salesDB.getPrePostAndraList(ffmandal,ffvillage,ffdealer,ffDistrict).size());
                setupRecyclerView();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
