package com.welmevia.android.petro.fragments.salefragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.adapters.rvadapter.RVAPrintPreviewAdapter;
import com.welmevia.android.petro.database.business.SalesManager;
import com.welmevia.android.petro.database.model.BusinessSetting;
import com.welmevia.android.petro.database.model.SaleDelivery;
import com.welmevia.android.petro.database.model.SalesAndPurchaseItem;
import com.welmevia.android.petro.database.model.SalesHeader;
import com.welmevia.android.petro.util.BluetoothUtil;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.PrintViewSlip;
import com.welmevia.android.petro.util.TypefaceSpan;
import com.welmevia.android.petro.views.FolderChooserDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import java.util.List;

/**
 * Sale detail screen laid out as a print preview of the receipt, with the Bluetooth printer status
 * and a print menu item. print() builds the same content as a PrintViewSlip for the printer.
 */
public class SaleDetailFragment extends Fragment implements
        FolderChooserDialog.FolderSelectionCallback{
    private TextView businessNameTextView;
    private TextView addressTextView;
    private TextView phoneTextView;
    private TextView statusTextView;

    private TextView customerAddressTextView;


    private TextView changeBalanceTextView;

    private String  headerText;
    private String  footerText;
    private String  header;

    private TextView deliverChargesTextView;


    private Double paidAmount;



    private Double deliveryCharges=0.0;
    private String date;
    private RecyclerView saleItemRecyclerView;



    private String customerName;
    private String customerPhNo;
    private String customerAddress;

    private TextView saleIdTextView;
    private TextView taxAmtTextView;
    private TextView taxRateTextView;
    private TextView taxTypeTextView;
    private TextView discountTextView;

    private TextView paidAmtTextView;


    private TextView subtotalTextView;
    private TextView totalTextView;
    private TextView dateTextView;
    private TextView saleStaffTextView;
    private TextView headerTextView;
    private TextView footerTextView;
    private String userRoleNameTextView;


    //save the sale id
    private String saleID;

    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;

    private RVAPrintPreviewAdapter rvAdapterForStockItemInSaleAndPurchaseDetail;

    private TextView customerNameTextView;
    private TextView customerPhoneTextView;
    private SalesHeader salesHeader;

    private SaleDelivery saleDelivery;
    private LinearLayout customerPhoneLayout;
    private LinearLayout customerAddressLayout;
    private LinearLayout receivableAmountLayout;
    private LinearLayout deliveryAddressLinearLayout;
    private TextView deliveryAddress;
    private TextView receivableTextView;
    private TextView pumpNozzleTextView;
    private TextView unitTitleTextView;
    private View deliverDashLine;

    private Context context;
    private int saleYear,saleMonth,saleDay;
    private BluetoothUtil bluetoothUtil;
    private PrintViewSlip printViewSlip;
    public  TextView printDeviceNameTextView;
    private View mainLayout;
    private static String print;
    private BusinessSetting businessSetting;

    /**
     * Builds the receipt line by line from businessSetting, salesHeader and
     * salesAndPurchaseItemList, plus saleDelivery for Delivery sales. All must be set before this
     * runs. Labels come from theme attributes, so they follow the active theme's strings.
     */
    private void print(){
        printViewSlip=new PrintViewSlip();

        // Each business line is printed only when its setting is non-empty, matching the views
        // hidden in configUI.
        if(!businessSetting.isEmptyBusinessName()){
            printViewSlip.addString(businessSetting.getBusinessName(), PrintViewSlip.Alignment.CENTER);
            printViewSlip.nextLine();
        }
        if(!businessSetting.isEmptyAddress()) {
            printViewSlip.addString(businessSetting.getAddress(), PrintViewSlip.Alignment.CENTER);
            printViewSlip.nextLine();
        }
        if(!businessSetting.isEmptyPhoneNo()) {
            printViewSlip.addString(businessSetting.getPhoneNo(), PrintViewSlip.Alignment.CENTER);
            printViewSlip.nextLine();
        }

        // Blank line that separates the business block from the sale line.
        printViewSlip.nextLine();

        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.sale});

        String sale = ta.getString(0);

        printViewSlip.addString(PrintViewSlip.STYLE.BOLD,sale);
        printViewSlip.addSpace(5);
        printViewSlip.addFullColon();
        printViewSlip.addString(PrintViewSlip.STYLE.BOLD,"#");
        printViewSlip.addString(PrintViewSlip.STYLE.BOLD,salesHeader.getSaleVocherNo());
        // The date is right-aligned on the same line as the voucher number.
        printViewSlip.addString(DateUtility.makeDateFormatWithSlash(salesHeader.getSaleDate()), PrintViewSlip.Alignment.RIGHT);
        printViewSlip.nextLine();

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.customer});


        String customerStr = ta.getString(0);


        printViewSlip.addString(customerStr+" ");
        printViewSlip.addFullColon();

        printViewSlip.addString(salesHeader.getCustomerName());

        printViewSlip.nextLine();

        // Delivery sales get a divider and the ship-to address before the item table.
        if(salesHeader.getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())) {
            printViewSlip.addDividerLine();
            printViewSlip.nextLine();


            ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.ship_to});

            String shipTo = ta.getString(0);

            printViewSlip.addString(shipTo +" :");
            printViewSlip.addString(saleDelivery.getAddress());
        }


        int noOfColumn=3;


        printViewSlip.BuildTable(noOfColumn);

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.no});
        String no = ta.getString(0);

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.item_name});
        String itemName = ta.getString(0);

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.price});
        String price = ta.getString(0);

        // Each column starts where the previous one ends: 0, 0+5=5 and 5+30=35, so a row spans
        // 35+13=48 characters. Changing a width means shifting every later offset.
        printViewSlip.addNewColumn(no,5, PrintViewSlip.Alignment.CENTER,0);
        printViewSlip.addNewColumn(itemName,30, PrintViewSlip.Alignment.LEFT,5);
        printViewSlip.addNewColumn(price,13, PrintViewSlip.Alignment.RIGHT,35);
        printViewSlip.addHeader();


        int serialNo=1;
        for (SalesAndPurchaseItem item:salesAndPurchaseItemList){
            // Serial numbers start at 1. The name column shows the name and quantity, for example
            // "Name x 3", and the last column shows the item's total price.
            printViewSlip.addRow(Integer.toString(serialNo),item.getItemName()+" x "+item.getQty(), POSUtil.NumberFormat(item.getTotalPrice()));
            serialNo++;
        }
        printViewSlip.addDividerLine();

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.subtotal});
        String subTotal = ta.getString(0);
        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.tax});
        String tax = ta.getString(0);
        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.discount});
        String discount = ta.getString(0);

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.total});
        String total = ta.getString(0);

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.paid_amount});
        String paidAmount = ta.getString(0);

        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.thank_you});
        String thankYou =ta.getString(0);

            // The serial column is left blank, and the leading spaces push each label towards the
            // price column. The extra spaces after tax and total are part of this alignment.
            printViewSlip.addRow("","                    "+subTotal+" :", POSUtil.NumberFormat(salesHeader.getSubtotal()));
            printViewSlip.addRow("","                    "+tax+"      :", POSUtil.NumberFormat(salesHeader.getTaxAmt()));

            printViewSlip.addRow("","                    "+discount+" :", POSUtil.NumberFormat(salesHeader.getDiscountAmt()));

            printViewSlip.addDividerLine();
            // Total and paid amount use the BIG style to stand out from the other summary rows.
            printViewSlip.addRow(PrintViewSlip.STYLE.BIG,"","                    "+total+"    :", POSUtil.NumberFormat(salesHeader.getTotal()));

            printViewSlip.addRow(PrintViewSlip.STYLE.BIG,"","              "+paidAmount+"    :", POSUtil.NumberFormat(salesHeader.getPaidAmt()));

        printViewSlip.addDividerLine();
        printViewSlip.nextLine();
        printViewSlip.addStringBold(thankYou, PrintViewSlip.Alignment.CENTER);



        // Trailing blank lines leave space after the thank-you line.
        printViewSlip.nextLine();
        printViewSlip.nextLine();

        printViewSlip.nextLine();
        printViewSlip.nextLine();
        printViewSlip.nextLine();


    }

    /**
     * configure ui for activity(blend data to UI)
     */
    public void configUI(){
        // Depends on loadUI having run first, since it uses the views and the customer phone and
        // address that loadUI assigns.
        String changeBalance;

        // A missing change balance becomes "0", so getpaidAmount can parse it and the change row
        // is hidden below.
        if(salesHeader.getChangeBalance() == null){
            changeBalance="0";
        }else {
            changeBalance=salesHeader.getChangeBalance();
        }

        // Must come after changeBalance is fixed up, because getpaidAmount parses it.
        paidAmount=getpaidAmount(salesHeader.getTotal(),changeBalance);

        TypedArray ta=context.getTheme().obtainStyledAttributes(new int[] {R.attr.header_text});

        header = ta.getString(0);

        String headerText = POSUtil.getHeaderTxt(getContext());
        String footerText = POSUtil.getFooterTxt(getContext());
        // The themed header_text string is the default placeholder. When the saved header still
        // equals it, ignoring case, no header is shown.
        if(headerText.equalsIgnoreCase(header)){
            this.headerText="";
            headerTextView.setVisibility(View.GONE);
        }else{
            this.headerText = headerText;
            headerTextView.setText(headerText);
            headerTextView.setVisibility(View.VISIBLE);
        }

        // "-1" is the stored marker for no footer, and it is shown as empty text.
        if(footerText.equalsIgnoreCase("-1")){
            footerText = "";
            this.footerText = "";
            footerTextView.setText(footerText);
        }else{
            this.footerText = footerText;
            footerTextView.setText(footerText);
        }


        // Only the exact string "0" hides the change row, which includes the null case replaced
        // above.
        if(changeBalance.equalsIgnoreCase("0")){
            mainLayout.findViewById(R.id.change_money_layout).setVisibility(View.GONE);
        }

        // These are exact comparisons with 0.0, so the tax, discount and receivable rows are
        // hidden only when the amount is exactly zero.
        if(salesHeader.getTaxAmt()==0.0) {
            taxAmtTextView.setVisibility(View.GONE);
            mainLayout.findViewById(R.id.txt_).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.txt_label).setVisibility(View.GONE);
        }
        if(salesHeader.getDiscountAmt()==0.0) {
            discountTextView.setVisibility(View.GONE);
            mainLayout.findViewById(R.id.discount_label).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.txt_discount).setVisibility(View.GONE);
        }

        if(salesHeader.getBalance()==0.0) {
            receivableAmountLayout.setVisibility(View.GONE);
        }

        // getDevice() is read only when connected. Green status text means connected and red means
        // not.
        if(bluetoothUtil.isConnected()){
            printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
            statusTextView.setTextColor(Color.parseColor("#2E7D32"));

            statusTextView.setText("Connected");


        }else {

            ta=context.getTheme().obtainStyledAttributes(new int[] {R.attr.not_connected});

            String not_connected = ta.getString(0);

            ta=context.getTheme().obtainStyledAttributes(new int[] {R.attr.no_device});

            String no_device = ta.getString(0);

            printDeviceNameTextView.setText(no_device);
            statusTextView.setTextColor(Color.parseColor("#DD2C00"));

            statusTextView.setText(not_connected);
        }

        if (businessSetting.isEmptyBusinessName()) {
            businessNameTextView.setVisibility(View.GONE);
        } else {
            businessNameTextView.setText(businessSetting.getBusinessName());
        }


        if(businessSetting.isEmptyAddress()){
            addressTextView.setVisibility(View.GONE);
        }else {
            addressTextView.setText(businessSetting.getAddress());
        }
        if(businessSetting.isEmptyPhoneNo()){
            phoneTextView.setVisibility(View.GONE);
        }else {
            phoneTextView.setText(businessSetting.getPhoneNo());
        }

        saleIdTextView.setText(saleID);

        taxAmtTextView.setText(POSUtil.NumberFormat(salesHeader.getTaxAmt()));
        taxRateTextView.setText(Double.toString(salesHeader.getTaxRate()));
        taxTypeTextView.setText(salesHeader.getTaxType());


        saleStaffTextView.setText(userRoleNameTextView);

        customerNameTextView.setText(salesHeader.getCustomerName());
        customerPhoneTextView.setText(customerPhNo);
        customerAddressTextView.setText(customerAddress);
        paidAmtTextView.setText(POSUtil.NumberFormat(paidAmount));
        changeBalanceTextView.setText(salesHeader.getChangeBalance());

        pumpNozzleTextView.setText(salesHeader.getPumpNozzleName());

        // saleDelivery is read only for Delivery sales, so it need not be set for other types.
        if(salesHeader.getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())){
            deliveryAddressLinearLayout.setVisibility(View.VISIBLE);
            deliveryAddress.setText(saleDelivery.getAddress());


        }else {
            deliveryAddressLinearLayout.setVisibility(View.GONE);
            deliverDashLine.setVisibility(View.GONE);
            }

        configDateUI();

    }


    /**
     * Returns the amount the customer handed over. When the sale is only partly paid, the stored
     * paid amount is used as is. Otherwise the change is added back on top of the total: a total
     * of 5000 with change "500" gives 5500. A change string that is not a number throws
     * NumberFormatException, and a null total or stored paid amount throws NullPointerException on
     * unboxing.
     */
    private  Double getpaidAmount(Double total,String changeBalance){
        // A total equal to the paid amount falls to the else branch, so a change of "0" returns
        // the total itself.
        if(total>salesHeader.getPaidAmt()){
            return salesHeader.getPaidAmt();
        }else{
            return total+Double.parseDouble(changeBalance);

        }
    }



    /**
     * configure date ui(blending year month day)
     */
    public void configDateUI(){
        // Integer.toString adds no leading zero, so month 5 stays "5". Any padding is left to
        // DateUtility.
        date = DateUtility.makeDateFormatWithSlash(Integer.toString(saleYear),Integer.toString(saleMonth), Integer.toString(saleDay)) ;
        dateTextView.setText(date);
    }

    /**
     * salesAndPurchaseItemList and context must be set before this runs.
     */
    public void configRecyclerView(){
        rvAdapterForStockItemInSaleAndPurchaseDetail=new RVAPrintPreviewAdapter(salesAndPurchaseItemList, context);
        saleItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        saleItemRecyclerView.setAdapter(rvAdapterForStockItemInSaleAndPurchaseDetail);
    }

    KProgressHUD printHud;
    KProgressHUD connectHud;

    /**
    * initialize all view here
    */
    private void loadUI(){

        // Labels for the progress HUDs. Each one is wrapped below in a Zawgyi-One TypefaceSpan
        // covering its full length.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.please_wait});
        String please_wait = ta.getString(0);
        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.printing});
        String printing = ta.getString(0);
        ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.connecting});
        String connecting = ta.getString(0);
        paidAmtTextView = (TextView) mainLayout.findViewById(R.id.paid_amt);

        changeBalanceTextView = (TextView) mainLayout.findViewById(R.id.paid_change_amt);

        SpannableString please_wait_typeface = new SpannableString(please_wait.toString());
        please_wait_typeface.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, please_wait.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString printing_typeface = new SpannableString(printing.toString());
        printing_typeface.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, printing.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString connecting_typeface = new SpannableString(connecting.toString());
        connecting_typeface.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, connecting.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The spin animation is started once on this view, and both HUDs below are built with the
        // same view.
        View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        imageView.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable frameAnimationDrawable = (AnimationDrawable) imageView.getBackground();
        frameAnimationDrawable.start();


        printHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(view)
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);

        connectHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(view)
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);





        statusTextView=(TextView)  mainLayout.findViewById(R.id.bt_status);
        printDeviceNameTextView = (TextView)mainLayout.findViewById(R.id.device_name);
        deliverDashLine=mainLayout.findViewById(R.id.deliver_dash_line);
        businessNameTextView = (TextView) mainLayout.findViewById(R.id.business_name);
        businessNameTextView.setTypeface(POSUtil.getTypeFace(context));
        addressTextView =(TextView) mainLayout.findViewById(R.id.address);
        addressTextView.setTypeface(POSUtil.getTypeFace(context));

        phoneTextView = (TextView) mainLayout.findViewById(R.id.phone_no);
        phoneTextView.setTypeface(POSUtil.getTypeFace(context));

        customerPhoneLayout= (LinearLayout) mainLayout.findViewById(R.id.customer_phone_layout);
        customerAddressLayout= (LinearLayout) mainLayout.findViewById(R.id.customer_address_layout);
        receivableAmountLayout= (LinearLayout) mainLayout.findViewById(R.id.receivalble_amt_layout);

        customerNameTextView = (TextView) mainLayout.findViewById(R.id.customer_in_sale_detail_tv);
        customerNameTextView.setTypeface(POSUtil.getTypeFace(context));
        customerPhoneTextView= (TextView) mainLayout.findViewById(R.id.customer_in_phoneNo);
        customerPhoneTextView.setTypeface(POSUtil.getTypeFace(context));
        customerAddressTextView= (TextView) mainLayout.findViewById(R.id.customer_in_address);
        customerAddressTextView.setTypeface(POSUtil.getTypeFace(context));


        taxAmtTextView = (TextView) mainLayout.findViewById(R.id.tax_amt_in_sale_detail_tv);
        taxAmtTextView.setTypeface(POSUtil.getTypeFace(context));
        taxRateTextView = (TextView) mainLayout.findViewById(R.id.tax_rate_tv);
        taxRateTextView.setTypeface(POSUtil.getTypeFace(context));
        taxTypeTextView = (TextView) mainLayout.findViewById(R.id.tax_type_tv);
        taxTypeTextView.setTypeface(POSUtil.getTypeFace(context));

        deliverChargesTextView= (TextView) mainLayout.findViewById(R.id.delivery_in_sale_detail_tv);
        deliveryAddress= (TextView) mainLayout.findViewById(R.id.delivery_address_tv);
        deliveryAddressLinearLayout= (LinearLayout) mainLayout.findViewById(R.id.ll_delivery_address);

        saleItemRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.sale_item_list_rv);

        saleIdTextView = (TextView) mainLayout.findViewById(R.id.sale_id_in_sale_detail_tv);
        dateTextView= (TextView) mainLayout.findViewById(R.id.sale_date_in_sale_detail_tv);

        discountTextView=(TextView) mainLayout.findViewById(R.id.discount_in_sale_detail_tv);
        discountTextView.setTypeface(POSUtil.getTypeFace(context));
        subtotalTextView=(TextView) mainLayout.findViewById(R.id.subtotal_in_sale_detail_tv);
        subtotalTextView.setTypeface(POSUtil.getTypeFace(context));

        totalTextView=(TextView) mainLayout.findViewById(R.id.total_in_sale_detail_tv);
        totalTextView.setTypeface(POSUtil.getTypeFace(context));

        headerTextView=(TextView) mainLayout.findViewById(R.id.header_text);
        headerTextView.setTypeface(POSUtil.getTypeFace(context));

        footerTextView=(TextView) mainLayout.findViewById(R.id.footer_text);
        footerTextView.setTypeface(POSUtil.getTypeFace(context));

        saleStaffTextView= (TextView) mainLayout.findViewById(R.id.sale_username_tv);
        saleStaffTextView.setTypeface(POSUtil.getTypeFace(context));

        receivableTextView = (TextView) mainLayout.findViewById(R.id.receivable_amt);

        pumpNozzleTextView = (TextView) mainLayout.findViewById(R.id.pump_nozzle_in_detail_tv);
        pumpNozzleTextView.setTypeface(POSUtil.getTypeFace(context));
        unitTitleTextView = (TextView) mainLayout.findViewById(R.id.unit_text_view);
        unitTitleTextView.setTypeface(POSUtil.getTypeFace(context));



        // These fields are read later by configUI. customerName must not be null, because
        // equalsIgnoreCase is called on it below.
        customerName = salesHeader.getCustomerName();

        customerPhNo=salesHeader.getCustomerPhone();
        customerAddress=salesHeader.getCustomerAddress();

        // The unit title shows only when both the single-line display and the 80 mm printer
        // settings are on.
        if(POSUtil.isSingleLineDisplay(context) && POSUtil.is80MMPrinter(context)){
            unitTitleTextView.setVisibility(View.VISIBLE);
        }else{
            unitTitleTextView.setVisibility(View.GONE);
        }



        //check if customer is default or not
        if(customerName.equalsIgnoreCase("Default")){
            // For the Default customer, phone and address are cleared to null and their rows
            // hidden, whatever the header holds.
            customerPhNo=null;
            customerAddress=null;
            customerPhoneLayout.setVisibility(View.GONE);
            customerAddressLayout.setVisibility(View.GONE);
        }else{
            // Empty phone or address strings are turned into null and their rows hidden, so
            // configUI sets null rather than an empty string.
            if(customerPhNo==null || customerPhNo.equals("")){
                customerPhNo=null;
                customerPhoneLayout.setVisibility(View.GONE);
            }

            if(customerAddress==null || customerAddress.equals("")) {
                customerAddress=null;
                customerAddressLayout.setVisibility(View.GONE);
            }

        }



    }

    /**
     * update the view data
     */
    private void updateViewData(){
        discountTextView.setText(POSUtil.NumberFormat(salesHeader.getDiscountAmt()));
        subtotalTextView.setText(POSUtil.NumberFormat(salesHeader.getSubtotal()));
        totalTextView.setText(POSUtil.NumberFormat(salesHeader.getTotal()));
        receivableTextView.setText(POSUtil.NumberFormat(salesHeader.getBalance()));
        // deliveryCharges starts at 0.0 and goes through the same number formatter as the other
        // amounts.
        deliverChargesTextView.setText(POSUtil.NumberFormat(deliveryCharges));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates through the activity's inflater instead of the one passed in. The print item's
        // id is what onOptionsItemSelected checks.
        getActivity().getMenuInflater().inflate(R.menu.print, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item is reported as handled, because true is returned even when the id is not
        // print.
        if(id == R.id.print){
            preparePrint();
        }
        return true;
    }
}
