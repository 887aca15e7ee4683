/*
 * Lets a user edit a farmer's sales record that was handed over in the launching intent, then
 * posts the changes to the server. onCreate fills the text fields from the intent extras and loads
 * state, district, mandal, village, dealer and crop names from SalesDB into six spinners.
 * setInitialValue then selects the passed-in values and narrows each lower level of the chain to
 * its parent, and setListener installs the spinner listeners. The spinner listeners and text
 * watchers call checkComment, which shows the comment box whenever any value differs from the
 * intent values. updateProfile validates the form, resolves names to ids through SalesDB and sends
 * a Volley POST.
 */
package com.gardador.js.netafim.maharastra;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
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

public class MaharastraProfileUpdateActivity extends AppCompatActivity {

    SQLiteDatabase sdb;
    SessionManagement sessions;
    @BindView(R.id.update)
    Button update;
    @BindView(R.id.farmer_name)
    EditText name;
    @BindView(R.id.father_name)
    EditText fname;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.spinnerstate)
    MaterialSpinner spinnerstate;
    @BindView(R.id.spinnerdistrict)
    MaterialSpinner spinnerdistrict;
    @BindView(R.id.spinnermandal)
    MaterialSpinner spinmandal;
    /**
     * Holds the fsa_display extra. Only the value "1" shows the application number field, makes
     * checkComment compare that number, and is passed back to the list screen after a successful
     * update.
     */
    String fsaDisplayValue = "";
    /**
     * Application number from the intent, set to "" when the extra is missing, so checkComment
     * compares against empty rather than null.
     */
    String applicationNo;
    @BindView(R.id.spinnervillage)
    MaterialSpinner spinnervillage;
    @BindView(R.id.spinnerdealer)
    MaterialSpinner spindeal;
    @BindView(R.id.spinnercrop)
    MaterialSpinner spinnercrop;
    @BindView(R.id.sid)
    EditText said;
    @BindView(R.id.aadharnumber)
    EditText aadhar;
    @BindView(R.id.toolbarfarmer)
    Toolbar toolbarAdd;
    @BindView(R.id.back_farmerregistration)
    ImageView back_registration;
    @BindView(R.id.area)
    EditText areaEditText;
    @BindView(R.id.datefarmer)
    TextView datefarmer;
    @BindView(R.id.application_number)
    EditText applicationNumberEditText;
    @BindView(R.id.comment)
    EditText commentEditText;
    /**
     * Names currently chosen in each spinner. setInitialValue and the listeners write them, and
     * updateProfile and checkComment read them. scrop is only assigned in the crop listener, so
     * those two methods need that listener to have fired first.
     */
    String sdistrict, smandal, svillage, scrop, sstate, sdeal;
    ArrayAdapter<String> adapterstate, adapterdis, adapterman, adaptervillage, adapterdeal, adaptercrop;

    String s_aadhar;
    /**
     * Values as they arrived in the intent. checkComment treats them as the baseline that shows
     * whether the user changed anything.
     */
    String intentName, intentFatherName, intentMobile, intentDealer, intentCrop, intentState, intentMandal, intentVillage, intentDistrict, intentId;
    String statid, disid, manid, villid, deaid, corid;
    /**
     * District id used to load mandals and dealers. It stays "0" until setInitialValue or the
     * district listener looks it up.
     */
    String disId = "0";
    String sstateInitital, sdistrictInitital, smandalInitital, svillageInitital, sdealInitital, scropInitital;
    ProgressDialog mDialog;
    SalesDB salesDB = new SalesDB(this);
    /**
     * Lists that back the spinner adapters. They start with full, unfiltered data from SalesDB,
     * and the cascade code replaces them with lists filtered by parent id.
     */
    List<String> states = new ArrayList<>();
    List<String> district = new ArrayList<>();
    List<String> mandal = new ArrayList<>();
    List<String> village = new ArrayList<>();
    List<String> dealer = new ArrayList<>();
    List<String> crop = new ArrayList<>();
    /**
     * True until the first touch or key event (see onUserInteraction). While it is true, the
     * state, district and mandal listeners skip reloading their child lists, so selection
     * callbacks raised by setup keep the preselected values.
     */
    boolean initialLoadFlag = true;
    boolean spinnerDistrictFlag = false;
    boolean spinnerMandalFlag = false;
    boolean spinnerVillageFlag = false;
    boolean spinnerDealerFlag = false;
    /**
     * Area from the intent. updateProfile uses it as the upper bound, so an edit can only keep or
     * lower the area.
     */
    String areaString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maharastra_profile_update);
        ButterKnife.bind(this);
        sessions = new SessionManagement(getApplicationContext());
        setupToolBar();
        setupDate();
        // Intent values must be read before getDatabaseValues, because the dealer list is filtered
        // by the district id of intentDistrict.
        getIntentValues(getIntent());
        getDatabaseValues();
        // Builds the adapters and calls setInitialValue, which in turn calls setListener. After
        // this call every spinner has its adapter, its preselection and its listener.
        setupSpinnerInitialValues();
        // Hidden at the start. checkComment shows it only when some value differs from what was
        // passed in.
        commentEditText.setVisibility(View.GONE);
        commentEditText.setMaxLines(3);
        commentEditText.setVerticalScrollBarEnabled(true);
        commentEditText.setMovementMethod(new ScrollingMovementMethod());
        // Let the comment field scroll inside the parent scroll container
        commentEditText.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only the comment field is handled; any other view id falls through and returns
                // false.
                if (v.getId() == R.id.comment) {
                    // Stops the parent from taking over the gesture, so a drag scrolls the
                    // multi-line comment text instead of the outer layout.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_MASK removes the pointer index bits before the comparison. On finger
                    // up, the parent is allowed to intercept touches again.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still gets focus,
                // cursor placement and its own scrolling.
                return false;
            }
        });
        // The watchers are added last, after getIntentValues has set the field texts. Those
        // setText calls therefore do not reach checkComment while scrop and the other selections
        // are still unset.
        commentChangeListeners();
    }

    @OnClick(R.id.back_farmerregistration)
    public void gotoHome() {
        // Clears the whole task and starts the dashboard fresh, so Back afterwards does not return
        // to this form.
        Intent i = new Intent(getApplicationContext(), DashboardOne.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void commentChangeListeners(){
        // Each of the five watched fields re-runs checkComment after every edit. The area and id
        // fields are not watched, and checkComment does not compare them.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkComment();
            }
        });
        fname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
               checkComment();
            }
        });
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkComment();
            }
        });
        aadhar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkComment();
            }
        });

        applicationNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkComment();
            }
        });
    }



    private void getDatabaseValues() {
        // Loads unfiltered name lists for states, districts, mandals, villages and crops.
        // setInitialValue later replaces the district, mandal and village lists with ones filtered
        // by the chosen parent.
        states = salesDB.getStates();
        district = salesDB.getDistrict();
        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        // Dealers are filtered from the start, using the id that getdistrict returns for the
        // district passed in the intent.
        dealer = salesDB.getDealerByDistrict(salesDB.getdistrict(intentDistrict));
        crop = salesDB.getCrop();
    }

    private void setupSpinnerInitialValues() {
        // Each adapter wraps the list field directly, so clearing one of those lists later also
        // empties that adapter.
        adapterstate = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, states);
        adapterstate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdis = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, district);
        adapterdis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaptervillage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdeal = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaptercrop = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, crop);
        adaptercrop.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Hides the soft keyboard if a view has focus. The same block is repeated in updateProfile
        // and in each spinner listener.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        spinnercrop.setAdapter(adaptercrop);
        spinnerstate.setAdapter(adapterstate);
        spinnerdistrict.setAdapter(adapterdis);
        spinmandal.setAdapter(adapterman);
        spinnervillage.setAdapter(adaptervillage);
        spindeal.setAdapter(adapterdeal);
        // Must run after the adapters are attached, because it looks up positions through them and
        // then swaps in filtered adapters.
        setInitialValue();
    }

    private void getIntentValues(Intent intent) {
        // Reads the record being edited. Every value is a String extra and may be null if the
        // caller left it out.
        intentId = intent.getStringExtra("s_id");
        intentName = intent.getStringExtra("s_name");
        intentFatherName = intent.getStringExtra("s_fname");
        intentMobile = intent.getStringExtra("s_mobile");
        intentDealer = intent.getStringExtra("s_dealer");
        intentCrop = intent.getStringExtra("s_crop");
        intentState = intent.getStringExtra("s_state");
        intentMandal = intent.getStringExtra("s_mandal");
        intentVillage = intent.getStringExtra("s_village");
        intentDistrict = intent.getStringExtra("s_district");
        areaString = intent.getStringExtra("area");
        s_aadhar = intent.getStringExtra("s_aadhar");
        applicationNo = intent.getStringExtra("application_no");
        Log.e("AppNumber:","::"+applicationNo);
        // Resolves the passed-in names to ids through SalesDB. updateProfile later resolves ids
        // again from the current selections.
        deaid = salesDB.getdealerid(intentDealer);
        corid = salesDB.getcropid(intentCrop);
        statid = salesDB.getstateid(intentState);
        manid = salesDB.getmandalid(intentMandal);
        villid = salesDB.getvillageid(intentVillage);
        disid = salesDB.getdistrictid(intentDistrict);
        // The texts are set before the text watchers exist, so filling the fields does not trigger
        // checkComment.
        areaEditText.setText(areaString);
        name.setText(intentName);
        fname.setText(intentFatherName);
        mobile.setText(intentMobile);
        said.setText(intentId);
        // s_aadhar must be present, because equals is called on it. The literal text "null" is
        // shown as an empty field, and checkComment maps it the same way.
        if (!s_aadhar.equals("null")) {
            aadhar.setText(s_aadhar);
        } else {
            aadhar.setText("");
        }
        fsaDisplayValue = intent.getStringExtra("fsa_display");
        // A missing fsa_display becomes "", which acts like any value other than "1" and keeps the
        // application number field hidden.
        if(fsaDisplayValue==null) fsaDisplayValue = "";
        if(applicationNo== null) applicationNo = "";
        if(fsaDisplayValue.equals("1")) {
            applicationNumberEditText.setVisibility(View.VISIBLE);
            applicationNumberEditText.setText(applicationNo);

        }else{
            applicationNumberEditText.setVisibility(View.GONE);
        }
    }

    private void setupDate() {
        // Shows today's date in day-month-year form, for example 05-Mar-24. It is for display only
        // and is not sent.
        SimpleDateFormat sdfother = new SimpleDateFormat("dd-MMM-yy");
        String str_dateother = sdfother.format(new Date());
        datefarmer.setText(str_dateother);
    }

    private void setupToolBar() {
        setSupportActionBar(toolbarAdd);
        // Tints the home icon white with SRC_ATOP, which keeps the icon's shape and replaces its
        // colour.
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_home_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar Up behaves like the back arrow image: it clears the task and opens the
        // dashboard. Returning true marks the navigation as handled.
        Intent i = new Intent(getApplicationContext(), DashboardOne.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Unlike Up, Back just closes this screen and returns to whatever started it.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.update)
    public void updateProfile() {
        // Clears errors left by a previous attempt, so only the first failing check below shows
        // one.
        name.setError(null);
        fname.setError(null);
        mobile.setError(null);
        said.setError(null);
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The checks run in order and stop at the first failure: text fields, then spinner
        // placeholders, then area. A request is only sent when every check passes.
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
        } else if (areaEditText.getText().toString().equals("") || !Utils.isNumber(areaEditText.getText().toString())) {
            areaEditText.setError("Enter Valid Area");
            areaEditText.requestFocus();
        }else if (Float.parseFloat(areaEditText.getText().toString())>Float.parseFloat(areaString)){
            areaEditText.setError("Area Must be lesser than Previous value");
            areaEditText.requestFocus();
        }
        else {
            // The session supplies the apicode sent as api_code with the request.
            HashMap<String, String> user = sessions.getUserDetails();
            String userName = user.get("name");
            String shareapicodes = user.get("apicode");
            final String curapicode = shareapicodes;
            // Turns the selected names back into ids, because the server parameters for state,
            // district, mandal, village, dealer and crop are ids.
            final String sstateid = salesDB.getstateid(sstate);
            final String sdisid = salesDB.getdistrictid(sdistrict);
            String smanid = salesDB.getmandalid(smandal);
            // The village id is looked up together with the mandal id, not from the village name
            // alone.
            final String svilid = salesDB.getVillageidBasedOnMandal(svillage, smanid);
            final String sdealid = salesDB.getdealerid(sdeal);
            final String scropid = salesDB.getcropid(scrop);
            final String sname = name.getText().toString();
            final String smobile = mobile.getText().toString();
            final String sfname = fname.getText().toString();
            final String sid = said.getText().toString();
            final String saadhar = aadhar.getText().toString();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.format(new Date());
            // Without a connection, only a toast is shown and nothing is queued or saved.
            if (Utils.isInternetAvailable(MaharastraProfileUpdateActivity.this)) {
                mDialog = new ProgressDialog(MaharastraProfileUpdateActivity.this);
                mDialog.setMessage("Please wait...");
                // The dialog can be cancelled by the user, but cancelling it does not cancel the
                // Volley request.
                mDialog.setCancelable(true);
                mDialog.show();
                final String smanid1 = smanid;
                // Form-encoded POST to the session's base URL plus /api/update_sales_data. The
                // body comes from getParams below.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "/api/update_sales_data", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("URL:" + sessions.getBaseUrl() + "/api/update_sales_data");
                        String msg;
                        if (response != null) {
                            Log.v("Response", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The reply must be a JSON object with an integer "success". 1
                                // means saved, 0 means the server refused with a message, and any
                                // other value shows a generic retry toast.
                                int success = jsonObject.getInt("success");
                                if (success == 1) {
                                    msg = jsonObject.getString("message");
                                    Toast.makeText(MaharastraProfileUpdateActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                    mDialog.dismiss();
                                    Intent i = new Intent(getApplicationContext(), MaharastraFarmerListActivity.class);
                                    // Returns to the farmer list with CLEAR_TOP, so an existing
                                    // list instance is brought forward and the screens above it
                                    // are dropped. fsa_display is passed along, then this screen
                                    // finishes.
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.putExtra("fsa_display",fsaDisplayValue);
                                    startActivity(i);
                                    finish();
                                } else if (success == 0) {
                                    msg = jsonObject.getString("message");
                                    Toast.makeText(MaharastraProfileUpdateActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                    mDialog.dismiss();
                                } else {
                                    mDialog.dismiss();
                                    msg = "Try Again";
                                    Toast.makeText(MaharastraProfileUpdateActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mDialog.dismiss();
                                msg = e.toString();
                                Toast.makeText(MaharastraProfileUpdateActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MaharastraProfileUpdateActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialog.dismiss();
                        Log.v("Error", error.toString());
                        Toast.makeText(MaharastraProfileUpdateActivity.this, "" + error, Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("api_code", curapicode);
                        params.put("sales_id", sid);
                        params.put("name", sname);
                        params.put("father_name", sfname);
                        params.put("mobile", smobile);
                        // An empty Aadhar field is sent as a single space rather than an empty
                        // string.
                        if (saadhar.toString().length() != 0) {
                            params.put("aadhar_hp", saadhar);
                        } else {
                            params.put("aadhar_hp", " ");
                        }
                        params.put("state", sstateid);
                        params.put("district", sdisid);
                        params.put("mandal", smanid1);
                        params.put("village", svilid);
                        params.put("area", areaEditText.getText().toString());
                        params.put("dealer", sdealid);
                        params.put("crop", scropid);
                        // Sent even when the field is hidden. Its text is then whatever was loaded
                        // from the intent, or "" when fsa_display was not "1".
                        params.put("application_no",applicationNumberEditText.getText().toString());
                        params.put("device_type", "2");
                        // The comment text is sent whether or not the comment box is visible.
                        params.put("comment",commentEditText.getText().toString());
                        // Keep the api code out of the log
                        Map<String, String> loggedParams = new HashMap<String, String>(params);
                        loggedParams.remove("api_code");
                        Log.e("Farmer update params", loggedParams.toString());
                        return params;
                    }
                };
                // Queues the request on the app-wide Volley queue held by MySingleton. The
                // response callbacks run later on the main thread.
                MySingleton.getmInstance(MaharastraProfileUpdateActivity.this).addToRequest(stringRequest);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Available", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setInitialValue() {
        // Preselects each spinner from the intent values, top-down from state to village. Before
        // moving down a level, it reloads the next adapter filtered by the id of the chosen
        // parent. Crop and dealer have no parent step here.
        int cropPos = adaptercrop.getPosition(intentCrop);
        Log.e("Crp5", "" + cropPos);
        // setSelection uses the adapter position plus one, while the name is read back with
        // getItemAtPosition at the unshifted position. The two offsets must stay paired.
        spinnercrop.setSelection(cropPos + 1);
        int statePos = adapterstate.getPosition(intentState);
        spinnerstate.setSelection(statePos+1);
        sstate = (String)spinnerstate.getItemAtPosition(statePos);
        // Empties the full district list that adapterdis still wraps, then replaces it with only
        // the districts of the selected state.
        district.clear();
        String stateId = salesDB.getStateId(sstate);
        district = salesDB.getDistrictByState(stateId);
        adapterdis = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, district);
        adapterdis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerdistrict.setAdapter(adapterdis);

        // Positions are looked up in the new, filtered adapter, so the index refers to the
        // narrowed district list.
        int districtPos = adapterdis.getPosition(intentDistrict);
        spinnerdistrict.setSelection(districtPos+1);
        sdistrict = (String)spinnerdistrict.getItemAtPosition(districtPos);
        // clear also empties the mandal list this adapter wraps. The next lines replace it with
        // mandals filtered by disId.
        adapterman.clear();
        disId = salesDB.getdistrict(sdistrict);
        mandal = salesDB.getMandalByDistrict(disId);
        adapterman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinmandal.setAdapter(adapterman);

        // The mandal is matched in the list just filtered by district, and its id then filters the
        // villages.
        int mandalPos = adapterman.getPosition(intentMandal);
        spinmandal.setSelection(mandalPos+1);
        smandal = (String)spinmandal.getItemAtPosition(mandalPos);
        String mandalid = salesDB.getmandalid(smandal);
        village = salesDB.getVillagebymandal(mandalid);
        adaptervillage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnervillage.setAdapter(adaptervillage);

        int villagePos = adaptervillage.getPosition(intentVillage);
        spinnervillage.setSelection(villagePos+1);
        svillage = (String)spinnervillage.getItemAtPosition(villagePos);

        // The dealer adapter still holds the list that getDatabaseValues filtered by the intent
        // district, so no reload is needed here.
        int dealerPos = adapterdeal.getPosition(intentDealer);
        spindeal.setSelection(dealerPos+1);
        sdeal = (String)spindeal.getItemAtPosition(dealerPos);
        // Listeners are attached only after every preselection is made. They will still receive
        // the selection callbacks that follow layout, which initialLoadFlag handles.
        setListener();
    }

    private void setListener(){
        spinnercrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Each listener first hides the soft keyboard, so a spinner change ends any text
                // edit.
                View view1 = MaharastraProfileUpdateActivity.this.getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // A changed crop shows the comment at once. Otherwise every other value is
                // compared by checkComment.
                scrop = (String) adapterView.getItemAtPosition(pos);
                // This is the only place scrop is assigned. If the crop is put back to the
                // original, checkComment decides, so the box hides again when nothing else
                // differs.
                if(!scrop.equals(intentCrop)){
                    commentEditText.setVisibility(View.VISIBLE);
                }else{
                    checkComment();
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                View view2 = MaharastraProfileUpdateActivity.this.getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }

                // Skipped until the user has interacted. Once active, a state change loads that
                // state's districts and resets district, mandal, village and dealer.
                if (!initialLoadFlag) {
                    sstate = (String) adapterView.getItemAtPosition(pos);
                    district.clear();
                    String stateId = salesDB.getStateId(sstate);
                    district = salesDB.getDistrictByState(stateId);
                    adapterdis = new ArrayAdapter<String>(MaharastraProfileUpdateActivity.this, android.R.layout.simple_spinner_item, district);
                    adapterdis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerdistrict.setAdapter(adapterdis);
                    // Position 0 sits before the first adapter entry under the plus-one offset
                    // used in setInitialValue. That leaves each lower spinner on its placeholder,
                    // which updateProfile rejects until the user picks again.
                    spinnerdistrict.setSelection(0);
                    spinmandal.setSelection(0);
                    spinnervillage.setSelection(0);
                    spindeal.setSelection(0);
                }
                // Runs even during the initial load. By then sstate was set in setInitialValue, so
                // the comparison can run.
                checkComment();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerdistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                View view3 = MaharastraProfileUpdateActivity.this.getCurrentFocus();
                if (view3 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view3.getWindowToken(), 0);
                }
                // A user-made district change reloads both the mandals and the dealers for the new
                // district id and resets both spinners to position 0.
                if (!initialLoadFlag) {
                    sdistrict = (String) adapterView.getItemAtPosition(pos);
                    adapterman.clear();
                    disId = salesDB.getdistrict(sdistrict);
                    mandal = salesDB.getMandalByDistrict(disId);
                    adapterman = new ArrayAdapter<String>(MaharastraProfileUpdateActivity.this, android.R.layout.simple_spinner_item, mandal);
                    adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinmandal.setAdapter(adapterman);
                    spinmandal.setSelection(0);
                    adapterdeal.clear();
                    // Dealers depend on the district, so changing the district replaces the whole
                    // dealer list, not just its selection.
                    dealer = salesDB.getDealerByDistrict(disId);
                    adapterdeal = new ArrayAdapter<String>(MaharastraProfileUpdateActivity.this, android.R.layout.simple_spinner_item, dealer);
                    adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spindeal.setAdapter(adapterdeal);
                    spindeal.setSelection(0);
                }
                checkComment();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinmandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                View view4 = MaharastraProfileUpdateActivity.this.getCurrentFocus();
                if (view4 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view4.getWindowToken(), 0);
                }
                // After interaction, a new mandal reloads its villages by mandal id and resets the
                // village spinner.
                if (!initialLoadFlag) {

                    smandal = (String) adapterView.getItemAtPosition(pos);

                    adaptervillage.clear();
                    String mandalid = salesDB.getmandalid(smandal);
                    village = salesDB.getVillagebymandal(mandalid);
                    adaptervillage = new ArrayAdapter<String>(MaharastraProfileUpdateActivity.this, android.R.layout.simple_spinner_item, village);
                    adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnervillage.setAdapter(adaptervillage);
                    spinnervillage.setSelection(0);
                }
                checkComment();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnervillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                View view5 = MaharastraProfileUpdateActivity.this.getCurrentFocus();
                if (view5 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view5.getWindowToken(), 0);
                }
                // svillage is set on every callback, including the initial one. The guarded
                // assignment below stores the same value again.
                svillage = (String) adapterView.getItemAtPosition(pos);
                if (!initialLoadFlag) {
                    svillage = (String) adapterView.getItemAtPosition(pos);
                }
                checkComment();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spindeal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                View view6 = MaharastraProfileUpdateActivity.this.getCurrentFocus();
                if (view6 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view6.getWindowToken(), 0);
                }
                // The dealer name is always taken from the selection. There is no child list to
                // reload.
                sdeal = (String) adapterView.getItemAtPosition(pos);
                checkComment();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch, key or trackball event marks the end of the initial load. From then on,
        // spinner changes cascade to their child lists.
        initialLoadFlag = false;
    }

    // Shows the comment field once any value differs from what was passed in
    public void checkComment(){
        // The checks are chained with else-if, so the first difference found is enough. For
        // example, editing the mobile number from 9876543210 to 9876543211 shows the box, and
        // restoring it hides the box again if nothing else differs.
        boolean enableComment = false;
        if(!name.getText().toString().equals(intentName)){
            enableComment = true;
        }else if(!fname.getText().toString().equals(intentFatherName)){
            enableComment = true;
        }else if(!mobile.getText().toString().equals(intentMobile)){
            enableComment = true;
        }else if(!aadhar.getText().toString().equals(s_aadhar.equals("null") ? "" : s_aadhar)){
            enableComment = true;
        }else if(!scrop.equals(intentCrop)){
            enableComment = true;
        }else if(!sstate.equals(intentState)){
            enableComment = true;
        }else if(!sdistrict.equals(intentDistrict)){
            enableComment = true;
        }else if(!smandal.equals(intentMandal)){
            enableComment = true;
        }else if(!svillage.equals(intentVillage)){
            enableComment = true;
        }else if(!sdeal.equals(intentDealer)){
            enableComment = true;
        }else if(fsaDisplayValue.equals("1")&&!applicationNumberEditText.getText().toString().equals(applicationNo)){
            enableComment = true;
        }
        // Shows the box or hides it on each call. A value that was changed and then put back
        // removes the box again.
        if(enableComment){
            commentEditText.setVisibility(View.VISIBLE);
        }else{
            commentEditText.setVisibility(View.GONE);
        }

    }
}
