/*
 * Shows the stored pumps in a swipeable RecyclerView and lets the user add, rename and delete them
 * through two MaterialDialogs. onCreateView builds both dialogs before loadUI, because loadUI
 * takes the name field and buttons from the add dialog's custom view. configUI must create the
 * adapter before onClickListeners attaches edit and delete listeners to it. A single add dialog
 * serves both adding and renaming, and the isEdit flag, set by whichever opener ran last, tells
 * its save button which PumpNozzleManager call to make. After each successful change,
 * refreshPumpList reloads the list and switches between the list and the empty-state text.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.rvswipeadapter.RVSwipeAdapterForPumpNozzleList;
import com.welmevia.android.petro.database.business.PumpNozzleManager;
import com.welmevia.android.petro.database.model.PumpNozzle;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.views.FusionToast;

import java.util.List;

public class PumpSetupFragment extends Fragment {

    private View mainLayoutView;
    private Context context;

    private RecyclerView recyclerView;
    private RVSwipeAdapterForPumpNozzleList rvSwipeAdapterForPumpNozzleList;

    private FloatingActionButton addPumpFab;
    /**
     * Theme-resolved titles for the add and edit modes. They stay open until onDestroyView
     * recycles them, because the openers read a title from them each time the dialog is shown.
     */
    private TypedArray addPumpItem, editPumpTitle;
    private EditText pumpNameEdt;
    private Button cancelMdButton, addMdButton;
    /**
     * pumpNozzleID receives the id returned by addNewPump, and null leaves the dialog open.
     * editPosition holds the stored id of the pump being renamed, not its list index.
     */
    private Long pumpNozzleID, editPosition;
    private MaterialDialog addItemMaterialDialog;
    /**
     * Chooses the save button's branch. The FAB sets it to false and the edit listener sets it to
     * true, so it always reflects the last opener used.
     */
    private boolean isEdit = false;
    private boolean isSuccess = false;
    private String pumpNameStr;
    private PumpNozzleManager pumpNozzleManager;
    private List<PumpNozzle> pumpNozzleList;

    private MaterialDialog deleteAlertDialog;
    private TextView noTransactionTextView;
    private Button yesDeleteMdButton;
    private PumpNozzle pumpNozzle;
    /**
     * deletePos is the adapter index and deletePosition the stored id of the row the delete dialog
     * will remove. The delete listener sets both together.
     */
    private int deletePos;
    private Long deletePosition;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.fragment_pump_setup, null);
        context = getContext();
        pumpNozzleManager = new PumpNozzleManager(context);

        // Resolves the localized action-bar title from a theme attribute and recycles the
        // TypedArray right after its single read.
        TypedArray title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.pump_setting});
        String settingTitle = title.getString(0);
        title.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(settingTitle);


        // Unlike the title array above, these two are not recycled here, because the dialog
        // openers read them later.
        addPumpItem = mainLayoutView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.add_pump_item});
        editPumpTitle = mainLayoutView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.edit_pump_item});

        // The order matters. Both dialogs must exist before loadUI looks up views inside them, and
        // configUI must create the adapter before the listener setup below uses it.
        loadAddItemDialog();
        buildDeleteAlertDialog();
        loadUI();
        configUI();

        MainActivity.setCurrentFragment(this);
        // configUI has already loaded the list once. This reload also sets which of the list or
        // the empty-state text is visible.
        refreshPumpList();

        onClickListeners();
        dialogClickListeners();
        return mainLayoutView;
    }


    private void dialogClickListeners() {
        cancelMdButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        addItemMaterialDialog.dismiss();
                    }
                }
        );
        addMdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches ignore a name that is blank after trimming, but only the add
                // branch shows an error for it. The text saved is the untrimmed field content.
                if (isEdit) {
                    if (!(pumpNameEdt.getText().toString().trim().isEmpty())) {
                        pumpNameStr = pumpNameEdt.getText().toString();
                        // Renames by the stored id that the edit listener captured. If this
                        // returns false, the dialog stays open with the text unchanged.
                        isSuccess = pumpNozzleManager.editPumpName(pumpNameStr, editPosition);
                        if (isSuccess) {
                            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                            refreshPumpList();
                            pumpNameEdt.setText("");
                            addItemMaterialDialog.dismiss();
                        }
                    }
                } else {
                    if (!(pumpNameEdt.getText().toString().trim().isEmpty())) {
                        pumpNameStr = pumpNameEdt.getText().toString();
                        // A new InsertedBooleanHolder is passed each time and its value is not
                        // read back here. Only the returned id decides whether the dialog closes.
                        pumpNozzleID = pumpNozzleManager.addNewPump(pumpNameStr, new InsertedBooleanHolder());

                        if (pumpNozzleID != null) {
                            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                            refreshPumpList();
                            addItemMaterialDialog.dismiss();

                        }
                    } else {
                        pumpNameEdt.setError("Enter pump name");
                    }
                }

            }
        });

    }

    private void onClickListeners() {

        addPumpFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening in add mode resets isEdit and empties the field, which may still hold a
                // name from an earlier edit.
                isEdit = false;
                clearAddDialog();
                clearErrorAddDialog();
                addItemMaterialDialog.setTitle(addPumpItem.getString(0));
                addItemMaterialDialog.getTitleView().setTextSize(15f);
                addItemMaterialDialog.show();

            }
        });

        rvSwipeAdapterForPumpNozzleList.setEditClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                isEdit = true;
                // The position indexes the current pumpNozzleList and is translated here into the
                // stored id that editPumpName needs. The field is then prefilled with the current
                // name.
                editPosition = pumpNozzleList.get(position).getId();
                pumpNameEdt.setText(pumpNozzleList.get(position).getName());
                addItemMaterialDialog.setTitle(editPumpTitle.getString(0));
                addItemMaterialDialog.show();

            }
        });

        rvSwipeAdapterForPumpNozzleList.setDeleteClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                // Both values are kept: the id for the database delete, and the index for the
                // adapter's own row removal.
                deletePos = position;
                deletePosition = pumpNozzleList.get(position).getId();
                deleteAlertDialog.show();
            }
        });

        yesDeleteMdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deletes the pump from the database, drops the row from the adapter, then reloads
                // the whole list, so the adapter ends up holding the freshly read data.
                pumpNozzleManager.deletePump(deletePosition);
                rvSwipeAdapterForPumpNozzleList.deletePos(deletePos);
                refreshPumpList();

                deleteAlertDialog.dismiss();
                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
            }
        });

    }

    private void loadAddItemDialog() {

        // The dialog starts with the add title. Each opener sets the title again before showing
        // it.
        String posMsg = addPumpItem.getString(0);
        addItemMaterialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.add_new_pump_dialog, true)
                .title(posMsg)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

    }

    private void clearAddDialog() {
        pumpNameEdt.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the two arrays obtained in onCreateView. A recreated view obtains them again.
        addPumpItem.recycle();
        editPumpTitle.recycle();
    }

    private void clearErrorAddDialog() {

    }

    public void refreshPumpList() {
        // Replaces pumpNozzleList, and the edit and delete listeners then index into this new
        // list. The arguments match configUI's (0, 100).
        pumpNozzleList = pumpNozzleManager.getAllPumpList(0, 100);
        rvSwipeAdapterForPumpNozzleList.setPumpNozzleList(pumpNozzleList);
        rvSwipeAdapterForPumpNozzleList.notifyDataSetChanged();
        refreshList();

    }

    /**
     * An empty list hides the RecyclerView and shows the no_pump text. Any non-empty list reverses
     * this.
     */
    private void refreshList() {
        if (pumpNozzleList.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            noTransactionTextView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
        }
    }

    //Config UI
    public void configUI() {

        pumpNozzleList = pumpNozzleManager.getAllPumpList(0, 100);
        // The adapter is created once around this first load. Later reloads hand new lists to this
        // same adapter instead of replacing it.
        rvSwipeAdapterForPumpNozzleList = new RVSwipeAdapterForPumpNozzleList(pumpNozzleList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rvSwipeAdapterForPumpNozzleList);
    }

    //Load UI Component
    public void loadUI() {
        // mainLayoutView must already be inflated for these lookups.
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.pump_list_rv);
        addPumpFab = (FloatingActionButton) mainLayoutView.findViewById(R.id.add_new_pump);
        noTransactionTextView = (TextView) mainLayoutView.findViewById(R.id.no_pump);


        loadDataAddDialog();
    }

    /**
     * The name field and both buttons live in the add dialog's custom view, so this must run after
     * loadAddItemDialog.
     */
    private void loadDataAddDialog() {

        pumpNameEdt = (EditText) addItemMaterialDialog.findViewById(R.id.item_name_in_add_pump_item_dialog);
        pumpNameEdt.setTypeface(POSUtil.getTypeFace(context));
        cancelMdButton = (Button) addItemMaterialDialog.findViewById(R.id.cancel);
        addMdButton = (Button) addItemMaterialDialog.findViewById(R.id.save);

    }

    /**
     * Builds the confirmation dialog once. Its cancel button only dismisses it, while the yes
     * button's listener is set in onClickListeners because that listener needs the adapter.
     */
    private void buildDeleteAlertDialog() {
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        TypedArray title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.are_you_sure_want_to_delete});
        String deleteTitle = title.getString(0);
        title.recycle();
        TextView titleTextView = (TextView) deleteAlertDialog.findViewById(R.id.title);
        titleTextView.setText(deleteTitle);

        yesDeleteMdButton = (Button) deleteAlertDialog.findViewById(R.id.save);
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAlertDialog.dismiss();
                    }
                }
        );

    }
}
