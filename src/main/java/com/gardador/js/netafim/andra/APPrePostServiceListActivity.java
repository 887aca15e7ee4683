/*
 * Shows a searchable, filterable list of pre/post service enquiries for one stage, read from the
 * local SalesDB. onCreate reads the stage and starting filter values from the launching Intent,
 * then sets up the toolbar and an empty RecyclerView, and only then loads the real rows. The
 * filter dialog fills district, mandal, village and dealer spinners in a cascade. Its submit
 * button turns placeholder choices into empty strings and reloads the list with a new adapter. The
 * toolbar search view filters whichever adapter is current, and back and up close an open search
 * before leaving for another screen.
 */
package com.gardador.js.netafim.andra;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.MainActivity;
import com.gardador.js.netafim.PostworkorderCount_Activity;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;
import com.gardador.js.netafim.adapterclass.PreworkorderModel;
import com.gardador.js.netafim.adapterclass.ap.PrePostStageMoveAdapter;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's ContactsAdapterListener, but onContactSelected is empty, so
 * row selection has no effect here.
 */
public class APPrePostServiceListActivity extends AppCompatActivity implements PrePostStageMoveAdapter.ContactsAdapterListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private PrePostStageMoveAdapter mAdapter;
    /**
     * Replaced by a new list on every load, so never keep a reference to an old one.
     */
    private List<PreworkorderModel> contactList;
    private SearchView searchView;
    /**
     * Comes from the "Enq" extra and is passed as the first argument of every getPrePostEnquiry
     * call.
     */
    String stagetype;
    /**
     * Created with the activity as context when the instance is constructed, before onCreate runs.
     */
    SalesDB salesDB = new SalesDB(this);
    /**
     * nextStage, currentId, nextStageMoveId and nextId are handed unchanged to every
     * PrePostStageMoveAdapter this screen builds.
     */
    String nextStage = "";
    String currentStage ="";
    String currentId = "";
    String nextStageMoveId = "";
    String nextId = "";
    /**
     * Starts as "", so if no district is picked, the submit check still yields an empty district
     * filter.
     */
    String sdistrict = "";
    /**
     * fmandal, fvillage and fdeal hold the raw spinner choices; only submit copies them into the
     * ff fields that are actually queried.
     */
    String fmandal;
    String fvillage;
    String fdeal;
    /**
     * The ff fields are the filters last applied. The intent extras set them first, and each
     * submit replaces them.
     */
    String ffmandal = "";
    String ffvillage = "";
    String ffdealer = "";
    String ffDistrict = "";
    ArrayAdapter<String> adapterman;
    ArrayAdapter<String> adaptervillage;
    ArrayAdapter<String> adapterdeal;
    ArrayAdapter<String> adapterDistrict;
    List<String> village = new ArrayList<String>();
    /**
     * Stays "0" until a district is chosen; the village listener also reads it to load dealers.
     */
    String disId = "0";
    List<String> mandal = new ArrayList<String>();
    List<String> dealer = new ArrayList<String>();
    List<String> districtList = new ArrayList<String>();
    List<String> salesList = new ArrayList<String>();
    ProgressDialog mDialog;
    SQLiteDatabase sdb;
    SessionManagement sessions;


    /**
     * Bound to the R.id.home view. It starts MainActivity as the root of a new task, and
     * CLEAR_TASK removes this screen and everything under it from the back stack.
     */
    @OnClick(R.id.home)
    public void gotoHome() {
        Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appre_post_service);
        // Must run before setupToolbar and setupRecyclerView, which use the bound toolbar and
        // recyclerView fields.
        ButterKnife.bind(this);
        // Has to come before setupToolbar, whose title uses currentStage, and before fetchfromdb,
        // which needs stagetype and the filter extras.
        getIntentValues(getIntent());
        setupToolbar();
        // Sets the layout manager, animator and divider once; fetchfromdb only swaps the adapter.
        setupRecyclerView();
        fetchfromdb();
    }

    private void fetchfromdb() {
        // The opening load and the filter dialog's reload both go through getPrePostEnquiry with "2".
        contactList = salesDB.getPrePostEnquiry(stagetype,"2",ffmandal,ffvillage,ffdealer,ffDistrict);
        // A new adapter is built because contactList now points to a new list that the old adapter
        // does not hold.
        mAdapter = new PrePostStageMoveAdapter(this, contactList, this,nextStage,currentId,nextStageMoveId,nextId);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        // Empty placeholder so the RecyclerView has an adapter before the database rows are
        // loaded.
        contactList = new ArrayList<>();
        mAdapter = new PrePostStageMoveAdapter(this, contactList, this,nextStage,currentId,nextStageMoveId,nextId);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // Tints the home icon white and uses it as the up indicator; onSupportNavigateUp handles
        // the tap.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_home_white);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(currentStage);
    }




    /**
     * Copies the launch extras into fields. Only next_stage_id gets a default ("0"); the others
     * stay null when missing.
     */
    private void getIntentValues(Intent data) {
        stagetype = data.getStringExtra("Enq");
        nextStage = data.getStringExtra("next_stage");
        currentStage = data.getStringExtra("current_stage");
        currentId  = data.getStringExtra("current_id");
        nextStageMoveId  = data.getStringExtra("next_stage_id");
        if(nextStageMoveId==null) {
            nextStageMoveId = "0";
        }
        // current_id must hold an integer; for example "3" gives nextId "4". A missing or
        // non-numeric value makes Integer.parseInt throw NumberFormatException and onCreate fails.
        nextId = String.valueOf(Integer.parseInt(currentId) + 1);
        // These may be null. They go to the first database query unchanged, until a dialog submit
        // replaces them.
        ffDistrict = data.getStringExtra("district");
        ffmandal = data.getStringExtra("mandal");
        ffvillage = data.getStringExtra("village");
        ffdealer = data.getStringExtra("dealer");

    }

    @Override
    public void onContactSelected(PreworkorderModel contact) {


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is consumed here because the SearchView itself handles its input. Home
        // falls through to super, and filter opens the dialog and then also calls super.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        }
        if (id == android.R.id.home) {
        } else if (id == R.id.action_filter) {
            getFilter();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a fresh dialog and fresh spinner adapters on each call. Earlier choices are kept only
     * in the f and ff fields.
     */
    private void getFilter() {
        AlertDialog.Builder alert = new AlertDialog.Builder(APPrePostServiceListActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.filter_dialog_msales, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");

        final AlertDialog alertDialog = alert.create();

        final Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        final Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        final Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        final Spinner spinnerDistrict = (MaterialSpinner) dialogView.findViewById(R.id.filterdistrict);
        Button btn_submit = (Button) dialogView.findViewById(R.id.filtersubmit);

        salesList = salesDB.getStates();
        // Only the first state's districts are offered; an empty state list makes get(0) throw
        // IndexOutOfBoundsException.
        String stateId = salesDB.getStateId(salesList.get(0));
        districtList = salesDB.getDistrictByState(stateId);
        // These start unfiltered and are replaced by narrowed lists once a district, mandal or
        // village is picked.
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


        // Picking a district looks up its id, rebuilds the mandal spinner with that district's
        // mandals, and resets the village and dealer spinners to their first entry.
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sdistrict = (String) parent.getItemAtPosition(position);
                adapterman.clear();
                // Saved to a field rather than a local because the village listener needs it for
                // the dealer query.
                disId = salesDB.getdistrict(sdistrict);
                mandal = salesDB.getMandalByDistrict(disId);
                adapterman = new ArrayAdapter<String>(APPrePostServiceListActivity.this, android.R.layout.simple_spinner_item, mandal);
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


                // Empties the old adapter before a new one with the mandal's villages replaces it.
                adaptervillage.clear();
                String mandal_id = salesDB.getmandalid(fmandal);
                village = salesDB.getVillagebymandal(mandal_id);
                adaptervillage = new ArrayAdapter<String>(APPrePostServiceListActivity.this, android.R.layout.simple_spinner_item, village);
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

                // Dealers are narrowed by the saved district id, not by the chosen village; if no
                // district was picked, disId is still "0".
                dealer = salesDB.getDealerByDistrict(disId);
                adapterdeal = new ArrayAdapter<String>(APPrePostServiceListActivity.this, android.R.layout.simple_spinner_item, dealer);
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
                // Only records the choice; nothing is queried until submit.
                fdeal = (String) parent.getItemAtPosition(position);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each placeholder entry maps to an empty filter, e.g. "Select Mandal" becomes ""
                // and any real mandal name is passed through as is.
                if(fmandal.equals("Select Mandal")) {
                    ffmandal = "";
                } else {
                    ffmandal = fmandal;
                }
                if(fvillage.equals("Select Village")) {
                    ffvillage = "";
                } else {
                    ffvillage = fvillage;
                }
                if(fdeal.equals("Select Dealer")) {
                    ffdealer = "";
                } else {
                    ffdealer = fdeal;
                }
                if(sdistrict.equals("Select District")) {
                    ffDistrict = "";
                } else {
                    ffDistrict = sdistrict;
                }
                // Empties the old list before the reference moves to the newly queried one.
                contactList.clear();
                contactList = salesDB.getPrePostEnquiry(stagetype,"2",ffmandal,ffvillage,ffdealer,ffDistrict);
                // A new adapter is needed so later search queries filter the newly loaded rows.
                mAdapter = new PrePostStageMoveAdapter(APPrePostServiceListActivity.this, contactList, APPrePostServiceListActivity.this,nextStage,currentId,nextStageMoveId,nextId);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // Closes only after the list has been reloaded with the new filters.
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }



    /**
     * searchView is set in onCreateOptionsMenu. An expanded search is collapsed first and false is
     * returned; otherwise MainActivity starts as a new task root.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return false;
        }
        Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    /**
     * Back collapses an open search first. Otherwise it starts PostworkorderCount_Activity with
     * CLEAR_TOP, so if that activity is already in the task, the activities above it, this one
     * included, are removed. super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        Intent mIntent = new Intent(getApplicationContext(), PostworkorderCount_Activity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * This is the only place searchView is assigned, and the back and up handlers depend on it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Removes the default width cap so the expanded search can fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            // Filters whichever adapter mAdapter points to at the time, so queries after a filter
            // reload apply to the new rows.
            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }
}
