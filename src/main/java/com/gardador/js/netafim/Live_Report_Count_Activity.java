/*
 * Shows per-category report counts for a chosen date range, fetched from the server and listed in
 * a RecyclerView, and opens a detail list when a row is tapped. The from and to text views hold
 * the range as dd-MM-yyyy text and are the only record of it. get_reports_count reads them,
 * converts them to yyyy-MM-dd, posts them with session data and optional mandal, dealer and
 * district ids, and rebuilds the list from the reply. A date pick, every onResume and the filter
 * dialog's submit button each start a request; the first two send empty filters. The filter dialog
 * fills district, mandal and dealer spinners from SalesDB and turns the chosen names into ids on
 * submit.
 */
package com.gardador.js.netafim;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.adapterclass.LiveReportCountAdapter;
import com.gardador.js.netafim.adapterclass.LiveReportCountModel;
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;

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

/**
 * Listens for taps on the two date fields (onClick) and on list rows (onContactSelected, called by
 * LiveReportCountAdapter).
 */
public class Live_Report_Count_Activity extends AppCompatActivity implements View.OnClickListener, LiveReportCountAdapter.ContactsAdapterListener {

    /**
     * These views are both the display and the store of the selected range; get_reports_count and
     * onContactSelected read their text back.
     */
    private TextView from, to;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Display and date-picker format, dd-MM-yyyy; the same text is passed on to detail screens.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Server format, yyyy-MM-dd, used only for the from_date and to_date request parameters.
     */
    private SimpleDateFormat formatter;
    private LiveReportCountAdapter mAdapter;
    Toolbar toolbarcount;
    /**
     * Local lookup store for states, districts, mandals, dealers and their ids; it is created with
     * the activity as its context at field initialisation.
     */
    SalesDB salesDB = new SalesDB(this);
    SessionManagement sessions;
    /**
     * Progress dialog of the most recent request; response callbacks compare their own dialog
     * against it to tell whether a newer request has started.
     */
    ProgressDialog mDialog;
    /**
     * Rows shown in the list; cleared and refilled on each successful reply.
     */
    ArrayList<LiveReportCountModel> reportcountlist = new ArrayList<LiveReportCountModel>();
    /**
     * ffmandal, ffdealer and ffDistrict hold ids resolved on filter submit, with an empty string
     * meaning no filter; sdistrict holds the district name last picked in the dialog.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "", sdistrict = "";
    ArrayAdapter<String> adaptervillage, adapterman, adapterdeal, adapterDistrict;
    List<String> village = new ArrayList<String>();
    /**
     * District id from the last district selection; the mandal listener uses it to load dealers.
     * It stays "0" until a district is chosen.
     */
    String disId = "0";
    List<String> mandal = new ArrayList<String>();
    List<String> dealer = new ArrayList<String>();
    List<String> districtList = new ArrayList<>();
    /**
     * Names last picked in the mandal and dealer spinners, read by the submit button.
     */
    String fmandal, fvillage, fdeal;
    List<String> salesList = new ArrayList<String>();
    private RecyclerView recyclerViewreport;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_reports_count);

        from = (TextView) findViewById(R.id.date1);
        to = (TextView) findViewById(R.id.date2);

        toolbarcount = (Toolbar) findViewById(R.id.toolbarreports);
        setSupportActionBar(toolbarcount);

        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both formatters use Locale.US so digits and separators stay the same whatever the device
        // locale.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Both ends default to today, so the first request covers a single day.
        String str_date = dateFormatter.format(new Date());
        from.setText(str_date);
        to.setText(str_date);

        // Must run after from and to are found, because it registers click listeners on them.
        setDateTimeField();

        sessions = new SessionManagement(getApplicationContext());

        recyclerViewreport = (RecyclerView) findViewById(R.id.recycler_view_report_count);

        // The adapter starts empty; the onResume that follows onCreate issues the first request
        // that fills it.
        reportcountlist = new ArrayList<>();
        mAdapter = new LiveReportCountAdapter(getApplicationContext(), reportcountlist, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewreport.setLayoutManager(mLayoutManager);
        recyclerViewreport.setItemAnimator(new DefaultItemAnimator());
        recyclerViewreport.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 2));
        recyclerViewreport.setAdapter(mAdapter);

    }


    /**
     * Builds the two date-picker dialogs, both opening on today's date. Picking a date rewrites
     * the matching text view and refetches at once with empty filters, so any filter applied
     * through the dialog is dropped.
     */
    public void setDateTimeField() {
        from.setOnClickListener(this);
        to.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's month is zero-based, as Calendar expects, so it is passed through
                // unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                from.setText(dateFormatter.format(newDate.getTime()));

                get_reports_count("", "", "");  //passed empty mandal id dealer id to get data from filter
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        toDatePickerDialog = new DatePickerDialog(this, R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                to.setText(dateFormatter.format(newDate.getTime()));

                get_reports_count("", "", "");  //passed empty mandal id dealer id to get data from filter

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View view) {
        // Identity comparison against the stored views decides which picker to show.
        if (view == from) {
            fromDatePickerDialog.show();
        } else if (view == to) {
            toDatePickerDialog.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("OnResume", " reports event");
        // Refetches whenever the screen comes to the front, including after returning from a
        // detail screen. Empty arguments mean the list comes back unfiltered.
        get_reports_count("", "", "");
    }


    /**
     * Parses both date texts and logs them in both formats; it sends nothing and changes no state.
     */
    private void getallcounts() {
        String dateto1, datefrom1;
        dateto1 = to.getText().toString();
        datefrom1 = from.getText().toString();

        Log.v("Dates beforeparse", datefrom1.concat(" ==").concat(dateto1));
        try {
            Date date1 = dateFormatter.parse(datefrom1);
            Date date2 = dateFormatter.parse(dateto1);

            String datefrom = formatter.format(date1);
            String dateto = formatter.format(date2);

            Log.v("Dates Afterparse", datefrom.concat(" ==").concat(dateto));

        } catch (ParseException e) {
            Log.v("Reports", e.toString());
        }
    }


    /**
     * Reads the date range from the text views, converts it to server format and posts it with the
     * given mandal, dealer and district ids. An empty string for an id means that filter is not
     * applied. The reply replaces reportcountlist and a new adapter is bound. The dialog and
     * stale-reply checks keep only the latest request's reply on screen.
     */
    private void get_reports_count(String mandalid, String dealerid, final String ffDistrict) {

        String datefrom = null, dateto = null;

        final String mandal = mandalid;
        String dateto1, datefrom1;
        dateto1 = to.getText().toString();
        datefrom1 = from.getText().toString();

        Log.v("Dates beforeparse", datefrom1.concat(" ==").concat(dateto1));
        // Round-trips each date through the two formatters, so the same day keeps its day, month
        // and year but is reordered to year-month-day for the server.
        try {
            Date date1 = dateFormatter.parse(datefrom1);
            Date date2 = dateFormatter.parse(dateto1);

            datefrom = formatter.format(date1);
            dateto = formatter.format(date2);

            Log.v("Dates Afterparse", datefrom.concat(" ==").concat(dateto));
        } catch (ParseException e) {
            Log.v("Reports", e.toString());
        }

        final String datefromparam = datefrom.toString();  //for get api param
        final String datetoparam = dateto.toString(); //for get api param

        // Without a connection only a toast is shown; the list keeps its current rows.
        if (Utils.isInternetAvailable(Live_Report_Count_Activity.this)) {
            HashMap<String, String> user = sessions.getUserDetails();
            final String name = user.get("name");
            // The session's api code is sent as the api_code parameter.
            final String apicode = user.get("apicode");

            // Each call makes a new dialog and replaces mDialog, which marks any request still in
            // flight as stale. The dialog can be cancelled, but that does not cancel the request.
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(true);
            // Show progressdialog
            mDialog.show();
            // Captured so each callback knows which dialog belongs to its own request.
            final ProgressDialog dialog = mDialog;
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "/api/get_report_count",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // If a newer request has started since this one, this reply only
                            // closes its own dialog and is dropped, so an older reply cannot
                            // overwrite newer results.
                            if (dialog != mDialog) {
                                dialog.dismiss();
                                return;
                            }
                            if (response != null) {
                                Log.e("Response reportcounts", response.toString());
                                try {
                                    JSONObject res = new JSONObject(response);
                                    int success = res.getInt("success");
                                    // Only success == 1 replaces the rows; any other value leaves
                                    // the old rows, which the finally block then rebinds
                                    // unchanged.
                                    if (success == 1) {
                                        // Cleared first so repeated requests do not pile up rows.
                                        reportcountlist.clear();
                                        JSONArray report_count = res.getJSONArray("count");

                                        Log.v("report_count", report_count.toString());
                                        for (int i = 0; i < report_count.length(); i++) {
                                            JSONObject report = report_count.getJSONObject(i);
                                            // JSON fields go to the model constructor in the order
                                            // name, count, type, stage; the model's type and stage
                                            // later pick the detail screen.
                                            String s_img = report.getString("name");
                                            String s_name = report.getString("count");
                                            String s_type = report.getString("type");
                                            String s_stage = report.getString("stage");

                                            LiveReportCountModel tp = new LiveReportCountModel(s_img, s_name, s_type, s_stage);
                                            reportcountlist.add(tp);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(Live_Report_Count_Activity.this, e + "", Toast.LENGTH_LONG).show();
                                } finally {
                                    mDialog.dismiss();
                                    mAdapter = new LiveReportCountAdapter(getApplicationContext(), reportcountlist, Live_Report_Count_Activity.this);
                                    recyclerViewreport.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A null body shows a retry toast and leaves the list untouched.
                                Toast.makeText(Live_Report_Count_Activity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                                mDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Same stale check as the success path: an error from a superseded request
                    // only closes its own dialog.
                    if (dialog != mDialog) {
                        dialog.dismiss();
                        return;
                    }
                    Log.v("Error", error.toString());
                    Toast.makeText(Live_Report_Count_Activity.this, error + "", Toast.LENGTH_LONG).show();
                    mDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    //your passing parameters goes here
                    params.put("api_code", apicode);
                    params.put("from_date", datefromparam);
                    params.put("to_date", datetoparam);
                    params.put("mandal", mandal);
                    params.put("dealer", dealerid);
                    params.put("district", ffDistrict);
                    // Workflow id from the session, turned into a string.
                    params.put("work_flow_id", sessions.getFlowId()+"");
                    // Sent as a fixed "0" on every request.
                    params.put("fsa_display", "0");

                    // the api code is left out of the log
                    Map<String, String> logParams = new HashMap<String, String>(params);
                    logParams.remove("api_code");
                    Log.e("RpoertsCount_Params",logParams.toString());
                    return params;
                }

            };
            // Queued on the app-wide Volley queue; Volley delivers the listener callbacks on the
            // main thread, where they update the views.
            MySingleton.getmInstance(Live_Report_Count_Activity.this).addToRequest(stringRequest);

        } else {
            Utils.ShowToast(Live_Report_Count_Activity.this, "No Internet Try Again");
        }

    }


    @Override
    public void onContactSelected(LiveReportCountModel livereportcountmodel) {

        // Chooses the detail screen from the row's stage and type. Because && binds tighter than
        // ||, each condition is a stage/type pair. Type "3" with stage 2, 3, 4 or 7 opens
        // Reports_recyclerview_Othertype; type "3" with stage 1, 5 or 6 opens
        // Reports_recyclerview_Other; anything else, including every other type, opens
        // Reports_recyclerview. For example, stage "5" with type "3" takes the second branch.
        if (livereportcountmodel.getStage().toString().equals("2") && livereportcountmodel.getType().toString().equals("3") || livereportcountmodel.getStage().toString().equals("3") && livereportcountmodel.getType().toString().equals("3") || livereportcountmodel.getStage().toString().equals("4") && livereportcountmodel.getType().toString().equals("3") || livereportcountmodel.getStage().toString().equals("7") && livereportcountmodel.getType().toString().equals("3")) {
            String dateto1, datefrom1;
            dateto1 = to.getText().toString();
            datefrom1 = from.getText().toString();

            Bundle b = new Bundle();
            b.putString("salestype", livereportcountmodel.getType().toString());         //sales type
            // Dates are passed in the display format dd-MM-yyyy, not the server format.
            b.putString("from", datefrom1);
            b.putString("to", dateto1);
            b.putString("title", livereportcountmodel.getTitle().toString());
            b.putString("stage", livereportcountmodel.getStage().toString());
            Intent i = new Intent(getApplicationContext(), Reports_recyclerview_Othertype.class);
            i.putExtras(b);

            startActivity(i);
        } else if (livereportcountmodel.getStage().toString().equals("1") && livereportcountmodel.getType().toString().equals("3") || livereportcountmodel.getStage().toString().equals("5") && livereportcountmodel.getType().toString().equals("3") || livereportcountmodel.getStage().toString().equals("6") && livereportcountmodel.getType().toString().equals("3")) {
            String dateto1, datefrom1;
            dateto1 = to.getText().toString();
            datefrom1 = from.getText().toString();

            Bundle b = new Bundle();
            b.putString("salestype", livereportcountmodel.getType().toString());         //sales type
            b.putString("from", datefrom1);
            b.putString("to", dateto1);
            b.putString("title", livereportcountmodel.getTitle().toString());
            b.putString("stage", livereportcountmodel.getStage().toString());

            // Same extras as the first branch; only the target screen differs.
            Intent i = new Intent(getApplicationContext(), Reports_recyclerview_Other.class);
            i.putExtras(b);
            startActivity(i);
        } else {
            String dateto1, datefrom1;
            dateto1 = to.getText().toString();
            datefrom1 = from.getText().toString();

            Bundle b = new Bundle();
            b.putString("salestype", livereportcountmodel.getType().toString());         //sales type
            b.putString("from", datefrom1);
            b.putString("to", dateto1);
            b.putString("title", livereportcountmodel.getTitle().toString());
            b.putString("stage", livereportcountmodel.getStage().toString());

            // Fallback for every stage/type pair not listed above.
            Intent i = new Intent(getApplicationContext(), Reports_recyclerview.class);
            i.putExtras(b);
            startActivity(i);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();

        } else if (id == R.id.action_filter) {
            get_filter();

        }
        // Both handled cases still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the action_filter item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    /**
     * Builds and shows the filter dialog. A district choice reloads mandals, a mandal choice
     * reloads dealers, and submit turns the chosen names into ids and refetches with them.
     */
    private void get_filter() {
        AlertDialog.Builder alert = new AlertDialog.Builder(Live_Report_Count_Activity.this);
        final LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);

        alert.setTitle("Select Filter Options");
        final android.support.v7.app.AlertDialog alertDialog = alert.create();

        final Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);

        Button btn_submit = (Button) dialogView.findViewById(R.id.filtersubmit);

        // The village spinner is hidden, so no village filter is sent.
        spin_village.setVisibility(View.GONE);


        // Districts come only from the first state SalesDB returns; an empty state list throws at
        // get(0).
        salesList = salesDB.getStates();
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

        // Picking a district resolves its id, swaps in that district's mandals and resets the
        // mandal, village and dealer selections to their first entries.
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sdistrict = (String) adapterView.getItemAtPosition(i);

                adapterman.clear();
                // Stored in the field so the mandal listener can load dealers for this district.
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<String>(Live_Report_Count_Activity.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
                spin_mandal.setSelection(0);
                spin_village.setSelection(0);
                spin_dealer.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spin_mandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                fmandal = (String) adapterView.getItemAtPosition(i);
                adapterdeal.clear();
                // Dealers are loaded by the stored district id, not by the picked mandal, so a
                // mandal choice refreshes the dealer list only for the current district.
                dealer = salesDB.getDealerByDistrict(disId);

                adapterdeal = new ArrayAdapter<String>(Live_Report_Count_Activity.this, android.R.layout.simple_spinner_item, dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_dealer.setAdapter(adapterdeal);
                spin_dealer.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spin_dealer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                fdeal = (String) adapterView.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Placeholder entries become an empty id, meaning no filter; any other name is
                // looked up in SalesDB to get its id.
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

                // sdistrict starts as an empty string and is overwritten by the district listener
                // with the picked name.
                if (sdistrict.equals("Select District")) {
                    ffDistrict = "";
                } else {
                    ffDistrict = salesDB.getdistrictid(sdistrict);
                }

                // Sends the resolved ids, replacing the unfiltered list, and closes the dialog.
                get_reports_count(ffmandal, ffdealer,ffDistrict);
                alertDialog.dismiss();
            }
        });

        // The dialog is shown only after every spinner and its listener is set up.
        alertDialog.show();

    }
}
