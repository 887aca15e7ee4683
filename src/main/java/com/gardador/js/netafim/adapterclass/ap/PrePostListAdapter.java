/*
 * Lists stages as cards that show each stage's name and count, and opens
 * APPrePostServiceListActivity for the stage that is tapped. Every tap sends the district, mandal,
 * village and dealer given to the constructor, unchanged. It also sends the tapped row's stage, id
 * and name, plus the stage and name of the row after it when one exists, so list order decides
 * what counts as the next stage.
 */
package com.gardador.js.netafim.adapterclass.ap;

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
import com.gardador.js.netafim.andra.APPrePostServiceListActivity;
import com.gardador.js.netafim.models.APPrePostModel;

import java.util.ArrayList;

public class PrePostListAdapter extends RecyclerView.Adapter<PrePostListAdapter.MyViewHolder> {
    /**
     * The constructor replaces this empty list with its argument.
     */
    private ArrayList<APPrePostModel> apPrePostModelArrayList = new ArrayList<>();
    private Context context;
    /**
     * These location values go to every launched screen; the constructor always replaces the empty
     * defaults.
     */
    private String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";

    public PrePostListAdapter(ArrayList<APPrePostModel> apPrePostModels, Context context, String ffmandal, String ffvillage, String ffdealer, String ffDistrict) {
        this.apPrePostModelArrayList = apPrePostModels;
        this.context = context;
        this.ffmandal = ffmandal;
        this.ffvillage = ffvillage;
        this.ffdealer = ffdealer;
        this.ffDistrict = ffDistrict;
    }

    @NonNull
    @Override
    public PrePostListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.m_gardador_card, viewGroup, false);
        return new PrePostListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PrePostListAdapter.MyViewHolder holder, int position) {
        APPrePostModel dfsModel = apPrePostModelArrayList.get(position);
        holder.stageName.setText(dfsModel.getName());
        holder.stageCount.setText(dfsModel.getCount());
    }

    @Override
    public int getItemCount() {
        return apPrePostModelArrayList.size();
    }

    /**
     * Each holder handles clicks on its whole card itself.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView stageName, stageCount;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            stageName = itemView.findViewById(R.id.stage_name);
            stageCount = itemView.findViewById(R.id.stage_score);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on a row that is being removed or not yet laid out has no position and does
            // nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Logs the tapped stage at error level on every tap that has a position.
            Log.e("OnClick", "" + apPrePostModelArrayList.get(getAdapterPosition()).getStage());
            Intent intent = new Intent(context, APPrePostServiceListActivity.class);
            // Prefixing with "" turns each value into text, so a null value arrives as "null".
            intent.putExtra("Enq", "" + apPrePostModelArrayList.get(getAdapterPosition()).getStage());
            // The last stage has no following stage to pass on
            if (getAdapterPosition() < apPrePostModelArrayList.size() - 1) {
                // For example, with stages at positions 0, 1 and 2, tapping 1 sends position 2's
                // stage and name. Tapping 2 sends neither, so the receiver gets no next_stage_id
                // or next_stage extra.
                intent.putExtra("next_stage_id", "" + apPrePostModelArrayList.get(getAdapterPosition() + 1).getStage());
                intent.putExtra("next_stage", "" + apPrePostModelArrayList.get(getAdapterPosition() + 1).getName());
            }
            // The current row's id, name and stage travel together, so the receiver can identify
            // the tapped stage.
            intent.putExtra("current_id", "" + apPrePostModelArrayList.get(getAdapterPosition()).getId());
            intent.putExtra("current_stage", "" + apPrePostModelArrayList.get(getAdapterPosition()).getName());
            intent.putExtra("district", ffDistrict);
            intent.putExtra("mandal", ffmandal);
            intent.putExtra("village", ffvillage);
            intent.putExtra("dealer", ffdealer);
            context.startActivity(intent);
        }
    }
}
