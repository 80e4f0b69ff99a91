/*
 * Offers supplier name completion by filtering a supplier list held in memory on a
 * case-insensitive name prefix. The list passed in backs the ArrayAdapter, so clear and addAll in
 * publishResults change its contents. tempSupplierArrayList is a clone taken beforehand, and
 * performFiltering scans it so the full set stays available for every query. performFiltering also
 * records the query length in lenght, which getView uses to colour the prefix. Turning a
 * suggestion into text stores that Supplier, which getSupplier returns.
 */
package com.welmevia.android.petro.adapters.autocompleteadapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.Supplier;

import java.util.ArrayList;
import java.util.List;

public class SupplierAutoCompleteAdapter extends ArrayAdapter<Supplier> {
    Context context;

    ArrayList<Supplier> tempSupplierArrayList;
    List<Supplier> supplierList;
    List<Supplier> suggestion;
    List<Supplier> searchList;
    /**
     * Length of the most recent non-null query, used as the end of the highlight span in getView.
     */
    int lenght = 0;
    Supplier supplier;

    public SupplierAutoCompleteAdapter(Context context, ArrayList<Supplier> supplierList) {
        super(context, -1, supplierList);
        this.context = context;
        this.supplierList = supplierList;
        this.tempSupplierArrayList = (ArrayList<Supplier>) supplierList.clone();
        suggestion = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.customer_auto_complete_suggest_view, parent, false);
        }
        // Rows are bound through CustomerAutoCompleteAdapter's ViewHolder and its customerName
        // field.
        final CustomerAutoCompleteAdapter.ViewHolder holder;

        holder = new CustomerAutoCompleteAdapter.ViewHolder(view);

        Supplier supplierToShow = getItem(position);
        SpannableString wordToSpan = new SpannableString(supplierToShow.getName());
        // The span end is capped at the name length; e.g. lenght 5 on "Abc" colours all 3
        // characters rather than reaching past the text.
        wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, Math.min(lenght, wordToSpan.length()), 0);
        holder.customerName.setText(wordToSpan);
        return view;
    }

    @Override
    public int getCount() {
        // Counts ArrayAdapter's own items, which publishResults replaces with each non-empty match
        // list.
        return super.getCount();
    }

    static class ViewHolder {

        TextView customerName;

        public ViewHolder(View view) {
            customerName = (TextView) view.findViewById(R.id.customer_name);
        }
    }


    public List<Supplier> getSupplierList() {
        return supplierList;
    }

    /**
     * Swaps both the reference list and its filtering clone; ArrayAdapter's backing list keeps its
     * contents until the next publishResults.
     */
    public void setSupplierList(ArrayList<Supplier> supplierList) {
        this.supplierList = supplierList;
        this.tempSupplierArrayList = (ArrayList<Supplier>) supplierList.clone();
        suggestion = new ArrayList<>();
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            Supplier supplier = (Supplier) resultValue;
            String str = supplier.getName();
            // Recording the Supplier here lets callers learn which one was picked, since the field
            // only receives its name.
            SupplierAutoCompleteAdapter.this.supplier = supplier;
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            if (constraint != null) {

                List<Supplier> suppliers = new ArrayList<>();

                for (Supplier c : tempSupplierArrayList) {
                    // The match is a case-insensitive prefix test on the untrimmed query, so a
                    // leading space matches only names that begin with one.
                    if (c.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suppliers.add(c);
                    }
                }

                lenght = constraint.length();
                FilterResults filterResults = new FilterResults();
                filterResults.values = suppliers;
                filterResults.count = suppliers.size();

                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Supplier> filterList = (ArrayList<Supplier>) results.values;
            // A null query or one with no matches leaves the previous rows in place.
            if (results != null && results.count > 0) {
                clear();
                addAll(filterList);
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }
}
