package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.database.model.User;

import java.util.List;

/**
 * Facade over ApiDAO for the users (userRoles of the API database).
 */
public class UserManager {
    private ApiDAO apiDAO;
    private Context context;

    public UserManager(Context context) {
        this.context = context;
        apiDAO = ApiDAO.getApiDAOInstance(context);
    }

    public List<User> getAllUserRoles() {
        return apiDAO.getAllUserRoles();
    }
}
