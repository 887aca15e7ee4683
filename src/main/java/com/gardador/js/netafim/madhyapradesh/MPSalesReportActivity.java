/*
 * Shows a sales pipeline report: counts fetched from the server for a date range, optionally
 * narrowed by district, mandal and dealer chosen in a filter dialog that is filled from the local
 * sales database. Every reload goes through get_reports_count, which reads the two date labels,
 * converts them to the server's format, posts them with the saved api code and flow id, and
 * rebuilds the list from rows whose type is "1". Reloads run on each resume, on each date pick and
 * on filter submit. Only the submit passes mandal and dealer ids, so a later date change or resume
 * sends them empty.
 */
package com.gardador.js.netafim.madhyapradesh;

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
import com.gardador.js.netafim.adapterclass.madhyapradesh.MPSalesReportAdapter;
import com.gardador.js.netafim.models.maharastra.GardaDorReportModel;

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

public class MPSalesReportActivity extends AppCompatActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.date1)
    TextView fromDate;
    @BindView(R.id.date2)
    TextView toDate;

    ArrayAdapter<String> adapterman;
    ArrayAdapter<String> adapterdeal;
    ArrayAdapter<String> adaptervillage;
    ArrayAdapter<String> adapterDistrict;
    /**
     * Day-first pattern used for the two date labels; formatter holds the year-first pattern that
     * is sent to the server.
     */
    private SimpleDateFormat dateFormatter;
    SessionManagement sessions;
    /**
     * Created once with the activity, so both date pickers open on that day, not on the date
     * already shown in the label.
     */
    Calendar newCalendar = Calendar.getInstance();
    SalesDB salesDB = new SalesDB(this);
    private MPSalesReportAdapter mAdapter;
    /**
     * Shared list handed to each adapter; every answer clears it and refills it in place.
     */
    ArrayList<GardaDorReportModel> reportcountlist =new ArrayList<>();
    ProgressDialog mDialog;
    /**
     * Mandal, dealer and district ids resolved by the last filter submit; an empty value means no
     * filter for that field.
     */
    String ffmandal="";
    String ffvillage="";
    String ffdealer="";
    String ffDistrict="";
    /**
     * Names last picked in the filter dialog's spinners; submit compares them with the placeholder
     * texts before looking up their ids.
     */
    String fmandal,fvillage,fdeal;
    String sdistrict="";
    List<String> village = new ArrayList<>();
    /**
     * Starts at "0" and is sent as the district on every request. Only submitting the filter
     * dialog changes it, and later date or resume reloads keep that value.
     */
    String disId="0";
    List<String> mandal = new ArrayList<>();
    List<String> dealer = new ArrayList<>();
    List<String> districtList = new ArrayList<>();
    List<String> salesList = new ArrayList<>();

    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private SimpleDateFormat formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mpsales_report);
        ButterKnife.bind(this);
        sessions = new SessionManagement(getApplicationContext());
        setupToolbar();
        setupDate();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mAdapter = new MPSalesReportAdapter(MPSalesReportActivity.this,reportcountlist);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(MPSalesReportActivity.this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
    }

    private void setupDate() {
        // get_reports_count reparses the labels with this pattern and reformats them with
        // formatter, so both patterns must stay in step with that method.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String str_date = dateFormatter.format((new Date()));
        // Both labels start on today, so the first load asks for a one-day range.
        fromDate.setText(str_date);
        toDate.setText(str_date);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The back arrow drawable is tinted white before it is used as the up indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sales Pipeline Report");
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


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("OnResume", " reports event");
        // Runs after onCreate and on every return to the screen; the empty mandal and dealer ids
        // send no filter for those fields.
        get_reports_count("","");
    }

    @OnClick(R.id.date1)
    public void selectFromDate() {
        fromDatePickerDialog = new DatePickerDialog(MPSalesReportActivity.this,R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();

                // The picked day replaces the label, and the report reloads at once with the new
                // range.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDate.setText(dateFormatter.format(newDate.getTime()));
                get_reports_count("","");
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        fromDatePickerDialog.show();
    }

    @OnClick(R.id.date2)
    public void selectToDate() {
        toDatePickerDialog = new DatePickerDialog(MPSalesReportActivity.this,R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();

                newDate.set(year, monthOfYear, dayOfMonth);
                // Reloading from here also drops any mandal and dealer filter, because empty ids
                // are passed.
                toDate.setText(dateFormatter.format(newDate.getTime()));
                get_reports_count("","");
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up button goes through onBackPressed so it closes with the same fade;
        // the filter item opens the dialog.
        if (id == android.R.id.home) {
            onBackPressed();
        }else if (id == R.id.action_filter) {
            get_filter();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows a new filter dialog each time the filter item is tapped. Spinner choices
     * cascade: a district pick reloads the mandal list for that district, and a mandal pick
     * reloads the dealer list for the same district id. Nothing changes the report until submit,
     * which turns the chosen names into ids and reloads.
     */
    private void get_filter() {
        AlertDialog.Builder alert = new AlertDialog.Builder(MPSalesReportActivity.this);
        final View dialogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();

        final Spinner spin_mandal = (MaterialSpinner)dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner)dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner)dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict =(MaterialSpinner)dialogView.findViewById(R.id.filterdistrict);
        Button btn_submit = (Button)dialogView.findViewById(R.id.filtersubmit);
        // The village spinner is hidden and not otherwise used in this dialog.
        spin_village.setVisibility(View.GONE);

        salesList = salesDB.getStates();
        // Only the first state returned is used, so districts always come from that state;
        // getStates must return at least one entry or get(0) throws.
        String state_id = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(state_id);

        mandal  = salesDB.getMandal();

        dealer = salesDB.getDealer();


        adapterman = new ArrayAdapter<String>(MPSalesReportActivity.this,android.R.layout.simple_spinner_item,mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterdeal = new ArrayAdapter<String>(MPSalesReportActivity.this,android.R.layout.simple_spinner_item,dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterDistrict = new ArrayAdapter<String>(MPSalesReportActivity.this,
                android.R.layout.simple_spinner_item,districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        spin_mandal.setAdapter(adapterman);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);


        // One-element array so the anonymous listeners can update the chosen district id; it
        // starts at the current disId, so a submit without a district pick keeps that value.
        final String[] selDisId = {disId};
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                sdistrict = (String) adapter.getItemAtPosition(position);

                // The old mandal adapter is emptied and replaced by one built on this district's
                // mandals, then the selection goes back to the first entry.
                adapterman.clear();
                // Holds the picked district id for the dealer lookup; disId takes it only on submit.
                selDisId[0] = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(selDisId[0]);

                adapterman = new ArrayAdapter<String>(MPSalesReportActivity.this,android.R.layout.simple_spinner_item,mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
                spin_mandal.setSelection(0);
                // Both dependent spinners return to their first entry after a district change.
                spin_dealer.setSelection(0);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });



        spin_mandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                fmandal = (String) parent.getItemAtPosition(position);
                adapterdeal.clear();
                // Dealers are looked up by the district id, not by the chosen mandal, so every
                // mandal in one district gives the same dealer list.
                dealer = salesDB.getDealerByDistrict(selDisId[0]);
                adapterdeal = new ArrayAdapter<String>(MPSalesReportActivity.this,android.R.layout.simple_spinner_item,dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_dealer.setAdapter(adapterdeal);
                spin_dealer.setSelection(0);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        spin_dealer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                fdeal = (String) parent.getItemAtPosition(position);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first entries are placeholders: choosing one sends an empty value for that
                // field, while a real name is turned into its id through the sales database.
                if(fmandal.equals("Select Mandal")){
                    ffmandal="";
                }
                else{
                    ffmandal = salesDB.getmandalid(fmandal);
                }
                if(fdeal.equals("Select Dealer")){
                    ffdealer="";
                }
                else{
                    ffdealer = salesDB.getdealerid(fdeal);
                }
                if(sdistrict.equals("Select District")){
                    ffDistrict="";
                }else{
                    ffDistrict = salesDB.getdistrictid(sdistrict);
                }
                // District is not passed here. The request reads the disId field, set here from
                // the dialog's district pick.
                disId = selDisId[0];
                get_reports_count(ffmandal, ffdealer);
                // The filter dialog closes after the request is queued, leaving the progress
                // dialog from get_reports_count on screen.
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


    /**
     * Reloads the report for the date range in the labels, the given mandal and dealer ids and the
     * current disId. Each call makes a new progress dialog and stores it in mDialog. An answer
     * whose captured dialog is no longer mDialog belongs to an older call, so it only dismisses
     * its own dialog and leaves the list alone.
     */
    private void get_reports_count(final String mandalid, final String dealerid) {
        // One-element arrays let getParams read the converted dates after this method has
        // returned.
        final String[] datefromparam = new String[1];
        final String[] datetoparam = new String[1];
        final String mandal = mandalid;

        String datefrom = null;
        String dateto = null;
        String dateto1 = toDate.getText().toString();
        String datefrom1 = fromDate.getText().toString();
        Log.v("Dates beforeparse",datefrom1.concat(" ==").concat(dateto1));
        try {
            // Both labels are parsed day-first and reformatted year-first, so the same day, month
            // and year digits reach the server in its order.
            Date date1 = dateFormatter.parse(datefrom1);
            Date date2 = dateFormatter.parse(dateto1);
            datefrom = formatter.format(date1);
            dateto = formatter.format(date2);
            Log.v("Dates Afterparse",datefrom.concat(" ==").concat(dateto));
        }catch (ParseException p){
            Log.v("Reports",p.toString());
        }
        datefromparam[0] = datefrom.toString();
        datetoparam[0] = dateto.toString();
        String url = sessions.getBaseUrl()+"/api/get_report_count";
        // Without a connection nothing is sent and the list keeps its current rows.
        if (Utils.isInternetAvailable(MPSalesReportActivity.this)) {
            HashMap<String, String> user = sessions.getUserDetails();
            String name = user.get("name");

            String apicodes = user.get("apicode");
            final String apicode = apicodes;
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("Please wait...");
            // Cancelable, so the user can close the wait dialog; the request still runs, and its
            // answer still updates the list if no newer call has started.
            mDialog.setCancelable(true);
            mDialog.show();
            final ProgressDialog dialog = mDialog;
            StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (dialog != mDialog) {
                                dialog.dismiss();
                                return;
                            }
                            if(response!=null) {
                                Log.e("Response reportcounts", response.toString());
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int success = jsonObject.getInt("success");
                                    // The list is cleared whatever success is, so a refused
                                    // answer leaves it empty rather than showing the old rows.
                                    reportcountlist.clear();
                                    if (success == 1) {
                                        // Each entry of count gives name, count, type and stage
                                        // strings. getString throws if one is missing, which ends
                                        // the loop and jumps to the catch, keeping the rows read
                                        // so far.
                                        JSONArray report_count = jsonObject.getJSONArray("count");
                                        Log.e("report_count", report_count.toString());
                                        for (int i = 0; i < report_count.length(); i++) {
                                            JSONObject report = report_count.getJSONObject(i);
                                            String s_img = report.getString("name");
                                            String s_name = report.getString("count");
                                            String s_type = report.getString("type");
                                            String s_stage = report.getString("stage");
                                            // Only entries typed "1" become rows: with three
                                            // entries typed "1", "2" and "1" the list shows two.
                                            // Each row also carries the label dates as shown,
                                            // day-first.
                                            if(s_type.equals("1")) {
                                                GardaDorReportModel reportCount = new GardaDorReportModel();

                                                reportCount.setName(s_img);
                                                reportCount.setCount(s_name);
                                                reportCount.setType(s_type);
                                                reportCount.setStage(s_stage);
                                                reportCount.setFromDate(fromDate.getText().toString());
                                                reportCount.setToDate(toDate.getText().toString());
                                                reportcountlist.add(reportCount);
                                            }
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(MPSalesReportActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                }
                                finally {
                                    // Runs after success, a refusal or a parse error, so the wait
                                    // dialog closes and the list shows whatever was added; a new
                                    // adapter over the same list is set on each answer.
                                    mDialog.dismiss();
                                    mAdapter = new MPSalesReportAdapter(MPSalesReportActivity.this, reportcountlist);
                                    recyclerView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            else {
                                // A null body shows a toast and leaves the list unchanged.
                                Toast.makeText(MPSalesReportActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (dialog != mDialog) {
                        dialog.dismiss();
                        return;
                    }
                    Log.v("Error", error.toString());
                    // Network or server errors show the error text in a toast and keep the
                    // previous rows.
                    Toast.makeText(MPSalesReportActivity.this, "" + error, Toast.LENGTH_LONG).show();
                    mDialog.dismiss();

                }
            }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_code", apicode);
                    params.put("from_date", datefromparam[0]);
                    params.put("to_date", datetoparam[0]);
                    params.put("mandal", mandal);
                    params.put("dealer", dealerid);
                    params.put("district", disId);
                    params.put("work_flow_id",sessions.getFlowId()+"");
                    params.put("fsa_display","0");
                    // Log the request without the user's api code
                    Map<String, String> loggedParams = new HashMap<String, String>(params);
                    loggedParams.remove("api_code");
                    Log.e("RpoertsCount_Params", loggedParams.toString());
                    return params;
                }
            };
            MySingleton.getmInstance(this).addToRequest(stringRequest);
        }
        else {
            Utils.ShowToast(MPSalesReportActivity.this, "No Internet Try Again");

        }

    }

}
