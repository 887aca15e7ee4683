/*
 * Lists the sales enquiries at one stage of a pipeline, read from SalesDB with the stage and
 * location filters passed in the launching intent. onCreate binds the views and reads the intent.
 * It then sets up the toolbar and an empty list, and replaces that list with the query result. The
 * title and adapter arguments come from the intent, so that order matters. A filter dialog chains
 * district, mandal, village and dealer spinners, and its submit button rewrites the filter fields
 * and re-runs the query. The search box filters whichever adapter is current.
 */
package com.gardador.js.netafim.maharastra;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;
import com.gardador.js.netafim.adapterclass.PreworkorderModel;
import com.gardador.js.netafim.adapterclass.maharastra.MFSAStageMoveAdapter;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to each adapter as the row listener, but onContactSelected does nothing with a
 * selected row.
 */
public class MFSAListActivity extends AppCompatActivity implements MFSAStageMoveAdapter.ContactsAdapterListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * These filters go to getFSAEnquiry. They are first set from the intent, and the filter
     * dialog's submit button replaces them later.
     */
    protected String ffmandal = "";
    protected String ffvillage = "";
    protected String ffdealer = "";
    protected String ffDistrict = "";
    protected SalesDB salesDB = new SalesDB(this);
    /**
     * Stage values from the intent, passed unchanged to each new MFSAStageMoveAdapter.
     * currentStage also becomes the toolbar title.
     */
    protected String nextStage = "";
    protected String currentStage = "";
    protected String currentId = "";
    protected String nextStageMoveId = "";
    /**
     * getIntentValues always sets this to one more than currentId.
     */
    protected String nextId = "";
    protected String stagetype;
    /** Where back goes: the pipeline whose stage this lists. */
    protected Class<?> pipeline = MFSAStagesActivity.class;
    private RecyclerView.Adapter<?> mAdapter;
    private List<PreworkorderModel> contactList;
    /**
     * The dialog's current spinner picks. Only sdistrict starts as an empty string. The other
     * three start null and get values only when their spinner reports a selection.
     */
    String fmandal, fvillage, fdeal, sdistrict = "";
    List<String> village = new ArrayList<>();
    ArrayAdapter<String> adapterman, adaptervillage, adapterdeal;
    /**
     * Id of the chosen district. It stays "0" until a district is picked, and the dealer list is
     * looked up by it.
     */
    String disId = "0";
    List<String> mandal = new ArrayList<>();
    List<String> dealer = new ArrayList<>();
    List<String> districtList = new ArrayList<>();
    List<String> salesList = new ArrayList<>();
    private SearchView searchView;
    ArrayAdapter<String> adapterDistrict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfsalist);
        ButterKnife.bind(this);
        // The intent is read before the toolbar and list are built, because the title and the
        // adapter's stage arguments come from it.
        getIntentValues(getIntent());
        setupToolbar();
        setupRecyclerView();
        fetchfromdb();
    }

    private void fetchfromdb() {
        // Each call builds a new adapter and swaps it in, rather than updating the old adapter's
        // data.
        mAdapter = enquiryAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /** A new adapter over the sales at this stage that match the filters. */
    protected RecyclerView.Adapter<?> enquiryAdapter() {
        // Reassigns contactList, so the list that the filter dialog clears later is the one this
        // adapter shows.
        contactList = salesDB.getFSAEnquiry(stagetype, "1", ffmandal, ffvillage, ffdealer, ffDistrict);
        return new MFSAStageMoveAdapter(this, contactList, this, nextStage, currentId, nextStageMoveId, nextId);
    }

    @OnClick(R.id.home)
    public void gotoHome() {
        Intent i = new Intent(getApplicationContext(), DashboardOne.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the task, this one included, and
        // starts the dashboard as the new root.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void setupRecyclerView() {
        // Starts with an empty list, so the view has an adapter and layout before fetchfromdb
        // replaces the adapter.
        contactList = new ArrayList<>();
        mAdapter = new MFSAStageMoveAdapter(this, contactList, this, nextStage, currentId, nextStageMoveId, nextId);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);

    }

    protected void getIntentValues(Intent intent) {
        stagetype = intent.getStringExtra("Enq");
        nextStage = intent.getStringExtra("next_stage");
        currentStage = intent.getStringExtra("current_stage");
        currentId = intent.getStringExtra("current_id");
        nextStageMoveId = intent.getStringExtra("next_stage_id");
        // A missing next_stage_id is stored as "0". The other extras are kept as they come, and
        // may be null.
        if (nextStageMoveId == null) {
            nextStageMoveId = "0";
        }
        // current_id must be a decimal integer or parseInt throws. For example, "3" gives nextId
        // "4".
        nextId = String.valueOf(Integer.parseInt(currentId) + 1);
        ffDistrict = intent.getStringExtra("district");
        ffmandal = intent.getStringExtra("mandal");
        ffvillage = intent.getStringExtra("village");
        ffdealer = intent.getStringExtra("dealer");

    }

    private void setupToolbar() {

        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_home_white);
        // Tints the home icon white and shows it as the up button, so tapping it goes through
        // onSupportNavigateUp.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(currentStage);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // searchView is assigned in onCreateOptionsMenu, which must have run first. While the
        // search box is open, the first up press only collapses it, and the next press goes to the
        // dashboard.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return false;
        }
        Intent i = new Intent(getApplicationContext(), DashboardOne.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back also collapses an open search first. Otherwise it returns to the pipeline class
        // rather than the dashboard.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        Intent i = new Intent(getApplicationContext(), pipeline);
        // CLEAR_TOP finishes the activities above an existing pipeline instance in the task, this
        // one included, instead of stacking a new copy on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onContactSelected(PreworkorderModel contact) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The action view is kept in a field so the up and back handlers can check and collapse
        // it.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Removes the default width cap so the expanded search box can span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                ((Filterable) mAdapter).getFilter().filter(query);
                // Both callbacks cast the current adapter to Filterable, so every adapter set on
                // the list must implement it. Returning false leaves the default submit handling
                // to the search view.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                ((Filterable) mAdapter).getFilter().filter(query);
                return false;
            }
        });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The search item's action view handles it, so the tap is consumed here. The filter item
        // opens the dialog and then also falls through to the superclass.
        if (id == R.id.action_search) {
            return true;
        } else if (id == R.id.action_filter) {
            getFilter();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a dialog whose spinners narrow each other in turn: a district drives the mandal list,
     * a mandal drives the village list, and a village pick reloads dealers for the chosen
     * district.
     */
    private void getFilter() {
        //Creating the instance of AlertDialog builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //Getting the layout inflater to inflate the view in an alert dialog.
        LayoutInflater inflater = getLayoutInflater();
        //Inflating the view
        View dialogView = inflater.inflate(R.layout.filter_dialog_msales, null);
        //Setting the view of the alert dialog
        builder.setView(dialogView);
        builder.setTitle("Select Filter Options");

        final AlertDialog alertDialog = builder.create();
        final Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);
        final Button btn_submit = (Button) dialogView.findViewById(R.id.filtersubmit);
        salesList = salesDB.getStates();
        // Districts come only from the first state that getStates returns, so that list must not
        // be empty.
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

                // Picking a district replaces the mandal adapter with that district's mandals and
                // moves all three lower spinners back to their first entry.
                sdistrict = (String) parent.getItemAtPosition(position);
                adapterman.clear();
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<String>(MFSAListActivity.this,
                        android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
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
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                fmandal = (String) parent.getItemAtPosition(position);
                adaptervillage.clear();
                // A mandal pick looks up its id, loads that mandal's villages into a new adapter
                // and resets the village spinner.
                String mandalid = salesDB.getmandalid(fmandal);
                village = salesDB.getVillagebymandal(mandalid);
                adaptervillage = new ArrayAdapter<String>(MFSAListActivity.this,
                        android.R.layout.simple_spinner_item, village);
                adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_village.setAdapter(adaptervillage);
                spin_village.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spin_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                fvillage = (String) parent.getItemAtPosition(position);
                adapterdeal.clear();
                // Dealers are looked up by disId, the selected district, not by the chosen
                // village.
                dealer = salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<String>(MFSAListActivity.this,
                        android.R.layout.simple_spinner_item, dealer);
                adapterdeal.setDropDownViewResource
                        (android.R.layout.simple_spinner_dropdown_item);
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

                // A placeholder entry such as "Select Mandal" is stored as an empty filter, and
                // any other pick becomes the filter value. The calls need fmandal, fvillage and
                // fdeal to have been set by their spinners.
                if (fmandal.equals("Select Mandal")) {
                    ffmandal = "";
                } else {
                    ffmandal = fmandal;
                }
                if (fvillage.equals("Select Village")) {
                    ffvillage = "";
                } else {
                    ffvillage = fvillage;
                }

                if (fdeal.equals("Select Dealer")) {
                    ffdealer = "";
                } else {
                    ffdealer = fdeal;
                }
                if (sdistrict.equals("Select District")) {
                    ffDistrict = "";
                } else {
                    ffDistrict = sdistrict;
                }
                // Clears the list the current adapter shows, then replaces it with a fresh query
                // result under the new filters. Rebuilding the adapter also resets any search
                // filter applied to the previous list.
                contactList.clear();
                fetchfromdb();
                // The dialog closes only after the list has been rebuilt with the new filters.
                alertDialog.dismiss();

            }
        });
        alertDialog.show();

    }

}
