/*
 * Binds each SettingList entry to a title_item_view row with its drawable and name, and passes
 * taps and switch toggles to listeners the host sets. Rows are told apart only by their display
 * name: the one equal to the theme's myanmar_font_setting string gets the visible switch. Both
 * listeners are read when an event fires, not when a row is bound, so they can be set before or
 * after the adapter is attached.
 */
package com.welmevia.android.petro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.model.SettingList;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.ArrayList;

/**
 * The settings entries, each with its icon. The Myanmar font entry also shows a switch, checked
 * while the stored MYANMAR_KEY flag is false.
 */
public class SettingListAdapter extends RecyclerView.Adapter<SettingListAdapter.SettingViewHolder> {

    /**
     * Held by reference and read by getItemCount on each call, so it must not be null.
     */
    private ArrayList<SettingList> settingListArrayList;
    /**
     * May be null, in which case taps are ignored.
     */
    private ClickListener clickListener;
    private LanguageViewOnCheckChangeListener languageViewOnCheckChangeListener;

    public SettingListAdapter(ArrayList<SettingList> settingListArrayList) {
        this.settingListArrayList = settingListArrayList;
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_item_view, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        SettingList settingList = settingListArrayList.get(position);
        holder.iconImageView.setImageDrawable(settingList.getDrawable());
        holder.nameTextView.setText(settingList.getName());

        // The listener is removed while the stored state is shown, so binding does not report a
        // change.
        holder.languageSwitch.setOnCheckedChangeListener(null);
        // The null check sends a row with no name to the else branch instead of throwing.
        if (settingList.getName() != null && settingList.getName().equals(ThemeUtil.getString(context, R.attr.myanmar_font_setting))) {
            holder.languageSwitch.setVisibility(View.VISIBLE);
            // The stored flag defaults to false, so the switch shows checked when nothing has been
            // saved and unchecked once IS_MYANMAR is true.
            holder.languageSwitch.setChecked(!context.getSharedPreferences(AppConstant.THEME, Context.MODE_PRIVATE).getBoolean(AppConstant.IS_MYANMAR, false));
            // Attached only after setChecked, so the host hears just the user's own toggles.
            holder.languageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (languageViewOnCheckChangeListener != null) {
                        languageViewOnCheckChangeListener.onCheck(buttonView, isChecked);
                    }
                }
            });
        } else {
            // A recycled holder may last have shown the Myanmar row, so the switch must be hidden
            // again here; its listener was already cleared above.
            holder.languageSwitch.setVisibility(View.GONE);
        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Reports the position captured when this row was bound.
                    clickListener.click(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return settingListArrayList.size();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLanguageViewOnCheckChangeListener(LanguageViewOnCheckChangeListener languageViewOnCheckChangeListener) {
        this.languageViewOnCheckChangeListener = languageViewOnCheckChangeListener;
    }

    public interface ClickListener {
        void click(int position);
    }

    public interface LanguageViewOnCheckChangeListener {
        void onCheck(CompoundButton button, boolean b);
    }

    /**
     * Finds its views once per inflated row, so binding only sets values.
     */
    public class SettingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        ImageView iconImageView;
        TextView nameTextView;
        SwitchCompat languageSwitch;

        public SettingViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
            iconImageView = (ImageView) itemView.findViewById(R.id.icon);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            languageSwitch = (SwitchCompat) itemView.findViewById(R.id.language_switch);
        }
    }
}
