package com.welmevia.android.petro.database.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welmevia.android.petro.database.DatabaseHelper;
import com.welmevia.android.petro.database.dao.ParentDAO;
import com.welmevia.android.petro.database.model.ExpenseIncome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Income and expense entries as IncomeManagerListFragment saves and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpenseManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new ParentDAO(context);
    }

    @After
    public void tearDown() {
        DatabaseHelper.getHelperInstance(context).shutDownHelper();
    }

    /**
     * The income tab's list keeps to income of its dates and its search to income (the type and
     * date conditions of ExpenseDAO.getIncome): the screen test meets no expense or date filter there.
     */
    @Test
    public void incomeListAndSearchLeaveExpensesAndOtherDatesOut() {
        ExpenseManager manager = new ExpenseManager(context);
        assertTrue(manager.addNewIncomeOrExpense("Car wash", "Income", 5000.0, "morning", "5", "3", "2024", "20240305"));
        assertTrue(manager.addNewIncomeOrExpense("Car wash", "Income", 7000.0, "", "9", "3", "2024", "20240309"));
        assertTrue(manager.addNewIncomeOrExpense("Electricity", "Expense", 20000.0, "", "9", "3", "2024", "20240309"));

        List<ExpenseIncome> listed = manager.getAllIncome(0, 1000, "20240306", "20240331");
        assertEquals(1, listed.size());
        assertEquals(7000.0, listed.get(0).getAmount(), 0);
        assertTrue(manager.getAllIncomeNameSearch("Electricity", 0, 100).isEmpty());
    }
}
