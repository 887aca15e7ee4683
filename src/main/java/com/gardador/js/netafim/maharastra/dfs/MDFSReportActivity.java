/*
 * Shows a list of report counts for a date range, optionally narrowed by district, mandal and
 * dealer. onCreate binds the views, sets both date labels to today and attaches an empty adapter
 * before the first request. Picking either date, or submitting the filter dialog, calls
 * get_reports_count again. That method reads the two date labels, posts them with the session's
 * API code and the current filter ids, and replaces the adapter with the rows of type "1" from the
 * reply. The filter ids live in fields shared by the dialog, the date pickers and the request, so
 * each later request reuses the last submitted filter.
 */
package com.gardador.js.netafim.maharastra.dfs;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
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
import com.gardador.js.netafim.adapterclass.maharastra.dfs.DFSReportAdapter;
import com.gardador.js.netafim.models.maharastra.DFSReportModel;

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

public class MDFSReportActivity extends AppCompatActivity {
    /**
     * ButterKnife.bind in onCreate fills these fields, so they are null until it has run.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.date1)
    TextView fromDate;
    @BindView(R.id.date2)
    TextView toDate;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * dateFormatter (dd-MM-yyyy) is used for the on-screen labels and formatter (yyyy-MM-dd) for
     * the request; get_reports_count parses with the first and formats with the second, putting
     * the year first.
     */
    private SimpleDateFormat dateFormatter, formatter;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Taken once when the activity is built, so both pickers open on that day rather than on the
     * date shown in the label.
     */
    Calendar newCalendar = Calendar.getInstance();
    private DatePickerDialog toDatePickerDialog;
    private DFSReportAdapter mAdapter;

    /**
     * The ff* fields hold database ids sent with requests and passed to the adapter, with ""
     * meaning no filter. fmandal, fdeal and sdistrict hold the raw text chosen in the dialog's
     * spinners.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "", fdeal, fmandal, fvillage, sdistrict = "";
    List<String> village = new ArrayList<String>();
    /**
     * Stays "0" until the filter dialog is submitted, and is sent as the district parameter.
     */
    String disId = "0";
    List<String> mandal = new ArrayList<String>();
    List<String> dealer = new ArrayList<String>();
    ArrayAdapter<String> adaptervillage;
    ArrayAdapter<String> adapterdeal;
    ArrayAdapter<String> adapterman;
    List<String> districtList = new ArrayList<>();
    ArrayAdapter<String> adapterDistrict;
    List<String> salesList = new ArrayList<>();
    /**
     * Built with the activity as its context while the fields are being set up, before onCreate
     * runs.
     */
    SalesDB salesDB = new SalesDB(this);
    SessionManagement sessions;


    /**
     * The same list instance is cleared and refilled by each response and handed to every new
     * adapter.
     */
    ArrayList<DFSReportModel> dfsReportModelArrayList = new ArrayList<>();
    ProgressDialog mDialog;


    /**
     * setupDate must run before the first request, because get_reports_count reads the date labels
     * that it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdfsreport);
        ButterKnife.bind(this);
        sessions = new SessionManagement(getApplicationContext());
        setupToolbar();
        setupDate();
        setupRecyclerView();
        // The first request has no mandal or dealer, the district is the initial "0", and both
        // dates are today.
        get_reports_count("", "");
    }

    /**
     * The adapter starts with the empty list and empty filter ids; each response replaces it.
     */
    private void setupRecyclerView() {
        mAdapter = new DFSReportAdapter(this, dfsReportModelArrayList, ffmandal, ffvillage, ffdealer, ffDistrict);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Tints the up arrow white and shows it as the home button, which onOptionsItemSelected and
     * onSupportNavigateUp both handle by closing the screen.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        final Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("DFS Report");
    }

    private void setupDate() {
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        String str_date = dateFormatter.format(new java.util.Date());

        fromDate.setText(str_date);
        toDate.setText(str_date);
    }

    /**
     * Closes the activity with a fade rather than the default transition, as onBackPressed does.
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
     * Each tap builds a fresh dialog; the previous one is not reused.
     */
    @OnClick(R.id.date1)
    public void selectFromDate() {

        fromDatePickerDialog = new DatePickerDialog(MDFSReportActivity.this, R.style.MyAlertDialogStyle,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // The picker gives a zero-based month, which Calendar.set expects, so it
                        // is passed on unchanged.
                        newDate.set(year, monthOfYear, dayOfMonth);

                        // The label must be updated first, because get_reports_count reads the
                        // dates back from the labels.
                        fromDate.setText(dateFormatter.format(newDate.getTime()));
                        // Re-queries with the current mandal and dealer ids. The district still
                        // comes from disId.
                        get_reports_count(ffmandal, ffdealer);

                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));

        fromDatePickerDialog.show();

    }


    @OnClick(R.id.date2)
    public void selectToDate() {

        toDatePickerDialog = new DatePickerDialog(MDFSReportActivity.this, R.style.MyAlertDialogStyle,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);

                        // As in selectFromDate, the label is set before the request so the new end
                        // date is what gets sent.
                        toDate.setText(dateFormatter.format(newDate.getTime()));
                        get_reports_count(ffmandal, ffdealer);

                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));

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

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_filter) {
            get_filter();
        }

        // The home item has already closed the activity by this point; the superclass call still
        // runs for both items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the filter dialog on each call, with district, mandal and dealer spinners filled from
     * SalesDB. Selections stay local to the dialog until submit copies them into the shared filter
     * fields and runs a new request.
     */
    private void get_filter() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflaters = getLayoutInflater();
        View dialogView = inflaters.inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();

        final Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);
        Button btn_submit = dialogView.findViewById(R.id.filtersubmit);
        // The village spinner is hidden, so ffvillage is never changed here and stays "".
        spin_village.setVisibility(View.GONE);

        salesList = salesDB.getStates();
        // Only the first state is used to load districts, so getStates must return at least one
        // entry.
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);

        mandal = salesDB.getMandal();
        dealer = salesDB.getDealer();
        adapterman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdeal = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterDistrict = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_mandal.setAdapter(adapterman);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);

        // A one-element array lets the anonymous listeners change the chosen district id. It is
        // copied to disId only on submit, so closing the dialog without submitting keeps the
        // earlier district.
        final String[] selDisId = {disId};
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Changing the district rebuilds the mandal list for that district and moves both
                // the mandal and dealer spinners back to their first item.
                sdistrict = (String) parent.getItemAtPosition(position);
                adapterman.clear();
                selDisId[0] = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(selDisId[0]);
                adapterman = new ArrayAdapter<String>(MDFSReportActivity.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
                spin_mandal.setSelection(0);
                spin_dealer.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


        spin_mandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                fmandal = (String) parent.getItemAtPosition(position);
                adapterdeal.clear();
                // Dealers are reloaded by the selected district id, not by the chosen mandal, each
                // time the mandal changes.
                dealer = salesDB.getDealerByDistrict(selDisId[0]);
                adapterdeal = new ArrayAdapter<>(MDFSReportActivity.this, android.R.layout.simple_spinner_item, dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_dealer.setAdapter(adapterdeal);
                spin_dealer.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        spin_dealer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Only the text is kept here; it becomes an id on submit.
                fdeal = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A placeholder choice maps to "", which the request sends as an empty filter; any
                // other text is turned into its id through SalesDB.
                if (fmandal.equals("Select Mandal")) {
                    ffmandal = "";
                } else {
                    ffmandal = salesDB.getmandalid(fmandal);
                }
                if (fdeal.equals("Select Dealer")) {
                    ffdealer = "";
                } else {
                    ffdealer = salesDB.getdealerid(fdeal);
                }
                // ffDistrict is the district id for the details screen, which sends it as its
                // district. The request here sends disId.
                if (sdistrict.equals("Select District")) {
                    ffDistrict = "";
                } else {
                    ffDistrict = salesDB.getdistrictid(sdistrict);
                }
                // Only now does the dialog's district selection become the district sent by
                // get_reports_count.
                disId = selDisId[0];
                // Requests before dismissing, so the progress dialog appears while the filter
                // dialog is still closing.
                get_reports_count(ffmandal, ffdealer);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();


    }

    /**
     * mandalid and dealerid are the mandal and dealer sent with the request; the district always
     * comes from disId at the moment the parameters are built.
     */
    private void get_reports_count(final String mandalid, final String dealerid) {

        String datefrom = null;
        String dateto = null;
        final String mandal = mandalid;
        // Both dates come from the labels, so callers set the labels first and pass only the
        // filters.
        String dateto1 = toDate.getText().toString();
        String datefrom1 = fromDate.getText().toString();

        Log.v("Dates beforeparse", datefrom1 + " ==" + dateto1);

        try {

            Date date1 = dateFormatter.parse(datefrom1);
            Date date2 = dateFormatter.parse(dateto1);

            datefrom = formatter.format(date1);
            dateto = formatter.format(date2);

            Log.v("Dates Afterparse", datefrom + " ==" + dateto);

        } catch (ParseException e) {
            Log.v("Reports", e.toString());
        }
        // Final copies are needed because getParams runs later inside the anonymous request.
        final String datefromparam = datefrom.toString();
        final String datetoparam = dateto.toString();

        // Without a connection only a toast is shown; the list and adapter stay as they were.
        if (Utils.isInternetAvailable(this)) {

            // The session supplies the API code sent with the request; the user name is read here
            // but not sent.
            HashMap<String, String> user = sessions.getUserDetails();
            final String userName = user.get("name");
            final String apicode = user.get("apicode");


            // A new non-cancelable dialog per request; each response or error path dismisses it.
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

            // Volley delivers both listeners on the main thread, so they can touch the list and
            // views directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "/api/get_report_count",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            if (response != null) {
                                Log.e("Response reportcounts", response.toString());
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // If success is missing, the exception jumps to the catch
                                    // before the clear, so the previous rows are shown again.
                                    int success = jsonObject.getInt("success");

                                    // The list is cleared whatever the success value. Only
                                    // success == 1 refills it; any other value leaves it empty.
                                    dfsReportModelArrayList.clear();
                                    if (success == 1) {
                                        // Each item in "count" carries name, count, type and stage
                                        // as strings.
                                        JSONArray report_count = jsonObject.getJSONArray("count");
                                        Log.e("report_count", report_count.toString());
                                        for (int i = 0; i < report_count.length(); i++) {
                                            JSONObject report = report_count.getJSONObject(i);

                                            // s_img holds the "name" value and s_name the "count"
                                            // value, and they go to setName and setCount in that
                                            // order.
                                            String s_img = report.getString("name");
                                            String s_name = report.getString("count");
                                            String s_type = report.getString("type");
                                            String s_stage = report.getString("stage");

                                            // Only rows whose type is the string "1" are kept; for
                                            // example, a row with type "2" is skipped even though
                                            // its fields were read.
                                            if (s_type.equals("1")) {
                                                DFSReportModel reportModel = new DFSReportModel();

                                                reportModel.setName(s_img);
                                                reportModel.setCount(s_name);
                                                reportModel.setType(s_type);
                                                reportModel.setStage(s_stage);
                                                // Each row keeps the dates as shown on screen in
                                                // dd-MM-yyyy, not the yyyy-MM-dd form sent to the
                                                // server.
                                                reportModel.setFromDate(fromDate.getText().toString());
                                                reportModel.setToDate(toDate.getText().toString());
                                                dfsReportModelArrayList.add(reportModel);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A parse error shows its text in a toast; rows added before
                                    // the error remain in the list.
                                    e.printStackTrace();
                                    Toast.makeText(MDFSReportActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                } finally {
                                    // Runs after success and after a JSON error alike: the adapter
                                    // is rebuilt with the current filter ids so every row carries
                                    // the filter in effect.
                                    mDialog.dismiss();
                                    mAdapter = new DFSReportAdapter(MDFSReportActivity.this, dfsReportModelArrayList,
                                            ffmandal, ffvillage, ffdealer, ffDistrict);
                                    recyclerView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A null reply leaves the list and adapter untouched and only
                                // closes the progress dialog.
                                Toast.makeText(MDFSReportActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }
                        }

                    }, new Response.ErrorListener() {
                // On a network or server error the previous rows stay displayed.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v("Error", error.toString());
                    Toast.makeText(MDFSReportActivity.this, "" + error, Toast.LENGTH_LONG).show();
                    mDialog.dismiss();
                }
            }) {
                // Volley calls this when it builds the body, so disId and the session's flow id
                // are read at send time, not when the request was created.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_code", apicode);
                    params.put("from_date", datefromparam);
                    params.put("to_date", datetoparam);
                    params.put("mandal", mandal);
                    params.put("dealer", dealerid);
                    // This is "0" until a filter is submitted, even when ffDistrict is empty.
                    params.put("district", disId);
                    params.put("work_flow_id", "" + sessions.getFlowId());
                    // The fixed value "2" goes with every request from this screen.
                    params.put("fsa_display","2");
                    // Log a copy with the API code masked
                    Map<String, String> logParams = new HashMap<String, String>(params);
                    logParams.put("api_code", "***");
                    Log.e("RpoertsCount_Params", logParams.toString());
                    return params;
                }
            };
            // The shared request queue from MySingleton sends the request in the background; this
            // method returns at once.
            MySingleton.getmInstance(this).addToRequest(stringRequest);

        } else {
            // The date labels keep their new values even though no request was sent.
            Utils.ShowToast(MDFSReportActivity.this, "No Internet Try Again");
        }
    }
}
