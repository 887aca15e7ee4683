/*
 * Shows a bank business count report for a date range, fetched by a POST to the server's
 * get_report_count endpoint and listed in a RecyclerView. Both date labels start at today's date
 * in dd-MM-yyyy form, and choosing either date, or submitting the filter dialog, calls
 * get_reports_count. That method converts the dates to yyyy-MM-dd and sends them with the session
 * api code, flow id and the current mandal, dealer and district ids, then rebuilds the list from
 * the response rows whose type is "1". The filter dialog fills linked spinners from the local
 * SalesDB and stores the chosen ids in fields that later date picks reuse.
 */
package com.gardador.js.netafim.maharastra.bank;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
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
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;
import com.gardador.js.netafim.adapterclass.maharastra.bankbusiness.BankBusinessReportAdapter;
import com.gardador.js.netafim.models.maharastra.BankBusinessReportModel;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.text.ParseException;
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

public class BankBusinessReportActivity extends AppCompatActivity {


    @BindView(R.id.recycler_view)   RecyclerView recyclerView;
    @BindView(R.id.date1) TextView fromDate;
    @BindView(R.id.date2) TextView toDate;
    @BindView(R.id.toolbar) Toolbar toolbar;

    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * dateFormatter is the dd-MM-yyyy form shown on the date labels; formatter is the yyyy-MM-dd
     * form sent to the server.
     */
    private SimpleDateFormat  dateFormatter,formatter;
    /**
     * Captured once when the activity is created, so both date pickers always open on that day
     * rather than on the date currently shown.
     */
    Calendar newCalendar = Calendar.getInstance();
    ProgressDialog mDialog;
    /**
     * ffmandal and ffdealer hold ids committed by the filter dialog, with an empty string meaning
     * no filter, and ffDistrict holds the committed district name; fmandal, fdeal and sdistrict
     * hold the spinner text chosen so far, before submit.
     */
    String ffmandal="" ,ffvillage="",ffdealer="",ffDistrict="", fmandal, fvillage,fdeal,sdistrict= "";
    SessionManagement sessions;
    List<String> village = new ArrayList<>();
    /**
     * This district id goes out with every request and stays "0" until a filter is submitted.
     */
    String disId = "0";
    ArrayAdapter<String> adapterman, adaptervillage, adapterdeal,adapterDistrict;
    List<String> mandal = new ArrayList<>(),dealer = new ArrayList<>();
    List<String> districtList = new ArrayList<>();
    List<String> salesList = new ArrayList<>();
    SalesDB salesDB = new SalesDB(this);
    /**
     * The response handler clears and refills this list in place, and every adapter built in this
     * class is given this same list.
     */
    ArrayList<BankBusinessReportModel> bankBusinessReportModelArrayList =new ArrayList<>();
    private BankBusinessReportAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_business_report);
        ButterKnife.bind(this);
        sessions = new SessionManagement(getApplicationContext());
        setupToolbar();
        setupDate();
        setupRecyclerView();
        // The first load sends empty mandal and dealer ids and the initial district id "0", so it
        // is unfiltered except by today's date.
        get_reports_count("","");
    }

    private void setupRecyclerView() {
        // The adapter receives the filter values at construction, so it is rebuilt after each
        // response to pick up the values current at that time.
        mAdapter = new BankBusinessReportAdapter(BankBusinessReportActivity.this, bankBusinessReportModelArrayList, ffmandal,ffvillage,ffdealer,ffDistrict);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Bank Business Report");
    }

    private void setupDate() {
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Both labels start on the same day, so the first request covers only today.
        String  str_date = dateFormatter.format(new Date());
        fromDate.setText(str_date);
        toDate.setText(str_date);
    }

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
     * Reads the two date labels, reformats them for the server, and queues a POST whose listeners
     * refill the shared list and replace the adapter; mandalid and dealerid are ids or empty
     * strings.
     */
    private void get_reports_count(final String mandalid, final String dealerid){
        String datefrom=null,dateto=null;
        final String mandal   = mandalid;
        // dt1 comes from the to-date label and dt2 from the from-date label, so newDate1 below is
        // the start of the range.
        String dt1 = toDate.getText().toString();
        String dt2 = fromDate.getText().toString();
        Log.v("Dates beforeparse",dt2.concat(" ==").concat(dt1));
        try {
            // The label text is parsed with the display pattern and written back with the server
            // pattern, which only reorders day, month and year.
            Date newDate1 = dateFormatter.parse(dt2);
            Date newDate2 = dateFormatter.parse(dt1);
            datefrom   =  formatter.format(newDate1);
            dateto      =  formatter.format(newDate2);
            Log.v("Dates Afterparse",datefrom.concat(" ==").concat(dateto));
        } catch (ParseException e) {
            Log.v("Reports",e.toString());
        }

        // Final copies let the anonymous request's getParams read these values when the request
        // body is built.
        final String datefromparam = datefrom.toString();
        final String datetoparam = dateto.toString();

        // With no connection nothing is queued and the list keeps whatever rows it already shows.
        if (Utils.isInternetAvailable(BankBusinessReportActivity.this)){
            HashMap<String, String> user = sessions.getUserDetails();
            final String name = user.get("name");
            final String apicode = user.get("apicode");

            // A new dialog is made on each call and the field points to the latest one, which both
            // the success and error listeners dismiss.
            mDialog = new ProgressDialog(BankBusinessReportActivity.this);
            mDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot change dates or filters again until a response or
            // error arrives.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "/api/get_report_count",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            if (response != null) {
                                Log.e("Response reportcounts", response.toString());

                                    try {

                                        JSONObject jsonObject = new JSONObject(response);
                                        // getInt throws JSONException when success is absent,
                                        // which lands in the catch below and shows the exception
                                        // text as a toast.
                                        int success= jsonObject.getInt("success");
                                        // When success is anything other than 1, the old rows are
                                        // cleared and the list is left empty.
                                        bankBusinessReportModelArrayList.clear();
                                        if (success == 1)
                                        {
                                            JSONArray report_count = jsonObject.getJSONArray("count");
                                            Log.e("report_count",report_count.toString());

                                            for (int i = 0; i < report_count.length(); i++)
                                            {
                                                JSONObject report = report_count.getJSONObject(i);
                                                // s_img holds the row's name field and s_name holds
                                                // its count field; both are copied into the model
                                                // under their JSON names.
                                                String s_img = report.getString("name");
                                                String s_name = report.getString("count");
                                                String s_type = report.getString("type");
                                                String s_stage = report.getString("stage");
                                                // Only type "1" rows are listed; a count array with
                                                // rows of types 1, 2 and 1 yields two list items.
                                                if (s_type.equals("1"))
                                                {
                                                    BankBusinessReportModel bankBusinessReportModel = new BankBusinessReportModel();
                                                    bankBusinessReportModel.setName(s_img);
                                                    bankBusinessReportModel.setCount(s_name);
                                                    bankBusinessReportModel.setType(s_type);
                                                    bankBusinessReportModel.setStage(s_stage);
                                                    // The label text is read when the response arrives,
                                                    // in dd-MM-yyyy form, not the yyyy-MM-dd values that
                                                    // were sent.
                                                    bankBusinessReportModel.setFromDate(fromDate.getText().toString());
                                                    bankBusinessReportModel.setToDate(toDate.getText().toString());
                                                    bankBusinessReportModelArrayList.add(bankBusinessReportModel);

                                                }

                                            }
                                        }

                                    } catch (JSONException e)  {
                                        e.printStackTrace();
                                        Toast.makeText(BankBusinessReportActivity.this, ""+e, Toast.LENGTH_LONG).show();
                                    }finally {
                                        mDialog.dismiss();
                                        // A fresh adapter is built with the filter values current
                                        // at response time and set on the list.
                                        mAdapter = new BankBusinessReportAdapter(BankBusinessReportActivity.this, bankBusinessReportModelArrayList, ffmandal,ffvillage,ffdealer,ffDistrict);
                                        recyclerView.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();
                                    }

                            } else {
                                Toast.makeText(BankBusinessReportActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v("Error", error.toString());
                    Toast.makeText(BankBusinessReportActivity.this, ""+error, Toast.LENGTH_LONG).show();
                    // On a network or server error the shared list is not touched, so the previous
                    // rows stay on screen.
                    mDialog.dismiss();
                }
            })
            {
                @Override
                protected Map<String, String> getParams () throws AuthFailureError {

                    // Built when Volley encodes the body, so disId and the flow id are read at
                    // that moment rather than when get_reports_count was called.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_code", apicode);
                    params.put("from_date", datefromparam);
                    params.put("to_date", datetoparam);
                    params.put("mandal", mandal);
                    params.put("dealer", dealerid);
                    // District is sent as disId, the id of the last submitted district pick, not
                    // ffDistrict. It stays in effect across date changes and date-only refetches.
                    params.put("district", disId);
                    // Concatenating with an empty string turns the flow id into the string value
                    // the map needs.
                    params.put("work_flow_id", sessions.getFlowId()+"");
                    params.put("fsa_display", "3");

                    // the api code is a credential and is kept out of the log
                    Map<String, String> logParams = new HashMap<String, String>(params);
                    logParams.remove("api_code");
                    Log.e("RpoertsCount_Params", logParams.toString());
                    return params;
                }
            };
           // Hands the request to the shared request queue held by MySingleton; the response
           // listeners run later, after this method returns.
           MySingleton.getmInstance(this).addToRequest(stringRequest);
        }else {
            Utils.ShowToast(this, "No Internet Try Again");
        }
    }

    @OnClick(R.id.date1)
    public void selectFromDate(){
        // A new picker is built on each tap of the from-date label.
        fromDatePickerDialog = new DatePickerDialog(this,R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based, as DatePicker's monthOfYear is, so the value
                // passes straight through.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDate.setText(dateFormatter.format(newDate.getTime()));
                // Picking a date refetches with the last submitted mandal and dealer filter, and
                // disId from the last submitted district is still sent.
                get_reports_count(ffmandal,ffdealer);
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.show();
    }

    @OnClick(R.id.date2)
    public void selectToDate(){
        // Works like the from-date picker but writes the to-date label before refetching with the
        // same committed filters.
        toDatePickerDialog = new DatePickerDialog(this,R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDate.setText(dateFormatter.format(newDate.getTime()));
                get_reports_count(ffmandal,ffdealer);
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so it closes with the same fade
        // transition.
        if (id == android.R.id.home){
            onBackPressed();
        }else if (id == R.id.action_filter){
            get_filter();
        }
        return super.onOptionsItemSelected(item);
    }

    private void get_filter(){
        final android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(BankBusinessReportActivity.this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final android.support.v7.app.AlertDialog alertDialog = alert.create();

        // The dialog layout must hold MaterialSpinner views under these ids, or the casts throw
        // ClassCastException.
        final Spinner spin_mandal = (MaterialSpinner)dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);
        Button btn_submit = (Button)dialogView.findViewById(R.id.filtersubmit);
        // The village filter is hidden, so ffvillage is never set and stays an empty string.
        spin_village.setVisibility(View.GONE);

        // Districts are loaded only for the first state SalesDB returns; an empty state list makes
        // get(0) throw.
        salesList = salesDB.getStates();
        final String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);

        mandal = salesDB.getMandal();
        dealer = salesDB.getDealer();
        adapterman = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdeal = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterDistrict = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin_mandal.setAdapter(adapterman);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);
        // A one-element array lets the anonymous listeners update the district id; it starts from
        // the last committed disId and is copied back only on submit, so closing the dialog any
        // other way leaves disId unchanged.
        final String[] selDisId = {disId};
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also calls this for the spinner's initial selection, so sdistrict and
                // the mandal list are set even if the user never touches the district spinner.
                sdistrict = (String) parent.getItemAtPosition(position);
                adapterman.clear();
                selDisId[0] = salesDB.getdistrict(sdistrict);
                // The mandal list is reloaded for the district's id, and a new adapter replaces
                // the old one on the mandal spinner.
                mandal = salesDB.getMandalByDistrict(selDisId[0]);
                adapterman = new ArrayAdapter<String>(BankBusinessReportActivity.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
                // Both the mandal and dealer spinners are reset to their first entry whenever the
                // district changes.
                spin_mandal.setSelection(0);
                spin_dealer.setSelection(0);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spin_mandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fmandal = (String) parent.getItemAtPosition(position);
                adapterdeal.clear();
                // Dealers are reloaded by the selected district's id, not by the chosen mandal, so
                // every mandal in a district offers the same dealers.
                dealer = salesDB.getDealerByDistrict(selDisId[0]);
                adapterdeal = new ArrayAdapter<>(BankBusinessReportActivity.this, android.R.layout.simple_spinner_item, dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_dealer.setAdapter(adapterdeal);
                spin_dealer.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spin_dealer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fdeal = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text "Select Mandal" maps to an empty id, meaning no mandal filter; any
                // other name is turned into its id by SalesDB.
                if(fmandal.equals("Select Mandal")){
                    ffmandal = "";
                }else {
                    ffmandal = salesDB.getmandalid(fmandal);
                }
                // The same rule applies to dealers: "Select Dealer" becomes an empty id and any
                // other name becomes its SalesDB id.
                if(fdeal.equals("Select Dealer")){
                    ffdealer = "";
                }else{
                    ffdealer = salesDB.getdealerid(fdeal);
                }
                if(sdistrict.equals("Select District")){
                    ffDistrict = "";
                }else{
                    // ffDistrict keeps the district name for the adapter, while the request sends
                    // the id held in disId.
                    ffDistrict = sdistrict;
                }

                // Commits the district id chosen in this dialog so the request below, and every
                // later date pick, sends it.
                disId = selDisId[0];
                get_reports_count(ffmandal,ffdealer);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
