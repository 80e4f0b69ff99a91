/*
 * Drives an AutoCompleteTextView for stock items matched by name or code. Each row shows the name,
 * the code, the inventory quantity with a unit, and either a purchase or a retail price. The
 * filter trims the typed text into queryTxt and fetches active stocks through
 * StockManager.getActiveStocksByNameOrCode. publishResults installs the result as suggestionList,
 * which getCount, getItem and getView all read. getView also reads queryTxt and colours a name or
 * code only when it equals the query. The unit comes from the BusinessSetting compared with the
 * theme's literTxt attribute, and the price type from the purchase string.
 */
package com.welmevia.android.petro.adapters.autocompleteadapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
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
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.model.BusinessSetting;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

public class StockNameOrCodeAutoCompleteAdapter extends ArrayAdapter<StockItem> {
    Context context;
    StockManager stockManager;
    /**
     * suggestionList backs getCount, getItem and getView, and searchList holds the latest lookup.
     */
    List<StockItem>  suggestionList, searchList;
    StockItem stockAutoCompleteView;
    /**
     * queryTxt starts empty so getView's comparisons have a value before any filtering has run.
     */
    String queryTxt = "", purchase;
    private SettingManager settingManager;
    private BusinessSetting businesssSetting;
    int lenght = 0;
    boolean flag = false;
    private TypedArray literTxt;

    public StockNameOrCodeAutoCompleteAdapter(Context context, StockManager stockManager) {
        super(context, -1);
        this.context = context;
        this.stockManager = stockManager;
        suggestionList = new ArrayList<>();
        searchList = new ArrayList<>();

    }

    /**
     * getView reads businesssSetting and purchase, and only this constructor sets them, so rows
     * can only be drawn from an adapter built this way.
     */
    public StockNameOrCodeAutoCompleteAdapter(Context context, StockManager stockManager,
                                              String purchase) {
        super(context, -1);
        this.context = context;
        this.stockManager = stockManager;
        this.purchase = purchase;
        suggestionList = new ArrayList<>();
        searchList = new ArrayList<>();
        settingManager = new SettingManager(context);
        businesssSetting = settingManager.getBusinessSetting();
    }

    @Override
    public int getCount() {
        return suggestionList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Fetched on every bind and recycled before returning, because a TypedArray must not be
        // used after recycle.
        literTxt = context.getTheme().obtainStyledAttributes(new int[]{R.attr.literTxt});

        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.stock_item_auto_complete_view1, parent, false);
        } else {
            view = convertView;
        }

        StockNameOrCodeAutoCompleteAdapter.ViewHolder viewHolder = new StockNameOrCodeAutoCompleteAdapter
                .ViewHolder(view);

        if (!suggestionList.isEmpty() && suggestionList.size() > 0) {
            String name = suggestionList.get(position).getName();
            // Only an exact match, ignoring case, is coloured. highLightSuggestion spans
            // queryTxt.length characters, which here equals the name's length, so the whole name
            // turns accent-coloured. Typing "diesel" colours "Diesel" but not "Diesel 95".
            if (queryTxt.equalsIgnoreCase(name)) {
                Spannable highlightedSuggestion = highLightSuggestion(name);
                viewHolder.nameTextView.setText(highlightedSuggestion);
            } else {
                viewHolder.nameTextView.setText(suggestionList.get(position).getName());
            }
            String code = suggestionList.get(position).getCodeNo();
            if (queryTxt.equalsIgnoreCase(code)) {
                Spannable highLightedQuery = highLightSuggestion(code);
                viewHolder.codeTextView.setText(highLightedQuery);

            } else {
                viewHolder.codeTextView.setText(suggestionList.get(position).getCodeNo());
            }

            // When the default unit equals the theme's liter label, the stored quantity is shown
            // as is. Any other unit first passes it through POSUtil.convertLiterToGal.
            if (businesssSetting.getDefaultUnit().equalsIgnoreCase(literTxt.getString(0))) {
                viewHolder.qtyTextView.setText(POSUtil.doubleToDecFormat(suggestionList.get(position)
                        .getInventoryQty()));
            } else {
                viewHolder.qtyTextView.setText(POSUtil.doubleToDecFormat(POSUtil.convertLiterToGal
                        (suggestionList.get(position).getInventoryQty())));
            }
            // Shows the theme's own label when it matches, so its casing wins over the setting's.
            if (businesssSetting.getDefaultUnit().equalsIgnoreCase(literTxt.getString(0))) {
                viewHolder.unitTextView.setText(literTxt.getString(0));
            } else {
                viewHolder.unitTextView.setText(businesssSetting.getDefaultUnit());
            }
            // Any purchase text other than "Purchase", ignoring case, shows the retail price
            // instead.
            if (purchase.equalsIgnoreCase("Purchase")) {
                viewHolder.unitPrceTextView.setText(POSUtil.NumberFormat(suggestionList.get(position).getPurchasePrice()));
            } else {
                viewHolder.unitPrceTextView.setText(POSUtil.NumberFormat(suggestionList.get(position).getRetailPrice()));
            }
        }

        literTxt.recycle();
        return view;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Picking a row puts its name in the text box and records the item in
            // stockAutoCompleteView.
            StockItem customer = (StockItem) resultValue;
            String str = customer.getName();
            stockAutoCompleteView = customer;

            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // A null constraint returns FilterResults with null values, and publishResults then
            // empties the list.
            if (constraint != null) {
                searchList = new ArrayList<>();
                // Trimmed so the equality checks in getView ignore surrounding spaces.
                queryTxt = constraint.toString().trim();
                searchList = stockManager.getActiveStocksByNameOrCode(0, 10, queryTxt);


                FilterResults filterResults = new FilterResults();
                filterResults.values = searchList;
                filterResults.count = searchList.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, final FilterResults results) {
            ArrayList<StockItem> filteredList = (ArrayList<StockItem>) results.values;

            if (filteredList == null) {
                suggestionList = new ArrayList<>();
            } else {

                setSuggestionList((List<StockItem>) results.values);
            }
            notifyDataSetChanged();

        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }


    @Nullable
    @Override
    public StockItem getItem(int position) {
        // Overridden to read suggestionList, since publishResults never fills ArrayAdapter's own
        // storage.
        return suggestionList.get(position);
    }

    public List<StockItem> getSuggestionList() {
        return suggestionList;
    }

    public void setSuggestionList(List<StockItem> suggestionList) {
        this.suggestionList = suggestionList;
    }


    /**
     * Colours characters 0 to queryTxt.length. Callers only pass strings equal to queryTxt
     * ignoring case, so the span never runs past the end.
     */
    private Spannable highLightSuggestion(String suggestion) {
        Spannable wordToSpan = new SpannableString(suggestion);
        wordToSpan.setSpan(new ForegroundColorSpan(getContext().getResources()
                        .getColor(R.color.accent)), 0, queryTxt.length(),
                0);
        return wordToSpan;
    }

    /**
     * Binds six text views and applies POSUtil's typeface to each; getView gives priceUnit no
     * text.
     */
    static class ViewHolder {
        TextView nameTextView;
        TextView codeTextView;
        TextView qtyTextView;
        TextView unitTextView;
        TextView unitPrceTextView;
        TextView priceUnit;

        public ViewHolder(View view) {
            this.nameTextView = (TextView) view.findViewById(R.id.name);
            nameTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            this.codeTextView = (TextView) view.findViewById(R.id.code);
            codeTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            this.qtyTextView = (TextView) view.findViewById(R.id.qty);
            qtyTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            this.unitTextView = (TextView) view.findViewById(R.id.unit);
            unitTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            this.unitPrceTextView = (TextView) view.findViewById(R.id.price);
            unitPrceTextView.setTypeface(POSUtil.getTypeFace(view.getContext()));
            this.priceUnit = (TextView) view.findViewById(R.id.priceUnit);
            priceUnit.setTypeface(POSUtil.getTypeFace(view.getContext()));
        }

    }
}
