/*
 * Suggests stock items recorded as lost or damaged for an autocomplete field by querying
 * StockManager on each keystroke, not by filtering a list held in memory. Typing runs nameFilter:
 * performFiltering trims the query, stores it with its length and calls getLostForSearch, and
 * publishResults then makes searchList the displayed suggestion list. getView reads suggestion
 * together with queryText and length to colour the matching prefix of the name and code, and to
 * show each item's loss date and quantity. Because getCount returns suggestion's size, the rows
 * shown follow suggestion rather than ArrayAdapter's own item list.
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
import com.welmevia.android.petro.util.DateUtility;

import java.util.ArrayList;
import java.util.List;

public class StockSearchAdapterForLost extends ArrayAdapter<StockItem> {

    private Context context;
    private StockManager stockManager;
    /**
     * searchList holds the latest query result, and publishResults assigns it to suggestion, which
     * drives getCount and getView.
     */
    private List<StockItem> suggestion, searchList;
    /**
     * Length of the trimmed query, used as the end of the highlight span in getView.
     */
    private int length;
    private String queryText;

    public StockSearchAdapterForLost(Context context) {
        // No row resource is given to ArrayAdapter because getView is overridden and inflates its
        // own layout.
        super(context, -1);

        this.context = context;
        stockManager = new StockManager(context);
        suggestion = new ArrayList<>();
        searchList = new ArrayList<>();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;


        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.damage_lost_stock_item_auto_complete_view, parent, false);
        }
        final ViewHolder holder;

        holder = new ViewHolder(view);

        // Rows are filled only when suggestion has entries; position stays in range because
        // getCount is suggestion's size.
        if (!suggestion.isEmpty() && suggestion.size() > 0) {
            // When the name starts with the query, ignoring case, its first length characters get
            // the accent colour; e.g. query "bo" on name "Bolt" colours "Bo".
            if (suggestion.get(position).getName().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable wordToSpan = new SpannableString(suggestion.get(position).getName());
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, length, 0);
                holder.nameTextView.setText(wordToSpan);
                setDataToTextView(holder, position);
            } else {
                holder.nameTextView.setText(suggestion.get(position).getName());
                setDataToTextView(holder, position);
            }

            // The code number gets the same prefix test on its own, so a query can colour the
            // name, the code, both or neither.
            if (suggestion.get(position).getCodeNo().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable wordToSpan = new SpannableString(suggestion.get(position).getCodeNo());
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, length, 0);
                holder.codeTextView.setText(wordToSpan);
                setDataToTextView(holder, position);
            } else {
                holder.codeTextView.setText(suggestion.get(position).getCodeNo());
                setDataToTextView(holder, position);
            }


        }

        return view;
    }

    /**
     * Builds the date text from the item's separate lost-and-damage year, month and day through
     * DateUtility, and the quantity text from the quantity and then the stock unit.
     */
    private void setDataToTextView(ViewHolder holder, int position) {
        holder.dateTextView.setText(DateUtility.makeDateFormatWithSlash(suggestion.get(position).getLostAndDamageYear(),
                suggestion.get(position).getLostAndDamageMonth(),
                suggestion.get(position).getLostAndDamageDay()));
        holder.qtyTextView.setText(suggestion.get(position).getLostAndDamageQty() + suggestion.get(position).getLostandDamageStockUnit());
    }

    @Override
    public int getCount() {
        return suggestion.size();
    }

    /**
     * Returned by getFilter; performFiltering runs on a worker thread and publishResults on the UI
     * thread, so the fields set during filtering are the ones getView reads later.
     */
    Filter nameFilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The code number, not the name, is the text the autocomplete field receives when a
            // suggestion is chosen.
            String str = ((StockItem) resultValue).getCodeNo();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // A null or whitespace-only query returns empty results and leaves queryText, length
            // and searchList as they were.
            if (constraint != null && constraint.toString().trim().length() > 0) {

                searchList = new ArrayList<>();
                queryText = constraint.toString().trim();
                length = queryText.length();

                // Searches with the trimmed text and the arguments 0 and 10; e.g. "  ab " is sent
                // as "ab" and gives length 2.
                searchList = stockManager.getLostForSearch(0,10,queryText);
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
            List<StockItem> filterList = (ArrayList<StockItem>) results.values;
            // suggestion takes searchList, not results.values, so after a blank query searchList
            // still holds the previous search and those rows stay shown.
            suggestion = searchList;
            // ArrayAdapter's own list is rebuilt only when the search returned something.
            if (results != null && results.count > 0) {
                clear();
                for (StockItem filteredItem : filterList) {
                    add(filteredItem);
                    notifyDataSetChanged();
                }
            }
        }
    };

    public List<StockItem> getSuggestion() {
        return suggestion;
    }

    /**
     * Replaces the rows that getView and getCount use; queryText and length still come from the
     * last filter pass.
     */
    public void setSuggestion(List<StockItem> suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    static class ViewHolder {

        TextView nameTextView, codeTextView, qtyTextView, dateTextView;

        public ViewHolder(View view) {

            nameTextView = (TextView) view.findViewById(R.id.name);
            codeTextView = (TextView) view.findViewById(R.id.stock_code);
            qtyTextView = (TextView) view.findViewById(R.id.qty);
            dateTextView = (TextView) view.findViewById(R.id.date);

        }


    }

}
