/*
 * Feeds a dropdown of purchase records matching typed text by asking a PurchaseManager for records
 * by voucher number or supplier, passing 0 and 100 along with the text after any leading "#" is
 * removed. publishResults keeps the returned list as suggestion, together with the raw query and
 * its length. getCount and getView read those three fields to size the dropdown and to colour the
 * matched part of each "#"-prefixed voucher number and supplier name. Turning a chosen result into
 * field text stores it, so getSelectedItem can hand it back.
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
import com.welmevia.android.petro.database.business.PurchaseManager;
import com.welmevia.android.petro.database.model.PurchaseHistory;
import com.welmevia.android.petro.database.model.SalesHistory;
import com.welmevia.android.petro.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistorySearchAdapter extends ArrayAdapter<PurchaseHistory> {

    /**
     * Length of the last published query, counting any leading "#". It gives the end of each
     * highlight span; for query "ab" it is 2, so "#ab12" is coloured from index 1 to 3.
     */
    private int lenght = 0;
    private Context context;
    private List<PurchaseHistory> suggestion;
    private List<PurchaseHistory> searchList;
    private PurchaseManager purchaseManager;
    /**
     * Starts empty and only changes when publishResults receives a non-null result list.
     */
    private String queryText = "";
    /**
     * The record last turned into field text by the filter; it is null until a suggestion is
     * chosen.
     */
    private PurchaseHistory stockAutoCompleteView;

    /**
     * Passing -1 as the resource is harmless here because getView inflates its own row layout, and
     * the adapter's own item list starts empty.
     */
    public PurchaseHistorySearchAdapter(Context context, PurchaseManager manager) {
        super(context, -1);
        this.context = context;
        this.purchaseManager = manager;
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
        // A fresh holder is built on every call, so the view lookups repeat even for recycled
        // rows.
        ViewHolder viewHolder = new ViewHolder(rowView);

        // position indexes suggestion, not the ArrayAdapter's own list, so rows are only drawn
        // while suggestion holds items.
        if (!suggestion.isEmpty() && suggestion.size() > 0) {

            // Case-insensitive prefix match. With query "ab" and voucher "AB12", the text "#AB12"
            // is coloured from 1 to 3, covering "AB". The start is one past the shown "#".
            if (suggestion.get(position).getVoucherNo().toLowerCase().startsWith(queryText.toLowerCase())) {
                String invNo = "#" + suggestion.get(position).getVoucherNo();
                Spannable word = new SpannableString(invNo);
                word.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 1, lenght + 1, 0);
                viewHolder.voucherNoTextView.setText(word);
            } else if (queryText.startsWith("#") && suggestion.get(position).getVoucherNo().toLowerCase().contains(queryText.substring(1,queryText.length()).toLowerCase())) {
                // Here queryText starts with "#", and lenght counts that "#". The span covers the
                // matched part of the voucher, shifted by one for the shown "#".
                String invNo = "#" + suggestion.get(position).getVoucherNo();
                // Worked example: query "#12" with voucher "AB12" gives indexOf("12") = 2, so
                // matchStart is 3. lenght is 3, so the span runs from 3 to 5 and covers "12" in
                // "#AB12".
                int matchStart = suggestion.get(position).getVoucherNo().toLowerCase().indexOf(queryText.substring(1, queryText.length()).toLowerCase()) + 1;
                Spannable word = new SpannableString(invNo);
                word.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), matchStart, matchStart + lenght - 1, 0);
                viewHolder.voucherNoTextView.setText(word);
            } else {
                String invNo = "#" + suggestion.get(position).getVoucherNo();
                viewHolder.voucherNoTextView.setText(invNo);
            }

            // Supplier names are only highlighted on a case-insensitive prefix match, coloured
            // from 0 to the query length.
            if (suggestion.get(position).getSupplierName().toLowerCase().startsWith(queryText.toLowerCase())) {
                String custName = suggestion.get(position).getSupplierName();
                Spannable word2 = new SpannableString(custName);
                word2.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, lenght, 0);
                viewHolder.customerNameTextView.setText(word2);

            } else {
                String custName = suggestion.get(position).getSupplierName();
                viewHolder.customerNameTextView.setText(custName);
            }
        }

        return rowView;
    }

    @Override
    public int getCount() {
        return suggestion.size();
    }

    public List<PurchaseHistory> getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(List<PurchaseHistory> suggestion) {
        this.suggestion = suggestion;
    }

    /**
     * Android's Filter runs performFiltering off the main thread and then calls publishResults on
     * the main thread with what it returned.
     */
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String str = ((SalesHistory) resultValue).getVoucherNo();
            stockAutoCompleteView = (PurchaseHistory) resultValue;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Null or empty input returns FilterResults whose values are null. publishResults then
            // leaves suggestion, queryText and lenght as they were.
            if (constraint != null && !constraint.equals("")) {
                List<PurchaseHistory> found;
                // The "#" is only a marker typed before voucher numbers, so it is stripped before
                // the query: "#AB1" searches for "AB1".
                if (constraint.toString().startsWith("#")) {
                    found = purchaseManager.getPurchaseWithVoucherNoOrSupplier(0, 100, constraint.toString().substring(1, constraint.length()));
                } else {
                    found = purchaseManager.getPurchaseWithVoucherNoOrSupplier(0, 100, constraint.toString());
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
            // suggestion, queryText and lenght are replaced together, so getView always highlights
            // against the query that produced the current list.
            List<PurchaseHistory> resultList = (ArrayList<PurchaseHistory>) results.values;
            // getCount and getView read suggestion, which becomes the very list object returned by
            // the last performFiltering, not a copy.
            if (resultList != null) {
                searchList = resultList;
                suggestion = resultList;
                queryText = contraint.toString();
                lenght = contraint.length();
            }
            // With zero results, suggestion becomes the empty list but the ArrayAdapter's own list
            // is not cleared or refilled. notifyDataSetChanged runs once for each added record.
            if (results != null && results.count > 0) {

                clear();
                for (PurchaseHistory sh : resultList) {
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
     * Returns the record last turned into field text, or null if none has been chosen yet.
     */
    public PurchaseHistory getSelectedItem() {
        return stockAutoCompleteView;
    }

    //view Holder
    static class ViewHolder {
        TextView customerNameTextView;
        TextView voucherNoTextView;


        /**
         * Looks up both text views of a row and gives each the typeface from POSUtil.
         */
        public ViewHolder(View v) {
            customerNameTextView = (TextView) v.findViewById(R.id.voucher_no);
            customerNameTextView.setTypeface(POSUtil.getTypeFace(v.getContext()));
            voucherNoTextView = (TextView) v.findViewById(R.id.customer_name);
            voucherNoTextView.setTypeface(POSUtil.getTypeFace(v.getContext()));
        }
    }

}
