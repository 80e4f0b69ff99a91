/*
 * Shows a paged list of purchase transactions for a date range, optionally narrowed to one staff
 * member and shown in liters or gallons, and offers export, print and email of the whole report.
 * Each reload runs LoadProgressDialog, which fetches the first screen page plus the unpaged list
 * and total that export, print and email read, then swaps the page in on the UI thread. The filter
 * dialogs, the unit toggle and the custom range dialog only change the shared fields startDate,
 * endDate, userId and isLiter before starting a new load, while scrolling appends further pages.
 * Printing slices the full list into 50-row pages, draws each on a PrintCanvas and sends it to an
 * internal or Bluetooth printer. Labels are kept in Zawgyi or passed through Rabbit.zg2uni,
 * depending on the business language setting.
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
import com.welmevia.android.petro.adapters.rvadapter.RVAdapterForPurchaseTransaction;
import com.welmevia.android.petro.database.business.AccessLogManager;
import com.welmevia.android.petro.database.business.AuthorizationManager;
import com.welmevia.android.petro.database.business.PurchaseManager;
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

public class PurchaseTransactionReportFragment extends Fragment {

    /**
     * Written to the Bluetooth printer's output stream right after every page image, before the
     * stream is flushed.
     */
    private static final byte[] CUT_PAPER = new byte[] {0x1D, 0x56, 0x00};
    private MaterialDialog filterTypeDialog;
    private TextView staffFilterTv;
    private TextView dateFilterTv;
    /**
     * Adapter for the staff filter dialog; its row 0 is the "all" entry, so row n corresponds to
     * userlist entry n - 1.
     */
    private RVAdapterForFilter rvAdapterForFilterByStaff;
    private RVAdapterForFilter rvAdapterForFilter;
    private DatePickerDialog customeDatePickerDialog;
    private MaterialDialog filterDialog;
    private MaterialDialog customRangeDialog;
    /**
     * Holds five labels in a fixed order: this month, last month, this year, last year, custom
     * range. The click handler matches the chosen label's text against the label fields rather
     * than using its position.
     */
    private List<String> dateFilterList;
    private List<User> userlist;
    private List<String> filterListBySeller;
    private Button customRangeCancelBtn;
    private Button customRangeOkBtn;
    /**
     * The active range passed to every query, to the export file name, to the print header and to
     * the email data; equal start and end strings mark a single-day range.
     */
    private String startDate;
    private String endDate;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private DatePickerDialog startDatePickerDialog;
    /**
     * Preset to the first and last day of the current month when the custom range dialog is built,
     * then edited by the shared date picker.
     */
    private String customStartDate, customEndDate;
    /**
     * Holds whichever of startDateTextView or endDateTextView was tapped last, so the single
     * shared picker knows which end of the range to write.
     */
    private TextView traceDate;
    private LinearLayout unit_layout;
    /**
     * Theme strings for the two unit labels, each read at index 0. The unit toggle compares the
     * visible text against the liter label to decide which way to switch, so these arrays stay
     * open for the life of the view.
     */
    TypedArray literStr;
    TypedArray gallonStr;
    private TextView unit_tv;
    /**
     * True for liters and false for gallons. It is passed to every query and export and chooses
     * the quantity column label and value when printing.
     */
    private boolean isLiter = true;
    /**
     * Rows currently on screen. Each load replaces the list object, and load-more appends to it.
     */
    private List<SaleSummary> purchaseTransList;
    private RecyclerView saleDetailByStaffRecyclerView;
    private RVAdapterForPurchaseTransaction rvAdapterForPurchaseTransaction;
    /**
     * startLimit is the offset and endLimit the row count of the first page, 0 and 10 from
     * setDatesAndLimits; nothing changes them afterwards.
     */
    private Integer startLimit;
    private Integer endLimit;
    private TextView totalAmtTextView;
    /**
     * Total purchase amount for the current range and staff. The background load sets it, and it
     * is shown on screen, printed, exported and emailed.
     */
    private Double total = 0.0;
    private TextView noTransactionTextView;
    private PurchaseManager purchaseManager;
    /**
     * Staff filter for every query; null means all staff. For a user with the Sale role it is
     * fixed to that user's own id.
     */
    private Long userId;
    private User currentUser;
    private View mainLayout;
    Context context;
    private UserManager userManager;
    private ToggleSwitch toggleSwitch;
    private Calendar calendar;
    private Boolean isPrint = false;
    /**
     * Every row of the current report, refreshed on each load; print pages, both exports and the
     * email all read it.
     */
    private List<SaleSummary> printReportItemList;
    /**
     * The slice of printReportItemList that the current preparePrintForInner call renders.
     */
    private List<SaleSummary> printItemList;
    private Integer itemReportSize;
    private Integer printSizeLimit;
    private Integer printendLimit;
    private Integer startStock;
    private Integer endStock;
    /**
     * Rows per printed page. printSizeLimit counts full pages, printStartLimit and printendLimit
     * bound the current slice, and startStock and endStock are the 1-based item numbers shown in a
     * page footer.
     */
    private Integer printDefaultLimit = 50;
    private Integer printStartLimit;
    private Uri URI = null;
    private String filepath;
    String reportName;
    String allTrans;
    /**
     * Captured once when the view is created. Printing labels a sale as today or yesterday
     * relative to this moment, not to the time of printing.
     */
    private Calendar now;
    /**
     * Width of the third column in the printed column titles: 25 on an 80 mm or 58 mm printer, 30
     * otherwise.
     */
    private Integer widthText1;
    String thisMonth;
    String lastMonth;
    String thisYear;
    String lastYear;
    String customRange;
    String reportTitle;
    /**
     * Normalized in onCreateView to exactly the literal "Zawgyi" or "Unicode". In Unicode mode,
     * theme strings pass through Rabbit.zg2uni before they are shown or printed.
     */
    private String myan = "";
    private BluetoothUtil bluetoothUtil;
    /**
     * Today's date as a number, recomputed for each printed item; being static, it is shared by
     * every instance of this fragment.
     */
    public static int currentDate;
    /**
     * Set to false while a full reload runs, so scroll-triggered loads cannot append rows to a
     * list that is about to be replaced.
     */
    private boolean shouldLoad = true;
    /**
     * Set when a page could not be sent or no printer is available, so prepareListToPrint stops
     * before the next page.
     */
    private boolean printFailed;

    public PurchaseTransactionReportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.fragment_purchase_trans_report, container, false);
        // Every later helper, dialog and task uses this context.
        context=getContext();
        // Required for onCreateOptionsMenu to be called and add the export, print and email items.
        setHasOptionsMenu(true);
        reportName = "PurchaseTransactions";
        purchaseManager = new PurchaseManager(context);
        userManager = new UserManager(context);
        calendar = Calendar.getInstance();
        now = Calendar.getInstance();
        reportTitle = ThemeUtil.getString(context, R.attr.purchase_rep_detail);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(reportTitle);
        MainActivity.setCurrentFragment(this);

        allTrans = ThemeUtil.getString(context, R.attr.all);
        AccessLogManager accessLogManager = new AccessLogManager(context);
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        // Device id derived from the hardware serial; it is used to look up who is logged in on
        // this device.
        Long deviceId = authorizationManager.getDeviceId(POSUtil.getSerial());
        SettingManager settingManager = new SettingManager(context);
        myan = settingManager.getBusinessSettingLanguage();
        // A missing language setting falls back to Zawgyi.
        if (myan == null) {
            myan = "Zawgyi";
        }
        // Assigning the literal makes myan the same String object as the "Zawgyi" literal used in
        // the later == checks in configDateFilters and preparePrintForInner. Any other setting
        // becomes "Unicode", and the report title is converted.
        if (myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Zawgyi";
        } else {
            myan = "Unicode";
            reportTitle = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.purchase_rep_detail));
        }
        currentUser = accessLogManager.getCurrentlyLoggedInUser(deviceId);
        // Without a logged-in user the fragment removes itself and returns no view, so none of the
        // setup below runs.
        if ( currentUser == null ) {
            POSUtil.noUserIsLoggedIn(context);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }

        //hide the seller filter for users with the sale role and show only their own transactions
        if ( currentUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString()) ) {
            // With the staff filter hidden, nothing can clear userId, so every query, export and
            // print shows only this user's transactions.
            mainLayout.findViewById(R.id.txt_filter_seller).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.filter_seller_sperater).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.filter_seller).setVisibility(View.GONE);
            userId = currentUser.getId();
        }
        //init recyclerview and texview
        saleDetailByStaffRecyclerView = mainLayout.findViewById(R.id.sale_detail_list);
        saleDetailByStaffRecyclerView.setHasFixedSize(true);
        noTransactionTextView = mainLayout.findViewById(R.id.no_transaction);
        staffFilterTv = mainLayout.findViewById(R.id.filter_type);
        dateFilterTv = mainLayout.findViewById(R.id.filter_date);
        dateFilterTv.setTypeface(POSUtil.getTypeFace(context));
        totalAmtTextView = mainLayout.findViewById(R.id.totalAmt_view);

        //layout click to change units
        unit_layout = mainLayout.findViewById(R.id.lg_unit_change);
        unit_tv = mainLayout.findViewById(R.id.l_g);
        // Each call passes a one-element attribute array, so the label is read at index 0.
        literStr =  context.getTheme().obtainStyledAttributes(new int[] { R.attr.literTxt });
        gallonStr = context.getTheme().obtainStyledAttributes(new int[] { R.attr.gallonTxt });

        unit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if the label shows the liter text, it switches to the gallon text,
                // isLiter becomes false and the list reloads with gallon quantities. Any other
                // text switches back to liters.
                if(unit_tv.getText().toString().equalsIgnoreCase(literStr.getString(0))) {
                    unit_tv.setText(gallonStr.getString(0));
                    isLiter=false;
                } else {
                    unit_tv.setText(literStr.getString(0));
                    isLiter=true;
                }
                // A reload is needed because quantities come from the query, which takes isLiter.
                new LoadProgressDialog().execute("");
            }
        });

        // Starts empty so that anything reading the list before the first load finishes sees no
        // rows instead of null.
        purchaseTransList = new ArrayList<>();
        // Must run before the first load, because the load reads startDate, endDate, startLimit
        // and endLimit.
        setDatesAndLimits();
        //load data on background thread
        new LoadProgressDialog().execute("");
        // Order matters here. The filter labels and adapters are created before the dialogs that
        // wrap them are built. clickListeners runs last because it attaches handlers to those
        // adapters and reads dateFilterList.
        configDateFilters();
        configStaffFilters();
        configCustomDatePickerDialog();
        // Also creates the shared start and end date picker that the custom range fields open.
        buildingCustomRangeDialog();
        buildDateFilterDialog();
        buildStaffFilterDialog();

        clickListeners();

        return mainLayout;
    }

    //Initialize start date and end date, limit for sql
    private void setDatesAndLimits(){
        //get thismonth data to init every state on opening
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        // Offset 0 and row count 10 for the first screen page; later pages continue from the
        // current list size.
        startLimit = 0;
        endLimit = 10;
    }

    private void clickListeners(){
        // Example: with users A and B the list is [all, A, B], so picking position 2 sets userId
        // to the id of userlist.get(1), which is B. Picking the "all" label clears userId, so the
        // queries cover every staff member.
        rvAdapterForFilterByStaff.setmItemClickListener((v, position) -> {
            filterTypeDialog.dismiss();
            if(filterListBySeller.get(position).equalsIgnoreCase(allTrans)) {
                staffFilterTv.setText(allTrans);
                userId = null;
            } else {
                staffFilterTv.setText(filterListBySeller.get(position));
                userId = userlist.get(position-1).getId();
            }
            //in order to restart scroll listener
            scrollListener();
            //load data again on background when selected another staff
            new LoadProgressDialog().execute("");
        });

        // Attaches the first load-more listener; each filter change attaches a fresh one.
        scrollListener();
        staffFilterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterTypeDialog.show();
            }
        });

        dateFilterTv.setOnClickListener(
                (View view)->{
                    filterDialog.show();
                }
        );

        //initialize date filter by current month by initialization
        dateFilterTv.setText(dateFilterList.get(0));

        //click listener when selected filter list data for date
        rvAdapterForFilter.setmItemClickListener((v, position) -> {
            // Each preset label sets both ends of the range and reloads. Custom range only opens
            // its dialog: OK there sets the range and reloads, while Cancel leaves the previous
            // range and label in place.
            filterDialog.dismiss();
            if (dateFilterList.get(position).equalsIgnoreCase(thisMonth)) {
                dateFilterTv.setText(dateFilterList.get(position));
                startDate = DateUtility.getThisMonthStartDate();
                endDate = DateUtility.getThisMonthEndDate();
                new LoadProgressDialog().execute("");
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
            //in order to restart scroll listener
            scrollListener();
        });
    }

    /**
     * A single picker instance serves both ends of the custom range and opens on today's date.
     * traceDate, set by the field click handlers, decides which end it writes.
     */
    private void buildingCustomRangeDatePickerDialog() {
        Calendar now = Calendar.getInstance();
        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                                         @Override
                                                         public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                                             // Compares view references, not text, to tell which
                                                             // field opened the picker.
                                                             if (traceDate == startDateTextView) {
                                                                 // The picker's month is zero-based, hence the + 1; a
                                                                 // pick in the twelfth month arrives as 11 and is
                                                                 // stored as 12.
                                                                 customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                                                                 startDateTextView.setText(DateUtility.makeDateFormatWithSlash(customStartDate));
                                                                 // Only the custom date changes here; OK copies it
                                                                 // into startDate, so Cancel keeps the old range.

                                                             } else {
                                                                 customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                                                                 endDateTextView.setText(DateUtility.makeDateFormatWithSlash(customEndDate));

                                                             }
                                                         }
                                                     }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        // Cancelling the picker leaves both pending dates as they were.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Fetches the next batch 500 ms after the scroll callback and appends it; the runnable, and so
     * the query, runs on the thread that created this Handler. Example: with 10 rows shown it asks
     * for up to 9 rows from offset 10 and reports an insertion at position 10 of however many came
     * back. An empty batch inserts nothing and only hides the loader.
     */
    private void loadmore() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int oldSize = purchaseTransList.size();
                List<SaleSummary> moreItems = loadMore(oldSize, 9);
                purchaseTransList.addAll(moreItems);
                rvAdapterForPurchaseTransaction.setShowLoader(false);
                rvAdapterForPurchaseTransaction.notifyItemRangeInserted(oldSize, moreItems.size());
            }
        }, 500);
    }

    private void scrollListener() {
        // Clearing first keeps exactly one listener attached, however often this is called.
        saleDetailByStaffRecyclerView.clearOnScrollListeners();
        saleDetailByStaffRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onLoadMore() {
                // While LoadProgressDialog runs, shouldLoad is false and scroll-triggered loads
                // are ignored.
                if (shouldLoad) {
                    rvAdapterForPurchaseTransaction.setShowLoader(true);
                    loadmore();
                }
            }
        });
    }

    public List<SaleSummary> loadMore(int start, int limit) {
        // Reads the fields at call time, so a load-more after a filter change uses the new range,
        // staff and unit.
        return purchaseManager.getAllPurchaseTransaction(startDate,endDate,start,limit,userId,isLiter);
    }

    private void configStaffFilters() {
        // Row 0 of the filter list is the "all" entry, so each username sits at its userlist index
        // plus 1.
        userlist = userManager.getAllUserRoles();
        filterListBySeller = new ArrayList<String>();
        filterListBySeller.add(allTrans);
        for(int i=0; i<userlist.size(); i++) {
            filterListBySeller.add(userlist.get(i).getUserName());
        }
        rvAdapterForFilterByStaff = new RVAdapterForFilter(filterListBySeller);
    }

    private void configDateFilters() {

        // The labels must be built the same way in both branches as the text put into
        // dateFilterList, because the click handler compares the chosen text against these fields.
        if (myan == "Zawgyi") {
            thisMonth = ThemeUtil.getString(context, R.attr.this_month);
             lastMonth = ThemeUtil.getString(context, R.attr.last_month);
             thisYear = ThemeUtil.getString(context, R.attr.this_year);
             lastYear = ThemeUtil.getString(context, R.attr.last_year);
             customRange = ThemeUtil.getString(context, R.attr.custom_range);

        } else {

             thisMonth = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.this_month) );
             lastMonth = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.last_month) );
             thisYear = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.this_year) );
             lastYear = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.last_year) );
             customRange = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.custom_range) );
        }
        // This order fixes position 0 as this month, which clickListeners shows at start to match
        // the initial range.
        dateFilterList = new ArrayList<>();
        dateFilterList.add(thisMonth);
        dateFilterList.add(lastMonth);
        dateFilterList.add(thisYear);
        dateFilterList.add(lastYear);
        dateFilterList.add(customRange);
        rvAdapterForFilter = new RVAdapterForFilter(dateFilterList);

    }

    private void buildStaffFilterDialog() {
        // The title is fixed English text; the title and content both use the Zawgyi font asset.
        filterTypeDialog = new MaterialDialog.Builder(context)
                .title("Filter by Staff")
                .typeface("Zawgyi-One.ttf","Zawgyi-One.ttf")
                .adapter(rvAdapterForFilterByStaff, new LinearLayoutManager(context))
                .build();
    }

    private void buildDateFilterDialog() {
        // Recycled right after the dialog is built, once its string has been read.
        TypedArray stack_data_string = context.getTheme().obtainStyledAttributes(new int[] { R.attr.filter_by_date });
        filterDialog = new MaterialDialog.Builder(context)
                .title(stack_data_string.getString(0) )
                .typeface("Zawgyi-One.ttf","Zawgyi-One.ttf")
                .adapter(rvAdapterForFilter, new LinearLayoutManager(context))
                .build();
        stack_data_string.recycle();

    }

    /**
     * Builds the custom range dialog with its own OK and Cancel buttons, presets the pending range
     * to the whole current month, and wires the start and end fields to the shared picker. It
     * first calls buildingCustomRangeDatePickerDialog, since the field handlers show that picker.
     */
    private void buildingCustomRangeDialog() {
        TypedArray stack_data_string = context.getTheme().obtainStyledAttributes(new int[] { R.attr.date_range });
        buildingCustomRangeDatePickerDialog();
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(stack_data_string.getString(0))
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf","Zawgyi-One.ttf")
                .build();
        stack_data_string.recycle();

        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar calendar = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);
        // The pending range runs from day 1 to the day getMonthEndDate reports for the current
        // month, with the month shifted from Calendar's zero-based value.
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1));
        Integer monthEndDay = DateUtility.getMonthEndDate(calendar);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(monthEndDay)));
        customEndDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(monthEndDay));

        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                traceDate = startDateTextView;
                // traceDate is set before showing, so the picker's result goes to the start of the
                // range.
                startDatePickerDialog.show(getActivity().getFragmentManager(), "EndDate");

            }
        });
        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                traceDate = endDateTextView;
                // traceDate is set before showing, so the picker's result goes to the end of the
                // range.
                startDatePickerDialog.show(getActivity().getFragmentManager(), "StartDate");
            }
        });

        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRangeDialog.dismiss();
            }
        });

        // Only OK commits the pending dates. The label then shows both ends with slashes, such as
        // "S - E", and the list reloads.
        customRangeOkBtn.setOnClickListener((View view) -> {
            startDate = customStartDate;
            endDate = customEndDate;
            dateFilterTv.setText(DateUtility.makeDateFormatWithSlash(customStartDate) + " - " + DateUtility.makeDateFormatWithSlash(customEndDate));
            new LoadProgressDialog().execute("");
            customRangeDialog.dismiss();
        });

    }

    private void refreshRecyclerView() {

        // An empty result hides the list and shows the no-transaction text; otherwise a fresh
        // adapter is bound to the new list.
        if (!purchaseTransList.isEmpty() || purchaseTransList.size() != 0) {
            saleDetailByStaffRecyclerView.setVisibility(View.VISIBLE);
            noTransactionTextView.setVisibility(View.GONE);
            configRecyclerView();
        } else {
            noTransactionTextView.setVisibility(View.VISIBLE);
            saleDetailByStaffRecyclerView.setVisibility(View.GONE);
        }


    }

    private void configCustomDatePickerDialog() {


        // Picking a day sets both start and end to that same day, making a one-day range and a
        // single-date label; it does not start a load by itself.
        customeDatePickerDialog = DatePickerDialog.newInstance(
                (DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) -> {
                    String date = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    startDate = date;
                    endDate = date;
                    dateFilterTv.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                },
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)

        );


    }

    // init List with Start date and endDate
    private void initializeList() {

        // The on-screen page (startLimit, endLimit) is loaded in LoadProgressDialog and swapped in
        // on the UI thread. Print and email use printReportItemList, queried with start 0 and limit 0.
        printReportItemList = purchaseManager.getAllPurchaseTransaction(startDate, endDate, 0, 0, userId, isLiter);
        //get total purchase amount of the chosen staff for the date range
        total =  purchaseManager.getTotalPurchaseByUser(startDate, endDate, userId);


    }


    /**
     * Creates a new adapter each time, because onPostExecute replaces the list object; load-more
     * then appends to this same list and notifies this adapter.
     */
    private void configRecyclerView() {
        saleDetailByStaffRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapterForPurchaseTransaction = new RVAdapterForPurchaseTransaction(context, purchaseTransList);
        saleDetailByStaffRecyclerView.setAdapter(rvAdapterForPurchaseTransaction);
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates through the activity's menu inflater, adding export, print and email actions.
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_export:
                // The export starts only after a folder is chosen. The chooser opens only when
                // requestPermissions returns true.
                final FolderChooserDialog folderChooserDialog = new FolderChooserDialog();
                folderChooserDialog.setmCallback(new FolderChooserDialog.FolderSelectionCallback() {
                    @Override
                    public void onFolderSelection(File file) {
                        new ExportTask().execute(file.getAbsolutePath());
                    }
                });
                GrantPermission grantPermission = new GrantPermission(this);
                if (grantPermission.requestPermissions()) {
                    folderChooserDialog.show(getActivity());
                }
                break;

            case R.id.action_print:
                prepareListToPrint();
                break;

            case R.id.action_send_email:
                // The in-app sender receives an EmailFormat holding the full report list, total,
                // range and report type. Otherwise the report is exported to external storage and
                // offered through a share chooser.
                if ( POSUtil.isMainIntentActivity(context)  ) {
                    EmailFormat emailFormat = new EmailFormat();
                    emailFormat.setReportType(reportName);
                    emailFormat.setReportSalePurchaseItemList(printReportItemList);
                    emailFormat.setTotalAmount(total);
                    emailFormat.setStartDate(startDate);
                    emailFormat.setEndDate(endDate);
                    Bundle bundle = new Bundle();
                    SendEmailFragment fragment = new SendEmailFragment();
                    fragment.setArguments(bundle);
                    // The target fragment itself travels in the bundle, together with the email
                    // data, report type and unit flag.
                    bundle.putSerializable("frag", fragment);
                    bundle.putSerializable("emailData",emailFormat);
                    bundle.putSerializable("reportType",reportName);
                    bundle.putBoolean("isLiter", isLiter);
                    Intent intent = new Intent(context,DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    sendExcelFileWithMainIntent();
                }

                break;

        }

        // Returns true for every item, including ones not handled above.
        return true;
    }

    private void sendExcelFileWithMainIntent() {
        // The export goes to the external storage root, and onPostExecute shares a file from that
        // same directory.
        String filename = Environment.getExternalStorageDirectory().getPath();
        new ExportAttachExcelFile().execute(filename);
    }

    @SuppressLint("StaticFieldLeak")
    class ExportAttachExcelFile extends AsyncTask<String, Void, Void> {

        /**
         * Created when the task is constructed, on the calling UI thread, and shown before the
         * background work starts.
         */
        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //show loader when loading
            spinner.show();
        }

        @Override
        protected Void doInBackground(String... filename) {
            // Headers in column order: petro type, car number, date, amount, the liter or gallon
            // label, supplier, then the total label.
            String petro_type = ThemeUtil.getString(context, R.attr.petrotype);
            String car_no = ThemeUtil.getString(context, R.attr.car_no_txt);
            String currentDate = ThemeUtil.getString(context, R.attr.date);
            String amount = ThemeUtil.getString(context, R.attr.amount);
            String supplier = ThemeUtil.getString(context, R.attr.supplier);
            String header3;
            if (isLiter)
                header3 = ThemeUtil.getString(context, R.attr.liters);
            else
                header3 = ThemeUtil.getString(context, R.attr.gallons);

            String total = ThemeUtil.getString(context, R.attr.total);

            String[] headers = new String[]{petro_type, car_no, currentDate, amount, header3, supplier, total};
            String totalFileName = filename[0];
            // Exports printReportItemList, every row of the report, not the rows loaded so far
            // through paging. The qualified this.total is needed because the local String total
            // shadows the field.
            ExportImportUtil.exportPurchaseTransactions(reportName, headers, printReportItemList, PurchaseTransactionReportFragment.this.total, startDate, endDate, totalFileName, isLiter);
            POSUtil.scanMedia(totalFileName, context);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
            try {

                filepath = Environment.getExternalStorageDirectory().getPath();
                // Example: with equal start and end S the name is reportName_S.xls, otherwise
                // reportName_S_E.xls. The attachment points at this path, so it is rebuilt from
                // the same report name and dates handed to the export.
                String excelfileName = reportName + "_" + startDate + ((startDate.equals(endDate)) ? ".xls" : "_" + endDate + ".xls");
                String file_path = filepath + "/" + excelfileName;
                // The authority string has to match a FileProvider declared for the app, or
                // getUriForFile throws.
                URI = FileProvider.getUriForFile(context,
                        "com.welmevia.android.petro.provider",
                        new File(file_path));
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("application/vnd.ms-excel");
                i.putExtra(Intent.EXTRA_STREAM, URI);

                PurchaseTransactionReportFragment.this.getActivity().startActivity(Intent.createChooser(i, "Sending email..."));
            } catch (Throwable t) {
                Toast.makeText(FacebookSdk.getApplicationContext(),
                        "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    class ExportTask extends AsyncTask<String, Void, Void> {

        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //show loader when loading
            spinner.show();
        }

        @Override
        protected Void doInBackground(String... filename) {
            // Builds the same headers in the same order as ExportAttachExcelFile, but writes into
            // the folder the user picked and shares nothing afterwards.
            String petro_type = ThemeUtil.getString(context, R.attr.petrotype);
            String car_no = ThemeUtil.getString(context, R.attr.car_no_txt);
            String currentDate = ThemeUtil.getString(context, R.attr.date);
            String amount = ThemeUtil.getString(context, R.attr.amount);
            String supplier = ThemeUtil.getString(context, R.attr.supplier);
            String header3;
            if (isLiter)
                header3 = ThemeUtil.getString(context, R.attr.liters);
            else
                header3 = ThemeUtil.getString(context, R.attr.gallons);

            String total = ThemeUtil.getString(context, R.attr.total);

            String[] headers = new String[]{petro_type, car_no, currentDate, amount, header3, supplier, total};

            String totalFileName = filename[0];
            // Exports every row of the report (printReportItemList). The qualified this.total
            // reaches the numeric field past the local header string of the same name.
            ExportImportUtil.exportPurchaseTransactions(reportName, headers, printReportItemList, PurchaseTransactionReportFragment.this.total, startDate, endDate, totalFileName, isLiter);
            POSUtil.scanMedia(totalFileName, context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Only hides the loader; there is no share step for a plain export.
            spinner.dismiss();

        }
    }

    /**
     * Splits the full report into printed pages of printDefaultLimit (50) rows. Only the first
     * page gets the header. With 120 rows, two full pages are printed, holding items 1-50 and
     * 51-100, each with a page-number footer. The remaining 20 rows then print without a page
     * number and with the total footer. With exactly 100 rows, the remainder branch is skipped and
     * the second page carries the total footer instead of a page number. With fewer than 50 rows,
     * everything prints once with both the header and the total.
     */
    private void prepareListToPrint() {
        Boolean printHeader = true;
        Boolean showPageNo = true;
        Integer pageNo = 0;
        printFailed = false;
        printItemList = new ArrayList<>();

        itemReportSize = printReportItemList.size();
        // Integer division counts full pages only: 120 rows / 50 gives 2, and 49 rows gives 0.
        printSizeLimit = (itemReportSize / printDefaultLimit);
        printStartLimit = 0;
        printendLimit = printDefaultLimit;

        if (printSizeLimit > 0) {
            for (int i = 0; i < printSizeLimit; i++) {
                startStock = printStartLimit + 1;
                endStock = printendLimit;
                // subList returns a view backed by printReportItemList, so that list must not
                // change while pages are printed.
                printItemList = printReportItemList.subList(printStartLimit, printendLimit);
                printStartLimit = printendLimit;
                printendLimit = printendLimit + printDefaultLimit;
                // Only the first page carries the report title and date range.
                printHeader = (i == 0) ? true : false;
                pageNo = i + 1;
                // Example: with 100 rows, the second page ends at 100, so showPageNo is false and
                // that page prints the total footer.
                showPageNo = printStartLimit.intValue() != itemReportSize.intValue();
                preparePrintForInner(printHeader, showPageNo, pageNo, startStock, endStock);
                // A failed or unconnected page stops the loop, so the remaining pages are not
                // attempted.
                if (printFailed) {
                    return;
                }
            }

            if (printStartLimit.intValue() != itemReportSize.intValue()) {
                printHeader = false;
                showPageNo = false;
                // Zero because this last page shows the total footer instead of item numbers.
                startStock = 0;
                endStock = 0;
                printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
                preparePrintForInner(printHeader, showPageNo, pageNo, startStock, endStock);

            }

        } else {
            // With fewer than 50 rows, including none, the whole list prints once. An empty list
            // prints just the header, the column titles and a total footer.
            showPageNo = false;
            startStock = 0;
            endStock = 0;
            printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
            preparePrintForInner(printHeader, showPageNo, pageNo, startStock, endStock);
        }
    }

    /**
     * Renders printItemList as one page image and sends it to the internal printer or over
     * Bluetooth. printHeader adds the title and range, and showPageNo picks a page-number footer
     * over the total footer.
     */
    private void preparePrintForInner(Boolean printHeader, Boolean showPageNo, Integer pageNo, Integer startStock,
                                      Integer endStock) {

        String car_no;
        String petro_type;
        String date;
        String amount;
        String supplier;
        String header2;
        String total1;
        String items_txt;

        // Labels are converted to Unicode outside Zawgyi mode so that they match the font chosen
        // below.
        if (myan == "Zawgyi") {
            car_no = ThemeUtil.getString(context, R.attr.car_no_txt);
            petro_type = ThemeUtil.getString(context, R.attr.petrotype);
            date = ThemeUtil.getString(context, R.attr.date);
            amount = ThemeUtil.getString(context, R.attr.amount);
            supplier = ThemeUtil.getString(context,R.attr.supplier);
            header2 = isLiter ? ThemeUtil.getString(context, R.attr.liters) :  ThemeUtil.getString(context, R.attr.gallons);
            total1 = ThemeUtil.getString(context, R.attr.total);
            items_txt = "Items";

        } else {
            car_no = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.car_no_txt) );
            petro_type = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.petrotype) );
            date = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.date) );
            amount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount) );
            supplier = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.supplier) );
            header2 = isLiter ? Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.liters)) : Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.gallons));
            total1 = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total) );
            items_txt = Rabbit.zg2uni("Items");
        }

        // Kept in a field so that onActivityResult can forward results to the same helper.
        bluetoothUtil = BluetoothUtil.getInstance(this);
        Spinner spinner = new Spinner(context);


        // When neither a Bluetooth printer is connected nor an internal printer is configured,
        // this call prints nothing for the page. It only starts a connection attempt and reports
        // the result through toasts, and sets printFailed so later pages are not attempted;
        // printing must be requested again once connected.
        if (!bluetoothUtil.isConnected() && !POSUtil.isInternalPrinter(context)) {
            Toast.makeText(context, "Not connected to printer",Toast.LENGTH_SHORT).show();
            printFailed = true;
            bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
                @Override
                public void onPrepare() {
                    spinner.show();
                }

                @Override
                public void onSuccess() {
                    spinner.dismiss();

                    // onSuccess checks the connection again before choosing a success or error
                    // toast.
                    if (bluetoothUtil.isConnected()) {
                        String message = ThemeUtil.getString(context, R.attr.connected);
                        FusionToast.toast(context,FusionToast.TOAST_TYPE.SUCCESS, message);
                    } else {
                        String message = ThemeUtil.getString(context, R.attr.not_connected);
                        FusionToast.toast(context,FusionToast.TOAST_TYPE.ERROR, message);
                    }

                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String message = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context,FusionToast.TOAST_TYPE.ERROR, message);
                }

                @Override
                public void onDisconnected() {
                    String message = ThemeUtil.getString(context, R.attr.not_connected);
                    FusionToast.toast(context,FusionToast.TOAST_TYPE.ERROR, message);
                }
            });
            bluetoothUtil.createConnection(false);

        } else {

            // The font has to match the label encoding: Zawgyi text uses the Zawgyi font, and
            // converted text uses the Unicode font asset.
            Typeface typeface;
            if (myan == "Zawgyi") {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
            } else {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }

            PrintCanvas.PAPERSIZE papersize;
            PrintCanvas canvas;
            // 80 mm paper uses text size 27; anything else is drawn for 58 mm paper at size 20.
            if (POSUtil.is80MMPrinter(getContext())) {
                papersize = PrintCanvas.PAPERSIZE._80MM;

                canvas =  new PrintCanvas(papersize, typeface, 27);

            } else {
                papersize = PrintCanvas.PAPERSIZE._58MM;

                canvas =  new PrintCanvas(papersize, typeface, 20);
            }

            if (printHeader == true || printHeader) {

                PrintCanvas.Row row = canvas.new Row();
                row.addColumn(canvas.new Column(100, reportTitle, PrintCanvas.ALIGN.CENTER));
                canvas.writeRow(row);

                canvas.nextLine();

                PrintCanvas.Row row2 = canvas.new Row();
                // Example: a single-day range prints one date; otherwise it prints "start - end",
                // both with slashes.
                row2.addColumn(canvas.new Column(95, DateUtility.makeDateFormatWithSlash(startDate) + ((endDate.equalsIgnoreCase(startDate)) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)), PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row2);

                canvas.writeLine();
            }

            if(POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context)) {
                widthText1 = 25;
            } else {
                widthText1 = 30;
            }

            // The two title rows mirror the two rows printed per item: the first names supplier,
            // petro type and quantity, and the second names date, amount and car number.
            PrintCanvas.Row row1 = canvas.new Row();
            row1.addColumn(canvas.new Column(40, supplier + " /", PrintCanvas.ALIGN.LEFT ));
            row1.addColumn(canvas.new Column(35, petro_type + " /", PrintCanvas.ALIGN.CENTER));
            row1.addColumn(canvas.new Column(widthText1, header2 + " /", PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row1);

            PrintCanvas.Row row2 = canvas.new Row();
            row2.addColumn(canvas.new Column(45, date, PrintCanvas.ALIGN.LEFT));
            row2.addColumn(canvas.new Column(35, amount, PrintCanvas.ALIGN.LEFT));
            row2.addColumn(canvas.new Column(widthText1, car_no, PrintCanvas.ALIGN.CENTER));
            canvas.writeRow(row2);

            canvas.writeLine();

            for (SaleSummary sale : printItemList) {
                PrintCanvas.Row row5 = canvas.new Row();
                row5.addColumn(canvas.new Column(25, sale.getSupplierName(), PrintCanvas.ALIGN.LEFT));
                // Both dates are compared as integers parsed from DateUtility.makeDate strings, so
                // the sale date must be a numeric string of that form; parseInt throws
                // NumberFormatException otherwise.
                int sale_date = Integer.parseInt(sale.getDate());
                currentDate  = Integer.parseInt(DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(now.get(Calendar.DAY_OF_MONTH))));
                // Yesterday is computed from the same captured moment, so both labels are relative
                // to when the view was created.
                int yesterdayDate = DateUtility.yesterdayDate(now);
                String date_str;
                // Example: a sale dated the captured day prints the localized "today" label, the
                // day before prints "yesterday", and any other date prints as day parts joined
                // with slashes.
                if(sale_date == currentDate) {
                    String today = ThemeUtil.getString(context, R.attr.today);
                    date_str = myan == "Zawgyi" ? today : Rabbit.zg2uni(today);
                } else if(sale_date == yesterdayDate) {
                    String yesterday = ThemeUtil.getString(context, R.attr.yesterday);
                    date_str = myan == "Zawgyi" ? yesterday : Rabbit.zg2uni(yesterday);
                } else {
                    date_str = String.valueOf(DateUtility.makeDateFormatWithSlash(sale.getYear(), sale.getMonth(), sale.getDay()));
                }

                row5.addColumn(canvas.new Column(40, sale.getPetro_type(), PrintCanvas.ALIGN.RIGHT));
                // Both quantities are rounded to at most three decimals, and only the one matching
                // isLiter is printed.
                String literString = String.valueOf(roundDecimals(sale.getLiteters()));
                String gallonString = String.valueOf(roundDecimals(sale.getGallons()));
                row5.addColumn(isLiter ? canvas.new Column(35, literString, PrintCanvas.ALIGN.RIGHT)
                        : canvas.new Column(35,  gallonString, PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row5);

                PrintCanvas.Row row3 = canvas.new Row();
                row3.addColumn(canvas.new Column(25, date_str, PrintCanvas.ALIGN.LEFT));
                row3.addColumn(canvas.new Column(40, POSUtil.NumberFormat(Double.valueOf(sale.getAmount())), PrintCanvas.ALIGN.RIGHT));
                row3.addColumn(canvas.new Column(35, sale.getCarNo(), PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row3);
                canvas.nextLine();
            }

            canvas.writeLine();

            // Full pages that end before the list does show the page number and item range, such
            // as "Items : 1 - 50". The final page shows the total in the currency constant.
            if(showPageNo) {
                PrintCanvas.Row row4 = canvas.new Row();
                row4.addColumn(canvas.new Column(40, " Page No: "+ pageNo.toString(), PrintCanvas.ALIGN.LEFT));
                row4.addColumn(canvas.new Column(30, items_txt +" : ", PrintCanvas.ALIGN.CENTER));
                row4.addColumn(canvas.new Column(40, startStock+ " - "+ endStock, PrintCanvas.ALIGN.CENTER));
                canvas.writeRow(row4);

            } else {

                PrintCanvas.Row row4 = canvas.new Row();
                row4.addColumn(canvas.new Column(100, total1+" : "+ POSUtil.NumberFormat(total) +AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                canvas.writeRow(row4);

            }

            // Copies the canvas image onto an opaque white ARGB_8888 bitmap for PrintImage; the
            // internal printer instead receives the canvas bitmap directly.
            Bitmap map = Bitmap.createBitmap(canvas.getBitmap().getWidth(), canvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bmCanvas = new Canvas(map);
            Paint paint = new Paint();
            bmCanvas.drawColor(Color.WHITE);
            bmCanvas.drawBitmap(canvas.getBitmap(), 0, 0, paint);

            PrintImage printImage = new PrintImage(map);

            try {
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(canvas.getBitmap());
                } else {
                    // For each page the image data goes first, then CUT_PAPER, then a flush.
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                    bluetoothUtil.getOutputStream().flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Flagging the failure makes prepareListToPrint skip the rest of the pages.
                printFailed = true;
                Toast.makeText(context, "Print failed", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Formats with at most three decimals and US symbols, so the separator is always a dot that
     * Double.valueOf can parse. Example: 12.34567 becomes "12.346" and then 12.346, and 5.0
     * becomes "5" and then 5.0.
     */
    private double roundDecimals(double d) {
        DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(d));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to the Bluetooth helper saved when printing was last
        // attempted.
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }

    /**
     * Runs one full reload. The UI thread blocks load-more and shows a spinner, the background
     * thread fetches the first page, full list and total, and the UI thread then swaps in the page
     * and the total.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        Spinner spinner = new Spinner(context);
        List<SaleSummary> loadedList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before the background work starts, so a scroll during the reload cannot
            // append to the old list.
            shouldLoad = false;
            //show loader when loading
            spinner.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads the range, staff, unit and page limits at run time, then initializeList fills
            // printReportItemList and total, all off the UI thread.
            loadedList = purchaseManager.getAllPurchaseTransaction(startDate, endDate, startLimit, endLimit, userId, isLiter);
            initializeList();
            return null;
        }


        @Override
        protected void onPostExecute(String aVoid) {
            // The new list replaces the old one only here on the UI thread, so the adapter never
            // sees a half-loaded list.
            purchaseTransList = loadedList;
            shouldLoad = true;
            refreshRecyclerView();
            // The total shows only when the page has rows; an empty page shows "0" even though
            // total was computed.
            if (!purchaseTransList.isEmpty()) {
                totalAmtTextView.setText(POSUtil.NumberFormat(total));
            } else {
                totalAmtTextView.setText("0");
            }
            spinner.dismiss();
        }
    }
}
