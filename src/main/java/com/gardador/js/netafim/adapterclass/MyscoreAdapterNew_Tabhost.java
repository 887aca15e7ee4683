/*
 * Binds MyscoreModelNew_Tabhost rows into a RecyclerView with a title, a matrix value and one nos
 * and score pair. Holders look up their four views once when created, and onBindViewHolder copies
 * each getter into the matching view.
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

public class MyscoreAdapterNew_Tabhost extends RecyclerView.Adapter<MyscoreAdapterNew_Tabhost.MyViewHolder> {

    private Context context;
    private List<MyscoreModelNew_Tabhost> contactList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each field maps to the layout id and model getter of the same name.
         */
        public TextView title, matrix, nos, score;



        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            matrix = (TextView) view.findViewById(R.id.matrix);
            nos = (TextView) view.findViewById(R.id.nos);
            score = (TextView) view.findViewById(R.id.score);






        }
    }


    /**
     * The list is kept by reference; the caller must notify the adapter after changing it.
     */
    public MyscoreAdapterNew_Tabhost(Context context, List<MyscoreModelNew_Tabhost> contactList) {
        this.context = context;
        this.contactList = contactList;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myscore_list_items_new_tabhost, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // All four values are set on every bind, so recycled rows do not keep stale text.
        MyscoreModelNew_Tabhost contact = contactList.get(position);
        holder.title.setText(contact.getTitle());
        holder.matrix.setText(contact.getMatrix());
        holder.nos.setText(contact.getNos());
        holder.score.setText(contact.getScore());
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

}
