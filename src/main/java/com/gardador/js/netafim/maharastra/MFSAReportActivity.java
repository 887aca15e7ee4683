/*
 * Loads report counts from a server endpoint for a date range and lists them, optionally narrowed
 * by a mandal, dealer and district picked in a filter dialog. onCreate binds the views, sets both
 * date fields to today in day-month-year form and runs a first load with empty mandal and dealer
 * ids. Each load converts the shown dates to year-month-day, posts them with the session's api
 * code and work flow id through a shared Volley queue, and rebuilds the RecyclerView adapter from
 * the parsed rows. The filter dialog fills its spinners from SalesDB and, on submit, stores ids in
 * ffmandal, ffdealer, ffDistrict and disId, which later date picks reuse.
 */
package com.gardador.js.netafim.maharastra;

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
import com.gardador.js.netafim.adapterclass.maharastra.FSAReportAdapter;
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

public class MFSAReportActivity extends AppCompatActivity {
    /**
     * Raw names last chosen in the mandal and dealer spinners; submit turns them into ids.
     */
    String fdeal, fmandal;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.date1)
    TextView fromDate;
    @BindView(R.id.date2)
    TextView toDate;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * A new modal progress dialog is created for each load, and the response and error callbacks
     * dismiss it.
     */
    ProgressDialog mDialog;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * dateFormatter is the day-month-year form shown in the date fields; formatter is the
     * year-month-day form sent to the server.
     */
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat formatter;
    /**
     * Captured once when the activity is constructed; both pickers open on it.
     */
    Calendar newCalendar = Calendar.getInstance();
    /**
     * Filter values applied by submit and handed to every new FSAReportAdapter; an empty string
     * means no filter for that field.
     */
    String ffmandal = "";
    String ffvillage = "";
    String ffdealer = "";
    String ffDistrict = "";
    /**
     * Name of the district last selected in the filter dialog.
     */
    String sdistrict = "";
    List<String> village = new ArrayList<>();
    ArrayAdapter<String> adapterman;
    ArrayAdapter<String> adaptervillage;
    ArrayAdapter<String> adapterdeal;
    /**
     * Sent as the district parameter on every request. It stays "0" until the filter dialog is
     * submitted.
     */
    String disId = "0";
    List<String> mandal = new ArrayList<>();
    List<String> dealer = new ArrayList<>();
    List<String> districtList = new ArrayList<>();
    List<String> salesList = new ArrayList<>();
    ArrayAdapter<String> adapterDistrict;
    SessionManagement sessions;
    String fvillage;
    SalesDB salesDB = new SalesDB(this);
    /**
     * Shared row list: each response clears and refills it, and it is passed to each adapter.
     */
    ArrayList<GardaDorReportModel> reportcountlist = new ArrayList<>();
    private FSAReportAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfsaresport);
        ButterKnife.bind(this);
        // sessions must exist before the first load, which reads the api code and base URL from
        // it.
        sessions = new SessionManagement(getApplicationContext());
        setupToolbar();
        // setupDate must run before get_reports_count, because the load parses the text of the two
        // date fields.
        setupDate();
        setupRecyclerView();
        get_reports_count("", "");
    }

    private void setupRecyclerView() {
        // Starts with an empty list and empty filter values; each response replaces this adapter.
        mAdapter = new FSAReportAdapter(this, reportcountlist, ffmandal, ffvillage, ffdealer, ffDistrict);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The back arrow drawable is tinted white before it is used as the up indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("FSA Report");
    }

    private void setupDate() {
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Both fields get today, so the first request covers a single day.
        String str_date = dateFormatter.format(new Date());
        fromDate.setText(str_date);
        toDate.setText(str_date);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes the activity with the same fade as the back button.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.date1)
    public void selectFromDate() {
        // The picker opens on newCalendar, which is set once when the activity is created, not on
        // the date currently shown. Picking a date reloads with the current mandal and dealer filter.
        fromDatePickerDialog = new DatePickerDialog(this, R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // getInstance keeps the current time of day, but only the date part reaches the
                // formatter; monthOfYear is zero-based, as Calendar.set expects.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDate.setText(dateFormatter.format(newDate.getTime()));
                get_reports_count(ffmandal, ffdealer);
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.show();
    }

    @OnClick(R.id.date2)
    public void selectToDate() {
        // Same as the from-date picker: it opens on the activity's start date and reloads with the
        // current mandal and dealer ids.
        toDatePickerDialog = new DatePickerDialog(this, R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDate.setText(dateFormatter.format(newDate.getTime()));
                get_reports_count(ffmandal, ffdealer);
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog.show();
    }

    private void get_reports_count(final String mandalid, final String dealerid) {
        String datefrom = null, dateto = null;
        // This local hides the mandal list field, so getParams below sends the id string, not the
        // spinner list.
        final String mandal = mandalid;
        final String dateto1 = toDate.getText().toString();
        final String datefrom1 = fromDate.getText().toString();
        Log.v("Dates beforeparse", datefrom1.concat(" ==").concat(dateto1));
        try {
            // The shown day-month-year text is parsed back and reformatted, so a field reading day
            // 05, month 03 is sent with year first, then 03, then 05.
            Date date1 = dateFormatter.parse(datefrom1);
            Date date2 = dateFormatter.parse(dateto1);
            datefrom = formatter.format(date1);
            dateto = formatter.format(date2);
            Log.v("Dates Afterparse", datefrom.concat(" ==").concat(dateto));
        } catch (ParseException e) {
            Log.v("Reports", e.toString());
        }
        // Final copies are needed so the anonymous request class can read them in getParams.
        final String datefromparam = datefrom.toString();
        final String datetoparam = dateto.toString();
        // With no connection nothing is sent and the current list stays on screen.
        if (Utils.isInternetAvailable(MFSAReportActivity.this)) {
            HashMap<String, String> user = sessions.getUserDetails();
            String name = user.get("name");
            String apicodes = user.get("apicode");
            final String apicode = apicodes;
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("Please wait...");
            // Not cancellable by back or outside touch; only the callbacks below dismiss it.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            // Volley delivers these callbacks on the main thread, so they may touch the views and
            // the list directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "/api/get_report_count",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("Response reportcounts", response.toString());
                                try {
                                    // The body must be a JSON object with an int success and, when
                                    // success is 1, an array named count.
                                    JSONObject jsonObject = new JSONObject(response);
                                    int success = jsonObject.getInt("success");
                                    // The list is cleared whatever the success value. Any
                                    // value other than 1 leaves it empty.
                                    reportcountlist.clear();
                                    if (success == 1) {
                                        JSONArray report_count = jsonObject.getJSONArray("count");
                                        Log.e("report_count", report_count.toString());
                                        // Each element must carry name, count, type and stage; a
                                        // missing key throws JSONException, which keeps the rows
                                        // added so far. With three elements of types "1", "2" and
                                        // "1", two rows are listed.
                                        for (int i = 0; i < report_count.length(); i++) {
                                            JSONObject report = report_count.getJSONObject(i);
                                            // s_img holds the name value and s_name holds the
                                            // count value.
                                            String s_img = report.getString("name");
                                            String s_name = report.getString("count");
                                            String s_type = report.getString("type");
                                            String s_stage = report.getString("stage");
                                            // only entries of type "1" are listed
                                            if (s_type.equals("1")) {
                                                GardaDorReportModel reportModel = new GardaDorReportModel();
                                                reportModel.setName(s_img);
                                                reportModel.setCount(s_name);
                                                reportModel.setType(s_type);
                                                reportModel.setStage(s_stage);
                                                // Each row records the date range shown when the
                                                // response arrives.
                                                reportModel.setFromDate(fromDate.getText().toString());
                                                reportModel.setToDate(toDate.getText().toString());
                                                reportcountlist.add(reportModel);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(MFSAReportActivity.this, "" + e, Toast.LENGTH_LONG).show();
                                } finally {
                                    // Runs after success or a JSON error; the new adapter picks up
                                    // the filter values current at this moment.
                                    mDialog.dismiss();
                                    mAdapter = new FSAReportAdapter(MFSAReportActivity.this, reportcountlist, ffmandal, ffvillage, ffdealer, ffDistrict);
                                    recyclerView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // On a null body the list and adapter are left as they were.
                                Toast.makeText(MFSAReportActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error the dialog closes and the previous rows remain.
                    Log.v("Error", error.toString());
                    Toast.makeText(MFSAReportActivity.this, "" + error, Toast.LENGTH_LONG).show();
                    mDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it builds the POST body, so disId and the flow id are
                    // read then, not when the request was created.
                    Map<String, String> params = new HashMap<>();
                    params.put("api_code", apicode);
                    params.put("from_date", datefromparam);
                    params.put("to_date", datetoparam);
                    params.put("mandal", mandal);
                    params.put("district", disId);
                    params.put("dealer", dealerid);
                    // The flow id is turned into a string by concatenation with an empty string.
                    params.put("work_flow_id", "" + sessions.getFlowId());
                    params.put("fsa_display", "1");
                    Log.e("RpoertsCount_Params", params.toString());
                    return params;
                }
            };
            // Enqueued on the app-wide request queue held by MySingleton.
            MySingleton.getmInstance(this).addToRequest(stringRequest);
        } else {
            Utils.ShowToast(MFSAReportActivity.this, "No Internet Try Again");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu. This adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home item behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_filter) {
            get_filter();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the filter dialog from local database lists. Only submit applies the choice and
     * reloads. The district picked is copied to disId only on submit.
     */
    private void get_filter() {
        final Spinner spin_mandal, spin_village, spin_dealer, spinnerDistrict;
        Button btn_submit;
        // A fresh dialog and fresh spinner lists are built each time the filter icon is tapped.
        final AlertDialog.Builder alert = new AlertDialog.Builder(MFSAReportActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();
        spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);

        btn_submit = (Button) dialogView.findViewById(R.id.filtersubmit);

        // The village spinner is hidden, so ffvillage stays empty.
        spin_village.setVisibility(View.GONE);
        salesList = salesDB.getStates();
        // Only the first state is used to load districts; getStates must return at least one entry
        // or get(0) throws.
        String stateId = salesDB.getStateId(salesList.get(0));

        districtList = salesDB.getDistrictByState(stateId);
        // Mandal and dealer lists start unfiltered and are replaced once a district is selected.
        mandal = salesDB.getMandal();
        dealer = salesDB.getDealer();
        adapterman = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdeal = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterDistrict = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin_mandal.setAdapter(adapterman);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);

        // A one-element array lets the listeners update the id; it starts at the current disId, so
        // dismissing without submit keeps the old district.
        final String[] selDisId = {disId};
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sdistrict = (String) parent.getItemAtPosition(position);
                adapterman.clear();
                // The district name is looked up in SalesDB to get its id.
                selDisId[0] = salesDB.getdistrict(sdistrict);
                // The district id resolved here is what later requests send once the filter is
                // submitted, whatever happens to ffDistrict.
                mandal = salesDB.getMandalByDistrict(selDisId[0]);
                adapterman = new ArrayAdapter<String>(MFSAReportActivity.this,
                        android.R.layout.simple_spinner_item, mandal);
                adapterman
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
                // Both dependent spinners go back to their first entry after a district change.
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
                // Dealers are loaded by the selected district id, not by the mandal just picked.
                dealer = salesDB.getDealerByDistrict(selDisId[0]);
                adapterdeal = new ArrayAdapter<String>(MFSAReportActivity.this,
                        android.R.layout.simple_spinner_item, dealer);
                adapterdeal
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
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
                // Each placeholder text maps to an empty id meaning no filter; any other name is
                // looked up to its id in SalesDB.
                if (fmandal.equals("Select Mandal"))
                    ffmandal = "";
                else
                    ffmandal = salesDB.getmandalid(fmandal);
                if (fdeal.equals("Select Dealer"))
                    ffdealer = "";
                else
                    ffdealer = salesDB.getdealerid(fdeal);
                // ffDistrict keeps the district name for the adapter, while the id goes to disId.
                if (sdistrict.equals("Select District"))
                    ffDistrict = "";
                else
                    ffDistrict = sdistrict;
                disId = selDisId[0];
                // The date pickers later reload with these same mandal and dealer ids.
                get_reports_count(ffmandal, ffdealer);
                // The dialog closes right after the request is enqueued, before any response.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
