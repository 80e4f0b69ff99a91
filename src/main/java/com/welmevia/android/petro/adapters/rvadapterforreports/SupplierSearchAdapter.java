/*
 * Feeds supplier suggestions to a filtering list view. The Filter from getFilter asks
 * SupplierManager for suppliers matching the typed text. publishResults then swaps the results
 * into suggestion, records the query and its length, and refills the ArrayAdapter's own list.
 * getView draws each suggestion and colors the part that matches the query. Turning a result into
 * text also records it as the supplier that getSelectedItem returns.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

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
    List<Supplier> suggestion ;
    SupplierManager supplierManager;
    Context context;
    Supplier supplier;
    /**
     * Length of the last non-empty query, used as the end of the highlight span.
     */
    int lenght = 0;
   /**
    * The last non-empty query; getView compares names against it, ignoring case.
    */
   String queryText="";

    public SupplierSearchAdapter(Context context,SupplierManager _supplierManager){
        // getView inflates its own layout, so the resource id passed to ArrayAdapter here is never
        // used for views.
        super(context,-1);
        this.context = context;
        this.supplierManager = _supplierManager;
        suggestion = new ArrayList<Supplier>();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.supplier_search_suggestion, parent, false);
        }else{
            v = convertView;
        }

        // A new holder is built on every call, even for a recycled view, so the findViewById
        // lookups run each time.
        ViewHolder viewHolder = new ViewHolder(v);

        if(suggestion.size()>0){
            if(!suggestion.isEmpty()){

                // Only names that start with the query, ignoring case, get the highlighted copy.
                // For any other name, supplierNameTextView keeps whatever text it already had.
                if (!suggestion.get(position).getName().toLowerCase()
                        .startsWith(queryText.toLowerCase())) {

                } else {

                    Spannable sb = new SpannableString(
                            suggestion.get(position).getName()
                    );
                    // Colors characters 0 to lenght with the accent color. For example, query "ab"
                    // and name "Abbot" color "Ab", since the span is applied to the name as
                    // written.
                    sb.setSpan(new ForegroundColorSpan(getContext().getResources()
                                    .getColor(R.color.accent)), 0, lenght,
                            0);
                    viewHolder.supplierNameTextView.setText(sb);
                }
                // Every row shows the plain name here, whether or not it matched.
                viewHolder.businessNameTextView.setText(
                        suggestion.get(position).getName().toString());
            }
        }

        return v;

    }

    @Override
    public int getCount() {
        // Counts suggestion, which publishResults replaces on every non-empty query.
        return suggestion.size();
    }

    public List<Supplier> getSuggestion(){
        return suggestion;
    }


    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String str = ((Supplier) resultValue).getName();

           // Storing the result here means getSelectedItem returns the supplier converted last,
           // which is null before any conversion.
           supplier = (Supplier) resultValue;

            return str;
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter runs this off the UI thread. A null or empty constraint returns results whose
            // values are null, which publishResults treats as no change.
            if (constraint != null && !constraint.equals("")) {

                List<Supplier> found = supplierManager.getAllSuppliersByNameOnSearch(0, 30, constraint.toString());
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
            // Runs on the UI thread. Null values, as from an empty query, leave suggestion,
            // queryText and the ArrayAdapter's list untouched.
            List<Supplier> filterList = (ArrayList<Supplier>) results.values;
            if (filterList != null) {
                suggestion.clear();
                queryText = constraint.toString();
                lenght = constraint.length();
                // After this, suggestion refers to the result list itself; the list cleared two
                // lines up is the previous one.
                suggestion = filterList;
                notifyDataSetChanged();
            }
            if(results != null && results.count > 0) {
                // The ArrayAdapter's internal list is refilled too, so its getItem returns
                // suppliers in the same order as suggestion. getCount, however, reads suggestion.
                clear();
                for (Supplier c : filterList) {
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

    public Supplier getSelectedItem(){
        return supplier;
    }

    static class ViewHolder{
        TextView supplierNameTextView, businessNameTextView;

        public ViewHolder(View itemView){
            supplierNameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            businessNameTextView = (TextView) itemView.findViewById(R.id.business_text_view);
        }
    }
}
