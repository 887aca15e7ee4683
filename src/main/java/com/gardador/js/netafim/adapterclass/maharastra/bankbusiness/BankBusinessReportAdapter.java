/*
 * Shows bank business report summary rows, with a name and a count, and opens the bank business
 * details screen when a row is tapped. The constructor stores the list and four filter strings.
 * Each tap forwards the tapped row's type, name, stage and date range together with those filters.
 * Every row is clickable and no state value is sent.
 */
package com.gardador.js.netafim.adapterclass.maharastra.bankbusiness;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardador.js.netafim.R;
import com.gardador.js.netafim.maharastra.bank.BankBusinessReportDetailsActivity;
import com.gardador.js.netafim.models.maharastra.BankBusinessReportModel;

import java.util.ArrayList;

public class BankBusinessReportAdapter extends RecyclerView.Adapter<BankBusinessReportAdapter.MyViewHolder> {

    /**
     * Held by reference, so the adapter reflects the caller's list as it is at each bind and each
     * click.
     */
    private ArrayList<BankBusinessReportModel> bankBusinessReportModelArrayList;
    private Context context;

    /**
     * The constructor always replaces these empty defaults with the caller's values, null
     * included.
     */
    String ffmandal = "";
    String ffvillage = "";
    String ffdealer = "";
    String ffDistrict = "";


    public BankBusinessReportAdapter(Context context, ArrayList<BankBusinessReportModel> bankBusinessReportModelArrayList
            , String ffmandal, String ffvillage, String ffdealer,
                                     String ffDistrict
    ) {

        this.context = context;
        this.bankBusinessReportModelArrayList = bankBusinessReportModelArrayList;
        this.ffmandal = ffmandal;
        this.ffvillage = ffvillage;
        this.ffdealer = ffdealer;
        this.ffDistrict = ffDistrict;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same count-row layout is inflated for every row; only one view type is used.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_report_count_list_items, parent, false);
        return new MyViewHolder(itemView);


    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        // Name and count are shown exactly as the model returns them.
        final BankBusinessReportModel options = bankBusinessReportModelArrayList.get(position);
        holder.name.setText(options.getName());
        holder.count.setText(options.getCount());

    }

    @Override
    public int getItemCount() {
        return bankBusinessReportModelArrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name, count;

        public MyViewHolder(@NonNull View view) {
            super(view);

            name = view.findViewById(R.id.title);
            count = view.findViewById(R.id.count);


            // Registering the holder as the listener lets a click find its row at click time
            // through getAdapterPosition.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
                // Skips clicks that arrive while the row has no adapter position, such as during
                // removal, which would otherwise index the list with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                // Position checks are absent here, so any tapped row with a valid position opens
                // the details screen.
                Intent intent = new Intent(context, BankBusinessReportDetailsActivity.class);
                // Each extra re-reads the row at the current adapter position. Type, stage and
                // dates come from that row's model.
                intent.putExtra("salestype", bankBusinessReportModelArrayList.get(getAdapterPosition()).getType());
                intent.putExtra("title", bankBusinessReportModelArrayList.get(getAdapterPosition()).getName());
                intent.putExtra("stage", bankBusinessReportModelArrayList.get(getAdapterPosition()).getStage());
                intent.putExtra("from", bankBusinessReportModelArrayList.get(getAdapterPosition()).getFromDate());
                intent.putExtra("to", bankBusinessReportModelArrayList.get(getAdapterPosition()).getToDate());
                // The filter strings are passed as given, so an empty filter arrives at the
                // details screen as an empty string.
                intent.putExtra("district", ffDistrict);
                intent.putExtra("mandal", ffmandal);
                intent.putExtra("village", ffvillage);
                intent.putExtra("dealer", ffdealer);
                context.startActivity(intent);


        }
    }
}
