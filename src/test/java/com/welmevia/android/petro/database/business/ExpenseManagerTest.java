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

    @Test
    public void incomeIsListedByDateAndEditedWhileExpensesStayApart() {
        ExpenseManager manager = new ExpenseManager(context);
        assertTrue(manager.addNewIncomeOrExpense("Car wash", "Income", 5000.0, "morning", "5", "3", "2024", "20240305"));
        assertTrue(manager.addNewIncomeOrExpense("Car wash", "Income", 7000.0, "", "9", "3", "2024", "20240309"));
        assertTrue(manager.addNewIncomeOrExpense("Electricity", "Expense", 20000.0, "", "9", "3", "2024", "20240309"));

        List<ExpenseIncome> march = manager.getAllIncome(0, 1000, "20240301", "20240331");
        assertEquals(2, march.size());
        assertEquals(7000.0, march.get(0).getAmount(), 0);
        assertEquals(1, manager.getAllIncome(0, 1000, "20240306", "20240331").size());
        assertEquals(1, manager.getAllIncomeNames().size());
        assertEquals(1, manager.getAllExpenseNames().size());

        ExpenseIncome first = march.get(1);
        assertTrue(manager.updateExpenseOrIncome("20240306", 5500.0, "Parking", "Income", "edited", "6", "3", "2024",
                first.getId()));
        List<ExpenseIncome> parking = manager.getAllIncomeNameSearch("park", 0, 100);
        assertEquals(1, parking.size());
        assertEquals(5500.0, parking.get(0).getAmount(), 0);
        assertEquals("6", parking.get(0).getDay());
        assertTrue(manager.getAllIncomeNameSearch("Electricity", 0, 100).isEmpty());
    }
}
