/*
 * Shows a filterable list of follow-up records for one stage, read from the local SalesDB
 * database. onCreate reads the stage and status from the launching intent and turns them into a
 * toolbar title, an order type and a status filter. fetchfromdb then queries the database with
 * empty location filters and installs a fresh FollowupAdapter. The toolbar search box narrows the
 * shown rows through the adapter's own filter. The filter menu item opens a dialog whose mandal,
 * village and dealer choices rerun the same query, and each reload replaces both contactList and
 * mAdapter with new objects.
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
import com.gardador.js.netafim.adapterclass.FollowupAdapter;
import com.gardador.js.netafim.adapterclass.FollowupModel;
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's listener so that FollowupAdapter can report row taps back to
 * onContactSelected.
 */
public class Followup_Prework_Stages_recyclerview extends AppCompatActivity
        implements FollowupAdapter.ContactsAdapterListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private List<FollowupModel> contactList;
    private FollowupAdapter mAdapter;
    private SearchView searchView;
    /**
     * stagetype holds the "Enq" extra, and fstatus is the status value passed to the query; status
     * "0" becomes "".
     */
    String stagetype,fstatus;
    String status;
    /**
     * These hold the latest picks of the three filter spinners and keep them between openings of
     * the dialog; the submit handler calls equals on each, so each must be set by a spinner
     * callback before submit.
     */
    String fmandal,fvillage,fdeal;
    SalesDB salesDB=new SalesDB(this);
    /**
     * village and adaptervillage are fields rather than locals so that the mandal listener inside
     * get_filter can replace them.
     */
    ArrayAdapter<String> adaptervillage;
    List<String> village;

    /**
     * ordertype is "1" for stages 1 and 2 and "2" for stages 3 and 4, and it is passed to the
     * query beside stagetype.
     */
    String statusname,ordertype;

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

        // The intent must carry "Enq" and "Status" extras, because equals is called on both and a
        // missing one throws; "Statusname" is needed only for the numeric statuses 1 to 3, whose
        // branches call toString on it.
        Intent in=getIntent();
        Bundle b=in.getExtras();
        stagetype=b.getString("Enq");
        status = b.getString("Status");
        statusname = b.getString("Statusname");

        // Status "0" means no status filter: only a title is set and fstatus becomes "", so Enq
        // "3" with Status "0" gives the title "50% Uploading", ordertype "2" and fstatus "".
        if (stagetype.equals("1") && status.equals("0")) {
            getSupportActionBar().setTitle("Survey Followup");
            ordertype="1";
            fstatus="";
        }
        else if(stagetype.equals("2") && status.equals("0")) {
            getSupportActionBar().setTitle("DD Followup");
            ordertype="1";
            fstatus="";
        }
        else if(stagetype.equals("3") && status.equals("0")) {
            getSupportActionBar().setTitle("50% Uploading");
            ordertype="2";
            fstatus="";
        }
        else if(stagetype.equals("4") && status.equals("0")) {
            getSupportActionBar().setTitle("40% Uploading");
            ordertype="2";
            fstatus="";
        }

        else if (stagetype.equals("1") && status.equals("1")) {
            getSupportActionBar().setTitle("Survey Followup");
            getSupportActionBar().setSubtitle(statusname.toString());
            ordertype="1";
            fstatus=status;
        }
        else if (stagetype.equals("1") && status.equals("2")) {
            getSupportActionBar().setTitle("Survey Followup");
            getSupportActionBar().setSubtitle(statusname.toString());
            ordertype="1";
            fstatus=status;
        }
        else if (stagetype.equals("1") && status.equals("3")) {
            getSupportActionBar().setTitle("Survey Followup");
            getSupportActionBar().setSubtitle(statusname.toString());
            ordertype="1";
            fstatus=status;
        }



        else if(stagetype.equals("2") && status.equals("1")) {
            getSupportActionBar().setTitle("DD Followup");
            getSupportActionBar().setSubtitle(statusname.toString());
            ordertype="1";
            fstatus=status;
        }
        else if(stagetype.equals("2") && status.equals("2")) {
            getSupportActionBar().setTitle("DD Followup");
            getSupportActionBar().setSubtitle(statusname.toString());
            ordertype="1";
            fstatus=status;
        }
        else if(stagetype.equals("2") && status.equals("3")) {
            getSupportActionBar().setTitle("DD Followup");
            getSupportActionBar().setSubtitle(statusname.toString());
            ordertype="1";
            fstatus=status;
        }


        else if(stagetype.equals("3") && status.equals("1")) {
            getSupportActionBar().setTitle("50% Uploading");
            getSupportActionBar().setSubtitle(statusname.toString());
            ordertype="2";
            fstatus=status;
        }
        else if(stagetype.equals("3") && status.equals("2")) {
            getSupportActionBar().setTitle("50% Uploading");
            getSupportActionBar().setSubtitle(statusname.toString());
            ordertype="2";
            fstatus=status;
        }


        else if(stagetype.equals("4") && status.equals("1")) {
            getSupportActionBar().setTitle("40% Uploading");
            getSupportActionBar().setSubtitle(statusname.toString());
            ordertype="2";
            fstatus=status;
        }
        else if(stagetype.equals("4") && status.equals("2")) {
            getSupportActionBar().setTitle("40% Uploading");
            getSupportActionBar().setSubtitle(statusname.toString());
            ordertype="2";
            fstatus=status;
        }








        // The pending and completed checks run after the chain above whatever its outcome, but
        // they test words the chain never matches, so at most one branch sets the fields. If no
        // branch matches, ordertype and fstatus stay null, are passed to the query that way, and
        // the toolbar keeps its default title.
        if (stagetype.equals("1") && status.equals("pending")) {
            getSupportActionBar().setTitle("Survey Followup");
            // Pending rows get the fixed subtitle " Pending", while the completed branches show
            // the raw status word.
            getSupportActionBar().setSubtitle(" Pending");
            ordertype="1";
            fstatus="pending";
        }
        if (stagetype.equals("1") && status.equals("completed")) {
            getSupportActionBar().setTitle("Survey Followup");
            getSupportActionBar().setSubtitle(status);
            ordertype="1";
            fstatus="completed";
        }
        else if(stagetype.equals("2")&& status.equals("pending")){
            getSupportActionBar().setTitle("DD Followup");
            getSupportActionBar().setSubtitle(" Pending");
            ordertype="1";
            fstatus="pending";
        }
        else if(stagetype.equals("2")&& status.equals("completed")) {
            getSupportActionBar().setTitle("DD Followup");
            getSupportActionBar().setSubtitle(status);
            ordertype="1";
            fstatus="completed";
        }

        if(stagetype.equals("3") && status.equals("pending")) {
            getSupportActionBar().setTitle("50% Uploading");
            getSupportActionBar().setSubtitle(" Pending");
            ordertype="2";
            fstatus="pending";
        }
        if(stagetype.equals("3") && status.equals("completed")) {
            getSupportActionBar().setTitle("50% Uploading");
            getSupportActionBar().setSubtitle(status);
            ordertype="2";
            fstatus="completed";
        }

        else if(stagetype.equals("4") && status.equals("pending")) {
            getSupportActionBar().setTitle("40% Uploading");
            getSupportActionBar().setSubtitle(" Pending");
            ordertype="2";
            fstatus="pending";
        }
        else if(stagetype.equals("4") && status.equals("completed")) {
            getSupportActionBar().setTitle("40% Uploading");
            getSupportActionBar().setSubtitle(status);
            ordertype="2";
            fstatus="completed";
        }

        // The list first gets an adapter over an empty list, and fetchfromdb then swaps in one
        // backed by query results.
        recyclerView = findViewById(R.id.recycler_view);

        contactList = new ArrayList<>();
        mAdapter = new FollowupAdapter(this, contactList, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);
        fetchfromdb();

    }


    /**
     * Loads the unfiltered follow-up records from the local database
     */
    private void fetchfromdb() {

        // Empty strings are what the filter dialog sends when a spinner still shows its prompt
        // entry, so this load matches a dialog submit with nothing chosen.
        String ffmandal="";
        String ffvillage="";
        String ffdealer="";

        // The query result replaces contactList outright, and a new adapter is bound instead of
        // the old one being updated.
        contactList = salesDB.getFollowuprecycler(stagetype,ordertype,ffmandal,ffvillage,ffdealer,fstatus);
        mAdapter = new FollowupAdapter(Followup_Prework_Stages_recyclerview.this, contactList, Followup_Prework_Stages_recyclerview.this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Both callbacks read the mAdapter field at call time, so after a reload the search
            // filters the newest adapter; returning false leaves the SearchView's default handling
            // in place.
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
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
        // The search item is consumed here because its action view does the work, while the home
        // and filter items fall through to the superclass call after their action.
        int id = item.getItemId();
        if (id == R.id.action_search) {
            return true;
        }
        else if(id==android.R.id.home){
            onBackPressed();
        }
        else if(id==R.id.action_filter){
            get_filter();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // searchView is assigned only in onCreateOptionsMenu, so this needs the menu to exist; an
        // expanded search box is collapsed first and the screen stays open until a further back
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
    public void onContactSelected(FollowupModel contact) {
        // Name and phone are joined into the toast text as they are, so a null value appears as
        // the word null.
        Toast.makeText(getApplicationContext(), "Selected: " + contact.getName() + ", " + contact.getPhone(), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds and shows a dialog with mandal, village and dealer spinners filled from SalesDB.
     * Choosing a mandal reloads the village spinner with that mandal's villages, and submit reruns
     * the follow-up query with the chosen values and closes the dialog.
     */
    private void get_filter(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.filter_dialog, null);
        alert.setView(dialogView);
        alert.setTitle("Select Filter Options");

        // The dialog is created before the views are wired so that the submit handler can dismiss
        // it.
        final AlertDialog alertDialog = alert.create();

        Spinner spin_mandal = (MaterialSpinner) dialogView.findViewById(R.id.filtermandal);
        Spinner spin_village = (MaterialSpinner) dialogView.findViewById(R.id.filtervillage);
        Spinner spin_dealer = (MaterialSpinner) dialogView.findViewById(R.id.filterdealer);
        Button btn_submit = dialogView.findViewById(R.id.filtersubmit);
        // All three lists start unfiltered, and the village list is narrowed only once a mandal is
        // selected.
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
                fmandal = (String)parent.getItemAtPosition(position);

                // clear empties the old adapter and the village list it was built on before both
                // are replaced.
                adaptervillage.clear();

                // The mandal name is looked up to its id, and villages are then fetched by that
                // id.
                String mandalid= salesDB.getmandalid(fmandal);
                village = salesDB.getVillagebymandal(mandalid);

                // A new adapter is built on each mandal change, and the field is reassigned so
                // that the next change clears this one.
                adaptervillage= new ArrayAdapter<String>(Followup_Prework_Stages_recyclerview.this,
                        android.R.layout.simple_spinner_item, village);
                adaptervillage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spin_village.setAdapter(adaptervillage);
                // Resetting to the first entry keeps the village choice within the new mandal's
                // list.
                spin_village.setSelection(0);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spin_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The village and dealer are kept as their displayed names; only the village
                // lookup above turns the mandal into an id.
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

                // Each prompt entry maps to "", the same value fetchfromdb uses for its unfiltered
                // load, so "Select Mandal", village "X" and "Select Dealer" query with "", "X" and
                // "".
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



                // Clearing the old list also empties what the current adapter shows, and then both
                // are replaced by the new result and a new adapter.
                contactList.clear();

                contactList = salesDB.getFollowuprecycler(stagetype,ordertype,ffmandal,ffvillage,ffdealer,fstatus);
                mAdapter = new FollowupAdapter(Followup_Prework_Stages_recyclerview.this, contactList, Followup_Prework_Stages_recyclerview.this);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // The dialog closes only after the list has been rebuilt with the new filters.
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
