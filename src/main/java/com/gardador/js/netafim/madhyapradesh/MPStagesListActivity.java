/*
 * Lists the sales enquiries for one pipeline stage, read from SalesDB, in a searchable
 * RecyclerView. The launching intent supplies the stage, the titles, the move ids passed to
 * MPSalesMoveAdapter and the first district, mandal, village and dealer filters. A filter dialog
 * lets the user narrow the list: picking a district reloads its mandals and dealers, and picking a
 * mandal reloads its villages. On submit, placeholder picks become empty filters and the list is
 * queried again. The search box filters the current adapter as the user types. The home and up
 * actions go to DashboardTwo as a fresh task, while Back returns to MPGardaDorActivity.
 */
package com.gardador.js.netafim.madhyapradesh;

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
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;
import com.gardador.js.netafim.adapterclass.PreworkorderModel;
import com.gardador.js.netafim.adapterclass.madhyapradesh.MPSalesMoveAdapter;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives row taps from MPSalesMoveAdapter through onContactSelected.
 */
public class MPStagesListActivity extends AppCompatActivity implements MPSalesMoveAdapter.ContactsAdapterListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private List<PreworkorderModel> contactList;
    private MPSalesMoveAdapter mAdapter;
    private SearchView searchView;
    SalesDB salesDB = new SalesDB(this);
    /**
     * stagetype selects which enquiries are loaded. The other values come from the intent and are
     * passed unchanged to each new adapter; nextId is worked out from currentId.
     */
    String stagetype, nextStage = "", currentStage = "", currentId = "", nextStageMoveId = "", nextId = "";
    ArrayAdapter<String> adapterman, adaptervillage,  adapterdeal, adapterDistrict;
    /**
     * The ff* strings are the filters applied to queries. fmandal, fvillage, fdeal and sdistrict
     * hold the dialog's current spinner picks and are copied into the ff* strings only on submit.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", fmandal, fvillage, fdeal, sdistrict, ffDistrict = "";
    List<String> village = new ArrayList<>(), mandal = new ArrayList<>(), dealer = new ArrayList<>(), districtList = new ArrayList<>();
    /**
     * Holds the id of the district picked in the dialog; it is "0" until a district is chosen.
     */
    String disId = "0";
    List<String> salesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpstages_list);
        // The steps run in this order because setupToolbar needs the bound toolbar and the
        // currentStage title from the intent. The adapters also need the intent's stage ids before
        // setupRecyclerView and fetchfromdb build them.
        ButterKnife.bind(this);
        getIntentValues(getIntent());
        setupToolbar();
        setupRecyclerView();
        fetchfromdb();
    }

    private void fetchfromdb() {
        // The query uses the four ff* filters as they stand, which at first are the intent's
        // values. Building a new adapter each time means the search filter works on the freshly
        // loaded list.
        contactList = salesDB.getSalesEnquiry(stagetype, "1", ffmandal, ffvillage, ffdealer, ffDistrict);
        mAdapter = new MPSalesMoveAdapter(this, contactList, this, nextStage, currentId, nextStageMoveId, nextId);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Installs an empty adapter so the list has one before the first query; fetchfromdb then
        // replaces it.
        contactList = new ArrayList<>();
        mAdapter = new MPSalesMoveAdapter(this, contactList, this, nextStage, currentId, nextStageMoveId, nextId);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.home)
    public void gotoHome(){
        Intent it = new Intent(getApplicationContext(), DashboardTwo.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task, so the dashboard becomes
        // its only screen and Back from it cannot return here.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    private void getIntentValues(Intent intent) {
        stagetype = intent.getStringExtra("Enq");
        nextStage = intent.getStringExtra("next_stage");
        currentStage = intent.getStringExtra("current_stage");
        nextStageMoveId = intent.getStringExtra("next_stage_id");
        // A missing next_stage_id extra becomes "0" so the adapter always gets an id string.
        if (nextStageMoveId == null)
            nextStageMoveId = "0";
        currentId = intent.getStringExtra("current_id");
        // The next id is current_id plus one; for example, "3" gives "4". A missing or non-numeric
        // current_id makes parseInt throw NumberFormatException.
        nextId = String.valueOf(Integer.parseInt(currentId) +1);
        // Any filter extra that is absent leaves its field null, and that null goes into the first
        // query.
        ffDistrict = intent.getStringExtra("district");
        ffmandal = intent.getStringExtra("mandal");
        ffvillage = intent.getStringExtra("village");
        ffdealer = intent.getStringExtra("dealer");
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_home_white);
        // SRC_ATOP recolors the icon white while keeping its shape.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar title is the current_stage extra.
        getSupportActionBar().setTitle(currentStage);
    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent it = new Intent(getApplicationContext(), DashboardTwo.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        return true;
    }

    @Override
    public void onBackPressed(){
        // Does not call super. It returns to MPGardaDorActivity instead, and CLEAR_TOP reuses
        // an instance already in the back stack and finishes the activities above it.
        Intent i = new Intent(getApplicationContext(), MPGardaDorActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    public void onContactSelected(PreworkorderModel contact) {
        // Tapping a row only shows the enquiry's name and phone in a long toast.
        Toast.makeText(getApplicationContext(), "Selected: " + contact.getName() + ", " + contact.getPhone(), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without this, the expanded search box would be narrower than the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both submitting and typing run the adapter's filter, so results update on each
                // keystroke. Returning false leaves the SearchView's own default handling in
                // place.
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // The search item's behavior lives in its action view, so selecting it needs no more
            // work here.
            return true;
        } else if (id == android.R.id.home) {
            // The up/home item goes to the dashboard, as onSupportNavigateUp does; Back goes to the pipeline.
            return onSupportNavigateUp();
        }else if (id == R.id.action_filter) {
            // After the dialog opens, control falls through to the superclass, whose result is
            // returned.
            getFilter();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows the filter dialog. Its spinners update the activity's pick fields as they
     * change, and its submit button turns those picks into filters and reloads the list.
     */
    private void  getFilter(){
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");
        final AlertDialog alertDialog = alert.create();
        final Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);
        Button btn_submit = dialogView.findViewById(R.id.filtersubmit);
        salesList = salesDB.getStates();
        // Districts always come from the first state that getStates returns; an empty state list
        // makes get(0) throw.
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);
        // Mandals, villages and dealers start unfiltered until a district or mandal is picked.
        mandal = salesDB.getMandal();
        village = salesDB.getVillage();
        dealer = salesDB.getDealer();

        adapterman = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adaptervillage = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterdeal = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterDistrict = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, districtList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin_mandal.setAdapter(adapterman);
        spin_village.setAdapter(adaptervillage);
        spin_dealer.setAdapter(adapterdeal);
        spinnerDistrict.setAdapter(adapterDistrict);
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Choosing a district loads its mandals and dealers into new adapters and resets
                // mandal, village and dealer to their first entries.
                sdistrict = (String) parent.getItemAtPosition(position);
                // Clearing the old adapter also empties the list it wraps, just before mandal is
                // pointed at the new district's list.
                adapterman.clear();
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<String>(MPStagesListActivity.this,
                        android.R.layout.simple_spinner_item, mandal);
                adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_mandal.setAdapter(adapterman);
                adapterdeal.clear();
                dealer = salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<String>(MPStagesListActivity.this,
                        android.R.layout.simple_spinner_item, dealer);
                adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_dealer.setAdapter(adapterdeal);
                spin_mandal.setSelection(0);
                // The village spinner keeps its previous list here; it is reloaded only when the
                // mandal spinner reports a selection.
                spin_village.setSelection(0);
                spin_dealer.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spin_mandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                fmandal = (String) parent.getItemAtPosition(position);
                adaptervillage.clear();
                // The mandal's name is looked up as an id, and that id selects the villages.
                String mandalid = salesDB.getmandalid(fmandal);
                village = salesDB.getVillagebymandal(mandalid);
                adaptervillage = new ArrayAdapter<String>(MPStagesListActivity.this,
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
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                fvillage = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spin_dealer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Dealers are loaded for the chosen district when a district is picked.
                fdeal = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each placeholder pick ("Select Mandal" and the like) becomes an empty filter
                // string, and any real pick is used as it is.
                if (fmandal.equals("Select Mandal"))
                    ffmandal = "";
                else
                    ffmandal = fmandal;

                if (fvillage.equals("Select Village"))
                    ffvillage = "";
                else
                    ffvillage = fvillage;

                if (fdeal.equals("Select Dealer"))
                    ffdealer = "";
                else
                    ffdealer = fdeal;

                if (sdistrict.equals("Select District"))
                    ffDistrict = "";
                else
                    ffDistrict = sdistrict;

                contactList.clear();
                // The list is queried again with the new filters, using the same stage and
                // constant second argument as fetchfromdb.
                contactList = salesDB.getSalesEnquiry(stagetype, "1", ffmandal,
                        ffvillage, ffdealer, ffDistrict);
                mAdapter = new MPSalesMoveAdapter(MPStagesListActivity.this, contactList, MPStagesListActivity.this, nextStage, currentId, nextStageMoveId, nextId);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // fetchfromdb runs the same query with the ff* values just set and installs one
                // more adapter, so the list shown is the one it builds.
                fetchfromdb();
                // The dialog closes only after the list has been reloaded.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
