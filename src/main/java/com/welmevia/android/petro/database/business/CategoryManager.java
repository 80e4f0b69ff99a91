/*
 * Lets callers list categories, look up a category's id by name and add categories met while
 * importing stock. Each call goes to the CategoryDAO got from the context, and a name with no
 * category maps to id 0.
 */
package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.CategoryDAO;
import com.welmevia.android.petro.database.model.Category;
import com.welmevia.android.petro.util.InsertedBooleanHolder;

import java.util.List;

public class CategoryManager {
    private CategoryDAO categoryDAO;
    private Context context;

    public CategoryManager(Context context) {
        this.context = context;
        categoryDAO = CategoryDAO.getCategoryDaoInstance(context);
    }

    public List<Category> getAllCategories() {
        return categoryDAO.getAllCategories();
    }

    public boolean checkNameExist(String name) {
        // A name counts as taken when its looked-up id is anything but 0, the value that means no
        // match.
        return categoryDAO.findIdByName(name) != 0L;
    }

    /**
     * The id of the category with that name, or 0.
     */
    public Long checkNameExistLong(String name) {
        return categoryDAO.findIdByName(name);
    }

    /**
     * Adds a category met in an imported stock list and gives its id.
     */
    public long addNewCategoryFromStock(String name, String description, Long parentID, int level) {
        // The name, description, parent id and level go unchanged to CategoryDAO.addNewCategory
        // along with a new InsertedBooleanHolder, and only the new id comes back.
        return categoryDAO.addNewCategory(name, description, parentID, level, new InsertedBooleanHolder());
    }
}
