/*
 * Lists report detail rows (name, phone, crop, location and dealer) and narrows them with a
 * case-insensitive text search. Two list fields work together. One keeps the full list and is the
 * only source the search reads. The other is the list on screen, and binding and counting use it.
 * publishResults points the shown list at the search result and rebinds every row. An empty query
 * shows the full list again.
 */
package com.gardador.js.netafim.adapterclass.maharastra;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.gardador.js.netafim.models.maharastra.ReportDetailsModel;

import java.util.ArrayList;

public class SalesReportDetailsAdapter extends RecyclerView.Adapter<SalesReportDetailsAdapter.MyViewHolder>
        implements Filterable {


    private Context context;
    /**
     * The list on screen. It starts as the same object as the full list. After a search it points
     * either to a new filtered list or back to the full one.
     */
    private ArrayList<ReportDetailsModel> reportDetailsModelArrayList = new ArrayList<>();
    /**
     * The full list, never reassigned after the constructor, so each search starts from all rows
     * and not from the previous result.
     */
    private ArrayList<ReportDetailsModel> reportNewModelArrayList = new ArrayList<>();
    SalesDB salesDB;
    SessionManagement sessions;

    public SalesReportDetailsAdapter(Context context, ArrayList<ReportDetailsModel> reportDetailsModelArrayList) {

        this.context = context;
        this.reportDetailsModelArrayList = reportDetailsModelArrayList;
        // Both fields refer to the caller's list at first, so until a search runs, changes to that
        // list show up in both.
        reportNewModelArrayList=reportDetailsModelArrayList;
        sessions = new SessionManagement(context);
        salesDB = new SalesDB(context);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reports_listitems, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        // Positions index the shown list, so after a search position 0 is the first matching row,
        // not the first row overall.
        final ReportDetailsModel detailsModel = reportDetailsModelArrayList.get(position);
        holder.name.setText(detailsModel.getName());
        holder.phone.setText(detailsModel.getPhone());
        holder.crop.setText(detailsModel.getCrop());
        holder.location.setText(detailsModel.getLocation());
        holder.dealer.setText(detailsModel.getDealer());

    }

    @Override
    public int getItemCount() {
        // The count follows the latest search result. It drops to zero when nothing matches.
        return reportDetailsModelArrayList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call and keeps no state of its own; everything it uses
        // lives in the adapter's fields.
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased once here, and each field is lowercased below, so
                // matching ignores case. The query must be non-null because toString is called on
                // it.
                String charString = charSequence.toString().toLowerCase();
                ArrayList<ReportDetailsModel> resultList;
                if (charString.isEmpty()) {
                    // An empty query hands back the full list object itself, not a copy.
                    resultList = reportNewModelArrayList;
                } else {
                    ArrayList<ReportDetailsModel> filteredList = new ArrayList<>();
                    for (ReportDetailsModel row : reportNewModelArrayList) {

                        // A row matches when any of its five fields contains the query as a
                        // substring. For example, "ram" matches the name "Ramesh" or the dealer
                        // "Sriram". The || stops at the first hit, so each row is added at most
                        // once. Every field checked before that hit must be non-null.
                        if (row.getName().toLowerCase().contains(charString) ||
                                row.getPhone().toLowerCase().contains(charString) ||
                                row.getCrop().toLowerCase().contains(charString) ||
                                row.getDealer().toLowerCase().contains(charString) ||
                                row.getLocation().toLowerCase().contains(charString)) {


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

                // The cast holds because both branches of performFiltering store an ArrayList of
                // rows in values. The Filter framework calls this on the main thread, so swapping
                // the list and notifying here is allowed.
                reportDetailsModelArrayList = (ArrayList<ReportDetailsModel>) filterResults.values;
                notifyDataSetChanged();

            }

        };

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, location, dealer, phone, crop, selectoption;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.farmername);
            location = view.findViewById(R.id.location);

            crop = view.findViewById(R.id.crop);
            dealer = view.findViewById(R.id.dealer);
            phone = view.findViewById(R.id.mobile);


        }


    }


}
