/*
 * Feeds stock search suggestions to an AutoCompleteTextView, matching the typed text against names
 * or codes through StockManager.getStocksByNameOrCode. performFiltering stores the trimmed query
 * in queryText. publishResults replaces suggestion with a copy of the results. getView colours the
 * first place where each row's code and name contain queryText. getCount and getItem both read
 * suggestion, and choosing a row writes its code into the text box.
 */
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
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.StockItem;

import java.util.ArrayList;
import java.util.List;

public class StockSearchAdapter extends ArrayAdapter<StockItem> {

    private Context context;
    private StockManager stockManager;
    private List<StockItem> suggestion, searchList;
    /**
     * Set by performFiltering and read by getView for highlighting.
     */
    private String queryText;
    private int lenght;

    public StockSearchAdapter(Context context, StockManager stockManager) {
        super(context, -1);
        this.context = context;
        this.stockManager = stockManager;
        suggestion = new ArrayList<>();
        searchList = new ArrayList<>();
    }

    public List<StockItem> getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(List<StockItem> suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.stock_item_auto_complete_view, parent, false);
        } else {
            view = convertView;
        }

        ViewHolder viewHolder = new ViewHolder(view);

        if (!suggestion.isEmpty() && suggestion.size() > 0) {
            Spannable wordToSpan = new SpannableString(suggestion.get(position).getCodeNo());

            // Colours the matched queryText characters whenever the code contains the query
            // anywhere.
            if (suggestion.get(position).getCodeNo().contains(queryText)) {
                // Example: query "AB" in code "XAB12" gives indexOf 1, so the span covers
                // characters 1 to 3. Both contains and indexOf are case-sensitive.
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), suggestion.get(position).getCodeNo().indexOf(queryText), suggestion.get(position).getCodeNo().indexOf(queryText) + queryText.length(), 0);
            }
            viewHolder.codeTextView.setText(wordToSpan);

            Spannable wordToSpanForName = new SpannableString(suggestion.get(position).getName());

            // Same first-occurrence rule for the name; a name without the query is set as plain
            // text.
            if (suggestion.get(position).getName().contains(queryText)) {
                wordToSpanForName.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), suggestion.get(position).getName().indexOf(queryText), suggestion.get(position).getName().indexOf(queryText) + queryText.length(), 0);
                viewHolder.nameTextView.setText(wordToSpanForName);
            } else {
                viewHolder.nameTextView.setText(suggestion.get(position).getName());
            }


        }
        return view;
    }

    @Override
    public int getCount() {
        return suggestion.size();
    }



    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            StockItem stock = (StockItem) resultValue;

            return stock.getCodeNo();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Blank or whitespace-only input returns FilterResults with count 0, and
            // publishResults then clears the list.
            if (constraint != null && constraint.toString().trim().length() > 0) {
                // Empties the previous result list before the reference is swapped for the new
                // lookup.
                searchList.clear();
                queryText = constraint.toString().trim();
                lenght = constraint.length();
                searchList = stockManager.getStocksByNameOrCode(0, 10, queryText);

                FilterResults filterResults = new FilterResults();
                filterResults.values = searchList;
                filterResults.count = searchList.size();

                return filterResults;
            } else {
                return new FilterResults();
            }
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null && results.count > 0) {
                // Copies the results so that suggestion is a separate list from searchList.
                suggestion = new ArrayList<>((List<StockItem>) results.values);

            }else {
                suggestion = new ArrayList<>();
            }
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    @Nullable
    @Override
    public StockItem getItem(int position) {
        // Reads suggestion, so getItem agrees with getCount and with the rows drawn.
        return suggestion.get(position);
    }
    static class ViewHolder {

        TextView nameTextView;
        TextView codeTextView;

        public ViewHolder(View view) {
            this.nameTextView = (TextView) view.findViewById(R.id.name);
            this.codeTextView = (TextView) view.findViewById(R.id.code);
        }
    }


}
