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
import com.welmevia.android.petro.database.business.ExpenseManager;
import com.welmevia.android.petro.database.model.ExpenseIncome;
import com.welmevia.android.petro.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Income search that queries ExpenseManager on each input. Rows show the name, coloured on the
 * typed prefix, and the amount.
 */
public class IncomeSearchAdapter extends ArrayAdapter<ExpenseIncome> {

    Context context;
    List<ExpenseIncome> suggestion;
    int lenght = 0;
    String queryText = "";
    ExpenseManager expenseManager;

    public IncomeSearchAdapter(Context context, ExpenseManager expenseManager) {
        super(context, -1);
        this.context = context;
        this.expenseManager = expenseManager;
        suggestion = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.supplier_search_suggestion, parent, false);
        }
        ViewHolder holder = new ViewHolder(view);
        if (suggestion.size() > 0) {
            String name = suggestion.get(position).getName();
            Spannable wordToSpan = new SpannableString(name);
            // The typed prefix is coloured when the name starts with it.
            if (name.toLowerCase().startsWith(queryText.toLowerCase())) {
                wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0, lenght, 0);
            }
            holder.nameTextView.setText(wordToSpan);
            holder.detailTextView.setText(POSUtil.NumberFormat(suggestion.get(position).getAmount()));
        }
        return view;
    }

    @Override
    public int getCount() {
        return suggestion.size();
    }

    static class ViewHolder {
        TextView nameTextView, detailTextView;

        public ViewHolder(View view) {
            nameTextView = (TextView) view.findViewById(R.id.name_text_view);
            detailTextView = (TextView) view.findViewById(R.id.business_text_view);
        }
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((ExpenseIncome) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null && !constraint.equals("")) {
                queryText = constraint.toString();
                lenght = constraint.length();
                suggestion = expenseManager.getAllIncomeNameSearch(constraint.toString(), 0, 30);
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestion;
                filterResults.count = suggestion.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null && results.count > 0) {
                clear();
                addAll((List<ExpenseIncome>) results.values);
                notifyDataSetChanged();
            }
        }
    };

    public List<ExpenseIncome> getSuggestion() {
        return suggestion;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
}
