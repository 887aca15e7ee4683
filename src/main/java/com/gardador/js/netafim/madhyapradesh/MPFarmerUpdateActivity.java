/*
 * onCreate binds the views, reads the sale from the intent into both the form and the intentX
 * originals, loads the lookup lists from SalesDB, and lets setInitialValue select the passed
 * values from state down to village before any listener is attached. The selected names live in
 * the sX fields and become ids only when updateProfile posts them through the shared Volley queue.
 * initialLoadFlag, cleared by onUserInteraction, keeps the cascade listeners from resetting the
 * pre-filled choices. checkComment compares the current fields and sX values with the originals on
 * every change.
 */
package com.gardador.js.netafim.madhyapradesh;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

/**
 * Madhya Pradesh edit screen for a farmer's sale, cloned from MaharastraProfileUpdateActivity
 * without the application number and fsa_display. It is pre-filled from the extras
 * MPFarmerListActivity passes, cascades state, district, mandal and village, filters dealers by
 * district, and posts the update. A comment field appears once any value differs from the values
 * passed in.
 */
public class MPFarmerUpdateActivity extends AppCompatActivity {

    /**
     * Supplies the base URL and the api code for the update request.
     */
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
    @BindView(R.id.comment)
    EditText commentEditText;
    /**
     * Names selected in each spinner; setInitialValue seeds them and the listeners keep them
     * current. checkComment compares them with the intentX values and updateProfile turns them
     * into ids.
     */
    String sdistrict, smandal, svillage, scrop, sstate, sdeal;
    ArrayAdapter<String> adapterstate, adapterdis, adapterman, adaptervillage, adapterdeal, adaptercrop;

    /**
     * Aadhar as passed in, with the text "null" turned into ""; the baseline checkComment compares
     * the field with.
     */
    String s_aadhar;
    /**
     * Originals from the intent; checkComment treats any difference from these as an edit.
     */
    String intentName, intentFatherName, intentMobile, intentDealer, intentCrop, intentState, intentMandal, intentVillage, intentDistrict, intentId;
    /**
     * Id of the selected district as getdistrict returns it, refreshed by setInitialValue and the
     * district listener.
     */
    String disId = "0";
    ProgressDialog mDialog;
    /**
     * Built when the activity object is constructed, before onCreate; used for every list and id
     * lookup.
     */
    SalesDB salesDB = new SalesDB(this);
    /**
     * Backing lists for the spinner adapters; setInitialValue and the cascade handlers replace
     * them with filtered lists.
     */
    List<String> states = new ArrayList<>();
    List<String> district = new ArrayList<>();
    List<String> mandal = new ArrayList<>();
    List<String> village = new ArrayList<>();
    List<String> dealer = new ArrayList<>();
    List<String> crop = new ArrayList<>();
    /**
     * Stays true until the first onUserInteraction. Until then the state, district and mandal
     * listeners skip their cascade reload, so selection callbacks fired by setInitialValue and by
     * the first layout do not reset the pre-filled child spinners.
     */
    boolean initialLoadFlag = true;
    /**
     * Area passed in; updateProfile rejects a larger new area when this parses as a number, and
     * checkComment compares the field with it.
     */
    String areaString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpfarmer_update);
        ButterKnife.bind(this);
        sessions = new SessionManagement(getApplicationContext());
        setupToolBar();
        // Today's date only labels the form; it is not sent with the update.
        setupDate();
        // The dealer list is filtered by the district passed in, and the initial selections look
        // the passed values up in the loaded lists, so this order matters.
        getIntentValues(getIntent());
        getDatabaseValues();
        setupSpinnerInitialValues();
        commentEditText.setVisibility(View.GONE);
        // Limited to three lines with its own scrolling, so a long comment scrolls inside the
        // field instead of growing the form.
        commentEditText.setMaxLines(3);
        commentEditText.setVerticalScrollBarEnabled(true);
        commentEditText.setMovementMethod(new ScrollingMovementMethod());
        // Let the comment field scroll inside the parent scroll container
        commentEditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.comment) {
                    // While the finger is down on the field the parent may not take over the drag;
                    // lifting the finger gives scrolling back to the parent.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement keep working.
                return false;
            }
        });
        // Attached after getIntentValues has filled the fields, so those setText calls never
        // reach checkComment.
        commentChangeListeners();
    }

    /**
     * One watcher is shared by the five text fields, and any edit reruns checkComment; spinner
     * changes reach checkComment through setListener instead.
     */
    private void commentChangeListeners() {
        TextWatcher watcher = new TextWatcher() {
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
        };
        name.addTextChangedListener(watcher);
        fname.addTextChangedListener(watcher);
        mobile.addTextChangedListener(watcher);
        aadhar.addTextChangedListener(watcher);
        areaEditText.addTextChangedListener(watcher);
    }

    /**
     * Loads the full lists. setInitialValue later replaces district, mandal and village with lists
     * filtered by the selected parent. Dealers are filtered by the passed district from the start.
     */
    private void getDatabaseValues() {
        states = salesDB.getStates();
        district = salesDB.getDistrict();
        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        // Needs intentDistrict, so getIntentValues must already have run; the name goes through
        // getdistrict, the same lookup the district listener uses before getDealerByDistrict.
        dealer = salesDB.getDealerByDistrict(salesDB.getdistrict(intentDistrict));
        crop = salesDB.getCrop();
    }

    private void setupSpinnerInitialValues() {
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
        // Hides any keyboard opened by a focused text field before the spinners are filled.
        hideKeyboard();
        spinnercrop.setAdapter(adaptercrop);
        spinnerstate.setAdapter(adapterstate);
        spinnerdistrict.setAdapter(adapterdis);
        spinmandal.setAdapter(adapterman);
        spinnervillage.setAdapter(adaptervillage);
        spindeal.setAdapter(adapterdeal);
        // Runs last, after every spinner has an adapter, because it reads the selected names back
        // through the spinners.
        setInitialValue();
    }

    /**
     * Copies the extras into the intentX originals and fills the text fields; a missing extra
     * leaves its original null, which checkComment then counts as a difference.
     */
    private void getIntentValues(Intent intent) {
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
        areaEditText.setText(areaString);
        name.setText(intentName);
        fname.setText(intentFatherName);
        mobile.setText(intentMobile);
        // The sale id is shown in said and read back from it as sales_id on submit.
        said.setText(intentId);
        // The literal text "null" means no Aadhar; it is kept as "" so checkComment compares
        // against what the field shows.
        if ("null".equals(s_aadhar)) {
            s_aadhar = "";
        }
        aadhar.setText(s_aadhar);
    }

    private void setupDate() {
        // dd-MMM-yy uses the device's default locale, so the month name follows the device
        // language.
        SimpleDateFormat sdfother = new SimpleDateFormat("dd-MMM-yy");
        datefarmer.setText(sdfother.format(new Date()));
    }

    private void setupToolBar() {
        setSupportActionBar(toolbarAdd);
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_home_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up opens the dashboard as a fresh task and clears every screen below, while Back only
        // closes this screen.
        Intent i = new Intent(getApplicationContext(), DashboardTwo.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        // Nothing to hide when no view has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.update)
    public void updateProfile() {
        // Errors left from an earlier attempt on these fields are cleared first.
        name.setError(null);
        fname.setError(null);
        mobile.setError(null);
        said.setError(null);
        hideKeyboard();
        // Checks stop at the first failure, so only one error is shown at a time.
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
        } else if (Utils.isNumber(areaString) && Float.parseFloat(areaEditText.getText().toString()) > Float.parseFloat(areaString)) {
            areaEditText.setError("Area Must be lesser than Previous value");
            areaEditText.requestFocus();
        } else {
            // Names turn into ids here, just before the request is built, from the current spinner
            // choices.
            HashMap<String, String> user = sessions.getUserDetails();
            final String curapicode = user.get("apicode");
            final String sstateid = salesDB.getstateid(sstate);
            final String sdisid = salesDB.getdistrictid(sdistrict);
            final String smanid = salesDB.getmandalid(smandal);
            // The village name is resolved within the selected mandal.
            final String svilid = salesDB.getVillageidBasedOnMandal(svillage, smanid);
            final String sdealid = salesDB.getdealerid(sdeal);
            final String scropid = salesDB.getcropid(scrop);
            final String sname = name.getText().toString();
            final String smobile = mobile.getText().toString();
            final String sfname = fname.getText().toString();
            final String sid = said.getText().toString();
            final String saadhar = aadhar.getText().toString();
            // Without a connection nothing is sent and the form stays as filled.
            if (Utils.isInternetAvailable(MPFarmerUpdateActivity.this)) {
                mDialog = new ProgressDialog(MPFarmerUpdateActivity.this);
                mDialog.setMessage("Please wait...");
                // Cancelable, so the user can close the wait dialog while the request still runs;
                // each response path dismisses it again.
                mDialog.setCancelable(true);
                mDialog.show();
                // Posted to the session's base URL; Volley delivers the listeners below on the
                // main thread, where they can touch the UI.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "/api/update_sales_data", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String msg;
                        if (response != null) {
                            Log.v("Response", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt throws when success is missing or not a number, which
                                // lands in the JSONException branch below with the exception text
                                // shown.
                                int success = jsonObject.getInt("success");
                                // 1: saved, back to the farmer list; 0: the server's message,
                                // stay here; anything else: a generic retry message.
                                if (success == 1) {
                                    msg = jsonObject.getString("message");
                                    Toast.makeText(MPFarmerUpdateActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                    mDialog.dismiss();
                                    Intent i = new Intent(getApplicationContext(), MPFarmerListActivity.class);
                                    // CLEAR_TOP returns to the list below instead of stacking a
                                    // new one; the list reloads.
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                } else if (success == 0) {
                                    msg = jsonObject.getString("message");
                                    Toast.makeText(MPFarmerUpdateActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                                    mDialog.dismiss();
                                } else {
                                    mDialog.dismiss();
                                    Toast.makeText(MPFarmerUpdateActivity.this, "Try Again", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mDialog.dismiss();
                                Toast.makeText(MPFarmerUpdateActivity.this, "" + e, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            mDialog.dismiss();
                            Toast.makeText(MPFarmerUpdateActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and HTTP error statuses end here: the dialog closes and
                        // the error text is shown, and the form stays filled for another try.
                        Log.v("Error", error.toString());
                        mDialog.dismiss();
                        Toast.makeText(MPFarmerUpdateActivity.this, "" + error, Toast.LENGTH_LONG).show();
                    }
                }) {
                    // Built when Volley sends the request: area and comment are read from the
                    // fields at that moment.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        // The api code is the one stored in the session at login.
                        params.put("api_code", curapicode);
                        params.put("sales_id", sid);
                        params.put("name", sname);
                        params.put("father_name", sfname);
                        params.put("mobile", smobile);
                        // An empty Aadhar/HP value is sent as a single space.
                        if (saadhar.length() != 0) {
                            params.put("aadhar_hp", saadhar);
                        } else {
                            params.put("aadhar_hp", " ");
                        }
                        // Place, dealer and crop go out as ids, not names, looked up when the
                        // button was pressed.
                        params.put("state", sstateid);
                        params.put("district", sdisid);
                        params.put("mandal", smanid);
                        params.put("village", svilid);
                        params.put("area", areaEditText.getText().toString());
                        params.put("dealer", sdealid);
                        params.put("crop", scropid);
                        // device_type is always "2" from this screen.
                        params.put("device_type", "2");
                        // Sent whether or not the field is visible; text typed before the field
                        // was hidden again is still sent.
                        params.put("comment", commentEditText.getText().toString());
                        // Keep the api code out of the log
                        Map<String, String> loggedParams = new HashMap<String, String>(params);
                        loggedParams.remove("api_code");
                        Log.e("Farmer update params", loggedParams.toString());
                        return params;
                    }
                };
                // The shared queue sends the request asynchronously, so updateProfile returns at
                // once and the listeners finish the work.
                MySingleton.getmInstance(MPFarmerUpdateActivity.this).addToRequest(stringRequest);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Select the parent, load the child list for its id, replace the child adapter, and only then
     * look up the passed child name in the new adapter. The selection index is one above the
     * adapter index (getPosition's -1 for a missing value falls to 0).
     */
    private void setInitialValue() {
        // Example: with crops [A, B, C] and intentCrop B, getPosition gives 1, the spinner selects
        // 2 and scrop is read at position 1.
        int cropPos = adaptercrop.getPosition(intentCrop);
        spinnercrop.setSelection(cropPos + 1);
        scrop = (String) spinnercrop.getItemAtPosition(cropPos);
        int statePos = adapterstate.getPosition(intentState);
        spinnerstate.setSelection(statePos + 1);
        sstate = (String) spinnerstate.getItemAtPosition(statePos);
        // Clearing empties the list adapterdis was built on before the filtered list replaces it.
        district.clear();
        // Districts are reloaded for the passed state, so the district lookup below searches only
        // that state's districts.
        String stateId = salesDB.getStateId(sstate);
        district = salesDB.getDistrictByState(stateId);
        adapterdis = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, district);
        adapterdis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerdistrict.setAdapter(adapterdis);

        int districtPos = adapterdis.getPosition(intentDistrict);
        spinnerdistrict.setSelection(districtPos + 1);
        sdistrict = (String) spinnerdistrict.getItemAtPosition(districtPos);
        adapterman.clear();
        // Mandals are listed for this district's id, which is also kept in disId.
        disId = salesDB.getdistrict(sdistrict);
        mandal = salesDB.getMandalByDistrict(disId);
        adapterman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinmandal.setAdapter(adapterman);

        int mandalPos = adapterman.getPosition(intentMandal);
        spinmandal.setSelection(mandalPos + 1);
        smandal = (String) spinmandal.getItemAtPosition(mandalPos);
        String mandalid = salesDB.getmandalid(smandal);
        village = salesDB.getVillagebymandal(mandalid);
        adaptervillage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnervillage.setAdapter(adaptervillage);

        int villagePos = adaptervillage.getPosition(intentVillage);
        spinnervillage.setSelection(villagePos + 1);
        svillage = (String) spinnervillage.getItemAtPosition(villagePos);

        // Dealers keep the adapter from setupSpinnerInitialValues, already narrowed to the passed
        // district.
        int dealerPos = adapterdeal.getPosition(intentDealer);
        spindeal.setSelection(dealerPos + 1);
        sdeal = (String) spindeal.getItemAtPosition(dealerPos);
        // Listeners are attached only now, after every sX field is set, so their first callbacks
        // find non-null values for checkComment.
        setListener();
    }

    /**
     * Each listener records the chosen name (state, district and mandal only after user
     * interaction) and reruns checkComment; state, district and mandal also reload the lists below
     * them.
     */
    private void setListener() {
        spinnercrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                hideKeyboard();
                scrop = (String) adapterView.getItemAtPosition(pos);
                checkComment();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinnerstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                hideKeyboard();
                // A new state reloads the districts and resets the lower selections to index 0.
                if (!initialLoadFlag) {
                    // During the initial callbacks sstate keeps the value setInitialValue set; it
                    // only changes after the user has interacted.
                    sstate = (String) adapterView.getItemAtPosition(pos);
                    district.clear();
                    String stateId = salesDB.getStateId(sstate);
                    district = salesDB.getDistrictByState(stateId);
                    adapterdis = new ArrayAdapter<String>(MPFarmerUpdateActivity.this, android.R.layout.simple_spinner_item, district);
                    adapterdis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerdistrict.setAdapter(adapterdis);
                    // Each lower spinner goes back to position 0, so the user has to choose again
                    // from the district down.
                    spinnerdistrict.setSelection(0);
                    spinmandal.setSelection(0);
                    spinnervillage.setSelection(0);
                    spindeal.setSelection(0);
                }
                checkComment();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinnerdistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                hideKeyboard();
                if (!initialLoadFlag) {
                    sdistrict = (String) adapterView.getItemAtPosition(pos);
                    // Clearing empties the current mandal list before the district's list replaces
                    // it.
                    adapterman.clear();
                    // The id stored in disId drives both the mandal reload and the dealer reload
                    // below.
                    disId = salesDB.getdistrict(sdistrict);
                    mandal = salesDB.getMandalByDistrict(disId);
                    adapterman = new ArrayAdapter<String>(MPFarmerUpdateActivity.this, android.R.layout.simple_spinner_item, mandal);
                    adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinmandal.setAdapter(adapterman);
                    spinmandal.setSelection(0);
                    // Dealers are filtered by district, so they reload too.
                    adapterdeal.clear();
                    dealer = salesDB.getDealerByDistrict(disId);
                    adapterdeal = new ArrayAdapter<String>(MPFarmerUpdateActivity.this, android.R.layout.simple_spinner_item, dealer);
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
                hideKeyboard();
                if (!initialLoadFlag) {
                    // A new mandal reloads its villages and moves the village spinner to position
                    // 0.
                    smandal = (String) adapterView.getItemAtPosition(pos);
                    adaptervillage.clear();
                    String mandalid = salesDB.getmandalid(smandal);
                    village = salesDB.getVillagebymandal(mandalid);
                    adaptervillage = new ArrayAdapter<String>(MPFarmerUpdateActivity.this, android.R.layout.simple_spinner_item, village);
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
                hideKeyboard();
                // Village, crop and dealer have no lists below them, so they only record the
                // choice.
                svillage = (String) adapterView.getItemAtPosition(pos);
                checkComment();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spindeal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                hideKeyboard();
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
        // onUserInteraction runs for touches and key presses before the view receives them, so the
        // flag is already false when the resulting spinner callback arrives.
        super.onUserInteraction();
        // After any touch or key press, later spinner selections are the user's own and trigger
        // the cascade reloads.
        initialLoadFlag = false;
    }

    // Shows the comment field once any value differs from what was passed in
    public void checkComment() {
        // Every compared sX must be non-null, since equals is called on it; a null intentX counts
        // as a difference. Example: changing only the mobile shows the field, and typing the old
        // number back hides it again while its text stays.
        boolean enableComment = !name.getText().toString().equals(intentName)
                || !fname.getText().toString().equals(intentFatherName)
                || !mobile.getText().toString().equals(intentMobile)
                || !aadhar.getText().toString().equals(s_aadhar)
                || !scrop.equals(intentCrop)
                || !sstate.equals(intentState)
                || !sdistrict.equals(intentDistrict)
                || !smandal.equals(intentMandal)
                || !svillage.equals(intentVillage)
                || !sdeal.equals(intentDealer)
                || !areaEditText.getText().toString().equals(areaString);
        // GONE removes the field from the layout, so the form shrinks back when nothing differs.
        commentEditText.setVisibility(enableComment ? View.VISIBLE : View.GONE);
    }
}
