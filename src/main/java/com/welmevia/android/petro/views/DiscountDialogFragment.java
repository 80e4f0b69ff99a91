/*
 * Shows the discounts stored in settings as a single-choice list, titled from the fragment
 * arguments, with the caller's default discount pre-checked by id. Tapping a row passes that
 * Discount to the target fragment, which has to implement ActionDoneListener. The title is fixed
 * through newInstance. setDefaultDiscount only takes effect if called before onCreateDialog runs.
 * The discount list is read afresh from SettingManager on every dialog creation.
 */
package com.welmevia.android.petro.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.model.Discount;
import com.welmevia.android.petro.interfaces.ActionDoneListener;
import com.welmevia.android.petro.util.POSUtil;

import java.util.List;

/**
 * Lists the discounts set up in the settings, the current one checked; the one picked goes to
 * the target fragment's onActionDone.
 */
public class DiscountDialogFragment extends DialogFragment {
    private static final String TITLE = "title";
    private Discount defaultDiscount;

    public static DiscountDialogFragment newInstance(String title) {
        DiscountDialogFragment fragment = new DiscountDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDefaultDiscount(Discount defaultDiscount) {
        this.defaultDiscount = defaultDiscount;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Discount> discounts = new SettingManager(getContext()).getAllDiscounts();
        String[] names = new String[discounts.size()];
        // -1 leaves no row checked, which is the outcome when there is no default, it has no id,
        // or its id matches no stored discount.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            Discount discount = discounts.get(i);
            // Label is the name, then in brackets the amount formatted by POSUtil.NumberFormat,
            // with a % sign only when getIsPercent is 1; a fixed-amount discount gets no unit.
            names[i] = discount.getName() + " (" + POSUtil.NumberFormat(discount.getAmount())
                    + (discount.getIsPercent() == 1 ? "%" : "") + ")";
            // The null checks keep equals from being called on a missing id; ids are compared with
            // equals, not by reference.
            if (defaultDiscount != null && defaultDiscount.getId() != null
                    && defaultDiscount.getId().equals(discount.getId())) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(TITLE))
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    // names was filled in the same order as discounts, so the tapped index which
                    // picks the matching Discount directly.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ActionDoneListener) getTargetFragment()).onActionDone(discounts.get(which));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
