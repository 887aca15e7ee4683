/*
 * Lets the user edit one farmer sales record and send the edited record to the server. The text
 * fields and the six location, dealer and crop spinners are filled from string extras in the
 * launching intent, and the spinner contents come from SalesDB lists. Each spinner's listener
 * copies the picked label into a field that the update button later reads, and picking a mandal
 * reloads the village list for that mandal. On update, the inputs are checked in a fixed order,
 * each label is turned back into an id through SalesDB, and a Volley POST carries the result. A
 * success reply closes the screen.
 */
package com.gardador.js.netafim;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class Farmer_Update extends AppCompatActivity {
    /**
     * Each of these holds a MaterialSpinner bound in initiateviews, which is why every selection
     * set in onCreate is shifted by one.
     */
    Spinner spinnerstate,spinnerdistrict,spinmandal,spinnervillage,spindeal,spinnercrop;
    /**
     * Serves every list and every label-to-id lookup on this screen, both when the form is filled
     * and when it is saved.
     */
    SalesDB salesDB = new SalesDB(this);
    /**
     * Separate writable handle that onCreate opens and onDestroy closes.
     */
    SQLiteDatabase sdb;
    Button update;
    EditText name,fname,area,mobile,said,aadhar;
    /**
     * sstate, sdistrict, smandal, svillage, sdeal and scrop hold the label last picked in each
     * spinner. Each stays null until its listener first runs. The update click compares them with
     * placeholder labels and then converts them to ids.
     */
    String sstate,sdistrict,smandal,svillage,sdeal,scrop,udis,ustate,uman,uvil,ucrop,udate,ustage,ufname,uname,udeal,umobile,uarea,apicode1;
    Integer areastatus;
    TextView datefarmer;
    /**
     * Shown while the update request is in flight. It is dismissed by the JSON handling and by the
     * error listener.
     */
    ProgressDialog mDialog;
    String id,uid;
    Toolbar toolbarAdd;
    SessionManagement sessions;
    ImageView back_registration;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initiateviews(){
        spinnerstate = (MaterialSpinner) findViewById(R.id.spinnerstate);
        spinnerdistrict = (MaterialSpinner) findViewById(R.id.spinnerdistrict);
        spinmandal = (MaterialSpinner) findViewById(R.id.spinnermandal);
        spinnervillage = (MaterialSpinner) findViewById(R.id.spinnervillage);
        spindeal=(MaterialSpinner) findViewById(R.id.spinnerdealer);
        spinnercrop=(MaterialSpinner) findViewById(R.id.spinnercrop);
        name=findViewById(R.id.farmer_name);
        fname=findViewById(R.id.father_name);
        mobile=findViewById(R.id.mobile);
        update=findViewById(R.id.update);
        back_registration=(ImageView) findViewById(R.id.back_farmerregistration);
        said=findViewById(R.id.sid);
        aadhar=findViewById(R.id.aadharnumber);
        datefarmer = findViewById(R.id.datefarmer);


    }
    /**
     * Labels backing the spinner adapters. village is replaced by the mandal listener with the
     * villages of the picked mandal.
     */
    List<String>states,district,mandal,village,dealer,crop;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farmer_update);
        toolbarAdd = (Toolbar) findViewById(R.id.toolbarfarmer);
        setSupportActionBar(toolbarAdd);
        // Tints the back-arrow drawable white and installs it as the toolbar's up button. A tap on
        // it reaches onOptionsItemSelected as android.R.id.home.
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        initiateviews();
        //date
        SimpleDateFormat sdfother = new SimpleDateFormat("dd-MMM-yy");
        // Today's date, with the month abbreviated and a two-digit year, is only displayed; it is
        // not part of the request sent on update.
        String str_dateother = sdfother.format(new Date());
        datefarmer.setText(str_dateother);

        sessions = new SessionManagement(getApplicationContext());

        sdb = new SalesDB(this).getWritableDatabase();
        Intent intent = getIntent();
        // The record arrives as names rather than ids, so the spinners are matched by label. The
        // ids are looked up again from the picked labels when saving.
        String s_id = intent.getStringExtra("s_id");
        String s_name = intent.getStringExtra("s_name");
        String s_fname = intent.getStringExtra("s_fname");
        String s_mobile = intent.getStringExtra("s_mobile");
        String s_dealer = intent.getStringExtra("s_dealer");
        String s_crop = intent.getStringExtra("s_crop");
        String s_state = intent.getStringExtra("s_state");
        String s_mandal = intent.getStringExtra("s_mandal");
        String s_village = intent.getStringExtra("s_village");
        String s_district = intent.getStringExtra("s_district");
        String s_aadhar = intent.getStringExtra("s_aadhar");

         states = salesDB.getStates();
         district = salesDB.getDistrict();
         mandal = salesDB.getMandal();
         village = salesDB.getVillage();
         // The dealer list is narrowed to the record's original district, passed through
         // salesDB.getdistrict. Picking another district does not rebuild this list.
         dealer = salesDB.getDealerByDistrict(salesDB.getdistrict(s_district));
         crop = salesDB.getCrop();
        String dealid = salesDB.getdealerid(s_dealer);
        String corid = salesDB.getcropid(s_crop);
        String stateid = salesDB.getstateid(s_state);
        String mandalid = salesDB.getmandalid(s_mandal);
        String villageid = salesDB.getvillageid(s_village);
        String disid = salesDB.getdistrictid(s_district);


        name.setText(s_name);
        fname.setText(s_fname);
        mobile.setText(s_mobile);
        said.setText(s_id);

        // The literal text "null", as opposed to a null reference, marks a record without an
        // Aadhar/HP number, and it is shown as an empty field.
        if (!s_aadhar.equals("null")){
            aadhar.setText(s_aadhar);
        }else{
            aadhar.setText("");
        }

        ArrayAdapter<String> adapterstate = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, states);
        adapterstate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> adapterdis = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, district);
        adapterdis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String>adapterman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The village adapter lives in a one-element array because the mandal listener replaces
        // it. A local captured by an anonymous class must be effectively final, but an array slot
        // can still be reassigned.
        ArrayAdapter<String>[] adaptevill = new ArrayAdapter[]{new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, village)};
        adaptevill[0].setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String>adapterdeal = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> adaptercrop = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, crop);
        adaptercrop.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Closes the soft keyboard if some view already has focus while the screen is being built.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        spinnercrop.setAdapter(adaptercrop);
        spinnerstate.setAdapter(adapterstate);
        spinnerdistrict.setAdapter(adapterdis);
        spinmandal.setAdapter(adapterman);
        spinnervillage.setAdapter(adaptevill[0]);
        spindeal.setAdapter(adapterdeal);
        // +1 skips the spinner's hint row
        int crop = adaptercrop.getPosition(s_crop);
        System.out.println("s_crop farmer update real value:  "+crop);
        spinnercrop.setSelection(crop+1);

        Log.v("jstest1",""+adaptercrop.getPosition(s_crop));
        Log.v("jstest2",""+corid);
        // The selection is applied before this listener is attached. The spinner still reports its
        // current item to the listener once laid out, which gives scrop its first value without a
        // tap.
        spinnercrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same keyboard-hiding step as in every spinner listener, so picking from a
                // dropdown also closes an open keyboard.
                View currentFocus = Farmer_Update.this.getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Stores the adapter's label text, not an id; the id is resolved only when update
                // is tapped.
                scrop=(String) parent.getItemAtPosition(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // This local int named states hides the states list field for the rest of onCreate.
        int states = adapterstate.getPosition(s_state);
        spinnerstate.setSelection(states+1);
        spinnerstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                View currentFocus = Farmer_Update.this.getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                sstate=(String) parent.getItemAtPosition(position);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Districts come from the full district list. A new pick here only changes sdistrict and
        // filters neither mandals nor dealers.
        int diss = adapterdis.getPosition(s_district);
        spinnerdistrict.setSelection(diss+1);
        spinnerdistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                View currentFocus = Farmer_Update.this.getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                sdistrict=(String) parent.getItemAtPosition(position);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        int mans = adapterman.getPosition(s_mandal);
        spinmandal.setSelection(mans+1);
        spinmandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                View currentFocus = Farmer_Update.this.getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                smandal=(String) parent.getItemAtPosition(position);
                // reload the villages of the chosen mandal
                String mid=salesDB.getmandalid(smandal);
                village=salesDB.getVillagebymandal(mid);
                adaptevill[0] = new ArrayAdapter<String>(Farmer_Update.this, android.R.layout.simple_spinner_item, village);
                adaptevill[0].setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnervillage.setAdapter(adaptevill[0]);

                // Reselects the intent's village in the fresh list. In a mandal without that name,
                // -1 + 1 puts the spinner on position 0.
                int vills = adaptevill[0].getPosition(s_village);
                spinnervillage.setSelection(vills+1);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnervillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                View currentFocus = Farmer_Update.this.getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Updates svillage on every rebuild as well as on user picks, since setting a new
                // adapter and selection makes the spinner report again.
                svillage=(String) parent.getItemAtPosition(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The dealer is matched against the district-filtered list built earlier, with the same +1
        // offset.
        int des = adapterdeal.getPosition(s_dealer);
        spindeal.setSelection(des+1);
        spindeal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                View currentFocus = Farmer_Update.this.getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                sdeal=(String) parent.getItemAtPosition(position);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Replaces the SessionManagement created earlier in onCreate; the click handler reads user
        // details and the base URL from this instance.
        sessions = new SessionManagement(getApplicationContext());


        update=findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears errors left by an earlier attempt, so only the field that fails this time
                // shows one.
                name.setError(null);
                fname.setError(null);
                mobile.setError(null);
                said.setError(null);
                View view = Farmer_Update.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }



                // Checks run in order and stop at the first failure, so at most one message
                // appears per tap. Example: a two-character name is refused here.
                if (name.getText().toString().length() < 3) {
                    name.setError("Please Enter Name");
                    name.requestFocus();
                } else if (fname.getText().toString().length() < 3) {
                    fname.setError("Please Enter Father Name/husband Name");
                    fname.requestFocus();

                } else if (mobile.getText().toString().length() != 10) {
                    mobile.setError("Please Enter 10 Digit Mobile Number Correctly");
                    mobile.requestFocus();

                }
                else if (aadhar.getText().toString().length() >0 && aadhar.getText().toString().length()<12) {
                        aadhar.setError("Please Enter Aadhar / HP Number Correctly");
                        aadhar.requestFocus();

                }
                else if (scrop.equals("Select Crop")) {
                    Utils.ShowToast(Farmer_Update.this,"Select Crop");
                }

                else if (sstate.equals("Select State")) {
                    Utils.ShowToast(Farmer_Update.this,"Select State");
                }
                else if (sdistrict.equals("Select District")) {
                    Utils.ShowToast(Farmer_Update.this,"Select District");
                }
                else if (smandal.equals("Select Mandal")) {
                    Utils.ShowToast(Farmer_Update.this,"Select Mandal");
                }
                else if (svillage.equals("Select Village")) {
                    Utils.ShowToast(Farmer_Update.this,"Select Village");
                }
                else if (sdeal.equals("Select Dealer")) {
                    Utils.ShowToast(Farmer_Update.this,"Select Dealer");
                }
                else {
                    // The api code sent with the request comes from the stored user details.
                    HashMap<String, String> user = sessions.getUserDetails();
                    String s_name = user.get("name");
                    String curapicode = user.get("apicode");

                    // Each picked label is converted back to the id the server expects.
                    String sstateid = salesDB.getstateid(sstate);
                    String sdisid = salesDB.getdistrictid(sdistrict);
                    String smanid = salesDB.getmandalid(smandal);
                    // The village id is looked up with both the village label and the mandal id,
                    // while the other ids use the label alone.
                    String svilid = salesDB.getVillageidBasedOnMandal(svillage,smanid);
                    String sdealid = salesDB.getdealerid(sdeal);
                    String scropid = salesDB.getcropid(scrop);


                    // The field values are copied into locals before the request is built.
                    // getParams runs later, when Volley sends the request, and an anonymous class
                    // can only capture effectively final locals.
                    String sname = name.getText().toString();
                    String smobile = mobile.getText().toString();
                    String sfname = fname.getText().toString();
                    String sid=said.getText().toString();
                    String saadhar=aadhar.getText().toString();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String updatedate = sdf.format(new Date());
                    // When no connection is reported, the tap ends here without a request or a
                    // message.
                    if (Utils.isInternetAvailable(Farmer_Update.this)) {
                        mDialog = new ProgressDialog(Farmer_Update.this);
                        mDialog.setMessage("Please wait...");
                        // A cancelable dialog can be dismissed by the user while the request
                        // continues in the background.
                        mDialog.setCancelable(true);
                        mDialog.show();
                        // POSTs a form body, built in getParams below, to the session's base URL
                        // plus /api/update_sales_data.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,sessions.getBaseUrl()+"/api/update_sales_data",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        System.out.println("URL:" +sessions.getBaseUrl()+"/api/update_sales_data");
                                        if (response != null) {
                                            Log.v("Response", response);
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                // The reply must be JSON with an integer success and
                                                // a message. A value of 1 shows the message and
                                                // closes the screen, 0 shows the message and keeps
                                                // the form open, and any other value shows "Try
                                                // Again".
                                                int success = jsonObject.getInt("success");
                                                if (success == 1) {
                                                    String msg = jsonObject.getString("message");
                                                    Toast.makeText(Farmer_Update.this, "" + msg, Toast.LENGTH_LONG).show();
                                                    mDialog.dismiss();
                                                    finish();

                                                } else if (success == 0) {
                                                    String msg = jsonObject.getString("message");
                                                    Toast.makeText(Farmer_Update.this, "" + msg, Toast.LENGTH_LONG).show();
                                                    mDialog.dismiss();
                                                } else {
                                                    mDialog.dismiss();
                                                    String msg = "Try Again";
                                                    Toast.makeText(Farmer_Update.this, "" + msg, Toast.LENGTH_LONG).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                mDialog.dismiss();
                                                Toast.makeText(Farmer_Update.this, "" + e, Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(Farmer_Update.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.v("Error", error.toString());
                                        mDialog.dismiss();
                                        Toast.makeText(Farmer_Update.this, "" + error, Toast.LENGTH_LONG).show();
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("api_code", curapicode);
                                params.put("sales_id",sid);
                                params.put("name", sname);
                                params.put("father_name", sfname);
                                params.put("mobile", smobile);
                                // An empty Aadhar/HP field is sent as a single space rather than
                                // an empty value.
                                if (saadhar.toString().length() != 0) {
                                    params.put("aadhar_hp", saadhar);
                                }else {
                                    params.put("aadhar_hp", " ");
                                }
                                params.put("state", sstateid);
                                params.put("district", sdisid);
                                params.put("mandal", smanid);
                                params.put("village", svilid);
                                params.put("dealer", sdealid);
                                params.put("crop", scropid);
                                // device_type is the fixed value "2" on every update request.
                                params.put("device_type","2");

                                Log.v("Farmer update params", params.toString());
                                return params;
                            }
                        };
                        // The request goes onto the queue held by MySingleton rather than being
                        // run directly.
                        MySingleton.getmInstance(Farmer_Update.this).addToRequest(stringRequest);

                    }
                }
            }
        });

    }
    /**
     * Hides the soft keyboard for whichever view holds focus, and does nothing when no view is
     * focused.
     */
    public void onClick() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen destroyed before onCreate opened the handle.
        if (sdb != null) {
            sdb.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button has an action, which behaves like the system back key. Returning true
        // marks every item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
