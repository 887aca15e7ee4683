/*
 * Shows stage cards with a name and a count and opens MaharastraEnquiryActivity for the tapped
 * stage. The list and four location strings come from the constructor. Binding fills each card by
 * position. The click handler sends the tapped row's values and, unless it is the last row, the
 * next row's stage and name, plus the four location strings. The location values are logged on
 * every tap.
 */
package com.gardador.js.netafim.adapterclass.maharastra;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardador.js.netafim.R;
import com.gardador.js.netafim.maharastra.MaharastraEnquiryActivity;
import com.gardador.js.netafim.models.maharastra.GardaDorModel;

import java.util.ArrayList;

public class GardaDorAdaper extends RecyclerView.Adapter<GardaDorAdaper.MyViewHolder> {

    private ArrayList<GardaDorModel> gardaDorModelArrayList;
    private Context context;
    /**
     * Location filters set only in the constructor and forwarded unchanged as the "district",
     * "mandal", "village" and "dealer" extras.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";

    public GardaDorAdaper(ArrayList<GardaDorModel> gardaDorModelArrayList, Context context, String ffmandal, String ffvillage, String ffdealer, String ffDistrict) {
        this.gardaDorModelArrayList = gardaDorModelArrayList;
        this.context = context;
        this.ffmandal = ffmandal;
        this.ffvillage = ffvillage;
        this.ffdealer = ffdealer;
        this.ffDistrict = ffDistrict;
    }

    @NonNull
    @Override
    public GardaDorAdaper.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies the layout's params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_gardador_card, parent, false);

        return new GardaDorAdaper.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GardaDorAdaper.MyViewHolder holder, int position) {

        // The card reads its row by position from the stored list; only the count varies by row
        // id.
        GardaDorModel gardaDorModel = gardaDorModelArrayList.get(position);
        holder.stageName.setText(gardaDorModel.getName());
        // The stage with id "6" always shows a zero count
        if (gardaDorModelArrayList.get(position).getId().equals("6"))
            holder.stageCount.setText("0");
        else
            holder.stageCount.setText(gardaDorModel.getCount());

    }

    @Override
    public int getItemCount() {
        // The count is the stored list's size, so the caller's edits show only after it notifies
        // the adapter.
        return gardaDorModelArrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView stageName;
        TextView stageCount;

        public MyViewHolder(View itemView) {
            super(itemView);

            stageName = itemView.findViewById(R.id.stage_name);
            stageCount = itemView.findViewById(R.id.stage_score);
            // The holder handles its own row's taps and resolves the row by its current adapter
            // position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION appears while a row is removed or data is pending layout; returning
            // avoids reading index -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            // The four location values are written at error level on each tap, before the Intent
            // is built, as diagnostics only.
            Log.e("ffDistrict", ffDistrict);
            Log.e("ffmandal", ffmandal);
            Log.e("ffvillage", ffvillage);
            Log.e("ffdealer", ffdealer);

            final Intent intent = new Intent(context, MaharastraEnquiryActivity.class);
            intent.putExtra("Enq", "" + gardaDorModelArrayList.get(getAdapterPosition()).getStage());
            // Next-stage keys are added only for rows before the last: with 3 rows, tapping
            // position 0 sends row 1's stage and name, and tapping position 2 sends neither key.
            if (getAdapterPosition() != gardaDorModelArrayList.size() - 1) {
                intent.putExtra("next_stage_id", "" + gardaDorModelArrayList.get(getAdapterPosition() + 1).getStage());
                intent.putExtra("next_stage", "" + gardaDorModelArrayList.get(getAdapterPosition() + 1).getName());
            }
            // The "" prefix turns each stage value into a String extra, so a null value arrives as
            // "null".
            intent.putExtra("current_id", "" + gardaDorModelArrayList.get(getAdapterPosition()).getId());
            intent.putExtra("current_stage", "" + gardaDorModelArrayList.get(getAdapterPosition()).getName());
            intent.putExtra("district", ffDistrict);
            intent.putExtra("mandal", ffmandal);
            intent.putExtra("village", ffvillage);
            intent.putExtra("dealer", ffdealer);
            // Launched from the stored Context; this works directly for an Activity context, while
            // another kind would need FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(intent);

        }
    }


}
