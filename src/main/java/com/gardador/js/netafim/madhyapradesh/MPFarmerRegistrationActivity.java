/*
 * Registers a farmer through a form whose location dropdowns cascade from state to district to
 * mandal to village to dealer, all filled from the local SalesDB. A valid form is posted to the
 * server's farmer_registration endpoint, or, with no connection, written to SalesDB so it can be
 * sent later. On start, if a connection is present and SalesDB counts unsynced offline farmers, a
 * dialog that can't be cancelled asks to sync; the sync reads every row with Sync=0 and queues one
 * upload per row, and each row is marked synced only after the server reports success. The spinner
 * listeners keep the chosen names in the s-prefixed fields, which saveFarmer later turns into ids.
 * disId passes the district id from the district listener to the village listener's dealer lookup.
 */
package com.gardador.js.netafim.madhyapradesh;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import fr.ganfra.materialspinner.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything runs on the main thread, including the Volley response callbacks that update the
 * fields and show toasts.
 */
public class MPFarmerRegistrationActivity extends AppCompatActivity {

    @BindView(R.id.toolbarfarmer)
    Toolbar toolbar;
    @BindView(R.id.farmer_name)
    EditText name;
    @BindView(R.id.father_name)
    EditText fname;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.aadharnumber)
    EditText aadhar;
    @BindView(R.id.area)
    EditText area;
    @BindView(R.id.datefarmer)
    TextView datefarmer;
    @BindView(R.id.spinnerstate)
    MaterialSpinner spinnerstate;
    @BindView(R.id.spinnerdistrict)
    MaterialSpinner spinnerdistrict;
    @BindView(R.id.spinnermandal)
    MaterialSpinner spinmandal;
    @BindView(R.id.spinnervillage)
    MaterialSpinner spinnervillage;
    @BindView(R.id.spinnerdealer)
    MaterialSpinner spindeal;
    @BindView(R.id.spinnercrop)
    MaterialSpinner spinnercrop;
    @BindView(R.id.spinnercurrent)
    MaterialSpinner spinstage;
    @BindView(R.id.save)
    Button save;
    @BindView(R.id.back_farmerregistration)
    ImageView back_registration;
    /**
     * Supplies the logged-in user's details (the "apicode" entry) plus the base URL and work-flow
     * id used by the requests.
     */
    SessionManagement sessions;
    // Dropdown Lists
    List<String> states = new ArrayList<>();
    /**
     * Stays empty until a state is chosen, so the district spinner starts with no choices.
     */
    List<String> district = new ArrayList<>();
    /**
     * Starts with every mandal from getMandal; the district listener replaces it with that
     * district's mandals.
     */
    List<String> mandal = new ArrayList<>();
    List<String> village = new ArrayList<>();
    List<String> dealer = new ArrayList<>();
    /**
     * Declared as ArrayList and filled by add rather than replaced, so the stage adapter keeps
     * showing this same list.
     */
    ArrayList<String> stage = new ArrayList<>();
    List<String> crop = new ArrayList<>();
    //Adapters
    ArrayAdapter<String> adapterdis, adapterman, adaptervillage, adapterdeal;
    //Spinner String values
    String sstate, sdistrict, smandal, svillage, sdeal, sstage, scrop, disId = "0";
    /**
     * Not read or written anywhere in this class.
     */
    Integer areastatus;
    /**
     * Built when the activity instance is constructed and shared by every lookup and listener; sdb
     * is a separate handle opened from another SalesDB instance.
     */
    SalesDB salesDB = new SalesDB(this);
    SQLiteDatabase sdb;
    /**
     * Created only by farmeroffline, but getFarmerFirstStage's callbacks also dismiss it, so that
     * request relies on farmeroffline having run first.
     */
    ProgressDialog mDialog;

    //offline farmers data
    String uapicode, uname, ufname, umobile, ucrop, uaadhar, uarea, udate, ustate, udis, uman, uvil, udeal, ustage, uid;

    /**
     * Order matters: getDatabaseValues must fill the lists before setSpinnerValues wraps them in
     * adapters. The district, mandal and village listeners call clear() on adapterman,
     * adaptervillage and adapterdeal, so they rely on setSpinnerValues having created those
     * adapters before any selection callback runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpfarmer_registration);
        ButterKnife.bind(this);
        sessions = new SessionManagement(getApplicationContext());
        setupToolBar();
        setupDate();
        setSpinnerActions();
        getDatabaseValues();
        setSpinnerValues();
        // The sync prompt is only offered when online, because declining isn't possible and the
        // upload needs the network.
        if (Utils.isInternetAvailable(MPFarmerRegistrationActivity.this)) {
            farmerOfflineCount();
        }
    }


    /**
     * Tints the custom back drawable white with SRC_ATOP so it shows against the toolbar, then
     * enables it as the up button.
     */
    private void setupToolBar() {
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Up and back both just finish with the same fade animation, so the two exits look identical.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * farmeroffline closes sdb itself; the isOpen check keeps the handle from being closed a
     * second time here and covers the case where no sync ran.
     */
    @Override
    protected void onDestroy() {
        if (sdb != null && sdb.isOpen()) {
            sdb.close();
        }
        super.onDestroy();
    }

    /**
     * Shows today's date as a two-digit day, abbreviated month name and two-digit year; it is
     * display only, since saveFarmer stamps its own timestamp in another format.
     */
    private void setupDate() {
        SimpleDateFormat sdfother = new SimpleDateFormat("dd-MMM-yy");
        String str_dateother = sdfother.format(new Date());
        datefarmer.setText(str_dateother);
    }

    /**
     * Each listener first hides the soft keyboard if a view has focus, so the keyboard from the
     * text fields doesn't cover the dropdown. The value it then stores is the item's display text,
     * not an id.
     */
    private void setSpinnerActions() {
        spinnercrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                View view2 = MPFarmerRegistrationActivity.this.getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) MPFarmerRegistrationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                // scrop stays null until this first fires, and saveFarmer calls equals on it
                // directly.
                scrop = (String) adapterView.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                View view2 = MPFarmerRegistrationActivity.this.getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) MPFarmerRegistrationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                // The selected state name is turned into an id through salesDB.getStateId, and
                // that id fetches the districts.
                sstate = (String) adapterView.getItemAtPosition(i);
                // Clears the old list, then the field points at a freshly fetched list and a new
                // adapter is built around it, so the old adapter is never reused.
                district.clear();
                String stateId = salesDB.getStateId(sstate);
                district = salesDB.getDistrictByState(stateId);
                adapterdis = new ArrayAdapter<>(MPFarmerRegistrationActivity.this, android.R.layout.simple_spinner_item, district);
                adapterdis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerdistrict.setAdapter(adapterdis);
                // Moves each dependent spinner back to its first entry. The mandal, village and
                // dealer lists are only rebuilt when the district, mandal and village listeners
                // run.
                spinnerdistrict.setSelection(0);
                spinmandal.setSelection(0);
                spinnervillage.setSelection(0);
                spindeal.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerdistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                View view2 = MPFarmerRegistrationActivity.this.getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) MPFarmerRegistrationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                sdistrict = (String) adapterView.getItemAtPosition(i);
                // Clearing the old adapter also empties the list it wraps, which is the previous
                // mandal list, before a new list and adapter replace both.
                adapterman.clear();
                // disId is kept in a field rather than a local because the village listener reads
                // it later to load dealers.
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<>(MPFarmerRegistrationActivity.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinmandal.setAdapter(adapterman);
                spinmandal.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinmandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                View view2 = MPFarmerRegistrationActivity.this.getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) MPFarmerRegistrationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                smandal = (String) adapterView.getItemAtPosition(i);
                // Same replace pattern as for districts: clear the old adapter, fetch the villages
                // for the mandal id, wrap them in a new adapter.
                adaptervillage.clear();
                String mandalid = salesDB.getmandalid(smandal);
                village = salesDB.getVillagebymandal(mandalid);
                adaptervillage = new ArrayAdapter<>(MPFarmerRegistrationActivity.this, android.R.layout.simple_spinner_item, village);
                adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnervillage.setAdapter(adaptervillage);
                spinnervillage.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnervillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                View view2 = MPFarmerRegistrationActivity.this.getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) MPFarmerRegistrationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                svillage = (String) adapterView.getItemAtPosition(i);
                adapterdeal.clear();
                // Dealers are filtered by the last chosen district's id (disId), not by the
                // village. Before any district is picked, disId is "0".
                dealer = salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<>(MPFarmerRegistrationActivity.this, android.R.layout.simple_spinner_item, dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spindeal.setAdapter(adapterdeal);
                spindeal.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spindeal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                View view2 = MPFarmerRegistrationActivity.this.getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) MPFarmerRegistrationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                // sdeal, like the other selection fields, is null until its first callback, and
                // saveFarmer compares it against the hint text.
                sdeal = (String) adapterView.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinstage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                View view2 = MPFarmerRegistrationActivity.this.getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) MPFarmerRegistrationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                // The stage list holds only the entries added by getDatabaseValues or
                // getFarmerFirstStage.
                sstage = (String) adapterView.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Loads the initial, unfiltered lists. district stays empty until a state is picked. sdb is a
     * separate handle used only by farmeroffline, which closes it; otherwise onDestroy closes it. stage starts with a single
     * entry from getSalesName.
     */
    private void getDatabaseValues() {
        sdb = new SalesDB(MPFarmerRegistrationActivity.this).getWritableDatabase();
        this.states = this.salesDB.getStates();
        this.mandal = this.salesDB.getMandal();
        this.village = this.salesDB.getVillage();
        this.dealer = this.salesDB.getDealer();
        this.crop = this.salesDB.getCrop();
        this.stage.add(this.salesDB.getSalesName());
    }

    /**
     * Replaces the stage choices with the first stage the server returns. It posts work_flow_id,
     * api_code, stage_type "1" and fsa_display "0" to api/sales_pipeline_stages. When offline it
     * only shows a toast, and because stage is cleared first, that leaves the stage list empty.
     */
    private void getFarmerFirstStage() {
        this.stage.clear();
        if (Utils.isInternetAvailable(MPFarmerRegistrationActivity.this)) {
            final HashMap<String, String> user = sessions.getUserDetails();
            String userName = user.get("name");
            String apicodes = user.get("apicode");
            final String apicode = apicodes;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, this.sessions.getBaseUrl() + "api/sales_pipeline_stages",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("FarmerFist List", response.toString());
                                try {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int success = jsonObject.getInt("success");
                                        // On success it clears the local pipeline table through
                                        // deletePipeline and adds only the name of element 0 of
                                        // the "data" array. If that array is empty,
                                        // getJSONObject(0) throws a JSONException, which ends up
                                        // in the catch below as a toast.
                                        if (success == 1) {
                                            Log.v("data", jsonObject.toString());
                                            salesDB.deletePipeline();
                                            JSONObject jsonObject1 = jsonObject.getJSONArray("data").getJSONObject(0);
                                            stage.add(jsonObject1.getString("name"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(MPFarmerRegistrationActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                    }
                                    // This return means the "No Response" toast and the dialog
                                    // dismissal below are reached only when the response is null;
                                    // a parsed or failed-to-parse response never reaches them.
                                    return;
                                } finally {
                                }
                            }
                            Toast.makeText(MPFarmerRegistrationActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.v("Error", volleyError.toString());
                            Toast.makeText(MPFarmerRegistrationActivity.this, "" + volleyError, Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("work_flow_id", "" + sessions.getFlowId());
                    params.put("api_code", apicode);
                    params.put("stage_type", "1");
                    params.put("fsa_display", "0");
                    Log.v("Farmer list data", params.keySet().toString());
                    return params;
                }
            };
            // The request goes onto the app-wide Volley queue held by MySingleton, and the
            // callbacks run later on the main thread.
            MySingleton.getmInstance(MPFarmerRegistrationActivity.this).addToRequest(stringRequest);
            return;
        }
        Utils.ShowToast(MPFarmerRegistrationActivity.this, "No Internet Try Again");
    }

    /**
     * Every spinner gets an adapter over the lists loaded in getDatabaseValues. The district,
     * mandal, village and dealer adapters go into fields so the listeners can clear and replace
     * them.
     */
    private void setSpinnerValues() {
        ArrayAdapter<String> adapterstate = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, states);
        adapterstate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdis = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, district);
        adapterdis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterman = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaptervillage = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdeal = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> adapterstage = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, stage);
        adapterstage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> adaptercrop = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, crop);
        adaptercrop.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnercrop.setAdapter(adaptercrop);
        spinnerstate.setAdapter(adapterstate);
        spinnerdistrict.setAdapter(adapterdis);
        spinmandal.setAdapter(adapterman);
        spinnervillage.setAdapter(adaptervillage);
        spindeal.setAdapter(adapterdeal);
        spinstage.setAdapter(adapterstage);
    }

    // Farmer Offline Data sync based on count
    private void farmerOfflineCount() {
        int count;
        count = salesDB.farmerregistrationofflinecount();
        if (count > 0) {
            Log.v("Need to update farmer", "" + count);
            alertUsertoUpdate();
        } else {
            Log.v("No update farmer", "" + count);
        }
    }

    /**
     * The dialog can't be dismissed by back or by touching outside, and it offers a single button.
     * That button starts the sync only if a connection exists at the moment of the click;
     * otherwise it shows a toast instead.
     */
    private void alertUsertoUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MPFarmerRegistrationActivity.this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Data Not Synced !!\nSync to Continue");
        alertDialogBuilder.setPositiveButton("Sync now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (Utils.isInternetAvailable(MPFarmerRegistrationActivity.this)) {
                    arg0.dismiss();
                    farmeroffline();

                } else {
                    Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The progress dialog covers only the reading of the table and the queuing of requests. The
     * finally block dismisses it once the loop ends, before any upload response comes back.
     */
    private void farmeroffline() {
        mDialog = new ProgressDialog(MPFarmerRegistrationActivity.this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(true);
        mDialog.show();
        String selectQuery = "SELECT  * FROM FarmerTable_Offline where Sync=0";
        try {
            // Reads through sdb, which farmeroffline closes below, so a second sync in the same
            // activity would run a query on a closed handle.
            Cursor c = sdb.rawQuery(selectQuery, null);
            int countfarmer = c.getCount();
            while (c.moveToNext()) {

                uapicode = c.getString(c.getColumnIndex("Emp_Code"));
                uname = c.getString(c.getColumnIndex("Name"));
                ufname = c.getString(c.getColumnIndex("Fname"));
                umobile = c.getString(c.getColumnIndex("Mobile"));
                ucrop = c.getString(c.getColumnIndex("Crop"));
                uaadhar = c.getString(c.getColumnIndex("Aadhar"));
                ustate = c.getString(c.getColumnIndex("State"));
                udis = c.getString(c.getColumnIndex("District"));
                uman = c.getString(c.getColumnIndex("Mandal"));
                uvil = c.getString(c.getColumnIndex("Village"));
                udeal = c.getString(c.getColumnIndex("Dealer"));
                ustage = c.getString(c.getColumnIndex("Current_Stage"));
                uarea = c.getString(c.getColumnIndex("Area"));
                udate = c.getString(c.getColumnIndex("Create_date"));
                // Every column of the current row is staged in the u* fields and then sent at
                // once, before moveToNext overwrites them with the next row.
                uid = c.getString(c.getColumnIndex("id"));
                // Queues one request per row, so N unsynced rows produce N independent POSTs whose
                // responses may come back in any order.
                uploadfarmerregistration();
                Log.e("Recordscount", "Records  " + countfarmer);
            }
            Log.v("Farmerregis counts", String.valueOf(countfarmer));
            c.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        } finally {
            mDialog.dismiss();
        }
        sdb.close();
    }

    /**
     * Snapshots the staged u* fields into final locals right away. The request's getParams runs
     * later on Volley's thread, when farmeroffline may already have overwritten the fields with a
     * later row, so the snapshot ties each request to its own row.
     */
    private void uploadfarmerregistration() {

        final String cuid = uid;
        final String cuapicode = uapicode;
        final String apicode = cuapicode;
        final String cuname = uname;
        final String name = cuname;
        final String cufname = ufname;
        final String fatherName = cufname;
        final String cumob = umobile;
        final String cucrop = ucrop;
        final String cuaadhar = uaadhar;
        final String custate = ustate;
        final String cudis = udis;
        final String cuman = uman;
        final String cuvil = uvil;
        final String cudeal = udeal;
        final String cuarea = uarea;
        final String custage = ustage;
        final String cudate = udate;

        Log.v("Current User Id", cuid);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/farmer_registration",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.v("Response", response.toString());
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int success = jsonObject.getInt("success");
                                // Only success == 1 marks the row synced by its id. For success 0,
                                // any other value or a parse error, the row keeps Sync=0 and is
                                // counted again the next time the activity starts online.
                                if (success == 1) {
                                    String msg = jsonObject.getString("message");
                                    Toast.makeText(MPFarmerRegistrationActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                    salesDB.syncupdatefarmer(cuid);
                                } else if (success == 0) {
                                    String msg = jsonObject.getString("message");
                                    Toast.makeText(MPFarmerRegistrationActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                } else {
                                    String msg = "Try Again";
                                    Toast.makeText(MPFarmerRegistrationActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(MPFarmerRegistrationActivity.this, "" + e, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MPFarmerRegistrationActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.v("Error", volleyError.toString());
                        // Network errors also leave the row unsynced, so it is retried on a later
                        // sync.
                        Toast.makeText(MPFarmerRegistrationActivity.this, "" + "No Response From Server \n Try Again", Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The payload matches saveFarmer's online request, except that stage and aadhar_hp
                // are sent exactly as stored in the offline row rather than rebuilt.
                Map<String, String> params = new HashMap<>();
                params.put("api_code", apicode);
                params.put("name", name);
                params.put("father_name", fatherName);
                params.put("mobile", cumob);
                params.put("crop", cucrop);
                params.put("aadhar_hp", cuaadhar);
                params.put("state", custate);
                params.put("district", cudis);
                params.put("mandal", cuman);
                params.put("village", cuvil);
                params.put("dealer", cudeal);
                params.put("stage", custage);
                params.put("area", cuarea);
                params.put("entry_date", cudate);
                params.put("device_type", "2");
                params.put("fsa_type", "0");
                Log.v("Farmer OffParams", "" + params.keySet().toString());
                return params;
            }
        };
        MySingleton.getmInstance(MPFarmerRegistrationActivity.this).addToRequest(stringRequest);

    }

    // Unparsable area text counts as an invalid (zero) area
    private float parseArea(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Runs when the save button is tapped. The checks run in a fixed order and only the first
     * failure is reported, so the user fixes one field per tap.
     */
    @OnClick(R.id.save)
    public void saveFarmer() {
        // Clears errors left from an earlier attempt so only the current failure is marked.
        name.setError(null);
        fname.setError(null);
        mobile.setError(null);
        area.setError(null);

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String areaSetValue = area.getText().toString();
        // Name and father name need at least 3 characters; "Ali" passes and "Al" fails.
        if (name.getText().toString().length() < 3) {
            name.setError("Please Enter Name");
            name.requestFocus();
        } else if (fname.getText().toString().length() < 3) {
            fname.setError("Please Enter Father Name/husband Name");
            fname.requestFocus();
        } else if (mobile.getText().toString().length() != 10) {
            mobile.setError("Please Enter 10 Digit Mobile Number Correctly");
            mobile.requestFocus();
        } else if (aadhar.getText().toString().length() > 0 && aadhar.getText().toString().length() < 12) {
            aadhar.setError("Please Enter Aadhar / HP Number Correctly");
            aadhar.requestFocus();
        } else if (scrop.equals("Select Crop")) {
            Utils.ShowToast(MPFarmerRegistrationActivity.this, "Select Crop");
        } else if (sstate.equals("Select State")) {
            Utils.ShowToast(MPFarmerRegistrationActivity.this, "Select State");
        } else if (sdistrict.equals("Select District")) {
            Utils.ShowToast(MPFarmerRegistrationActivity.this, "Select District");
        } else if (smandal.equals("Select Mandal")) {
            Utils.ShowToast(MPFarmerRegistrationActivity.this, "Select Mandal");
        } else if (svillage.equals("Select Village")) {
            Utils.ShowToast(MPFarmerRegistrationActivity.this, "Select Village");
        } else if (sstage.equals("Select Stage")) {
            Utils.ShowToast(MPFarmerRegistrationActivity.this, "Select Stage");
        } else if (sdeal.equals("Select Dealer")) {
            Utils.ShowToast(MPFarmerRegistrationActivity.this, "Select Dealer");

        } else if (area.getText().toString().equals("")) {
            area.setError("Enter Valid Area");
            area.requestFocus();

        } else if (parseArea(areaSetValue) <= 0) {
            area.setError("Enter Valid Area");
            area.requestFocus();
        } else {
            final HashMap<String, String> user = sessions.getUserDetails();
            String userName = user.get("name");
            String shareapicodes = user.get("apicode");
            final String curapicode = shareapicodes;
            // The chosen names are turned into ids through SalesDB, and the ids are what is sent
            // or stored. The village id is looked up together with the mandal id, so the village
            // name only needs to be unique within its mandal.
            final String sstateid = salesDB.getstateid(sstate);
            final String sdisid = salesDB.getdistrictid(sdistrict);
            final String smanid = salesDB.getmandalid(smandal);
            final String svilid = salesDB.getVillageidBasedOnMandal(svillage, smanid);
            final String sdealid = salesDB.getdealerid(sdeal);
            final String scropid = salesDB.getcropid(scrop);

            final String sname = name.getText().toString();
            final String smobile = mobile.getText().toString();
            final String sfname = fname.getText().toString();
            final String saadhar = aadhar.getText().toString();
            String sarea;
            if (area.getText().toString().isEmpty()) {
                sarea = "0.00";
            } else {
                sarea = area.getText().toString();
            }
            final String finalSarea = sarea;
            // The stored entry date uses this full timestamp format, unlike the short date shown
            // at the top of the form.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final String str_date = sdf.format(new Date());
            // This dialog can't be cancelled by the user, so every outcome below (each response
            // branch, the error listener and both offline results) dismisses it explicitly.
            final ProgressDialog progressDialog = new ProgressDialog(MPFarmerRegistrationActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            if (Utils.isInternetAvailable(MPFarmerRegistrationActivity.this)) {
                StringRequest stringRequest = new StringRequest(Request.Method.POST, this.sessions.getBaseUrl() + "api/farmer_registration",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (response != null) {
                                    Log.e("ResponseSave", response.toString());
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int success = jsonObject.getInt("success");
                                        // Only a server success closes the screen; a success of 0
                                        // shows the server's message and keeps the form for
                                        // correction.
                                        if (success == 1) {
                                            String msg = jsonObject.getString("message");
                                            Toast.makeText(MPFarmerRegistrationActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                            finish();
                                        } else if (success == 0) {
                                            progressDialog.dismiss();
                                            String msg = jsonObject.getString("message");
                                            Toast.makeText(MPFarmerRegistrationActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                        } else {
                                            String msg = "Try Again";
                                            progressDialog.dismiss();
                                            Toast.makeText(MPFarmerRegistrationActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        Toast.makeText(MPFarmerRegistrationActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(MPFarmerRegistrationActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();

                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Log.v("Error", volleyError.toString());
                                progressDialog.dismiss();
                                Toast.makeText(MPFarmerRegistrationActivity.this, "" + "No Response From Server \n Try Again", Toast.LENGTH_LONG).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("api_code", curapicode);
                        params.put("name", sname);
                        params.put("father_name", sfname);
                        params.put("mobile", smobile);
                        params.put("state", sstateid);
                        params.put("district", sdisid);
                        params.put("mandal", smanid);
                        params.put("village", svilid);
                        params.put("dealer", sdealid);
                        params.put("crop", scropid);
                        params.put("area", finalSarea);
                        // New registrations always carry stage "1", whatever is selected in the
                        // stage spinner.
                        params.put("stage", "1");
                        if (saadhar.toString().length() != 0) {
                            params.put("aadhar_hp", saadhar);
                        } else {
                            // An empty Aadhar is sent as a single space rather than an empty
                            // string.
                            params.put("aadhar_hp", " ");
                        }
                        params.put("entry_date", str_date);
                        params.put("device_type", "2");
                        params.put("fsa_type", "0");
                        Log.v("Farmer Params", "" + params.keySet().toString());
                        return params;
                    }
                };
                MySingleton.getmInstance(MPFarmerRegistrationActivity.this).addToRequest(stringRequest);
            } else {
                // Offline, the same ids and values are stored with stage "1" so that farmeroffline
                // can upload them later. Here Aadhar is stored as typed, possibly empty, unlike
                // the online request. The activity finishes only if the insert reports success.
                if (salesDB.insertfarmerregistrationoffline(sname, sfname, smobile, saadhar, scropid, sstateid, sdisid, smanid, svilid, sdealid, "1", finalSarea, str_date, curapicode, "0", "")) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "No Internet \n Data saved in Local Storage Success", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "No Internet \n Not Saved Local Storage", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
