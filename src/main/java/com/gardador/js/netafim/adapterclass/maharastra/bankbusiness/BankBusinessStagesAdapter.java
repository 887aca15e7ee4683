/*
 * Lists business stages as cards, each with a name and a count. Tapping a card opens the stage
 * list screen for that stage. The card sends the stage's value, id and name, and the four filter
 * strings from the constructor. When another stage follows in the list, it also sends that next
 * stage's value and name. The list order therefore decides which stage counts as next.
 */
package com.gardador.js.netafim.adapterclass.maharastra.bankbusiness;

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
import com.gardador.js.netafim.maharastra.bank.BankBusinesStagesListActivity;
import com.gardador.js.netafim.models.maharastra.BankBusinessStageListModel;

import java.util.ArrayList;

public class BankBusinessStagesAdapter extends RecyclerView.Adapter<BankBusinessStagesAdapter.MyViewHolder> {

    /**
     * The empty list is replaced by the constructor, so it only matters if a caller passes null.
     */
    private ArrayList<BankBusinessStageListModel> bankBusinessStageListModels = new ArrayList<>();
    private Context context;
    String ffmandal = "";
    String ffvillage = "";
    String ffdealer = "";
    String ffDistrict = "";

    /**
     * The list comes before the context in this constructor's parameters.
     */
    public BankBusinessStagesAdapter(ArrayList<BankBusinessStageListModel> bankBusinessStageListModels,
                                     Context context, String ffmandal, String ffvillage, String ffdealer,
                                     String ffDistrict) {
        this.bankBusinessStageListModels = bankBusinessStageListModels;
        this.context = context;
        this.ffmandal = ffmandal;
        this.ffvillage = ffvillage;
        this.ffdealer = ffdealer;
        this.ffDistrict = ffDistrict;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the card to the parent itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.m_gardador_card, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // The count is shown as the model returns it, alongside the stage name.
        final BankBusinessStageListModel bankBusinessStageListModel = bankBusinessStageListModels.get(i);
        myViewHolder.stageName.setText(bankBusinessStageListModel.getName());
        myViewHolder.stageCount.setText(bankBusinessStageListModel.getCount());
    }

    @Override
    public int getItemCount() {
        return bankBusinessStageListModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView stageName, stageCount;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            stageName = itemView.findViewById(R.id.stage_name);
            stageCount = itemView.findViewById(R.id.stage_score);
            // Clicks resolve their row through getAdapterPosition when they happen, so a recycled
            // card always refers to its current stage.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks while the card has no adapter position, which would otherwise index
            // the list with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Logs the tapped position and list size at error level on each click.
            Log.e("pos", getAdapterPosition() + "");
            Log.e("pos", bankBusinessStageListModels.size() + "");
            Intent i = new Intent(context, BankBusinesStagesListActivity.class);
            // Concatenating with "" turns the stage value into a string, so a null stage is sent
            // as the text "null".
            i.putExtra("Enq", "" + bankBusinessStageListModels.get(getAdapterPosition()).getStage());
            // Only a row before the last has a next stage. For example, with four stages, tapping
            // index 1 sends index 2's stage and name, while tapping index 3 sends neither extra.
            if (getAdapterPosition() < bankBusinessStageListModels.size() - 1) {
                i.putExtra("next_stage_id", "" + bankBusinessStageListModels.get(getAdapterPosition() + 1).getStage());
                i.putExtra("next_stage", "" + bankBusinessStageListModels.get(getAdapterPosition() + 1).getName());
            }
            // The current stage's id and name are always sent, whether or not a next stage exists.
            i.putExtra("current_id", "" + bankBusinessStageListModels.get(getAdapterPosition()).getId());
            i.putExtra("current_stage", "" + bankBusinessStageListModels.get(getAdapterPosition()).getName());
            // The filter strings are forwarded unchanged for the stage list screen to use.
            i.putExtra("district", ffDistrict);
            i.putExtra("mandal", ffmandal);
            i.putExtra("village", ffvillage);
            i.putExtra("dealer", ffdealer);
            context.startActivity(i);
        }
    }
}
