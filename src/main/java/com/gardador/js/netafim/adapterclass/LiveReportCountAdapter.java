/*
 * Shows a RecyclerView of title and count pairs and reports row taps. Each holder looks up its two
 * text views once and attaches one click listener for its whole life. The listener resolves the
 * tapped model from the current adapter position and passes it to the callback given to the
 * constructor.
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

public class LiveReportCountAdapter extends RecyclerView.Adapter<LiveReportCountAdapter.MyViewHolder> {

    private Context context;
    private List<LiveReportCountModel> contactList;
    /**
     * Called on every row tap; it is stored as given, so it must be non-null before any row is
     * clicked.
     */
    private ContactsAdapterListener listener;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);




            // add onclick listener to the view
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder is no longer tied to an item, for example while
                    // it is being removed; returning here avoids calling get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // send selected contact in callback
                    listener.onContactSelected(contactList.get(getAdapterPosition()));

                }
            });
        }
    }


    public LiveReportCountAdapter(Context context, List<LiveReportCountModel> contactList, ContactsAdapterListener listener) {
        this.context = context;
        this.contactList = contactList;
        this.listener = listener;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_report_count_list_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LiveReportCountModel contact = contactList.get(position);
        holder.title.setText(contact.getTitle());
        // The count is a String, so setText(CharSequence) is used; an int here would be read as a
        // string resource id.
        holder.count.setText(contact.getCount());
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * Implemented by the screen that owns the list; it receives the model itself, not its
     * position.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(LiveReportCountModel item);
    }
}
