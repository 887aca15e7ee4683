/*
 * Shows one row per sales report summary entry, with its name and count, and opens a details
 * screen when a row is tapped. The four filter strings given to the constructor are kept for the
 * adapter's lifetime. Each tap sends them, unchanged, to the details screen together with the
 * tapped row's type, name, stage and date range. The list is read by position both when binding
 * and when handling a click, so a click always resolves against the list as it is at that moment.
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
import com.gardador.js.netafim.maharastra.MSalesReportDetailsActivity;
import com.gardador.js.netafim.models.maharastra.GardaDorReportModel;

import java.util.ArrayList;

public class SalesReportAdapter extends RecyclerView.Adapter<SalesReportAdapter.MyViewHolder> {

    /**
     * Held by reference rather than copied, so the adapter reads the caller's list on every bind,
     * count and click.
     */
    private ArrayList<GardaDorReportModel> gardaDorReportModelArrayList;
    private Context context;

    /**
     * The empty defaults are always overwritten by the constructor, so these hold exactly what the
     * caller passed, null included.
     */
    String ffmandal = "";
    String ffvillage = "";
    String ffdealer = "";
    String ffDistrict = "";


    public SalesReportAdapter(Context context, ArrayList<GardaDorReportModel> gardaDorReportModelArrayList
            , String ffmandal, String ffvillage, String ffdealer,
                              String ffDistrict
    ) {

        this.context = context;
        this.gardaDorReportModelArrayList = gardaDorReportModelArrayList;
        this.ffmandal = ffmandal;
        this.ffvillage = ffvillage;
        this.ffdealer = ffdealer;
        this.ffDistrict = ffDistrict;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_report_count_list_items, parent, false);
        return new MyViewHolder(itemView);


    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        // Text is set straight from the model with no formatting, so an empty name or count shows
        // as a blank field.
        final GardaDorReportModel options = gardaDorReportModelArrayList.get(position);
        holder.name.setText(options.getName());
        holder.count.setText(options.getCount());

    }

    @Override
    public int getItemCount() {
        return gardaDorReportModelArrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, count;

        public MyViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.title);
            count = view.findViewById(R.id.count);


            // The holder is its own listener, so the row is looked up at click time through
            // getAdapterPosition and not from a position captured during binding.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {


            int pos=getAdapterPosition();
            // NO_POSITION is returned while the row is being removed or laid out; returning here
            // avoids calling get(-1) on the list.
            if (pos == RecyclerView.NO_POSITION) return;
            // The row at position 5 opens nothing. Every other row starts the details screen. For
            // example, with seven rows, tapping index 5 does nothing and tapping index 6 opens
            // details.
            if(pos!=5) {

                Intent intent = new Intent(context, MSalesReportDetailsActivity.class);
                // Every row from this adapter sends the same fixed state value.
                intent.putExtra("state_id", "2");
                intent.putExtra("salestype", gardaDorReportModelArrayList.get(getAdapterPosition()).getType());
                intent.putExtra("title", gardaDorReportModelArrayList.get(getAdapterPosition()).getName());
                intent.putExtra("stage", gardaDorReportModelArrayList.get(getAdapterPosition()).getStage());
                intent.putExtra("from", gardaDorReportModelArrayList.get(getAdapterPosition()).getFromDate());
                intent.putExtra("to", gardaDorReportModelArrayList.get(getAdapterPosition()).getToDate());
                // The filter values are forwarded as they were given, so empty strings reach the
                // details screen as empty strings.
                intent.putExtra("district", ffDistrict);
                intent.putExtra("mandal", ffmandal);
                intent.putExtra("village", ffvillage);
                intent.putExtra("dealer", ffdealer);
                context.startActivity(intent);
            }


        }
    }

}
