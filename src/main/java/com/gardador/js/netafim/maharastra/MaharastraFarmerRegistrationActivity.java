/*
 * Collects a farmer registration through cascading spinners and text fields, then posts it to the
 * server or, when there is no connection, stores it in a local offline table. onCreate binds the
 * views, registers the spinner listeners, loads lookup lists from SalesDB into instance lists and
 * attaches adapters, in that order. Choosing a state reloads districts, a district reloads mandals
 * and records disId, a mandal reloads villages, and a village reloads dealers for the recorded
 * district id. At start, when online, unsynced offline rows raise a blocking dialog whose button
 * re-sends each row as its own request. Saving validates the fields in a fixed order, turns the
 * chosen names into ids through SalesDB, and sends or stores the record with stage "1".
 */
package com.gardador.js.netafim.maharastra;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.gardador.js.netafim.models.maharastra.StageNamesModel;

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
 * Instance fields are shared between the spinner listeners, the offline sync loop and saveFarmer.
 * The s-prefixed strings hold the displayed text of each spinner's current item, and the
 * u-prefixed strings hold the one offline row currently being uploaded.
 */
public class MaharastraFarmerRegistrationActivity extends AppCompatActivity {

    /**
     * Application number input, read at save time whether or not its layout is visible, which is
     * why every registration type except position 1 clears it.
     */
    @BindView(R.id.sub_application_number)
    EditText applicationNumberEditText;
    @BindView(R.id.toolbarfarmer)
    Toolbar toolbar;
    @BindView(R.id.datefarmer)
    TextView datefarmer;
    @BindView(R.id.spinnercrop)
    MaterialSpinner spinnercrop;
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
    @BindView(R.id.spinnercurrent)
    MaterialSpinner spinstage;
    @BindView(R.id.save)
    Button save;
    @BindView(R.id.farmer_name)
    EditText name;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.area)
    EditText area;
    @BindView(R.id.aadharnumber)
    EditText aadhar;
    @BindView(R.id.father_name)
    EditText fname;
    @BindView(R.id.back_farmerregistration)
    ImageView back_registration;
    @BindView(R.id.select_stage_type)
    MaterialSpinner spinnerRegType;
    /**
     * Wraps the application number field; it starts hidden in onCreate and is shown only while
     * registration type position 1 is selected.
     */
    @BindView(R.id.sub_application_layout)
    TextInputLayout subApplicationLayout;

    /**
     * Text of the selected registration type, compared against the "Select Registration Type"
     * placeholder in saveFarmer.
     */
    String sRegType;
    /**
     * Parallel to regTypeCodeList: index i of both comes from the same StageNamesModel, so a
     * spinner position indexes a name and its code together.
     */
    List<String> regTypeList = new ArrayList<>();
    List<String> regTypeCodeList = new ArrayList<>();
    /**
     * Backs the stage spinner; the registration type listener clears it and refills it with a
     * single stage name.
     */
    ArrayList<String> stage = new ArrayList<>();
    List<String> crop = new ArrayList<>();
    /**
     * Opened in getDatabaseValues and read by farmeroffline; it is closed either at the end of
     * that sync or in onDestroy.
     */
    SQLiteDatabase sdb;
    /**
     * Set to 1 or 0 by the stage listener and null until a stage is first selected.
     */
    Integer areastatus;
    String scrop, sstate, sdistrict, smandal, svillage, sdeal, sstage;
    /**
     * Holds one row of FarmerTable_Offline at a time: farmeroffline overwrites these for every
     * row, and uploadfarmerregistration copies them out at once.
     */
    String uid, uapicode, uname, ufname, umobile, ucrop, uaadhar, ustate, udis, uman, uvil, udeal, ustage, uarea, udate;
    /**
     * Progress dialog shared by farmeroffline and getFarmerFirstStage; it is null until
     * farmeroffline creates it.
     */
    ProgressDialog mDialog;
    /**
     * Built with the activity as its context when the instance is created, before onCreate runs.
     */
    SalesDB salesDB = new SalesDB(this);
    ArrayAdapter<String> adapterdis;
    ArrayAdapter<String> adapterman;
    ArrayAdapter<String> adaptervillage;
    ArrayAdapter<String> adapterdeal;
    ArrayAdapter<String> adapterRegType;
    SessionManagement sessions;
    /**
     * fsastatus and fappnumber are part of the current offline row, like the u-prefixed fields.
     */
    String fsastatus = "";
    String fappnumber = "";
    /**
     * Id of the last chosen district, "0" until one is chosen; the village listener loads dealers
     * with it, so it must be set by the district listener first.
     */
    String disId = "0";
    int stagePos = 0;
    /**
     * Registration type code sent as fsa_type; it stays empty unless a position from 0 to 3 has
     * been chosen.
     */
    String selectedRegType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: views must be bound before any of them are touched, and regTypeList
        // is filled by setSpinnerActions before setSpinnerValues wraps it in an adapter.
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the form first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_maharastra_farmer_registration);
        ButterKnife.bind(this);
        sessions = new SessionManagement(getApplicationContext());
        // Hidden until registration type position 1 is chosen.
        subApplicationLayout.setVisibility(View.GONE);

        stage.clear();
        setupToolBar();
        setupDate();
        setSpinnerActions();
        // Besides loading lists, this opens sdb, which farmeroffline needs if the sync dialog is
        // confirmed.
        getDatabaseValues();
        setSpinnerValues();
        // The unsynced-row check runs only when a connection is available, since the sync it
        // offers needs the network.
        if (Utils.isInternetAvailable(this)) {
            farmerOfflineCount();
        }

    }

    /**
     * Fills the registration type name and code lists from SalesDB, then attaches one listener per
     * spinner. Each listener first hides the keyboard if a view has focus, then stores its item's
     * text; the location listeners also rebuild the next spinner's adapter so the lists narrow
     * state by state down to dealer.
     */
    private void setSpinnerActions() {

        ArrayList<String> stageName = new ArrayList<>();
        // The order of the stage names returned here fixes which positions 0 to 3 the registration
        // type listener treats as each type.
        ArrayList<StageNamesModel> stageNamesModels = salesDB.getStageNames();
        for (int i = 0; i < stageNamesModels.size(); i++) {
            regTypeList.add(stageNamesModels.get(i).getStageName());
            regTypeCodeList.add(stageNamesModels.get(i).getStageCode());

        }


        spinnercrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard left open by a text field before recording the choice; every
                // listener below repeats this.
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // Stored as display text and compared to "Select Crop" in saveFarmer; the crop id
                // is looked up only at save time.
                scrop = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                sstate = (String) parent.getItemAtPosition(position);
                // Empties the list the current district adapter wraps before the field is pointed
                // at the new state's districts.
                district.clear();
                // Districts are found by first mapping the state name to its id, then loading that
                // state's districts.
                String stateid = salesDB.getStateId(sstate);
                district = salesDB.getDistrictByState(stateid);
                adapterdis = new ArrayAdapter<String>(MaharastraFarmerRegistrationActivity.this, android.R.layout.simple_spinner_item, district);
                adapterdis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerdistrict.setAdapter(adapterdis);
                // Resetting every lower spinner keeps a mandal, village or dealer from an earlier
                // state from staying selected.
                spinnerdistrict.setSelection(0);
                spinmandal.setSelection(0);
                spinnervillage.setSelection(0);
                spindeal.setSelection(0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinnerdistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                sdistrict = (String) parent.getItemAtPosition(position);
                // Empties the current mandal adapter, and through it the list it wraps, before a
                // new list replaces it.
                adapterman.clear();

                // Kept in a field, not a local, because the village listener reuses it to load
                // dealers.
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<String>(MaharastraFarmerRegistrationActivity.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinmandal.setAdapter(adapterman);
                spinmandal.setSelection(0);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinmandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                smandal = (String) parent.getItemAtPosition(position);
                // Same pattern one level down: clear the old village adapter, map the mandal name
                // to its id, load its villages and reset the selection.
                adaptervillage.clear();

                String mandalid = salesDB.getmandalid(smandal);
                village = salesDB.getVillagebymandal(mandalid);
                adaptervillage = new ArrayAdapter<String>(MaharastraFarmerRegistrationActivity.this, android.R.layout.simple_spinner_item, village);
                adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnervillage.setAdapter(adaptervillage);
                spinnervillage.setSelection(0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnervillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                svillage = (String) parent.getItemAtPosition(position);

                // Dealers are loaded by district id, not by village, so picking another village in
                // the same district reloads the same dealers and resets the dealer choice to
                // position 0.
                adapterdeal.clear();
                dealer = salesDB.getDealerByDistrict(disId);

                adapterdeal = new ArrayAdapter<String>(MaharastraFarmerRegistrationActivity.this, android.R.layout.simple_spinner_item, dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spindeal.setAdapter(adapterdeal);
                spindeal.setSelection(0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spindeal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // Dealer text is turned into an id only at save time through getdealerid.
                sdeal = (String) parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinstage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm;
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // Only the text is kept; the stage sent by saveFarmer is always "1", whatever
                // stage is chosen here.
                sstage = (String) parent.getItemAtPosition(position);

                // Only the exact stage name "Survey Done" sets areastatus to 1.
                // Any other stage sets it to 0.
                if (sstage.equals("Survey Done")) {
                    areastatus = 1;
                } else {
                    areastatus = 0;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerRegType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // stagePos records the position, which also indexes regTypeCodeList below.
                sRegType = (String) parent.getItemAtPosition(position);
                stagePos = position;
                Log.e("spinPos", "" + position);

                // The stage list is cleared on every change, so a stage from the previous type
                // never survives.
                stage.clear();
                spinstage.setSelection(0);
                // Position -1 is handled as no selection: the application number is cleared, the
                // stage list stays empty and selectedRegType keeps its last value.
                if (position == -1) {
                    applicationNumberEditText.setText("");
                } else {
                    Log.e("Val", "" + regTypeCodeList.get(position));
                    // Each known position sets selectedRegType from the matching code and puts
                    // exactly one stage name in the list. For example, position 2 stores
                    // regTypeCodeList.get(2), hides the application layout, clears its text and
                    // adds getDFSFirstName().
                    if (position == 0) {
                        subApplicationLayout.setVisibility(View.GONE);
                        selectedRegType = regTypeCodeList.get(position) + "";
                        applicationNumberEditText.setText("");
                        stage.add(salesDB.getSalesName());

                    } else if (position == 1) {
                        // Position 1 is the only type that shows the application number layout,
                        // and the only one that keeps text typed there.
                        subApplicationLayout.setVisibility(View.VISIBLE);
                        selectedRegType = regTypeCodeList.get(position) + "";
                        stage.add(salesDB.getFSAName());
                    } else if (position == 2) {
                        selectedRegType = regTypeCodeList.get(position) + "";
                        subApplicationLayout.setVisibility(View.GONE);
                        applicationNumberEditText.setText("");
                        stage.add(salesDB.getDFSFirstName());
                    } else if (position == 3) {
                        selectedRegType = regTypeCodeList.get(position) + "";
                        subApplicationLayout.setVisibility(View.GONE);
                        applicationNumberEditText.setText("");
                        stage.add(salesDB.getBankFirstName());
                    }

                }
                // A new adapter is built each time because the stage list's contents changed; any
                // position above 3 leaves it empty.
                ArrayAdapter<String> adapterstage = new ArrayAdapter<String>(MaharastraFarmerRegistrationActivity.this, android.R.layout.simple_spinner_item, stage);
                adapterstage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinstage.setAdapter(adapterstage);
                spinstage.setSelection(0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Any count above zero of offline registrations prompts a sync; zero only logs.
     */
    private void farmerOfflineCount() {
        int counts = salesDB.farmerregistrationofflinecount();
        if (counts > 0) {
            Log.v("Need to update farmer", "" + counts);
            alertUsertoUpdate();
        } else {
            Log.v("No update farmer", "" + counts);
        }

    }

    /**
     * The dialog cannot be cancelled and has only a sync button, so the form cannot be used
     * without pressing it.
     */
    private void alertUsertoUpdate() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Data Not Synced !!"
                + "\nSync to Continue");
        alertDialogBuilder.setPositiveButton("Sync now",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Connectivity is checked again when the button is pressed, since it may
                        // have dropped after the dialog appeared; with no connection only a toast
                        // is shown and no sync starts.
                        if (Utils.isInternetAvailable(MaharastraFarmerRegistrationActivity.this)) {
                            arg0.dismiss();
                            farmeroffline();
                        } else {
                            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reads every unsynced offline row through sdb and queues one upload request per row.
     */
    private void farmeroffline() {

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(true);
        mDialog.show();
        // Only rows whose Sync column is 0 are read; a row is updated once the server confirms it.
        String selectquery = "SELECT  * FROM FarmerTable_Offline where Sync=0";
        try {
            Cursor c = sdb.rawQuery(selectquery, null);
            int countfarmer = c.getCount();
            // Each row's columns are copied into the shared u-prefixed fields, then uploaded
            // before the next row overwrites them.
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
                uid = c.getString(c.getColumnIndex("id"));
                fsastatus = c.getString(c.getColumnIndex("fsa_type"));
                fappnumber = c.getString(c.getColumnIndex("application_no"));

                // Queues a request and returns at once, so the loop does not wait for any
                // response.
                uploadfarmerregistration();
                Log.e("Recordscount", "Records  " + countfarmer);
            }
            Log.v("Farmerregis counts", String.valueOf(countfarmer));
            c.close();

        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        } finally {
            // Runs even when the query throws SQLException, and runs once all rows are queued, so
            // the dialog closes before server responses arrive.
            mDialog.dismiss();
        }
        // Closes the database here; onDestroy checks isOpen before closing again.
        sdb.close();

    }

    /**
     * Copies the current row's fields into final locals before the request is built, because
     * farmeroffline overwrites those fields for the next row before Volley calls getParams or
     * delivers the response. A success response marks the row synced by its id.
     */
    private void uploadfarmerregistration() {
        final String cuid = uid;
        final String cuapicode = uapicode;
        final String cuname = uname;
        final String cufname = ufname;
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
        final String cufsastatus = fsastatus;
        final String cufappnumber = fappnumber;
        // True only when the stored stage equals the id SalesDB returns for "Survey Done"; a null
        // stage gives false.
        final boolean cusurvey = custage != null && custage.equals(salesDB.getstageid("Survey Done"));

        Log.v("Current User Id", cuid);
        // Same endpoint saveFarmer posts to, but the values here are the ids already stored in the
        // offline row.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/farmer_registration",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.e("Response", response.toString());
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                int success = jsonObject.getInt("success");
                                // success 1 shows the message and marks the row synced with
                                // syncupdatefarmer(cuid); 0 shows the server message and leaves
                                // the row at Sync=0 for the next sync; any other value shows "Try
                                // Again".
                                if (success == 1) {
                                    String msg = jsonObject.getString("message");
                                    Toast.makeText(MaharastraFarmerRegistrationActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                    salesDB.syncupdatefarmer(cuid);

                                } else if (success == 0) {
                                    String msg = jsonObject.getString("message");
                                    Toast.makeText(MaharastraFarmerRegistrationActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                } else {
                                    String msg = "Try Again";
                                    Toast.makeText(MaharastraFarmerRegistrationActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON, or lacks the success key, lands here
                                // and leaves the row unsynced.
                                e.printStackTrace();
                                Toast.makeText(MaharastraFarmerRegistrationActivity.this, "" + e, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MaharastraFarmerRegistrationActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error only logs and toasts; the row keeps Sync=0.
                        Log.v("Error", error.toString());
                        Toast.makeText(MaharastraFarmerRegistrationActivity.this, "No Response From Server \n Try Again", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_code", cuapicode);
                params.put("name", cuname);
                params.put("father_name", cufname);
                params.put("mobile", cumob);
                params.put("crop", cucrop);
                params.put("aadhar_hp", cuaadhar);
                params.put("state", custate);
                params.put("district", cudis);
                params.put("mandal", cuman);
                params.put("village", cuvil);
                params.put("dealer", cudeal);
                params.put("stage", custage);
                params.put("application_no", cufappnumber);
                // When the row's stage is "Survey Done", the area goes out twice, as
                // "other" and as "area".
                if (cusurvey) {
                    params.put("other", cuarea);
                }
                params.put("area", cuarea);
                params.put("entry_date", cudate);
                // device_type "2" matches what saveFarmer sends.
                params.put("device_type", "2");
                params.put("fsa_type", cufsastatus);
                Log.e("Farmer OffParams", "" + params.toString());
                return params;
            }
        };

        // Added to the app's shared request queue; responses come back later on the main thread.
        MySingleton.getmInstance(this).addToRequest(stringRequest);


    }

    /**
     * Opens sdb from a separate SalesDB instance, then loads the full state, mandal, village,
     * dealer and crop lists; district stays empty until a state is chosen.
     */
    private void getDatabaseValues() {
        sdb = new SalesDB(this).getWritableDatabase();
        states = salesDB.getStates();
        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        dealer = salesDB.getDealer();
        crop = salesDB.getCrop();
    }

    /**
     * Posts the workflow id, stage type "1", the user's api code and fsaValue to the pipeline
     * stages endpoint. On success 1 it deletes the stored pipeline and adds the name of the first
     * entry in the data array to the stage list.
     */
    private void getFarmerFirstStage(final String fsaValue) {
        // The stage list is cleared at once, while the network reply arrives later.
        stage.clear();
        if (Utils.isInternetAvailable(this)) {
            HashMap<String, String> user = sessions.getUserDetails();
            String userName = user.get("name");
            String apicodes = user.get("apicode");
            final String apicode = apicodes;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_pipeline_stages",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("Pipeline List", response.toString());
                                try {

                                    JSONObject jsonObject = new JSONObject(response);
                                    int success = jsonObject.getInt("success");
                                    if (success == 1) {
                                        Log.v("data", jsonObject.toString());
                                        // Stored pipeline rows are removed before the reply's
                                        // first stage name is added.
                                        salesDB.deletePipeline();

                                        // Only element 0 of the data array is read; an empty array
                                        // throws JSONException and ends in the toast below.
                                        JSONObject dataobject = jsonObject.getJSONArray("data").getJSONObject(0);
                                        stage.add(dataobject.getString("name"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(MaharastraFarmerRegistrationActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(MaharastraFarmerRegistrationActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.v("Error", error.toString());
                            Toast.makeText(MaharastraFarmerRegistrationActivity.this, "" + error, Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    // work_flow_id comes from the session; the empty-string prefix turns the value
                    // into a String.
                    params.put("work_flow_id", ""+sessions.getFlowId());
                    params.put("stage_type", "1");
                    params.put("api_code", apicode);
                    params.put("fsa_display", fsaValue);
                    Log.v("Farmer list data", params.toString());
                    return params;
                }
            };

            MySingleton.getmInstance(this).addToRequest(stringRequest);
        } else {
            Utils.ShowToast(this, "No Internet Try Again");
        }

    }

    /**
     * Declared after the methods, but as instance initializers these empty lists exist before
     * onCreate, so the adapters and listeners can use them.
     */
    List<String> states = new ArrayList<>();
    List<String> district = new ArrayList<>();
    List<String> mandal = new ArrayList<>();
    List<String> village = new ArrayList<>();
    List<String> dealer = new ArrayList<>();


    /**
     * Wraps every list in a standard spinner adapter and attaches it. The district adapter starts
     * over an empty list; the state listener replaces it with a new adapter once a state is
     * chosen.
     */
    private void setSpinnerValues() {
        ArrayAdapter<String> adapterstate = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, states);
        adapterstate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterdis = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, district);
        adapterdis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adaptervillage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterdeal = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterRegType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, regTypeList);
        adapterRegType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapterstage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stage);
        adapterstage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adaptercrop = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, crop);
        adaptercrop.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnercrop.setAdapter(adaptercrop);
        spinnerstate.setAdapter(adapterstate);
        spinnerdistrict.setAdapter(adapterdis);
        spinmandal.setAdapter(adapterman);
        spinnervillage.setAdapter(adaptervillage);
        spindeal.setAdapter(adapterdeal);
        spinstage.setAdapter(adapterstage);
        spinnerRegType.setAdapter(adapterRegType);
    }

    /**
     * Validates the form top to bottom and stops at the first failure, showing a field error or a
     * toast. When all checks pass it maps the chosen names to ids, then posts the record when
     * online or inserts it into the offline table otherwise.
     */
    @OnClick(R.id.save)
    public void saveFarmer() {
        // Old errors are cleared first, so only the field that fails this time shows one.
        name.setError(null);
        fname.setError(null);
        mobile.setError(null);
        area.setError(null);
        InputMethodManager imm;
        View view = getCurrentFocus();
        if (view != null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String areaSetValue = area.getText().toString();

        // Names need at least three characters: "Ab" (2) fails, while "Ram" (3) passes.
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
            Utils.ShowToast(this, "Select Crop");
        } else if (sstate.equals("Select State")) {
            Utils.ShowToast(this, "Select State");
        } else if (sdistrict.equals("Select District")) {
            Utils.ShowToast(this, "Select District");
        } else if (smandal.equals("Select Mandal")) {
            Utils.ShowToast(this, "Select Mandal");
        } else if (svillage.equals("Select Village")) {
            Utils.ShowToast(this, "Select Village");
        } else if (sdeal.equals("Select Dealer")) {
            Utils.ShowToast(this, "Select Dealer");
        }
        else if (sRegType.equals("Select Registration Type")) {
            Utils.ShowToast(this, "Select Registration Type");
        } else if (sstage.equals("Select Stage")) {
            Utils.ShowToast(this, "Select Stage");
        } else if (area.getText().toString().equals("")) {
            area.setError("Enter Valid Area");
            area.requestFocus();
        } else if (Float.parseFloat(areaSetValue) <= 0) {
            area.setError("Enter Valid Area");
            area.requestFocus();
        } else {

            // The user's api code from the session identifies who registered the farmer.
            HashMap<String, String> user = sessions.getUserDetails();
            String userName = user.get("name");
            String shareapicodes = user.get("apicode");
            final String curapicode = shareapicodes;

            // Display names become ids here. The village id is looked up with both the village
            // name and the chosen mandal's id.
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
            final String sarea = area.getText().toString().isEmpty() ? "0.00" : area.getText().toString();
            // Entry timestamp in the device's default time zone, with a 24-hour clock and seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final String str_date = sdf.format(new Date());


            Log.e("selectedRegType", "" + selectedRegType);
            // Cannot be cancelled by back or outside touch; each response path below dismisses it
            // or finishes the activity.
            final ProgressDialog progressDialog = new ProgressDialog(MaharastraFarmerRegistrationActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // Connectivity decides between posting now and saving to the offline table for a later
            // sync.
            if (Utils.isInternetAvailable(this)) {
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        sessions.getBaseUrl() + "api/farmer_registration",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (response != null) {
                                    Log.e("ResponseSave", response.toString());
                                    try {

                                        JSONObject jsonObject = new JSONObject(response);
                                        int success = jsonObject.getInt("success");
                                        // success 1 shows the server message and closes the form;
                                        // 0 shows the message and keeps the form open for
                                        // correction.
                                        if (success == 1) {
                                            String msg = jsonObject.getString("message");
                                            Toast.makeText(MaharastraFarmerRegistrationActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                            finish();
                                        } else if (success == 0) {
                                            progressDialog.dismiss();
                                            String msg = jsonObject.getString("message");
                                            Toast.makeText(MaharastraFarmerRegistrationActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                        } else {
                                            String msg = "Try Again";
                                            progressDialog.dismiss();
                                            Toast.makeText(MaharastraFarmerRegistrationActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        Toast.makeText(MaharastraFarmerRegistrationActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(MaharastraFarmerRegistrationActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.v("Error", error.toString());
                                progressDialog.dismiss();
                                Toast.makeText(MaharastraFarmerRegistrationActivity.this, "No Response From Server \n Try Again", Toast.LENGTH_LONG).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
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
                        // Stage is sent as "1" regardless of the stage spinner's choice.
                        params.put("stage", "1");
                        params.put("area", sarea);
                        // An empty Aadhar is sent as a single space, not as an empty string.
                        if (saadhar.toString().length() != 0) {
                            params.put("aadhar_hp", saadhar);
                        } else {
                            params.put("aadhar_hp", " ");
                        }
                        params.put("entry_date", str_date);
                        params.put("device_type", "2");
                        // fsa_type is the registration type code; application_no is read from the
                        // field when Volley builds the body.
                        params.put("fsa_type", selectedRegType);
                        params.put("application_no", applicationNumberEditText.getText().toString());
                        Log.e("Farmer Params", "" + params.toString());
                        return params;
                    }
                };

                MySingleton.getmInstance(MaharastraFarmerRegistrationActivity.this).addToRequest(stringRequest);
            } else {
                // Stores the same ids and values, with stage "1" and the user's api code, in the
                // offline table; the form closes only when the insert reports success.
                if (salesDB.insertfarmerregistrationoffline(sname, sfname, smobile, saadhar, scropid, sstateid,
                        sdisid, smanid, svilid, sdealid, "1", sarea, str_date, curapicode, selectedRegType, applicationNumberEditText.getText().toString())) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "No Internet \n Data saved in Local Storage Success", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "No Internet \nNot Saved Local Storage", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Shows today's date as day, abbreviated month name and two-digit year; it is for display only
     * and is not sent.
     */
    private void setupDate() {
        SimpleDateFormat sdfother = new SimpleDateFormat("dd-MMM-yy");
        String str_dateother = sdfother.format(new Date());
        datefarmer.setText(str_dateother);
    }


    /**
     * Tints the back arrow drawable white and uses it as the toolbar's up indicator.
     */
    private void setupToolBar() {
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Up navigation closes the form with a fade, the same as the back key below.
     */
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

    /**
     * Closes sdb only if farmeroffline has not already closed it.
     */
    @Override
    protected void onDestroy() {
        if (sdb != null && sdb.isOpen()) {
            sdb.close();
        }
        super.onDestroy();
    }


}
