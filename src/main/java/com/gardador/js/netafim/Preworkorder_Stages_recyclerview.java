/*
 * Shows a searchable list of sales records for one stage, read from the local SalesDB, and lets
 * the user narrow it with a filter dialog. onCreate reads the stage and the district, mandal,
 * village and dealer filters from the intent extras, titles the toolbar by stage and calls
 * fetchfromdb, which queries getPreworkrecycler and installs a fresh PreworkorderAdapter. The
 * search box passes every typed or submitted query to that adapter's filter. The filter dialog
 * rebuilds contactList and the adapter from the mandal, village and dealer picked in its spinners,
 * keeping the district from the intent. The activity is also the adapter's listener, so a tapped
 * row arrives in onContactSelected.
 */
package com.gardador.js.netafim;

import android.annotation.SuppressLint;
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
import android.widget.Spinner;
import android.widget.Toast;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.adapterclass.PreworkorderAdapter;
import com.gardador.js.netafim.adapterclass.PreworkorderModel;
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Andhra sales records at one stage (Enq "1" enquiry, "2" survey done, "3" DD received),
 * narrowed by the district, mandal, village and dealer filters of the counts screen. The adapter
 * moves a record to the next stage.
 */
public class Preworkorder_Stages_recyclerview extends AppCompatActivity
        implements PreworkorderAdapter.ContactsAdapterListener {

    private RecyclerView recyclerView;
    private List<PreworkorderModel> contactList;
    private PreworkorderAdapter mAdapter;
    private SearchView searchView;
    /**
     * Stage code from the "Enq" extra; it picks the toolbar title and is the first argument of
     * every getPreworkrecycler query, so the filter dialog never changes the stage.
     */
    String stagetype;
    /**
     * Filters taken from the extras; fetchfromdb uses all four, while the filter dialog replaces
     * the last three with its own choices and keeps sdistrict.
     */
    String sdistrict,smandal,svillage,sdealer;
    /**
     * Raw values last chosen in the filter dialog's spinners, written by their selection listeners
     * and read by the submit button.
     */
    String fmandal,fvillage,fdeal;
    /**
     * Built when the activity object is constructed, before onCreate, and shared by fetchfromdb
     * and every lookup in the filter dialog.
     */
    SalesDB salesDB=new SalesDB(this);
    /**
     * The village adapter and list are fields because the mandal listener inside get_filter
     * replaces both each time a mandal is chosen.
     */
    ArrayAdapter<String> adaptervillage;
    List<String> village;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.followup_recyclerview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent in=getIntent();
        Bundle b=in.getExtras();
        // Enq must be present: a null stagetype makes the equals checks below throw; a stage other
        // than 1, 2 or 3 keeps the default title.
        stagetype=b.getString("Enq");
        sdistrict=b.getString("district");
        smandal=b.getString("mandal");
        svillage=b.getString("village");
        sdealer=b.getString("dealer");

        // Enq is the stage whose card was tapped on PreworkorderCount_Activity.
        if (stagetype.equals("1")) {
            getSupportActionBar().setTitle("Enquiry");
        }
        else if (stagetype.equals("2")) {
            getSupportActionBar().setTitle("Survey Done");
        }
        else if (stagetype.equals("3")) {
            getSupportActionBar().setTitle("DD Received");
        }

        recyclerView = findViewById(R.id.recycler_view);

        contactList = new ArrayList<>();
        // An empty adapter is attached so the list has one from the start; fetchfromdb then
        // replaces it with one holding the loaded records.
        mAdapter = new PreworkorderAdapter(this, contactList, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // LinearLayoutManager.VERTICAL is 1, the value MyDividerItemDecoration takes as
        // VERTICAL_LIST, so a divider goes under each row, inset 2 dp from each side.
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
        // Runs after the RecyclerView is fully set up, since fetchfromdb attaches its own adapter
        // to it.
        fetchfromdb();

    }

    /**
     * Loads the stage's records from the local database with the filters passed in
     */
    private void fetchfromdb() {

        // Empty filter strings mean no filter on that field, the same as for the counts.
        contactList = salesDB.getPreworkrecycler(stagetype,"1",smandal,svillage,sdealer,sdistrict);
        // A new adapter replaces the old one, so mAdapter, which the search listeners call, always
        // filters the current list.
        mAdapter = new PreworkorderAdapter(Preworkorder_Stages_recyclerview.this, contactList, Preworkorder_Stages_recyclerview.this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Ties the search widget to this activity's searchable configuration from the
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search box take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false lets the SearchView also carry out its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                // Returning false keeps the SearchView's own handling of text changes, such as
                // suggestions.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // The search item expands into the SearchView by itself, so the event is simply
            // consumed here.
            return true;
        }
        else if(id==android.R.id.home){
            // Home and filter run their action and then still fall through to the superclass call
            // at the end.
            onBackPressed();
        }
        else if(id==R.id.action_filter){
            get_filter();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A first Back press only collapses an open search box; the screen closes on the next
        // press.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        finish();

        super.onBackPressed();
    }

    /**
     * Shows the selected contact's name and phone in a toast
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onContactSelected(PreworkorderModel contact) {
        Toast.makeText(getApplicationContext(), "Selected: " + contact.getName() + ", " + contact.getPhone(), Toast.LENGTH_LONG).show();
    }

    /**
     * This builds the filter dialog with mandal, village and dealer spinners. Submitting it
     * reloads the list using the chosen values.
     */
    private void get_filter(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.filter_dialog, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");

        // The dialog is created before the listeners are set so the submit handler can dismiss it.
        final AlertDialog alertDialog = alert.create();

        Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        Button btn_submit = dialogView.findViewById(R.id.filtersubmit);
        // The dialog starts with full mandal, village and dealer lists; choosing a mandal then
        // narrows the village list.
        List<String> mandal = salesDB.getMandal();
        village  = salesDB.getVillage();
        List<String> dealer = salesDB.getDealer();

        ArrayAdapter<String> adapterman = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, mandal);
        adapterman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adaptervillage= new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, village);
        adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapterdeal = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, dealer);
        adapterdeal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin_mandal.setAdapter(adapterman);
        spin_village.setAdapter(adaptervillage);
        spin_dealer.setAdapter(adapterdeal);

        spin_mandal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a mandal looks up its id and swaps in a village adapter holding only
                // that mandal's villages.
                fmandal = (String)parent.getItemAtPosition(position);

                // ArrayAdapter.clear empties the list the old adapter was built on before that
                // list is replaced.
                adaptervillage.clear();

                String mandalid= salesDB.getmandalid(fmandal);
                village = salesDB.getVillagebymandal(mandalid);

                adaptervillage= new ArrayAdapter<String>(Preworkorder_Stages_recyclerview.this,
                        android.R.layout.simple_spinner_item, village);
                adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spin_village.setAdapter(adaptervillage);
                // Moves the village spinner to the first entry of the new list.
                spin_village.setSelection(0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spin_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fvillage = (String)parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spin_dealer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fdeal = (String)parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {

                String ffmandal,ffvillage,ffdealer;

                // Each placeholder choice becomes an empty filter; every spinner must have
                // reported a selection before submit, since equals is called on the stored value.
                if(fmandal.equals("Select Mandal")){
                    ffmandal="";
                }else{
                    ffmandal=fmandal;
                }

                if(fvillage.equals("Select Village")){
                    ffvillage="";
                }else{
                    ffvillage=fvillage;
                }

                if(fdeal.equals("Select Dealer")){
                    ffdealer="";
                }else{
                    ffdealer=fdeal;
                }

                // Empties the list the current adapter shows before the query result replaces it.
                contactList.clear();

                // The district stays the one passed in; only mandal, village and dealer come from
                // the dialog.
                contactList = salesDB.getPreworkrecycler(stagetype,"1",ffmandal,ffvillage,ffdealer,sdistrict);
                // As in fetchfromdb, a new adapter replaces the old, so later searches filter this
                // narrowed result.
                mAdapter = new PreworkorderAdapter(Preworkorder_Stages_recyclerview.this, contactList, Preworkorder_Stages_recyclerview.this);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // The dialog closes only after the list has been reloaded.
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
