/*
 * Drives a dropdown of sales records matching typed text. The filter asks a SalesManager for
 * records by voucher number or customer, passing 0 and 100 with the text after any leading "#" is
 * removed. publishResults keeps the returned list as suggestion, along with the raw query and its
 * length. getCount and getView use these to size the list and to colour the matching part of each
 * "#"-prefixed voucher number and customer name. Turning a chosen record into field text stores it
 * for getSelectedItem.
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
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.model.SalesHistory;

import java.util.ArrayList;
import java.util.List;

public class SaleHistorySearchAdapter extends ArrayAdapter<SalesHistory> {

    /**
     * Length of the last published query, counting any "#". For "inv" it is 3, so "#INV-7" is
     * coloured from 1 to 4.
     */
    int lenght = 0;
    Context context;
    List<SalesHistory> suggestion;
    List<SalesHistory> searchList;
    SalesManager salesManager;
    /**
     * Starts empty and is only replaced when publishResults gets a non-null result list.
     */
    String queryText = "";
    /**
     * The record last turned into field text, or null before any choice.
     */
    SalesHistory stockAutoCompleteView;

    /**
     * resource is handed to ArrayAdapter, but getView inflates its own layout.
     */
    public SaleHistorySearchAdapter(Context context, int resource, SalesManager manager) {
        super(context, resource);
        this.context = context;
        this.salesManager = manager;
        suggestion = new ArrayList<>();
        searchList = new ArrayList<>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        if (rowView == null) {
            // inflate the layout
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.sale_history_search_suggest_view, parent, false);
        }
        // A fresh holder is created each call, even for a recycled row.
        ViewHolder viewHolder = new ViewHolder(rowView);

        if (suggestion.size() > 0 && !suggestion.isEmpty()) {


            // Case-insensitive prefix match, offset by one for the shown "#". Query "inv" with
            // voucher "INV-7" colours 1 to 4, covering "INV".
            if (suggestion.get(position).getVoucherNo().toLowerCase().startsWith(queryText.toLowerCase())) {
                String invNo = "#" + suggestion.get(position).getVoucherNo();

                Spannable word = new SpannableString(invNo);
                word.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 1, lenght + 1, 0);
                viewHolder.voucherNoTextView.setText(word);


            } else if (queryText.startsWith("#") && suggestion.get(position).getVoucherNo().toLowerCase().contains(queryText.substring(1,queryText.length()).toLowerCase())) {

                // Here queryText starts with "#", and lenght counts it. The span covers the
                // matched part of the voucher, shifted by one for the shown "#".
                String invNo = "#" + suggestion.get(position).getVoucherNo();
                // Worked example: query "#7" with voucher "INV-7" gives indexOf("7") = 4, so
                // matchStart is 5. lenght is 2, so the span 5 to 6 covers "7".
                int matchStart = suggestion.get(position).getVoucherNo().toLowerCase().indexOf(queryText.substring(1, queryText.length()).toLowerCase()) + 1;

                Spannable word = new SpannableString(invNo);
                word.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), matchStart, matchStart + lenght - 1, 0);

                viewHolder.voucherNoTextView.setText(word);

            } else {
                // No prefix or "#" substring match, so the voucher is shown with its "#" but no
                // colour.
                String invNo = "#" + suggestion.get(position).getVoucherNo();
                viewHolder.voucherNoTextView.setText(invNo);
            }

            // Customer names are coloured only on a case-insensitive prefix match, from 0 to the
            // query length.
            if (suggestion.get(position).getCustomer().toLowerCase().startsWith(queryText.toLowerCase())) {
                String custName = suggestion.get(position).getCustomer();
                Spannable word2 = new SpannableString(custName);
                word2.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, lenght, 0);
                viewHolder.customerNameTextView.setText(word2);

            } else {     String custName = suggestion.get(position).getCustomer();
                viewHolder.customerNameTextView.setText(custName);
            }
        }

        return rowView;
    }

    @Override
    public int getCount() {
        return suggestion.size();
    }

    public List<SalesHistory> getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(List<SalesHistory> suggestion) {
        this.suggestion = suggestion;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String str = ((SalesHistory) resultValue).getVoucherNo();
            stockAutoCompleteView = (SalesHistory) resultValue;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Null or empty input yields FilterResults with null values, which leaves the current
            // suggestions in place.
            if (constraint != null && !constraint.equals("")) {
                List<SalesHistory> found;
                String invNo = constraint.toString().replace("#","");

                // A leading "#" marks a voucher number and is dropped before the query, so "#INV"
                // searches "INV".
                if (constraint.toString().startsWith("#")) {
                    found = salesManager.getSalesOnSearchWithVoucherNoOrCustomer(0, 100, constraint.toString().substring(1, constraint.length()));
                } else {
                    found = salesManager.getSalesOnSearchWithVoucherNoOrCustomer(0, 100, constraint.toString());
                }
                // Now assign the values and count to the FilterResults object
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // A non-null list replaces suggestion, queryText and lenght together, so highlighting
            // matches the query that produced the rows.
            List<SalesHistory> resultList = (ArrayList<SalesHistory>) results.values;
            // getCount and getView read suggestion, which becomes the list object returned by the
            // last performFiltering.
            if (resultList != null) {
                searchList = resultList;
                suggestion = resultList;
                queryText = contraint.toString();
                lenght = contraint.length();
            }
            // An empty result makes suggestion the empty list, but the ArrayAdapter's own list is
            // left as it was. Each added record triggers notifyDataSetChanged.
            if (results != null && results.count > 0) {

                clear();
                for (SalesHistory sh : resultList) {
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

    /**
     * Returns the record last turned into field text by the filter, or null if none has been
     * chosen.
     */
    public SalesHistory getSelectedItem() {
        return stockAutoCompleteView;
    }

    //view Holder
    static class ViewHolder {
        TextView customerNameTextView;
        TextView voucherNoTextView;


        /**
         * Looks up the row's two text views by id.
         */
        public ViewHolder(View v) {
            customerNameTextView = (TextView) v.findViewById(R.id.voucher_no);
            voucherNoTextView = (TextView) v.findViewById(R.id.customer_name);
        }
    }
}
