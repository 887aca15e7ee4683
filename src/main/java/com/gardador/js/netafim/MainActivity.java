/*
 * Wires the tiles and the navigation drawer to other screens, then refills the local SalesDB
 * lookup tables from the server. Each sync request is queued from the previous one's response
 * callback, so the steps never overlap. A network error, a null response or a lost connection in
 * one step ends the steps after it. The protected fields and hooks are where a subclass changes
 * this screen: layout and newFarmerScreen pick the views and the form, setupTiles the tile
 * targets, storeSettings and storeFirstStage what gets saved, and lastFsaDisplay how many stage
 * requests run. Logout warns when unsynced registrations or sales records remain.
 */
package com.gardador.js.netafim;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Andhra home screen for the root-package screens, cloned from DashboardTwo: tiles for new farmer,
 * pre/post work order pipelines, reports, score, my space and other work, and a drawer with new
 * farmer, local report, stored registrations and logout. On start it runs DashboardTwo's chain:
 * getSettings, then getFirstStage, then getStageMoveDetails. DashboardOne, the Maharashtra home,
 * is this screen with its own layout, tiles and the lookups only its screens read.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set in onCreate only after setContentView and setupTiles have run, so an overriding
     * setupTiles cannot use it. Every request reads its base URL, api code and work-flow id from
     * it.
     */
    protected SessionManagement sessions;
    public static final int RequestPermissionCode = 1;

    /**
     * Read once in onCreate for getSettings; getFirstStage reads the api code from the session
     * again.
     */
    String apicodes;

    /**
     * Shared by the sync steps and the logout check; each store step clears a table before
     * refilling it.
     */
    protected SalesDB salesDB = new SalesDB(this);
    /**
     * Created by getSettings and dismissed in each of its outcomes; getFirstStage's failure paths
     * dismiss this same dialog.
     */
    ProgressDialog mDialog;
    /** The home's layout, the last fsa_display whose first stage it stores, and its new-farmer form. */
    protected int layout = R.layout.activity_main;
    /**
     * With the default 0 the stage loop makes exactly one request, for fsa_display 0.
     */
    protected int lastFsaDisplay = 0;
    protected Class<?> newFarmerScreen = Farmer_Registration.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout is read here, so a subclass must set it in an initializer or constructor, which
        // run before onCreate.
        setContentView(layout);
        // Runs right after setContentView because it looks tiles up by id; every id it binds must
        // exist in layout, since openOnClick calls setOnClickListener on the view it finds.
        setupTiles();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        sessions = new SessionManagement(getApplicationContext());
        HashMap<String, String> user = sessions.getUserDetails();

        apicodes =  user.get("apicode");

        // As in DashboardTwo: the sync runs only if both storage permissions are already granted
        // and the device is online.
        if (checkPermission()) {
            if (Utils.isInternetAvailable(MainActivity.this)) {
                getSettings();
            } else {
                Toast.makeText(MainActivity.this, " No Internet Connection Try Again", Toast.LENGTH_LONG).show();
            }
        } else {
            // When a permission is missing, only the system prompt is shown; nothing in this
            // method starts the sync after the user answers.
            requestPermission();
        }
    }

    /**
     * A subclass whose layout has other tiles replaces this list; each call binds one tile id to
     * one screen class.
     */
    protected void setupTiles() {
        openOnClick(R.id.newfarmer, Farmer_Registration.class);
        openOnClick(R.id.pipelineregister, PreworkorderCount_Activity.class);
        openOnClick(R.id.postworkorder, PostworkorderCount_Activity.class);
        openOnClick(R.id.reports, Live_Report_Count_Activity.class);
        openOnClick(R.id.myscore, Myscore_New_Activity_TabHostMain.class);
        openOnClick(R.id.myspace, Myspace_Activity.class);
        openOnClick(R.id.otherworkregister, Otherworkregistration.class);
    }

    /**
     * Makes the tile with this id open the given screen.
     */
    private void openOnClick(int tileId, final Class<?> screen) {
        // Each listener captures its own screen class. The Intent only takes the application
        // context for its package, and startActivity is the activity's own.
        findViewById(tileId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),screen);
                startActivity(i);
            }
        });
    }

    /**
     * First sync step: it posts api_code to api/get_settings and moves on to getFirstStage(0)
     * whatever the parsed reply holds, but not after a request error or a null response.
     */
    private void getSettings() {
        // Copied into a final local so that the anonymous request's getParams can use it.
        final String apicode = apicodes;

        mDialog = new ProgressDialog(MainActivity.this);
        mDialog.setMessage("Please wait...");
        // Back can dismiss the dialog but a touch outside cannot; the request keeps running either
        // way.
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
                                int success = jsonObject.getInt("success");
                                // A success value other than 1 stores nothing, but the finally
                                // block still starts the next step.
                                if (success==1)
                                {
                                    JSONObject data=jsonObject.getJSONObject("data");
                                    Log.v("data",data.toString());

                                    // If storeSettings throws partway, the tables handled before
                                    // the missing key have already been replaced and the rest keep
                                    // their old rows.
                                    storeSettings(data);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(MainActivity.this, ""+e, Toast.LENGTH_LONG).show();
                            }finally {
                                mDialog.dismiss();
                                // In finally, so the stage step runs both after a stored reply and
                                // after a JSON error; for example, a reply without "data" shows
                                // the exception toast and still continues.
                                getFirstStage(0);
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error ends the sync here, and no stage or move data is
                        // fetched.
                        Log.v("Error", error.toString());
                        Toast.makeText(MainActivity.this, ""+error, Toast.LENGTH_LONG).show();
                        mDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("api_code",apicode);

                Log.e("par", "" + params.keySet());

                return params;
            }
        };

        MySingleton.getmInstance(this).addToRequest(stringRequest);
    }

    /**
     * Replaces nine lookup tables, each by reading its array, then deleting, then inserting.
     * Because the array is read before the delete, a missing key throws JSONException and leaves
     * that table and every later one unchanged. A subclass may override this to store other keys.
     */
    protected void storeSettings(JSONObject data) throws JSONException {
        JSONArray state=data.getJSONArray("state");
        salesDB.deletestate();
        salesDB.insertstate(state);

        JSONArray district=data.getJSONArray("district");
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

    /**
     * Stores the first stage (data[0].name) of the stage_type 1 pipeline with this fsa_display,
     * then runs itself for the next one up to lastFsaDisplay, and then getStageMoveDetails.
     */
    private void getFirstStage(final int fsaDisplay) {
        // When offline the loop stops here with a toast, so getStageMoveDetails is never reached.
        if (Utils.isInternetAvailable(MainActivity.this)){
            HashMap<String, String> user = sessions.getUserDetails();

            final String apicode=user.get("apicode");

            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_pipeline_stages",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("MainActivity List", response.toString());

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int success = jsonObject.getInt("success");

                                    if (success == 1) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        // Only the first element is stored; an empty data array
                                        // makes getJSONObject(0) throw, which is caught, and the
                                        // loop still advances.
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                                        storeFirstStage(fsaDisplay, jsonObject1.getString("name"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(MainActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                }finally {
                                    // Each call only queues a request and returns, so the loop
                                    // runs through callbacks rather than the stack; with
                                    // lastFsaDisplay 2 the requests go 0, 1, 2 one after another,
                                    // then getStageMoveDetails.
                                    if (fsaDisplay < lastFsaDisplay) {
                                        getFirstStage(fsaDisplay + 1);
                                    } else {
                                        getStageMoveDetails();
                                    }
                                }
                            } else {
                                Toast.makeText(MainActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A request error ends the loop, skipping any remaining fsa_display
                            // values and the move step.
                            Log.v("Error", error.toString());
                            Toast.makeText(MainActivity.this, "" + error, Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // getFlowId is concatenated with an empty string so the value is a String;
                    // stage_type is fixed at 1.
                    params.put("work_flow_id", sessions.getFlowId()+"");
                    params.put("stage_type", "" + 1);
                    params.put("api_code", apicode);
                    // fsaDisplay is the captured argument, so each queued request carries its own
                    // value.
                    params.put("fsa_display", "" + fsaDisplay);

                    Log.e("Farmer list data", "" + params.keySet());
                    return params;
                }
            };

            MySingleton.getmInstance(MainActivity.this).addToRequest(stringRequest);
        }else {
            Utils.ShowToast(MainActivity.this,"No Internet Try Again");
        }
    }

    /**
     * Called once per fsa_display with that pipeline's first stage name; this default clears the
     * table before each insert, so after several calls only the last name remains.
     */
    protected void storeFirstStage(int fsaDisplay, String name) {
        salesDB.deleteRegSales();
        salesDB.insertFirstSales(name);
    }

    /**
     * Last sync step: it replaces the stage-move table for the session's work flow and asks for
     * fsa_display 0 whatever lastFsaDisplay is.
     */
    private void getStageMoveDetails() {
        final ProgressDialog progressDialog=new ProgressDialog(MainActivity.this);
        progressDialog.setMessage("Loading..");
        // A separate dialog that cannot be cancelled; it stays until the success, null or error
        // path below dismisses it.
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
                        // Rows are replaced only when success is 1; any other reply keeps the old
                        // rows.
                        if (success==1){
                            salesDB.deleteStageMoveTable();
                            salesDB.insertStageMoveDetails(jsonObjectres.getJSONArray("data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText((getApplicationContext()), ""+e, Toast.LENGTH_LONG).show();
                    }finally {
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
                params.put("work_flow_id", sessions.getFlowId()+"");
                params.put("fsa_display", "0");

                Log.e("params", "" + params.toString());
                return params;
            }
        };

        MySingleton.getmInstance(MainActivity.this).addToRequest(stringRequest);
    }

    /**
     * True only when both read and write storage are granted; if either is denied, onCreate
     * requests permission instead of syncing.
     */
    public boolean checkPermission() {
        int readPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                READ_EXTERNAL_STORAGE);

        int writePermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);

        return readPermissionResult == PackageManager.PERMISSION_GRANTED &&
                writePermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE}, RequestPermissionCode);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.newfarmernav) {
            // Uses newFarmerScreen, so a subclass can point this item at its own form while the
            // newfarmer tile keeps the class set in setupTiles.
            Intent i=new Intent(getApplicationContext(),newFarmerScreen);
            startActivity(i);
        } else if (id == R.id.localreportnav) {
            Intent i=new Intent(getApplicationContext(),Report_Count_Activity.class);
            startActivity(i);
        } else if (id == R.id.storedlistnav) {
            Intent i=new Intent(getApplicationContext(),ListPreworkorder_Activity.class);
            startActivity(i);
        } else if (id == R.id.logoutnav) {
            String alertMessage;
            boolean messageValue=true;

            // Either count above zero switches to the warning text; for example, 0 offline
            // registrations and 3 offline sales-list rows still warn.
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
                            // The home is finished first, then the session is cleared and the flow
                            // id is set to the text "null"; the local tables are not touched here.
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

            builderlogout.show();
        }

        // The drawer is closed for every item, and returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
