package com.gardador.js.netafim.maharastra;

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
import android.widget.LinearLayout;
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
import com.gardador.js.netafim.maharastra.bank.BankBusinessActivity;
import com.gardador.js.netafim.maharastra.bank.BankBusinessReportActivity;
import com.gardador.js.netafim.maharastra.dfs.MDFSPipelineActivity;
import com.gardador.js.netafim.maharastra.dfs.MDFSReportActivity;
import com.gardador.js.netafim.maharastra.prepostwork.MPrePostWorkOrderActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Maharashtra home screen, cloned from DashboardTwo: tiles for the Maharashtra pipelines and reports,
 * a drawer with new farmer and logout. On start it refreshes the local lookup tables in a fixed
 * chain: getSettings, then getFirstStage for fsa_display 0 to 3 in turn, then getStageMoveDetails.
 * Each step starts only from the previous step's finally block.
 */
public class DashboardOne extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    SessionManagement sessions;
    public static final int RequestPermissionCode = 1;

    String apicodes;

    SalesDB salesDB = new SalesDB(this);
    ProgressDialog mDialog;
    LinearLayout fsaStages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dash_mh);
        ButterKnife.bind(this);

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
            if (Utils.isInternetAvailable(DashboardOne.this)) {
                getSettings();
            } else {
                Toast.makeText(DashboardOne.this, " No Internet Connection Try Again", Toast.LENGTH_LONG).show();
            }
        } else {
            requestPermission();
        }
    }

    private void getSettings() {
        final String apicode = apicodes;

        mDialog = new ProgressDialog(DashboardOne.this);
        mDialog.setMessage("Please wait...");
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
                                if (success==1)
                                {
                                    JSONObject data=jsonObject.getJSONObject("data");
                                    Log.v("data",data.toString());

                                    // Each array is read before its table is cleared, so a missing
                                    // key leaves that table and the ones after it untouched.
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

                                    JSONArray stageTypes = data.getJSONArray("stage_types");
                                    salesDB.deleteStageType();
                                    salesDB.insertStageTypeDetails(stageTypes);

                                    JSONArray bank = data.getJSONArray("bank");
                                    salesDB.deleteBankTable();
                                    salesDB.insertBankArray(bank);

                                    JSONArray misType = data.getJSONArray("mis_type");
                                    salesDB.deleteMistypeTable();
                                    salesDB.insertMistypeArray(misType);

                                    JSONArray serviceStatus = data.getJSONArray("service_status");
                                    salesDB.deleteServiceStatusTable();
                                    salesDB.insertServiceStatusArray(serviceStatus);

                                    JSONArray serviceType = data.getJSONArray("service_type");
                                    salesDB.deleteServiceTypeTable();
                                    salesDB.insertServiceTypeArray(serviceType);

                                    JSONArray serviceCategory = data.getJSONArray("service_category");
                                    salesDB.deleteServiceCategoryTable();
                                    salesDB.insertServiceCategoryArray(serviceCategory);

                                    JSONArray serviceName = data.getJSONArray("service_name");
                                    salesDB.deleteServiceNameTable();
                                    salesDB.insertServiceNameArray(serviceName);

                                    JSONArray serviceTypeName = data.getJSONArray("service_type_name");
                                    salesDB.deleteServiceTypeNameTable();
                                    salesDB.insertServiceTypeNameArray(serviceTypeName);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(DashboardOne.this, ""+e, Toast.LENGTH_LONG).show();
                            }finally {
                                mDialog.dismiss();
                                getFirstStage(0);
                            }
                        } else {
                            Toast.makeText(DashboardOne.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("Error", error.toString());
                        Toast.makeText(DashboardOne.this, ""+error, Toast.LENGTH_LONG).show();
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
     * Stores the first stage (data[0].name) of the stage_type 1 pipeline with this fsa_display:
     * 0 sales, 1 FSA, 2 DFS, 3 bank business. Then runs itself for the next fsa_display, and after
     * 3 moves on to getStageMoveDetails.
     */
    private void getFirstStage(final int fsaDisplay) {
        if (Utils.isInternetAvailable(DashboardOne.this)){
            HashMap<String, String> user = sessions.getUserDetails();

            final String apicode=user.get("apicode");

            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_pipeline_stages",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("DashboardOne List", response.toString());

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int success = jsonObject.getInt("success");

                                    if (success == 1) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                                        switch (fsaDisplay) {
                                            case 0:
                                                salesDB.deleteRegSales();
                                                salesDB.insertFirstSales(jsonObject1.getString("name"));
                                                break;
                                            case 1:
                                                salesDB.deleteRegFSA();
                                                salesDB.insertFirstFSA(jsonObject1.getString("name"));
                                                break;
                                            case 2:
                                                salesDB.deleteRegDFS();
                                                salesDB.insertFirstDFS(jsonObject1.getString("name"));
                                                break;
                                            default:
                                                salesDB.deleteRegBankBusiness();
                                                salesDB.insertFirstBankBusiness(jsonObject1.getString("name"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(DashboardOne.this, "" + e, Toast.LENGTH_LONG).show();
                                }finally {
                                    if (fsaDisplay < 3) {
                                        getFirstStage(fsaDisplay + 1);
                                    } else {
                                        getStageMoveDetails();
                                    }
                                }
                            } else {
                                Toast.makeText(DashboardOne.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.v("Error", error.toString());
                            Toast.makeText(DashboardOne.this, "" + error, Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("work_flow_id", sessions.getFlowId()+"");
                    params.put("stage_type", "" + 1);
                    params.put("api_code", apicode);
                    params.put("fsa_display", "" + fsaDisplay);

                    Log.e("Farmer list data", "" + params.keySet());
                    return params;
                }
            };

            MySingleton.getmInstance(DashboardOne.this).addToRequest(stringRequest);
        }else {
            Utils.ShowToast(DashboardOne.this,"No Internet Try Again");
        }
    }

    /**
     * One download of sales_pipeline_stage_moves; the server answers the rows of every pipeline.
     */
    private void getStageMoveDetails() {
        final ProgressDialog progressDialog=new ProgressDialog(DashboardOne.this);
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

        MySingleton.getmInstance(DashboardOne.this).addToRequest(stringRequest);
    }

    public boolean checkPermission() {
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                READ_EXTERNAL_STORAGE);

        int ThirdPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);

        return SecondPermissionResult == PackageManager.PERMISSION_GRANTED &&
                ThirdPermissionResult == PackageManager.PERMISSION_GRANTED;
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
            Intent i=new Intent(getApplicationContext(),MaharastraFarmerRegistrationActivity.class);
            startActivity(i);
        } else if (id == R.id.logoutnav) {
            String alertMessage;
            boolean messageValue=true;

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

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @OnClick(R.id.fsa_stages)
    public void newFsaRegister(){
        Intent i=new Intent(getApplicationContext(),MFSAStagesActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.newfarmer)
    public void newMaharastraFarmer(){
        Intent i=new Intent(getApplicationContext(),MaharastraFarmerRegistrationActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.sales_pipe_line)
    public void newGardaDor(){
        Intent i=new Intent(getApplicationContext(),MGardaDorActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.gardador_report)
    public void gardadorReport(){
        Intent i=new Intent(getApplicationContext(),MSalesReportActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.fsa_report)
    public void fsaReport(){
        Intent i=new Intent(getApplicationContext(),MFSAReportActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.dfs_pipeline)
    public void dfsPipeline(){
        Intent i=new Intent(getApplicationContext(),MDFSPipelineActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.dfs_report)
    public void dfsReport(){
        Intent i=new Intent(getApplicationContext(),MDFSReportActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.bank_business)
    public void bankBusinessPipeline(){
        Intent i=new Intent(getApplicationContext(),BankBusinessActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.bank_business_report)
    public void bankBusinessReport(){
        Intent i=new Intent(getApplicationContext(),BankBusinessReportActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.pre_post_services)
    public void prePostWorkOrderServices(){
        Intent i=new Intent(getApplicationContext(),MPrePostWorkOrderActivity.class);
        startActivity(i);
    }
}
