/*
 * Binds plate rows to a list and narrows them by code prefix. plates is the list on screen and is
 * changed in place. oriPlates is the full set and is filled only through cloneItems, so a filter
 * run before that finds nothing, and a second cloneItems call duplicates every plate. getView
 * reads plates by position. The filter is built on first request, searches oriPlates, and then
 * overwrites plates with the matches before notifying the list.
 */
package pl.elvera.vehicle.registration.plates.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.elvera.vehicle.registration.plates.R;
import pl.elvera.vehicle.registration.plates.domain.Plate;

/**
 * Rows of platesrow. plates holds the rows on screen, oriPlates all the loaded plates, which the
 * filter narrows down by code prefix.
 */
public class PlatesAdapter extends ArrayAdapter<Plate> {
	public List<Plate>	plates;
	public List<Plate>	oriPlates	= new ArrayList<Plate>();
	private final int	resource;
	private Filter		filter;

	public PlatesAdapter(Context context, int resource, List<Plate> plates) {
		super(context, resource, plates);
		this.resource = resource;
		this.plates = plates;
	}

	public void cloneItems(List<Plate> items) {
		oriPlates.addAll(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflates only when there is no recycled row to reuse; otherwise the given row's text
		// views are overwritten.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		Plate plate = plates.get(position);
		((TextView) row.findViewById(R.id.code)).setText(plate.getCode());
		((TextView) row.findViewById(R.id.city)).setText(plate.getCity());
		return row;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// Null or empty text gives the prefix "", which every code starts with, so all
					// plates come back. Both sides are lowercased with Locale.ROOT, so "w" matches
					// both WA and WR.
					String prefix = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
					List<Plate> found = new ArrayList<Plate>();
					for (Plate plate : oriPlates) {
						if (plate.getCode().toLowerCase(Locale.ROOT).startsWith(prefix)) {
							found.add(plate);
						}
					}
					FilterResults results = new FilterResults();
					results.values = found;
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					plates.clear();
					plates.addAll((List<Plate>) results.values);
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}
}
