/*
 * Shows one row per MyscoreModel in a RecyclerView, filling a title and four count cells (todayc,
 * weekc, monthc, yearc). Holders look up their views once when created, and onBindViewHolder only
 * copies strings from the model at that position into them. Rows have no click handling.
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

public class MyscoreAdapter extends RecyclerView.Adapter<MyscoreAdapter.MyViewHolder> {

    private Context context;
    private List<MyscoreModel> contactList;


    /**
     * findViewById runs once per holder, so rebinding a recycled row only calls setText.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, todayc, weekc, monthc, yearc;



        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            todayc = (TextView) view.findViewById(R.id.todayc);
            weekc = (TextView) view.findViewById(R.id.weekc);
            monthc = (TextView) view.findViewById(R.id.monthc);
            yearc = (TextView) view.findViewById(R.id.yearc);





        }
    }


    public MyscoreAdapter(Context context, List<MyscoreModel> contactList) {
        this.context = context;
        // Kept by reference, so changes the caller makes to this list show up only after it calls
        // one of the adapter's notify methods.
        this.contactList = contactList;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myscore_list_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MyscoreModel contact = contactList.get(position);
        holder.title.setText(contact.getTitle());
        // Every value is a String, so setText takes it as text; an Integer here would be looked up
        // as a resource id.
        holder.todayc.setText(contact.getTodayc());
        holder.weekc.setText(contact.getWeekc());
        holder.monthc.setText(contact.getMonthc());
        holder.yearc.setText(contact.getYearc());
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

}
