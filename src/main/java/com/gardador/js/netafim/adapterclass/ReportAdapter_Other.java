/*
 * Shows a searchable list of ReportModel_Other rows built from reports_listitems_other. Only each
 * row's name is bound, although the holder looks up six views. The full list and the displayed
 * list start as the same object. getFilter publishes a new displayed list, and binding, counting
 * and removeItem work on whichever list was published last.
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

public class ReportAdapter_Other extends RecyclerView.Adapter<ReportAdapter_Other.MyViewHolder> implements Filterable {
    SalesDB salesDB;
    SessionManagement sessions;
    private Context context;
    private ContactsAdapterListener listener;
    private List<ReportModel_Other> contactList;

    /**
     * Finds the row's views once per inflated row; onBindViewHolder fills only name.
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
            // Each holder recreates the session and database helpers from the adapter's context
            // and stores them in the adapter's shared fields.
            sessions = new SessionManagement(context);
            salesDB = new SalesDB(context);

        }
    }
    public ReportAdapter_Other(Context context, List<ReportModel_Other> contactList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        // Both fields share one list object until a non-empty query is published.
        this.contactListFiltered = contactList;
    }
    @Override
    public ReportAdapter_Other.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reports_listitems_other, parent, false);
        return new ReportAdapter_Other.MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final ReportAdapter_Other.MyViewHolder holder, final int position) {
        // The position refers to the displayed list, which may be a filtered subset.
        final ReportModel_Other contact = contactListFiltered.get(position);
        holder.name.setText(contact.getName());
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
     * The removal changes only the displayed list. Because that list is still the caller's full
     * list before any non-empty query, an unfiltered removal also shrinks the full list.
     */
    public void removeItem(int position) {
        contactListFiltered.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public interface ContactsAdapterListener {
        /**
         * The callback takes a ReportModel, not a ReportModel_Other.
         */
        void onContactSelected(ReportModel contact);
    }
    private List<ReportModel_Other> contactListFiltered;
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                List<ReportModel_Other> resultList;
                // An empty query returns the full list object unchanged.
                if (charString.isEmpty()) {
                    resultList = contactList;
                } else {
                    List<ReportModel_Other> filteredList = new ArrayList<>();
                    for (ReportModel_Other row : contactList) {
                        if (row.getName().toLowerCase().contains(charString)) {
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
                // On the main thread, installs the result as the displayed list and redraws the
                // whole list.
                contactListFiltered = (ArrayList<ReportModel_Other>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
