/*
 * Shows pending follow-ups, one row per farmer, and lets the user move a follow-up to a new
 * status. Tapping a row's selectoption view, when the row's status is "0", opens a list of
 * statuses read from the local SalesDB for that row's stage, followed by a yes/no confirmation.
 * With internet, the change is posted to the server and the row is removed once the server reports
 * success. Without internet, the change is stored in SalesDB and the row is removed at once.
 * contactList holds all rows and contactListFiltered holds the shown ones, and both start as the
 * same list object.
 */
package com.gardador.js.netafim.adapterclass;

import android.content.Context;
import android.content.DialogInterface;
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

public class FollowupAdapter extends RecyclerView.Adapter<FollowupAdapter.MyViewHolder> implements Filterable {
    private Context context;
    private List<FollowupModel> contactList;
    private List<FollowupModel> contactListFiltered;
    private ContactsAdapterListener listener;
    // local database handler
    SalesDB salesDB;
    SessionManagement sessions;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name,location,crop,dealer,phone,selectoption;
        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.farmername);
            location = (TextView) view.findViewById(R.id.location);
            crop = (TextView) view.findViewById(R.id.crop);
            dealer = (TextView) view.findViewById(R.id.dealer);
            phone = (TextView) view.findViewById(R.id.mobile);
            selectoption = (TextView) view.findViewById(R.id.selectoption);
            sessions = new SessionManagement(context);
            salesDB = new SalesDB(context);
        }
    }

    public FollowupAdapter(Context context,List<FollowupModel> contactList, ContactsAdapterListener listener) {
        this.context=context;
        this.listener = listener;
        this.contactList = contactList;
        // While no search is active, both fields point to one list, which removeItem's identity
        // check depends on.
        this.contactListFiltered = contactList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.followup_listitems, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position is captured here and used by the click handlers below. It keeps its bound value
        // until the row is rebound, which removeItem forces through notifyDataSetChanged.
        final FollowupModel contact = contactListFiltered.get(position);
        holder.name.setText(contact .getName());
        holder.phone.setText(contact.getPhone());
        holder.crop.setText(contact.getCrop());
        holder.location.setText(contact.getLocation());
        holder.dealer.setText(contact.getDealer());
        holder.selectoption.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only rows whose status is "0" can change, and getStatus must not be null. Any
                // other status only shows a toast.
                if(contactListFiltered.get(position).getStatus().equals("0"))
                {
                    String currentname=contactListFiltered.get(position).getName();
                    String currentstage=contactListFiltered.get(position).getStage();
                    final String currentstageid=contactListFiltered.get(position).getCSid();
                    final String Fid=contactListFiltered.get(position).getFid();
                    String currenttypeid=contactListFiltered.get(position).getTypeid();
                    final int currentpostion=position;
                    final String[] ss = new String[]{"Positivesss", "Non Responsive", "Negative"};
                    // The choices are the follow-up statuses that SalesDB holds for this row's
                    // CSid.
                    final String[] allstatuss = salesDB.getFollowstatus(currentstageid)
                            .toArray(new String[0]);
                    android.support.v7.app.AlertDialog.Builder builderall = new android.support.v7.app.AlertDialog.Builder(context,R.style.MyAlertDialogStyleStatus);
                    builderall.setTitle("Select Status");
                    builderall.setItems(allstatuss, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            final String selectedstatus=allstatuss[item].toString();
                            // The picked label is mapped back to an id through SalesDB, and that
                            // id is what gets sent or stored.
                            final String selectedstausid=salesDB.getFollowstatusid(selectedstatus);
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
                            // setCancelable(false) keeps back presses and outside taps from
                            // dismissing the confirmation, so only Yes or No close it.
                            builder.setMessage("Are You Want To Move To "+selectedstatus+"?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Online, the change goes straight to the server.
                                            // Offline, the user is told first, then the change is
                                            // stored locally with the same bind-time position and
                                            // follow-up id.
                                            if(Utils.isInternetAvailable(context))
                                            {sendfollowuporder(position,selectedstausid,Fid);}
                                            else
                                            {
                                                Utils.ShowToast(context,"No Internet Try Again");
                                                sendfollowuporderoffline(position,selectedstausid,Fid);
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
                    });

                    builderall.show();
    }
                    else
                {Utils.ShowToast(context,"Not able to chaneg status");}
            }
        });

    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    /**
     * position indexes contactListFiltered. The item is removed from contactList too when a search
     * is active, so it does not come back when the query is cleared.
     */
    public void removeItem(int position) {
        FollowupModel removed = contactListFiltered.remove(position);
        // Identity check: with no search active, both names point to one list and the record is
        // already gone from it.
        if (contactList != contactListFiltered) {
            contactList.remove(removed);
        }
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
        // The full refresh rebinds every row, so the position captured by each click handler in
        // onBindViewHolder matches the new layout.
        notifyDataSetChanged();
    }

    /**
     * Stores the status change in SalesDB with the user's api code and a local timestamp in
     * yyyy-MM-dd HH:mm:ss form, then removes the row and marks the follow-up's new status in the
     * stored list. If the insert fails, nothing is removed. If only the later update fails, the
     * row is already gone and an error toast follows the success toast.
     */
    private void sendfollowuporderoffline(final int position, final String statusid, final String fid)
    {
        HashMap<String, String> user = sessions.getUserDetails();
        String shareapicodes = user.get("apicode");
        String cuserapicode=shareapicodes;
        String status=statusid;
        String ffid=fid;
        final int currentpostion=position;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str_date = sdf.format(new Date());
        Boolean s=salesDB.insertfollowupoffline(cuserapicode,status,ffid,str_date);
        if (s) {

            Utils.ShowToast(context,"Followuplist Offline Inserted Success");
            // Removal uses the position the caller passes, which is the row's position when it was
            // last bound.
            removeItem(currentpostion);
            Boolean k=salesDB.updatefollowuplist(status,ffid);
            if (k) {
                Utils.ShowToast(context,"Followuplist Offline Updated Success");
            }

            else {
                Utils.ShowToast(context,"Some Error Occured");
            }
        }
        else {
            Utils.ShowToast(context,"Some Error Occured");
        }
    }

    /**
     * Posts the chosen status id for one follow-up to api/follow_up_update on the session's base
     * URL, through the shared Volley queue. The timestamp is taken now, when the user confirms,
     * not when Volley sends the request. The row is removed only after the server answers with
     * success 1.
     */
    private void sendfollowuporder(final int position, final String statusid, final String fid)
    {
        HashMap<String, String> user = sessions.getUserDetails();
        String shareapicodes = user.get("apicode");
        String cuserapicode=shareapicodes;
        final String status=statusid;
        // position was captured at bind time and may be stale once the dialogs close; the row is
        // found by the follow-up id read when it was tapped.
        FollowupModel found = null;
        for (FollowupModel row : contactList) {
            if (row.getFid() != null && row.getFid().equals(fid)) { found = row; break; }
        }
        // A null fid never matches. If no row matches, currentitem stays null and a successful
        // reply removes nothing.
        final FollowupModel currentitem = found;
        final String ffid=fid;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str_date = sdf.format(new Date());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/follow_up_update",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.v("Response FWUPList", response.toString());
                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                // getInt throws JSONException if success is missing or not a
                                // number, and the catch below turns that into a long toast.
                                int success = jsonObjectres.getInt("success");
                                // Check for success tag
                                if (success == 1) {
                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(context, ""+msg);
                                    // The row is looked up again because a search may have changed
                                    // the shown list since the tap. If it is shown, removeItem
                                    // takes it out of both lists with an animation. If the search
                                    // hides it, it is removed only from contactList, so it stays
                                    // gone when the query is cleared.
                                    int idx = contactListFiltered.indexOf(currentitem);
                                    if (idx >= 0) {
                                        removeItem(idx);
                                    } else {
                                        contactList.remove(currentitem);
                                    }
                                 } else if (success == 0) {
                                    // A success of 0 is a refusal carrying a server message, and
                                    // the row stays.
                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(context, ""+msg);
                                } else {
                                    Utils.ShowToast(context, "Try Again");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Utils.ShowToast(context, "Try Again No Response");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                Utils.ShowToast(context, " " + error);
            }
        }) {
            // Volley calls this when it builds the form body, which carries five fields;
            // device_type is always "2".
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_code", cuserapicode);
                params.put("follow_up", ffid);
                params.put("status", status);
                params.put("entry_date", str_date);
                params.put("device_type", "2");
                // api_code is left out of the log
                Log.v("params FWUP list", "follow_up=" + ffid + ", status=" + status + ", entry_date=" + str_date);
                return params;
            }
        };
        // adding the request to request-queue
        MySingleton.getmInstance(context).addToRequest(stringRequest);

    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Each searched field must be non-null, or toLowerCase throws on the filter's
                // worker thread. For example, the query "9876" keeps every row whose phone
                // contains those digits.
                String charString = charSequence.toString().toLowerCase();
                List<FollowupModel> resultList;
                if (charString.isEmpty()) {
                    resultList = contactList;
                } else {
                    List<FollowupModel> filteredList = new ArrayList<>();
                    for (FollowupModel row : contactList) {

                        // match on name, phone, crop, dealer or location
                        if (row.getName().toLowerCase().contains(charString)  || row.getPhone().toLowerCase().contains(charString) || row.getCrop().toLowerCase().contains(charString) || row.getDealer().toLowerCase().contains(charString) || row.getLocation().toLowerCase().contains(charString)) {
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
                // Swaps the shown list on the UI thread and redraws every row. An empty query
                // makes this field the same object as contactList again, so removeItem then skips
                // its second removal.
                contactListFiltered = (ArrayList<FollowupModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface ContactsAdapterListener {
        void onContactSelected(FollowupModel contact);

    }
}
