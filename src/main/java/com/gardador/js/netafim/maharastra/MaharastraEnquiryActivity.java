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
import com.gardador.js.netafim.adapterclass.maharastra.MaharastraEnquiryAdapter;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sales (fsa_display "0") at the stage passed as Enq, with search and a district,
 * mandal, village and dealer filter; a row moves to the next stage through
 * MaharastraEnquiryAdapter. Cloned from MFSAListActivity and MPStagesListActivity. MDFSStageListActivity
 * is this list over the DFS sales.
 */
public class MaharastraEnquiryActivity extends AppCompatActivity implements MaharastraEnquiryAdapter.ContactsAdapterListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    protected String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";
    protected SalesDB salesDB = new SalesDB(this);
    protected String nextStage = "", currentStage = "", currentId = "", nextStageMoveId = "", nextId = "";
    protected String stagetype;
    /** Where back goes: the pipeline whose stage this lists. */
    protected Class<?> pipeline = MGardaDorActivity.class;
    private RecyclerView.Adapter<?> mAdapter;
    String fmandal, fvillage, fdeal, sdistrict = "";
    ArrayAdapter<String> adapterman, adaptervillage, adapterdeal, adapterDistrict;
    String disId = "0";
    List<String> village = new ArrayList<>(), mandal = new ArrayList<>(), dealer = new ArrayList<>(),
            districtList = new ArrayList<>(), salesList = new ArrayList<>();
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfsalist);
        ButterKnife.bind(this);
        getIntentValues(getIntent());
        setupToolbar();
        setupRecyclerView();
        fetchfromdb();
    }

    private void fetchfromdb() {
        mAdapter = enquiryAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    protected RecyclerView.Adapter<?> enquiryAdapter() {
        List<PreworkorderModel> contactList = salesDB.getSalesEnquiry(stagetype, "1", ffmandal, ffvillage, ffdealer, ffDistrict);
        return new MaharastraEnquiryAdapter(this, contactList, this, nextStage, currentId, nextStageMoveId, nextId);
    }

    @OnClick(R.id.home)
    public void gotoHome() {
        Intent i = new Intent(getApplicationContext(), DashboardOne.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
    }

    private void getIntentValues(Intent intent) {
        stagetype = intent.getStringExtra("Enq");
        nextStage = intent.getStringExtra("next_stage");
        currentStage = intent.getStringExtra("current_stage");
        currentId = intent.getStringExtra("current_id");
        nextStageMoveId = intent.getStringExtra("next_stage_id");
        if (nextStageMoveId == null) {
            nextStageMoveId = "0";
        }
        // MaharastraGardaDorActivity sends only Enq: no stage ids, and the filters stay empty.
        if (currentId != null) {
            nextId = String.valueOf(Integer.parseInt(currentId) + 1);
        }
        if (intent.hasExtra("mandal")) {
            ffDistrict = intent.getStringExtra("district");
            ffmandal = intent.getStringExtra("mandal");
            ffvillage = intent.getStringExtra("village");
            ffdealer = intent.getStringExtra("dealer");
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_home_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(currentStage);
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return false;
        }
        gotoHome();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        Intent i = new Intent(getApplicationContext(), pipeline);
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
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                ((Filterable) mAdapter).getFilter().filter(query);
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
        if (id == R.id.action_search) {
            return true;
        } else if (id == R.id.action_filter) {
            getFilter();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getFilter() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        builder.setView(dialogView);
        builder.setTitle("Select Filter Options");
        final AlertDialog alertDialog = builder.create();
        final Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);
        Button btn_submit = (Button) dialogView.findViewById(R.id.filtersubmit);
        salesList = salesDB.getStates();
        districtList = salesDB.getDistrictByState(salesDB.getStateId(salesList.get(0)));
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
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<String>(MaharastraEnquiryActivity.this,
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
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fmandal = (String) parent.getItemAtPosition(position);
                adaptervillage.clear();
                village = salesDB.getVillagebymandal(salesDB.getmandalid(fmandal));
                adaptervillage = new ArrayAdapter<String>(MaharastraEnquiryActivity.this,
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
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fvillage = (String) parent.getItemAtPosition(position);
                adapterdeal.clear();
                dealer = salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<String>(MaharastraEnquiryActivity.this,
                        android.R.layout.simple_spinner_item, dealer);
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
                ffmandal = fmandal.equals("Select Mandal") ? "" : fmandal;
                ffvillage = fvillage.equals("Select Village") ? "" : fvillage;
                ffdealer = fdeal.equals("Select Dealer") ? "" : fdeal;
                ffDistrict = sdistrict.equals("Select District") ? "" : sdistrict;
                fetchfromdb();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
