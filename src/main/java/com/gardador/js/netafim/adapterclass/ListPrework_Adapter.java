/*
 * Backs a list view of prework rows and lets the user narrow it by farmer name or crop. The
 * adapter keeps two list references: the full list from the constructor, and the filtered list
 * that every count, lookup and bind reads. getView recycles rows through a tag holder and binds
 * six text fields. It also makes the selectoption text open a dialog that compares a chosen stage
 * with the row's stage. The filter always builds its result from the full list, and publishResults
 * swaps the filtered reference before asking the view to redraw.
 */
package com.gardador.js.netafim.adapterclass;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.gardador.js.netafim.R;
import com.gardador.js.netafim.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public  class ListPrework_Adapter extends BaseAdapter implements Filterable{
	Context mContext;
	LayoutInflater inflater;
	private List<ListPrework_Class> preworkList = null;
	/**
	 * Starts as the same reference as preworkList; the filter later replaces it with another list
	 * and leaves preworkList itself untouched.
	 */
	private List<ListPrework_Class> preworkListFiltered = null;



	public ListPrework_Adapter(Context context,
							   List<ListPrework_Class> preworkList) {
		mContext = context;
		this.preworkList = preworkList;
		preworkListFiltered = preworkList;

		inflater = LayoutInflater.from(mContext);

	}

	/**
	 * Caches a row's TextViews in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {
		TextView firstname;
		TextView location;
		TextView fid;
		TextView crop;
		TextView mobile;
		TextView selectoption;
		TextView dealer;
	}

	@Override
	public int getCount() {
		// Count, item lookup and row binding all read the filtered list, so their positions
		// index that list.
		return preworkListFiltered.size();
	}

	@Override
	public ListPrework_Class getItem(int position) {
		return preworkListFiltered.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the filtered list, so the same record gets a different id once
		// the filter changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated and given a holder only when no recycled view is offered;
		// otherwise the holder stored by setTag is reused.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.preworkorder_listitems, null);
			// Locate the TextViews in preworkorder_listitems.xml
			holder.firstname = (TextView) view.findViewById(R.id.farmername);
			holder.location = (TextView) view.findViewById(R.id.location);
			holder.mobile = (TextView) view.findViewById(R.id.mobile);
			holder.crop = (TextView) view.findViewById(R.id.crop);
			holder.fid = (TextView) view.findViewById(R.id.id);
			holder.dealer = (TextView) view.findViewById(R.id.dealer);
			holder.selectoption = (TextView) view.findViewById(R.id.selectoption);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Capture position and set to the TextViews

		holder.firstname.setText(preworkListFiltered.get(position).getName());
		holder.location.setText(preworkListFiltered.get(position).getLocation());
		holder.fid.setText(preworkListFiltered.get(position).getFid());
		holder.crop.setText(preworkListFiltered.get(position).getCrop());
		holder.mobile.setText(preworkListFiltered.get(position).getMobile());
		holder.dealer.setText(preworkListFiltered.get(position).getDealer());

		// A fresh listener is attached on every bind, so a recycled row never keeps the position
		// of the row it showed before.
		holder.selectoption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final String s = preworkListFiltered.get(position).getName();
				final String currentstage = preworkListFiltered.get(position).getStage();
				Utils.ShowToast(mContext, s);

				// The index 'which' points into this array, so the labels and their order fix what
				// each dialog item means.
				final CharSequence[] colors = { "Survey Pending", "DD Pending",
						"DD Received", "FollowUp List" };


				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
						mContext);
				builder.setTitle("Move To Next Stage");
				builder.setItems(colors, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						String selectstage=colors[which].toString();
						// get the name of the selected stage
						Utils.ShowToast(mContext, "select "+currentstage);
						// The comparison is an exact, case-sensitive string match. For example, if
						// the row's stage is "DD Pending" and the user taps item 1 ("DD Pending"),
						// the already-in-stage toast shows; tapping item 2 shows the next-stage
						// toast instead.
						if(currentstage.equals(selectstage)){
							Utils.ShowToast(mContext, "Already U R In This Stage");
						}else{
							Utils.ShowToast(mContext, "Next Stage is"+selectstage);

						}



					}
				});
				builder.show();


			}
		});

		getWorld(position);

		return view;
	}

	ListPrework_Class getWorld(int position) {
		return ((ListPrework_Class) getItem(position));
	}

	// Filter Class
	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				// Each query scans the full preworkList, so typing a new query never narrows an
				// earlier result. An empty query gives back the full list itself.
				String charString = charSequence.toString();
				List<ListPrework_Class> resultList;
				if (charString.isEmpty()) {

					resultList = preworkList;
				} else {
					List<ListPrework_Class> filteredList = new ArrayList<>();
					for (ListPrework_Class row : preworkList) {

						// match on farmer name (case-insensitive) or crop
						if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getCrop().contains(charSequence)) {
							filteredList.add(row);
						}
					}

					resultList = filteredList;
				}

				FilterResults filterResults = new FilterResults();
				filterResults.values = resultList;
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// Runs on the UI thread. Swapping the reference before notifyDataSetChanged makes
				// getCount and getView read the new result.
				preworkListFiltered = (ArrayList<ListPrework_Class>) filterResults.values;
				notifyDataSetChanged();
			}
		};
	}

}
