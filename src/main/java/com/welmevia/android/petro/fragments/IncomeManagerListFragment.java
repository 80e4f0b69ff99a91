/*
 * Shows the user's income entries in a list and lets them filter it by date, search it by name,
 * add or edit an entry, and read an entry's remark. onCreateView builds the filter, remark and
 * add/edit dialogs, then looks up the views inside them and in the layout. onViewCreated creates
 * the ExpenseManager business object and the swipe adapter, then attaches every listener. Shared
 * state ties the parts together: startDate and endDate set the range for each reload.
 * incomeViewList is the list the adapter shows, and click positions index into it. editflag
 * decides whether the one dialog adds a new row or updates an existing one.
 */
package com.welmevia.android.petro.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.autocompleteadapter.ExpenseAutoCompleteAdapter;
import com.welmevia.android.petro.adapters.autocompleteadapter.IncomeSearchAdapter;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.petro.adapters.rvswipeadapter.RVSwipeAdapterForExpenseManagerList;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.model.ExpenseIncome;
import com.welmevia.android.petro.database.model.ExpenseName;
import com.welmevia.android.petro.interfaces.ClickListener;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.InsertedBooleanHolder;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.views.FusionToast;
import com.example.searchview.MaterialSearchView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

public class IncomeManagerListFragment extends Fragment {

    private String allTrans;
    private String thisMonth;
    private String lastMonth;
    private String thisYear;
    private String lastYear;
    private String customRange;
    /**
     * Bounds of the active date filter. Each reload other than a name search passes them to
     * getAllIncome, so a save keeps the current filter.
     */
    private String startDate;
    private String endDate;
    private RecyclerView incomeListRecyclerView;
    /**
     * Rows the swipe adapter is showing. Every position passed to the edit, remark and detail
     * listeners is read back from this list, so it must be replaced together with
     * setExpenseManagerVOList.
     */
    private List<ExpenseIncome> incomeViewList;
    private MaterialSearchView materialSearchView;
    private ExpenseAutoCompleteAdapter expenseAutoCompleteAdapter;

    private com.welmevia.android.petro.database.business.ExpenseManager expenseManagerBusiness;
    private ArrayList<ExpenseName> expenseNameList;

    //Expense with Date
    private View mainLayout;
    private DatePickerDialog datePickerDialog;
    /**
     * Date chosen for a new income. month is 1-based: Calendar.MONTH plus one, so a Calendar March
     * (2) is stored as 3.
     */
    private int day;
    private int month;
    private int year;
    private Calendar calendar;
    private Calendar now;

    /**
     * Date string built by configDateUI from year, month and day. It is passed to
     * addNewIncomeOrExpense along with the separate parts.
     */
    private String date;

    /**
     * Index into incomeViewList of the row being edited. The save handler reads it to get the id
     * passed to updateExpenseOrIncome.
     */
    private int editPosition;
    /**
     * True while the shared dialog is editing a row. The dialog's dismiss listener sets it back to
     * false, so the next FAB click opens in add mode.
     */
    private boolean editflag;
    private String expenseOrIncomeName;
    private String expenseManagerType;
    private Double expenseOrIncomeAmount;
    private String expenseOrIncomeRemark;
    private int editDay;
    private int editMonth;
    private int editYear;
    private Calendar editCalendar;
    /**
     * Date string for the row being edited, rebuilt by configEditDateUI and sent with the update.
     */
    private String editDate;
    private DatePickerDialog editDatePickerDialog;

    private int viewRemarkPosition;
    private TextView viewRemark;
    private Button okBtnViewRemark;
    private ArrayList<ExpenseName> incomNameVOList;
    private IncomeSearchAdapter incomeSearchAdapter;
    private TextView filterTextView;
    private AutoCompleteTextView incomeManagerNameTextInputEditTextMd;
    private EditText incomeManagerAmountTextInputEditTextMd;
    private EditText incomeManagerRemarkTextInputEditTextMd;
    private MaterialDialog viewRemarkExpenseManagerMaterialDialog;

    private Button saveIncomeBtnMd;
    private Button cancelIncomeBtnMd;
    private TextView addDateIncomeTextView;
    private MaterialDialog addNewIncomeManagerMaterialDialog;
    private FloatingActionButton addNewIncomeFab;

    //Filter
    private MaterialDialog filterDialog;
    /**
     * Labels in the order the filter click handler expects: 0 all, 1 this month, 2 last month, 3
     * this year, 4 last year, 5 custom range, 6 custom date.
     */
    private List<String> filterList;
    private ExpenseAutoCompleteAdapter incomeAutoCompleteAdapter;
    private RVAdapterForFilter rvAdapterForFilter;

    private DatePickerDialog customeDatePickerDialog;

    private boolean darkmode;
    private Context context;
    private RVSwipeAdapterForExpenseManagerList rvSwipeAdapterForIncomeManagerList;
    private String customDate;

    /**
     * Language setting, cut down to one of two values, "Zawgyi" or "Unicode". It decides whether
     * filter labels are converted.
     */
    private String myan = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Root view of the fragment. loadUI looks up the filter text, list and FAB inside it.
        mainLayout = inflater.inflate(R.layout.income_manager, null);
        context = getContext();

//        calendar configuration
        darkmode = POSUtil.isNightMode(context);
        calendar = Calendar.getInstance();
        // Same bounds the "all" filter sets, so the first load matches filter position 0.
        startDate = "000000000000";
        endDate = "9999999999999999";
        MainActivity.setCurrentFragment(this);

//        language
        myan = new SettingManager(context).getBusinessSettingLanguage();
        if(myan == null) {
            myan = "Zawgyi"; // default language specification
        }
        // Any case of "Zawgyi" becomes the exact literal, and anything else becomes "Unicode". The
        // later check can then compare against "Zawgyi" alone.
        if(myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")){
            myan = "Zawgyi";
        }else{
            myan = "Unicode";
        }
        /** filter labels, converted to Unicode when not in Zawgyi mode **/
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        TypedArray a1 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_month});
        TypedArray a2 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_month});
        TypedArray a3 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray a4 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        TypedArray a5 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_range});
        TypedArray a6 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_date});
        if(myan == "Zawgyi"){
            allTrans = a.getString(0);
            thisMonth = a1.getString(0);
            lastMonth = a2.getString(0);
            thisYear = a3.getString(0);
            lastYear = a4.getString(0);
            customRange = a5.getString(0);
            customDate = a6.getString(0);
        }else {
            // Rabbit.zg2uni converts Zawgyi-encoded text to Unicode. The theme strings are run
            // through it when the setting is Unicode.
            allTrans = Rabbit.zg2uni(a.getString(0));
            thisMonth = Rabbit.zg2uni(a1.getString(0));
            lastMonth = Rabbit.zg2uni(a2.getString(0));
            thisYear = Rabbit.zg2uni(a3.getString(0));
            lastYear = Rabbit.zg2uni(a4.getString(0));
            customRange = Rabbit.zg2uni(a5.getString(0));
            customDate = Rabbit.zg2uni(a6.getString(0));
        }
        a.recycle(); a1.recycle(); a2.recycle(); a3.recycle(); a4.recycle(); a5.recycle(); a6.recycle();

        //filter configuration
        filterList = new ArrayList<>();
        // Insertion order fixes the positions that the filter adapter reports back to its click
        // listener.
        filterList.add(allTrans);
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);
        filterList.add(customDate);
        rvAdapterForFilter = new RVAdapterForFilter(filterList);

        // The three dialogs must exist before loadUI, because loadUI finds the save, cancel, input
        // and remark views inside their custom views.
        buildDateFilterDialog();
        buildViewRemarkExpenseManagerDialog();
        buildAddNewIncomeManagerDialog();
        loadUI();

        // filterTextView is only assigned in loadUI, so this listener can only be set after that
        // call.
        filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.show();
            }
        });
        // Uses calendar from the top of onCreateView, so the custom-date picker opens on today's
        // date.
        configCustomDatePickerDialog();
        okBtnViewRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewRemarkExpenseManagerMaterialDialog.dismiss();
            }
        });

        return mainLayout;
    }

    /**
     * Date Filter Dialog with custom range adapter
     */
    private void buildDateFilterDialog() {
        // The dialog title comes from a theme attribute. The list itself is rvAdapterForFilter,
        // whose item clicks are handled in onViewCreated.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        filterDialog = new MaterialDialog.Builder(context)
                .title(a.getString(0))
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .build();
    }

    /**
     * custom datePicker dialog
     */
    private void configCustomDatePickerDialog() {
        // Builds the single-day filter picker. Choosing a date sets the range, relabels the filter
        // button and reloads the list.
        customeDatePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // startDate and endDate get the same value, so the range covers only the
                        // chosen day. monthOfYear is 0-based, so it is raised by one before
                        // makeDate.
                        startDate=DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear+1), Integer.toString(dayOfMonth));
                        endDate=DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear+1), Integer.toString(dayOfMonth));
                        String date = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                        String []day = DateUtility.dayDes(date);
                        String monthYear = DateUtility.monthYearDes(date);

                        // The label shows day[1], then day[0] as a small superscript, then the
                        // month-year text. configDateUI uses the same layout.
                        filterTextView.setText(Html.fromHtml(day[1]+"<sup><small>"+day[0]+"</small></sup>" + monthYear));

                        // Reloads incomeViewList with the new range. The adapter is then given the
                        // new list object and redrawn.
                        loadExpenseHistory(0,100);
                        rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                        rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();

                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // In dark mode the picker gets the dark-mode primary color as its accent and a dark theme.
        // In light mode it only gets setThemeDark(false).
        if (darkmode){
            customeDatePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary_darkmode));
        }
        customeDatePickerDialog.setThemeDark(darkmode);
    }

    //All listener List of expenses
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        MainActivity mainActivity = (MainActivity)getActivity();
        // Must be created before configRecyclerView, whose first load calls into it.
        expenseManagerBusiness = new com.welmevia.android.petro.database.business.ExpenseManager(context);
        now = Calendar.getInstance();
        editCalendar = Calendar.getInstance();
        day = now.get(Calendar.DAY_OF_MONTH);
        // Stored 1-based, matching what the date picker's onDateSet stores.
        month = now.get(Calendar.MONTH)+1;
        year = now.get(Calendar.YEAR);

        expenseNameList = new ArrayList<>();
        expenseNameList = (ArrayList<ExpenseName>) expenseManagerBusiness.getAllExpenseNames();
        incomNameVOList = (ArrayList<ExpenseName>) expenseManagerBusiness.getAllIncomeNames();
        incomeSearchAdapter = new IncomeSearchAdapter(context, expenseManagerBusiness);

        // The add picker reads now, which is set just above.
        buildDatePickerDialog();
        // Creates rvSwipeAdapterForIncomeManagerList. setttingOnClickListener and the listeners
        // below register on it, so this call has to come first.
        configRecyclerView();
        setttingOnClickListener();
        // Position 0 is the "all" label, which matches the wide bounds set in onCreateView.
        setFilterTextView(filterList.get(0)); // set all filter

        materialSearchView.setAdapter(incomeSearchAdapter);
        materialSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped suggestion replaces the whole list with that single entry, until a
                // filter or a save reloads it.
                incomeViewList = new ArrayList<>();
                incomeViewList.add(incomeSearchAdapter.getSuggestion().get(position));
                rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();
                materialSearchView.closeSearch();
            }
        });

        materialSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query searches by name with offset 0 and limit 100, regardless of
                // startDate and endDate. Returning false lets the search view go on with its own
                // submit handling.
                loadExpenseHistory(0,100,query.toString());
                rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Suggestions appear after one typed character.
        incomeManagerNameTextInputEditTextMd.setThreshold(1);
        incomeManagerNameTextInputEditTextMd.setAdapter(incomeAutoCompleteAdapter);
        incomeManagerNameTextInputEditTextMd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up half of Enter moves focus to the amount field. Returning false
                // still passes the key on to the text view.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    incomeManagerAmountTextInputEditTextMd.requestFocus();
                }

                return false;
            }
        });

        incomeManagerNameTextInputEditTextMd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        rvSwipeAdapterForIncomeManagerList.setViewDetailClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Bundle bundle = new Bundle();
                // The entry is sent whole as a Serializable under "expense". DETAIL_TYPE tells
                // DetailActivity to show it as an income.
                bundle.putSerializable("expense", (Serializable) incomeViewList.get(position));
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.INCOME_DETAIL);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rvAdapterForFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions 0 to 4 each set a range from DateUtility, reload, and give the new
                // list to the adapter. The range must be set before loadExpenseHistory, which
                // reads it.
                if(position == 0) { //all

                    setFilterTextView(filterList.get(position)); // set all
                    startDate="000000000000";
                    endDate="9999999999999999";
                    loadExpenseHistory(0,100);
                    rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                    rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();

                }else if(position == 1) { // this month

                    setFilterTextView(filterList.get(position));
                    startDate=DateUtility.getThisMonthStartDate();
                    endDate=DateUtility.getThisMonthEndDate();
                    loadExpenseHistory(0,100);
                    rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                    rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();

                }else if(position == 2){ // last month

                    setFilterTextView(filterList.get(position));
                    startDate=DateUtility.getLastMonthStartDate();
                    endDate=DateUtility.getLastMonthEndDate();
                    loadExpenseHistory(0,100);
                    rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                    rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();

                }else if(position == 3){ // this year

                    setFilterTextView(filterList.get(position));
                    startDate=DateUtility.getThisYearStartDate();
                    endDate=DateUtility.getThisYearEndDate();
                    loadExpenseHistory(0,100);
                    rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                    rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();

                }else if(position == 4){ // last year

                    setFilterTextView(filterList.get(position));
                    startDate=DateUtility.getLastYearStartDate();
                    endDate=DateUtility.getLastYearEndDate();
                    loadExpenseHistory(0,100);
                    rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
                    rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();

                }else if(position == 5) // custom
                {
                    setFilterTextView(filterList.get(position));
                } else if (position == 6) {

                    // Position 6 only opens the single-day picker. The range and reload happen in
                    // that picker's onDateSet.
                    customeDatePickerDialog.show(getActivity().getFragmentManager(), "customeDate");

                }
                // Runs for every position, so the filter dialog closes after any choice.
                filterDialog.dismiss(); // inner filter dialog
            }
        });
    }

    /**
     * All listener for income dialog
     */
    private void setttingOnClickListener() {
        addDateIncomeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                (editflag ? editDatePickerDialog : datePickerDialog).show(getActivity().getFragmentManager(), "show");

            }
        });
        addNewIncomeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears fields and resets the date before showing. Add mode is already in effect
                // because dismissing the dialog clears editflag.
                resetDialogDataIncome();
                TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.add_new_income});
                String title = a.getString(0);
                a.recycle();
                addNewIncomeManagerMaterialDialog.setTitle(title);
                addNewIncomeManagerMaterialDialog.show();
            }
        });
        rvSwipeAdapterForIncomeManagerList.setEditClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                // Records the row and switches to edit mode before the dialog opens, so the date
                // field and save button act on that row.
                editPosition = position;
                editflag =true;
                TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.edit_income});
                String title = a.getString(0);
                a.recycle();
                addNewIncomeManagerMaterialDialog.setTitle(title);
                // The dialog only opens for income rows, but editflag stays true and the title
                // stays changed even when it does not open.
                if(incomeViewList.get(editPosition).isIncome()){
                    setDataEditIncomeDialog(incomeViewList.get(editPosition));
                    addNewIncomeManagerMaterialDialog.show();

                }

            }
        });
        rvSwipeAdapterForIncomeManagerList.setViewRemarkClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                viewRemarkPosition = position;
                setDataRemarkDialog();
                viewRemarkExpenseManagerMaterialDialog.show();
            }
        });
        addNewIncomeManagerMaterialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                editflag = false;
            }
        });
        cancelIncomeBtnMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewIncomeManagerMaterialDialog.dismiss();
            }
        });
        saveIncomeBtnMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode updates the row at editPosition using the edit date fields. Add mode
                // inserts using day, month, year and date.
                if(editflag){
                    if(checkValidationIncome()){
                        // The type is always Income, so the shared dialog only ever writes income
                        // rows.
                        expenseManagerType = ExpenseIncome.Type.Income.toString();
                        getIncomeValuesFromView();
                        InsertedBooleanHolder insertedBooleanHolder = new InsertedBooleanHolder();
                        insertedBooleanHolder.setInserted(expenseManagerBusiness.updateExpenseOrIncome(editDate, expenseOrIncomeAmount,
                                expenseOrIncomeName, expenseManagerType, expenseOrIncomeRemark, Integer.toString(editDay), Integer.toString(editMonth), Integer.toString(editYear),
                                incomeViewList.get(editPosition).getId()));
                        // The dialog stays open when the update reports failure, leaving the
                        // user's input in place.
                        if(insertedBooleanHolder.isInserted()){
                            TypedArray a1= context.getTheme().obtainStyledAttributes(new int[]{R.attr.income_edited_successfully});
                            String msg = a1.getString(0);
                            a1.recycle();
                            // Dismissing here also clears editflag through the dismiss listener.
                            addNewIncomeManagerMaterialDialog.dismiss();
                            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                            refreshExpenseManagerList();
                        }
                    }

                }else{
                    if(checkValidationIncome()) {
                        expenseManagerType = ExpenseIncome.Type.Income.toString();
                        getIncomeValuesFromView();
                        InsertedBooleanHolder insertedBooleanHolder = new InsertedBooleanHolder();
                        insertedBooleanHolder.setInserted(expenseManagerBusiness.addNewIncomeOrExpense(expenseOrIncomeName, expenseManagerType,
                                expenseOrIncomeAmount, expenseOrIncomeRemark, Integer.toString(day), Integer.toString(month), Integer.toString(year),date));
                        // The list is refreshed and the dialog closed only when the insert reports
                        // success.
                        if (insertedBooleanHolder.isInserted()) {
                            TypedArray a1= context.getTheme().obtainStyledAttributes(new int[]{R.attr.new_income_added_successfully});
                            String msg = a1.getString(0);
                            a1.recycle();
                            refreshExpenseManagerList();
                            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                            addNewIncomeManagerMaterialDialog.dismiss();
                        }
                    }
                }
            }
        });

    }

    /**
     * set a String to filter button
     */
    private void setFilterTextView(String word) {
        filterTextView.setText(word);
    }

    /**
     * Prepares the shared dialog for a new income: today's date, a rebuilt picker and empty fields
     * with their errors cleared.
     */
    private void resetDialogDataIncome() {
        // now is refreshed here, so the default date is the day of the click.
        now = Calendar.getInstance();
        day = now.get(Calendar.DAY_OF_MONTH);
        month = now.get(Calendar.MONTH)+1;
        year = now.get(Calendar.YEAR);

        // The picker is rebuilt so its starting date follows the refreshed now, not the date when
        // the fragment was created.
        buildDatePickerDialog();
        configDateUI();
        incomeManagerNameTextInputEditTextMd.setText(null);
        incomeManagerNameTextInputEditTextMd.setError(null);
        incomeManagerAmountTextInputEditTextMd.setText(null);
        incomeManagerAmountTextInputEditTextMd.setError(null);
        incomeManagerRemarkTextInputEditTextMd.setText(null);
        incomeManagerRemarkTextInputEditTextMd.setError(null);

    }
    /**
     * The add picker writes the chosen date into day, month and year. It then rebuilds date and
     * the label through configDateUI.
     */
    public void buildDatePickerDialog(){
        datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        day = dayOfMonth;
                        month = (monthOfYear+1);
                        // The qualified name is needed because the year parameter hides the field.
                        IncomeManagerListFragment.this.year = year;
                        configDateUI();

                    }
                },now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        if (darkmode){
            datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary_darkmode));
        }
        datePickerDialog.setThemeDark(darkmode);
    }
    /**
     * The edit picker writes into editDay, editMonth and editYear. It opens on editCalendar, which
     * setDataEditIncomeDialog sets to the row's date.
     */
    public void buildEditDatePickerDialog(){
        editDatePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        editDay = dayOfMonth;
                        editMonth = (monthOfYear+1);
                        editYear = year;
                        configEditDateUI();

                    }
                },editCalendar.get(Calendar.YEAR),
                editCalendar.get(Calendar.MONTH), editCalendar.get(Calendar.DAY_OF_MONTH));
        if (darkmode){
            editDatePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary_darkmode));
        }
        editDatePickerDialog.setThemeDark(darkmode);
    }
    /**
     * Create dialog
     */
    public void buildAddNewIncomeManagerDialog(){
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.add_new_income});
        String title = a.getString(0);
        addNewIncomeManagerMaterialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.new_expense,true)
                .title(title)
                .build();
    }
    /**
     * Dialog for the remark text. Its view and OK button are looked up in loadUI and filled by
     * setDataRemarkDialog.
     */
    public void buildViewRemarkExpenseManagerDialog(){
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.remark});
        viewRemarkExpenseManagerMaterialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.view_remark,true)
                .title(a.getString(0))
                .build();

    }

    /**
     * Name search over income. The result replaces incomeViewList but is not given to the adapter
     * here; callers do that.
     */
    private void loadExpenseHistory(int offSet, int limit, String query) {
        incomeViewList = expenseManagerBusiness.getAllIncomeNameSearch(query, offSet, limit);
    }

    /**
     * Loads income between startDate and endDate with offset 0 and limit 1000. The passed
     * arguments do not enter the query.
     */
    private void loadExpenseHistory(int offset,int limit){
        incomeViewList = expenseManagerBusiness.getAllIncome(0,1000,startDate, endDate);
    }
    /**
     * Both fields are checked every time, so both can show an error at once. Blank or all-space
     * text counts as empty.
     */
    public boolean checkValidationIncome(){
        boolean valid = true;
        if(incomeManagerNameTextInputEditTextMd.getText().toString().trim().length() < 1) {
            TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_name});
            String msg = a.getString(0);
            a.recycle();
            incomeManagerNameTextInputEditTextMd.setError(msg);
            valid = false;
        }
        if(incomeManagerAmountTextInputEditTextMd.getText().toString().trim().length() < 1){
            TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_enter_amount});
            String msg = a.getString(0);
            a.recycle();
            incomeManagerAmountTextInputEditTextMd.setError(msg);
            valid = false;
        }
        return valid;
    }
    /**
     * Fills the dialog from a stored row. Its year, month and day strings must parse as integers,
     * or parseInt throws NumberFormatException.
     */
    public void setDataEditIncomeDialog(ExpenseIncome income){
        incomeManagerNameTextInputEditTextMd.setText(income.getName());
        editYear = Integer.parseInt(income.getYear());
        editMonth = Integer.parseInt(income.getMonth());
        editDay = Integer.parseInt(income.getDay());
        // The stored month is 1-based and Calendar wants 0-based. A stored "3" gives Calendar
        // month 2, which is March.
        editCalendar.set(editYear,editMonth-1,editDay);
        // Sets editDate and the date label before the picker is built, so saving without picking a
        // date keeps the row's own date.
        configEditDateUI();
        incomeManagerAmountTextInputEditTextMd.setText(incomeViewList.get(editPosition).getAmount().toString());
        incomeManagerRemarkTextInputEditTextMd.setText(incomeViewList.get(editPosition).getRemark());
        // Built after editCalendar is set, so the picker opens on the row's date.
        buildEditDatePickerDialog();
    }
    public void setDataRemarkDialog(){
        // Reads the row chosen in the remark listener, which sets viewRemarkPosition just before
        // calling this.
        viewRemark.setText(incomeViewList.get(viewRemarkPosition).getRemark());

    }
    /**
     * Copies the trimmed inputs into the fields the save handler passes to the business layer.
     */
    public void getIncomeValuesFromView(){
        expenseOrIncomeName = incomeManagerNameTextInputEditTextMd.getText().toString().trim();
        // The amount text has to parse as a double. Double.parseDouble throws
        // NumberFormatException otherwise, and validation only checks that the text is not blank.
        expenseOrIncomeAmount = Double.parseDouble(incomeManagerAmountTextInputEditTextMd.getText().toString().trim());
        expenseOrIncomeRemark = incomeManagerRemarkTextInputEditTextMd.getText().toString().trim();
    }
    public void refreshExpenseManagerList(){
        // The list is reloaded with startDate and endDate, so the active filter is kept. The filter
        // label is left unchanged after a save.
        incomeViewList = expenseManagerBusiness.getAllIncome(0,1000,startDate, endDate);
        rvSwipeAdapterForIncomeManagerList.setExpenseManagerVOList(incomeViewList);
        rvSwipeAdapterForIncomeManagerList.notifyDataSetChanged();
    }
    public void configRecyclerView(){
        // Loads the current range first, because the adapter is built around incomeViewList.
        loadExpenseHistory(0,100);
        rvSwipeAdapterForIncomeManagerList
                = new RVSwipeAdapterForExpenseManagerList(incomeViewList);
        incomeListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        incomeListRecyclerView.setAdapter(rvSwipeAdapterForIncomeManagerList);
    }
    private void loadUIFromToolbar(){
        // The search view lives in the activity's layout, not the fragment's, so it is found
        // through getActivity().
        materialSearchView = (MaterialSearchView)getActivity().findViewById(R.id.search_view);

        final TypedArray styledAttributes = getActivity().getTheme().obtainStyledAttributes(
                new int[]{R.attr.cursor});
        // The cursor drawable comes from the theme's cursor attribute. The default is 0 if the
        // attribute is not set.
        int mCursorDrawableRes = styledAttributes.getResourceId(0, 0);
        materialSearchView.setCursorDrawable(mCursorDrawableRes);
    }
    public void loadUI(){
        loadUIFromToolbar();
        filterTextView = (TextView)mainLayout.findViewById(R.id.filter_one);
        incomeListRecyclerView = (RecyclerView)mainLayout.findViewById(R.id.expenseManager_list_rv);
        addNewIncomeFab = (FloatingActionButton)mainLayout.findViewById(R.id.income);
        // These views belong to the dialogs' custom layouts, so the dialogs must already be built.
        addDateIncomeTextView = (TextView)addNewIncomeManagerMaterialDialog.findViewById(R.id.expense_date_in_add_expense_TV);
        saveIncomeBtnMd = (Button)addNewIncomeManagerMaterialDialog.findViewById(R.id.save);
        cancelIncomeBtnMd = (Button)addNewIncomeManagerMaterialDialog.findViewById(R.id.cancel);
        incomeManagerNameTextInputEditTextMd = (AutoCompleteTextView) addNewIncomeManagerMaterialDialog.findViewById(R.id.expense_name_in_add_expense_TIET);
        // Each input field uses the typeface from POSUtil.getTypeFace.
        incomeManagerNameTextInputEditTextMd.setTypeface(POSUtil.getTypeFace(context));
        incomeManagerAmountTextInputEditTextMd = (EditText)addNewIncomeManagerMaterialDialog.findViewById(R.id.expense_amount_in_add_expense_TIET);
        incomeManagerAmountTextInputEditTextMd.setTypeface(POSUtil.getTypeFace(context));
        incomeManagerRemarkTextInputEditTextMd =  (EditText)addNewIncomeManagerMaterialDialog.findViewById(R.id.expense_remark_in_add_expense_TIET);
        incomeManagerRemarkTextInputEditTextMd.setTypeface(POSUtil.getTypeFace(context));
        viewRemark = (TextView)viewRemarkExpenseManagerMaterialDialog.findViewById(R.id.viewRemark);
        okBtnViewRemark = (Button)viewRemarkExpenseManagerMaterialDialog.findViewById(R.id.ok);
    }
    private void configDateUI() {
        // Rebuilds the date string from the add-mode fields, then shows it with the same
        // superscript label layout as the filter button.
        date = DateUtility.makeDate(Integer.toString(year), Integer.toString(month), Integer.toString(day));
        String[] strings = DateUtility.dayDes(date);
        String monthYear = DateUtility.monthYearDes(date);
        addDateIncomeTextView.setText(Html.fromHtml(strings[1]+"<sup><small>"+strings[0]+"</small></sup>"+monthYear));

    }
    private void configEditDateUI() {
        // Same as configDateUI but for the edit fields. It writes into the shared date text view
        // and updates editDate, which the update uses.
        editDate = DateUtility.makeDate(Integer.toString(editYear), Integer.toString(editMonth), Integer.toString(editDay));
        String[] strings = DateUtility.dayDes(editDate);
        String monthYear = DateUtility.monthYearDes(editDate);
        addDateIncomeTextView.setText(Html.fromHtml(strings[1]+"<sup><small>"+strings[0]+"</small></sup>"+monthYear));

    }
}
