/*
 * Supplies stock item suggestions for a search field. The filter trims the typed text and asks a
 * StockManager for active stocks by name or code, passing 0 and 10 with the trimmed query. It
 * keeps that list and the query in fields; publishResults then copies the list into suggestion,
 * which getCount and getView read. getView colours the first case-sensitive occurrence of the
 * query in each item's code and name, and a chosen item is put into the field as its code number.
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
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.StockItem;

import java.util.ArrayList;
import java.util.List;

public class ReorderHistorySearchAdapter extends ArrayAdapter<StockItem> {

    /**
     * Length of the trimmed query: typing "  oil " gives "oil" and 3. It sets how many characters
     * each highlight covers.
     */
    private int lenght;
    private Context context;
    private List<StockItem> suggestion;
    private List<StockItem> searchList;
    private StockManager stockManager;
    /**
     * Null until the first non-blank filter pass. getView only compares against it once suggestion
     * has items, and that needs a completed query.
     */
    private String queryText;

    /**
     * The -1 resource is never used for drawing, because getView inflates its own layout.
     */
    public ReorderHistorySearchAdapter(Context context, StockManager stockManager) {
        super(context, -1);
        this.context = context;
        this.stockManager = stockManager;
        suggestion = new ArrayList<>();
        searchList = new ArrayList<>();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        if (rowView == null) {
            // inflate the layout
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.stock_item_auto_complete_view, parent, false);
        }
        // The holder type comes from StockSearchAdapter; only its codeTextView and nameTextView
        // fields are used here.
        StockSearchAdapter.ViewHolder viewHolder = new StockSearchAdapter.ViewHolder(rowView);

        if (!suggestion.isEmpty() && suggestion.size() > 0) {

            // Case-sensitive substring match. The span starts where the match lies and covers as many
            // characters as the trimmed query.
            if (suggestion.get(position).getCodeNo().contains(queryText)) {
                Spannable nameSpaned = new SpannableString(suggestion.get(position).getCodeNo());
                // Worked example: code "AB-OIL-5" with query "OIL" gives codeStart 3 and lenght 3,
                // so the span 3 to 6 covers "OIL".
                int codeStart = suggestion.get(position).getCodeNo().indexOf(queryText);
                nameSpaned.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), codeStart, codeStart + lenght, 0);
                viewHolder.codeTextView.setText(nameSpaned);
            } else {
                viewHolder.codeTextView.setText(suggestion.get(position).getCodeNo());
            }
            // Also case-sensitive: query "oil" matches "Lube oil" but not "Engine Oil", which is
            // then shown uncoloured.
            if (suggestion.get(position).getName().contains(queryText)) {
                String fullName = suggestion.get(position).getName();
                Spannable wordSpaned = new SpannableString(fullName);
                int nameStart = fullName.indexOf(queryText);
                wordSpaned.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), nameStart, nameStart + lenght, 0);
                viewHolder.nameTextView.setText(wordSpaned);
            } else {
                String custName = suggestion.get(position).getName();
                viewHolder.nameTextView.setText(custName);
            }

        }
        return rowView;
    }

    @Override
    public int getCount() {
        return suggestion.size();
    }

    public List<StockItem> getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(List<StockItem> suggestion) {
        this.suggestion = suggestion;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {

            // The text put into the field is the item's code number. No selected item is stored.
            return ((StockItem) resultValue).getCodeNo();

        }


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Whitespace-only input counts as empty and returns FilterResults with null values.
            if (constraint != null && constraint.toString().trim().length() > 0) {
                searchList = new ArrayList<>();
                queryText = constraint.toString().trim();
                // highlight length matches the trimmed query
                lenght = queryText.length();
                // searchList, queryText and lenght are all set in this pass. publishResults reads
                // searchList, not results.values, to fill suggestion.
                searchList = stockManager.getActiveStocksByNameOrCode(0, 10, queryText);
                // Now assign the values and count to the FilterResults object
                FilterResults filterResults = new FilterResults();
                filterResults.values = searchList;
                filterResults.count = searchList.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            List<StockItem> resultList = (ArrayList<StockItem>) results.values;
            // After blank input, searchList still holds the previous query's list, so suggestion
            // keeps showing it.
            suggestion = searchList;
            if (results != null && results.count > 0) {

                // Only a non-empty result refills the ArrayAdapter's own list, with a
                // notifyDataSetChanged call after each item is added.
                clear();
                for (StockItem sh : resultList) {
                    add(sh);
                    notifyDataSetChanged();
                }

            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    //view Holder
    static class ViewHolder {
        TextView nameTextView;
        TextView codeTextView;

        /**
         * Finds the name and code text views inside a row.
         */
        public ViewHolder(View v) {
            nameTextView = (TextView) v.findViewById(R.id.name);
            codeTextView = (TextView) v.findViewById(R.id.code);
        }
    }


}
