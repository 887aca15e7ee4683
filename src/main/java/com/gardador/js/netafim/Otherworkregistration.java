/*
 * Records one field-work entry and sends it to the server, or keeps it on the device when there is
 * no connection. The user picks an activity from the stage spinner, whose listener sets
 * `otherstatus` and shows either a remark box or the farmer and location fields. The location
 * spinners cascade: a district reloads mandals, a mandal reloads villages, and a village reloads
 * dealers for the last chosen district. Save validates the visible fields, maps names to ids
 * through SalesDB, and then either posts to api/add_other_work with Volley or inserts an offline
 * row. On start, pending offline rows trigger a prompt that either syncs them one request per row
 * or closes the screen.
 */
package com.gardador.js.netafim;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both the widgets and the latest spinner selections. The selection listeners write the
 * selection fields and the save handler reads them, so save sees whatever each spinner reported
 * last.
 */
public class Otherworkregistration extends AppCompatActivity {
    ImageView back_otherregister;
    /**
     * Writable database opened in onCreate. The offline sync reads it with a raw query, and it is
     * closed either at the end of the sync loop or in onDestroy.
     */
    SQLiteDatabase sdb;
    SessionManagement sessions;
    EditText name,sapcode,mobile,other;
    Toolbar toolbarAdd;
    Button save;
    /**
     * Text of the item last chosen in each spinner. It stays null until that spinner's listener
     * has fired, and save compares it with placeholder strings such as "Select State".
     */
    String sstate;
    String sdistrict;
    String smandal;
    String svillage;
    String sdeal;
    String sstage;
    String sasts;
    TextView dateotherwork;
    /**
     * Set to 1 by the stage listener for the remark stages (others, Meetings, Office work, ASTS
     * Work) and to 0 for every other stage. It decides which fields are validated and whether the
     * "other" parameter is added to the request.
     */
    Integer otherstatus;
    /**
     * Plays the role of `otherstatus` for rows being re-sent by the offline sync. uploadotherwork
     * sets it from whether the stored Other column is empty.
     */
    Integer otherstatusoff;
    /**
     * These adapters are fields because the district, mandal and village listeners replace them
     * with new adapters over freshly queried lists.
     */
    ArrayAdapter<String> adapterdis;
    ArrayAdapter<String> adapterman;
    ArrayAdapter<String> adaptervillage;
    ArrayAdapter<String> adapterdeal;
    Spinner spinnerstate,spinnerdistrict,spinmandal,spinnervillage,spindeal,spinstage,spinnerasts;
    /**
     * Database helper built at field initialisation with this activity as its context. It answers
     * the name-to-id lookups, the list queries and the offline inserts.
     */
    SalesDB salesDB = new SalesDB(this);

    /**
     * Id of the district last chosen, or "0" before any district is chosen. The village listener
     * uses it to load dealers, so the dealer list follows the district rather than the village.
     */
    String disId = "0";
    /**
     * These lists start empty and are replaced in onCreate by the results of the SalesDB queries.
     */
    List<String> states =  new ArrayList<String>();
    List<String> district =  new ArrayList<String>();
    List<String> mandal =  new ArrayList<String>();
    List<String> village =  new ArrayList<String>();
    List<String> dealer =  new ArrayList<String>();
    List<String> stage =  new ArrayList<String>();
    List<String> crop = new ArrayList<String>();
    /**
     * Binds every widget the screen uses. It has to run after setContentView, because findViewById
     * only searches the inflated layout. The spinners are looked up as MaterialSpinner but stored
     * as plain Spinner references.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initiateviews() {
        name = (EditText)findViewById(R.id.farmer_name);
        sapcode = (EditText)findViewById(R.id.sapcode);
        mobile = (EditText)findViewById(R.id.mobile);
        other = (EditText)findViewById(R.id.other);
        dateotherwork = (TextView)findViewById(R.id.dateotherwork);

        spinnerstate = (MaterialSpinner)findViewById(R.id.spinnerstate);
        spinnerdistrict = (MaterialSpinner)findViewById(R.id.spinnerdistrict);
        spinmandal = (MaterialSpinner)findViewById(R.id.spinnermandal);
        spinnervillage = (MaterialSpinner)findViewById(R.id.spinnervillage);
        spindeal = (MaterialSpinner)findViewById(R.id.spinnerdealer);
        spinstage = (MaterialSpinner)findViewById(R.id.spinnercurrent);
        spinnerasts = (MaterialSpinner)findViewById(R.id.spinnerasts);
        save = (Button) findViewById(R.id.save);


        back_otherregister=(ImageView)findViewById(R.id.back_other_registration);
    }

    /**
     * Builds the screen in a fixed order: layout, toolbar, widgets, database lists, adapters, the
     * pending-sync check, then the listeners.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherworkregistration);

        toolbarAdd = (Toolbar) findViewById(R.id.toolbaraddwork);
        setSupportActionBar(toolbarAdd);
        // Tints the back-arrow drawable white with SRC_ATOP, so the arrow keeps its shape but
        // takes the toolbar colour, and uses it as the home-as-up icon.
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initiateviews();
        sessions = new SessionManagement(getApplicationContext());
        // A second helper instance is opened for its writable database, which the sync loop
        // queries directly with rawQuery.
        sdb = new SalesDB(this).getWritableDatabase();
        states =  salesDB.getStates();
        district =  salesDB.getDistrict();
        mandal =  salesDB.getMandal();
        village =  salesDB.getVillage();
        dealer =  salesDB.getDealer();
        // The stage list is queried with the type key "3". The local `stage` list declared here
        // backs the stage adapter, not the field of the same name.
        String type = "3";
        List<String> stage = salesDB.getStage(type);

        List<String> asts = salesDB.getAsts();

        // This date, formatted as day, short month name and two-digit year, is only displayed.
        // Saved entries carry a separate full timestamp taken when save is pressed.
        SimpleDateFormat sdfother = new SimpleDateFormat("dd-MMM-yy");
        String str_dateother = sdfother.format(new Date());
        dateotherwork.setText(str_dateother);

        // Each ArrayAdapter wraps the list it is given. A later clear() on one of these adapters
        // therefore also empties the list field behind it.
        ArrayAdapter<String> adapterstate = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, states);
        adapterstate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerstate.setAdapter(adapterstate);

        adapterdis = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, district);
        adapterdis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerdistrict.setAdapter(adapterdis);

        adapterman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinmandal.setAdapter(adapterman);

        adaptervillage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnervillage.setAdapter(adaptervillage);

        adapterdeal = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spindeal.setAdapter(adapterdeal);

        ArrayAdapter<String> adapterstage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stage);
        adapterstage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinstage.setAdapter(adapterstage);

        ArrayAdapter<String> adapterasts = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, asts);
        adapterasts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerasts.setAdapter(adapterasts);

        // Counts the offline rows still waiting to be sent. Any count above zero opens the
        // blocking sync prompt before the user can enter new work.
        int s = salesDB.otherworofflinekcount();

        if (s>0){
            Log.v("Need to update value", "" + s);
            alertUsertoUpdate();
        }else {
            Log.v("No update value", "" + s);
        }



        // Hides the soft keyboard if some view already has focus when the screen opens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Choosing a state does not filter districts, because the district list was loaded once
        // from getDistrict. It only records the text and moves the dependent spinners back to
        // their first entries.
        spinnerstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                View view1 = Otherworkregistration.this.getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                sstate = (String) parent.getItemAtPosition(position);

                // Moving the lower spinners to position 0 keeps a choice made under the previous
                // state from still being shown.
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
                View view1 = Otherworkregistration.this.getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                sdistrict = (String) parent.getItemAtPosition(position);
                // Empties the old mandal adapter, and with it the list behind it, before a new
                // list is queried for the chosen district and wrapped in a new adapter.
                adapterman.clear();
                // Converts the district name to its id. The id is kept in `disId` because the
                // village listener later loads dealers by it.
                disId = salesDB.getdistrict(sdistrict);
                mandal =  salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<String>(Otherworkregistration.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinmandal.setAdapter(adapterman);
                // With a new adapter set and position 0 selected, the mandal listener can run next
                // and reload the villages, so one district change cascades down the chain.
                spinmandal.setSelection(0);
                spinnervillage.setSelection(0);
                spindeal.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinmandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                View view1 = Otherworkregistration.this.getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                smandal = (String) parent.getItemAtPosition(position);
                adaptervillage.clear();
                // Converts the mandal name to an id and loads only that mandal's villages into a
                // new adapter.
                String mandalid = salesDB.getmandalid(smandal);
                village =  salesDB.getVillagebymandal(mandalid);
                adaptervillage = new ArrayAdapter<String>(
                        Otherworkregistration.this, android.R.layout.simple_spinner_item, village);
                adaptervillage
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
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
                View view1 = Otherworkregistration.this.getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                svillage = (String) parent.getItemAtPosition(position);
                // Dealers are reloaded by the stored district id, not by the village. If no
                // district has been chosen yet, the query uses "0".
                adapterdeal.clear();
                dealer =  salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<String>(Otherworkregistration.this, android.R.layout.simple_spinner_item, dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spindeal.setAdapter(adapterdeal);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spindeal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                View view1 = Otherworkregistration.this.getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // Stores the dealer text. Save rejects the entry while it equals "Select Dealer".
                sdeal = (String) parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerasts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                View view1 = Otherworkregistration.this.getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // Stores the ASTS choice. It only matters when the stage is "ASTS Work", where
                // save requires it to differ from "Select ASTS Work".
                sasts = (String) parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinstage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                View view1 = Otherworkregistration.this.getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }

                // Every branch below uses exact, case-sensitive string matches. Each branch both
                // sets `otherstatus` and decides which inputs are visible.
                sstage = (String) parent.getItemAtPosition(position);

                // For remark-only stages, only the remark box stays visible. The name, SAP code
                // and mobile fields are hidden and cleared, so switching back to a full-form stage
                // shows them empty.
                if (sstage.equals("others") || sstage.equals("Meetings") || sstage.equals("Office work")){
                    otherstatus = 1;
                    other.setVisibility(View.VISIBLE);
                    name.setVisibility(View.GONE);
                    name.setText("");
                    sapcode.setVisibility(View.GONE);
                    sapcode.setText("");
                    mobile.setVisibility(View.GONE);
                    mobile.setText("");
                    spinnerstate.setVisibility(View.GONE);
                    spinnerdistrict.setVisibility(View.GONE);
                    spinmandal.setVisibility(View.GONE);
                    spindeal.setVisibility(View.GONE);
                    spinnervillage.setVisibility(View.GONE);
                    spinnerasts.setVisibility(View.GONE);
                }else if (sstage.equals("ASTS Work")){
                    otherstatus = 1;
                    other.setVisibility(View.VISIBLE);
                    spinnerasts.setVisibility(View.VISIBLE);
                    name.setVisibility(View.GONE);
                    name.setText("");
                    sapcode.setVisibility(View.GONE);
                    sapcode.setText("");
                    mobile.setVisibility(View.GONE);
                    mobile.setText("");
                    spinnerstate.setVisibility(View.GONE);
                    spinnerdistrict.setVisibility(View.GONE);
                    spinmandal.setVisibility(View.GONE);
                    spindeal.setVisibility(View.GONE);
                    spinnervillage.setVisibility(View.GONE);

                } else if (sstage.equals("Trench work")){
                    otherstatus = 0;
                    other.setText("");
                    other.setVisibility(View.GONE);
                    name.setVisibility(View.VISIBLE);
                    sapcode.setVisibility(View.GONE);
                    sapcode.setText("");
                    mobile.setVisibility(View.VISIBLE);
                    spinnerstate.setVisibility(View.VISIBLE);
                    spinnerdistrict.setVisibility(View.VISIBLE);
                    spinmandal.setVisibility(View.VISIBLE);
                    spindeal.setVisibility(View.VISIBLE);
                    spinnervillage.setVisibility(View.VISIBLE);
                    spinnerasts.setVisibility(View.GONE);
                }
                else {
                    otherstatus = 0;
                    other.setText("");
                    other.setVisibility(View.GONE);
                    name.setVisibility(View.VISIBLE);
                    sapcode.setVisibility(View.VISIBLE);
                    mobile.setVisibility(View.VISIBLE);
                    spinnerstate.setVisibility(View.VISIBLE);
                    spinnerdistrict.setVisibility(View.VISIBLE);
                    spinmandal.setVisibility(View.VISIBLE);
                    spindeal.setVisibility(View.VISIBLE);
                    spinnervillage.setVisibility(View.VISIBLE);
                    spinnerasts.setVisibility(View.GONE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Save splits on the stage. The four remark stages send only the stage, remark and ASTS
        // value, while every other stage validates and sends the person and location data.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {




                // Clears earlier error markers so that only the current validation failure is
                // shown.
                name.setError(null);
                sapcode.setError(null);
                mobile.setError(null);
                other.setError(null);

                View view1 = Otherworkregistration.this.getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                if (sstage.equals("others") || sstage.equals("Meetings")  || sstage.equals("Office work") || sstage.equals("ASTS Work")){
                    if (sstage.equals("Select Stage")) {
                        Utils.ShowToast(Otherworkregistration.this, "Select Stage");
                    } else if (otherstatus == 1 && other.getText().toString().length() == 0) {
                        other.setError("Enter Remarks");
                        Utils.ShowToast(Otherworkregistration.this, "Enter Other Remarks");
                    }else if (sstage.equals("ASTS Work") && sasts.equals("Select ASTS Work")){
                        Utils.ShowToast(Otherworkregistration.this, "Select ASTS Work");
                    }
                    else {
                        // The api code saved in the session identifies the employee. It is sent as
                        // api_code, or stored with the offline row.
                        HashMap<String, String> user = sessions.getUserDetails();
                        String uname = user.get("name");
                        String shareapicodes = user.get("apicode");
                        final String curapicode = shareapicodes;



                        // The stage name is converted to its id, which the server receives as
                        // activity_type.
                        final String sstgaeid = salesDB.getstageid(sstage);

                        // The remark defaults to a single space and is replaced by the typed text
                        // only when `otherstatus` is 1.
                        String sotherr = " ";
                        if (otherstatus == 1) {
                            sotherr = other.getText().toString();
                        }
                        final String finalSother = sotherr;
                        // Stays empty unless the stage is ASTS Work with a real ASTS choice. It is
                        // sent, or stored, as the asts_stage value.
                        String sastsvalue = "";

                        if (sstage.equals("ASTS Work") && !sasts.equals("Select ASTS Work")){
                            Log.v("",sasts);
                            sastsvalue = sasts;
                        }else{
                            Log.v("","No ASTS");

                        }
                        final String finalSasts = sastsvalue;

                        // Device timestamp on a 24-hour clock. The offline row stores this string
                        // as-is, so a later sync sends the original save time, not the sync time.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        final String str_date = sdf.format(new Date());

                        // With a connection the entry is posted at once. Without one it is written
                        // to the offline table, which the start-up prompt later offers to sync.
                        if (Utils.isInternetAvailable(Otherworkregistration.this)) {
                            // A non-cancelable progress dialog blocks the screen until the
                            // response listener or the error listener closes it.
                            final ProgressDialog dialog = new ProgressDialog(Otherworkregistration.this);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.setMessage("Please wait...");
                            dialog.show();
                            // Every send path in this activity, including the offline sync, posts
                            // form fields to the same endpoint under the session's base URL.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/add_other_work", new com.android.volley.Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // A success value of 1 shows the server message and closes the
                                    // screen. A value of 0 shows the server message and keeps the
                                    // form open for correction. Any other value shows "Try Again".
                                    // A JSON parse error shows the exception text, and the finally
                                    // block closes the dialog after any of these.
                                    if (response != null) {
                                        Log.e("Response", response.toString());
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            int success = jsonObject.getInt("success");
                                            if (success == 1) {
                                                String msg = jsonObject.getString("message");
                                                Toast.makeText(Otherworkregistration.this, "" + msg, Toast.LENGTH_LONG).show();
                                                finish();

                                            } else if (success == 0) {
                                                String msg = jsonObject.getString("message");
                                                Toast.makeText(Otherworkregistration.this, "" + msg, Toast.LENGTH_LONG).show();
                                            } else {
                                                String msg = "Try Again";
                                                Toast.makeText(Otherworkregistration.this, "" + msg, Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();

                                            Toast.makeText(Otherworkregistration.this, "" + e1, Toast.LENGTH_LONG).show();
                                        } finally {

                                            dialog.cancel();
                                        }
                                    } else {
                                        dialog.cancel();

                                        Toast.makeText(Otherworkregistration.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                    }


                                }
                            }, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.v("Error", error.toString());
                                    dialog.dismiss();
                                    Toast.makeText(Otherworkregistration.this, "No Response From Server \n Try Again", Toast.LENGTH_LONG).show();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {

                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("api_code", curapicode);
                                    params.put("farmer_name", "null");
                                    params.put("sap_code", "null");
                                    params.put("mobile", "null");
                                    params.put("state", "null");
                                    params.put("district", "null");
                                    params.put("mandal", "null");
                                    params.put("village", "null");
                                    params.put("dealer", "null");
                                    params.put("activity_type", sstgaeid);
                                    // `otherstatus` is read when the body is built, not when save
                                    // is pressed. If it is 0, the "other" key is left out
                                    // completely.
                                    if (otherstatus == 1) {
                                        params.put("other", finalSother);
                                    }
                                    params.put("asts_stage", finalSasts);
                                    params.put("entry_date", str_date);
                                    params.put("fsa_type", "0");
                                    params.put("device_type", "2");
                                    Log.e("Otherwork Params", "" + params.toString());
                                    return params;
                                }
                            };
                            // Queues the request on the shared queue from MySingleton. The click
                            // handler returns at once, and the result arrives in the listeners.
                            MySingleton.getmInstance(Otherworkregistration.this).addToRequest(stringRequest);
                        } else {
                            // Arguments go in the order name, SAP code, mobile, state, district,
                            // mandal, village, dealer, stage id, ASTS value, remark, date, api
                            // code, with "null" text in the person and location slots. The screen
                            // closes only if the insert reports success.
                            boolean insertsupervisor = salesDB.insertotherworkregisteroffline(
                                    "null", "null", "null",
                                    "null","null", "null",
                                    "null","null", sstgaeid, finalSasts, finalSother, str_date,curapicode);
                            if (insertsupervisor) {
                                Utils.showMessageDialog(Otherworkregistration.this, "No Internet \n Data saved Internal Storage");
                                finish();
                            }else {
                                Utils.showMessageDialog(Otherworkregistration.this, "No Internet \n Data Not saved Internal Storage");
                            }

                        }
                    }

                } else {


                    // Checks run in order and stop at the first failure. The name needs at least 3
                    // characters, the SAP code at least 3 unless the stage is Trench work, and the
                    // mobile exactly 10 characters. Only the length is counted, so "98765" fails
                    // with length 5. After that come the placeholder checks for each spinner.
                    if (name.getText().toString().length() < 3) {
                        name.setError("Enter Name");
                        name.requestFocus();
                    }else if (sapcode.getText().toString().length() < 3 && !sstage.equals("Trench work")) {
                        sapcode.setError("Enter Sapcode");
                        sapcode.requestFocus();
                        Utils.ShowToast(Otherworkregistration.this, "Enter SAP Code");
                    } else if (mobile.getText().toString().length() != 10) {
                        mobile.setError("Enter 10 Digit Mobile Number ");
                        mobile.requestFocus();
                        Utils.ShowToast(Otherworkregistration.this, "Enter Mobile Number");
                    } else if (sstate.equals("Select State")) {
                        Utils.ShowToast(Otherworkregistration.this, "Select State");
                    } else if (sdistrict.equals("Select District")) {
                        Utils.ShowToast(Otherworkregistration.this, "Select District");
                    } else if (smandal.equals("Select Mandal")) {
                        Utils.ShowToast(Otherworkregistration.this, "Select Mandal");
                    } else if (svillage.equals("Select Village")) {
                        Utils.ShowToast(Otherworkregistration.this, "Select Village");
                    } else if (sstage.equals("Select Stage")) {
                        Utils.ShowToast(Otherworkregistration.this, "Select Stage");
                    }else if (otherstatus == 1 && other.getText().toString().length() == 0){
                        other.setError("Enter Remarks");
                        Utils.ShowToast(Otherworkregistration.this, "Enter Other Remarks");
                    } else if (sdeal.equals("Select Dealer")) {
                        Utils.ShowToast(Otherworkregistration.this, "Select Dealer");

                    }  else {

                        HashMap<String, String> user = sessions.getUserDetails();
                        String uname = user.get("name");
                        String shareapicodes = user.get("apicode");
                        final String curapicode = shareapicodes;


                        // Each chosen name is converted to its id through SalesDB. The ids, not
                        // the display names, are what get sent or stored.
                        final String sstgaeid = salesDB.getstageid(sstage);
                        final String sstateid = salesDB.getstateid(sstate);
                        final String sdisid = salesDB.getdistrictid(sdistrict);
                        final String smanid = salesDB.getmandalid(smandal);
                        final String svilid = salesDB.getvillageid(svillage);
                        final String sdealid = salesDB.getdealerid(sdeal);
                        final String sname = name.getText().toString();
                        final String smobile = mobile.getText().toString();
                        final String ssapcode = sapcode.getText().toString();
                        // As in the remark path, the remark defaults to a single space unless
                        // `otherstatus` is 1.
                        String sother = " ";
                        if (otherstatus == 1) {
                            sother = other.getText().toString();
                        }
                        final String finalSother = sother;

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        final String str_date = sdf.format(new Date());
                        if (Utils.isInternetAvailable(Otherworkregistration.this)) {
                            final ProgressDialog dialog = new ProgressDialog(Otherworkregistration.this);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.setMessage("Please wait...");
                            dialog.show();
                            // Same endpoint and the same response handling as the remark path, but
                            // the body carries the typed fields and the location and dealer ids.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/add_other_work", new com.android.volley.Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    if (response != null) {
                                        Log.e("Response", response.toString());
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            int success = jsonObject.getInt("success");
                                            if (success == 1) {
                                                String msg = jsonObject.getString("message");
                                                Toast.makeText(Otherworkregistration.this, "" + msg, Toast.LENGTH_LONG).show();
                                                finish();

                                            } else if (success == 0) {
                                                String msg = jsonObject.getString("message");
                                                Toast.makeText(Otherworkregistration.this, "" + msg, Toast.LENGTH_LONG).show();
                                            } else {
                                                String msg = "Try Again";
                                                Toast.makeText(Otherworkregistration.this, "" + msg, Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();

                                            Toast.makeText(Otherworkregistration.this, "" + e1, Toast.LENGTH_LONG).show();
                                        } finally {

                                            dialog.dismiss();
                                        }
                                    } else {
                                        dialog.dismiss();

                                        Toast.makeText(Otherworkregistration.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                    }


                                }
                            }, new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.v("Error", error.toString());
                                    dialog.dismiss();
                                    Toast.makeText(Otherworkregistration.this, "No Response From Server \n Try Again", Toast.LENGTH_LONG).show();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {

                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("api_code", curapicode);
                                    params.put("farmer_name", sname);
                                    params.put("sap_code", ssapcode);
                                    params.put("mobile", smobile);
                                    params.put("state", sstateid);
                                    params.put("district", sdisid);
                                    params.put("mandal", smanid);
                                    params.put("village", svilid);
                                    params.put("dealer", sdealid);
                                    params.put("activity_type", sstgaeid);
                                    // The full form always sends an empty asts_stage and, unlike
                                    // the remark path, no fsa_type.
                                    params.put("asts_stage", "");
                                    if (otherstatus == 1) {
                                        params.put("other", finalSother);
                                    }
                                    params.put("entry_date", str_date);
                                    params.put("device_type", "2");
                                    Log.e("Otherwork Params", "" + params.toString());
                                    return params;
                                }
                            };
                            MySingleton.getmInstance(Otherworkregistration.this).addToRequest(stringRequest);
                        } else {
                            // The offline row stores the real values and ids, with an empty ASTS
                            // value. It follows the same argument order as the remark path's
                            // insert.
                            boolean insertsupervisor = salesDB.insertotherworkregisteroffline(
                                    sname, ssapcode, smobile,
                                    sstateid,sdisid, smanid,
                                    svilid,sdealid, sstgaeid, "", finalSother, str_date,curapicode);
                            if (insertsupervisor) {
                                Utils.showMessageDialog(Otherworkregistration.this, "No Internet \n Data saved Internal Storage");
                                finish();
                            } else {
                                Utils.showMessageDialog(Otherworkregistration.this, "No Internet \n Data Not saved Internal Storage");
                            }
                        }
                    }

                }


            }
        });

    }

    /**
     * Hides the soft keyboard for whichever view has focus, using the same steps as the listeners.
     */
    public void onClick() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Buffer for one offline row. The sync loop fills these fields for each cursor row, and
     * uploadotherwork reads them at once, before the next row overwrites them.
     */
    String udate,uastsstage,uother,uid,uapicode,uname,ustage,ustate,udis,uman,uvil,usap,umobile,udeal;
    /**
     * Shows a dialog that cannot be dismissed with back or an outside tap. "Sync now" starts the
     * sync only when a connection is available, and otherwise just shows a toast. "Later" closes
     * the dialog and finishes the activity, so no new entry can be made while rows are pending.
     */
    private void alertUsertoUpdate() {

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);


        // set dialog message
        alertDialogBuilder
                .setMessage("Data Out of Date!!\nSync to Continue")
                .setPositiveButton("Sync now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (Utils.isInternetAvailable(Otherworkregistration.this)) {
                            dialog.dismiss();
                            otherworkffline();
                        } else {
                            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                })

                .setNegativeButton("Later", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });


        // create alert dialog
        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


    /**
     * Progress dialog shown while the offline rows are read. Unlike the per-request dialogs, it
     * can be cancelled.
     */
    ProgressDialog mDialog;
    // Uploads every offline record that has not been synced yet
    public void otherworkffline() {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(true);
        mDialog.show();
        int countotherwork = 0;
        // Selects the rows whose Sync column is still 0. A row leaves this set only when
        // uploadotherwork gets success 1 for it.
        String selectQuery = "SELECT  * FROM " + "OtherWorkTable_Offline" + " where " + "Sync" + "=0";
        try {
            // Reads each row's columns into the buffer fields, then calls uploadotherwork for that
            // row before moving the cursor on.
            Cursor c = sdb.rawQuery(selectQuery, null);
          countotherwork = c.getCount();
            while (c.moveToNext()) {

                   uapicode = c.getString(c.getColumnIndex("Emp_Code"));
                   uname = c.getString(c.getColumnIndex("Name"));
                   usap = c.getString(c.getColumnIndex("Sapcode"));
                   umobile = c.getString(c.getColumnIndex("Mobile"));
                   ustate = c.getString(c.getColumnIndex("State"));
                   udis = c.getString(c.getColumnIndex("District"));
                   uman = c.getString(c.getColumnIndex("Mandal"));
                   uvil = c.getString(c.getColumnIndex("Village"));
                   udeal = c.getString(c.getColumnIndex("Dealer"));
                   ustage = c.getString(c.getColumnIndex("Current_Stage"));
                   uastsstage = c.getString(c.getColumnIndex("Current_ASTS_Stage"));
                   uother = c.getString(c.getColumnIndex("Other"));
                   udate = c.getString(c.getColumnIndex("Create_date"));
                   uid = c.getString(c.getColumnIndex("id"));
                   // The upload is only queued. The loop does not wait for a response, so all
                   // pending rows are sent as separate concurrent requests.
                   uploadotherwork();

                Log.e("Recordscount", "Records  " + countotherwork);
            }
            Log.v("Otherworks couts", String.valueOf(countotherwork));

            c.close();
        }
        catch (SQLException e) {

            Log.v("Exception", e.toString());
        } finally {
            // Closes the read dialog once the loop ends, which can be before any upload has
            // answered. Each upload shows its own dialog.
            mDialog.dismiss();
        }
        // The database is closed here after the loop. onDestroy checks isOpen, so it skips a
        // second close.
        sdb.close();
    }

    /**
     * Sends one buffered offline row. It copies the shared buffer into final locals first, because
     * the next loop iteration overwrites the fields while this request is still pending.
     */
    private void uploadotherwork() {
        final String cuid = uid;
        final String cuapicode = uapicode;
        final String cuname = uname;
        final String cusap = usap;
        final String cumob = umobile;
        final String custate = ustate;
        final String cudis = udis;
        final String cuman = uman;
        final String cuvil = uvil;
        final String cudeal = udeal;
        final String cuother = uother;
        final String custage = ustage;
        final String cuastsstage = uastsstage;
        final String cudate = udate;

        // A null or empty remark leaves out the "other" key. A row saved with the default
        // single-space remark is not empty, so "other" is sent as " ".
        String vother = uother;
        if (vother == null || vother.isEmpty()){
            otherstatusoff = 0;
        }else{
            otherstatusoff = 1;
        }
        Log.v("Current User Id",cuid);
        // Each uploaded row gets its own blocking progress dialog, which closes when that row's
        // response or error arrives.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl()+"api/add_other_work", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    Log.v("Response",response.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int success = jsonObject.getInt("success");
                        // On success 1 the row is marked synced by its id, so the start-up count
                        // no longer includes it. For success 0 or any other value the row stays at
                        // Sync 0 and is offered again next time.
                        if (success == 1) {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(Otherworkregistration.this, "" + msg, Toast.LENGTH_LONG).show();
                            salesDB.syncupdateotherwork(cuid);


                        }else if (success==0){
                            String msg = jsonObject.getString("message");
                            Toast.makeText(Otherworkregistration.this, "" + msg, Toast.LENGTH_LONG).show();
                        }else {
                            String msg = "Try Again";
                            Toast.makeText(Otherworkregistration.this, "" + msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        Toast.makeText(Otherworkregistration.this, ""+e, Toast.LENGTH_LONG).show();
                    }finally {

                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();

                    Toast.makeText(Otherworkregistration.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                dialog.dismiss();

                Toast.makeText(Otherworkregistration.this, "No Response From Server \n Try Again", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // The stored values are sent as they were saved, including the "null" text and
                // ids, together with the fixed device_type and fsa_type values.
                Map<String,String> params = new HashMap<String, String>();
                params.put("api_code",cuapicode);
                params.put("farmer_name",cuname);
                params.put("sap_code",cusap);
                params.put("mobile",cumob);
                params.put("state",custate);
                params.put("district",cudis);
                params.put("mandal",cuman);
                params.put("village",cuvil);
                params.put("dealer",cudeal);
                params.put("activity_type",custage);
                params.put("asts_stage",cuastsstage);
                if (otherstatusoff == 1){
                    params.put("other",cuother);
                }
                params.put("entry_date",cudate);
                params.put("device_type","2");
                params.put("fsa_type","0");
                Log.v("Other  oFfParams",""+params.toString());

                return params;
            }
        };

        MySingleton.getmInstance(Otherworkregistration.this).addToRequest(stringRequest);
    }

    /**
     * Closes the database opened in onCreate if the sync loop has not already closed it.
     */
    @Override
    protected void onDestroy() {
        if (sdb != null && sdb.isOpen()) {
            sdb.close();
        }
        super.onDestroy();
    }

    /**
     * The toolbar's home arrow behaves like the back key. Every other menu item is reported as
     * handled without any action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:

                return true;
        }
    }
}
