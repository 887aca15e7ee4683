/*
 * Shows FSA stage cards with a name and a count and opens MFSAListActivity for the tapped stage.
 * The constructor supplies the list and four location strings. Binding fills each card from the
 * list by position, with the count shown for every stage as the model returns it. On a tap the
 * handler sends the tapped row's stage, id and name, the next row's name and stage unless it is
 * the last row, and the four location strings.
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
import com.gardador.js.netafim.maharastra.MFSAListActivity;
import com.gardador.js.netafim.models.maharastra.FSAStagesModel;

import java.util.ArrayList;

public class MaharastraFSAStagesAdapter extends RecyclerView.Adapter<MaharastraFSAStagesAdapter.MyViewHolder> {

    private ArrayList<FSAStagesModel> fsaStagesModelArrayList;
    private Context context;
    /**
     * Location filters set only by the constructor and forwarded as the "district", "mandal",
     * "village" and "dealer" extras; the "" defaults never reach an Intent.
     */
    String ffmandal = "", ffvillage = "", ffdealer = "", ffDistrict = "";

    public MaharastraFSAStagesAdapter(ArrayList<FSAStagesModel> fsaStagesModelArrayList, Context context, String ffmandal, String ffvillage, String ffdealer, String ffDistrict) {

        this.fsaStagesModelArrayList = fsaStagesModelArrayList;
        this.context = context;
        this.ffmandal = ffmandal;
        this.ffvillage = ffvillage;
        this.ffdealer = ffdealer;
        this.ffDistrict = ffDistrict;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the m_gardador_card layout, so the holder finds the stage_name and stage_score
        // views; attachToRoot is false because RecyclerView attaches the row.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_gardador_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        FSAStagesModel fsaStagesModel = fsaStagesModelArrayList.get(position);
        holder.stageName.setText(fsaStagesModel.getName());
        // Unlike the other stage cards, no stage id replaces the count here; every row shows the
        // model's count.
        holder.stageCount.setText(fsaStagesModel.getCount());
    }

    @Override
    public int getItemCount() {
        // The size comes from the stored list reference, so changes by the caller appear only
        // after it notifies the adapter.
        return fsaStagesModelArrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView stageName;
        TextView stageCount;

        public MyViewHolder(View itemView) {
            super(itemView);

            stageName = itemView.findViewById(R.id.stage_name);
            stageCount = itemView.findViewById(R.id.stage_score);
            // Taps on the row are handled by this holder's onClick.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Returns when the row has no adapter position, so the list is never read at -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            // Logs the tapped row's id at error level for diagnostics; it has no effect on the
            // launch.
            Log.e("Fsa", "" + fsaStagesModelArrayList.get(getAdapterPosition()).getId());

            Intent intent5 = new Intent(context, MFSAListActivity.class);
            intent5.putExtra("Enq", "" + fsaStagesModelArrayList.get(getAdapterPosition()).getStage());
            // The next-stage extras exist only when a following row does: in a 2-row list,
            // position 0 sends row 1's name and stage, and position 1 sends neither key.
            if (getAdapterPosition() != fsaStagesModelArrayList.size() - 1) {
                intent5.putExtra("next_stage", "" + fsaStagesModelArrayList.get(getAdapterPosition() + 1).getName());
                intent5.putExtra("next_stage_id", "" + fsaStagesModelArrayList.get(getAdapterPosition() + 1).getStage());
            }
            // The "" prefix makes these String extras whatever the getters return, with null
            // arriving as "null".
            intent5.putExtra("current_id", "" + fsaStagesModelArrayList.get(getAdapterPosition()).getId());
            intent5.putExtra("current_stage", "" + fsaStagesModelArrayList.get(getAdapterPosition()).getName());
            intent5.putExtra("district", ffDistrict);
            intent5.putExtra("mandal", ffmandal);
            intent5.putExtra("village", ffvillage);
            intent5.putExtra("dealer", ffdealer);
            // Starts the list screen from the stored Context, which works directly when that
            // Context is an Activity.
            context.startActivity(intent5);
        }
    }

}
