/*
 * Shows a paged list of sales per staff member for a chosen date range and unit, and prints,
 * exports or emails the same report. onCreateView resolves the logged-in user and the label
 * encoding, sets the current-month range and starts LoadProgressDialog. It then builds the filter
 * adapters, the dialogs and the listeners, which must exist before clickListeners wires them.
 * Filter changes write startDate, endDate, userId or isLiter and start a new LoadProgressDialog,
 * which reloads the first page, the print list and the total off the main thread and rebuilds the
 * adapter. Scrolling appends further pages through loadmore, while print, export and email all
 * read printReportItemList and total from the last load.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForSaleDetailByStaff;
import com.welmevia.android.petro.database.business.AccessLogManager;
import com.welmevia.android.petro.database.business.AuthorizationManager;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.business.UserManager;
import com.welmevia.android.petro.database.model.EmailFormat;
import com.welmevia.android.petro.database.model.SaleSummary;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.petro.util.AidlUtil;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.BluetoothUtil;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.ExportImportUtil;
import com.welmevia.android.petro.util.GrantPermission;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.PrintImage;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FolderChooserDialog;
import com.welmevia.android.petro.views.FusionToast;
import com.welmevia.android.petro.views.Spinner;
import com.facebook.FacebookSdk;
import com.veltenix.printapi.PrintCanvas;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.rabbitconverter.rabbit.Rabbit;

/**
 * Its fields hold the current filter state, the loaded lists and the print paging counters. They
 * are used on the main thread, except inside the AsyncTasks' doInBackground methods, which write
 * the loaded lists or read them for export.
 */
public class SaleDetailByStaffFragment extends Fragment {

    /**
     * Written to the Bluetooth output stream after the image bytes of every printed chunk; the
     * internal printer path does not send it.
     */
    private static final byte[] CUT_PAPER = new byte[]{0x1D, 0x56, 0x00};
    /**
     * Public and static, and overwritten with today's date, as an int in makeDate form, for each
     * row printed.
     */
    public static int currentDate;
    String allTrans;
    private View mainLayout;
    private Context context;
    private RecyclerView saleDetailByStaffRecyclerView;
    private RVAdapterForSaleDetailByStaff rvAdapterForSaleDetailByStaff;
    private TextView noTransactionTextView, dateFilterTv, staffFilterTv, startDateTextView, endDateTextView;
    private TextView totalAmtTextView;
    private List<SaleSummary> printReportItemList;
    private RVAdapterForFilter rvAdapterForFilter, rvAdapterForFilterByStaff;
    private List<String> dateFilterList, filterListBySeller;
    private List<User> userlist;
    private List<SaleSummary> saleDetailList;
    private MaterialDialog filterDialog, filterTypeDialog, customRangeDialog;
    private SalesManager salesManager;
    private DatePickerDialog customeDatePickerDialog, startDatePickerDialog;
    private Calendar calendar;
    private Button customRangeOkBtn, customRangeCancelBtn;
    /**
     * Gates load-more requests from the scroll listener; it is set true here and not reassigned in
     * this class.
     */
    private boolean shouldLoad = true;
    private UserManager userManager;
    /**
     * Staff id passed to the SalesManager queries. Null stands for the All entry, and a user with
     * the Sale role is fixed to their own id.
     */
    private Long userId;
    private String startDate, endDate, customStartDate, customEndDate;
    private TextView traceDate;
    /**
     * Captured once when the view is created, so the print labels for today and yesterday are
     * computed from this moment, not from the time of printing.
     */
    private Calendar now;
    private BluetoothUtil bluetoothUtil;
    private User currentUser;
    /**
     * Bounds of the first page loaded by initializeList, set to 0 and 10 by setDatesAndLimits;
     * later pages use the list size as their start.
     */
    private Integer startLimit, endLimit;
    private LinearLayout unit_layout;
    /**
     * Selects liters or gallons for the list query, the print column and the export; the unit
     * label click flips it.
     */
    private boolean isLiter = true;
    private TextView unit_tv;
    private TypedArray literStr;
    private TypedArray gallonStr;
    private ToggleSwitch toggleSwitch;
    private Double total = 0.0;
    private Boolean isPrint = false;
    private List<SaleSummary> printItemList;
    /**
     * Rows per printed page; prepareListToPrint splits printReportItemList into chunks of this
     * size.
     */
    private Integer printDefaultLimit = 50;
    private Integer printSizeLimit;
    private Integer printStartLimit;
    private Integer printendLimit;
    /**
     * Set by preparePrintForInner when a chunk cannot be sent; prepareListToPrint checks it after
     * each full page and stops.
     */
    private boolean printFailed;
    private Integer itemReportSize;
    private Integer startStock, endStock;
    private String filepath;
    private Integer widthText1;
    /**
     * After onCreateView this holds the literal Zawgyi or the literal Unicode, which is why the
     * later == comparisons against the Zawgyi literal match.
     */
    private String myan = "";
    private Uri URI = null;
    private String reportTitle;
    String reportName;
    String thisMonth;
    String lastMonth;
    String thisYear;
    String lastYear;
    String customRange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainLayout = inflater.inflate(R.layout.sale_detail_by_staff, container, false);
        context = getContext();
        setHasOptionsMenu(true);
        reportName = "SaleByStaffReport";
        salesManager = new SalesManager(context);
        userManager = new UserManager(context);
        calendar = Calendar.getInstance();
        now = Calendar.getInstance();

        // The title is read here for the action bar and replaced below with a converted copy when
        // the language is not Zawgyi, so the printed title follows the setting.
        reportTitle = ThemeUtil.getString(context, R.attr.sale_report_byStaff);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(reportTitle);

        // set current Fragment
        MainActivity.setCurrentFragment(this);
        allTrans = ThemeUtil.getString(context, R.attr.all);
        SettingManager sm = new SettingManager(getContext());
        myan = sm.getBusinessSettingLanguage();
        // A missing language setting falls back to Zawgyi.
        if (myan == null) {
            Log.e("SPY", "Z");
            myan = "Zawgyi";
        }
        // Any value other than Zawgyi, in any letter case, becomes Unicode, and the title and All
        // label are then converted with Rabbit.zg2uni. Both branches assign a string literal, so a
        // stored zawgyi becomes the literal Zawgyi and the reference comparisons elsewhere in this
        // class hold.
        if (myan != "Zawgyi" && !(myan.equalsIgnoreCase("Zawgyi"))) {
            myan = "Unicode";
            reportTitle = Rabbit.zg2uni((ThemeUtil.getString(context, R.attr.sale_report_byStaff)));
            allTrans = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.all));
        } else
            myan = "Zawgyi";

        AccessLogManager accessLogManager = new AccessLogManager(context);
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        // Looks up the user logged in for the device id that AuthorizationManager returns for
        // POSUtil.getSerial().
        currentUser = accessLogManager.getCurrentlyLoggedInUser(authorizationManager.getDeviceId(POSUtil.getSerial()));
        // Without a logged-in user the fragment removes itself and returns no view, so none of the
        // lists, adapters or dialogs below are built.
        if (currentUser == null) {
            POSUtil.noUserIsLoggedIn(context);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return null;
        } else if (currentUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString())) {
            mainLayout.findViewById(R.id.txt_filter_seller).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.filter_seller_sperater).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.filter_seller).setVisibility(View.GONE);
            userId = currentUser.getId();
        }

        saleDetailByStaffRecyclerView = mainLayout.findViewById(R.id.sale_detail_list);
        saleDetailByStaffRecyclerView.setHasFixedSize(true);

        noTransactionTextView = mainLayout.findViewById(R.id.no_transaction);

        staffFilterTv = mainLayout.findViewById(R.id.filter_type);
        staffFilterTv.setTypeface(POSUtil.getTypeFace(context));

        dateFilterTv = mainLayout.findViewById(R.id.filter_date);
        dateFilterTv.setTypeface(POSUtil.getTypeFace(context));

        totalAmtTextView = mainLayout.findViewById(R.id.totalAmt_view);
        unit_layout = mainLayout.findViewById(R.id.lg_unit);
        unit_tv = mainLayout.findViewById(R.id.l_g);
        // The liter and gallon labels are kept as TypedArrays so the unit click listener can
        // compare and swap the label text on each tap.
        literStr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.literTxt});
        gallonStr = context.getTheme().obtainStyledAttributes(new int[]{R.attr.gallonTxt});

        unit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current label text decides the direction: the liter label switches to
                // gallons and clears isLiter, and any other text switches back to liters. Either
                // way the page, the print list and the total are reloaded.
                if (unit_tv.getText().toString().equalsIgnoreCase(literStr.getString(0))) {
                    unit_tv.setText(gallonStr.getString(0));
                    isLiter = false;
                } else {
                    unit_tv.setText(literStr.getString(0));
                    isLiter = true;
                }
                new LoadProgressDialog().execute("");
            }
        });

        // An empty list is in place before the first load; initializeList later replaces it with a
        // new list object holding the loaded page.
        saleDetailList = new ArrayList<>();
        // The dates must be set before the first LoadProgressDialog starts, since its background
        // step reads startDate, endDate and the limits.
        setDatesAndLimits();
        // The task is started before the adapters and dialogs below are built. Its onPostExecute
        // runs on the main thread only after onCreateView returns, when mainLayout and its views
        // are in place.
        new LoadProgressDialog().execute("");

        // Order matters here. The filter lists and adapters come first, then the dialogs that
        // display those adapters, and clickListeners last, because it attaches item listeners to
        // the adapters and shows the dialogs.
        configDateFilters();
        configStaffFilters();
        configCustomDatePickerDialog();
        buildingCustomRangeDialog();
        buildDateFilterDialog();
        buildStaffFilterDialog();
        clickListeners();

        return mainLayout;
    }

    /**
     * Resets the range to the current month, which matches the first date filter entry that
     * clickListeners puts in the label.
     */
    private void setDatesAndLimits() {
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();

        startLimit = 0;
        endLimit = 10;
    }

    private void clickListeners() {
        // Index 0 of filterListBySeller is the All entry, so position - 1 maps a chosen name back
        // to userlist; for example position 3 selects userlist.get(2).
        rvAdapterForFilterByStaff.setmItemClickListener((view, position) -> {
            filterTypeDialog.dismiss();
            if (filterListBySeller.get(position).equalsIgnoreCase(allTrans)) {
                staffFilterTv.setText(allTrans);
                userId = null;
            } else {
                staffFilterTv.setText(filterListBySeller.get(position));
                userId = userlist.get(position - 1).getId();
            }

            // The scroll listener is replaced before reloading so only one load-more listener
            // stays on the list.
            scrollListener();
            new LoadProgressDialog().execute("");
        });

        // The listener reads rvAdapterForSaleDetailByStaff each time it fires, so it follows the
        // adapter that is rebuilt after each reload.
        saleDetailByStaffRecyclerView.addOnScrollListener(
                new RecyclerViewScrollListener() {
                    @Override
                    public void onScrollUp() {
                    }

                    @Override
                    public void onScrollDown() {
                    }

                    @Override
                    public void onLoadMore() {
                        if (shouldLoad) {
                            rvAdapterForSaleDetailByStaff.setShowLoader(true);
                            loadmore();
                        }
                    }
                }
        );

        staffFilterTv.setOnClickListener(v -> filterTypeDialog.show());

        dateFilterTv.setOnClickListener(v -> filterDialog.show());

        // The label starts on the first entry, thisMonth, which matches the range set by
        // setDatesAndLimits.
        dateFilterTv.setText(dateFilterList.get(0));

        rvAdapterForFilter.setmItemClickListener((view, position) -> {

            filterDialog.dismiss();

            // Entries are matched by their label text against the fields set in configDateFilters.
            // The custom range entry only opens its dialog; the dates and the reload happen when
            // its OK button is pressed.
            if (dateFilterList.get(position).equalsIgnoreCase(thisMonth)) {
                dateFilterTv.setText(dateFilterList.get(position));
                startDate = DateUtility.getThisMonthStartDate();
                endDate = DateUtility.getThisMonthEndDate();
                new LoadProgressDialog().execute(("").toString());
            } else if (dateFilterList.get(position).equalsIgnoreCase(lastMonth)) {
                dateFilterTv.setText(dateFilterList.get(position));
                startDate = DateUtility.getLastMonthStartDate();
                endDate = DateUtility.getLastMonthEndDate();
                new LoadProgressDialog().execute("");
            } else if (dateFilterList.get(position).equalsIgnoreCase(thisYear)) {
                dateFilterTv.setText(dateFilterList.get(position));
                startDate = DateUtility.getThisYearStartDate();
                endDate = DateUtility.getThisYearEndDate();
                new LoadProgressDialog().execute("");
            } else if (dateFilterList.get(position).equalsIgnoreCase(lastYear)) {
                dateFilterTv.setText(dateFilterList.get(position));
                startDate = DateUtility.getLastYearStartDate();
                endDate = DateUtility.getLastYearEndDate();
                new LoadProgressDialog().execute("");
            } else if (dateFilterList.get(position).equalsIgnoreCase(customRange)) {
                customRangeDialog.show();
            }
            // Runs for every entry, including custom range, so a single fresh load-more listener
            // is left on the list.
            scrollListener();
        });

    }

    /**
     * Clears every scroll listener on the list and adds a new load-more listener that works the
     * same way as the one set in clickListeners.
     */
    private void scrollListener() {
        saleDetailByStaffRecyclerView.clearOnScrollListeners();
        saleDetailByStaffRecyclerView.addOnScrollListener(
                new RecyclerViewScrollListener() {
                    @Override
                    public void onScrollUp() {
                    }

                    @Override
                    public void onScrollDown() {
                    }

                    @Override
                    public void onLoadMore() {
                        if (shouldLoad) {
                            rvAdapterForSaleDetailByStaff.setShowLoader(true);
                            loadmore();
                        }
                    }
                }
        );
    }

    // perform the loadmore processs
    private void loadmore() {
        // The fetch runs on the main thread after a 500 ms delay. The start index is the current
        // list size, so a list of 10 rows passes 10 as start and 9 as end; the loader row is then
        // hidden and the adapter is notified from the last index.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                saleDetailList.addAll(loadMore(saleDetailList.size(), 9));
                rvAdapterForSaleDetailByStaff.setShowLoader(false);
                rvAdapterForSaleDetailByStaff.notifyItemRangeChanged(saleDetailList.size() - 1, 10);
            }
        }, 500L);
    }

    // fetch the next page of data
    public List<SaleSummary> loadMore(int start, int end) {
        // Uses the current filter fields, so a page appended after a filter change follows the new
        // range, staff and unit.
        return salesManager.getAllSaleDetailByStaff(startDate, endDate, start, end, userId, isLiter);
    }

    /**
     * Builds the staff labels with All first and then each user name in userlist order; the staff
     * click handler relies on that order.
     */
    private void configStaffFilters() {
        userlist = userManager.getAllUserRoles();

        filterListBySeller = new ArrayList<>();
        filterListBySeller.add(allTrans);

        for (int i = 0; i < userlist.size(); i++) {
            filterListBySeller.add(userlist.get(i).getUserName());
        }
        rvAdapterForFilterByStaff = new RVAdapterForFilter(filterListBySeller);
    }

    private void configDateFilters() {
        // Labels are converted with Rabbit.zg2uni unless myan is the Zawgyi literal. The click
        // handler later compares the chosen entry with these same strings, so both sides must come
        // from this method.
        if (myan == "Zawgyi") {
            thisMonth = ThemeUtil.getString(context, R.attr.this_month);
            lastMonth = ThemeUtil.getString(context, R.attr.last_month);
            thisYear = ThemeUtil.getString(context, R.attr.this_year);
            lastYear = ThemeUtil.getString(context, R.attr.last_year);
            customRange = ThemeUtil.getString(context, R.attr.custom_range);
        } else {
            thisMonth = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.this_month));
            lastMonth =Rabbit.zg2uni( ThemeUtil.getString(context, R.attr.last_month));
            thisYear = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.this_year));
            lastYear = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.last_year));
            customRange = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.custom_range));
        }
        // The list order fixes the positions shown in the date filter dialog, with thisMonth
        // first.
        dateFilterList = new ArrayList<>();

        dateFilterList.add(thisMonth);
        dateFilterList.add(lastMonth);
        dateFilterList.add(thisYear);
        dateFilterList.add(lastYear);
        dateFilterList.add(customRange);

        rvAdapterForFilter = new RVAdapterForFilter(dateFilterList);
    }

    private void buildStaffFilterDialog() {
        // Shows the staff adapter as a list. Clicks are handled by the adapter listener set in
        // clickListeners, which also dismisses this dialog.
        filterTypeDialog = new MaterialDialog.Builder(context)
                .title("Filter by Staff")
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilterByStaff, new LinearLayoutManager(context))
                .build();
    }

    private void buildDateFilterDialog() {
        // The dialog title comes from the theme attribute filter_by_date.
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.filter_by_date});

        filterDialog = new MaterialDialog.Builder(context)
                .title(array.getString(0))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .build();
    }

    /**
     * Builds the custom range dialog, with start and end defaulting to the first and last day of
     * the current month. The pickers write only customStartDate and customEndDate. OK copies them
     * into startDate and endDate, updates the filter label and reloads, while Cancel only
     * dismisses and keeps the picked values for the next opening.
     */
    private void buildingCustomRangeDialog() {

        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.date_range});

        // The picker must exist before the date fields' click listeners can show it.
        buildingCustomRangeDatePickerDialog();

        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(array.getString(0))
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);

        Calendar calendar = Calendar.getInstance();

        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);

        // The label and the stored value use two formats: makeDateFormatWithSlash for display and
        // makeDate for the queries.
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(
                Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(1)));
        customStartDate = DateUtility.makeDate(
                Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(1));

        // Last day of the current month from DateUtility, used for both the end label and
        // customEndDate.
        Integer monthEndDay = DateUtility.getMonthEndDate(calendar);

        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(
                Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(monthEndDay)));
        customEndDate = DateUtility.makeDate(
                Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(monthEndDay));

        // traceDate records which field opened the shared picker; the tag passed to show does not
        // affect which field is updated.
        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceDate = startDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "EndDate");
            }
        });

        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceDate = endDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "StartDate");
            }
        });

        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });

        // Only OK changes the active range. The label shows both formatted dates joined by a dash,
        // even when they are the same day.
        customRangeOkBtn.setOnClickListener(v -> {
            startDate = customStartDate;
            endDate = customEndDate;

            dateFilterTv.setText(DateUtility.makeDateFormatWithSlash(customStartDate) + " - " + DateUtility.makeDateFormatWithSlash(customEndDate));

            new LoadProgressDialog().execute("");
            customRangeDialog.dismiss();
        });

    }

    private void buildingCustomRangeDatePickerDialog() {

        // The picker opens on the date when it was built, not on the currently chosen custom
        // dates.
        Calendar calendar = Calendar.getInstance();
        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // One picker serves both fields, and traceDate is compared by reference to tell
                // which one opened it. startDate and endDate change only when OK is pressed.
                if (traceDate == startDateTextView) {
                    customStartDate = DateUtility.makeDate(
                            Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));

                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(customStartDate));
                } else {
                    customEndDate = DateUtility.makeDate(
                            Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));

                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(customEndDate));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Cancelling the picker leaves both custom dates as they were.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * An empty loaded page shows the no-transaction text and hides the list; otherwise a new
     * adapter is built over the freshly loaded list.
     */
    private void refreshRecyclerView() {

        if (saleDetailList.isEmpty() && saleDetailList.size() == 0) {
            noTransactionTextView.setVisibility(View.VISIBLE);
            saleDetailByStaffRecyclerView.setVisibility(View.GONE);
        } else {
            saleDetailByStaffRecyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            configRecyclerView();
        }
    }

    private void configCustomDatePickerDialog() {
        // Picks a single day: both bounds are set to it and the filter label shows it, and this
        // listener starts no reload itself.
        customeDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                String date = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                startDate = date;
                endDate = date;
                dateFilterTv.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    // load all values
    private void initializeList() {
        // Runs on the AsyncTask background thread and fetches three things with the same filters.
        // These are the first page for the list, the print and export list with limits 0 and 0,
        // and the total amount, which is queried without isLiter.
        saleDetailList = salesManager.getAllSaleDetailByStaff(startDate, endDate, startLimit, endLimit, userId, isLiter);
        printReportItemList=salesManager.getAllSaleDetailByStaff(startDate, endDate, 0, 0, userId, isLiter);
        total = salesManager.getTotalSaleDetailByStaffAmount(startDate, endDate, userId);
    }

    // bind the loaded data to the recyclerview
    private void configRecyclerView() {
        saleDetailByStaffRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new adapter is made for each reload because initializeList replaces saleDetailList
        // with a new list object.
        rvAdapterForSaleDetailByStaff = new RVAdapterForSaleDetailByStaff(context, saleDetailList);
        saleDetailByStaffRecyclerView.setAdapter(rvAdapterForSaleDetailByStaff);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, including ids not listed here.
        switch (item.getItemId()) {
            case R.id.action_print:
                prepareListToPrint();
                break;
            case R.id.action_export:
                // Export asks for a folder, then ExportTask writes the file there in the
                // background. The folder dialog is shown only when
                // GrantPermission.requestPermissions() returns true.
                FolderChooserDialog d = new FolderChooserDialog();
                d.setmCallback(new FolderChooserDialog.FolderSelectionCallback() {
                    @Override
                    public void onFolderSelection(File folder) {
                        ExportTask exportTask = new ExportTask();
                        exportTask.execute(folder.getAbsolutePath());
                    }
                });
                GrantPermission grantPermission = new GrantPermission(SaleDetailByStaffFragment.this);
                if (grantPermission.requestPermissions())
                    d.show(getActivity());
                break;
            case R.id.action_send_email:
                // When POSUtil.isMainIntentActivity is true, the report opens in SendEmailFragment
                // inside DetailActivity. Otherwise an .xls is exported to external storage and
                // offered to a share chooser.
                if (POSUtil.isMainIntentActivity(context)) {
                    // EmailFormat carries the same data as the printout: printReportItemList,
                    // total and the active range, with isLiter passed beside it.
                    EmailFormat emailFormat = new EmailFormat();
                    emailFormat.setReportType(reportName);
                    emailFormat.setReportSalePurchaseItemList(printReportItemList);
                    emailFormat.setTotalAmount(total);
                    emailFormat.setStartDate(startDate);
                    emailFormat.setEndDate(endDate);
                    Bundle bundle = new Bundle();
                    SendEmailFragment fragment = new SendEmailFragment();
                    fragment.setArguments(bundle);
                    bundle.putSerializable("frag", fragment);
                    bundle.putSerializable("emailData", emailFormat);
                    bundle.putSerializable("reportType", reportName);
                    bundle.putBoolean("isLiter", isLiter);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    sendExcelFileWithMainIntent();
                }
                break;
        }
        return true;
    }

    /**
     * Exports to the root of external storage; ExportAttachExcelFile then builds the share intent
     * after the file is written.
     */
    private void sendExcelFileWithMainIntent() {

        String filepath = Environment.getExternalStorageDirectory().getPath();

        ExportAttachExcelFile exportAttachExcelFile = new ExportAttachExcelFile();
        if (new GrantPermission(this).requestPermissions()) {
            exportAttachExcelFile.execute(filepath);
        }
    }

    /**
     * Splits printReportItemList into chunks and hands each to preparePrintForInner through
     * printItemList, startStock and endStock. An empty report takes the else branch and prints one
     * chunk with the title, the headers, no rows and the total.
     */
    private void prepareListToPrint() {
        Boolean isFirst = false;
        Boolean isEnd = true;
        Integer pageNo = 0;
        printFailed = false;

        printItemList = new ArrayList<>();
        itemReportSize = printReportItemList.size();
        // Full pages hold 50 rows each. With 120 rows, printSizeLimit is 2: rows 1-50 and 51-100
        // print as pages with a page footer, then rows 101-120 print as a remainder with the grand
        // total. With 30 rows the else branch prints them as one chunk with title and total. With
        // exactly 100 rows there is no remainder, so the last page carries the total line.
        printSizeLimit = itemReportSize / printDefaultLimit;
        printStartLimit = 0;
        printendLimit = printDefaultLimit;

        if (printSizeLimit > 0) {
            for (int i = 0; i < printSizeLimit; i++) {
                startStock = printStartLimit + 1;
                endStock = printendLimit;
                printItemList = printReportItemList.subList(printStartLimit, printendLimit);
                printStartLimit = printendLimit;
                printendLimit = printendLimit + printDefaultLimit;
                // isEnd stays true while rows remain after this page, which makes
                // preparePrintForInner print a page footer instead of the total. It turns false
                // only when this page ends exactly at the last row.
                isEnd = !printStartLimit.equals(itemReportSize);
                pageNo = i + 1;
                if (i == 0)
                    isFirst = true;
                else
                    isFirst = false;
                preparePrintForInner(isFirst, isEnd, pageNo, startStock, endStock);
                if (printFailed) {
                    return;
                }
            }
            // The remainder keeps the last page number. Since isEnd is false it prints the total
            // line, so the page number and the 0 - 0 item range are not shown.
            if (!printStartLimit.equals(itemReportSize)) {
                isFirst = false;
                isEnd = false;
                startStock = 0;
                endStock = 0;
                // subList returns a view of printReportItemList, so the print list must not change
                // while the chunks are printed.
                printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
                preparePrintForInner(isFirst, isEnd, pageNo, startStock, endStock);
            }
        } else {
            isFirst = true;
            isEnd = false;
            startStock = 0;
            endStock = 0;
            printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
            preparePrintForInner(isFirst, isEnd, pageNo, startStock, endStock);
        }
    }

    /**
     * Draws one chunk to a PrintCanvas bitmap and sends it to the internal printer or the
     * Bluetooth stream. isFirst adds the title and the date range, and each SaleSummary prints as
     * two lines. The footer is the page info when isEnd is true and the grand total when it is
     * false.
     */
    private void preparePrintForInner(Boolean isFirst, Boolean isEnd, Integer pageNo, Integer startStock, Integer endStock) {
        String carNo;
        String petroType, totalText, unitWH, amountText, dateTxt, staffText, itemTxt;
        // Column labels follow myan in the same way as the date filters; the Items label is
        // converted too when the encoding is not Zawgyi.
        if (myan == "Zawgyi") {
            carNo = ThemeUtil.getString(context, R.attr.car_no_txt);
            petroType = ThemeUtil.getString(context, R.attr.petrotype);
            dateTxt = ThemeUtil.getString(context, R.attr.date);
            amountText = ThemeUtil.getString(context, R.attr.amount);
            staffText = ThemeUtil.getString(context, R.attr.staff);
            unitWH = isLiter ? ThemeUtil.getString(context, R.attr.liters) : ThemeUtil.getString(context, R.attr.gallons);
            totalText = ThemeUtil.getString(context, R.attr.total);
            itemTxt = "Items";
        } else {
            carNo = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.car_no_txt));
            petroType = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.petrotype));
            dateTxt = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.date));
            amountText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
            staffText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.staff));
            unitWH = isLiter ? Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.liters)) : Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.gallons));
            totalText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
            itemTxt = Rabbit.zg2uni("Items");
        }
        bluetoothUtil = BluetoothUtil.getInstance(this);
        final Spinner spinner = new Spinner(getContext());
        // The chunk prints only when Bluetooth is already connected or the device has an internal
        // printer. Otherwise a connection is started, this chunk is not printed and printFailed
        // stops the remaining chunks, so printing must be started again after connecting.
        if (bluetoothUtil.isConnected() || POSUtil.isInternalPrinter(context)) {
            // The font matches the label encoding: Zawgyi-One for Zawgyi and Pyidaungsu otherwise.
            Typeface typeface;
            if (myan == "Zawgyi") {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
            } else {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }
            PrintCanvas printCanvas;
            // Paper size and font size go as a pair: 80MM with 27, and anything else 58MM with 20.
            if (POSUtil.is80MMPrinter(getContext())) {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 27);
            } else {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeface, 20);
            }
            if (isFirst) {
                PrintCanvas.Row title = printCanvas.new Row();
                title.addColumn(printCanvas.new Column(100, reportTitle, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(title);
                printCanvas.nextLine();
                PrintCanvas.Row date = printCanvas.new Row();

                // A single-day range prints one date; a longer range prints both dates joined by a
                // dash.
                date.addColumn(printCanvas.new Column(95, DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(date);
                printCanvas.writeLine();
            }
            // widthText1 is 25 for 80 mm or 58 mm printers and 30 otherwise; it sizes the third
            // column of both header rows.
            if (POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context))
                widthText1 = 25;
            else
                widthText1 = 30;

            // The two header rows mirror the two lines printed per record: car number, fuel type
            // and quantity, then date, amount and staff.
            PrintCanvas.Row itemList = printCanvas.new Row();
            itemList.addColumn(printCanvas.new Column(40, carNo + " /", PrintCanvas.ALIGN.LEFT));
            itemList.addColumn(printCanvas.new Column(35, petroType + " /", PrintCanvas.ALIGN.CENTER));
            itemList.addColumn(printCanvas.new Column(widthText1, unitWH + " /", PrintCanvas.ALIGN.RIGHT));

            printCanvas.writeRow(itemList);

            itemList = printCanvas.new Row();
            itemList.addColumn(printCanvas.new Column(45, dateTxt, PrintCanvas.ALIGN.LEFT));
            itemList.addColumn(printCanvas.new Column(35, amountText, PrintCanvas.ALIGN.LEFT));
            itemList.addColumn(printCanvas.new Column(widthText1, staffText, PrintCanvas.ALIGN.CENTER));

            printCanvas.writeRow(itemList);
            printCanvas.writeLine();

            for (SaleSummary s : printItemList) {
                PrintCanvas.Row item = printCanvas.new Row();
                item.addColumn(printCanvas.new Column(25, s.getCarNo(), PrintCanvas.ALIGN.LEFT));
                // Row dates and today are compared as integers in makeDate form, and the day
                // before today counts as yesterday. parseInt throws NumberFormatException on a
                // non-numeric date, and nothing in this loop catches it.
                int getDate = Integer.parseInt(s.getDate());
                currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(now.get(Calendar.DAY_OF_MONTH))));
                int yesterdayDate = DateUtility.yesterdayDate(now);
                String displayDate;
                if (getDate == currentDate) {
                    String today = ThemeUtil.getString(context, R.attr.today);
                    displayDate = myan == "Zawgyi" ? today : Rabbit.zg2uni(today);
                } else if (getDate == yesterdayDate) {
                    String yesterday = ThemeUtil.getString(context, R.attr.yesterday);
                    displayDate = myan == "Zawgyi" ? yesterday : Rabbit.zg2uni(yesterday);
                } else {
                    // Rows older than yesterday show their own year, month and day parts joined
                    // with slashes.
                    displayDate = (String.valueOf(DateUtility.makeDateFormatWithSlash(s.getYear(), s.getMonth(), s.getDay())));
                }
                item.addColumn(printCanvas.new Column(40, s.getPetro_type(), PrintCanvas.ALIGN.RIGHT));
                // Keeps up to three decimals, for example 12.34567 becomes 12.346. The text is
                // formatted with US symbols, so Double.valueOf parses it in any default locale.
                String liters = String.valueOf(roundDecimals(s.getLiteters()));
                String gallons = String.valueOf(roundDecimals(s.getGallons()));
                // Only the value for the chosen unit is printed, after rounding by roundDecimals.
                item.addColumn(isLiter ? printCanvas.new Column(35, liters, PrintCanvas.ALIGN.RIGHT) : printCanvas.new Column(35, gallons, PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(item);
                item = printCanvas.new Row();
                item.addColumn(printCanvas.new Column(25, displayDate, PrintCanvas.ALIGN.LEFT));
                item.addColumn(printCanvas.new Column(40, POSUtil.NumberFormat(s.getAmount()), PrintCanvas.ALIGN.RIGHT));
                item.addColumn(printCanvas.new Column(35, s.getUserRoleName(), PrintCanvas.ALIGN.RIGHT));

                printCanvas.writeRow(item);
                printCanvas.nextLine();
            }

            printCanvas.writeLine();
            // When isEnd is true the footer shows the page number and the row range, for example
            // page 2 with items 51 - 100. When it is false the footer shows this.total, the total
            // loaded for the whole filtered report, not just this chunk.
            if (isEnd) {
                PrintCanvas.Row page_info = printCanvas.new Row();
                page_info.addColumn(printCanvas.new Column(40, " Page No: " + pageNo.toString(), PrintCanvas.ALIGN.LEFT));
                page_info.addColumn(printCanvas.new Column(30, itemTxt + " : ", PrintCanvas.ALIGN.CENTER));
                page_info.addColumn(printCanvas.new Column(40, startStock + " - " + endStock, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(page_info);

            } else {

                PrintCanvas.Row total = printCanvas.new Row();
                total.addColumn(printCanvas.new Column(100, totalText + " : " + POSUtil.NumberFormat(this.total) + AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(total);
            }
            // The canvas bitmap is drawn over a white ARGB_8888 bitmap, so transparent areas turn
            // white before PrintImage converts it for Bluetooth. The internal printer receives the
            // original canvas bitmap.
            Bitmap bitmap = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);
            PrintImage printImage = new PrintImage(bitmap);
            try {
                if (POSUtil.isInternalPrinter(this.getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());
                } else {
                    // Image bytes are followed by CUT_PAPER on every chunk, then flushed.
                    // Exceptions are logged, the user is shown a message and the remaining
                    // chunks are skipped.
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                    bluetoothUtil.getOutputStream().flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                printFailed = true;
                Toast.makeText(context, "Printing failed", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Each call made without a connection registers a new listener and starts a
            // connection. The listener only shows a spinner and toasts; it does not resume
            // printing.
            Toast.makeText(context, "Not connected to printer", Toast.LENGTH_SHORT).show();
            printFailed = true;
            bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
                @Override
                public void onPrepare() {
                    spinner.show();
                }

                @Override
                public void onSuccess() {
                    spinner.dismiss();
                    if (bluetoothUtil.isConnected()) {
                        String connected = ThemeUtil.getString(context, R.attr.connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, connected);
                    } else {
                        String notconnected = ThemeUtil.getString(context, R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, notconnected);
                    }
                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String notconnected = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, notconnected);
                }

                @Override
                public void onDisconnected() {

                    String notconnected = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, notconnected);
                }
            });
            bluetoothUtil.createConnection(false);
        }
    }

    /**
     * The pattern #.### keeps at most three decimals and drops trailing zeros, so 7.0 formats as 7
     * and parses back to 7.0. DecimalFormat rounds HALF_EVEN by default.
     */
    private double roundDecimals(double c) {
        DecimalFormat twoDForm = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(c));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to the BluetoothUtil instance obtained while printing, so
        // its connection flow can react to them.
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }

    /**
     * The spinner is created when the task object is built on the main thread; it is shown before
     * the background load and dismissed after it. Tasks started with execute run one after
     * another, so quick filter changes load in the order they were made.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadProgressDialog extends AsyncTask<String, String, String> {

        Spinner spinner = new Spinner(context);

        @Override
        protected String doInBackground(String... params) {
            initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected void onPostExecute(String result) {
            refreshRecyclerView();

            // The total label shows the loaded total only when the first page has rows; otherwise
            // it shows 0.
            if (!saleDetailList.isEmpty()) {
                totalAmtTextView.setText(POSUtil.NumberFormat(total));
            } else {
                totalAmtTextView.setText("0");
            }
            spinner.dismiss();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ExportTask extends AsyncTask<String, Void, Void> {
        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            String petroType = ThemeUtil.getString(context, R.attr.petrotype);
            String carNo = ThemeUtil.getString(context, R.attr.car_no_txt);
            String date = ThemeUtil.getString(context, R.attr.date);
            String amount = ThemeUtil.getString(context, R.attr.amount);
            String staff = ThemeUtil.getString(context, R.attr.staff);

            String columns[] = {petroType, carNo, date, amount, isLiter ? ThemeUtil.getString(context, R.attr.liters) : ThemeUtil.getString(context, R.attr.gallons), staff, ThemeUtil.getString(context, R.attr.total)};
            String filePath = params[0];
            // The export writes printReportItemList, every row of the report, not the pages loaded
            // so far. Column labels are not passed through zg2uni, unlike the printed labels.
            ExportImportUtil.exportSaleDetailByStaff(reportName, columns, printReportItemList, total, startDate, endDate, filePath, isLiter);
            POSUtil.scanMedia(filePath, context);
            return null;
        }


        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ExportAttachExcelFile extends AsyncTask<String, Void, Void> {
        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            String petroType = ThemeUtil.getString(context, R.attr.petrotype);
            String carNo = ThemeUtil.getString(context, R.attr.car_no_txt);
            String date = ThemeUtil.getString(context, R.attr.date);
            String amount = ThemeUtil.getString(context, R.attr.amount);
            String staff = ThemeUtil.getString(context, R.attr.staff);

            String columns[] = {petroType, carNo, date, amount, isLiter ? ThemeUtil.getString(context, R.attr.liters) : ThemeUtil.getString(context, R.attr.gallons), staff, ThemeUtil.getString(context, R.attr.total)};
            String filepath = params[0];
            ExportImportUtil.exportSaleDetailByStaff(reportName, columns, printReportItemList, total, startDate, endDate, filepath, isLiter);
            POSUtil.scanMedia(filepath, context);
            return null;
        }


        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
            try {
                SaleDetailByStaffFragment.this.filepath = Environment.getExternalStorageDirectory().getPath();
                // The file name is rebuilt as reportName, an underscore and startDate, plus an
                // underscore and endDate when the dates differ, then .xls. It has to match the
                // name the export wrote, or the attachment points to no file.
                String date = reportName + "_" + startDate + (startDate.equals(endDate) ? ".xls" : "_" + endDate + ".xls");
                String path = SaleDetailByStaffFragment.this.filepath + "/" + date;
                // FileProvider turns the path into a content URI for the receiving app.
                // getUriForFile throws when the path lies outside the provider's configured paths,
                // and the catch below reports that in a toast.
                URI = FileProvider.getUriForFile(context, "com.welmevia.android.petro.provider", new File(path));
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("application/vnd.ms-excel");
                email.putExtra(Intent.EXTRA_STREAM, URI);
                getActivity().startActivity(Intent.createChooser(email, "Sending email..."));

            } catch (Throwable t) {
                Toast.makeText(FacebookSdk.getApplicationContext(), "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
            }

        }
    }

}
