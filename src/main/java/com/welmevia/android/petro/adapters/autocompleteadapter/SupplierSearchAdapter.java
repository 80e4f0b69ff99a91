/*
 * Supplies supplier suggestions for an autocomplete field by asking SupplierManager for active
 * suppliers that match the typed text. performFiltering does the lookup on the filter's worker
 * thread. publishResults then stores the result list in suggestion along with the query and its
 * length, which getView uses to colour the matching prefix. getCount follows suggestion rather
 * than ArrayAdapter's list. Converting a chosen suggestion to text records that Supplier for
 * getSelectedItem.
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
import com.welmevia.android.petro.database.business.SupplierManager;
import com.welmevia.android.petro.database.model.Supplier;

import java.util.ArrayList;
import java.util.List;

public class SupplierSearchAdapter extends ArrayAdapter<Supplier> {

    Context context;
    List<Supplier> suggestion;
    int lenght=0;
    String queryText = "";
    SupplierManager supplierManager;
    Supplier supplier;

    public SupplierSearchAdapter(Context context, SupplierManager supplierManager) {
        // No row resource is given to ArrayAdapter because getView inflates
        // supplier_search_suggestion itself.
        super(context, -1);
        this.context = context;
        this.supplierManager = supplierManager;
        suggestion = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.supplier_search_suggestion, parent, false);
        }
        final ViewHolder holder;

        holder = new ViewHolder(view);
        // Rows are filled only while suggestion has entries, and getCount being suggestion's size
        // keeps position in range.
        if (suggestion.size()>0 && !suggestion.isEmpty()) {
            // The name view is set only when the name starts with the stored query, ignoring case,
            // and then with its first lenght characters coloured; e.g. query "ac" on "Acme"
            // colours "Ac".
            if (suggestion.get(position).getName().toLowerCase().startsWith(queryText.toLowerCase())) {
                Spannable wordToSpan = new SpannableString(suggestion.get(position).getName());
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, lenght, 0);
                holder.supplierNameTextView.setText(wordToSpan);
            }

            // The business view always gets the supplier name as plain text.
            holder.businessNameTextView.setText(suggestion.get(position).getName().toString());
        }
        return view;
    }

    @Override
    public int getCount() {
        return suggestion.size();
    }

    static class ViewHolder {

        TextView supplierNameTextView, businessNameTextView ;
        public ViewHolder(View view) {

            supplierNameTextView = (TextView) view.findViewById(R.id.name_text_view);
            businessNameTextView = (TextView) view.findViewById(R.id.business_text_view);
        }
    }
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            Supplier supplier = (Supplier) resultValue;
            String str = supplier.getName();
            // Keeps the picked Supplier for getSelectedItem, since the field only gets the name
            // string.
            SupplierSearchAdapter.this.supplier =supplier;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // A null constraint gives empty results; otherwise the untrimmed text goes to the
            // manager with the arguments 0 and 30.
            if (constraint != null && !constraint.equals("")) {
                List<Supplier> found = supplierManager.getAllActiveSuppliersByNameOnSearch(0, 30, constraint.toString());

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
            List<Supplier> filterList = (ArrayList<Supplier>) results.values;
            // suggestion is replaced here for any non-null input, so zero results still leave
            // getCount at zero.
            if (filterList != null) {
                suggestion = filterList;
                // queryText and lenght are set together with suggestion, so getView's highlight
                // always uses the query that produced the list on screen.
                queryText = constraint.toString();
                lenght = constraint.length();
            }
            // ArrayAdapter's own list is refilled only when there are matches.
            if (results != null && results.count > 0) {
                clear();
                for (Supplier filteredItem : filterList) {
                    add(filteredItem);
                    notifyDataSetChanged();
                }
            }
        }
    };

    public List<Supplier> getSuggestion() {
        return suggestion;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
    public Supplier getSelectedItem(){
        return supplier;
    }
}
