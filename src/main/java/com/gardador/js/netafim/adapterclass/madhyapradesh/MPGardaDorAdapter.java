/*
 * Shows a list of stage cards, each with a stage name and a count, and opens MPStagesListActivity
 * for the tapped stage. The list and four location strings are given to the constructor. Binding
 * reads the list by position to fill each card. The click handler reads the same list to send the
 * tapped stage's values and, unless it is the last row, the following row's name and stage as the
 * next stage. The four location strings are forwarded unchanged with every launch.
 */
package com.gardador.js.netafim.adapterclass.madhyapradesh;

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
import com.gardador.js.netafim.madhyapradesh.MPStagesListActivity;
import com.gardador.js.netafim.models.madhyapradesh.MPGardaDorModel;

import java.util.ArrayList;

public class MPGardaDorAdapter extends RecyclerView.Adapter<MPGardaDorAdapter.MyViewHolder> {

    private ArrayList<MPGardaDorModel> gardaDorModelArrayList;
    private Context context;
    /**
     * Location filters, set only in the constructor and sent as the "district", "mandal",
     * "village" and "dealer" extras; the "" defaults are always replaced by the constructor
     * arguments.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";

    public MPGardaDorAdapter(ArrayList<MPGardaDorModel> gardaDorModelArrayList, Context context, String ffmandal, String ffvillage, String ffdealer, String ffDistrict) {
        this.gardaDorModelArrayList = gardaDorModelArrayList;
        this.context = context;
        this.ffmandal = ffmandal;
        this.ffvillage = ffvillage;
        this.ffdealer = ffdealer;
        this.ffDistrict = ffDistrict;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout's own layout params are applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_gardador_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        MPGardaDorModel mpGardaDorModel = gardaDorModelArrayList.get(position);
        holder.stageName.setText(mpGardaDorModel.getName());
        // The stage with id "6" always shows a zero count
        if (gardaDorModelArrayList.get(position).getId().equals("6"))
            holder.stageCount.setText("0");
        else
            holder.stageCount.setText(mpGardaDorModel.getCount());

    }

    @Override
    public int getItemCount() {
        // The adapter keeps the caller's list reference, so rows added or removed by the caller
        // show only after the caller notifies the adapter.
        return gardaDorModelArrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView stageName;
        TextView stageCount;

        public MyViewHolder(View itemView) {
            super(itemView);

            stageName = itemView.findViewById(R.id.stage_name);
            stageCount = itemView.findViewById(R.id.stage_score);
            // The holder is its own listener, so a tap reaches onClick, which looks up the row by
            // the holder's current adapter position.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is reported while the row is being removed or a data change is pending
            // layout, so this return keeps the list from being indexed with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            Log.e("Pos", "" + gardaDorModelArrayList.get(getAdapterPosition()).getStage());
            Log.e("Pos", "" + gardaDorModelArrayList.get(getAdapterPosition()).getId());

            final Intent intent = new Intent(context, MPStagesListActivity.class);
            intent.putExtra("Enq", "" + gardaDorModelArrayList.get(getAdapterPosition()).getStage());
            // The next-stage extras are added only when a following row exists: in a 4-row list,
            // tapping position 1 sends row 2's name and stage, while tapping position 3 sends no
            // "next_stage" or "next_stage_id" key at all.
            if (getAdapterPosition() != gardaDorModelArrayList.size() - 1) {
                intent.putExtra("next_stage", "" + gardaDorModelArrayList.get(getAdapterPosition() + 1).getName());
                intent.putExtra("next_stage_id", "" + gardaDorModelArrayList.get(getAdapterPosition() + 1).getStage());
            }
            // Prefixing with "" makes every stage extra a String whatever the getter returns, and
            // a null value arrives as "null".
            intent.putExtra("current_id", "" + gardaDorModelArrayList.get(getAdapterPosition()).getId());
            intent.putExtra("current_stage", "" + gardaDorModelArrayList.get(getAdapterPosition()).getName());
            intent.putExtra("district", ffDistrict);
            intent.putExtra("mandal", ffmandal);
            intent.putExtra("village", ffvillage);
            intent.putExtra("dealer", ffdealer);
            // Started from the adapter's stored Context; an Activity context can start the screen
            // directly, while a non-Activity context would need FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(intent);
        }
    }


}
