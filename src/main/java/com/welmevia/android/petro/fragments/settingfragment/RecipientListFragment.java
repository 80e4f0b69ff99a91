/*
 * Lists the email recipients held by EmailSettingManager in a swipeable RecyclerView and deletes
 * one after confirmation. onCreateView loads the list first and then creates the adapter around
 * that same list object, so removing items from recipientList changes what the adapter shows. The
 * adapter's delete listener records the tapped index in deletepos. The confirm button later reads
 * that index against the current list, deletes that recipient's stored id and updates the adapter.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.rvswipeadapter.RVSwipeAdapterForRecipientList;
import com.welmevia.android.petro.database.business.EmailSettingManager;
import com.welmevia.android.petro.database.model.Recipient;
import com.welmevia.android.petro.util.ThemeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecipientListFragment extends Fragment implements Serializable {
    private View mainLayout;
    private RecyclerView client_list_recycler_view;
    private List<Recipient> recipientList;
    private Context context;
    private RVSwipeAdapterForRecipientList rvSwipeAdapterForRecipientList;
    private MaterialDialog deleteAlertDialog;
    private EmailSettingManager emailSettingManager;
    private int deletepos;
    private Button confirmDeleteButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.fragment_recipient_list, null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(getContext(), R.attr.email_setting));
        MainActivity.setCurrentFragment(this);
        context = getContext();
        recipientList = new ArrayList<>();
        emailSettingManager = new EmailSettingManager(context);
        // Needs emailSettingManager, so it comes after it. It must also come before
        // configRecycler, which passes this list to the adapter, and it replaces the empty list
        // assigned above.
        loadRecipientList();
        loadUI();
        loadData();
        // Must run before the listener below, since it assigns confirmDeleteButton.
        buildAlertDialog();
        configRecycler();

        rvSwipeAdapterForRecipientList.setDeleteClickLister(
                deletepos -> {
                    this.deletepos = deletepos;
                    deleteAlertDialog.show();
                }
        );

        confirmDeleteButton.setOnClickListener(view -> {
            // Deletes by the stored id of the item at the recorded index, before that item is
            // removed from the list.
            emailSettingManager.deleteRecipient(recipientList.get(this.deletepos).getId());
            // When the last item is removed, the adapter gets the now-empty list and a full
            // refresh. Otherwise it animates the single removal and rebinds the rows after it so
            // their positions stay current. For example, with three items and deletepos 1, row 1
            // is removed and notifyItemRangeChanged(1, 2) rebinds the two rows that shifted up.
            if (recipientList.size() == 1) {
                recipientList.remove(this.deletepos);
                rvSwipeAdapterForRecipientList.setRecipientList(recipientList);
                rvSwipeAdapterForRecipientList.notifyDataSetChanged();

            } else {
                recipientList.remove(this.deletepos);
                rvSwipeAdapterForRecipientList.notifyItemRemoved(this.deletepos);
                rvSwipeAdapterForRecipientList.notifyItemRangeChanged(this.deletepos, recipientList.size());
            }

            deleteAlertDialog.dismiss();
        });

        return mainLayout;
    }

    private void buildAlertDialog() {
        // The title comes from a theme attribute. Cancel only dismisses, while the save button is
        // kept for the confirm listener set in onCreateView.
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        TypedArray title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.are_you_sure_want_to_delete});
        String deleteTitle = title.getString(0);
        title.recycle();
        TextView titleTextView = (TextView) deleteAlertDialog.findViewById(R.id.title);
        titleTextView.setText(deleteTitle);

        confirmDeleteButton = (Button) deleteAlertDialog.findViewById(R.id.save);
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAlertDialog.dismiss();
                    }
                }
        );

    }

    private void configRecycler() {
        // The adapter receives the same list object that the confirm button later changes.
        rvSwipeAdapterForRecipientList = new RVSwipeAdapterForRecipientList(recipientList);
        client_list_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        client_list_recycler_view.setAdapter(rvSwipeAdapterForRecipientList);
    }

    private void loadUI() {
        client_list_recycler_view = (RecyclerView) mainLayout.findViewById(R.id.client_list_recycler_view);
    }

    private void loadRecipientList() {
        recipientList = emailSettingManager.getAllRecipient();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private void loadData() {

    }


}
