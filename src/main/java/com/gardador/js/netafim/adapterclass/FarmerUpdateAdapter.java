/*
 * Shows farmer records in a RecyclerView, one row per record with id, name, father's name, mobile,
 * aadhar, dealer, village and crop, and lets the user search the list and remove rows. Two list
 * fields are kept: contactList holds every record and contactListFiltered holds what is shown, and
 * both start as the same list object. getFilter rebuilds the shown list from the full one. Binding
 * and the item count read only the shown list, and a row tap passes the shown record at that
 * position to the listener.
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

import com.gardador.js.netafim.MainActivity;
import com.gardador.js.netafim.R;

import java.util.ArrayList;
import java.util.List;

public class FarmerUpdateAdapter extends RecyclerView.Adapter<FarmerUpdateAdapter.MyViewHolder> implements Filterable{
    private static final String TAG = MainActivity.class.getSimpleName();
    private List<FarmerUpdateModel> contactList;
    /**
     * The list the RecyclerView actually shows, so adapter positions index this list and not
     * contactList. It is the same object as contactList until a non-empty query is published.
     */
    private List<FarmerUpdateModel> contactListFiltered;
    private ContactsAdapterListener listener;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView fname, name,mobile,crop,dealer,village,aadhar,id;

        public MyViewHolder(View view) {
            super(view);
            id = (TextView) view.findViewById(R.id.id);
            name = (TextView) view.findViewById(R.id.name);
            fname = (TextView) view.findViewById(R.id.fname);
            mobile = (TextView) view.findViewById(R.id.mobile);
            dealer = (TextView) view.findViewById(R.id.dealer);
            crop = (TextView) view.findViewById(R.id.crop);
            village = (TextView) view.findViewById(R.id.village);
            aadhar = (TextView) view.findViewById(R.id.aadhar);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // send selected contact in callback
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while a row is being removed or
                    // before a layout pass, so such taps are ignored instead of calling get with
                    // -1.
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(contactListFiltered.get(position));
                    }
                }
            });
        }
    }

    public FarmerUpdateAdapter(Context context,ArrayList<FarmerUpdateModel> contactList, ContactsAdapterListener listener) {
        this.context=context;
        this.contactList = contactList;
        this.listener = listener;
        // Because both fields share one object, removeItem also shrinks the full list while no
        // search is active.
        this.contactListFiltered = contactList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.farmer_update_list_data, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FarmerUpdateModel contact = contactListFiltered.get(position);
        holder.id.setText(contact.getId());
        holder.name.setText(contact.getName());
        holder.fname.setText(contact.getFname());
        holder.mobile.setText(contact.getMobile());
        holder.aadhar.setText(contact.getAadhar());
        holder.dealer.setText(contact.getDealer());
        holder.village.setText(contact.getVillage());
        holder.crop.setText(contact.getCrop());
    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    /**
     * Removes by shown position from contactListFiltered only. With no search active that is the
     * same object as contactList, so the record is gone for good. After a search has been
     * published, the record stays in contactList and comes back when the query is cleared.
     */
    public void removeItem(int position) {
        contactListFiltered.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
        // notifyItemRemoved drives the delete animation, and the full refresh after it also
        // rebinds every remaining row.
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a worker thread. Matching is a case-insensitive substring test: the
                // query is lowercased once and each field is lowercased per row, so "RAM" becomes
                // "ram" and matches a name "Ramesh".
                String charString = charSequence.toString().toLowerCase();
                List<FarmerUpdateModel> resultList;
                // An empty query restores the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    resultList = contactList;
                } else {
                    List<FarmerUpdateModel> filteredList = new ArrayList<>();
                    for (FarmerUpdateModel row : contactList) {

                        // match on name, father's name, mobile, village or dealer
                        if (row.getName().toLowerCase().contains(charString) || row.getFname().toLowerCase().contains(charString) || row.getMobile().toLowerCase().contains(charString)  || row.getVillage().toLowerCase().contains(charString) || row.getDealer().toLowerCase().contains(charString)) {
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
                // Runs on the UI thread, so swapping the reference and then calling
                // notifyDataSetChanged keeps getItemCount and binding on the same list. The value
                // is either a new ArrayList from filtering or contactList, which the constructor
                // receives as an ArrayList.
                contactListFiltered = (ArrayList<FarmerUpdateModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The hosting screen implements this callback; onContactSelected receives the tapped record
     * from the shown list.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(FarmerUpdateModel contact);
        void onRefresh();
    }
}
