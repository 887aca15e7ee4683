/*
 * Shows a paged list of report activities for a date range, sales type and stage taken from the
 * launching intent's extras. onCreate wires the RecyclerView to ReportAdapter_Other over
 * contactList and asks for page 1, and a scroll listener asks for each later page once the last
 * row comes into view. get_reports_nodata posts the reformatted dates, type, stage, district and
 * optional mandal, village and dealer ids to the server's get_report endpoint and appends each
 * returned row to contactList. The loading flag and pagecount are shared by the scroll listener
 * and the response callbacks, and together they decide when a page is requested and which one. The
 * search view filters loaded rows through the adapter, and get_filter's dialog sets new filter ids
 * and reloads from page 1.
 */
package com.gardador.js.netafim;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;
import com.gardador.js.netafim.adapterclass.ReportAdapter_Other;
import com.gardador.js.netafim.adapterclass.ReportModel;
import com.gardador.js.netafim.adapterclass.ReportModel_Other;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reports_recyclerview_Other extends AppCompatActivity implements ReportAdapter_Other.ContactsAdapterListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    /**
     * Backing list handed to mAdapter at creation; each successful response appends to it and the
     * filter dialog's submit clears it before page 1 is fetched again.
     */
    private List<ReportModel_Other> contactList;
    private ReportAdapter_Other mAdapter;
    private SearchView searchView;
    SessionManagement sessions;
    ProgressDialog mDialog;
    /**
     * dateFormatter reads the intent's day-month-year dates and formatter writes them back as
     * year-month-day for the request body.
     */
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat formatter;
    /**
     * Values from the intent extras: salestype and stagetype go out as type and stage on every
     * request, and title becomes the toolbar subtitle.
     */
    String salestype, from, to, stagetype, title;
    /**
     * Taken from the layout manager on each downward scroll to decide whether the end of the
     * loaded rows is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Display names last picked in the filter dialog's mandal, village and dealer spinners.
     */
    String fmandal, fvillage, fdeal;
    /**
     * ffmandal, ffvillage and ffdealer hold ids sent as optional request fields, where empty means
     * the field is left out; sdistrict is the district name last picked in the dialog.
     */
    String ffmandal = "", ffvillage ="",ffdealer = "", ffDistrict = "", sdistrict = "";
    List<String> village = new ArrayList<>();
    /**
     * District id sent with every request; it starts as "0" and is replaced when a district is
     * picked in the filter dialog.
     */
    String disId = "0";
    List<String> mandal = new ArrayList<>();
    List<String> dealer = new ArrayList<>();
    ArrayAdapter<String> adapterman, adaptervillage, adapterdeal, adapterDistrict;
    List<String> districtList = new ArrayList<>();
    List<String> salesList = new ArrayList<>();
    /**
     * Local database that fills the filter dialog's lists and maps the names picked there to ids.
     */
    SalesDB salesDB = new SalesDB(this);

    /**
     * Gate for scroll paging. It is cleared before each scroll request and set again when the
     * server reports a next page, or when the request fails or is refused, so the same page is
     * asked for again on the next scroll. After the last page no further requests are made.
     */
    private boolean loading = true;
    /**
     * Next page to ask for; it starts at 1, moves on only after a response with success 1, and
     * goes back to 1 when filters are submitted.
     */
    int pagecount = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reports_recyclerview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The back arrow is tinted white before it is used as the up indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Intent intent = getIntent();
        // The launching intent must carry extras, and from, to and title must be present because
        // each is dereferenced later.
        Bundle bundle = intent.getExtras();
        salestype = bundle.getString("salestype");
        from = bundle.getString("from");
        to = bundle.getString("to");
        stagetype = bundle.getString("stage");
        title = bundle.getString("title");
        getSupportActionBar().setTitle("Reports");
        getSupportActionBar().setSubtitle(title.toString());
        sessions = new SessionManagement(getApplicationContext());

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);



        contactList = new ArrayList<>();
        mAdapter = new ReportAdapter_Other(this, contactList, this);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);

        // Requests page 1 as soon as the list is set up; every later page comes from the scroll
        // listener below.
        get_reports_nodata(pagecount);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging; upward scrolls and scrolls with no
                // vertical movement are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();


                    if (loading) {
                        // With 5 rows on screen starting at position 5 out of 10 loaded, 5 + 5 >=
                        // 10, so the next page is fetched; clearing loading first keeps further
                        // scroll events from sending more requests before the response arrives.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            Log.v("...", "Last Item" + pagecount);
                            //Do pagination.. i.e. fetch new data
                            get_reports_nodata(pagecount);
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends one POST for the given page with the current dates, type, stage and filters, then
     * appends the returned rows to contactList. When Utils reports no connection, it only shows a
     * toast and sends nothing.
     */
    private void get_reports_nodata(final int page) {
        Log.v("Page count ", sessions.getBaseUrl() + "/api/get_report?page=" + page);

        String datefrom = null, dateto = null;
        String datefrom1 = from.toString();
        String dateto1 = to.toString();
        Log.v("Dates beforeparse", datefrom1.concat(" ==").concat(dateto1));
        // The intent dates arrive as day-month-year and are rewritten as year-month-day, which is
        // the form placed in from_date and to_date.
        try {
            Date date1 = dateFormatter.parse(datefrom1);
            Date date2 = dateFormatter.parse(dateto1);
            datefrom = formatter.format(date1);
            dateto = formatter.format(date2);
            Log.v("Dates Afterparse", datefrom.concat(" ==").concat(dateto));

        } catch (ParseException e) {
            Log.v("Reports", e.toString());
        }

        // The filter ids are copied into finals here, so a request keeps the filters that were set
        // when it was built; disId, salestype, stagetype and the flow id are read only when Volley
        // asks getParams for the body.
        final String datefromparam = datefrom.toString();
        final String datetoparam = dateto.toString();
        final String mandalparam = ffmandal;
        final String villageparam = ffvillage;
        final String dealerparam = ffdealer;

        if (Utils.isInternetAvailable(this)) {
            final HashMap<String, String> user = sessions.getUserDetails();
            final String name = user.get("name");
            final String apicode = user.get("apicode");
            // A new cancelable progress dialog is created for each request and dismissed on every
            // response and error path below.
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(true);
            mDialog.show();

            // The page number travels in the query string, while all other inputs go in the form
            // body built by getParams.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "/api/get_report?page=" + page, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        Log.v("Response Get_Reports", response.toString());
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            // success 1 means the page was served, so pagecount advances and the
                            // next scroll asks for the following page.
                            if (success == 1) {
                                pagecount++;
                                Log.v("contactlist", String.valueOf(contactList.size()));
                                JSONObject reports = jsonObject.getJSONObject("data");
                                String next_page_url = reports.getString("next_page_url");
                                // org.json returns the text "null" for a JSON null, so the last
                                // page is detected by comparing with that string, and loading then
                                // stays cleared.
                                if (!next_page_url.toString().equals("null")) {
                                    loading = true;
                                }
                                JSONArray report = reports.getJSONArray("data");
                                Log.v("Get_Reports", report.toString());
                                // Each row keeps only its activity text and id; a row missing
                                // either key throws JSONException, which ends the loop while the
                                // rows already added remain in the list.
                                for (int i = 0; i < report.length(); i++) {
                                    JSONObject reportobj = report.getJSONObject(i);
                                    String s_name = reportobj.getString("activity");
                                    String id = reportobj.getString("id");

                                    final ReportModel_Other tp_other = new ReportModel_Other(s_name, id);
                                    contactList.add(tp_other);
                                }
                            } else {
                                // Any other success value leaves pagecount unchanged, so the next
                                // scroll asks for the same page again.
                                loading = true;
                            }

                        } catch (JSONException e) {
                            // A parse failure is shown to the user as a toast containing the
                            // exception text.
                            e.printStackTrace();
                            Toast.makeText(Reports_recyclerview_Other.this, "" + e, Toast.LENGTH_LONG).show();
                        } finally {
                            mDialog.dismiss();
                            // The existing adapter over the same contactList is refreshed after
                            // every response, including a failed parse, and an active search
                            // query is applied again to the new rows.
                            mAdapter.notifyDataSetChanged();
                            if (searchView != null && searchView.getQuery().length() > 0) {
                                mAdapter.getFilter().filter(searchView.getQuery());
                            }
                        }
                    } else {
                        // A null body gets a toast and closes the dialog without touching the
                        // list.
                        Toast.makeText(Reports_recyclerview_Other.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                        mDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors show the Volley error text and keep pagecount as it is, so the retry
                    // asks for the same page.
                    Log.v("Error", error.toString());
                    Toast.makeText(Reports_recyclerview_Other.this, "" + error, Toast.LENGTH_LONG).show();
                    mDialog.dismiss();
                    loading = true;
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The fixed fields are always sent, while mandal, village and dealer are added
                    // only when their id is non-empty, so a cleared filter leaves its key out of
                    // the body entirely.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_code", apicode);
                    params.put("from_date", datefromparam);
                    params.put("to_date", datetoparam);
                    params.put("type", salestype);
                    params.put("stage", stagetype);
                    params.put("district", disId);
                    params.put("work_flow_id", "" + sessions.getFlowId());
                    params.put("fsa_display","0");
                    if (!mandalparam.isEmpty()) {
                        params.put("mandal", mandalparam);
                    }
                    if (!villageparam.isEmpty()) {
                        params.put("village", villageparam);
                    }
                    if (!dealerparam.isEmpty()) {
                        params.put("dealer", dealerparam);
                    }
                    params.put("paginate","10");
                    Log.v("\n\n Reports_Params",params.toString());
                    return params;
                }
            };
            // The request is handed to the queue held by MySingleton for this context.
            MySingleton.getmInstance(this).addToRequest(stringRequest);
        } else {
            Utils.ShowToast(this, "No Internet Try Again");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the search menu and binds its search view to the adapter's filter, so each
        // query change refilters the rows already loaded.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search view take the full width of the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false keeps the search view's default submit handling in place after
                // filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // The search item is consumed here because its action view handles the input itself.
            return true;
        }

        // The home arrow goes through onBackPressed, so an open search closes before the activity
        // does.
        if (id == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // close search view on back button pressed
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onContactSelected(ReportModel contact) {
        // Adapter callback for a tapped row; it only shows the row's name and phone in a toast.
        Toast.makeText(getApplicationContext(), "Report selected: " + contact.getName() + ", " + contact.getPhone(), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds and shows a dialog of district, mandal, village and dealer spinners filled from
     * SalesDB. Districts come from the first state in the database, so the state list must not be
     * empty. Picking a district sets disId and reloads the mandals for it, and picking a mandal
     * reloads the dealers for that district. Submit maps the picked names to ids, clears the list
     * and fetches page 1 with the new filters.
     */
    private void get_filter() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();

        final Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);
        Button btn_submit = (Button) dialogView.findViewById(R.id.filtersubmit);
        spin_village.setVisibility(View.GONE);
        salesList = salesDB.getStates();
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);
        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        dealer = salesDB.getDealer();

        adapterman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adaptervillage = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterdeal = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterDistrict = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin_mandal.setAdapter(adapterman);
        spin_village.setAdapter(adaptervillage);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);

        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sdistrict = (String) parent.getItemAtPosition(position);
                adapterman.clear();

                // disId is the district id that getParams reads, so a newly picked district is
                // used by the next request that is built.
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);

                adapterman = new ArrayAdapter<String>(Reports_recyclerview_Other.this, android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);

                // After a district change, each spinner goes back to its first entry.
                spin_mandal.setSelection(0);
                spin_village.setSelection(0);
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
                // Dealers are looked up by the chosen district rather than the mandal, and the
                // dealer spinner is reset to its first entry.
                dealer = salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<String>(Reports_recyclerview_Other.this, android.R.layout.simple_spinner_item, dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_dealer.setAdapter(adapterdeal);
                spin_dealer.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spin_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fvillage = (String) parent.getItemAtPosition(position);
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

                // The exact placeholder labels clear a filter, and any other name is mapped to its
                // database id; fmandal and fdeal must already hold a value from their spinners.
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

                // Paging restarts: pagecount goes back to 1 and the old rows are dropped before
                // the first page is fetched with the new ids.
                pagecount = 1;
                contactList.clear();
                get_reports_nodata(pagecount);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


}
