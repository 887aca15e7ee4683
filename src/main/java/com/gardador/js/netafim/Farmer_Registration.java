/*
 * Runs a farmer registration screen: it fills seven spinners from the local SalesDB, lets
 * district, mandal and village choices narrow the lists below them, and checks the typed fields on
 * save. If the network is up, the form goes to the server as a Volley POST. If not, it is stored
 * as an offline row. When the screen opens online and offline rows exist, a prompt offers to sync.
 * farmeroffline then walks the unsynced rows, copying each into the u* fields, and
 * uploadfarmerregistration snapshots those fields and posts them. The s* fields hold the spinner
 * choices and are shared between the selection listeners and the save handler.
 */
package com.gardador.js.netafim;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.support.v7.app.AlertDialog;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Farmer_Registration extends AppCompatActivity
{
    /**
     * Created at construction with the activity as context; every lookup in the listeners, the
     * save handler and the upload callbacks goes through this one instance.
     */
    SalesDB salesDB=new SalesDB(this);
    EditText name,fname,mobile,area,aadhar;
     Button save;
     Spinner spinnerstate,spinnerdistrict,spinmandal,spinnervillage,spindeal,spinstage,spinnercrop;
     ArrayAdapter<String> adapterdis,adapterman,adaptervillage,adapterdeal;
     /**
      * Each s* field holds the display text last reported by its spinner and stays null until that
      * spinner reports a selection. disId starts as "0" and is replaced by the id of the chosen
      * district; the village listener reads it to load dealers.
      */
     String scrop,sstate,sdistrict,smandal,svillage,sdeal,sstage,disId="0";
    /**
     * 1 when the chosen stage is "Survey Done", 0 for any other stage, and null until the stage
     * spinner reports a selection. The online submit sends the area only when this is 1; synced
     * rows use the stage stored with the row.
     */
    Integer areastatus;
    /**
     * These start empty and are replaced in onCreate with lists from the database; the district,
     * mandal and village listeners later swap in narrower lists.
     */
    List<String> states=new ArrayList<>();
    List<String> district=new ArrayList<>();
    List<String> mandal=new ArrayList<>();
    List<String> village=new ArrayList<>();
    List<String> dealer=new ArrayList<>();
    List<String> stage=new ArrayList<>();
    List<String > crop=new ArrayList<>();
    ImageView back_registration;TextView datefarmer;
    SQLiteDatabase sdb;
    SessionManagement sessions;
    /**
     * Scratch fields for one offline row: farmeroffline overwrites them for each cursor row, so
     * uploadfarmerregistration copies them into locals before the next row is read.
     */
    String ufname,uname,uarea,uid,ucrop,uapicode,umobile,ustate,udis,uman,uvil,ustage,udeal,udate,uaadhar;
    Toolbar toolbarAdd;
    /**
     * Progress dialog shown while farmeroffline reads the offline table; it is dismissed when the
     * loop ends, not when the server replies.
     */
    ProgressDialog mDialog;


    /**
     * Binds every view field; it must run after setContentView, because findViewById searches the
     * layout that call installed.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initiateviews()
    {
        name=findViewById(R.id.farmer_name);
        fname=findViewById(R.id.father_name);
        mobile=findViewById(R.id.mobile);
        area=findViewById(R.id.area);
        aadhar=findViewById(R.id.aadharnumber);
        spinnerstate=findViewById(R.id.spinnerstate);
        spinnerdistrict=findViewById(R.id.spinnerdistrict);
        spinmandal=findViewById(R.id.spinnermandal);
        spinnervillage=findViewById(R.id.spinnervillage);
        spindeal=findViewById(R.id.spinnerdealer);
        spinstage=findViewById(R.id.spinnercurrent);
        spinnercrop=findViewById(R.id.spinnercrop);
        save=findViewById(R.id.save);
        back_registration=findViewById(R.id.back_farmerregistration);
        datefarmer=findViewById(R.id.datefarmer);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmerregistration);
        toolbarAdd=findViewById(R.id.toolbarfarmer);
        setSupportActionBar(toolbarAdd);
        // The up arrow is tinted white with SRC_ATOP so that only its drawn pixels take the
        // colour. getSupportActionBar is non-null here because setSupportActionBar was just given
        // the toolbar.
        Drawable upArrow= getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initiateviews();
        // Display-only date in day, short month and two-digit year form; the timestamp that is
        // submitted is formatted separately at save time.
        SimpleDateFormat sdfother = new SimpleDateFormat("dd-MMM-yy");
        String str_dateother = sdfother.format(new Date());
        datefarmer.setText(str_dateother);
        // Raw handle used by farmeroffline for its query and closed at its end or when the screen
        // is destroyed; the salesDB helper is used for every other lookup.
        sdb = new SalesDB(this).getWritableDatabase();
        // Every list starts unfiltered: all districts, mandals, villages and dealers, whatever the
        // state. Stages are fetched for type "1".
        states=salesDB.getStates();
        district=salesDB.getDistrict();
        mandal=salesDB.getMandal();
        village=salesDB.getVillage();
        dealer=salesDB.getDealer();
        String type="1";
        stage=salesDB.getStageByFarmer(type);
        crop=salesDB.getCrop();
        ArrayAdapter<String> adapterstate=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,states);
        adapterstate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdis=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,district);
        adapterdis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterman=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaptervillage=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdeal=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> adapterstage=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,stage);
        adapterstage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> adaptercrop=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,crop);
        adaptercrop.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Hides the soft keyboard if some view already holds focus; the same guard repeats at the
        // start of each listener below.
        View view = this.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
        // Adapters are attached before the listeners are registered. Spinners report their first
        // selection once layout runs, and that report is how the s* fields first get values.
        spinnercrop.setAdapter(adaptercrop);
        spinnerstate.setAdapter(adapterstate);
        spinnerdistrict.setAdapter(adapterdis);
        spinmandal.setAdapter(adapterman);
        spinnervillage.setAdapter(adaptervillage);
        spindeal.setAdapter(adapterdeal);
        spinstage.setAdapter(adapterstage);

        // The offline backlog is checked only when the network is available, since the sync prompt
        // is useless without it. A count of 3, for example, logs "3" and shows the prompt.
        if (Utils.isInternetAvailable(this))
        {
            int farmer = salesDB.farmerregistrationofflinecount();
            if (farmer > 0) {
                Log.v("Need to update farmer", "" + farmer);
                alertUsertoUpdate();
            } else {
                Log.v("No update farmer", "" + farmer);
            }
        }


        spinnercrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

                }
                // Stores the crop label; the save handler later turns it into an id with
                // getcropid.
                scrop = (String)parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Choosing a state does not reload the district list. It only moves district, mandal,
        // village and dealer back to their first entries, so lower choices made under another
        // state are reset.
        spinnerstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

                }
                sstate=(String)parent.getItemAtPosition(position);
                spinnerdistrict.setSelection(0);
                spinmandal.setSelection(0);
                spinnervillage.setSelection(0);
                spindeal.setSelection(0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });


        spinnerdistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

                }
                // The district label is mapped to its id, which is kept in disId for the village
                // listener. The mandal list is then rebuilt for that district.
                sdistrict=(String)parent.getItemAtPosition(position);

                // Empties the old adapter before it is replaced; a new adapter is built around the
                // list returned for the district.
                adapterman.clear();
                disId=salesDB.getdistrict(sdistrict);
                mandal=salesDB.getMandalByDistrict(disId);
                adapterman=new ArrayAdapter<>(Farmer_Registration.this,android.R.layout.simple_spinner_item,mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Attaching the new adapter and selecting position 0 makes the mandal spinner
                // report a fresh selection. smandal and the village list then follow the new
                // district.
                spinmandal.setAdapter(adapterman);
                spinmandal.setSelection(0);

                spinnervillage.setSelection(0);
                spindeal.setSelection(0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        spinmandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

                }
                // The mandal label is resolved to an id, and only the villages under that id are
                // offered. The same village name is later resolved together with the mandal id at
                // save time.
                smandal=(String)parent.getItemAtPosition(position);
                adaptervillage.clear();

                String mandalid=salesDB.getmandalid(smandal);
                village=salesDB.getVillagebymandal(mandalid);

                adaptervillage=new ArrayAdapter<>(Farmer_Registration.this,android.R.layout.simple_spinner_item,village);
                adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnervillage.setAdapter(adaptervillage);

                // Resets the village to the first entry of the new list, which in turn reloads
                // dealers through the village listener.
                spinnervillage.setSelection(0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });



        spinnervillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

                }
                // Dealers are reloaded by district, using the disId saved by the district
                // listener, not by village. Before any district is chosen, disId is still "0".
                svillage=(String)parent.getItemAtPosition(position);
                adapterdeal.clear();

                dealer=salesDB.getDealerByDistrict(disId);
                adapterdeal=new ArrayAdapter<>(Farmer_Registration.this,android.R.layout.simple_spinner_item,dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spindeal.setAdapter(adapterdeal);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });


        spindeal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

                }
                // Stores the dealer label; getdealerid converts it at save time.
                sdeal=(String)parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });


        spinstage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

                }
                sstage=(String)parent.getItemAtPosition(position);
                // Only the exact label "Survey Done" shows the area field. Any other stage clears
                // and hides it, so a hidden field never carries an old value into the save
                // handler.
                if(sstage.equals("Survey Done"))
                {
                    areastatus=1;
                    area.setVisibility(View.VISIBLE);
                }
                else {
                    areastatus=0;
                    area.setText("");
                    area.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Assigned before any dialog button can be tapped, so the sync path started from the
        // prompt shown earlier in onCreate can still read the base URL from it.
        sessions=new SessionManagement(getApplicationContext());
        save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears earlier error markers so that only the check failing now shows one.
                name.setError(null);
                fname.setError(null);
                mobile.setError(null);
                area.setError(null);
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }

                // Checks run in order, and only the first failure is reported, by an inline error
                // with focus or by a toast. Name and father name need at least 3 characters, so
                // "Al" fails. Mobile must be exactly 10 characters.
                if(name.getText().toString().length()<3)
                {
                    name.setError("Please Enter Name");
                    name.requestFocus();
                }

                else if(fname.getText().toString().length()<3)
                {
                    fname.setError("Please Enter Father Name/husband Name");
                    fname.requestFocus();
                }
                else if(mobile.getText().toString().length()!=10)
                {
                    mobile.setError("Please Enter 10 Digit Mobile Number Correctly");
                    mobile.requestFocus();
                }

                else if(aadhar.getText().toString().length()>0 && aadhar.getText().toString().length()<12)
                {
                    aadhar.setError("Please Enter Aadhar Number Correctly");
                    aadhar.requestFocus();
                }
                else if(scrop.equals("Select Crop"))
                {
                    Utils.ShowToast(Farmer_Registration.this,"Select Crop");
                }
                else if(sstate.equals("Select State"))
                {
                    Utils.ShowToast(Farmer_Registration.this,"Select State");
                }
                else if(sdistrict.equals("Select District"))
                {
                    Utils.ShowToast(Farmer_Registration.this,"Select District");
                }
                else if(smandal.equals("Select Mandal"))
                {
                    Utils.ShowToast(Farmer_Registration.this,"Select Mandal");
                }
                else if(svillage.equals("Select Village"))
                {
                    Utils.ShowToast(Farmer_Registration.this,"Select Village");
                }
                else if(sstage.equals("Select Stage"))
                {
                    Utils.ShowToast(Farmer_Registration.this,"Select Stage");
                }
                else if(sdeal.equals("Select Dealer"))
                {
                    Utils.ShowToast(Farmer_Registration.this,"Select Dealer");
                }
                else {
                    // The api code comes from the stored session under the key "apicode". Each
                    // chosen label is then turned into the id the server and the offline table
                    // expect.
                    HashMap<String, String> user = sessions.getUserDetails();
                    String userName = user.get("name");

                    final String curapicode = user.get("apicode");
                    String sstateid = salesDB.getstateid(sstate);
                    String sdisid = salesDB.getdistrictid(sdistrict);
                    String smanid = salesDB.getmandalid(smandal);
                    // The village id is looked up by name together with the mandal id, not by name
                    // alone.
                    String svilid = salesDB.getVillageidBasedOnMandal(svillage, smanid);
                    String sdealid = salesDB.getdealerid(sdeal);
                    String sstgaeid = salesDB.getstageid(sstage);
                    String scropid = salesDB.getcropid(scrop);

                    final String sname = name.getText().toString();
                    final String smobile = mobile.getText().toString();
                    final String sfname = fname.getText().toString();
                    final String saadhar=aadhar.getText().toString();
                    // Area is sent as typed only for "Survey Done"; every other case becomes
                    // "0.00". For example, Survey Done with "2.5" gives "2.5", Survey Done left
                    // blank gives "0.00", and any other stage gives "0.00".
                    String sarea;
                    if (areastatus == 1) {
                        if (area.getText().toString().isEmpty()) {
                            sarea = "0.00";
                        } else {
                            sarea = area.getText().toString();
                        }
                    } else {
                        sarea = "0.00";
                    }

                    // These are copied into finals so the anonymous request and getParams can read
                    // them after onClick returns. The same timestamp string goes to the server or
                    // to the offline insert.
                    final String finalSarea = sarea;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    final String str_date = sdf.format(new Date());

                    // Network state is checked at click time, which decides between posting now
                    // and storing the row locally.
                    if (Utils.isInternetAvailable(Farmer_Registration.this)) {
                        // The dialog cannot be cancelled, so the user stays on the screen until
                        // the request ends. Every response and error branch below dismisses it.
                        final ProgressDialog dialog = new ProgressDialog(Farmer_Registration.this);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.setMessage("Please wait...");
                        dialog.show();

                        // Posts to the session's base URL plus "api/farmer_registration". The
                        // reply must be JSON with an integer "success": 1 shows the server message
                        // and closes the screen, 0 shows the message and keeps the form for
                        // correction, and any other value shows "Try Again".
                        final StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/farmer_registration", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (response != null) {
                                    Log.e("Response", response.toString());
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int status = jsonObject.getInt("success");
                                        if (status == 1) {
                                            String msg = jsonObject.getString("message");
                                            Toast.makeText(Farmer_Registration.this, "" + msg, Toast.LENGTH_LONG).show();
                                            Farmer_Registration.this.finish();
                                        } else if (status == 0) {
                                            String msg = jsonObject.getString("message");
                                            Toast.makeText(Farmer_Registration.this, "" + msg, Toast.LENGTH_LONG).show();
                                        } else {
                                            String msg = "Try Again";
                                            Toast.makeText(Farmer_Registration.this, "" + msg, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(Farmer_Registration.this, "" + e, Toast.LENGTH_LONG).show();
                                    } finally {
                                        dialog.dismiss();
                                    }
                                } else {
                                    dialog.dismiss();
                                    Toast.makeText(Farmer_Registration.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.v("Error", error.toString());
                                dialog.dismiss();
                                Toast.makeText(Farmer_Registration.this, "No Response From Server \n Try Again", Toast.LENGTH_LONG).show();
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
                                params.put("stage", sstgaeid);
                                if (areastatus == 1) {
                                    params.put("area", finalSarea);
                                }
                                params.put("aadhar_hp", saadhar);

                                params.put("entry_date", str_date);
                                params.put("device_type", "2");
                                params.put("fsa_type","0");

                                Log.e("Farmer Params", "" + params.toString());
                                return params;
                            }
                        };
                        // Enqueued on the shared request queue; the response arrives later through
                        // the listeners above.
                        MySingleton.getmInstance(Farmer_Registration.this).addToRequest(stringRequest);

                    } else {
                        // Offline path: the row is stored with fsa type "0" and an empty second
                        // aadhar argument. The screen closes only when the insert reports success;
                        // otherwise the form stays filled so the user can retry.
                        String fsatype="0";
                        String aadharhp="";
                        if (salesDB.insertfarmerregistrationoffline(sname, sfname, smobile, saadhar, scropid, sstateid, sdisid, smanid, svilid, sdealid,
                                sstgaeid,finalSarea,str_date, curapicode,fsatype,aadharhp))
                        {
                            Utils.showMessageDialog(Farmer_Registration.this, "No Internet \n Data saved in Local Storage Success");
                            Farmer_Registration.this.finish();
                        } else {
                            Utils.showMessageDialog(Farmer_Registration.this, "No Internet \n Not Saved Local Storage");
                        }
                    }
                }
            }
        });

    }

    /**
     * Hides the soft keyboard for whichever view currently has focus; it does nothing if no view
     * has focus.
     */
    public void onClick()
    {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }



    /**
     * The prompt cannot be dismissed by tapping outside or pressing back, so the user must choose
     * "Sync now" or "Later".
     */
    private void alertUsertoUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Data Not Synced !!\nSync to Continue");
        alertDialogBuilder.setPositiveButton("Sync now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Connectivity is checked again when the button is tapped. Without it, a
                        // toast asks for a retry and farmeroffline is not started.
                        if(Utils.isInternetAvailable(Farmer_Registration.this))
                        {
                            arg0.dismiss();
                            farmeroffline();
                        }
                        else
                            Toast.makeText(getApplicationContext(),"Check your internet connection and try again",Toast.LENGTH_SHORT).show();
                    }
                });

        alertDialogBuilder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Reads every row with Sync=0 through the raw handle and starts one upload per row. The
     * uploads are asynchronous, so the loop and the dialog finish before any server reply. Rows
     * stay in the table until an upload's success handler marks them, so rows that fail are
     * offered again the next time the screen opens online.
     */
    public void farmeroffline() {
        mDialog = new ProgressDialog(Farmer_Registration.this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(true);
        mDialog.show();

        String selectQuery = "SELECT  * FROM " + "FarmerTable_Offline" +  " where Sync=0";

        try {
            Cursor c = sdb.rawQuery(selectQuery, null);

            // The count is taken once before the loop and logged with each row and again after the
            // loop, which shows how many uploads were queued.
            int countfarmer =c.getCount();

            // Each column is copied into the shared u* fields; uploadfarmerregistration must be
            // called only after all of them are set for the current row.
            while (c.moveToNext()) {
                uapicode = c.getString(c.getColumnIndex("Emp_Code"));
                uname = c.getString(c.getColumnIndex("Name"));
                ufname = c.getString(c.getColumnIndex("Fname"));
                umobile = c.getString(c.getColumnIndex("Mobile"));
                ucrop = c.getString(c.getColumnIndex("Crop"));
                uaadhar = c.getString(c.getColumnIndex("Aadhar"));
                ustate =  c.getString(c.getColumnIndex("State"));
                udis = c.getString(c.getColumnIndex("District"));
                uman = c.getString(c.getColumnIndex("Mandal"));
                uvil = c.getString(c.getColumnIndex("Village")) ;
                udeal = c.getString(c.getColumnIndex("Dealer"));
                ustage =c.getString(c.getColumnIndex("Current_Stage"));
                uarea = c.getString(c.getColumnIndex("Area"));
                udate =  c.getString(c.getColumnIndex("Create_date"));
                uid = c.getString(c.getColumnIndex("id"));
                uploadfarmerregistration();
                Log.e("Recordscount","Records  "+countfarmer);
            }
            Log.v("Farmerregis counts",String.valueOf(countfarmer));
            // The cursor is closed only on the normal path; the catch block handles only
            // SQLException.
            c.close();
        } catch (SQLException e) {
            Log.v("Exception",e.toString());

        }finally {
            mDialog.dismiss();
        }

        // The raw handle is closed after the loop, so onDestroy checks isOpen before closing it
        // again.
        sdb.close();

    }

    /**
     * Posts one offline row using the values farmeroffline just stored in the u* fields. Local
     * finals keep this request's data fixed while the loop overwrites the fields for the next row.
     * Area goes under the key "other", not "area", and no fsa_type is sent.
     */
    private void uploadfarmerregistration() {
        final String cuid=uid;
        final String apiCodeValue = uapicode;
        final String nameValue = uname;
        final String fatherNameValue = ufname;
        final String cumob = umobile;
        final String cucrop = ucrop;
        final String cuaadhar = uaadhar;
        final String custate = ustate;
        final String cudis = udis;
        final String cuman = uman;
        final String cuvil = uvil;
        final String cudeal = udeal;
        final String cuarea=uarea;
        final String custge = ustage;
        final String cudate=udate;
        // Looked up here, because getParams runs on a Volley worker thread.
        final boolean cusurvey = custge != null && custge.equals(salesDB.getstageid("Survey Done"));
        Log.v("Current User Id",cuid);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl()+"api/farmer_registration", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null)
                {
                    Log.v("Response", response.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("success");
                        // Only a success reply passes the row's own id to syncupdatefarmer. A 0
                        // reply, another status, unparseable JSON or a network error only shows a
                        // toast and leaves the row as it was.
                        if (status == 1) {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(Farmer_Registration.this, "" + msg, Toast.LENGTH_LONG).show();
                            salesDB.syncupdatefarmer(cuid);

                        }
                        else if (status == 0) {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(Farmer_Registration.this, "" + msg, Toast.LENGTH_LONG).show();
                        }

                        else {
                            String msg = "Try Again";
                            Toast.makeText(Farmer_Registration.this, "" + msg, Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(Farmer_Registration.this, "" + e, Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(Farmer_Registration.this, "Try Again No Response", Toast.LENGTH_LONG).show();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // No dialog is tied to this request, so this branch only logs and shows a toast.
                Log.v("Error", error.toString());
                Toast.makeText(Farmer_Registration.this, "No Response From Server \n Try Again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("api_code",  apiCodeValue);
                params.put("name", nameValue);
                params.put("father_name", fatherNameValue);
                params.put("mobile", cumob);
                params.put("crop", cucrop);
                params.put("aadhar_hp", cuaadhar);
                params.put("state", custate);
                params.put("district",cudis);
                params.put("mandal",cuman);
                params.put("village",cuvil);
                params.put("dealer", cudeal);
                params.put("stage",custge);
                // Uses the stage stored with the row, not the screen's current areastatus.
                if(cusurvey)
                {
                    params.put("other", cuarea);

                }
                params.put("entry_date",cudate);
                params.put("device_type","2");
                Log.v("Farmer OffParams",""+params.toString());
                return params;
            }
        };
        MySingleton.getmInstance(Farmer_Registration.this).addToRequest(stringRequest);

    }

    @Override
    protected void onDestroy()
    {
        // farmeroffline may already have closed the handle, so it is closed here only if it is
        // still open.
        if (sdb != null && sdb.isOpen()) {
            sdb.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // The toolbar's up arrow (android.R.id.home) acts like the back button. Every item is
        // reported as handled, because true is returned whatever the id.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }

}
