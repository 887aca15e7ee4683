/*
 * Shows a searchable list of report rows, each built from reports_listitems and filled with name,
 * phone, crop, location and dealer. The constructor stores the full list and points the displayed
 * list at the same object. getFilter publishes a new displayed list, and binding, counting and
 * removeItem all read that displayed list, so they follow the last filter result.
 */
package com.gardador.js.netafim.adapterclass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.Utils.SessionManagement;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.MyViewHolder> implements Filterable {
    SalesDB salesDB;
    SessionManagement sessions;
    private Context context;
    private ContactsAdapterListener listener;
    private List<ReportModel> contactList;

    /**
     * Looks up the six text views once, when a row is inflated, so that binding only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, location, crop, dealer, phone, selectoption;
        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.farmername);
            location = view.findViewById(R.id.location);
            crop = view.findViewById(R.id.crop);
            dealer = view.findViewById(R.id.dealer);
            phone = view.findViewById(R.id.mobile);
            selectoption = view.findViewById(R.id.selectoption);
            // Every new holder builds a session helper and a database helper from the adapter's
            // context and overwrites the adapter-level fields with them.
            sessions = new SessionManagement(context);
            salesDB = new SalesDB(context);

        }
    }
    public ReportAdapter(Context context, List<ReportModel> contactList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        // Until a filter publishes, both fields refer to one list object, so a change made through
        // either one shows in the other.
        this.contactListFiltered = contactList;
    }
    @Override
    public ReportAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reports_listitems, parent, false);
        return new ReportAdapter.MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final ReportAdapter.MyViewHolder holder, final int position) {
        // The position indexes the displayed list, not the full list.
        final ReportModel contact = contactListFiltered.get(position);
        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
        holder.crop.setText(contact.getCrop());
        holder.location.setText(contact.getLocation());
        holder.dealer.setText(contact.getDealer());
        holder.selectoption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    /**
     * While no query is active the displayed list is the caller's full list, so the row is removed
     * there too; after a filter, only the filtered copy loses it.
     */
    public void removeItem(int position) {
        contactListFiltered.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public interface ContactsAdapterListener {
        void onContactSelected(ReportModel contact);
    }
    /**
     * Holds the rows now shown; publishResults replaces it as a whole.
     */
    private List<ReportModel> contactListFiltered;
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                List<ReportModel> result;
                // An empty query returns the full list itself, not a copy, which brings back every
                // row.
                if (charString.isEmpty()) {
                    result = contactList;
                } else {
                    List<ReportModel> filteredList = new ArrayList<>();
                    for (ReportModel row : contactList) {
                        if (row.getName().toLowerCase().contains(charString) || row.getPhone().toLowerCase().contains(charString) || row.getCrop().toLowerCase().contains(charString) || row.getDealer().toLowerCase().contains(charString) ||
                                row.getLocation().toLowerCase().contains(charString)) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread, swaps in the result and redraws every row.
                contactListFiltered = (ArrayList<ReportModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
