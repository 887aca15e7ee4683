/*
 * Lists report rows, each with a name and a count, and on a tap opens MSalesReportDetailsActivity
 * for that row. Binding and the click handler both read the list given to the constructor by
 * position, and the adapter keeps no other state.
 */
package com.gardador.js.netafim.adapterclass.madhyapradesh;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardador.js.netafim.R;
import com.gardador.js.netafim.maharastra.MSalesReportDetailsActivity;
import com.gardador.js.netafim.models.maharastra.GardaDorReportModel;

import java.util.ArrayList;

public class MPSalesReportAdapter extends RecyclerView.Adapter<MPSalesReportAdapter.MyViewHolder>  {

    private Context context;
    private ArrayList<GardaDorReportModel> gardaDorReportModelArrayList;

    public MPSalesReportAdapter(Context context, ArrayList<GardaDorReportModel> gardaDorReportModelArrayList) {
        this.context = context;
        this.gardaDorReportModelArrayList = gardaDorReportModelArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the live_report_count_list_items layout, whose title and count views the holder
        // looks up.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_report_count_list_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        GardaDorReportModel reportModel = gardaDorReportModelArrayList.get(position);
        holder.name.setText(reportModel.getName());
        holder.count.setText(reportModel.getCount());

    }

    @Override
    public int getItemCount() {
        // The row count follows the stored list reference, so changes the caller makes appear only
        // after it notifies the adapter.
        return gardaDorReportModelArrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name;
        public TextView count;

        public MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.title);
            count = itemView.findViewById(R.id.count);

            // Each row's tap is routed to this holder's onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Skips taps on a row that has no adapter position, such as one being removed, so the
            // list is never read at -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            Intent intent = new Intent(context, MSalesReportDetailsActivity.class);
            // "state_id" is the fixed string "3" for every row, whatever the tapped row holds.
            intent.putExtra("state_id","3");
            // These values go in as the getters return them, without the "" prefix the stage
            // adapters use, so each extra's type matches the getter's return type.
            intent.putExtra("salestype",gardaDorReportModelArrayList.get(getAdapterPosition()).getType());
            intent.putExtra("title",gardaDorReportModelArrayList.get(getAdapterPosition()).getName());
            intent.putExtra("stage",gardaDorReportModelArrayList.get(getAdapterPosition()).getStage());
            intent.putExtra("from",gardaDorReportModelArrayList.get(getAdapterPosition()).getFromDate());
            intent.putExtra("to",gardaDorReportModelArrayList.get(getAdapterPosition()).getToDate());
            context.startActivity(intent);
        }
    }


}
