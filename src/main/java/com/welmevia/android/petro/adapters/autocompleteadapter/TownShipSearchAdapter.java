/*
 * Suggests township names from a fixed list of strings held in memory. performFiltering keeps the
 * entries that start with the typed text and stores the query and its length for getView.
 * publishResults swaps the matches into suggestion, which both getCount and getView read. getView
 * colours the matched prefix of each name in the accent colour.
 */
package com.welmevia.android.petro.adapters.autocompleteadapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class TownShipSearchAdapter extends ArrayAdapter<String> {

    Context context;
    List<String> suggestion, searchList;
    int lenght = 0;
    String queryText = "";
    /**
     * Working list built on each filter pass and handed over as the result values.
     */
    List<String> templist;

    public TownShipSearchAdapter(Context context, List<String> searchList) {
        super(context, -1);
        this.context = context;
        suggestion = new ArrayList<>();
        this.searchList = searchList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.town_search_item_view, parent, false);
        }
        final ViewHolder holder;

        holder = new ViewHolder(view);
        if (suggestion.size() > 0 && !suggestion.isEmpty()) {
            // This highlight test ignores case, while performFiltering matched case-sensitively;
            // e.g. query "Ma" keeps "Main" and colours its first 2 characters.
            if (suggestion.get(position).toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable wordToSpan = new SpannableString(suggestion.get(position));
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, lenght, 0);
                holder.townShipTextView.setText(wordToSpan);
            } else {
                holder.townShipTextView.setText(suggestion.get(position));
            }
        }
        return view;
    }

    @Override
    public int getCount() {
        return suggestion.size();
    }

    static class ViewHolder {

        TextView townShipTextView;

        public ViewHolder(View view) {
            townShipTextView = (TextView) view.findViewById(R.id.town_ship);

        }
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Suggestions are plain strings, so the chosen one goes into the field unchanged.
            String str = (String) resultValue;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // A null or empty constraint yields empty results and keeps queryText and lenght from
            // the previous query.
            if (constraint != null && !constraint.equals("")) {
                templist = new ArrayList<>();
                queryText = constraint.toString();
                lenght = constraint.length();

                for (String s : searchList) {
                    // The match is a case-sensitive prefix test on the untrimmed text, so "ma"
                    // does not keep "Main".
                    if (s.startsWith(constraint.toString())) {
                        templist.add(s);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = templist;
                filterResults.count = templist.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<String> filterList = (ArrayList<String>) results.values;
            // Values are null only for a null or empty constraint, so suggestion is kept then; an
            // empty match list replaces it and drops getCount to zero.
            if (filterList != null) {
                suggestion = filterList;
            }
            // ArrayAdapter's own list is refilled only when something matched.
            if (results != null && results.count > 0) {
                clear();
                for (String filteredItem : filterList) {
                    add(filteredItem);
                    notifyDataSetChanged();
                }
            }
        }
    };

    public List<String> getSuggestion() {
        return suggestion;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }


}
