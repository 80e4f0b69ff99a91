/*
 * Fills a form from the user whose id was passed in, with the role chosen from a spinner over
 * User.ROLE, and on save adds or updates the user through ApiDAO. The user field stays null when
 * adding. It decides between add and update and whether the name is checked for duplicates. A
 * successful write closes the host activity; a failed one shows an error toast and keeps the form.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

/**
 * Adds a user, or edits the one whose id is in the arguments under KEY: name, passcode and role.
 */
public class AddEditUserFragment extends Fragment {
    /**
     * The argument key under which the user's id is passed as a long.
     */
    public static final String KEY = "userId";
    private Context context;
    private ApiDAO apiDAO;
    private User user;
    private EditText nameEditText, passcodeEditText;
    private Spinner roleSpinner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayoutView = inflater.inflate(R.layout.add_edit_user, container, false);
        context = getContext();
        apiDAO = ApiDAO.getApiDAOInstance(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.user_role));
        setHasOptionsMenu(true);

        nameEditText = (EditText) mainLayoutView.findViewById(R.id.user_name_et);
        passcodeEditText = (EditText) mainLayoutView.findViewById(R.id.passcode_et);
        roleSpinner = (Spinner) mainLayoutView.findViewById(R.id.role_spinner);
        // The spinner lists the roles in declaration order, so each role's ordinal equals its
        // spinner position.
        ArrayAdapter<User.ROLE> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, User.ROLE.values());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        roleSpinner.setAdapter(adapter);

        if (getArguments() != null && getArguments().containsKey(KEY)) {
            // If no user has this id and getUser returns null, the screen stays in add mode.
            user = apiDAO.getUser(getArguments().getLong(KEY));
        }
        if (user != null) {
            nameEditText.setText(user.getUserName());
            passcodeEditText.setText(user.getPasscode());
            for (User.ROLE role : User.ROLE.values()) {
                // The stored role text is matched to an enum name ignoring case. With no match,
                // the spinner keeps its first entry.
                if (role.toString().equalsIgnoreCase(user.getRole())) {
                    roleSpinner.setSelection(role.ordinal());
                }
            }
        }
        return mainLayoutView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            String name = nameEditText.getText().toString().trim();
            String passcode = passcodeEditText.getText().toString().trim();
            // The role is saved as the selected enum's text.
            String role = roleSpinner.getSelectedItem().toString();
            // Compared ignoring case, so changing only the case of a name skips the duplicate
            // check.
            boolean nameChanged = user == null || !name.equalsIgnoreCase(user.getUserName());
            // Only the name is checked; the passcode may be empty.
            if (name.isEmpty()) {
                nameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
            } else if (nameChanged && apiDAO.userNameAlreadyExist(name)) {
                nameEditText.setError(ThemeUtil.getString(context, R.attr.user_name_already_exist));
            } else if (user == null ? apiDAO.addNewUser(name, passcode, role, null)
                    : apiDAO.updateUserRole(user.getId(), name, passcode, role, null) > 0) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                getActivity().finish();
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The stock_from menu supplies the save item.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
