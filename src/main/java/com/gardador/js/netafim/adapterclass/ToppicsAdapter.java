/*
 * Shows topic rows, each with a name and an image that Glide loads from the session's base URL
 * joined to the item's image path. Tapping a row passes the matching ToppicsModel from the list
 * given at construction to the listener.
 */
package com.gardador.js.netafim.adapterclass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.Utils.SessionManagement;

import java.util.List;

public class ToppicsAdapter extends RecyclerView.Adapter<ToppicsAdapter.MyViewHolder> {

    private Context context;
    private List<ToppicsModel> contactList;
    private ContactsAdapterListener listener;
    SessionManagement sessions;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView img;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name_myspace);
            img = view.findViewById(R.id.image_myspace);

            // The listener is set once per holder and looks up the item only when tapped, so a
            // recycled holder reports the item it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // NO_POSITION means the row has been removed or an adapter change has not yet
                    // been laid out, so the tap is ignored.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onContactSelected(contactList.get(pos));
                }
            });
        }
    }


    public ToppicsAdapter(Context context, List<ToppicsModel> contactList, ContactsAdapterListener listener) {
        this.context = context;
        this.contactList = contactList;
        this.listener = listener;
        // One session helper supplies the base URL for every row.
        sessions = new SessionManagement(context);
    }

    @Override
    public ToppicsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myspace_list_items, parent, false);

        return new ToppicsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ToppicsAdapter.MyViewHolder holder, final int position) {
        final ToppicsModel contact = contactList.get(position);
        holder.name.setText(contact.getName());
        // The URL is built by plain string joining with no separator added, so the base URL must
        // end where the image path starts. Glide loads the image asynchronously into the row's
        // image view.
        Glide.with(context).load(sessions.getBaseUrl() + contact.getImage()).into(holder.img);

    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }



    public interface ContactsAdapterListener {
        void onContactSelected(ToppicsModel contact);
    }
}
