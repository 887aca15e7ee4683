/*
 * Shows a sales pipeline report: it posts a date range and filter ids to the server's
 * get_report_count endpoint and lists the returned entries of type "1" in a RecyclerView. onCreate
 * binds the views, sets both date labels to today and attaches an empty adapter. onResume, each
 * date pick and each filter submit call get_reports_count with the last submitted mandal and
 * dealer ids. The filter dialog fills cascading district, mandal and dealer spinners from SalesDB,
 * and on submit turns the picked names into ids kept in the ff fields and disId. get_reports_count
 * turns the on-screen dates into the server's format, shows a blocking progress dialog and, on a
 * reply, rebuilds the adapter from the refilled list.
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
import android.support.v7.widget.DividerItemDecoration;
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
import com.gardador.js.netafim.adapterclass.maharastra.SalesReportAdapter;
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

public class MSalesReportActivity extends AppCompatActivity {

    /**
     * Setup the UI components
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
     * Declare the Class Global Variables
     */
    Calendar newCalendar = Calendar.getInstance();
    SessionManagement sessions;
    SalesDB salesDB = new SalesDB(this);
    ProgressDialog mDialog;
    /**
     * This same list instance is given to every adapter, and each response clears and refills it.
     */
    ArrayList<GardaDorReportModel> reportcountlist = new ArrayList<>();
    ArrayAdapter<String> adapterdeal, adapterman, adaptervillage, adapterDistrict;
    String fdeal, fmandal;
    String fvillage;
    /**
     * Ids chosen at the last filter submit, where "" means no filter. ffvillage is never assigned
     * here, so it stays "".
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";
    /**
     * Last district name picked in the dialog. On submit it is compared with the "Select District"
     * placeholder.
     */
    String sdistrict = "";
    List<String> village = new ArrayList<>();
    /**
     * Sent as the district parameter on every load. It stays "0" until the filter dialog is
     * submitted, then keeps the last submitted district.
     */
    String disId = "0";
    List<String> mandal = new ArrayList<>();
    List<String> dealer = new ArrayList<String>();
    List<String> districtList = new ArrayList<String>();
    List<String> salesList = new ArrayList<String>();
    /**
     * Display format dd-MM-yyyy, used for the two date labels and for parsing them back.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Server format yyyy-MM-dd, used only for the from_date and to_date parameters.
     */
    private SimpleDateFormat formatter;
    private SalesReportAdapter mAdapter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msales_report);
        // Binding must follow setContentView so the views exist, and it must come before setupDate
        // and setupRecyclerView, which use the bound fields.
        ButterKnife.bind(this);
        sessions = new SessionManagement(getApplicationContext());
        setupToolbar();
        // The labels must hold parseable dates before onResume runs, because get_reports_count
        // parses them with dateFormatter.
        setupDate();
        setupRecyclerView();
    }

    /**
     * Setup the Adapter for the RecyclerView
     */
    private void setupRecyclerView() {
        // Starts with an empty list and empty filter ids. Each response replaces this adapter.
        mAdapter = new SalesReportAdapter(this, reportcountlist, ffmandal, ffvillage, ffdealer, ffDistrict);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Setup the Initial Date Values
     */
    private void setupDate() {
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String str_date = dateFormatter.format(new Date());
        fromDate.setText(str_date);
        toDate.setText(str_date);
    }

    /**
     * Setup the toolbar
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        // SRC_ATOP tints the arrow's shape white and keeps its transparent areas.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sales Pipeline Report");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up button and the back key both close with the same fade. The home menu item reaches
        // here through onBackPressed.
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
     * On Resume Get the Reports Data
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("OnResume", " reports event");
        // The last submitted mandal and dealer filters are sent again, along with disId.
        get_reports_count(ffmandal, ffdealer);

    }

    /**
     * Select the From Date using DatePickerDialog
     */
    @OnClick(R.id.date1)
    public void selectFromDate() {
        fromDatePickerDialog = new DatePickerDialog(this, R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker's month is zero-based, like Calendar's, so the value passes straight
                // through. The time of day stays at now, which the date format ignores.
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDate.setText(dateFormatter.format(newDate.getTime()));
                // A date change reloads with the last submitted mandal and dealer filters.
                get_reports_count(ffmandal, ffdealer);
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.show();
    }

    /**
     * Select the To Date using DatePickerDialog
     */
    @OnClick(R.id.date2)
    public void selectToDate() {
        toDatePickerDialog = new DatePickerDialog(this, R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDate.setText(dateFormatter.format(newDate.getTime()));
                // Nothing checks that the from date is on or before the to date. Both dates are
                // sent as shown.
                get_reports_count(ffmandal, ffdealer);
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog.show();
    }

    /**
     * Creating the Options Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_filter supplies the action_filter item handled below.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    /**
     * On Clicking the Options Menu Items
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_filter) {
            get_filter();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Showing the Alert / PopUp Dialog For Configuring the Filter Options
     */
    private void get_filter() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();
        Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);
        Button btn_submit = dialogView.findViewById(R.id.filtersubmit);
        // The village spinner is hidden, so no village filter is ever chosen.
        spin_village.setVisibility(View.GONE);
        // Districts come only from the first state that getStates returns. There is no state
        // choice.
        salesList = salesDB.getStates();
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);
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
        // A one-element array lets the listeners below record the chosen district id while the
        // captured reference stays final. It starts at the current disId, so mandal and dealer
        // lookups have a district before any pick.
        final String[] selDisId = {disId};
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sdistrict = (String) adapterView.getItemAtPosition(i);
                adapterman.clear();
                // The picked district only reaches disId on submit. Closing the dialog without
                // submitting leaves disId, and so later loads, unchanged.
                selDisId[0] = salesDB.getdistrict(sdistrict);
                // Each district pick swaps in a new mandal adapter for that district and resets
                // the mandal and dealer spinners to their first entry.
                mandal = salesDB.getMandalByDistrict(selDisId[0]);
                adapterman = new ArrayAdapter<String>(MSalesReportActivity.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
                spin_mandal.setSelection(0);
                spin_dealer.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spin_mandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                fmandal = (String) parent.getItemAtPosition(i);
                adapterdeal.clear();
                // Dealers are reloaded by the dialog's district, not by the picked mandal. Any
                // mandal pick refreshes them for selDisId[0].
                dealer = salesDB.getDealerByDistrict(selDisId[0]);
                adapterdeal = new ArrayAdapter<>(MSalesReportActivity.this, android.R.layout.simple_spinner_item, dealer);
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
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Holds the dealer name only. It is converted to an id on submit.
                fdeal = (String) parent.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each placeholder entry maps to "", meaning no filter. Any other name is looked
                // up in SalesDB for its id.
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
                if (sdistrict.equals("Select District")) {
                    ffDistrict = "";
                } else {
                    ffDistrict = salesDB.getdistrictid(sdistrict);
                }

                // This is the only place disId changes. The reload that follows uses the new
                // district.
                disId = selDisId[0];
                get_reports_count(ffmandal, ffdealer);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Geting the Reports Data
     */
    private void get_reports_count(final String mandalid, final String dealerid) {
        String datefrom = null;
        String dateto = null;
        final String mandal = mandalid;
        final String datefromparam;
        final String datetoparam;
        // The labels hold day-month-year text. They are parsed with dateFormatter and reformatted
        // as year-month-day for the request.
        String datetoText = toDate.getText().toString();
        String datefromText = fromDate.getText().toString();
        Log.v("Dates beforeparse", datefromText.concat(" ==").concat(datetoText));
        try {
            Date date1 = dateFormatter.parse(datefromText);
            Date date2 = dateFormatter.parse(datetoText);
            datefrom = formatter.format(date1);
            dateto = formatter.format(date2);
            Log.v("Dates Afterparse", datefrom.concat(" ==").concat(dateto));
        } catch (ParseException e) {
            Log.v("Reports", e.toString());
        }
        datefromparam = datefrom.toString();
        datetoparam = dateto.toString();
        // When offline, only a toast is shown, and the list keeps its previous contents.
        if (Utils.isInternetAvailable(this) == true) {
            HashMap<String, String> user = sessions.getUserDetails();
            String name = user.get("name");
            final String apicode = user.get("apicode");
            // A local, non-cancelable dialog blocks the screen during the request. It is dismissed
            // in the finally block, in the null-response branch and in the error listener.
            final ProgressDialog mDialog = new ProgressDialog(this);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            // Sent as a form POST to the session's base URL plus /api/get_report_count. The body
            // comes from getParams below.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl()+"/api/get_report_count", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        Log.e("Response reportcounts", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            // The list is cleared whatever the success value. Any value
                            // other than 1 leaves it empty.
                            reportcountlist.clear();
                            if (success == 1) {
                                // Each element of "count" supplies name, count, type and stage.
                                // Only elements whose type is "1" become rows.
                                JSONArray report_count = jsonObject.getJSONArray("count");
                                Log.e("report_count", report_count.toString());
                                for (int i = 0; i < report_count.length(); i++) {
                                    JSONObject report = report_count.getJSONObject(i);
                                    String s_img = report.getString("name");
                                    String s_name = report.getString("count");
                                    String s_type = report.getString("type");
                                    String s_stage = report.getString("stage");
                                    if (s_type.equals("1")) {
                                        GardaDorReportModel reportModel = new GardaDorReportModel();
                                        reportModel.setName(s_img);
                                        reportModel.setCount(s_name);
                                        reportModel.setType(s_type);
                                        reportModel.setStage(s_stage);
                                        // Each row stores the dates on screen when the reply
                                        // arrives, which may differ from the dates sent.
                                        reportModel.setFromDate(fromDate.getText().toString());
                                        reportModel.setToDate(toDate.getText().toString());
                                        reportcountlist.add(reportModel);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MSalesReportActivity.this, "" + e, Toast.LENGTH_LONG).show();
                        } finally {
                            // Runs after parsing or after a JSON failure, so the list shows
                            // whatever was added before the failure. The filter ids passed are
                            // those current at reply time.
                            mAdapter = new SalesReportAdapter(MSalesReportActivity.this, reportcountlist, ffmandal, ffvillage, ffdealer, ffDistrict);
                            recyclerView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            mDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(MSalesReportActivity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                        mDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v("Error", error.toString());
                    Toast.makeText(MSalesReportActivity.this, "" + error, Toast.LENGTH_LONG).show();
                    mDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("api_code", apicode);
                    params.put("from_date", datefromparam);
                    params.put("to_date", datetoparam);
                    // Mandal and dealer come from the arguments. The district is read from disId
                    // when Volley builds the body, not when this method was called.
                    params.put("mandal", mandal);
                    params.put("dealer", dealerid);
                    params.put("district", disId);
                    // work_flow_id comes from the session, and fsa_display is always "0".
                    params.put("work_flow_id", ""+sessions.getFlowId());
                    params.put("fsa_display", "0");
                    Log.e("RpoertsCount_Params", params.toString());
                    return params;
                }
            };
            MySingleton.getmInstance(this).addToRequest(stringRequest);
        } else {
            Utils.ShowToast(this, "No Internet Try Again");
        }
    }
}
