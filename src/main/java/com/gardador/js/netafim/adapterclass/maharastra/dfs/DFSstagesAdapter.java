/*
 * Lists DFS stages as cards with a name and a score and, on tap, opens the stage list screen for
 * that stage. The intent carries the tapped row's stage (as Enq), id and name, plus the four
 * filter strings given to the constructor. It also carries a following stage's id and name, read
 * from the neighbouring rows. The caller's list order therefore decides which stage counts as
 * next.
 */
package com.gardador.js.netafim.adapterclass.maharastra.dfs;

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
import com.gardador.js.netafim.maharastra.dfs.MDFSStageListActivity;
import com.gardador.js.netafim.models.maharastra.DFSStageListModel;

import java.util.ArrayList;

public class DFSstagesAdapter extends RecyclerView.Adapter<DFSstagesAdapter.MyViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, which is kept by reference.
     */
    private ArrayList<DFSStageListModel> dfsModelArrayList = new ArrayList<>();
    private Context context;
    String ffmandal = "", ffvillage = "", ffdealer = "",ffDistrict = "";

    public DFSstagesAdapter(ArrayList<DFSStageListModel> fsaStagesModelArrayList, Context context,
                            String ffmandal, String ffvillage, String ffdealer, String ffDistrict)
    {
        dfsModelArrayList = fsaStagesModelArrayList;
        this.context = context;
        this.ffmandal = ffmandal;
        this.ffvillage = ffvillage;
        this.ffdealer = ffdealer;
        this.ffDistrict = ffDistrict;
    }

    @NonNull
    @Override
    public DFSstagesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.m_gardador_card, viewGroup,
                        false);
        return new DFSstagesAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DFSstagesAdapter.MyViewHolder holder, int position) {
        DFSStageListModel dfsModel = dfsModelArrayList.get(position);
        holder.stageName.setText(dfsModel.getName());
        holder.stageCount.setText(dfsModel.getCount());
    }

    @Override
    public int getItemCount() {
        return dfsModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView stageName,stageCount;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            stageName = (TextView) itemView.findViewById(R.id.stage_name);
            stageCount = (TextView) itemView.findViewById(R.id.stage_score);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Guards against NO_POSITION (-1), which would make every get call below throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            // Logs the tapped adapter position under the tag "pos" at error level.
            Log.e("pos", getAdapterPosition()+"");
            Intent intent=new Intent(context,MDFSStageListActivity.class);
            // The stage value is turned into a string by concatenation with "", as are the other
            // row-derived extras.
            intent.putExtra("Enq", dfsModelArrayList.get(getAdapterPosition()).getStage()+"");
            // Only rows before the last have a successor. For example, with 5 rows, positions 0 to
            // 3 get next_stage_id and next_stage, while position 4 sends neither. The check also
            // keeps position + 1 in range.
            if(getAdapterPosition()< dfsModelArrayList.size()-1){
                //this is to send next stage id for reference
                intent.putExtra("next_stage_id", dfsModelArrayList.get(getAdapterPosition()+1).getStage()+"");
                // At position 2 (order status) the move goes to the received stage two rows ahead
                // (order lost, one row ahead, is only picked in the dialog), so the name shown comes
                // from two rows ahead when that row exists; next_stage_id stays one row ahead.
                if(getAdapterPosition() == 2 && getAdapterPosition() + 2 < dfsModelArrayList.size()){
                    // Example with 5 rows and position 2: 2 + 2 = 4 < 5, so next_stage names row 4
                    // while next_stage_id is row 3's stage. With 4 rows, 4 < 4 fails and the else
                    // branch uses row 3's name.
                    intent.putExtra("next_stage", dfsModelArrayList.get(getAdapterPosition()+2).getName()+"");
                }
                else {
                    intent.putExtra("next_stage", dfsModelArrayList.get(getAdapterPosition() + 1).getName() + "");
                }
            }
            //this is to send current stage id
            intent.putExtra("current_id", dfsModelArrayList.get(getAdapterPosition()).getId()+"");
            // current_id comes from getId and Enq from getStage, so the receiver gets both
            // identifiers of the tapped row.
            intent.putExtra("current_stage", dfsModelArrayList.get(getAdapterPosition()).getName()+"");
            // The filter values are forwarded unchanged for every row.
            intent.putExtra("district",ffDistrict);
            intent.putExtra("mandal",ffmandal);
            intent.putExtra("village",ffvillage);
            intent.putExtra("dealer",ffdealer);
            context.startActivity(intent);
        }
    }
}
