/*
 * Lists pre-work-order sales rows in a RecyclerView, lets the user search them, and moves a row to
 * its next stage or asks to delete it through POST requests. onBindViewHolder fills each row and
 * attaches two handlers to the row's selectoption view. A tap picks the next stage from the row's
 * current stage id and type id and, after a yes/no dialog, calls sendworkorder when online or
 * sendworkorderoffline when not. A long press on stage 1 or 2 of type 1 confirms and calls
 * senddeleterequest. contactList holds all rows and contactListFiltered the rows on screen;
 * getFilter swaps the latter, removeItem updates both, and removing the last shown row returns to
 * PreworkorderCount_Activity.
 */
package com.gardador.js.netafim.adapterclass;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.MySingleton;
import com.gardador.js.netafim.PreworkorderCount_Activity;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as its own Filterable, so the search filter and removals share the two list fields
 * below.
 */
public class PreworkorderAdapter extends RecyclerView.Adapter<PreworkorderAdapter.MyViewHolder> implements Filterable {

    /**
     * Used for dialogs, toasts, SessionManagement, SalesDB and starting the activity, so it must
     * be able to host an AlertDialog.
     */
    private Context context;
    /**
     * The caller's list itself, not a copy, so removals here also shrink the list the caller
     * holds.
     */
    private List<PreworkorderModel> contactList;

    /**
     * Supplies the user's apicode and the base URL for both requests; assigned in MyViewHolder,
     * which has always run before any row can be tapped.
     */
    SessionManagement sessions;

    /**
     * Local store written only by sendworkorderoffline.
     */
    SalesDB salesDB;


    /**
     * Starts as the same list object as contactList; removeItem removes the row from both.
     */
    private List<PreworkorderModel> contactListFiltered;
    /**
     * Kept from the constructor; none of the code shown here calls it.
     */
    private ContactsAdapterListener listener;

    /**
     * Holds the seven TextViews of one preworkorder_listitems row; selectoption carries both the
     * tap and the long-press handler.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, location, crop,dealer,phone,aadhar,selectoption;

        public MyViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.farmername);
            location = view.findViewById(R.id.location);
            crop = view.findViewById(R.id.crop);
            dealer = view.findViewById(R.id.dealer);
            phone = view.findViewById(R.id.mobile);
            aadhar = view.findViewById(R.id.aadharnumber);
            selectoption = view.findViewById(R.id.selectoption);

            // Each new holder replaces the adapter-wide sessions and salesDB with fresh instances
            // on the adapter's context, which is how those fields get set at all.
            sessions = new SessionManagement(context);
            salesDB = new SalesDB(context);

        }
    }


    /**
     * No filter is active at first, so contactListFiltered is the same object and removeItem
     * changes a single list.
     */
    public PreworkorderAdapter(Context context, List<PreworkorderModel> contactList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies the layout params of the row's root.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preworkorder_listitems, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Reads from the filtered list so the index matches the row as shown on screen.
        final PreworkorderModel contact = contactListFiltered.get(position);
        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
        holder.crop.setText(contact.getCrop());
        holder.location.setText(contact.getLocation());
        holder.dealer.setText(contact.getDealer());
        holder.aadhar.setText(contact.getAadhar());

        // The position here is the one captured at bind time; removeItem's full refresh rebinds
        // rows so it stays current.
        holder.selectoption.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final String currentstageid = contactListFiltered.get(position).getCSid();
                final String salesid = contactListFiltered.get(position).getSid();
                final String typeid = contactListFiltered.get(position).getTypeid();

                // Only type 1 rows at stage 1 or 2 offer a delete; any other row ignores the long
                // press, but it is still consumed.
                if (currentstageid.equals("1") && typeid.equals("1")){
                    final AlertDialog.Builder builderdelete = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
                    builderdelete.setMessage("Are You Want Delete This Stage Enquiry?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Connectivity is checked when Yes is pressed, not at the long
                                    // press; deletes have no offline path.
                                    if (Utils.isInternetAvailable(context)){
                                        if (currentstageid.equals("1") && typeid.equals("1")){
                                            senddeleterequest(position,salesid);
                                        }

                                    }else {
                                        Utils.ShowToast(context,"No Internet Try Again");
                                    }


                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    builderdelete.show();

                }else if (currentstageid.equals("2") && typeid.equals("1")){
                    final AlertDialog.Builder builderdelete = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
                    builderdelete.setMessage("Are You Want Delete This Stage Survey Done?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    if (Utils.isInternetAvailable(context)){
                                        if (currentstageid.equals("2") && typeid.equals("1")){

                                            senddeleterequest(position,salesid);

                                        }

                                    }else {
                                        Utils.ShowToast(context,"No Internet Try Again");
                                    }


                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    builderdelete.show();

                }
                // Returning true consumes the long press, so the tap handler below does not also
                // fire.
                return true;
            }
        });

        // Reads the row's ids when tapped, then either refuses the move with a toast or asks for
        // confirmation.
        holder.selectoption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String ccname = contactListFiltered.get(position).getName();
                final String ccstage = contactListFiltered.get(position).getStage();
                final String currentstageid = contactListFiltered.get(position).getCSid();
                final String salesid = contactListFiltered.get(position).getSid();
                final String typeid = contactListFiltered.get(position).getTypeid();
                // Used only as the label in the confirmation dialog; the target stage id is worked
                // out separately in the Yes handler.
                String nextstage = null;

                // Type 1 rows go Survey Done then DD Received; type 2 rows go Material Supply, 50%
                // Pending, 40% Pending, Completed. For example, stage "2" with type "1" gives "DD
                // Received".
                if (currentstageid.equals("1") && typeid.equals("1")) {
                    nextstage = "Survey Done";
                }else if (currentstageid.equals("2") && typeid.equals("1")){
                    nextstage = "DD Received";
                }else if (currentstageid.equals("1") && typeid.equals("2")){
                    nextstage = "Material Supply";
                }else if (currentstageid.equals("2") && typeid.equals("2")){
                    nextstage = "50% Pending";
                }else if (currentstageid.equals("3") && typeid.equals("2")){
                    nextstage = "40% Pending";
                }else if (currentstageid.equals("4") && typeid.equals("2")){
                    nextstage = "Completed";
                }



                // These combinations show a toast and open no dialog: type 2 at stage 1, 2 or 5,
                // and type 1 at stage 3.
                if (currentstageid.equals("1") && typeid.equals("2")){
                    Utils.ShowToast(context,"No stage move 1,2 ");
                }else if (currentstageid.equals("2") && typeid.equals("2")){
                    Utils.ShowToast(context,"No stage move 2, 2");
                }else if (currentstageid.equals("3") && typeid.equals("1")){
                    Utils.ShowToast(context,"No stage move type 1 => 3");
                }else if (currentstageid.equals("5") && typeid.equals("2")){
                    Utils.ShowToast(context,"No stage move type 2 => 5");
                }else {
                    // Reached by type 1 at stage 1 or 2 and type 2 at stage 3 or 4. For example,
                    // stage "3" with type "2" asks about "40% Pending" and, on Yes, calls
                    // sendworkorder(position, "3", "4", salesid, "2").
                    AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
                    builder.setMessage("Are You Want To Move To " + nextstage + "?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (Utils.isInternetAvailable(context)){
                                        // The target stage is always the current id plus one, for
                                        // ids "1" to "4"; the type id passes through unchanged.
                                        if (currentstageid.equals("1")) {
                                            sendworkorder(position, currentstageid, "2",salesid,typeid);
                                        } else if (currentstageid.equals("2")){
                                            sendworkorder(position, currentstageid, "3",salesid,typeid);
                                        }else if (currentstageid.equals("3")){
                                            sendworkorder(position, currentstageid, "4",salesid,typeid);
                                        }else if (currentstageid.equals("4")){
                                            sendworkorder(position, currentstageid, "5",salesid,typeid);
                                        }

                                    }else {
                                        Utils.ShowToast(context,"No Internet Try Again");

                                        // without a connection the stage change is stored locally
                                        if (currentstageid.equals("1")) {
                                            sendworkorderoffline(position, currentstageid, "2",salesid,typeid);
                                        } else if (currentstageid.equals("2")){
                                            sendworkorderoffline(position, currentstageid, "3",salesid,typeid);
                                        }else if (currentstageid.equals("3")){
                                            sendworkorderoffline(position, currentstageid, "4",salesid,typeid);
                                        }else if (currentstageid.equals("4")){
                                            sendworkorderoffline(position, currentstageid, "5",salesid,typeid);
                                        }

                                    }


                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    builder.show();


                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so RecyclerView only sees rows that match the current query.
        return contactListFiltered.size();
    }

    /**
     * The row is removed from the filtered list and, when a filter is active, from contactList too,
     * so it does not come back when the query is cleared.
     */
    public void removeItem(int position) {
        // remove(int) returns the removed row, which is then looked up in the full list.
        PreworkorderModel removed = contactListFiltered.remove(position);
        // Reference comparison: the lists differ only after a non-empty query built a separate
        // list. PreworkorderModel does not override equals, so contactList.remove(removed) matches
        // this exact object, not a row with equal fields.
        if (contactListFiltered != contactList) {
            contactList.remove(removed);
        }
        // The full refresh after notifyItemRemoved rebinds every row, so the position each row's
        // handlers captured matches its new index. Without it, rows after the removed one would
        // act on the wrong entry.
        notifyItemRemoved(position);
        notifyDataSetChanged();
        // Checks the shown list, so emptying a search result also leaves the screen even when
        // contactList still has rows.
        if (contactListFiltered.size() == 0){
            closeActivity();
        }

    }

    private void closeActivity() {
        Intent intent = new Intent(context, PreworkorderCount_Activity.class);
        // With CLEAR_TOP, if PreworkorderCount_Activity is already in the task, the activities
        // above it are finished and it is brought to the top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Records the stage change in SalesDB stamped with the current time. Only if that insert
     * succeeds does it remove the row at the given position and update the local sales row from
     * fromstage to tostage.
     */
    private void sendworkorderoffline(final int position, final String fromstageid, final String tostageid, final String salesid, final String type){

        // The key "apicode" is read from the session; the same lookup is used by both network
        // methods.
        HashMap<String, String> user = sessions.getUserDetails();
        final String cuserapicode = user.get("apicode");

        final int currentpostion = position;
        String fromstage = fromstageid;
        final String tostage = tostageid;
        final String currentsalesid = salesid;
        final String ctypeid = type;

        // The pattern formats the device's local time in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str_date = sdf.format(new Date());

        Boolean s = salesDB.insertsaleslistoffline(cuserapicode,fromstage,tostage,currentsalesid,ctypeid,str_date,"");
        if (s){
            Utils.ShowToast(context,"Saleslist Offline Inserted Success");
            // The row leaves the screen before updatesaleslist runs, so it is gone even when that
            // update fails; only the toast reports the failure.
            removeItem(currentpostion);
            Boolean k = salesDB.updatesaleslist(tostage,fromstage,currentsalesid,ctypeid);
            if (k){
                Utils.ShowToast(context,"Saleslist Offline Updated Success");
            }else {
                Utils.ShowToast(context,"Some Error Occured");

            }
        }else {
            Utils.ShowToast(context,"Some Error Occured");
        }


    }
    /**
     * POSTs the stage change to the base URL plus "api/sales_stage_update". The row is removed
     * only when the server replies with success 1.
     */
    private void sendworkorder(int position,String fromstageid,String tostageid,String salesid,String typeid) {
        HashMap<String, String> user = sessions.getUserDetails();
        final String cuserapicode = user.get("apicode");


        // position was captured at bind time and may be stale once the dialogs close; the row is
        // found by the sales id read when it was tapped.
        PreworkorderModel found = null;
        // Searches the full list rather than the filtered one, so the row is found even if a later
        // query hid it; the first row with a matching sid wins.
        for (PreworkorderModel row : contactList) {
            if (row.getSid() != null && row.getSid().equals(salesid)) { found = row; break; }
        }
        final PreworkorderModel currentitem = found;
        final String fromstage = fromstageid;
        final String tostage = tostageid;
        final String currentsalesid = salesid;
        final String currenttypeid = typeid;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp is taken when the request is built, not when the response arrives.
        final String str_date = sdf.format(new Date());


        // Volley delivers the listener callbacks below on the main thread, so they can touch the
        // adapter and show toasts.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                sessions.getBaseUrl()+"api/sales_stage_update",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.v("Response stageupdate", response.toString());

                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                // A reply without an integer "success" throws here and lands in
                                // the catch, which shows the exception text.
                                int success = jsonObjectres.getInt("success");

                                if (success == 1){

                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(context,""+msg);

                                    // Looks up the row again, since the list may have changed
                                    // while the request was pending.
                                    int currentindex = contactListFiltered.indexOf(currentitem);
                                    if (currentindex != -1) {
                                        removeItem(currentindex);
                                    } else {
                                        // The row is no longer shown under the current query, so
                                        // it is dropped only from the full list and will not
                                        // reappear when the query is cleared. Nothing on screen
                                        // changes, so no notify is needed.
                                        contactList.remove(currentitem);
                                    }


                                }else if (success == 0){
                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(context,""+msg);

                                }else {

                                    // Any success value other than 1 or 0 leaves the list as it
                                    // is.
                                    Utils.ShowToast(context,"Try Again");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "" + e,Toast.LENGTH_LONG).show();

                            }

                        } else {
                            Utils.ShowToast(context,"Try Again No Response");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error codes end here, and the list is left
                // unchanged, so the user can tap again.
                Log.v("Error", error.toString());
                Utils.ShowToast(context," "+error);

            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("api_code", cuserapicode);
                params.put("stage_from", fromstage);
                params.put("stage_to", tostage);
                params.put("sales_id", currentsalesid);
                params.put("type",currenttypeid);
                params.put("entry_date",str_date);
                params.put("device_type","2");
                Log.v("params",""+params.toString());
                return params;
            }

        };

        // Queued on the shared request queue from MySingleton.
        MySingleton.getmInstance(context).addToRequest(stringRequest);
    }


    /**
     * POSTs the sales id to the sales_delete_request endpoint. Whatever the reply, the row stays
     * in both lists; only a toast reports the result.
     */
    private void senddeleterequest(int position,String salesid) {
        HashMap<String, String> user = sessions.getUserDetails();
        final String cuserapicode = user.get("apicode");

        final String currentsalesid = salesid;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str_date = sdf.format(new Date());


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                sessions.getBaseUrl()+"/api/sales_delete_request",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.v("Response DeleteReq", response.toString());

                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                int success = jsonObjectres.getInt("success");

                                // Both 1 and 0 show the server's message, and neither changes the
                                // list.
                                if (success == 1){

                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(context,""+msg);


                                }else if (success == 0){
                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(context,""+msg);

                                }else {

                                    Utils.ShowToast(context,"Try Again");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "" + e,Toast.LENGTH_LONG).show();

                            }

                        } else {
                            Utils.ShowToast(context,"Try Again No Response");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                Utils.ShowToast(context," "+error);

            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("api_code", cuserapicode);
                params.put("sales_id", currentsalesid);
                Log.v("params",""+params.toString());
                return params;
            }

        };

        MySingleton.getmInstance(context).addToRequest(stringRequest);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call. performFiltering runs off the main thread and
        // publishResults runs on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lowercases the query with the default locale, and each field below the same way,
                // so matching ignores case.
                String charString = charSequence.toString().toLowerCase();
                List<PreworkorderModel> resultList;
                // An empty query returns contactList itself, so the two fields are the same object
                // again and removeItem changes one list.
                if (charString.isEmpty()) {
                    resultList = contactList;
                } else {
                    // A new list, so later removals while filtering go to each list separately.
                    List<PreworkorderModel> filteredList = new ArrayList<>();
                    for (PreworkorderModel row : contactList) {

                        // match on aadhar, name, phone, crop, dealer or location
                        if (row.getAadhar().toLowerCase().contains(charString)||row.getName().toLowerCase().contains(charString)||row.getPhone().toLowerCase().contains(charString)||row.getCrop().toLowerCase().contains(charString)
                                ||row.getDealer().toLowerCase().contains(charString)||row.getLocation().toLowerCase().contains(charString) ) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Assigns the list built by performFiltering on the UI thread, then redraws all
                // rows.
                contactListFiltered = (ArrayList<PreworkorderModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback type the owner passes to the constructor to receive a selected row.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(PreworkorderModel contact);
    }

}
