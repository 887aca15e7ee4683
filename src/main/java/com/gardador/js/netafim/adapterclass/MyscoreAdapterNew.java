/*
 * Binds MyscoreModelNew rows into a RecyclerView. Each row has a title, a matrix value, and nos
 * and score pairs for today, week, month and year. Holders look up their ten text views once when
 * created. onBindViewHolder copies each model getter into the view with the matching name, so the
 * model, the holder fields and the layout ids must stay in step. Rows have no click handling.
 */
package com.gardador.js.netafim.adapterclass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardador.js.netafim.R;

import java.util.List;

public class MyscoreAdapterNew extends RecyclerView.Adapter<MyscoreAdapterNew.MyViewHolder> {

    private Context context;
    private List<MyscoreModelNew> contactList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each field matches the layout id and the model getter of the same name; adding a column
         * means changing all three.
         */
        public TextView title, matrix, todaynos, todayscore,weeknos,weekscore,monthnos,monthscore,yearnos,yearscore;



        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            matrix = (TextView) view.findViewById(R.id.matrix);
            todaynos = (TextView) view.findViewById(R.id.todaynos);
            todayscore = (TextView) view.findViewById(R.id.todayscore);
            weeknos = (TextView) view.findViewById(R.id.weeknos);
            weekscore = (TextView) view.findViewById(R.id.weekscore);
            monthnos = (TextView) view.findViewById(R.id.monthnos);
            monthscore = (TextView) view.findViewById(R.id.monthscore);
            yearnos = (TextView) view.findViewById(R.id.yearnos);
            yearscore = (TextView) view.findViewById(R.id.yearscore);





        }
    }


    /**
     * Stored by reference; the caller must call notify methods after changing the list.
     */
    public MyscoreAdapterNew(Context context, List<MyscoreModelNew> contactList) {
        this.context = context;
        this.contactList = contactList;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myscore_list_items_new, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Reads the model at this position and fills all ten cells, so a recycled row never shows
        // values left over from its last item.
        MyscoreModelNew contact = contactList.get(position);
        holder.title.setText(contact.getTitle());
        holder.matrix.setText(contact.getMatrix());
        holder.todaynos.setText(contact.getTodaynos());
        holder.todayscore.setText(contact.getTodayscore());
        holder.weeknos.setText(contact.getWeeknos());
        holder.weekscore.setText(contact.getWeekscore());
        holder.monthnos.setText(contact.getMonthnos());
        holder.monthscore.setText(contact.getMonthscore());
        holder.yearnos.setText(contact.getYearnos());
        holder.yearscore.setText(contact.getYearscore());
    }

    /**
     * The row count is the list size; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return contactList.size();
    }

}
