/*
 * Shows a list of DFS report rows, each as a name and a count, and opens a details screen when a
 * row is tapped. The constructor takes the row list and four filter strings (district, mandal,
 * village, dealer). The filters are held for the adapter's life and added to each launch intent
 * next to the tapped row's type, name, stage and date range. Each view holder sets itself as its
 * item view's click listener. A click therefore finds its row through the holder's current adapter
 * position.
 */
package com.gardador.js.netafim.adapterclass.maharastra.dfs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardador.js.netafim.R;
import com.gardador.js.netafim.maharastra.dfs.MDFSReportDetailsActivity;
import com.gardador.js.netafim.models.maharastra.DFSReportModel;

import java.util.ArrayList;

public class DFSReportAdapter extends RecyclerView.Adapter<DFSReportAdapter.MyViewHolder>{

    private ArrayList<DFSReportModel> dfsReportModelArrayList;
    private Context context;
    /**
     * Filter values passed through to the details screen; the constructor overwrites these empty
     * defaults.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "",ffDistrict = "";

    public DFSReportAdapter(Context context,ArrayList<DFSReportModel> dfsReportModelArrayList,
                            String ffmandal, String ffvillage, String ffdealer, String ffDistrict) {
        this.context=context;
        // The caller's list is kept by reference, not copied, so the caller must notify the
        // adapter after changing it, or getItemCount and the bound rows can disagree.
        this.dfsReportModelArrayList = dfsReportModelArrayList;
        this.ffmandal = ffmandal;
        this.ffvillage = ffvillage;
        this.ffdealer = ffdealer;
        this.ffDistrict = ffDistrict;
    }

    @NonNull
    @Override
    public DFSReportAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_report_count_list_items, parent, false);
        return new DFSReportAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DFSReportAdapter.MyViewHolder holder, int position) {
        DFSReportModel reportModel = dfsReportModelArrayList.get(position);
        holder.name.setText(reportModel.getName());
        holder.count.setText(reportModel.getCount());
    }

    @Override
    public int getItemCount() {
        return dfsReportModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name, count;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.title);
            count = (TextView) itemView.findViewById(R.id.count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the row is being removed or a data
            // change is pending; without this guard the get calls below would be given -1 and
            // throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Intent intent = new Intent(context, MDFSReportDetailsActivity.class);
            // Each extra re-reads the row at the current adapter position, so all of them describe
            // the tapped row.
            intent.putExtra("salestype",dfsReportModelArrayList.get(getAdapterPosition()).getType());
            intent.putExtra("title",dfsReportModelArrayList.get(getAdapterPosition()).getName());
            intent.putExtra("stage",dfsReportModelArrayList.get(getAdapterPosition()).getStage());
            intent.putExtra("from",dfsReportModelArrayList.get(getAdapterPosition()).getFromDate());
            intent.putExtra("to",dfsReportModelArrayList.get(getAdapterPosition()).getToDate());
            // The four filters go out unchanged, the same for every row.
            intent.putExtra("district",ffDistrict);
            intent.putExtra("mandal",ffmandal);
            intent.putExtra("village",ffvillage);
            intent.putExtra("dealer",ffdealer);
            context.startActivity(intent);
        }
    }
}
