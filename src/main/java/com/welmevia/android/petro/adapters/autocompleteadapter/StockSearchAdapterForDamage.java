/*
 * Suggests damaged or lost stock entries for an AutoCompleteTextView, with rows showing name,
 * code, damage date and quantity with unit. The adapter builds its own StockManager. The filter
 * looks entries up through getDamagesForSearch with the trimmed typed text and keeps that text and
 * its length for getView. publishResults points suggestion at the fetched list and copies the
 * entries into ArrayAdapter's own storage, which getItem reads because it is not overridden here.
 * getView colours a prefix of the name and of the code when either starts with the query, ignoring
 * case.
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

public class StockSearchAdapterForDamage extends ArrayAdapter<StockItem> {

    private Context context;
    private StockManager stockManager;
    private List<StockItem> suggestion, searchList;
    private String queryText;
    /**
     * Length of the trimmed query, used as the end of the highlight span.
     */
    private int length;

    public StockSearchAdapterForDamage(Context context) {
        super(context, -1);
        this.context = context;
        stockManager = new StockManager(context);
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
            view = inflater.inflate(R.layout.damage_lost_stock_item_auto_complete_view, parent, false);
        } else {
            view = convertView;
        }

        ViewHolder viewHolder = new ViewHolder(view);

        if (!suggestion.isEmpty() && suggestion.size() > 0) {
            // Example: query "ab" sets length 2, and name "Abrasive" starts with it ignoring case,
            // so its first two characters are coloured.
            if (suggestion.get(position).getName().toLowerCase().startsWith(queryText.toLowerCase())) {

                Spannable spannable = new SpannableString(suggestion.get(position).getName());
                spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color
                                .accent)), 0,
                        length, 0);
                viewHolder.nameTextView.setText(spannable);
                // Each branch of both checks fills the date and quantity, so they are set twice
                // per row with the same values.
                setDataToTextView(viewHolder, position);

            } else {
                viewHolder.nameTextView.setText(suggestion.get(position).getName());
                setDataToTextView(viewHolder, position);
            }

            if (suggestion.get(position).getCodeNo().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable spannable = new SpannableString(suggestion.get(position).getCodeNo());
                spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color
                                .accent)), 0,
                        length, 0);
                viewHolder.codeTextView.setText(spannable);
                setDataToTextView(viewHolder, position);

            } else {
                viewHolder.codeTextView.setText(suggestion.get(position).getCodeNo());
                setDataToTextView(viewHolder, position);
            }
        }
        return view;
    }

    /**
     * Formats the damage year, month and day through DateUtility.makeDateFormatWithSlash, and
     * shows the damage quantity joined with its stock unit.
     */
    private void setDataToTextView(ViewHolder viewHolder, int position) {
        viewHolder.dateTextView.setText(DateUtility.makeDateFormatWithSlash(suggestion.get(position)
                        .getLostAndDamageYear(), suggestion.get(position).getLostAndDamageMonth(),
                suggestion.get(position).getLostAndDamageDay()));
        viewHolder.qtyTextView.setText(suggestion.get(position).getLostAndDamageQty() + suggestion
                .get(position).getLostandDamageStockUnit());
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
            // Blank input returns empty FilterResults. publishResults then keeps suggestion on the
            // previous searchList and skips the copy loop.
            if (constraint != null && constraint.toString().trim().length() > 0) {
                searchList = new ArrayList<>();
                queryText = constraint.toString().trim();
                // Taken from the trimmed text, so surrounding spaces never widen the span.
                length = queryText.length();
                searchList = stockManager.getDamagesForSearch(0, 10, queryText);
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
            List<StockItem> filteredList = (ArrayList<StockItem>) results.values;
            // Takes searchList, the same list performFiltering placed in results.values, so
            // getCount follows the last non-blank lookup.
            suggestion = searchList;
            if (results != null && results.count > 0) {
                // Rebuilds ArrayAdapter's storage from the new results, because getItem reads from
                // it.
                clear();
                for (StockItem c : filteredList) {
                    add(c);
                    notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Looks up the four row views by id on each bind.
     */
    static class ViewHolder {
        TextView nameTextView;
        TextView codeTextView, dateTextView, qtyTextView;


        public ViewHolder(View view) {
            this.nameTextView = (TextView) view.findViewById(R.id.name);
            this.codeTextView = (TextView) view.findViewById(R.id.stock_code);
            this.qtyTextView = (TextView) view.findViewById(R.id.qty);
            this.dateTextView = (TextView) view.findViewById(R.id.date);
        }
    }


}
