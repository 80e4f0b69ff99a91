/*
 * Builds the legend list beneath a pie chart: a header row at position 0, then one row per
 * ReportItem showing its name, percentage, formatted balance and a colour dot. getItemCount
 * reserves the header slot and getItemViewType marks position 0. onBindViewHolder reads list index
 * position - 1 together with the colour at that same index in PieChartFragment.colorArr, so each
 * legend row matches its slice's colour.
 */
package com.welmevia.android.petro.adapters.rvadapterforreports;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.fragments.reportfragments.PieChartFragment;
import com.welmevia.android.petro.util.ColorCircleDrawable;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

public class RVAdapterForPieChart extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type for the header row; every other position reports type 1.
     */
    private final int HEADER_TYPE = 10000;
    private List<ReportItem> reportItemList;

    public RVAdapterForPieChart(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pie_chart_report_item_view_header, parent, false);
            return new HeaderItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pie_chart_report_item_view, parent, false);
            return new ReportItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ReportItemViewHolder) {
            ReportItemViewHolder itemHolder = (ReportItemViewHolder) holder;
            itemHolder.nameTextView.setText(reportItemList.get(position - 1).getName());
            // The percent value is shown as given, with a percent sign appended.
            itemHolder.percentTextView.setText(reportItemList.get(position-1).getPercent() +"%");
            itemHolder.totalAmtTextView.setText(POSUtil.NumberFormat(reportItemList.get(position - 1).getBalance()));
            // setBackground exists from API level 16; older devices use setBackgroundDrawable
            // instead.
            if (Build.VERSION.SDK_INT >= 16){
                // colorArr needs at least as many colours as the list has items, since row n reads
                // colour index n - 1.
                itemHolder.colorView.setBackground(new ColorCircleDrawable(PieChartFragment.colorArr[position - 1]));
            }else{
                itemHolder.colorView.setBackgroundDrawable(new ColorCircleDrawable(PieChartFragment.colorArr[position - 1]));
            }
       }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: five items give a count of six.
        return reportItemList.size() + 1;
    }

    /**
     * Returns the list the adapter reads from, not a copy.
     */
    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return HEADER_TYPE;
        return 1;
    }

    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView percentTextView;
        TextView totalAmtTextView;
        ImageView colorView;
        View view;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            nameTextView = itemView.findViewById(R.id.name_text_view);
            // The typeface is applied once per holder, so rebinding keeps it.
            nameTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
            percentTextView = itemView.findViewById(R.id.percent_text_view);
            percentTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
            colorView = itemView.findViewById(R.id.color_image_view);
            totalAmtTextView = itemView.findViewById(R.id.total_amt_text_view);
            totalAmtTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
        }
    }

    /**
     * The header layout is static; onBindViewHolder leaves it untouched.
     */
    public class HeaderItemViewHolder extends RecyclerView.ViewHolder {

        public HeaderItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
