/*
 * Lists report rows with a name and a count and, on a tap, opens MFSAReportDetailsActivity with
 * the row's type, name, stage and date range. Four location strings given to the constructor are
 * forwarded with every launch. One position in the list is excluded from opening details.
 */
package com.gardador.js.netafim.adapterclass.maharastra;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardador.js.netafim.R;
import com.gardador.js.netafim.maharastra.MFSAReportDetailsActivity;
import com.gardador.js.netafim.models.maharastra.GardaDorReportModel;

import java.util.ArrayList;

public class FSAReportAdapter extends RecyclerView.Adapter<FSAReportAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<GardaDorReportModel> reportModelArrayList;
    /**
     * Location filters set only in the constructor and passed on as the "district", "mandal",
     * "village" and "dealer" extras; the "" defaults are always overwritten.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";

    public FSAReportAdapter(Context context, ArrayList<GardaDorReportModel> gardaDorReportModelArrayList, String ffmandal, String ffvillage, String ffdealer, String ffDistrict) {
        this.context = context;
        this.reportModelArrayList = gardaDorReportModelArrayList;
        this.ffmandal = ffmandal;
        this.ffvillage = ffvillage;
        this.ffdealer = ffdealer;
        this.ffDistrict = ffDistrict;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares the live_report_count_list_items layout, so each card has the title and count
        // views looked up below.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_report_count_list_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The row is read straight from the stored list by position; the count is shown as
        // returned, with no special case for any row.
        GardaDorReportModel reportModel = reportModelArrayList.get(position);
        holder.name.setText(reportModel.getName());
        holder.count.setText(reportModel.getCount());

    }

    @Override
    public int getItemCount() {
        // The item count follows the stored list reference, so the caller must notify the adapter
        // after changing it.
        return reportModelArrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name;
        public TextView count;

        public MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.title);
            count = itemView.findViewById(R.id.count);
            // Each row's tap reaches this holder's onClick.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Returns when the row has no adapter position, so the list is never indexed with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            // The row at position 5 opens no details
            if (getAdapterPosition() != (int) 5) {
                Intent i = new Intent(context, MFSAReportDetailsActivity.class);
                // The check is on position, not row content, so a list of 5 or fewer rows
                // (positions 0 to 4) never meets it, and whichever row sits sixth is the one
                // excluded.
                i.putExtra("salestype", reportModelArrayList.get(getAdapterPosition()).getType());
                i.putExtra("title", reportModelArrayList.get(getAdapterPosition()).getName());
                i.putExtra("stage", reportModelArrayList.get(getAdapterPosition()).getStage());
                i.putExtra("from", reportModelArrayList.get(getAdapterPosition()).getFromDate());
                i.putExtra("to", reportModelArrayList.get(getAdapterPosition()).getToDate());
                // The location filters go out unchanged for every row, so the details screen
                // receives the same four values the list was built with.
                i.putExtra("district", ffDistrict);
                i.putExtra("mandal", ffmandal);
                i.putExtra("village", ffvillage);
                i.putExtra("dealer", ffdealer);
                context.startActivity(i);
            }

        }
    }

}
