/*
 * Keeps two lists: suggestion, which getView and getCount read, and the base ArrayAdapter list,
 * which publishResults also fills. performFiltering runs the subclass's search on the Filter's
 * worker thread. publishResults runs on the UI thread and stores the results, the query text and
 * its length, which getView uses to colour the matched prefix. name supplies the row text, the
 * prefix test and the text placed in the field when a row is picked.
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

/**
 * Search suggestions queried on each input (search). Rows show the name, coloured on the typed
 * prefix, and a detail line. The customer and income searches fill these in.
 */
public abstract class NameSearchAdapter<T> extends ArrayAdapter<T> {

    Context context;
    List<T> suggestion;
    /**
     * Length of the last published query. The colour span runs from 0 to this value.
     */
    int lenght = 0;
    String queryText = "";

    protected NameSearchAdapter(Context context) {
        // -1 is passed as the resource because getView inflates its own layout.
        super(context, -1);
        this.context = context;
        suggestion = new ArrayList<>();
    }

    /**
     * Up to 30 matches of the typed text.
     */
    protected abstract List<T> search(String query);

    protected abstract String name(T item);

    /**
     * The row's second line.
     */
    protected abstract String detail(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.supplier_search_suggestion, parent, false);
        }
        ViewHolder holder = new ViewHolder(view);
        // Guards an empty suggestion list. Because getCount returns its size, getView is normally
        // asked only for positions that exist.
        if (suggestion.size() > 0) {
            String name = name(suggestion.get(position));
            Spannable wordToSpan = new SpannableString(name);
            // The typed prefix is coloured when the name starts with it.
            if (name.toLowerCase().startsWith(queryText.toLowerCase())) {
                // The startsWith test keeps lenght within the name, so the span stays inside its
                // bounds. For the query "ko" and the name "Kone", lenght is 2 and "Ko" is
                // coloured.
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, lenght, 0);
            }
            holder.nameTextView.setText(wordToSpan);
            holder.detailTextView.setText(detail(suggestion.get(position)));
        }
        return view;
    }

    @Override
    public int getCount() {
        // Counts suggestion, not the base list, so the dropdown follows the last published search.
        return suggestion.size();
    }

    static class ViewHolder {
        TextView nameTextView, detailTextView;

        public ViewHolder(View view) {
            nameTextView = (TextView) view.findViewById(R.id.name_text_view);
            detailTextView = (TextView) view.findViewById(R.id.business_text_view);
        }
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return name((T) resultValue);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Null or empty input returns results whose values are null, and publishResults then
            // leaves the suggestions untouched.
            if (constraint != null && !constraint.equals("")) {
                List<T> found = search(constraint.toString());
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Any non-null result replaces suggestion, even an empty list, so a search with no
            // match empties the dropdown through getCount. The base list is refilled only when
            // there is at least one match.
            if (results.values != null) {
                suggestion = (List<T>) results.values;
                queryText = constraint.toString();
                lenght = constraint.length();
            }
            if (results != null && results.count > 0) {
                clear();
                addAll((List<T>) results.values);
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Returns the list itself, so its positions match the rows on show.
     */
    public List<T> getSuggestion() {
        return suggestion;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
}
