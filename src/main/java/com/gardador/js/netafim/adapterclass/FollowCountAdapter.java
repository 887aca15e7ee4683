/*
 * Lists follow-up stages as rows that show a stage name and a count, taken from the list given to
 * the constructor. There is no filtering, so adapter positions index contactList directly, and a
 * row tap hands that FollowCountModel to the listener.
 */
package com.gardador.js.netafim.adapterclass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardador.js.netafim.R;

import java.util.List;

public class FollowCountAdapter extends RecyclerView.Adapter<FollowCountAdapter.MyViewHolder> {
    private Context context;
    private List<FollowCountModel> contactList;
    private ContactsAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name,count,stage,stagename;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            count = (TextView) view.findViewById(R.id.count);
            // A tap on a row still in the list reports the item to the listener first. Stage ids
            // "1", "2" and "3" are then logged, and other ids only reach the listener. getStage must
            // not be null here, or equals throws.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // send selected contact in callback
                    listener.onContactSelected(contactList.get(getAdapterPosition()));
                    String currentstageid=contactList.get(getAdapterPosition()).getStage();
                    if(currentstageid.equals("1"))
                    {
                        Log.v("Current STage","id"+currentstageid);
                    }
                    else if(currentstageid.equals("2"))
                    {
                        Log.v("Current STage","id"+currentstageid);
                    }
                    else if(currentstageid.equals("3"))
                    {
                        Log.v("Current STage","id"+currentstageid);
                    }
                }
            });
        }
    }

    /**
     * The list is held by reference, not copied, so the caller must notify the adapter after
     * changing it before the rows reflect the change.
     */
    public FollowCountAdapter(Context context, List<FollowCountModel> contactList, ContactsAdapterListener listener) {
        this.context=context;
        this.contactList = contactList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.followup_count_list_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FollowCountModel contact = contactList.get(position);
        // The name view shows the stage name, not a person's name.
        holder.name.setText(contact.getStagename());
        // String.valueOf is needed because setText(int) would treat the count as a string resource
        // id.
        holder.count.setText(String.valueOf(contact.getCount()));
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * The hosting screen implements this to react to the tapped stage row.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(FollowCountModel contact);
        }
}
