/*
 * Adapts stock code lookups for an AutoCompleteTextView. The filter's performFiltering runs
 * StockManager.findStockByCodeNoForAutoComplete on the typed text. publishResults swaps the result
 * list into suggestion and copies it into ArrayAdapter's own storage. getView then draws each
 * entry's code, with the typed prefix coloured, and its item name. The typed length is carried
 * from filtering to drawing in lenght. Picking an entry passes it through convertResultToString,
 * which shows its code and records it for getStockItem.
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
import com.welmevia.android.petro.database.model.StockAutoComplete;

import java.util.ArrayList;
import java.util.List;

public class StockCodeAutoCompleteAdapter extends ArrayAdapter<StockAutoComplete> {

    Context context;
    StockManager stockManager;
    /**
     * suggestion is what getCount and getView read, and searchList holds the latest lookup result.
     */
    List<StockAutoComplete> suggestion,searchList;
    StockAutoComplete stockAutoComplete;
    Callback callback;
    /**
     * Length of the last non-null constraint, untrimmed; getView colours that many leading code
     * characters.
     */
    int lenght=0;

    /**
     * callback keeps its default of null here; the three-argument form is the one that stores a
     * Callback.
     */
    public StockCodeAutoCompleteAdapter(Context context, StockManager stockManager) {
        super(context, -1);
        this.context = context;
        this.stockManager = stockManager;
        suggestion = new ArrayList<>();
        this.callback = callback;
        searchList = new ArrayList<>();
    }

    public StockCodeAutoCompleteAdapter(Context context, StockManager stockManager, Callback callback) {
        super(context, -1);
        this.context = context;
        this.stockManager = stockManager;
        suggestion = new ArrayList<>();
        searchList=new ArrayList<>();
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.stock_item_auto_complete_view1, parent, false);
        } else {
            view = convertView;
        }

        // Looks up both text views afresh on every bind instead of caching them on the view.
        ViewHolder viewHolder = new ViewHolder(view);

        if (!suggestion.isEmpty() && suggestion.size() > 0) {
            Spannable wordToSpan = new SpannableString(suggestion.get(position).getCodeNo());
            // Example: typed "AB" gives lenght 2, so for code "AB123" characters 0 to 2 turn
            // accent-coloured. Math.min keeps the span end inside codes shorter than the typed
            // text.
            wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, Math.min(lenght, wordToSpan.length()), 0);
            viewHolder.codeTextView.setText(wordToSpan);
            viewHolder.nameTextView.setText(suggestion.get(position).getItemName());
        }

        return view;
    }

    @Override
    public int getCount() {
        // Sized by suggestion rather than the base storage, so the dropdown follows the last
        // published lookup.
        return suggestion.size();
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            StockAutoComplete customer = (StockAutoComplete) resultValue;
            String str = customer.getCodeNo();
            // Remembers the converted entry, so after the user picks a row getStockItem returns
            // that selection.
            stockAutoComplete=customer;

            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint yields FilterResults whose values are null, so publishResults
            // leaves suggestion as it was.
            if (constraint != null) {
              searchList = new ArrayList<>();
                // Replaces searchList with the manager's result. The fresh list above leaves the
                // list object from the previous pass untouched.
                searchList = stockManager.findStockByCodeNoForAutoComplete(constraint.toString());
                lenght = constraint.length();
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
            List<StockAutoComplete> filteredList = (ArrayList<StockAutoComplete>) results.values;
            // `suggestion` now takes the list object returned by this lookup. getCount therefore
            // follows the latest lookup, even when it returned nothing.
            if (filteredList != null) {
                suggestion = filteredList;
            }
            notifyDataSetChanged();
            // Mirrors the results into ArrayAdapter's own list, which getItem reads by position
            // because it is not overridden. For an empty result the old entries stay in that list,
            // but getCount reports zero.
            if (results != null && results.count > 0) {
                clear();
                for (StockAutoComplete c : filteredList) {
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


    static class ViewHolder {
        TextView nameTextView;
        TextView codeTextView;

        public ViewHolder(View view) {
            this.nameTextView = (TextView) view.findViewById(R.id.name);
            this.codeTextView = (TextView) view.findViewById(R.id.code);
        }
    }

    /**
     * Last entry set by convertResultToString or setCustomer; null until either runs.
     */
    public StockAutoComplete getStockItem() {
        return stockAutoComplete;
    }

    public void setCustomer(StockAutoComplete stockAutoComplete) {
        this.stockAutoComplete = stockAutoComplete;
    }

    public List<StockAutoComplete> getSuggestion() {
        return suggestion;
    }

    /**
     * Listener type that the three-argument constructor stores in callback.
     */
    public interface Callback {
        void onOneResut(StockAutoComplete customer);
    }
}
