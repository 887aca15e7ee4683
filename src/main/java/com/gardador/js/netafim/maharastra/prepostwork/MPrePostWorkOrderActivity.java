/*
 * Records pre- and post-installation service visits for a farmer, who is looked up by mobile
 * number. Each visit is sent straight to the server, or stored in the local SalesDB when there is
 * no connection and uploaded later. At start, onCreate loads the spinner lists from the local
 * database and, if there is a connection, offers to upload queued offline rows. The mobile button
 * fills the farmer and location fields from the server, or from local tables when offline. The
 * spinner listeners keep a set of shared id fields current, and the submit button validates and
 * posts them. After an upload succeeds, getPrePostServices replaces the local service table and
 * restarts the activity, so the form starts empty again.
 */
package com.gardador.js.netafim.maharastra.prepostwork;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.gardador.js.netafim.models.maharastra.PrePostServiceModel;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state sits in plain fields shared by the spinner listeners, the network callbacks and the
 * submit handler, so each field holds whatever was written last. The id strings use "0" to mean
 * nothing has been chosen.
 */
public class MPrePostWorkOrderActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mobile)
    EditText mobileNumberEditText;
    @BindView(R.id.mobile_submit_button)
    Button mobileNumberSubmitButton;
    @BindView(R.id.type_of_service)
    MaterialSpinner serviceTypeSpinner;
    @BindView(R.id.date_of_installation)
    EditText dateOfInstallationEditText;
    @BindView(R.id.date_of_service_visit)
    EditText dateOfServiceEditText;
    @BindView(R.id.service_status)
    MaterialSpinner serviceStatusSpinner;
    @BindView(R.id.service_name)
    MaterialSpinner serviceNameSpinner;
    @BindView(R.id.service_category)
    MaterialSpinner serviceCategorySpinner;
    @BindView(R.id.service_number)
    EditText serviceNumberEditText;
    @BindView(R.id.service_rewards)
    EditText remarksEditText;

    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.last_date_of_service_visit)
    EditText lastDateServiceEditText;
    @BindView(R.id.last_service_name)
    EditText lastServiceNameEditText;

    /**
     * Opened in onCreate and closed in onDestroy; every query in this class goes through salesDB
     * rather than this handle.
     */
    SQLiteDatabase sdb;

    /**
     * Built at field initialisation with the activity as context, before onCreate runs; every
     * lookup, offline insert and sync update in this class goes through it.
     */
    SalesDB salesDB = new SalesDB(this);
    @BindView(R.id.spinnerdistrict)
    MaterialSpinner spinnerdistrict;
    /**
     * Replaced by getDatabaseValues before setSpinnerValues wraps it in an adapter, so the spinner
     * shows the loaded names and not this empty starting list.
     */
    List<String> district = new ArrayList<String>();
    String sdeal;
    String sdistrict;
    /**
     * The cascade listeners swap adapterman, adaptervillage, adapterServiceCategory and
     * adapterServiceName for new instances, so a later getPosition call searches whichever list
     * was installed last.
     */
    ArrayAdapter<String> adapterdis, adapterman, adaptervillage, adapterMisType, adapterServiceType,
            adapterServiceCategory,adapterServiceStatus,adapterServiceName;
    @BindView(R.id.spinnermandal)
    MaterialSpinner spinmandal;
    List<String> mandal = new ArrayList<String>();
    String smandal;
    @BindView(R.id.spinnervillage)
    MaterialSpinner spinnervillage;
    List<String> village = new ArrayList<String>();
    @BindView(R.id.farmer_name)
    EditText farmerNameEditText;
    @BindView(R.id.mis_type)
    MaterialSpinner misTypeSpinner;
    String svillage;
    String sstage;
    SessionManagement sessions;
    ProgressDialog mDialog;
    @BindView(R.id.date_last_service_name_layout)
    TextInputLayout lastDateServiceLayout;
    @BindView(R.id.last_service_name_layout)
    TextInputLayout lastServiceNameLayout;
    /**
     * The next service number for the entered mobile: the locally stored number plus one. It is
     * sent as service_no, and the value "1" hides the last-service fields.
     */
    String serviceNumberFromDb;
    /**
     * Starts as the session's state id; the lookup for a known farmer overwrites it with the state
     * from the server record.
     */
    String stateIdOnline;

    List<String> misTypeArrayList=new ArrayList<>();
    List<String> serviceTypeArrayList=new ArrayList<>();
    List<String> serviceStatusArrayList=new ArrayList<>();
    List<String> serviceCategoryArrayList= new ArrayList<>();
    List<String> serviceNameArrayList= new ArrayList<>();

    /**
     * Ids sent on submit. "0" means not chosen, and submitWorkOrder refuses to send while any of
     * them is still "0". apiCode is filled from the session user map in onCreate.
     */
    String districtIdOnline="0", mandalIdOnline="0", villageIdOnline="0", misTypeId="0",
    serviceCategoryId="0", serviceStatusId="0",serviceNameId="0", apiCode="";
    /**
     * 1 for Pre Service, 2 for Post Service and 0 when no type is chosen. It is also the key for
     * the category and service-name queries.
     */
    int serviceType=0;
    /**
     * Set true once a farmer record is found. While it is set, the district and mandal listeners
     * skip reloading their child lists, so the locked location chosen by the lookup is not reset
     * by the cascade.
     */
    private boolean existingUserValue = false;
    /**
     * Local id of the last district picked while existingUserValue was false; the mandal query
     * uses it.
     */
    String disId = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpre_post_work_order);
        ButterKnife.bind(this);
        // The form stays hidden until a mobile lookup decides whether the farmer is known. The
        // last-service fields appear only for a second or later visit.
        rootLayout.setVisibility(View.GONE);
        lastDateServiceLayout.setVisibility(View.GONE);
        lastServiceNameLayout.setVisibility(View.GONE);

        sessions = new SessionManagement(getApplicationContext());
        // Default state for a new farmer; the new-farmer branches of getUserDetails set it again
        // from the session.
        stateIdOnline=sessions.getStateId();
        String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Log.e("CC", "" + currentDate);

        // The handle is opened here so that onDestroy has something to close.
        sdb = new SalesDB(this).getWritableDatabase();
        mDialog = new ProgressDialog(this);

        HashMap<String, String> user = sessions.getUserDetails();

        // The api code goes with every request and is copied into each row saved offline.
        apiCode = user.get("apicode");



        setupToolbar();
        // Order matters. getDatabaseValues must replace the list fields before setSpinnerValues
        // builds adapters around them, or the spinners would wrap the empty lists from field
        // initialisation.
        getDatabaseValues();
        setSpinnerValues();
        setSpinnerActions();

        // The queued-upload prompt needs the network to do anything, so it is offered only when a
        // connection is up at start.
        if (Utils.isInternetAvailable(this)){
            checkOffline();
        }


    }

    /**
     * Counts rows saved offline that have not yet been uploaded; any count above zero blocks the
     * screen with the sync prompt.
     */
    private void checkOffline() {

        int s=salesDB.prePostListOfflineCount();
        if(s>0){
            Log.e("Need update prepostList", ""+s);
            alertUsertoUpdate();

        }
        else {
            Log.e("no update prepostlist", ""+s);
        }

    }

    /**
     * The dialog cannot be dismissed with back or an outside tap and has only a Sync now button.
     * The connection is checked again on the click because it can drop between onCreate and the
     * tap.
     */
    private void alertUsertoUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MPrePostWorkOrderActivity.this,R.style.MyAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Data Out of Date!!\nSync to Continue");
        alertDialogBuilder.setPositiveButton("Sync now",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                if(Utils.isInternetAvailable(MPrePostWorkOrderActivity.this)){
                    arg0.dismiss();
                    // Starts one upload per queued row; the dialog is dismissed first so the
                    // per-request progress dialogs show on top.
                    prePostListOffline();


                }
                else
                    Toast.makeText(getApplicationContext(),"Check your internet connection and try again",Toast.LENGTH_SHORT).show();

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reads every unsynced offline row and starts one upload per row. The requests complete
     * independently, so completion is detected by each response recounting the queue, not by this
     * loop.
     */
    private void prePostListOffline() {

        ArrayList<PrePostServiceModel> prePostServiceModelArrayList = new ArrayList<>();
        prePostServiceModelArrayList=salesDB.getPrePostOfflineData();

        Log.e("Off", ""+prePostServiceModelArrayList.size());

        for (int i=0;i<prePostServiceModelArrayList.size();i++){
            updateDataToServer(prePostServiceModelArrayList.get(i));
        }
    }

    /**
     * Uploads one queued row with its fields as stored, so dates are already in the form
     * Utils.showDBDate produced when the row was saved. On success the row is marked synced using
     * its mobile and service number. Without a connection nothing is sent and the row stays
     * queued.
     */
    private void updateDataToServer(final PrePostServiceModel postServiceModel) {

        if (Utils.isInternetAvailable(this)) {

            // Each request gets its own dialog, which shadows the mDialog field. With several
            // queued rows the dialogs stack, and each one closes with its own response.
            final ProgressDialog mDialog = new ProgressDialog(this);
            mDialog.setMessage("Submitting...");
            mDialog.setCancelable(true);
            mDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/store_farmer_pre_post_services",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("ResponseSubmit", "" + response.toString());

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // A missing or non-integer success key throws JSONException,
                                    // which goes to the catch below.
                                    int success = jsonObject.getInt("success");
                                    jsonObject.getString("success");

                                    if (success == 1) {
                                        // Marks this row synced, keyed by mobile and service
                                        // number, which lowers the count read in the finally
                                        // block.
                                        salesDB.syncPrePostDb(postServiceModel.getMobile(),postServiceModel.getServiceNumber());


                                    } else {
                                        Toast.makeText(MPrePostWorkOrderActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();

                                    }


                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    mDialog.dismiss();
                                    Toast.makeText(MPrePostWorkOrderActivity.this, "" + e1, Toast.LENGTH_LONG).show();
                                } finally {
                                    mDialog.dismiss();
                                    // The queue is recounted after every response. With three
                                    // queued rows the count goes 2, 1, 0 as successes arrive, and
                                    // only a response that sees 0 shows Sync Success and
                                    // refreshes. A failed row stays queued, so the count stays
                                    // above 0 and no refresh happens.
                                    int s=salesDB.prePostListOfflineCount();
                                    if(s>0){
                                        Log.e("Need update prepostList", ""+s);
                                    }
                                    else {
                                        Log.e("no update prepostlist", ""+s);
                                        Toast.makeText(getApplicationContext(),"Sync Success",Toast.LENGTH_LONG).show();
                                        // Reloads the server's service list into the local table
                                        // and restarts this screen with an empty form.
                                        getPrePostServices();
                                    }

                                }


                            } else {
                                Toast.makeText(MPrePostWorkOrderActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                rootLayout.setVisibility(View.GONE);
                                mDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP failure the row is not marked, so the next start with a
                    // connection shows the sync prompt again.
                    Log.v("Error", error.toString());
                    Toast.makeText(MPrePostWorkOrderActivity.this, "" + error, Toast.LENGTH_LONG).show();
                    mDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // api_code comes from the model id, which the offline save in submitWorkOrder
                    // filled with the session api code.
                    params.put("api_code", ""+postServiceModel.getId());
                    params.put("mobile", ""+postServiceModel.getMobile());
                    params.put("farmer_name", ""+postServiceModel.getFarmerName());
                    params.put("state", ""+postServiceModel.getFarmerState());
                    params.put("district",""+postServiceModel.getFarmerDistrict());
                    params.put("mandal",""+postServiceModel.getFarmerMandal());
                    params.put("village", ""+postServiceModel.getFarmerVillage());
                    params.put("mis_type_id",""+postServiceModel.getMisType());
                    params.put("date_of_installation",""+postServiceModel.getDateOfInstall());
                    params.put("date_service_visit", ""+postServiceModel.getDateOfService());
                    params.put("service", ""+postServiceModel.getServiceType());
                    params.put("service_category_id",""+postServiceModel.getServiceCategory());
                    params.put("service_no",""+postServiceModel.getServiceNumber());
                    params.put("service_name_id",""+postServiceModel.getServiceName());
                    params.put("service_status_id", ""+postServiceModel.getServiceStatus());
                    // device_type is the fixed value 2 on both the queued and the direct submit
                    // paths.
                    params.put("device_type", "2");
                    params.put("remark", ""+postServiceModel.getRemarks());
                    Log.e("SubmitDataOff", params.toString());


                    return params;
                }

            };
            MySingleton.getmInstance(this).addToRequest(stringRequest);


        }


    }

    /**
     * Wraps each list field in an ArrayAdapter and binds it to its spinner. ArrayAdapter works on
     * the list object it is given, so this must run after getDatabaseValues has assigned the
     * loaded lists.
     */
    private void setSpinnerValues() {
        adapterdis = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, district);
        adapterdis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaptervillage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterMisType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, misTypeArrayList);
        adapterMisType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterServiceType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, serviceTypeArrayList);
        adapterServiceType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterServiceStatus = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, serviceStatusArrayList);
        adapterServiceStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterServiceCategory = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, serviceCategoryArrayList);
        adapterServiceCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterServiceName = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, serviceNameArrayList);
        adapterServiceName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerdistrict.setAdapter(adapterdis);
        spinmandal.setAdapter(adapterman);
        spinnervillage.setAdapter(adaptervillage);
        misTypeSpinner.setAdapter(adapterMisType);
        serviceTypeSpinner.setAdapter(adapterServiceType);
        serviceStatusSpinner.setAdapter(adapterServiceStatus);
        serviceCategorySpinner.setAdapter(adapterServiceCategory);
        serviceNameSpinner.setAdapter(adapterServiceName);

        // Puts every spinner at position 0 before the listeners are attached in setSpinnerActions.
        spinnerdistrict.setSelection(0);
        spinmandal.setSelection(0);
        spinnervillage.setSelection(0);
        misTypeSpinner.setSelection(0);
        serviceTypeSpinner.setSelection(0);
        serviceStatusSpinner.setSelection(0);
        serviceCategorySpinner.setSelection(0);
        serviceNameSpinner.setSelection(0);
    }

    /**
     * Loads location names, MIS types and service statuses from the local database. The two
     * service types are fixed strings whose positions the service type listener maps to 1 and 2.
     */
    private void getDatabaseValues() {
        district = salesDB.getDistrict();
        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        misTypeArrayList = salesDB.getMisType();

        serviceTypeArrayList.add("Pre Service");
        serviceTypeArrayList.add("Post Service");

        // Categories start as a single empty entry; the service type listener replaces the list
        // once a type is chosen.
        serviceCategoryArrayList.add("");
        serviceStatusArrayList = salesDB.getServiceStatus();

    }

    /**
     * Turns each spinner choice into an id field used on submit. District narrows mandals, mandal
     * narrows villages, service type narrows categories and category narrows service names. Each
     * narrowing builds a new adapter on the filtered list and resets the child spinner to its
     * first position, which in turn fires the child's own listener.
     */
    private void setSpinnerActions() {

        spinnerdistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Closes a soft keyboard left open from a text field when the user moves to a
                // spinner.
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }


                // The spinner holds names; the name is turned back into a local id through the
                // database below.
                sdistrict = (String) parent.getItemAtPosition(position);

                // Skipped for a known farmer, so the mandal list and the locked selection made by
                // the lookup are kept.
                if (!existingUserValue) {
                    // The old adapter is emptied before the new one, built on this district's
                    // mandals, replaces it.
                    adapterman.clear();
                    // The same id feeds the mandal query and the submitted district, so what is
                    // sent always matches the mandals shown.
                    disId = salesDB.getdistrict(sdistrict);
                    districtIdOnline=disId;
                    mandal = salesDB.getMandalByDistrict(disId);
                    adapterman = new ArrayAdapter<String>(MPrePostWorkOrderActivity.this, android.R.layout.simple_spinner_item, mandal);
                    adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinmandal.setAdapter(adapterman);
                    Log.e("Dis", "DisPSin");

                    // Resetting the mandal fires the mandal listener, which then reloads the
                    // villages, so one district change refreshes both levels.
                    spinmandal.setSelection(0);

                }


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

                Log.e("Man", "DisPSin");
                smandal = (String) parent.getItemAtPosition(position);
                // Skipped for a known farmer, like the district listener, so the village chosen by
                // the lookup is not replaced.
                if (!existingUserValue) {
                    adaptervillage.clear();
                    String mandalid = salesDB.getmandalid(smandal);
                    // The mandal id is set only on this branch; for a known farmer it comes from
                    // the lookup instead.
                    mandalIdOnline=mandalid;
                    village = salesDB.getVillagebymandal(mandalid);
                    adaptervillage = new ArrayAdapter<String>(MPrePostWorkOrderActivity.this, android.R.layout.simple_spinner_item, village);
                    adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnervillage.setAdapter(adaptervillage);
                    spinnervillage.setSelection(0);


                }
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


                // Unlike the parent listeners this runs for known farmers too, so villageIdOnline
                // follows whichever village the spinner ends on.
                svillage = (String) parent.getItemAtPosition(position);
                String villageId=salesDB.getvillageid(svillage);
                villageIdOnline=villageId;


            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        serviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                View view1 = getCurrentFocus();


                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }

                
                // Position 0 ("Pre Service") gives 1 and position 1 ("Post Service") gives 2. Any
                // other position, such as -1, gives 0, which submit rejects as no service type.
                if(position==0){
                    serviceType=1;
                }
                else if(position==1){
                    serviceType=2;
                }
                else {
                    serviceType=0;
                }
                
                // Reloads categories for the chosen type; when the type is 0 the query still runs,
                // with 0 as the key.
                serviceCategoryArrayList = salesDB.getServiceCategoryByType(serviceType);
                Log.e("ServioeType:",""+serviceType);
                adapterServiceCategory.clear();
                adapterServiceCategory= new ArrayAdapter<String>(MPrePostWorkOrderActivity.this, android.R.layout.simple_spinner_item, serviceCategoryArrayList);
                adapterServiceCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                serviceCategorySpinner.setAdapter(adapterServiceCategory);
                // Resetting the category fires its listener, which reloads the service names for
                // the new type and category.
                serviceCategorySpinner.setSelection(0);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        misTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.e("Position:",":"+position);
                // -1 is handled as no choice and sets the id back to "0", which submit refuses.
                if (position != -1) {
                    String selectedMisTypeSpinner = (String) parent.getItemAtPosition(position);
                    misTypeId = salesDB.getMisId(selectedMisTypeSpinner);
                }
                else {
                    misTypeId="0";
                }
                Log.e("GotId",""+misTypeId);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        serviceCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("SerCat:",""+position);
                if (position != -1) {
                    String selectedCatSpinner = (String) parent.getItemAtPosition(position);
                    // The category id is looked up by name from the local database.
                    serviceCategoryId = salesDB.getServiceCatId(selectedCatSpinner);
                }
                else {
                    serviceCategoryId="0";
                }
                Log.e("CatId",""+serviceCategoryId);


                    // Service names depend on both the current serviceType and this category.
                    // serviceCategoryId is parsed as an integer here, so it has to be a numeric
                    // string; the "0" default is one.
                    serviceNameArrayList=salesDB.getServiceNameByCategory(serviceType,Integer.parseInt(serviceCategoryId));
                    adapterServiceName.clear();
                    adapterServiceName= new ArrayAdapter<String>(MPrePostWorkOrderActivity.this, android.R.layout.simple_spinner_item, serviceNameArrayList);
                    adapterServiceName.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    serviceNameSpinner.setAdapter(adapterServiceName);
                    // Resetting the name spinner fires the service name listener, which recomputes
                    // serviceNameId for the new list.
                    serviceNameSpinner.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        serviceNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("SerCat:",""+position);
                if (position != -1) {
                    String selectedCatSpinner = (String) parent.getItemAtPosition(position);
                    // The service name id is looked up by name from the local database; a -1
                    // position leaves it at "0".
                    serviceNameId = salesDB.getServiceNameId(selectedCatSpinner);
                }
                else {
                    serviceNameId="0";
                }
                Log.e("SerCat:",""+serviceNameId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        serviceStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1) {
                    String selectedStatus = (String) parent.getItemAtPosition(position);
                    // The status list is loaded once in getDatabaseValues and no other choice
                    // filters it.
                    serviceStatusId = salesDB.getServiceStatusId(selectedStatus);
                }
                else {
                    serviceStatusId="0";
                }
                Log.e("statID",""+serviceStatusId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Installs the toolbar as the action bar with a custom back arrow and a fixed title.
     */
    private void setupToolbar(){
        setSupportActionBar(toolbar);
        final Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        // SRC_ATOP recolours the arrow drawable white while keeping its shape.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Pre/Post Services");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back: the screen closes with the same fade.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, so the fade transition can be applied.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Closes the handle opened in onCreate, before the superclass tears down the activity.
        if (sdb != null) {
            sdb.close();
        }
        super.onDestroy();
    }

    @OnClick(R.id.mobile_submit_button)
    public void submitMobileButton(){
        // Only the length is checked: "98765" is refused, while 10 or more characters are
        // accepted.
        if(mobileNumberEditText.getText().toString().equals("") || mobileNumberEditText.getText().toString().length()<10)
            Toast.makeText(getApplicationContext(), "Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
        else{

            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mobileNumberSubmitButton.getWindowToken(), 0);
            // The keyboard is hidden first so it does not cover the form that the lookup reveals.
            getUserDetails();



        }
    }

    /**
     * Fills the form for the entered mobile. It uses the server when online and the local tables
     * when offline. Earlier pre/post service records take priority, then sales records, and
     * otherwise the farmer is treated as new with the location fields left open. A known farmer's
     * name and location are filled in and locked. The next service number is always computed from
     * the local database.
     */
    private void getUserDetails() {
        if (Utils.isInternetAvailable(this)) {

            final ProgressDialog mDialog = new ProgressDialog(this);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(true);
            mDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/get_farmer_pre_post_services",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("PrePost List", response.toString());
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int success = jsonObject.getInt("success");
                                    // Only a success value of 1 changes the form; any other value
                                    // leaves it as it was apart from closing the dialog.
                                    if (success == 1) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        JSONArray sales_pipelines_array = data.getJSONArray("sales_pipelines");
                                        JSONArray pre_post_services_array = data.getJSONArray("pre_post_services");

                                        // Clears the previous lookup's selections and text so they
                                        // cannot carry over to this farmer.
                                        spinnerdistrict.setSelection(0);
                                        spinnervillage.setSelection(0);
                                        spinmandal.setSelection(0);
                                        misTypeSpinner.setSelection(0);
                                        serviceTypeSpinner.setSelection(0);
                                        serviceCategorySpinner.setSelection(0);
                                        serviceStatusSpinner.setSelection(0);


                                        farmerNameEditText.setText("");
                                        dateOfInstallationEditText.setText("");
                                        dateOfServiceEditText.setText("");
                                        serviceNumberEditText.setText("");
                                        lastServiceNameEditText.setText("");
                                        lastDateServiceEditText.setText("");
                                        remarksEditText.setText("");

                                        // The ids are reset as well, so a previous farmer's
                                        // choices cannot be submitted with this one.
                                        districtIdOnline="0";
                                        mandalIdOnline="0";
                                        villageIdOnline="0";
                                        misTypeId="0";
                                        serviceType=0;
                                        serviceCategoryId="0";
                                        serviceStatusId="0";
                                        serviceNameId="0";



                                        // Earlier service records are checked first; the sales
                                        // records are used only when there are none.
                                        if(pre_post_services_array.length()!=0){
                                            rootLayout.setVisibility(View.VISIBLE);
                                            // Set before the spinners are moved, so the district
                                            // and mandal listeners do not rebuild the child lists
                                            // the lookup is about to select from.
                                            existingUserValue=true;
                                            JSONObject jobjectsales = pre_post_services_array.getJSONObject(0);

                                            // This array uses the key farmer_name, while
                                            // sales_pipelines entries use name.
                                            String s_name = jobjectsales.getString("farmer_name");
                                            String s_state = jobjectsales.getString("state");
                                            String s_district = jobjectsales.getString("district");
                                            String s_mandal = jobjectsales.getString("mandal");
                                            String s_village = jobjectsales.getString("village");


                                            farmerNameEditText.setText(s_name);
                                            farmerNameEditText.setEnabled(false);

                                            stateIdOnline=s_state;
                                            districtIdOnline=s_district;
                                            // The server sends location ids, which become names
                                            // through the local database and then adapter indexes.
                                            // The spinner is selected at index plus one: index 3
                                            // gives selection 4, and a name that is not found
                                            // gives -1 + 1 = 0.
                                            String districtName = salesDB.getDistrictNameFromId(s_district);
                                            int districtPos = adapterdis.getPosition(districtName);
                                            spinnerdistrict.setSelection(districtPos+1);
                                            spinnerdistrict.setEnabled(false);

                                            mandalIdOnline=s_mandal;
                                            String mandalName = salesDB.getMandalNameFromId(s_mandal);
                                            int manPos = adapterman.getPosition(mandalName);
                                            spinmandal.setSelection(manPos+1);
                                            spinmandal.setEnabled(false);

                                            villageIdOnline=s_village;
                                            String villageName = salesDB.getVillageNameFromId(s_village);
                                            int villagePos = adaptervillage.getPosition(villageName);
                                            spinnervillage.setSelection(villagePos+1);
                                            spinnervillage.setEnabled(false);

                                            // The locally stored number plus one: a stored "2"
                                            // gives "3". The stored value must parse as an
                                            // integer.
                                            serviceNumberFromDb = salesDB.getServiceNumber(mobileNumberEditText.getText().toString());
                                            serviceNumberFromDb = String.valueOf(Integer.parseInt(serviceNumberFromDb) + 1);
                                            Log.e("SS","" + serviceNumberFromDb);
                                            serviceNumberEditText.setText(serviceNumberFromDb);



                                        }
                                        else if (sales_pipelines_array.length()!=0){
                                            rootLayout.setVisibility(View.VISIBLE);
                                            existingUserValue=true;
                                            JSONObject jobjectsales = sales_pipelines_array.getJSONObject(0);

                                            // Sales records carry the farmer's name under name
                                            // rather than farmer_name.
                                            String s_name = jobjectsales.getString("name");
                                            String s_state = jobjectsales.getString("state");
                                            String s_district = jobjectsales.getString("district");
                                            String s_mandal = jobjectsales.getString("mandal");
                                            String s_village = jobjectsales.getString("village");


                                            farmerNameEditText.setText(s_name);
                                            farmerNameEditText.setEnabled(false);

                                            stateIdOnline=s_state;
                                            districtIdOnline=s_district;
                                            String districtName = salesDB.getDistrictNameFromId(s_district);
                                            int districtPos = adapterdis.getPosition(districtName);
                                            spinnerdistrict.setSelection(districtPos+1);
                                            spinnerdistrict.setEnabled(false);

                                            mandalIdOnline=s_mandal;
                                            String mandalName = salesDB.getMandalNameFromId(s_mandal);
                                            int manPos = adapterman.getPosition(mandalName);
                                            spinmandal.setSelection(manPos+1);
                                            spinmandal.setEnabled(false);

                                            villageIdOnline=s_village;
                                            String villageName = salesDB.getVillageNameFromId(s_village);
                                            int villagePos = adaptervillage.getPosition(villageName);
                                            spinnervillage.setSelection(villagePos+1);
                                            spinnervillage.setEnabled(false);


                                            serviceNumberFromDb = salesDB.getServiceNumber(mobileNumberEditText.getText().toString());
                                            serviceNumberFromDb = String.valueOf(Integer.parseInt(serviceNumberFromDb) + 1);
                                            Log.e("SS","" + serviceNumberFromDb);
                                            serviceNumberEditText.setText(serviceNumberFromDb);
                                        }
                                        else{
                                            Log.e("Length", ""+data.length());
                                            // New farmer: the location spinners and the name field
                                            // are unlocked, and existingUserValue is cleared so
                                            // the cascades reload child lists again.
                                            registerNewUser();
                                            existingUserValue = false;
                                            rootLayout.setVisibility(View.VISIBLE);
                                            spinnerdistrict.setEnabled(true);
                                            spinmandal.setEnabled(true);
                                            spinnervillage.setEnabled(true);
                                            farmerNameEditText.setEnabled(true);

                                            serviceNumberFromDb = salesDB.getServiceNumber(mobileNumberEditText.getText().toString());
                                            serviceNumberFromDb = String.valueOf(Integer.parseInt(serviceNumberFromDb) + 1);
                                            Log.e("SS","" + serviceNumberFromDb);
                                            serviceNumberEditText.setText(serviceNumberFromDb);
                                            // A new farmer is recorded under the session's state,
                                            // not one taken from the server.
                                            stateIdOnline = sessions.getStateId();


                                        }

                                        Log.e("SerDB",""+serviceNumberFromDb);
                                        // "1" means no earlier visit is stored (a stored "0" plus
                                        // one), so there is nothing to show as the last service.
                                        if(serviceNumberFromDb.equals("1")){
                                            lastDateServiceLayout.setVisibility(View.GONE);
                                            lastServiceNameLayout.setVisibility(View.GONE);
                                        }
                                        else {
                                            lastDateServiceLayout.setVisibility(View.VISIBLE);
                                            lastServiceNameLayout.setVisibility(View.VISIBLE);
                                            List<String> serviceName = salesDB.getLastServiceName(mobileNumberEditText.getText().toString());
                                            List<String> serviceDate = salesDB.getLastServiceDate(mobileNumberEditText.getText().toString());

                                            // Shows the first entry of each list returned for this
                                            // mobile; Utils.showNormalDate converts the stored
                                            // date for display.
                                            lastServiceNameEditText.setText(serviceName.get(0));
                                            lastDateServiceEditText.setText(Utils.showNormalDate(serviceDate.get(0)));

                                        }

                                    }

                                } catch (JSONException e1) {
                                    // A malformed response hides the form so the user has to
                                    // repeat the lookup.
                                    e1.printStackTrace();
                                    mDialog.dismiss();
                                    rootLayout.setVisibility(View.GONE);
                                    Toast.makeText(MPrePostWorkOrderActivity.this, "" + e1, Toast.LENGTH_LONG).show();
                                } finally {
                                    mDialog.dismiss();
                                }


                            } else {
                                Toast.makeText(MPrePostWorkOrderActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                rootLayout.setVisibility(View.GONE);
                                mDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v("Error", error.toString());
                    Toast.makeText(MPrePostWorkOrderActivity.this, "" + error, Toast.LENGTH_LONG).show();
                    mDialog.dismiss();
                    rootLayout.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The lookup request sends the session's work flow id together with the api
                    // code and the typed mobile.
                    params.put("work_flow_id", "" + sessions.getFlowId());
                    params.put("api_code", "" + apiCode);
                    params.put("mobile_no", "" + mobileNumberEditText.getText().toString());
                    Log.e("PrePostData", params.toString());

                    return params;
                }

            };
            MySingleton.getmInstance(MPrePostWorkOrderActivity.this).addToRequest(stringRequest);


        } else {
            // Offline lookup with the same priority: local pre/post rows first, then rows taken
            // from the local sales list.
            ArrayList<PrePostServiceModel> prePostServiceModelArrayList = new ArrayList<>();
            ArrayList<PrePostServiceModel> salesListModelArrayList=new ArrayList<>();

            prePostServiceModelArrayList = salesDB.getPrePostData(mobileNumberEditText.getText().toString());
            salesListModelArrayList=salesDB.getPrePostFromSalesList(mobileNumberEditText.getText().toString());

            Log.e("SerSize",""+prePostServiceModelArrayList.size());

            if(prePostServiceModelArrayList.size()!=0){

                rootLayout.setVisibility(View.VISIBLE);
                existingUserValue=true;

                String s_name = prePostServiceModelArrayList.get(0).getFarmerName();
                String s_district = prePostServiceModelArrayList.get(0).getFarmerDistrict();
                String s_mandal = prePostServiceModelArrayList.get(0).getFarmerMandal();
                String s_village =prePostServiceModelArrayList.get(0).getFarmerVillage();


                farmerNameEditText.setText(s_name);
                farmerNameEditText.setEnabled(false);

                // Local pre/post rows hold location ids, which are turned into names for the
                // adapter lookup, as in the online branch.
                districtIdOnline=s_district;
                String districtName = salesDB.getDistrictNameFromId(s_district);

                int districtPos = adapterdis.getPosition(districtName);
                spinnerdistrict.setSelection(districtPos+1);
                spinnerdistrict.setEnabled(false);


                mandalIdOnline=s_mandal;
                String mandalName = salesDB.getMandalNameFromId(s_mandal);

                int manPos = adapterman.getPosition(mandalName);
                spinmandal.setSelection(manPos+1);
                spinmandal.setEnabled(false);


                villageIdOnline=s_village;
                String villageName = salesDB.getVillageNameFromId(s_village);

                int villagePos = adaptervillage.getPosition(villageName);
                spinnervillage.setSelection(villagePos+1);
                spinnervillage.setEnabled(false);

                serviceNumberFromDb = salesDB.getServiceNumber(mobileNumberEditText.getText().toString());
                serviceNumberFromDb = String.valueOf(Integer.parseInt(serviceNumberFromDb) + 1);
                Log.e("SS",""+serviceNumberFromDb);
                serviceNumberEditText.setText(serviceNumberFromDb);
            }

            else if (salesListModelArrayList.size()!=0){

                rootLayout.setVisibility(View.VISIBLE);
                existingUserValue=true;

                String s_name = salesListModelArrayList.get(0).getFarmerName();
                String s_district = salesListModelArrayList.get(0).getFarmerDistrict();
                String s_mandal = salesListModelArrayList.get(0).getFarmerMandal();
                String s_village =salesListModelArrayList.get(0).getFarmerVillage();


                farmerNameEditText.setText(s_name);
                farmerNameEditText.setEnabled(false);

                // In this branch the row's location fields are passed to the name-to-id queries
                // and used directly for the adapter lookup, so they are handled as names rather
                // than ids.
                districtIdOnline=salesDB.getdistrict(s_district);
                salesDB.getDistrictNameFromId(s_district);

                int districtPos = adapterdis.getPosition(s_district);
                spinnerdistrict.setSelection(districtPos+1);
                spinnerdistrict.setEnabled(false);


                mandalIdOnline=salesDB.getmandalid(s_mandal);
                salesDB.getMandalNameFromId(s_mandal);

                int manPos = adapterman.getPosition(s_mandal);
                spinmandal.setSelection(manPos+1);
                spinmandal.setEnabled(false);


                villageIdOnline=salesDB.getvillageid(s_village);
                salesDB.getVillageNameFromId(s_village);

                int villagePos = adaptervillage.getPosition(s_village);
                spinnervillage.setSelection(villagePos+1);
                spinnervillage.setEnabled(false);

                serviceNumberFromDb = salesDB.getServiceNumber(mobileNumberEditText.getText().toString());
                serviceNumberFromDb = String.valueOf(Integer.parseInt(serviceNumberFromDb) + 1);
                Log.e("SS",""+serviceNumberFromDb);
                serviceNumberEditText.setText(serviceNumberFromDb);

            }


            else {
                // With no local record the fields stay editable, and the state falls back to the
                // session value.
                registerNewUser();
                existingUserValue = false;
                rootLayout.setVisibility(View.VISIBLE);
                spinnerdistrict.setEnabled(true);
                spinmandal.setEnabled(true);
                spinnervillage.setEnabled(true);
                farmerNameEditText.setEnabled(true);

                serviceNumberFromDb = salesDB.getServiceNumber(mobileNumberEditText.getText().toString());
                serviceNumberFromDb = String.valueOf(Integer.parseInt(serviceNumberFromDb) + 1);
                Log.e("SS",""+serviceNumberFromDb);
                serviceNumberEditText.setText(serviceNumberFromDb);
                stateIdOnline = sessions.getStateId();

            }
        }
    }

    private void registerNewUser() {

    }

    /**
     * Shared by both date pickers; each pick moves it, so the next picker opens on the last date
     * chosen in either field.
     */
    final Calendar myCalendar = Calendar.getInstance();


    //For Installation Date :
    @OnClick(R.id.date_of_installation)
    public void dateOfInstallation(){

        // The dialog is shown before its buttons are recoloured because an AlertDialog creates its
        // buttons only when it is shown.
        DatePickerDialog datePickerDialog = new DatePickerDialog(MPrePostWorkOrderActivity.this, dateInstall, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
        datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimaryDark));

    }
    DatePickerDialog.OnDateSetListener dateInstall = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // The picker's month is zero-based, like Calendar.MONTH, so it is stored without
            // adjustment.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "dd-MM-yyyy";
            // Shown as day-month-year; Locale.US keeps the digits ASCII on any device locale, and
            // submit converts the text back with Utils.showDBDate.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            dateOfInstallationEditText.setText(sdf.format(myCalendar.getTime()));
        }

    };

    @OnClick(R.id.date_of_service_visit)
    public void dateOfServiceVisit(){

        // Opens at myCalendar, which holds the installation date if one was picked first.
        DatePickerDialog datePickerDialog = new DatePickerDialog(MPrePostWorkOrderActivity.this, dateService, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
        datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimaryDark));


    }

    DatePickerDialog.OnDateSetListener dateService = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            // Same day-month-year display format as the installation date, and it is converted the
            // same way on submit.
            dateOfServiceEditText.setText(sdf.format(myCalendar.getTime()));
        }

    };


    //SUBMIT BUTTON:

    @OnClick(R.id.submit_button)
    public void submitWorkOrder(){
        // The checks run in order and only the first failure is shown. The mobile, name, location,
        // MIS type, service type, visit date, category, status and name are required; the
        // installation date and remarks are optional.
        if(mobileNumberEditText.getText().toString().equals("") || mobileNumberEditText.getText().toString().length()<10)
        {
            Toast.makeText(getApplicationContext(),"Enter Valid Mobile number",Toast.LENGTH_LONG).show();
        }
        else if (farmerNameEditText.getText().toString().equals("") || farmerNameEditText.getText().toString().length()<3){
            // Names shorter than 3 characters are refused; a two-letter name such as "Al" fails.
            Toast.makeText(getApplicationContext(),"Enter Valid name",Toast.LENGTH_LONG).show();
        }

        else if (districtIdOnline.equals("0")){
            Toast.makeText(getApplicationContext(),"Select the District",Toast.LENGTH_LONG).show();
        }

        else if (mandalIdOnline.equals("0")){
            Toast.makeText(getApplicationContext(),"Select the Mandal",Toast.LENGTH_LONG).show();
        }

        else if (villageIdOnline.equals("0")){
            Toast.makeText(getApplicationContext(),"Select the Village",Toast.LENGTH_LONG).show();
        }

        else if (misTypeId.equals("0")){
            Toast.makeText(getApplicationContext(),"Select the MIS Type",Toast.LENGTH_LONG).show();
        }
        else if (serviceType==0){
            Toast.makeText(getApplicationContext(),"Select the Service Type",Toast.LENGTH_LONG).show();
        }

        else if (dateOfServiceEditText.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(),"Select date of service",Toast.LENGTH_LONG).show();
        }

        else if (serviceCategoryId.equals("0")){
            Toast.makeText(getApplicationContext(),"Select the Service Category",Toast.LENGTH_LONG).show();
        }

        else if (serviceStatusId.equals("0")){
            Toast.makeText(getApplicationContext(),"Select the Service Status",Toast.LENGTH_LONG).show();
        }

        else if (serviceNameId.equals("0")){
            Toast.makeText(getApplicationContext(),"Select the Service Name",Toast.LENGTH_LONG).show();
        }



        else {
            // Online, the form is posted directly and nothing is written to the offline queue.
            if (Utils.isInternetAvailable(this)) {

                final ProgressDialog mDialog = new ProgressDialog(this);
                mDialog.setMessage("Submitting...");
                mDialog.setCancelable(true);
                mDialog.show();

                StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/store_farmer_pre_post_services",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (response != null) {
                                    Log.e("ResponseSubmit", "" + response.toString());

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int success = jsonObject.getInt("success");
                                        String message = jsonObject.getString("message");

                                        if (success == 1) {
                                            // Shows the server message, then refreshes the local
                                            // service table and restarts the screen.
                                            setSuccesMessage(message);


                                        } else {
                                            Toast.makeText(MPrePostWorkOrderActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();

                                        }


                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        mDialog.dismiss();
                                        Toast.makeText(MPrePostWorkOrderActivity.this, "" + e1, Toast.LENGTH_LONG).show();
                                    } finally {
                                        mDialog.dismiss();
                                    }


                                } else {
                                    Toast.makeText(MPrePostWorkOrderActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                    // The form is hidden after an empty response, so a new mobile
                                    // lookup is needed before resubmitting.
                                    rootLayout.setVisibility(View.GONE);
                                    mDialog.dismiss();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("Error", error.toString());
                        Toast.makeText(MPrePostWorkOrderActivity.this, "" + error, Toast.LENGTH_LONG).show();
                        mDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("api_code", ""+apiCode);
                        params.put("mobile", ""+mobileNumberEditText.getText().toString());
                        params.put("farmer_name", ""+farmerNameEditText.getText().toString());
                        params.put("state", ""+stateIdOnline);
                        params.put("district",""+districtIdOnline);
                        params.put("mandal",""+mandalIdOnline);
                        params.put("village", ""+villageIdOnline);
                        params.put("mis_type_id",""+misTypeId);
                        // An empty installation date is sent as an empty string and not passed
                        // through Utils.showDBDate.
                        if(dateOfInstallationEditText.getText().toString().equals("")){
                            params.put("date_of_installation","");
                        }
                        else{
                            params.put("date_of_installation",""+Utils.showDBDate(dateOfInstallationEditText.getText().toString()));
                        }
                        params.put("date_service_visit", ""+ Utils.showDBDate(dateOfServiceEditText.getText().toString()));
                        params.put("service", ""+serviceType);
                        params.put("service_category_id",""+serviceCategoryId);
                        // serviceNumberFromDb is set only by a mobile lookup; that lookup also
                        // reveals the form, so a submit normally follows one.
                        params.put("service_no",""+serviceNumberFromDb);
                        params.put("service_status_id", ""+serviceStatusId);
                        params.put("service_name_id",""+serviceNameId);
                        params.put("device_type", "2");
                        params.put("remark", ""+remarksEditText.getText().toString());
                        Log.e("SubmitData", params.toString());


                        return params;
                    }

                };
                MySingleton.getmInstance(this).addToRequest(stringRequest);


            } else {
                // Offline, the form becomes a queued row that the sync prompt uploads on a later
                // start with a connection.
                ProgressDialog mDialog = new ProgressDialog(this);
                mDialog.setMessage("Submitting...");
                mDialog.setCancelable(true);
                mDialog.show();

                ArrayList<PrePostServiceModel> prePostServiceModelArrayList = new ArrayList<>();
                PrePostServiceModel model=new PrePostServiceModel();
                // The api code goes into the id field, and updateDataToServer later sends that
                // field as api_code.
                model.setId(apiCode);
                model.setMobile(mobileNumberEditText.getText().toString());
                model.setFarmerName(farmerNameEditText.getText().toString());
                model.setFarmerState(stateIdOnline);
                model.setFarmerDistrict(districtIdOnline);
                model.setFarmerMandal(mandalIdOnline);
                model.setFarmerVillage(villageIdOnline);
                model.setMisType(misTypeId);
                String installDate;
                if(dateOfInstallationEditText.getText().toString().equals(""))
                    installDate="";
                else
                    installDate=Utils.showDBDate(dateOfInstallationEditText.getText().toString());

                model.setDateOfInstall(installDate);

                model.setDateOfService(Utils.showDBDate(dateOfServiceEditText.getText().toString()));
                model.setServiceType(""+serviceType);
                model.setServiceCategory(serviceCategoryId);
                // The creation time is recorded only on this offline path, in yyyy-MM-dd HH:mm:ss
                // with ASCII digits.
                String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                model.setCreatedAt(createdDate);
                model.setServiceNumber(serviceNumberFromDb);
                model.setServiceName(serviceNameId);
                model.setServiceStatus(serviceStatusId);
                model.setRemarks(remarksEditText.getText().toString());
                // The row is stored with sync set to "0".
                model.setSync("0");

                prePostServiceModelArrayList.add(model);
                salesDB.insertPrePostTableOffline(prePostServiceModelArrayList);
                Toast.makeText(getApplicationContext(), "Offline update success", Toast.LENGTH_LONG).show();
                mDialog.dismiss();
                // Restarts this screen with an empty form; FLAG_ACTIVITY_NO_HISTORY keeps the new
                // instance out of the back stack once the user leaves it.
                Intent i=new Intent(MPrePostWorkOrderActivity.this,MPrePostWorkOrderActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(i);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


            }
        }

    }

    /**
     * Called after a successful direct submit: it shows the server text and then refreshes.
     */
    private void setSuccesMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        getPrePostServices();
    }

    /**
     * Fetches every pre/post service from the server and replaces the local table with it. The
     * next service numbers and last-service fields come from that table, so they include the visit
     * just submitted.
     */
    private void getPrePostServices() {
        if (Utils.isInternetAvailable(this)) {
            HashMap<String, String> user = sessions.getUserDetails();
            String name = user.get("name");
            String apicode = user.get("apicode");

            final ProgressDialog dialog = new ProgressDialog(this);
            // The dialog cannot be cancelled, so the user cannot act on the form while the table
            // is being replaced.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Please wait..");
            dialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, sessions.getBaseUrl() + "api/get_pre_post_services",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("bank List", response.toString());
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int success = jsonObject.getInt("success");
                                    if (success == 1) {

                                        Log.v("data", jsonObject.toString());
                                        JSONArray prePostData=jsonObject.getJSONArray("data");
                                        // Delete then insert replaces the whole local table
                                        // instead of merging into it.
                                        salesDB.deletePrePostTable();
                                        salesDB.insertPrePostTable(prePostData);


                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    Toast.makeText(MPrePostWorkOrderActivity.this, "" + e1, Toast.LENGTH_LONG).show();
                                } finally {
                                    dialog.dismiss();
                                    // The restart in finally happens even when parsing fails or
                                    // success is not 1; a null response or a network error leaves
                                    // the screen as it is.
                                    Intent i=new Intent(MPrePostWorkOrderActivity.this,
                                            MPrePostWorkOrderActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    startActivity(i);
                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }
                            }

                            else {
                                Toast.makeText(MPrePostWorkOrderActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v("Error", error.toString());
                    Toast.makeText(MPrePostWorkOrderActivity.this, "" + error, Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            }) {
            };

            MySingleton.getmInstance(this).addToRequest(stringRequest);
        }
        else {

            // Without a connection the local table keeps its current contents.
            Utils.ShowToast(this,"No Internet Try Again");
        }
    }
}
