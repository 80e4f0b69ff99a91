/*
 * The expense screen with two tabs. The expense tab lists entries from the business ExpenseManager
 * in a swipe adapter and uses one dialog, built once, for both adding and editing.
 * showExpenseDialog sets the edit target and the date fields, and saveExpense reads them back, so
 * the dialog must be opened through showExpenseDialog before a save. After each successful save
 * the list field is replaced and the adapter is refreshed. The income tab creates its child
 * fragment lazily, and the search menu item is shown only while that tab is visible.
 */
package com.welmevia.android.petro.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.searchview.MaterialSearchView;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.rvswipeadapter.RVSwipeAdapterForExpenseManagerList;
import com.welmevia.android.petro.database.model.ExpenseIncome;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.TabUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

import java.util.Calendar;
import java.util.List;

/**
 * The expense drawer screen: an expense tab with the expense entries and a way to add one, and an
 * income tab holding IncomeManagerListFragment.
 */
public class ExpenseManager extends Fragment {

    /**
     * This root view is kept so setupTabLayout can find the tab bar after onCreateView.
     */
    private View mainLayout;
    private Context context;
    /**
     * The class is named in full because this fragment shares the simple name ExpenseManager.
     */
    private com.welmevia.android.petro.database.business.ExpenseManager expenseManagerBusiness;
    /**
     * Replaced by a new list after each save. The click listeners read this field when tapped, so
     * positions refer to the list currently shown.
     */
    private List<ExpenseIncome> expenseList;
    private RVSwipeAdapterForExpenseManagerList expenseListAdapter;
    private RecyclerView expenseListRecyclerView;
    private TextView noTransactionTextView;
    private View expenseLayout;
    private View incomeFrame;
    /**
     * Null until the income tab is first chosen; after that the same instance is reused.
     */
    private IncomeManagerListFragment incomeManagerListFragment;
    private MaterialDialog addExpenseDialog;
    private EditText nameEditText, amountEditText, remarkEditText;
    /**
     * These date parts are set by showExpenseDialog and read by saveExpense. They are kept as
     * strings because the business layer takes them that way.
     */
    private String day, month, year;
    /**
     * Null means the dialog adds a new expense; otherwise its id is the one updated.
     */
    private ExpenseIncome editExpense;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.expense_manager, null);
        context = getContext();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.expense_manager));
        // Registers this fragment as MainActivity's current fragment.
        MainActivity.setCurrentFragment(this);
        // Without this, onCreateOptionsMenu is never called and the search item never appears.
        setHasOptionsMenu(true);
        expenseManagerBusiness = new com.welmevia.android.petro.database.business.ExpenseManager(context);

        expenseLayout = mainLayout.findViewById(R.id.expense_layout);
        incomeFrame = mainLayout.findViewById(R.id.income_frame);
        noTransactionTextView = (TextView) mainLayout.findViewById(R.id.no_transaction);
        expenseListRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.expense_list_rv);

        // The first load happens before the adapter exists, so the adapter starts with data.
        expenseList = loadExpenses();
        expenseListAdapter = new RVSwipeAdapterForExpenseManagerList(expenseList);
        expenseListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        expenseListRecyclerView.setAdapter(expenseListAdapter);
        expenseListAdapter.setViewDetailClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.EXPENSE_DETAIL);
                // The clicked entry goes into the intent as the "expense" extra that
                // ExpenseDetailView reads.
                intent.putExtra("expense", expenseList.get(position));
                startActivity(intent);
            }
        });
        expenseListAdapter.setEditClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                // Edit reuses the add dialog, pre-filled with the tapped entry.
                showExpenseDialog(expenseList.get(position));
            }
        });
        expenseListAdapter.setViewRemarkClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                new MaterialDialog.Builder(context).title(ThemeUtil.getString(context, R.attr.remark))
                        .content(expenseList.get(position).getRemark()).show();
            }
        });
        // This sets the "no transaction" text for the first load.
        refreshList();

        // Built before the add button can be tapped, since showExpenseDialog uses the dialog's
        // views.
        buildAddExpenseDialog();
        ((FloatingActionButton) mainLayout.findViewById(R.id.add_new_expense)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpenseDialog(null);
            }
        });

        setupTabLayout();
        return mainLayout;
    }

    private void setupTabLayout() {
        TabLayout tabLayout = (TabLayout) mainLayout.findViewById(R.id.tab);
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, ThemeUtil.getString(context, R.attr.expense))));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtil.renderTabView(context, ThemeUtil.getString(context, R.attr.income))));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are added expense first, so position 1 is income.
                boolean income = tab.getPosition() == 1;
                // The income list is made the first time its tab is chosen, then kept.
                if (income && incomeManagerListFragment == null) {
                    incomeManagerListFragment = new IncomeManagerListFragment();
                    getChildFragmentManager().beginTransaction().replace(R.id.income_frame, incomeManagerListFragment).commit();
                }
                // The two areas switch visibility together, so exactly one is shown.
                expenseLayout.setVisibility(income ? View.GONE : View.VISIBLE);
                incomeFrame.setVisibility(income ? View.VISIBLE : View.GONE);
                // Rebuilding the menu lets onCreateOptionsMenu re-check which area is visible and
                // show or hide search.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Only the income list has a search.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        ((MaterialSearchView) getActivity().findViewById(R.id.search_view)).setMenuItem(menu.findItem(R.id.action_search));
        // This depends on the income frame's visibility, as set by the tab listener.
        menu.findItem(R.id.action_search).setVisible(incomeFrame.getVisibility() == View.VISIBLE);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void buildAddExpenseDialog() {
        addExpenseDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.new_expense, true)
                .title(ThemeUtil.getString(context, R.attr.expense))
                .build();
        // The edit fields are looked up once and reused for every opening of the dialog.
        nameEditText = (EditText) addExpenseDialog.findViewById(R.id.expense_name_in_add_expense_TIET);
        amountEditText = (EditText) addExpenseDialog.findViewById(R.id.expense_amount_in_add_expense_TIET);
        remarkEditText = (EditText) addExpenseDialog.findViewById(R.id.expense_remark_in_add_expense_TIET);

        // Cancel only dismisses, so the entered text remains until the next showExpenseDialog
        // overwrites it.
        addExpenseDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addExpenseDialog.dismiss();
            }
        });
        addExpenseDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveExpense();
            }
        });
    }

    /**
     * Opens the dialog empty for a new expense of today, or filled with the expense to update.
     */
    private void showExpenseDialog(ExpenseIncome expense) {
        // Recorded so saveExpense knows whether to add or update.
        editExpense = expense;
        Calendar now = Calendar.getInstance();
        day = expense == null ? Integer.toString(now.get(Calendar.DAY_OF_MONTH)) : expense.getDay();
        // Calendar.MONTH starts at zero, hence the +1. In March, get returns 2 and month becomes
        // "3". The parts are not zero-padded, so day 5 becomes "5".
        month = expense == null ? Integer.toString(now.get(Calendar.MONTH) + 1) : expense.getMonth();
        year = expense == null ? Integer.toString(now.get(Calendar.YEAR)) : expense.getYear();
        ((TextView) addExpenseDialog.findViewById(R.id.expense_date_in_add_expense_TV)).setText(DateUtility.makeDateFormatWithSlash(year, month, day));
        // Passing null clears the field for a new entry.
        nameEditText.setText(expense == null ? null : expense.getName());
        // The amount is shown in Double's own text form, for example 1000.0 appears as "1000.0".
        amountEditText.setText(expense == null ? null : expense.getAmount().toString());
        remarkEditText.setText(expense == null ? null : expense.getRemark());
        addExpenseDialog.show();
    }

    private void saveExpense() {
        String name = nameEditText.getText().toString().trim();
        Double amount;
        try {
            // Blank or non-numeric input throws NumberFormatException and leaves amount null. For
            // example, "" gives null, while "12.5" gives 12.5.
            amount = Double.parseDouble(amountEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = null;
        }
        // Both fields are checked before returning, so the user sees both errors at once.
        if (name.length() < 1) {
            nameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
        }
        if (amount == null) {
            amountEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
        }
        if (name.length() < 1 || amount == null) {
            return;
        }
        String remark = remarkEditText.getText().toString().trim();
        // DateUtility combines the same three parts into the single date string that is stored
        // with them.
        String date = DateUtility.makeDate(year, month, day);
        // The type is always Expense on this tab. A false result shows nothing, and the dialog
        // stays open with its input.
        if (editExpense == null ? expenseManagerBusiness.addNewIncomeOrExpense(name, ExpenseIncome.Type.Expense.toString(), amount,
                remark, day, month, year, date) : expenseManagerBusiness.updateExpenseOrIncome(date, amount, name,
                ExpenseIncome.Type.Expense.toString(), remark, day, month, year, editExpense.getId())) {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            addExpenseDialog.dismiss();
            // The list is read again rather than edited in place, so added and updated rows both
            // appear.
            expenseList = loadExpenses();
            refreshList();
        }
    }

    private List<ExpenseIncome> loadExpenses() {
        // Each call reads the expenses fresh through the business layer with these fixed
        // arguments.
        return expenseManagerBusiness.getAllExpense(0, 1000, "000000000000", "9999999999999999");
    }

    private void refreshList() {
        noTransactionTextView.setVisibility(expenseList.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter must get the new list because expenseList now points to a new object.
        expenseListAdapter.setExpenseManagerVOList(expenseList);
        expenseListAdapter.notifyDataSetChanged();
    }
}
