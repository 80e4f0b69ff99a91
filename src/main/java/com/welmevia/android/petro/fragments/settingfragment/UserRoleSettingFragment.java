/*
 * Lists the users from UserManager.getAllUserRoles as "name (role)" rows and lets the user open,
 * add or delete them. onCreateView wires the views, the add button and both list listeners, and
 * builds the delete dialog once. onResume reloads the list, so a user added or edited in
 * DetailActivity appears on return. userList keeps the users in row order, so a row position
 * indexes straight into it. deletePos carries the long-pressed position from the long-click
 * listener to the dialog's confirm button.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.database.business.UserManager;
import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who log in by passcode, with their roles. A tap edits a user, a long press deletes
 * one after a confirmation, the button adds one (AddEditUserFragment).
 */
public class UserRoleSettingFragment extends Fragment {
    private Context context;
    private UserManager userManager;
    private ListView userListView;
    /**
     * Users in the same order as the adapter rows; replaced on each refresh.
     */
    private List<User> userList;
    private MaterialDialog deleteAlertDialog;
    /**
     * Set by the long press and read when the deletion is confirmed.
     */
    private int deletePos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayoutView = inflater.inflate(R.layout.user_role_setting, container, false);
        context = getContext();
        userManager = new UserManager(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.user_role));

        userListView = (ListView) mainLayoutView.findViewById(R.id.user_list_view);
        FloatingActionButton addUserFab = (FloatingActionButton) mainLayoutView.findViewById(R.id.add_new_user);
        // Built once per view here, then only shown on each long press.
        buildDeleteAlertDialog();

        addUserFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                // Unlike a row tap, no user id extra is added here; that absence is all that
                // separates adding from editing.
                intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_USER);
                startActivity(intent);
            }
        });
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.ADD_EDIT_USER);
                // The position matches userList because refreshUserList builds the rows from it in
                // the same order.
                intent.putExtra(AddEditUserFragment.KEY, userList.get(position).getId());
                startActivity(intent);
            }
        });
        userListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deletePos = position;
                deleteAlertDialog.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire and open the edit screen.
                return true;
            }
        });
        return mainLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreateView refreshes the list each time the screen comes
        // back, such as after DetailActivity closes.
        refreshUserList();
    }

    private void refreshUserList() {
        // A new ArrayAdapter is set on every refresh instead of updating the old one; for example,
        // a user "A" with role "admin" becomes the row "A (admin)".
        userList = userManager.getAllUserRoles();
        List<String> rows = new ArrayList<>();
        for (User user : userList) {
            rows.add(user.getUserName() + " (" + user.getRole() + ")");
        }
        userListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }

    private void buildDeleteAlertDialog() {
        // confirm_dialog supplies the title, cancel and save views that are looked up below.
        deleteAlertDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.confirm_dialog, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        ((TextView) deleteAlertDialog.findViewById(R.id.title)).setText(ThemeUtil.getString(context, R.attr.are_you_sure_want_to_delete));
        deleteAlertDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertDialog.dismiss();
            }
        });
        ((Button) deleteAlertDialog.findViewById(R.id.save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list reloads, with a success toast, only when deleteUser returns true; on
                // false the dialog just closes.
                if (ApiDAO.getApiDAOInstance(context).deleteUser(userList.get(deletePos).getId())) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                    refreshUserList();
                }
                deleteAlertDialog.dismiss();
            }
        });
    }
}
