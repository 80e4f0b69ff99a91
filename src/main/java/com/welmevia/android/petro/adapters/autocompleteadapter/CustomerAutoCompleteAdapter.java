/*
 * Supplies the customer dropdown of an AutoCompleteTextView. The adapter's own items are the
 * matches on show, while tempCustomerArrayList keeps every customer. nameFilter scans the full
 * copy, and publishResults swaps the matches into the adapter. A picked entry is written into the
 * text field as the customer's name.
 */
package com.welmevia.android.petro.adapters.autocompleteadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.Customer;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters an in-memory customer list by a case-insensitive name prefix.
 */
public class CustomerAutoCompleteAdapter extends ArrayAdapter<Customer> {
    /**
     * Used only to reach the layout inflater in getView.
     */
    Context context;
    ArrayList<Customer> tempCustomerArrayList;

    public CustomerAutoCompleteAdapter(Context context, ArrayList<Customer> customerList) {
        // The clone keeps the full set while the base adapter's list shows the matches.
        super(context, -1, customerList);
        this.context = context;
        this.tempCustomerArrayList = (ArrayList<Customer>) customerList.clone();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.customer_auto_complete_suggest_view, parent, false);
        }
        // A new holder is made on every call, so the TextView is looked up again each time.
        ViewHolder holder = new ViewHolder(view);
        holder.customerName.setText(getItem(position).getName());
        return view;
    }

    static class ViewHolder {
        TextView customerName;

        public ViewHolder(View view) {
            customerName = (TextView) view.findViewById(R.id.customer_name);
        }
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Customer) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // An empty constraint matches every customer, because every name starts with the empty
            // string, while a null one gives empty results. Typing "ko" keeps "Ko Aung" and "KO
            // LIN" but not "Aung Ko".
            if (constraint != null) {
                List<Customer> customers = new ArrayList<>();
                for (Customer c : tempCustomerArrayList) {
                    // Each customer's name must be non-null here, or toLowerCase throws.
                    if (c.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        customers.add(c);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = customers;
                filterResults.count = customers.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With zero matches the adapter's items are left as they were, so the last non-empty
            // set of matches stays on show.
            if (results != null && results.count > 0) {
                clear();
                addAll((List<Customer>) results.values);
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
}
