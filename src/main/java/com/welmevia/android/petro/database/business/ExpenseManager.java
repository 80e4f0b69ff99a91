/*
 * Passes income and expense requests straight through to the shared ExpenseDAO instance, adding
 * only the type text that splits names into income and expense lists. Reading, paging and date
 * filtering all happen in the DAO, and the date bounds and date parts are handed on unchanged.
 */
package com.welmevia.android.petro.database.business;

import android.content.Context;

import com.welmevia.android.petro.database.dao.ExpenseDAO;
import com.welmevia.android.petro.database.model.ExpenseIncome;
import com.welmevia.android.petro.database.model.ExpenseName;

import java.util.List;

/**
 * Facade over ExpenseDAO for income and expense entries; type is an ExpenseIncome.Type name.
 */
public class ExpenseManager {
    private ExpenseDAO expenseDAO;
    private Context context;

    public ExpenseManager(Context context) {
        this.context = context;
        // Takes the process-wide DAO; this context only matters if it is the first request for
        // that DAO.
        expenseDAO = ExpenseDAO.getExpenseDaoInstance(context);
    }

    public List<ExpenseName> getAllExpenseNames() {
        // The enum's toString gives the type text that ExpenseName rows are matched against, so
        // Expense and Income names come back as separate lists.
        return expenseDAO.getAllExpenseNames(ExpenseIncome.Type.Expense.toString());
    }

    public List<ExpenseName> getAllIncomeNames() {
        return expenseDAO.getAllExpenseNames(ExpenseIncome.Type.Income.toString());
    }

    public List<ExpenseIncome> getAllIncome(int offset, int limit, String startDate, String endDate) {
        return expenseDAO.getAllIncome(offset, limit, startDate, endDate);
    }

    public List<ExpenseIncome> getAllExpense(int offset, int limit, String startDate, String endDate) {
        return expenseDAO.getAllExpense(offset, limit, startDate, endDate);
    }

    public List<ExpenseIncome> getAllIncomeNameSearch(String keyword, int offset, int limit) {
        return expenseDAO.getAllIncomeNameSearch(keyword, offset, limit);
    }

    public boolean addNewIncomeOrExpense(String name, String type, Double amount, String remark, String day,
                                         String month, String year, String date) {
        // The argument order here follows the DAO's; the update method below takes the date first
        // and the id last.
        return expenseDAO.addNewIncomeOrExpense(name, type, amount, remark, day, month, year, date);
    }

    public boolean updateExpenseOrIncome(String date, Double amount, String name, String type, String remark,
                                         String day, String month, String year, Long id) {
        return expenseDAO.updateExpenseOrIncome(date, amount, name, type, remark, day, month, year, id);
    }
}
