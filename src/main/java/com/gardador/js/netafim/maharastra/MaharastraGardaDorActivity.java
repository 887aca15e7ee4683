/*
 * Shows a sales-pipeline dashboard with per-stage count tiles. It opens screens for the farmer
 * list and for enquiries, and it exchanges sales data with the server through a local SQLite
 * store. The upload path runs from updateSalesList to alertUsertoUpdate to saleslistoffline, which
 * hands each unsynced Saleslist_offline row to sendworkordertoserver as a queued Volley POST. The
 * download path is getSalesLists: it replaces the local sales list with the server's copy, then
 * getallcounts refreshes the tiles. Both paths share mDialog and the field salesDB. The raw handle
 * sdb is opened in onCreate and used by saleslistoffline.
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gardador.js.netafim.MainActivity;
import com.gardador.js.netafim.MySingleton;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaharastraGardaDorActivity extends AppCompatActivity {

    @BindView(R.id.toolbarsalescount)Toolbar toolbarcount;
    @BindView(R.id.farmersupdate)LinearLayout farmerupdate;
    @BindView(R.id.enquiry)LinearLayout enquiry;
    @BindView(R.id.followuppreorder)LinearLayout followuppreorder;
    @BindView(R.id.back_prework) ImageView back_preorder;
    @BindView(R.id.surveycount)TextView surveycount;
    @BindView(R.id.biometriccount)TextView biometriccount;
    @BindView(R.id.ddreceivedcount)TextView ddreceivedcount;
    @BindView(R.id.followupcount)TextView followupcount;
    @BindView(R.id.enquirycount)TextView enquirycount;
    @BindView(R.id.surveydone)LinearLayout surveydone;
    @BindView(R.id.biometric)LinearLayout biometric;
    @BindView(R.id.ddreceived)LinearLayout ddreceived;
    @BindView(R.id.otherwork)TextView otherwork;


    /**
     * Built at field initialisation with the activity as context. The count, sync-flag and
     * sales-list calls below all go through this instance.
     */
    SalesDB salesDB=new SalesDB(this);
    /**
     * Opened in onCreate and closed at the end of saleslistoffline, so only one upload pass can
     * use it per onCreate.
     */
    SQLiteDatabase sdb;

    /**
     * One progress dialog shared by the upload and download paths; each path creates a fresh one
     * and stores it here.
     */
    ProgressDialog mDialog;
    SessionManagement sessions;

    /**
     * Hold the columns of the cursor row currently being read in saleslistoffline; each loop
     * iteration overwrites them.
     */
    String sapi,ssalesid,stype,sstagefrom,stostage,sedate;
    String extraValues ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maharastra_sales_pipeline);
        ButterKnife.bind(this);
        sessions = new SessionManagement(getApplicationContext());
        // This local SalesDB shadows the field: sdb is opened from this local instance, while the
        // rest of the class calls the field's instance.
        SalesDB salesDB=new SalesDB(this);
         sdb = salesDB.getWritableDatabase();
        setupToolbar();

    }


    /**
     * Asks SalesDB how many offline rows exist and shows the sync prompt only when that count is
     * positive; with zero it only logs.
     */
    private void updateSalesList() {
        int s = salesDB.saleslist_offlinecount();
        if (s > 0) {
            Log.v("Need update saleslist", "" + s);
            alertUsertoUpdate();
        } else {
            Log.v("no update saleslist", "" + s);
        }
    }

    private void alertUsertoUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MaharastraGardaDorActivity.this, R.style.MyAlertDialogStyle);
        // Not cancelable, so the prompt can be closed only through one of its two buttons.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Data Out of Date!!\nSync to Continue");
        // set positive button: Yes message
        alertDialogBuilder.setPositiveButton("Sync now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The upload starts only when a connection is reported; otherwise the user gets a
                // toast and no request is queued.
                boolean isConnected = Utils.isInternetAvailable(MaharastraGardaDorActivity.this);
                if (isConnected) {
                    dialog.dismiss();
                    saleslistoffline();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // set negative button: go back to the main screen
        alertDialogBuilder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // "Later" closes this screen and opens MainActivity instead of leaving the user on
                // stale data.
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                startActivity(i);
            }
        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();
    }

    /**
     * Reads every offline row whose Sync flag is 0 and queues one stage-update request per row.
     * Volley sends these asynchronously, so the loop finishes before any response arrives.
     */
    public void saleslistoffline(){
        mDialog = new ProgressDialog(MaharastraGardaDorActivity.this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(true);
        mDialog.show();
        String selectQuery = "SELECT  * FROM Saleslist_offline where Sync=0";
        // send every unsynced row to the server
        try {
            Cursor c = sdb.rawQuery(selectQuery, null);
            int countotherwork = c.getCount();
            while (c.moveToNext()) {
                sapi = c.getString(c.getColumnIndex("apicode"));
                ssalesid = c.getString(c.getColumnIndex("sales_id"));
                sstagefrom = c.getString(c.getColumnIndex("stage_from"));
                stostage = c.getString(c.getColumnIndex("stage_to"));
                stype = c.getString(c.getColumnIndex("order_type"));
                sedate = c.getString(c.getColumnIndex("create_date"));
                extraValues = c.getString(c.getColumnIndex("dynamic_values"));
                // The row values are passed as arguments rather than read from the fields later,
                // because the next iteration overwrites the fields.
                sendworkordertoserver(sapi, sstagefrom, stostage, ssalesid, sedate, extraValues);
                Log.e("Recordscount", "Records  " + countotherwork);

            }
            Log.v("Otherworks couts", String.valueOf(countotherwork));
            c.close();

        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        } finally {
            // Dismissed in finally, so the dialog closes on the error path too, but also as soon
            // as the requests are queued rather than when they complete.
            mDialog.dismiss();
        }
        sdb.close();
    }

    /**
     * Posts one offline stage change to api/sales_stage_update. The date and area come from the
     * row's JSON dynamic_values. A success flag of 1 marks the row through
     * syncupdatesalelistoffline with "1"; any other reply leaves the stored row as it is.
     */
    private void sendworkordertoserver(String sapis, String fromstageid, String tostageid, String salesid, String edate, String extraValues) {
        final String cuserapicode=sapis;
        final String tostage=tostageid;
        final String fromstage=fromstageid;
        final String currentsalesid=salesid;
        final String entrydate=edate;
        String selectedDate = "";
        String selectedArea = "";
        try {
            // If parsing fails or a key is missing, the values read so far are kept. For example,
            // JSON with "date" but no "area" sets selectedDate, then throws, so area is sent as an
            // empty string.
            JSONObject jsonObject =  new JSONObject(extraValues);
            selectedDate=jsonObject.getString("date");
            selectedArea=jsonObject.getString("area");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Final copies are needed because getParams runs later, on Volley's schedule, inside an
        // anonymous class that can capture only final locals.
        final String finalSelectedDate = selectedDate;
        final String finalSelectedArea = selectedArea;
        final String currentsalesid1 = currentsalesid;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                sessions.getBaseUrl() + "api/sales_stage_update", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.v("Res saleslist update", response.toString());
                    try {
                        JSONObject jsonObjectres = new JSONObject(response);
                        int success = jsonObjectres.getInt("success");
                        // The row is flagged as synced only here. A reply of 0 shows the server
                        // message and any other value shows "Try Again", and in both cases the row
                        // keeps its unsynced state.
                        if (success == 1) {
                            String msg = jsonObjectres.getString("message");
                            Utils.ShowToast(MaharastraGardaDorActivity.this, "" + msg);
                            salesDB.syncupdatesalelistoffline(tostage, fromstage, currentsalesid, "1");

                        } else if (success == 0) {
                            String msg = jsonObjectres.getString("message");
                            Utils.ShowToast(MaharastraGardaDorActivity.this, "" + msg);

                        } else {
                            Utils.ShowToast(MaharastraGardaDorActivity.this, "Try Again");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MaharastraGardaDorActivity.this, "" + e, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Utils.ShowToast(MaharastraGardaDorActivity.this, "Try Again No Response");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                Utils.ShowToast(MaharastraGardaDorActivity.this, " " + error);
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("api_code", cuserapicode);
                params.put("stage_from", fromstage);
                params.put("stage_to", tostage);
                params.put("sales_id", currentsalesid1);
                params.put("type", "1");
                params.put("entry_date", entrydate);
                params.put("device_type", "2");
                params.put("date", finalSelectedDate);
                params.put("area", finalSelectedArea);
                Log.v("params prework", "" + params.toString());
                return params;
            }
        };
        MySingleton.getmInstance(this).addToRequest(stringRequest);
    }





    /**
     * Installs the toolbar as the action bar and shows a white-tinted left arrow as its up button.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbarcount);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        // SRC_ATOP keeps the arrow's shape but paints its pixels in the white colour resource.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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

    @OnClick(R.id.back_prework)
    public void backImage() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @OnClick(R.id.farmersupdate)
    public void farmerUpdate(){
        // Opens the farmer list with the application context; no extras are passed.
        Intent i = new Intent(getApplicationContext(),MaharastraFarmerListActivity.class);
        startActivity(i);
    }


    @OnClick(R.id.enquiry)
    public void enquiryStage(){
        Intent intent=new Intent(this,MaharastraEnquiryActivity.class);
        // Passes "Enq" as "1" to the enquiry screen.
        intent.putExtra("Enq","1");
        startActivity(intent);
    }



    @Override
    protected void onResume() {
        // Only logs; no counts are refreshed or data downloaded on resume.
        super.onResume();
        Log.d("OnResume", " saleselist download event");
    }

    @OnClick(R.id.enquiry)
    public void enquirySurvey(){
    }






    /**
     * Downloads the user's sales list using the api_code from the session. On success it replaces
     * the local table and then refreshes the tiles through getallcounts.
     */
    private void getSalesLists() {
        HashMap<String, String> user = sessions.getUserDetails();
        String name = user.get("name");
        String apicodes = user.get("apicode");
        final String apicode = apicodes;
        mDialog = new ProgressDialog(MaharastraGardaDorActivity.this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(true);
        mDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                sessions.getBaseUrl() + "api/sales_list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.v("Response Slaeslist", "response received");
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int success = jsonObject.getInt("success");
                        // Only a success flag of 1 touches the local table; other values fall
                        // through to the finally block unchanged.
                        if (success == 1) {
                            JSONArray sales = jsonObject.getJSONArray("data");
                            Log.v("sales", "response received");
                            // The table is emptied before inserting, so the local list becomes a
                            // full copy of the server list. A missing key in a later entry aborts
                            // the loop and leaves only the rows inserted before it.
                            salesDB.deletesaleslist();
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
                                // Every field is read with getString, so each entry must contain
                                // all eighteen keys.
                                salesDB.insertSaleslist(s_id, s_name, s_fname, s_mobile, s_aadhar, s_crop,
                                        s_state, s_district, s_mandal, s_village, s_dealer,
                                        s_stageid, s_stagename,
                                        s_area, s_type, s_edate, fsa_display,work_flow_id);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MaharastraGardaDorActivity.this, "" + e, Toast.LENGTH_LONG).show();
                    } finally {
                        mDialog.dismiss();
                        getallcounts("","","");
                    }
                } else {
                    // A null body dismisses the dialog without recomputing counts, unlike the
                    // other outcomes.
                    Toast.makeText(MaharastraGardaDorActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                    mDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                Toast.makeText(MaharastraGardaDorActivity.this, "" + error, Toast.LENGTH_LONG).show();
                mDialog.dismiss();
                // On a network error the existing local data is still counted and shown.
                getallcounts("","","");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("api_code", apicode);
                return params;
            }
        };
        MySingleton.getmInstance(this).addToRequest(stringRequest);
    }


    /**
     * Fills each tile from a SalesDB count query, passing the three filter arguments through
     * unchanged with an empty final argument. Enquiry uses stage "1", survey "2", and biometric
     * and DD received both use "3".
     */
    private void getallcounts(String fmandal, String fvillage, String fdealer) {
        String ffmandalparam=fmandal;
        String  ffvillageparam=fvillage;
        String  ffdealerparam=fdealer;
        enquirycount.setText(String.valueOf(salesDB.getallstagecount("1", "1",ffmandalparam,ffvillageparam,ffdealerparam,"")));
        surveycount.setText(String.valueOf(salesDB.getallstagecount("2","1",ffmandalparam,ffvillageparam,ffdealerparam,"")));
        biometriccount.setText(String.valueOf(salesDB.getallstagecount("3","1",ffmandalparam,ffvillageparam,ffdealerparam,"")));
        ddreceivedcount.setText(String.valueOf(salesDB.getallstagecount("3","1",ffmandalparam,ffvillageparam,ffdealerparam,"")));
        // The follow-up tile comes from a separate query that takes only "1".
        followupcount.setText(String.valueOf(salesDB.getallfollowupcount("1")));
    }
}
