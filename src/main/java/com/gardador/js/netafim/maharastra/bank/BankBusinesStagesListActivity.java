/*
 * Shows a searchable, filterable list of bank-business enquiries for one stage, read from the
 * local SalesDB and displayed through a BankBusinessStageMoveAdapter. onCreate reads the stage and
 * filter values from the launching Intent and sets the toolbar title to the current stage. It then
 * installs an empty adapter and replaces it with the result of the database query. The search box
 * in the options menu filters the adapter's rows as the text changes. The filter dialog lets the
 * user pick a district, mandal, village and dealer through cascading spinners, then re-runs the
 * query and installs a new adapter; the ff* fields carry the filter values shared by the Intent,
 * the dialog and every query.
 */
package com.gardador.js.netafim.maharastra.bank;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;
import com.gardador.js.netafim.adapterclass.PreworkorderModel;
import com.gardador.js.netafim.adapterclass.maharastra.bankbusiness.BankBusinessStageMoveAdapter;
import com.gardador.js.netafim.maharastra.DashboardOne;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class BankBusinesStagesListActivity extends AppCompatActivity implements BankBusinessStageMoveAdapter.ContactsAdapterListener {
    /**
     * These stage values come from the Intent and are passed to the constructor of every adapter
     * this activity creates.
     */
    String nextStage = "";
    String currentStage = "";
    String currentId = "";
    String nextStageMoveId = "";
    String nextId = "";
    private List<PreworkorderModel> contactList;
    private BankBusinessStageMoveAdapter mAdapter;
    String stagetype;
    ArrayAdapter<String> adapterman, adapterdeal, adaptervillage, adapterDistrict;
    /**
     * Each f-prefixed field holds a raw spinner selection, while each ff-prefixed field holds the
     * value sent to getBankBusinessEnquiry; submit turns a placeholder selection into an empty
     * string.
     */
    String sdistrict = "", fmandal, ffmandal = "", fvillage, ffvillage = "",
            fdeal, ffdealer = "", ffDistrict = "";

    List<String> village = new ArrayList<>();
    /**
     * The district id is looked up when a district is picked, starts as "0", and is reused by the
     * village listener to load dealers.
     */
    String disId = "0";
    List<String> mandal = new ArrayList<>();
    List<String> dealer = new ArrayList<>();
    List<String> districtList = new ArrayList<>();
    List<String> salesList = new ArrayList<>();
    SalesDB salesDB = new SalesDB(this);
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_busines_stages_list);
        // Binding must come after setContentView so that toolbar and recyclerView exist before
        // setupToolbar and setupRecyclerView use them.
        ButterKnife.bind(this);
        // Intent values are read first because setupToolbar uses currentStage as the title, and
        // fetchfromdb uses stagetype and the ff* filters.
        getIntentValues(getIntent());
        setupToolbar();


        setupRecyclerView();
        fetchfromdb();
    }

    private void fetchfromdb() {
        contactList = salesDB.getBankBusinessEnquiry(stagetype, "1",ffmandal,ffvillage,ffdealer,ffDistrict);
        // A fresh adapter is built because the stage values are passed only through its
        // constructor.
        mAdapter = new BankBusinessStageMoveAdapter(this, contactList, this,nextStage,currentId,nextStageMoveId,nextId);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        // Starts with an empty list so the RecyclerView already has an adapter before fetchfromdb
        // replaces it.
        contactList = new ArrayList<>();
        mAdapter = new BankBusinessStageMoveAdapter(this, contactList, this,nextStage,currentId,nextStageMoveId,nextId);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_home_white);
        // SRC_ATOP tints the home icon white while keeping its shape.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(currentStage);

    }

    private void getIntentValues(Intent intent) {
        stagetype = intent.getStringExtra("Enq");
        nextStage = intent.getStringExtra("next_stage");
        currentStage = intent.getStringExtra("current_stage");
        currentId = intent.getStringExtra("current_id");
        nextStageMoveId = intent.getStringExtra("next_stage_id");

        // When no next_stage_id extra was sent, "0" is passed on to the adapter in its place.
        if (nextStageMoveId==null){
            nextStageMoveId="0";
        }

        // nextId is currentId plus one, so "3" gives "4"; currentId must be a decimal integer
        // string, otherwise parseInt throws NumberFormatException.
        nextId = String.valueOf(Integer.parseInt(currentId) + 1);

        // When one of these extras is absent, getStringExtra returns null, and that null replaces
        // the field's initial empty string before the first query.
        ffDistrict = intent.getStringExtra("district");
        ffmandal = intent.getStringExtra("mandal");
        ffvillage = intent.getStringExtra("village");
        ffdealer = intent.getStringExtra("dealer");




    }

    @Override
    public void onContactSelected(PreworkorderModel contact) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        // When the search box is expanded, the first press only collapses it; searchView is
        // assigned in onCreateOptionsMenu.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return false;
        }
        Intent dash = new Intent(getApplicationContext(), DashboardOne.class);
        // NEW_TASK together with CLEAR_TASK removes the current task's activities and starts
        // DashboardOne as its new root.
        dash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(dash);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        return true;
    }

    @Override
    public void onBackPressed() {
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        // Back opens BankBusinessActivity with CLEAR_TOP, so an existing instance in the stack is
        // brought forward and the activities above it are finished.
        Intent dash = new Intent(getApplicationContext(), BankBusinessActivity.class);
        dash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(dash);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item is consumed here because its SearchView action view handles the input
        // itself.
        if (id == R.id.action_search) {
            return true;
        } else if (id == android.R.id.home) {
        } else if (id == R.id.action_filter) {
            getFilter();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // This is where the searchView field is set; the up and back handlers read it.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without the maximum width, the expanded search field would not stretch across the
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Each text change re-filters the adapter, so results follow the user's typing and
                // do not wait for submit.
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }


    private void getFilter() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();


        final MaterialSpinner spin_mandal = dialogView.findViewById(R.id.filtermandal);
        final MaterialSpinner spin_village = dialogView.findViewById(R.id.filtervillage);
        final MaterialSpinner spin_dealer = dialogView.findViewById(R.id.filterdealer);
        final MaterialSpinner spinnerDistrict = dialogView.findViewById(R.id.filterdistrict);
        final Button btn_submit = dialogView.findViewById(R.id.filtersubmit);

        // Only the first state is used to load districts, so getStates must return at least one
        // entry or get(0) throws.
        salesList = salesDB.getStates();
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);
        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        dealer = salesDB.getDealer();
        // Before any district is chosen, the mandal, village and dealer spinners show the full
        // unfiltered lists.
        adapterman = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adaptervillage = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterdeal = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        adapterDistrict = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_mandal.setAdapter(adapterman);
        spin_village.setAdapter(adaptervillage);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);

        // Picking a district looks up its id, reloads the mandals for it, and resets the three
        // lower spinners to their first entry.
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sdistrict = (String) parent.getItemAtPosition(position);


                // The old adapter is emptied before being replaced by a new one built on the
                // reloaded list.
                adapterman.clear();
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);

                adapterman = new ArrayAdapter<>(BankBusinesStagesListActivity.this, android.R.layout.simple_spinner_item, mandal);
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
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a mandal reloads the villages by that mandal's id, and the village
                // spinner is reset to its first entry.
                fmandal = (String) parent.getItemAtPosition(position);

                adaptervillage.clear();
                String mandalid = salesDB.getmandalid(fmandal);
                village = salesDB.getVillagebymandal(mandalid);

                adaptervillage = new ArrayAdapter<>(BankBusinesStagesListActivity.this, android.R.layout.simple_spinner_item, village);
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
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fvillage = (String) parent.getItemAtPosition(position);

                adapterdeal.clear();

                // Dealers are reloaded by the district id and not by the chosen village; if no
                // district has been picked yet, disId is still "0".
                dealer = salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<>(BankBusinesStagesListActivity.this, android.R.layout.simple_spinner_item, dealer);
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
                // The dealer choice is only stored here, and submit applies it.
                fdeal = (String) parent.getItemAtPosition(position);

            }

            @Override

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each placeholder entry maps to an empty filter; for example, "Select Mandal"
                // makes ffmandal "", and any other mandal name is passed unchanged.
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
                // The query runs with the new filters, and a new adapter is installed so the stage
                // values go with it.
                contactList.clear();
                contactList = salesDB.getBankBusinessEnquiry(stagetype, "1", ffmandal, ffvillage, ffdealer, ffDistrict);
                mAdapter = new BankBusinessStageMoveAdapter(BankBusinesStagesListActivity.this, contactList, BankBusinesStagesListActivity.this,nextStage,currentId,nextStageMoveId,nextId);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // The dialog closes only after the list has been reloaded.
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

}
