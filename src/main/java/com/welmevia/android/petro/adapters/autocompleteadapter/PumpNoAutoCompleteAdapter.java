package com.welmevia.android.petro.adapters.autocompleteadapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.PumpNozzle;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-complete adapter over pump nozzles. Dropdown rows come from the suggestion list, not from
 * the list handed to ArrayAdapter, so getCount, getItem and getView all read suggestion.
 */
public class PumpNoAutoCompleteAdapter extends ArrayAdapter<PumpNozzle> {

    int lenght = 0;
    Context context;
    List<PumpNozzle> nozzleList;
    ArrayList<PumpNozzle> allNozzles;
    PumpNozzle pumpNozzle;
    List<PumpNozzle> suggestion;

    public PumpNozzle getPumpNozzle() {
        return pumpNozzle;
    }

    public void setPumpNozzle(PumpNozzle pumpNozzle) {
        this.pumpNozzle = pumpNozzle;
    }

    public PumpNoAutoCompleteAdapter(Context context, ArrayList<PumpNozzle> nozzleList) {
        super(context, -1, nozzleList);
        this.context = context;
        this.nozzleList = nozzleList;
        // Filtering scans this copy. ArrayList.clone gives a new list sharing the same nozzle
        // objects, so adding to or removing from the caller's list has no effect on matching until
        // setNozzleList is called.
        allNozzles = (ArrayList<PumpNozzle>) nozzleList.clone();
        suggestion = new ArrayList<>();
    }

    /**
     * Shows the name of the suggested nozzle at the given position in the row's text view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            // inflate the layout
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.customer_auto_complete_suggest_view, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(rowView);

        if (suggestion.size() > 0) {
            String suggestionName = suggestion.get(position).getName();

            Spannable word = new SpannableString(suggestionName);
            // The span covers the first lenght characters, the length of the last typed prefix.
            // Typing "pu" against "Pump 1" covers "Pu". Matches always start with the prefix, so
            // the span ends inside the name.
            word.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, lenght, 0);
            viewHolder.customerName.setText(word);

        }
        return rowView;
    }

    public List<PumpNozzle> getSuggestion() {
        return suggestion;
    }

    public List<PumpNozzle> getNozzleList() {
        return nozzleList;
    }

    public void setNozzleList(ArrayList<PumpNozzle> nozzleList) {
        this.nozzleList = nozzleList;
        allNozzles = (ArrayList<PumpNozzle>) nozzleList.clone();
        // Resets suggestions with the new list, so getCount is 0 until the next filter pass.
        suggestion = new ArrayList<>();
    }

    /**
     * Number of rows in the dropdown, the size of the suggestion list.
     */
    @Override
    public int getCount() {
        return suggestion.size();
    }

    Filter nameFilter = new Filter() {

        /**
         * Remembers the selected nozzle and returns its name as the text put into the field.
         */
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            PumpNozzle nozzle = ((PumpNozzle) resultValue);
            String nozzleName = (nozzle.getName());
            // Side effect: the converted result becomes the selected nozzle returned by
            // getPumpNozzle.
            pumpNozzle = (PumpNozzle) resultValue;
            return nozzleName;
        }

        /**
         * Collects the nozzles whose name starts with the typed text.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                List<PumpNozzle> filteredList = new ArrayList<>();

                for (PumpNozzle cust : allNozzles) {
                    // Case-insensitive prefix match. "p" matches "Pump 2" but not "Main pump".
                    if (cust.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        filteredList.add(cust);
                    }
                }

                lenght = constraint.length();
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            } else {
                // A null constraint yields count 0, which publishResults turns into an empty
                // suggestion list.
                return new FilterResults();
            }

        }

        /**
         * Updates the suggestion list with the filter results and refreshes the dropdown.
         */
        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            if (results != null && results.count > 0) {
                suggestion = (List<PumpNozzle>) results.values;

            } else {
                // A new empty list makes getCount return 0, so no rows are shown.
                suggestion = new ArrayList<>();
            }
            notifyDataSetChanged();
        }

    };

    /**
     * Returns the filter used by the auto complete view.
     */
    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Returns the PumpNozzle at the given position of the suggestion list.
     */
    @Nullable
    @Override
    public PumpNozzle getItem(int position) {
        // Indexes suggestion, matching getCount, not the ArrayAdapter's own items.
        return suggestion.get(position);
    }

    //view Holder
    static class ViewHolder {
        TextView customerName;

        public ViewHolder(View v) {
            customerName = (TextView) v.findViewById(R.id.customer_name);
        }
    }

}
