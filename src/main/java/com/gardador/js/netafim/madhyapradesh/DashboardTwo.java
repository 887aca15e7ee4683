/*
 * Shows a navigation-drawer dashboard and, once both storage permissions are granted and a network
 * is available, refreshes local SQLite lookup data from the server through three chained POST
 * requests. getSettings replaces the state, district, mandal, village, stage, crop, dealer,
 * follow-up and work-list tables. On a non-null response its finally block calls
 * getSalesFirstStage, whose own finally block calls getStageMoveDetails, so each request starts
 * only after the previous response has been handled. All three requests read the base URL, api
 * code or work-flow id from SessionManagement and write through the shared salesDB helper. Drawer
 * items and three bound tiles open other screens, and logout warns when offline records have not
 * been synced.
 */
package com.gardador.js.netafim.madhyapradesh;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class DashboardTwo extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    ImageView userimage;
    TextView username, usermobile;

    SessionManagement sessions;
    SQLiteDatabase sdb;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;

    /**
     * Api code read from the session in onCreate and sent by getSettings as the api_code
     * parameter.
     */
    String apicodes;

    String curmobile, curname, curprofile;

    /**
     * Helper that every response handler uses to delete a table and then insert the server rows
     * into it.
     */
    SalesDB salesDB = new SalesDB(this);
    /**
     * mDialog is shown by getSettings and dismissed on its success, null and error paths;
     * getSalesFirstStage also dismisses it on its failure paths.
     */
    ProgressDialog mDialog, mDialog2;
    LinearLayout newfarmer;
    LinearLayout postworkorder;
    LinearLayout pipelineregister;
    LinearLayout reports;
    LinearLayout myscore;
    LinearLayout myspace;
    LinearLayout otherworkregister;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dash_mp);
        ButterKnife.bind(this);

        // Writable handle kept open for the activity's lifetime and closed in onDestroy.
        sdb = new SalesDB(DashboardTwo.this).getWritableDatabase();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncs the toggle icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        LayoutInflater li = getLayoutInflater();
        li.inflate(R.layout.nav_header_main, null, false);

        sessions = new SessionManagement(getApplicationContext());
        // The session map supplies the name, apicode, mobile and profile values read below.
        HashMap<String, String> user = sessions.getUserDetails();

        curname = user.get("name");
        apicodes =  user.get("apicode");
        curmobile = user.get("mobile");

        curprofile = user.get("profile");

        // When permission is missing, no sync happens on this launch: onRequestPermissionsResult
        // only logs the outcome, so the refresh waits until onCreate runs again with both
        // permissions granted.
        if (checkPermission()) {
            if (Utils.isInternetAvailable(DashboardTwo.this)) {

                getSettings();

            } else {
                Toast.makeText(DashboardTwo.this, " No Internet Connection Try Again", Toast.LENGTH_LONG).show();

            }

        } else {
            requestPermission();

        }


    }


    /**
     * Starts the sync chain. On success==1 it replaces each lookup table with the matching array
     * under data, keeping delete-before-insert so that rows are replaced, not merged.
     */
    private void getSettings() {

        // Copied to a final local so that the anonymous request subclass can read it in getParams.
        final String apicode = apicodes;

        mDialog = new ProgressDialog(DashboardTwo.this);
        mDialog.setMessage("Please wait...");
        // Back can dismiss the dialog, but a touch outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/get_settings",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.e("MResponse", response.toString());

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Any success value other than 1 leaves every table untouched, but
                                // the finally block still moves on to the next request.
                                int success = jsonObject.getInt("success");
                                if (success==1)
                                {
                                    JSONObject data=jsonObject.getJSONObject("data");
                                    Log.v("data",data.toString());

                                    JSONArray state=data.getJSONArray("state");
                                    // Tables are replaced one after another, so a missing key
                                    // partway through throws JSONException after the earlier
                                    // tables are already replaced; the later ones keep their old
                                    // rows.
                                    salesDB.deletestate();
                                    salesDB.insertstate(state);

                                    JSONArray district=data.getJSONArray("district");
                                    Log.v("district",district.toString());
                                    salesDB.deletedistrict();
                                    salesDB.insertdistrict(district);

                                    JSONArray mandal=data.getJSONArray("mandal");
                                    salesDB.deletemandal();
                                    salesDB.insertmandal(mandal);

                                    JSONArray village=data.getJSONArray("village");
                                    salesDB.deletevillage();
                                    salesDB.insertvillage(village);

                                    JSONArray stage=data.getJSONArray("stage");
                                    salesDB.deletestage();
                                    salesDB.insertstage(stage);

                                    JSONArray crop=data.getJSONArray("crop");
                                    salesDB.deletecrop();
                                    salesDB.insertcrop(crop);

                                    JSONArray dealer=data.getJSONArray("dealer");
                                    salesDB.deletedealer();
                                    salesDB.insertdealer(dealer);

                                    JSONArray follow=data.getJSONArray("followup_stage");
                                    salesDB.deletefollow();
                                    salesDB.insertfollow(follow);

                                    JSONArray asts = data.getJSONArray("asts_work_list");
                                    salesDB.deleteasts();
                                    salesDB.insertasts(asts);



                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(DashboardTwo.this, ""+e, Toast.LENGTH_LONG).show();
                            }finally {

                                // Runs after a parse error as well, so the pipeline-stage request
                                // is always attempted once any non-null response arrives.
                                mDialog.dismiss();
                                getSalesFirstStage();

                            }

                        } else {
                            // A null response ends the chain here, and neither of the later
                            // requests is sent.
                            Toast.makeText(DashboardTwo.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("Error", error.toString());
                        // A network or server error also ends the chain; only the error text is
                        // shown.
                        Toast.makeText(DashboardTwo.this, ""+error, Toast.LENGTH_LONG).show();
                        mDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                // api_code is the only form field this endpoint receives.
                params.put("api_code",apicode);

                Log.e("par", "" + params.keySet());

                return params;
            }

        };

        // Volley runs the request asynchronously, so onCreate returns before any table is
        // refreshed.
        MySingleton.getmInstance(this).addToRequest(stringRequest);

    }

    /**
     * Fetches the pipeline stages for the session's work flow and stores only the name of the
     * first returned stage, then hands off to getStageMoveDetails.
     */
    private void getSalesFirstStage() {

        if (Utils.isInternetAvailable(DashboardTwo.this)){
            // Reads the session again, so it uses whatever api code is current at this point.
            HashMap<String, String> user = sessions.getUserDetails();

            String s = user.get("name");
            String apicodes = user.get("apicode");
            final String apicode=apicodes;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_pipeline_stages",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("DashboardTwo List", response.toString());

                                try {

                                    JSONObject jsonObject = new JSONObject(response);
                                    int success = jsonObject.getInt("success");

                                    if (success == 1) {
                                        Log.v("data", jsonObject.toString());
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        // Only index 0 is used. An empty data array throws
                                        // JSONException, which shows a toast, and the finally
                                        // block still continues the chain.
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                                        // The old first-stage row is removed before the new name
                                        // is inserted, so at most this one insert comes from the
                                        // response.
                                        salesDB.deleteRegSales();

                                        salesDB.insertFirstSales(jsonObject1.getString("name"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(DashboardTwo.this, "" + e, Toast.LENGTH_LONG).show();
                                }finally {

                                    // Runs whether parsing succeeded or not, as long as the
                                    // response was non-null.
                                    getStageMoveDetails();

                                }

                            } else {
                                Toast.makeText(DashboardTwo.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                mDialog.dismiss();

                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.v("Error", error.toString());
                            Toast.makeText(DashboardTwo.this, "" + error, Toast.LENGTH_LONG).show();
                            mDialog.dismiss();

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();
                    // Concatenating with "" turns the stored flow id into its string form.
                    params.put("work_flow_id", sessions.getFlowId()+"");
                    // stage_type 1 together with fsa_display 0 selects the stage list this screen
                    // stores.
                    params.put("stage_type", "" + 1);
                    params.put("api_code", apicode);
                    params.put("fsa_display", "0");


                    Log.e("Farmer list data", "" + params.keySet());
                    return params;
                }
            };

            MySingleton.getmInstance(DashboardTwo.this).addToRequest(stringRequest);
        }else {
            // Without a network the chain stops, so the stage-move table keeps its previous
            // contents.
            Utils.ShowToast(DashboardTwo.this,"No Internet Try Again");
        }

    }

    /**
     * Last step of the chain. It uses its own dialog that cannot be cancelled, which keeps the
     * screen blocked until the move list is stored or the request fails.
     */
    private void getStageMoveDetails() {

        final ProgressDialog progressDialog=new ProgressDialog(DashboardTwo.this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest stringRequest=new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_pipeline_stage_moves", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response!=null){

                    Log.e("Response Move",response);
                    try {
                        JSONObject jsonObjectres=new JSONObject(response);
                        int success=jsonObjectres.getInt("success");
                        if (success==1){
                            salesDB.deleteStageMoveTable();
                            // The whole data array is written after the table is cleared; on
                            // success==0 the existing rows are kept.
                            salesDB.insertStageMoveDetails(jsonObjectres.getJSONArray("data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText((getApplicationContext()), ""+e, Toast.LENGTH_LONG).show();
                    }finally {
                        // Dismisses the dialog on both the parsed and the exception paths.
                        progressDialog.dismiss();
                    }

                }else {
                    Utils.ShowToast((getApplicationContext()),"Try Again No Response");
                    progressDialog.dismiss();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                Utils.ShowToast((getApplicationContext()), " " + error);
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // This endpoint receives the flow id and fsa_display but no api_code.
                params.put("work_flow_id", sessions.getFlowId()+"");
                params.put("fsa_display", "0");

                Log.e("params", "" + params.toString());
                return params;
            }
        };

        MySingleton.getmInstance(DashboardTwo.this).addToRequest(stringRequest);


    }



    /**
     * Returns true only when both read and write external storage are granted; either one denied
     * gives false.
     */
    public boolean checkPermission() {
        int readPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                READ_EXTERNAL_STORAGE);

        int writePermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);


        return readPermissionResult == PackageManager.PERMISSION_GRANTED &&
                writePermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both permissions in a single dialog; the answer arrives in
     * onRequestPermissionsResult with code 1.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE}, RequestPermissionCode);


    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("OnResume", "The onResume() event");
    }

    @Override
    protected void onDestroy() {
        // Closes the handle only if it is still open, so an early failure or a repeated close does
        // no harm.
        if (sdb != null && sdb.isOpen()) {
            sdb.close();
        }
        super.onDestroy();
    }



    /**
     * Opens registration for one item, confirms logout for another, and ignores any other id
     * except for closing the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.newfarmernav) {

            Intent i=new Intent(getApplicationContext(),MPFarmerRegistrationActivity.class);
            startActivity(i);

        } else if (id == R.id.logoutnav)

    {

        String alertMessage;
        boolean messageValue=true;

        // Counts offline farmer registrations and offline sales entries; if either count is above
        // zero, the stronger warning about losing unsynced data is shown.
        int s = salesDB.farmerregistrationofflinecount();

        if (s > 0) {
            messageValue = false;
        }

        int s2 = salesDB.saleslist_offlinecount();
        if (s2 > 0) {
            messageValue = false;
        }


        if (messageValue == true) {

            alertMessage = "Do you want to Logout from this device?";

        } else {

            alertMessage = "If You Logout Your Non-Synced Data will be Lost from This Device. Do you want to Logout ?";

        }


        AlertDialog.Builder builderlogout = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builderlogout.setMessage(alertMessage)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Confirming closes the dashboard, clears the session and stores the
                        // literal string "null" as the flow id.
                        finish();
                        sessions.logoutUser();
                        sessions.setFlowId("null");

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        //Creating dialog box
        builderlogout.show();
    }

        // Reached for every item, so the drawer always closes, and returning true marks the item
        // as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Reads results by position in the order they were requested, index 0 for read and index 1 for
     * write, and only logs them; no sync is started here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {

            case RequestPermissionCode:

                if (grantResults.length > 0) {

                    boolean ReadPermission =  grantResults[0]== PackageManager.PERMISSION_GRANTED;


                    boolean WriteStatePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;


                    if ( ReadPermission && WriteStatePermission){

                        Log.e(" All granted","" +" All granted");

                    }

                    else {

                        Log.e(" denied","denied");
                    }
                }

                break;
        }
    }


    /**
     * Bound to the newfarmer tile and opens the same registration screen as the drawer item.
     */
    @OnClick(R.id.newfarmer)
    public void newMPFarmer(){
        Intent i=new Intent(getApplicationContext(),MPFarmerRegistrationActivity.class);
        startActivity(i);
    }


    /**
     * Bound to the sales_report tile.
     */
    @OnClick(R.id.sales_report)
    public void salesReport(){
        Intent i=new Intent(getApplicationContext(),MPSalesReportActivity.class);
        startActivity(i);
    }
    /**
     * Bound to the sales_pipe_line tile.
     */
    @OnClick(R.id.sales_pipe_line)
    public void gardaDor(){
        Intent i=new Intent(getApplicationContext(),MPGardaDorActivity.class);
        startActivity(i);
    }

}
