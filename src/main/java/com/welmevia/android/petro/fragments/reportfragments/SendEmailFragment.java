/*
 * Lets the user email one exported report as an .xls attachment. onCreateView reads an EmailFormat
 * and a report key from the arguments, keeps that report's rows, totals and dates in fields, and
 * shows the computed file name. On Send, the form is validated, recipient tokens not yet stored
 * are saved through EmailSettingManager, and the report key picks one AsyncTask inner class. That
 * task writes the spreadsheet through ExportImportUtil under the external storage root, then mails
 * it with GMail using the form's sender, password, subject and body. It leaves the result in
 * isSuccessful for its onPostExecute toast.
 */
package com.welmevia.android.petro.fragments.reportfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.EmailSettingManager;
import com.welmevia.android.petro.database.model.EmailFormat;
import com.welmevia.android.petro.database.model.Recipient;
import com.welmevia.android.petro.database.model.ReportItem;
import com.welmevia.android.petro.database.model.SaleSummary;
import com.welmevia.android.petro.database.model.SalesHistory;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.emailSetting.GMail;
import com.welmevia.android.petro.interfaces.EmailStatusListener;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.ExportImportUtil;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.ChipAutoCompleteView.ContactsCompletionView;
import com.welmevia.android.petro.views.ChipAutoCompleteView.FilterAdapter;
import com.welmevia.android.petro.views.FusionToast;
import com.welmevia.android.petro.views.Spinner;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Send email fragment
 */

public class SendEmailFragment extends Fragment implements Serializable, TokenCompleteTextView.TokenListener<Recipient>, EmailStatusListener {
    /**
     * One-element holder for the fragment's Context. It is set at the top of onCreateView, before
     * the adapter, the theme lookups and the tasks that read context[0] are built.
     */
    private final Context[] context = new Context[1];
    private Unbinder unbinder;
    /**
     * These sender credentials, and the subject and body below, are not taken from the form when
     * Send is tapped. A task's doInBackground copies them from the EditTexts just before it builds
     * the message, and each send overwrites them.
     */
    private String senderEmailAddress;
    private String senderEmailPwd;
    private EmailSettingManager emailSettingManager;
    @BindView(R.id.autocomplete_textview)
    ContactsCompletionView recipientAddress;
    @BindView(R.id.send_email_body)
    EditText emailBodyTxt;
    @BindView(R.id.email_subj_text)
    EditText emailSubjectTxt;
    @BindView(R.id.report_name_textView)
    TextView reportNameTxt;
    @BindView(R.id.sender_email_pwd)
    ShowHidePasswordEditText senderEmailPwdEdt;
    @BindView(R.id.sender_email_address)
    EditText senderEmailAddressEdt;
    @BindView(R.id.sendBtn)
    Button sendEmailBtn;
    @BindView(R.id.cancelBtn)
    Button cancelBtn;
    private String filterText;
    /**
     * Saved recipients loaded from EmailSettingManager in onCreateView; they feed the
     * FilterAdapter that suggests addresses in the chip field.
     */
    private ArrayList<Recipient> contacts;
    /**
     * Tokens currently in the chip field; read on each Send tap and read again inside each task.
     */
    private List<Recipient> recipientList;
    /**
     * Plain addresses taken from the tokens on the Send tap; every task hands this list to GMail
     * as the recipients.
     */
    private List<String> toEmailList;
    /**
     * Rows for the item report branch and for the fallback branch; SendFileByStockBalance exports
     * the fallback branch's rows.
     */
    private List<ReportItem> reportItemList;
    /**
     * Rows shared by the eight summary, type, pump, transaction, staff and supplier branches; each
     * of them points this field at EmailFormat's sale/purchase item list.
     */
    private List<SaleSummary> reportSalePurchasePetroList;
    /**
     * File name computed in onCreateView and only shown in reportNameTxt; the tasks rebuild the
     * same name themselves for the attachment.
     */
    private String excelReportName;
    /**
     * External storage root, set on each Send tap before the task starts; the tasks join it with
     * the file name to form the attachment path.
     */
    private String filepath;
    /**
     * Rows for the voucher-by-net-amount branch, taken from EmailFormat's sales history list.
     */
    private List<SalesHistory> netAmtReportItemList;
    /**
     * totalAmount is copied from EmailFormat for every branch and passed to each export that takes
     * a total. totalQty is set only in the fallback branch and used only by the stock balance
     * export.
     */
    private Double totalAmount;
    private Long totalQty;
    /**
     * Report range copied from EmailFormat after the branch chain; the tasks use it in the export
     * call and to rebuild the file name.
     */
    private String startDate;
    private String endDate;
    private List<StockItem> reorderReportItemList;
    private String txtSubject;
    private String txtBody;
    /**
     * reportType comes from EmailFormat and chooses sale versus purchase names inside some
     * branches. reportNameByBundle is the argument key that picks both the branch and the task.
     * reportTypeTxt is the name prefix of the current branch.
     */
    private String reportType;
    private String reportTypeTxt;
    private String reportNameByBundle;
    /**
     * Adapter over contacts that supplies the suggestions shown in recipientAddress.
     */
    private FilterAdapter filterAdapter;
    private ContactsCompletionView autoCompleteTextView;
    /**
     * Written by whichever task sent last and read by that task's onPostExecute to pick the
     * success or error toast; an exception before sendEmail returns sets it false.
     */
    private Boolean isSuccessful = false;
    /**
     * Report payload taken from the fragment arguments under the emailData key.
     */
    private EmailFormat emailFormat;
    private String recipientEmailAddress;
    /**
     * Argument flag for the pump, transaction and staff reports. When true, their quantity column
     * is labelled and exported in liters; when false, in gallons.
     */
    private boolean isLiter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container decides the layout parameters here; the
        // returned view is attached by the fragment manager.
        View view = inflater.inflate(R.layout.send_email_fragment, null);
        // Must run first: the theme lookup, EmailSettingManager, FilterAdapter and every later
        // task read context[0].
        context[0] = getContext();
        // Binding fills the @BindView fields from this view; they are used below and released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // ADJUST_PAN pans the window so that the focused field stays visible when the keyboard
        // opens, instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The title is resolved from a theme attribute through ThemeUtil rather than from a plain
        // string resource.
        String email_setting = ThemeUtil.getString(context[0], R.attr.email_setting);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(email_setting);

        // This empty instance is replaced a few lines down by the one from the arguments.
        emailFormat = new EmailFormat();


        // The arguments must hold emailData, reportType and isLiter. A missing bundle, payload or
        // reportType makes the calls below throw NullPointerException. A missing isLiter reads as
        // false.
        Bundle bundle = getArguments();
        emailFormat = (EmailFormat) bundle.getSerializable("emailData");
        reportNameByBundle = bundle.getString("reportType");
        reportType = emailFormat.getReportType();
        isLiter = bundle.getBoolean("isLiter");

        // Each branch points one row list at the matching EmailFormat list and builds the file
        // name shown on screen. The local startDate and endDate shadow the fields, which are
        // assigned only after the chain. A key that matches no branch, such as FuelLevel, falls to
        // the last else.
        if (reportNameByBundle.equalsIgnoreCase("salePurchaseItemReport")) {
            reportItemList = new ArrayList<>();
            reportItemList = emailFormat.getReportItemList();

            // Case-insensitive test: a reportType of sale or Sale gives SaleItemReport, and any
            // other value gives PurchaseItemReport.
            reportTypeTxt = reportType.equalsIgnoreCase("sale") ? "SaleItemReport" : "PurchaseItemReport";
            String startDate = emailFormat.getStartDate();
            String endDate = emailFormat.getEndDate();
            // The name is prefix_start.xls for a one-day range and prefix_start_end.xls otherwise.
            // With start S and end E this gives SaleItemReport_S_E.xls; with both S it gives
            // SaleItemReport_S.xls. startDate must not be null here.
            excelReportName = reportTypeTxt + "_" + emailFormat.getStartDate() + ((startDate.equals(endDate)) ? ".xls" : "_" + emailFormat.getEndDate() + ".xls");

        } else if (reportNameByBundle.equalsIgnoreCase("SaleSummaryReport")) {

            // From here through PurchaseBySupplier, the branches differ only in their fixed
            // prefix. Each reads the sale/purchase item list and uses the same one-day-or-range
            // naming rule as the item report branch.
            reportSalePurchasePetroList = new ArrayList<>();
            reportSalePurchasePetroList = emailFormat.getReportSalePurchaseItemList();

            reportTypeTxt = "SaleSummaryReport";
            String startDate = emailFormat.getStartDate();
            String endDate = emailFormat.getEndDate();
            excelReportName = reportTypeTxt + "_" + emailFormat.getStartDate() + ((startDate.equals(endDate)) ? ".xls" : "_" + emailFormat.getEndDate() + ".xls");

        } else if (reportNameByBundle.equalsIgnoreCase("SaleByTypeReport")) {

            reportSalePurchasePetroList = new ArrayList<>();
            reportSalePurchasePetroList = emailFormat.getReportSalePurchaseItemList();

            reportTypeTxt = "SaleByTypeReport";
            String startDate = emailFormat.getStartDate();
            String endDate = emailFormat.getEndDate();
            excelReportName = reportTypeTxt + "_" + emailFormat.getStartDate() + ((startDate.equals(endDate)) ? ".xls" : "_" + emailFormat.getEndDate() + ".xls");

        } else if (reportNameByBundle.equalsIgnoreCase("SaleByPumpReport")) {

            reportSalePurchasePetroList = new ArrayList<>();
            reportSalePurchasePetroList = emailFormat.getReportSalePurchaseItemList();

            reportTypeTxt = "SaleByPumpReport";
            String startDate = emailFormat.getStartDate();
            String endDate = emailFormat.getEndDate();
            excelReportName = reportTypeTxt + "_" + emailFormat.getStartDate() + ((startDate.equals(endDate)) ? ".xls" : "_" + emailFormat.getEndDate() + ".xls");


        } else if (reportNameByBundle.equalsIgnoreCase("SaleTransactions")) {

            reportSalePurchasePetroList = new ArrayList<>();
            reportSalePurchasePetroList = emailFormat.getReportSalePurchaseItemList();

            reportTypeTxt = "SaleTransactions";
            String startDate = emailFormat.getStartDate();
            String endDate = emailFormat.getEndDate();
            excelReportName = reportTypeTxt + "_" + emailFormat.getStartDate() + ((startDate.equals(endDate)) ? ".xls" : "_" + emailFormat.getEndDate() + ".xls");


        } else if (reportNameByBundle.equalsIgnoreCase("PurchaseTransactions")) {

            reportSalePurchasePetroList = new ArrayList<>();
            reportSalePurchasePetroList = emailFormat.getReportSalePurchaseItemList();

            reportTypeTxt = "PurchaseTransactions";
            String startDate = emailFormat.getStartDate();
            String endDate = emailFormat.getEndDate();
            excelReportName = reportTypeTxt + "_" + emailFormat.getStartDate() + ((startDate.equals(endDate)) ? ".xls" : "_" + emailFormat.getEndDate() + ".xls");


        } else if (reportNameByBundle.equalsIgnoreCase("SaleByStaffReport")) {

            reportSalePurchasePetroList = new ArrayList<>();
            reportSalePurchasePetroList = emailFormat.getReportSalePurchaseItemList();

            reportTypeTxt = "SaleByStaffReport";
            String startDate = emailFormat.getStartDate();
            String endDate = emailFormat.getEndDate();
            excelReportName = reportTypeTxt + "_" + emailFormat.getStartDate() + ((startDate.equals(endDate)) ? ".xls" : "_" + emailFormat.getEndDate() + ".xls");
        } else if (reportNameByBundle.equalsIgnoreCase("PurchaseSummaryReport")) {

            reportSalePurchasePetroList = new ArrayList<>();
            reportSalePurchasePetroList = emailFormat.getReportSalePurchaseItemList();

            reportTypeTxt = "PurchaseSummaryReport";
            String startDate = emailFormat.getStartDate();
            String endDate = emailFormat.getEndDate();
            excelReportName = reportTypeTxt + "_" + emailFormat.getStartDate() + ((startDate.equals(endDate)) ? ".xls" : "_" + emailFormat.getEndDate() + ".xls");

        } else if (reportNameByBundle.equalsIgnoreCase("PurchaseBySupplier")) {

            reportSalePurchasePetroList = new ArrayList<>();
            reportSalePurchasePetroList = emailFormat.getReportSalePurchaseItemList();

            reportTypeTxt = "PurchaseBySupplier";
            String startDate = emailFormat.getStartDate();
            String endDate = emailFormat.getEndDate();
            excelReportName = reportTypeTxt + "_" + emailFormat.getStartDate() + ((startDate.equals(endDate)) ? ".xls" : "_" + emailFormat.getEndDate() + ".xls");

        } else if (reportNameByBundle.equalsIgnoreCase("voucherReportByNetAmt")) {

            // Net amount branch: its rows come from the sales history list instead of a report
            // item list.
            netAmtReportItemList = new ArrayList<>();
            netAmtReportItemList = emailFormat.getSalesHistoryList();

            // Only the phrase sale voucher by net amount, in any letter case, gives
            // NetSaleAmountReport; any other reportType gives PurchaseItemReport.
            reportTypeTxt = reportType.equalsIgnoreCase("sale voucher by net amount") ? "NetSaleAmountReport" : "PurchaseItemReport";
            String startDate = emailFormat.getStartDate();
            String endDate = emailFormat.getEndDate();
            excelReportName = reportTypeTxt + "_" + emailFormat.getStartDate() + ((startDate.equals(endDate)) ? ".xls" : "_" + emailFormat.getEndDate() + ".xls");

        } else if (reportNameByBundle.equalsIgnoreCase("reorderItemExcel")) {

            // The reorder branch reads no dates from EmailFormat for its name, so its name does
            // not depend on the range.
            reorderReportItemList = new ArrayList<>();
            reorderReportItemList = emailFormat.getReorderItemList();
            reportTypeTxt = "Reorder_Item_Report";
            // No underscore separates the prefix from today's date, so the name is
            // Reorder_Item_Report followed directly by the date text and .xls. The reorder task
            // computes the date again at send time.
            excelReportName = reportTypeTxt + DateUtility.getTodayDate().toString() + ".xls";

        } else {
            // Fallback for every other key, FuelLevel included; it also keeps totalQty for the
            // stock balance export.
            reportItemList = new ArrayList<>();
            reportItemList = emailFormat.getReportItemList();
            totalQty = emailFormat.getTotalQty();
            String startDate = emailFormat.getStartDate();
            String endDate = emailFormat.getEndDate();
            // Whitespace is stripped from reportType for the prefix, so a type of Fuel Level with
            // a one-day range S would give FuelLevel_S.xls.
            excelReportName = reportType.replaceAll("\\s", "") + "_" + emailFormat.getStartDate() + ((startDate.equals(endDate)) ? ".xls" : "_" + emailFormat.getEndDate() + ".xls");
        }

        // Assigned after the chain for every branch; the tasks read these fields, not the
        // branch-local dates.
        totalAmount = emailFormat.getTotalAmount();
        startDate = emailFormat.getStartDate();
        endDate = emailFormat.getEndDate();

        // Manager for stored recipients; it provides the suggestion list here and saves new
        // addresses on Send.
        emailSettingManager = new EmailSettingManager(context[0]);

        POSUtil.hideKeyboard(view, context[0]);

        contacts = new ArrayList<>();
        // The stored recipients replace the empty list and seed the chip field's suggestions.
        contacts = emailSettingManager.getAllRecipient();

        // Each suggestion row uses the item_recipient_contact layout.
        filterAdapter = new FilterAdapter(context[0], R.layout.item_recipient_contact, contacts);
        recipientAddress.setAdapter(filterAdapter);
        // This fragment is the token listener, but its add and remove callbacks do nothing; tokens
        // are read only on Send.
        recipientAddress.setTokenListener(this);
        // With the Select click style, a tapped chip becomes selected.
        recipientAddress.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);

        // Shows the name computed above; each task rebuilds the attachment name separately.
        reportNameTxt.setText(excelReportName);


        // Send flow: validate the form, save new recipients and collect their addresses, fix the
        // storage path, then start the task that matches reportNameByBundle.
        sendEmailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Invalid input leaves the field errors set by isInputValid on screen and starts
                // no task.
                if (!isInputValid()) {
                    return;
                }

                // Each token becomes one address, in chip order; duplicate chips give duplicate
                // entries in toEmailList.
                recipientList = recipientAddress.getObjects();
                toEmailList = new ArrayList<>();

                for (int i = 0; i < recipientList.size(); i++) {

                    String recipientEmailAddress = recipientList.get(i).getRecipientEmailAddress();
                    // An address is saved only when isAlreadyRecipient reports it unknown, so the
                    // stored list grows only with new addresses. The save happens even if the
                    // later send fails.
                    boolean alreadyRecipient = emailSettingManager.isAlreadyRecipient(recipientEmailAddress);

                    if (!alreadyRecipient) {
                        emailSettingManager.addNewRecipient(recipientEmailAddress);
                    }
                    toEmailList.add(recipientList.get(i).getRecipientEmailAddress());
                }

                // Each task writes its file under this path and attaches from the same path, so
                // this field is set before the task starts.
                filepath = Environment.getExternalStorageDirectory().getPath();

                // The keys tested here repeat those in onCreateView, and the key decides which
                // export runs and which file name is rebuilt. A key with no match here starts no
                // task, so nothing is sent.
                if (reportNameByBundle.equalsIgnoreCase("salePurchaseItemReport")) {
                    new SendFileBySalePurchaseItemReport().execute(new String[]{filepath});
                } else if (reportNameByBundle.equalsIgnoreCase("voucherReportByNetAmt")) {
                    new SendExcelByNetAmtReport().execute(new String[]{filepath});
                } else if (reportNameByBundle.equalsIgnoreCase("reorderItemExcel")) {
                    new SendExcelByReorderItem().execute(new String[]{filepath});
                } else if (reportNameByBundle.equalsIgnoreCase("SaleSummaryReport")) {
                    new SendFileBySaleSummaryPetroReport().execute(new String[]{filepath});
                } else if (reportNameByBundle.equalsIgnoreCase("SaleByTypeReport")) {
                    new SendFileBySaleByPetroTypeReport().execute(new String[]{filepath});
                } else if (reportNameByBundle.equalsIgnoreCase("SaleByPumpReport")) {
                    new SendFileByPumpReport().execute(new String[]{filepath});
                } else if (reportNameByBundle.equalsIgnoreCase("SaleTransactions")) {
                    new SaleTransactions().execute(new String[]{filepath});
                } else if (reportNameByBundle.equalsIgnoreCase("PurchaseTransactions")) {
                    new PurchaseTransactions().execute(new String[]{filepath});
                } else if (reportNameByBundle.equalsIgnoreCase("SaleByStaffReport")) {
                    new SendFileByStaffReport().execute(new String[]{filepath});
                } else if (reportNameByBundle.equalsIgnoreCase("PurchaseSummaryReport")) {
                    new SendFileByPurchaseSummaryPetroReport().execute(new String[]{filepath});
                } else if (reportNameByBundle.equalsIgnoreCase("PurchaseBySupplier")) {
                    new SendFileByPurchaseDetailReport().execute(new String[]{filepath});
                } else if (reportNameByBundle.equalsIgnoreCase("FuelLevel")){
                    new SendFileByStockBalance().execute(new String[]{filepath});
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel leaves through the activity's back handling, and nothing is sent.
                getActivity().onBackPressed();

            }
        });

        return view;
    }

    /**
     * Runs every check instead of stopping at the first, so all empty fields show their errors
     * together. Subject and body are read but not checked, so either may be empty. An empty sender
     * address fails both its empty check and the format check, and the second setError replaces
     * the message with Invalid Email Address.
     */
    private boolean isInputValid() {

        // The recipient check uses the chip field's text, not its token list.
        String toEmail = recipientAddress.getText().toString();
        String fromEmail = senderEmailAddressEdt.getText().toString();
        String pwd = senderEmailPwdEdt.getText().toString();
        String subject = emailSubjectTxt.getText().toString();
        String body = emailBodyTxt.getText().toString();

        boolean isValid = true;

        if (toEmail.equalsIgnoreCase("")) {
            recipientAddress.setError("Enter Recipient Email Address");
            isValid = false;
        }
        if (fromEmail.equalsIgnoreCase("")) {
            senderEmailAddressEdt.setError("Enter Sender Email Address");
            isValid = false;
        }
        if (pwd.equalsIgnoreCase("")) {
            senderEmailPwdEdt.setError("Enter Sender Email Password");
            isValid = false;
        }

        // Password and recipient are only checked for being empty; only the sender address is
        // matched against an address pattern.
        if (!isValidEmail(fromEmail)) {
            senderEmailAddressEdt.setError("Invalid Email Address");
            isValid = false;
        }
        return isValid;
    }

    /**
     * Null and empty both fail at TextUtils.isEmpty; otherwise Patterns.EMAIL_ADDRESS must match
     * the whole string.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * No action: recipients are taken from the chip field only when Send is tapped.
     */
    @Override
    public void onTokenAdded(Recipient recipient) {


    }

    /**
     * No action, for the same reason as onTokenAdded.
     */
    @Override
    public void onTokenRemoved(Recipient recipient) {


    }

    @Override
    public void emailStatusListener(Boolean status) {

        // Shows the status as text, for example " Send Message:true" for a true status.
        Toast.makeText(context[0], " Send Message:" + status, Toast.LENGTH_SHORT).show();
    }

    /**
     * Item report task for the salePurchaseItemReport key. Like every task below, it is created
     * and started on the Send tap and shows a Spinner in onPreExecute. It exports and mails in
     * doInBackground, then reports isSuccessful in onPostExecute. As an inner class, it reads the
     * fragment's fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    class SendFileBySalePurchaseItemReport extends AsyncTask<String, String, String> {

        /**
         * Built when the task object is created on the Send tap, so it reads context[0] at that
         * moment.
         */
        Spinner spinner = new Spinner(context[0]);

        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected String doInBackground(String... path) {

            String[] reportHeader;

            // Column labels are theme attributes resolved through ThemeUtil, used in the order
            // name, qty, amount, total.
            final String name = ThemeUtil.getString(context[0], R.attr.name);
            final String qty = ThemeUtil.getString(context[0], R.attr.qty);
            final String amount = ThemeUtil.getString(context[0], R.attr.amount);
            final String total = ThemeUtil.getString(context[0], R.attr.total);

            reportHeader = new String[]{name, qty, amount, total};

            // path[0] is the storage root passed to execute. This local shadows the fragment field
            // of the same name, which is why the attachment path below uses
            // SendEmailFragment.this.filepath.
            final String filepath = path[0];

            String rootFileName = reportType.equalsIgnoreCase("sale") ? "SaleItemReport" : "PurchaseItemReport";

            // The export and scanMedia sit outside the try, so the catch below covers only
            // building and sending the message.
            ExportImportUtil.exportSalePurchaseItemReport(rootFileName, reportHeader, reportItemList, totalAmount, startDate, endDate, filepath);

            POSUtil.scanMedia(filepath, context[0]);

            try {

                // The name is rebuilt with the same rule as in onCreateView, and it must match the
                // file the export wrote for the attachment path to name that file.
                String reportTypeTxt = reportType.equalsIgnoreCase("sale") ? "SaleItemReport" : "PurchaseItemReport";

                String excelReportName = reportTypeTxt + "_" + startDate + ((startDate.equals(endDate)) ? ".xls" : "_" + endDate + ".xls");

                // Uses the fragment field, which the Send tap set to the same root that was passed
                // as path[0].
                String fullPath = SendEmailFragment.this.filepath + "/" + excelReportName;

                // Form values are read when the task runs, not when Send was tapped.
                senderEmailAddress = senderEmailAddressEdt.getText().toString();
                senderEmailPwd = senderEmailPwdEdt.getText().toString();
                txtSubject = emailSubjectTxt.getText().toString();
                txtBody = emailBodyTxt.getText().toString();

                recipientList = recipientAddress.getObjects();

                // The recipients are toEmailList, built on the Send tap. The attachment is added
                // and the message is created before sendEmail is called, in that order.
                GMail email = new GMail(context[0], senderEmailAddress, senderEmailPwd, toEmailList, txtSubject, txtBody);
                email.addAttachment(excelReportName, fullPath);
                email.createEmailMessage();
                // isSuccessful is what sendEmail returns, or false when the message cannot be made;
                // onPostExecute, on the main thread, reports it.
                isSuccessful = email.sendEmail();

            } catch (Exception e) {
                // Any Exception from building or sending the message becomes a failure toast
                // instead of ending the task.
                isSuccessful = false;
            }

            // The String result is always null; the outcome travels through isSuccessful.
            return null;

        }


        @Override
        protected void onPostExecute(String s) {

            // Runs on the main thread after doInBackground; the spinner is dismissed before the
            // toast appears.
            spinner.dismiss();

            // Unboxes the shared Boolean: the toast is SUCCESS or ERROR according to what
            // sendEmail returned or what the catch set.
            if (isSuccessful) {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.ERROR);
            }
        }


    }

    /**
     * Net amount task for the voucherReportByNetAmt key, following the same flow as the item
     * report task. It catches Throwable, so errors as well as exceptions from the mail steps
     * become failures.
     */
    @SuppressLint("StaticFieldLeak")
    class SendExcelByNetAmtReport extends AsyncTask<String, Void, Void> {

        Spinner spinner = new Spinner(context[0]);

        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        protected Void doInBackground(String... path) {

            String[] reportHeader;

            // Three columns: voucher number, amount and total.
            String voucherNo = ThemeUtil.getString(context[0], R.attr.voucher_no);
            String amount = ThemeUtil.getString(context[0], R.attr.amount);
            String total = ThemeUtil.getString(context[0], R.attr.total);

            reportHeader = new String[]{voucherNo, amount, total};

            final String filepath = path[0];

            // Same case-insensitive phrase test as in onCreateView, so the export prefix and the
            // attachment name start alike.
            String rootFileName = reportType.equalsIgnoreCase("sale voucher by net amount") ? "NetSaleAmountReport" : "PurchaseItemReport";

            // Exports netAmtReportItemList, the sales history rows, with the shared total and
            // range.
            ExportImportUtil.exportSaleVoucherByNetAmtReport(rootFileName, reportHeader, netAmtReportItemList, totalAmount, startDate, endDate, filepath);
            POSUtil.scanMedia(filepath, context[0]);

            try {

                // Recomputed with the same test as rootFileName; the two must stay equal for the
                // attachment path to name the written file.
                String rootFileNameTxt = reportType.equalsIgnoreCase("sale voucher by net amount") ? "NetSaleAmountReport" : "PurchaseItemReport";
                String excelReportName = rootFileNameTxt + "_" + startDate + ((startDate.equals(endDate)) ? ".xls" : "_" + endDate + ".xls");

                String fullPath = SendEmailFragment.this.filepath + "/" + excelReportName;

                senderEmailAddress = senderEmailAddressEdt.getText().toString();
                senderEmailPwd = senderEmailPwdEdt.getText().toString();
                txtSubject = emailSubjectTxt.getText().toString();
                txtBody = emailBodyTxt.getText().toString();

                recipientList = recipientAddress.getObjects();

                GMail email = new GMail(context[0], senderEmailAddress, senderEmailPwd, toEmailList, txtSubject, txtBody);
                email.addAttachment(excelReportName, fullPath);
                email.createEmailMessage();
                // Outcome for onPostExecute, as in the item report task.
                isSuccessful = email.sendEmail();

            } catch (Throwable t) {
                // Catching Throwable also turns an Error from the mail steps into a failure toast.
                isSuccessful = false;
            }

            return null;

        }


        @Override
        protected void onPostExecute(Void result) {
            // Dismissed before the toast, as in every task.
            spinner.dismiss();

            if (isSuccessful) {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.ERROR);
            }

        }

    }

    /**
     * Reorder task for the reorderItemExcel key. Its export takes today's date instead of a range
     * and no totals.
     */
    @SuppressLint("StaticFieldLeak")
    class SendExcelByReorderItem extends AsyncTask<String, Void, Void> {

        Spinner spinner = new Spinner(context[0]);

        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }


        protected Void doInBackground(String... path) {

            String[] reportHeader;

            // Three columns: number, name and quantity.
            String num = ThemeUtil.getString(context[0], R.attr.number);
            String name = ThemeUtil.getString(context[0], R.attr.name);
            String qty = ThemeUtil.getString(context[0], R.attr.qty);

            // The same date text is used for the export and for the attachment name, so the two
            // agree within this run.
            String date = DateUtility.getTodayDate().toString();

            reportHeader = new String[]{num, name, qty};

            final String filepath = path[0];

            String rootFileName = "Reorder_Item_Report";

            // Exports reorderReportItemList with the date computed above.
            ExportImportUtil.exportReorderItemReport(rootFileName, reportHeader, reorderReportItemList, date, filepath);
            POSUtil.scanMedia(filepath, context[0]);
            try {

                // Prefix and date are joined without a separator. This matches the name shown in
                // onCreateView when both are computed on the same day.
                String excelReportName = "Reorder_Item_Report" + date + ".xls";
                String fullPath = SendEmailFragment.this.filepath + "/" + excelReportName;
                senderEmailAddress = senderEmailAddressEdt.getText().toString();
                senderEmailPwd = senderEmailPwdEdt.getText().toString();
                txtSubject = emailSubjectTxt.getText().toString();
                txtBody = emailBodyTxt.getText().toString();

                recipientList = recipientAddress.getObjects();

                GMail email = new GMail(context[0], senderEmailAddress, senderEmailPwd, toEmailList, txtSubject, txtBody);
                email.addAttachment(excelReportName, fullPath);
                email.createEmailMessage();
                isSuccessful = email.sendEmail();

            } catch (Throwable t) {
                // Throwable is caught here as well, so any failure in the mail steps gives the
                // error toast.
                isSuccessful = false;
            }

            return null;

        }


        @Override
        protected void onPostExecute(Void result) {
            // Same main-thread result handling as the other tasks.
            spinner.dismiss();

            if (isSuccessful) {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.ERROR);
            }

        }

    }

    /**
     * Sale summary task for the SaleSummaryReport key. It shares exportSalePurchaseSummaryReport
     * and its header with the purchase summary task, differing only in the prefix.
     */
    @SuppressLint("StaticFieldLeak")
    class SendFileBySaleSummaryPetroReport extends AsyncTask<String, String, String> {

        Spinner spinner = new Spinner(context[0]);

        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected String doInBackground(String... path) {

            String[] reportHeader;

            // Five columns with separate liters and gallons labels, so this report does not use
            // isLiter.
            String type = ThemeUtil.getString(context[0], R.attr.petrotype);
            String amount = ThemeUtil.getString(context[0], R.attr.amount);
            String liters = ThemeUtil.getString(context[0], R.attr.liters);
            String gallons = ThemeUtil.getString(context[0], R.attr.gallons);
            String total = ThemeUtil.getString(context[0], R.attr.total);

            reportHeader = new String[]{type, amount, liters, gallons, total};

            final String filepath = path[0];

            // Fixed prefix; the attachment name below must use the same one.
            String rootFileName = "SaleSummaryReport";

            ExportImportUtil.exportSalePurchaseSummaryReport(rootFileName, reportHeader, reportSalePurchasePetroList, totalAmount, startDate, endDate, filepath);

            POSUtil.scanMedia(filepath, context[0]);

            try {

                String reportTypeTxt = "SaleSummaryReport";

                // With start S and end E the attachment is SaleSummaryReport_S_E.xls; a one-day
                // range S gives SaleSummaryReport_S.xls.
                String excelReportName = reportTypeTxt + "_" + startDate + ((startDate.equals(endDate)) ? ".xls" : "_" + endDate + ".xls");

                String fullPath = SendEmailFragment.this.filepath + "/" + excelReportName;

                senderEmailAddress = senderEmailAddressEdt.getText().toString();
                senderEmailPwd = senderEmailPwdEdt.getText().toString();
                txtSubject = emailSubjectTxt.getText().toString();
                txtBody = emailBodyTxt.getText().toString();

                recipientList = recipientAddress.getObjects();

                GMail email = new GMail(context[0], senderEmailAddress, senderEmailPwd, toEmailList, txtSubject, txtBody);
                email.addAttachment(excelReportName, fullPath);
                email.createEmailMessage();
                isSuccessful = email.sendEmail();

            } catch (Exception e) {
                // A failed build or send becomes a failure toast.
                isSuccessful = false;
            }

            return null;

        }


        @Override
        protected void onPostExecute(String s) {

            // The spinner closes before the result toast.
            spinner.dismiss();

            if (isSuccessful) {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.ERROR);
            }
        }


    }

    /**
     * Pump task for the SaleByPumpReport key. It and the SaleTransactions task call
     * exportSaleDetailByPump with the same seven columns and differ only in the prefix.
     */
    @SuppressLint("StaticFieldLeak")
    class SendFileByPumpReport extends AsyncTask<String, String, String> {

        Spinner spinner = new Spinner(context[0]);

        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected String doInBackground(String... path) {

            String[] reportHeader;

            String type = ThemeUtil.getString(context[0], R.attr.petrotype);
            String carNo = ThemeUtil.getString(context[0], R.attr.car_no_txt);
            String date = ThemeUtil.getString(context[0], R.attr.date);
            String amount = ThemeUtil.getString(context[0], R.attr.amount);
            String pump = ThemeUtil.getString(context[0], R.attr.pump_nozzle_txt);
            String quantity;
            // isLiter picks one quantity label, and the same flag is passed as the export's last
            // argument.
            if (isLiter) {
                quantity = ThemeUtil.getString(context[0], R.attr.liters);
            } else {
                quantity = ThemeUtil.getString(context[0], R.attr.gallons);

            }
            String total = ThemeUtil.getString(context[0], R.attr.total);

            // Column order: type, car number, date, amount, quantity, pump, total.
            reportHeader = new String[]{type, carNo, date, amount, quantity, pump, total};

            final String filepath = path[0];

            String rootFileName = "SaleByPumpReport";

            // Exports the shared sale/purchase rows with the total and range copied in
            // onCreateView.
            ExportImportUtil.exportSaleDetailByPump(rootFileName, reportHeader, reportSalePurchasePetroList, totalAmount, startDate, endDate, filepath, isLiter);

            POSUtil.scanMedia(filepath, context[0]);

            try {

                String reportTypeTxt = "SaleByPumpReport";

                // Rebuilt from the SaleByPumpReport prefix with the one-day-or-range rule.
                String excelReportName = reportTypeTxt + "_" + startDate + ((startDate.equals(endDate)) ? ".xls" : "_" + endDate + ".xls");

                String fullPath = SendEmailFragment.this.filepath + "/" + excelReportName;

                senderEmailAddress = senderEmailAddressEdt.getText().toString();
                senderEmailPwd = senderEmailPwdEdt.getText().toString();
                txtSubject = emailSubjectTxt.getText().toString();
                txtBody = emailBodyTxt.getText().toString();

                recipientList = recipientAddress.getObjects();

                GMail email = new GMail(context[0], senderEmailAddress, senderEmailPwd, toEmailList, txtSubject, txtBody);
                email.addAttachment(excelReportName, fullPath);
                email.createEmailMessage();
                isSuccessful = email.sendEmail();

            } catch (Exception e) {
                isSuccessful = false;
            }

            return null;

        }


        @Override
        protected void onPostExecute(String s) {

            spinner.dismiss();

            if (isSuccessful) {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.ERROR);
            }
        }


    }

    /**
     * SaleTransactions task: same header and exporter as the pump task, written under the
     * SaleTransactions prefix.
     */
    @SuppressLint("StaticFieldLeak")
    class SaleTransactions extends AsyncTask<String, String, String> {

        Spinner spinner = new Spinner(context[0]);

        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected String doInBackground(String... path) {

            String[] reportHeader;

            String type = ThemeUtil.getString(context[0], R.attr.petrotype);
            String carNo = ThemeUtil.getString(context[0], R.attr.car_no_txt);
            String date = ThemeUtil.getString(context[0], R.attr.date);
            String amount = ThemeUtil.getString(context[0], R.attr.amount);
            String pump = ThemeUtil.getString(context[0], R.attr.pump_nozzle_txt);
            String quantity;
            // Same liters-or-gallons choice as the pump task.
            if (isLiter) {
                quantity = ThemeUtil.getString(context[0], R.attr.liters);
            } else {
                quantity = ThemeUtil.getString(context[0], R.attr.gallons);

            }            String total = ThemeUtil.getString(context[0], R.attr.total);

            reportHeader = new String[]{type, carNo, date, amount, quantity, pump, total};

            final String filepath = path[0];

            String rootFileName = "SaleTransactions";

            // Same exporter and arguments as the pump report, apart from the prefix.
            ExportImportUtil.exportSaleDetailByPump(rootFileName, reportHeader, reportSalePurchasePetroList, totalAmount, startDate, endDate, filepath, isLiter);

            POSUtil.scanMedia(filepath, context[0]);

            try {

                String reportTypeTxt = "SaleTransactions";

                // Attachment name follows the SaleTransactions prefix used for the export.
                String excelReportName = reportTypeTxt + "_" + startDate + ((startDate.equals(endDate)) ? ".xls" : "_" + endDate + ".xls");

                String fullPath = SendEmailFragment.this.filepath + "/" + excelReportName;

                senderEmailAddress = senderEmailAddressEdt.getText().toString();
                senderEmailPwd = senderEmailPwdEdt.getText().toString();
                txtSubject = emailSubjectTxt.getText().toString();
                txtBody = emailBodyTxt.getText().toString();

                recipientList = recipientAddress.getObjects();

                GMail email = new GMail(context[0], senderEmailAddress, senderEmailPwd, toEmailList, txtSubject, txtBody);
                email.addAttachment(excelReportName, fullPath);
                email.createEmailMessage();
                isSuccessful = email.sendEmail();

            } catch (Exception e) {
                isSuccessful = false;
            }

            return null;

        }


        @Override
        protected void onPostExecute(String s) {

            spinner.dismiss();

            if (isSuccessful) {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.ERROR);
            }
        }


    }

    /**
     * Purchase transactions task. It has a supplier column where the sale transactions task has
     * pump, and it exports through exportPurchaseTransactions.
     */
    @SuppressLint("StaticFieldLeak")
    class PurchaseTransactions extends AsyncTask<String, String, String> {

        Spinner spinner = new Spinner(context[0]);

        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected String doInBackground(String... path) {

            String[] reportHeader;

            String type = ThemeUtil.getString(context[0], R.attr.petrotype);
            String carNo = ThemeUtil.getString(context[0], R.attr.car_no_txt);
            String date = ThemeUtil.getString(context[0], R.attr.date);
            String amount = ThemeUtil.getString(context[0], R.attr.amount);
            String supplier = ThemeUtil.getString(context[0], R.attr.supplier);
            String quantity;
            // isLiter labels the quantity column and is also passed to the export.
            if (isLiter) {
                quantity = ThemeUtil.getString(context[0], R.attr.liters);
            } else {
                quantity = ThemeUtil.getString(context[0], R.attr.gallons);

            }                    String total = ThemeUtil.getString(context[0], R.attr.total);

            // Column order: type, car number, date, amount, quantity, supplier, total.
            reportHeader = new String[]{type, carNo, date, amount, quantity, supplier, total};

            final String filepath = path[0];

            String rootFileName = "PurchaseTransactions";

            // Exports the purchase rows from the shared list with the range and total from
            // onCreateView.
            ExportImportUtil.exportPurchaseTransactions(rootFileName, reportHeader, reportSalePurchasePetroList, totalAmount, startDate, endDate, filepath, isLiter);

            POSUtil.scanMedia(filepath, context[0]);

            try {

                String reportTypeTxt = "PurchaseTransactions";

                String excelReportName = reportTypeTxt + "_" + startDate + ((startDate.equals(endDate)) ? ".xls" : "_" + endDate + ".xls");

                String fullPath = SendEmailFragment.this.filepath + "/" + excelReportName;

                senderEmailAddress = senderEmailAddressEdt.getText().toString();
                senderEmailPwd = senderEmailPwdEdt.getText().toString();
                txtSubject = emailSubjectTxt.getText().toString();
                txtBody = emailBodyTxt.getText().toString();

                recipientList = recipientAddress.getObjects();

                GMail email = new GMail(context[0], senderEmailAddress, senderEmailPwd, toEmailList, txtSubject, txtBody);
                email.addAttachment(excelReportName, fullPath);
                email.createEmailMessage();
                isSuccessful = email.sendEmail();

            } catch (Exception e) {
                isSuccessful = false;
            }

            return null;

        }


        @Override
        protected void onPostExecute(String s) {

            spinner.dismiss();

            if (isSuccessful) {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.ERROR);
            }
        }


    }

    /**
     * Sale-by-type task for the SaleByTypeReport key. Unlike the pump and staff tasks, it lists
     * both liters and gallons and passes no isLiter to exportSaleDetailReport.
     */
    @SuppressLint("StaticFieldLeak")
    class SendFileBySaleByPetroTypeReport extends AsyncTask<String, String, String> {

        Spinner spinner = new Spinner(context[0]);

        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected String doInBackground(String... path) {

            String[] reportHeader;

            String type = ThemeUtil.getString(context[0], R.attr.petrotype);
            String carNo = ThemeUtil.getString(context[0], R.attr.car_no_txt);
            String date = ThemeUtil.getString(context[0], R.attr.date);
            String amount = ThemeUtil.getString(context[0], R.attr.amount);
            String liters = ThemeUtil.getString(context[0], R.attr.liters);
            String gallons = ThemeUtil.getString(context[0], R.attr.gallons);
            String total = ThemeUtil.getString(context[0], R.attr.total);

            // Seven columns: type, car number, date, amount, liters, gallons, total.
            reportHeader = new String[]{type, carNo, date, amount, liters, gallons, total};

            final String filepath = path[0];

            String rootFileName = "SaleByTypeReport";

            // Exports the shared rows under the SaleByTypeReport prefix.
            ExportImportUtil.exportSaleDetailReport(rootFileName, reportHeader, reportSalePurchasePetroList, totalAmount, startDate, endDate, filepath);

            POSUtil.scanMedia(filepath, context[0]);

            try {

                String reportTypeTxt = "SaleByTypeReport";

                String excelReportName = reportTypeTxt + "_" + startDate + ((startDate.equals(endDate)) ? ".xls" : "_" + endDate + ".xls");

                String fullPath = SendEmailFragment.this.filepath + "/" + excelReportName;

                senderEmailAddress = senderEmailAddressEdt.getText().toString();
                senderEmailPwd = senderEmailPwdEdt.getText().toString();
                txtSubject = emailSubjectTxt.getText().toString();
                txtBody = emailBodyTxt.getText().toString();

                recipientList = recipientAddress.getObjects();

                GMail email = new GMail(context[0], senderEmailAddress, senderEmailPwd, toEmailList, txtSubject, txtBody);
                email.addAttachment(excelReportName, fullPath);
                email.createEmailMessage();
                isSuccessful = email.sendEmail();

            } catch (Exception e) {
                isSuccessful = false;
            }

            return null;

        }


        @Override
        protected void onPostExecute(String s) {

            spinner.dismiss();

            if (isSuccessful) {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.ERROR);
            }
        }


    }

    /**
     * Staff task for the SaleByStaffReport key. A staff column takes the place of the pump column,
     * and exportSaleDetailByStaff receives isLiter.
     */
    @SuppressLint("StaticFieldLeak")
    class SendFileByStaffReport extends AsyncTask<String, String, String> {

        Spinner spinner = new Spinner(context[0]);

        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected String doInBackground(String... path) {

            String[] reportHeader;

            String type = ThemeUtil.getString(context[0], R.attr.petrotype);
            String carNo = ThemeUtil.getString(context[0], R.attr.car_no_txt);
            String date = ThemeUtil.getString(context[0], R.attr.date);
            String amount = ThemeUtil.getString(context[0], R.attr.amount);
            String staffName = ThemeUtil.getString(context[0], R.attr.staff);
            String quantity;
            // Picks the quantity label from isLiter, as in the pump task.
            if (isLiter) {
                quantity = ThemeUtil.getString(context[0], R.attr.liters);
            } else {
                quantity = ThemeUtil.getString(context[0], R.attr.gallons);

            }            String total = ThemeUtil.getString(context[0], R.attr.total);

            // Column order: type, car number, date, amount, quantity, staff, total.
            reportHeader = new String[]{type, carNo, date, amount, quantity, staffName, total};

            final String filepath = path[0];

            String rootFileName = "SaleByStaffReport";

            // The exporter gets the same isLiter flag that chose the label.
            ExportImportUtil.exportSaleDetailByStaff(rootFileName, reportHeader, reportSalePurchasePetroList, totalAmount, startDate, endDate, filepath, isLiter);

            POSUtil.scanMedia(filepath, context[0]);

            try {

                String reportTypeTxt = "SaleByStaffReport";

                String excelReportName = reportTypeTxt + "_" + startDate + ((startDate.equals(endDate)) ? ".xls" : "_" + endDate + ".xls");

                String fullPath = SendEmailFragment.this.filepath + "/" + excelReportName;

                senderEmailAddress = senderEmailAddressEdt.getText().toString();
                senderEmailPwd = senderEmailPwdEdt.getText().toString();
                txtSubject = emailSubjectTxt.getText().toString();
                txtBody = emailBodyTxt.getText().toString();

                recipientList = recipientAddress.getObjects();

                GMail email = new GMail(context[0], senderEmailAddress, senderEmailPwd, toEmailList, txtSubject, txtBody);
                email.addAttachment(excelReportName, fullPath);
                email.createEmailMessage();
                isSuccessful = email.sendEmail();

            } catch (Exception e) {
                isSuccessful = false;
            }

            return null;

        }


        @Override
        protected void onPostExecute(String s) {

            spinner.dismiss();

            if (isSuccessful) {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.ERROR);
            }
        }


    }

    /**
     * Purchase summary task: same columns and exporter as the sale summary task, under the
     * PurchaseSummaryReport prefix.
     */
    @SuppressLint("StaticFieldLeak")
    class SendFileByPurchaseSummaryPetroReport extends AsyncTask<String, String, String> {

        Spinner spinner = new Spinner(context[0]);

        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected String doInBackground(String... path) {

            String[] reportHeader;

            String type = ThemeUtil.getString(context[0], R.attr.petrotype);
            String amount = ThemeUtil.getString(context[0], R.attr.amount);
            String liters = ThemeUtil.getString(context[0], R.attr.liters);
            String gallons = ThemeUtil.getString(context[0], R.attr.gallons);
            String total = ThemeUtil.getString(context[0], R.attr.total);

            // Same five-column header as the sale summary task.
            reportHeader = new String[]{type, amount, liters, gallons, total};

            final String filepath = path[0];

            String rootFileName = "PurchaseSummaryReport";

            // The shared summary exporter is called with the purchase prefix.
            ExportImportUtil.exportSalePurchaseSummaryReport(rootFileName, reportHeader, reportSalePurchasePetroList, totalAmount, startDate, endDate, filepath);

            POSUtil.scanMedia(filepath, context[0]);

            try {

                String reportTypeTxt = "PurchaseSummaryReport";

                String excelReportName = reportTypeTxt + "_" + startDate + ((startDate.equals(endDate)) ? ".xls" : "_" + endDate + ".xls");

                String fullPath = SendEmailFragment.this.filepath + "/" + excelReportName;

                senderEmailAddress = senderEmailAddressEdt.getText().toString();
                senderEmailPwd = senderEmailPwdEdt.getText().toString();
                txtSubject = emailSubjectTxt.getText().toString();
                txtBody = emailBodyTxt.getText().toString();

                recipientList = recipientAddress.getObjects();

                GMail email = new GMail(context[0], senderEmailAddress, senderEmailPwd, toEmailList, txtSubject, txtBody);
                email.addAttachment(excelReportName, fullPath);
                email.createEmailMessage();
                isSuccessful = email.sendEmail();

            } catch (Exception e) {
                isSuccessful = false;
            }

            return null;

        }


        @Override
        protected void onPostExecute(String s) {

            spinner.dismiss();

            if (isSuccessful) {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.ERROR);
            }

        }

    }

    /**
     * Supplier task for the PurchaseBySupplier key. It exports through exportPurchaseDetailReport
     * with supplier as the first column.
     */
    @SuppressLint("StaticFieldLeak")
    class SendFileByPurchaseDetailReport extends AsyncTask<String, String, String> {
        Spinner spinner = new Spinner(context[0]);

        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected String doInBackground(String... path) {

            String[] reportHeader;

            String supplier = ThemeUtil.getString(context[0], R.attr.supplier);
            String type = ThemeUtil.getString(context[0], R.attr.petrotype);
            String date = ThemeUtil.getString(context[0], R.attr.date);
            String amount = ThemeUtil.getString(context[0], R.attr.amount);
            String liters = ThemeUtil.getString(context[0], R.attr.liters);
            String gallons = ThemeUtil.getString(context[0], R.attr.gallons);

            String total = ThemeUtil.getString(context[0], R.attr.total);
            // Order: supplier, type, date, amount, liters, gallons, total; there is no car number
            // column and no isLiter.
            reportHeader = new String[]{supplier, type, date, amount, liters, gallons, total};
            final String filepath = path[0];
            String rootFileName = "PurchaseBySupplier";
            // Exports the shared rows with the range and total from onCreateView.
            ExportImportUtil.exportPurchaseDetailReport(rootFileName, reportHeader, reportSalePurchasePetroList, totalAmount, startDate, endDate, filepath);
            POSUtil.scanMedia(filepath, context[0]);

            try {

                String reportTypeTxt = "PurchaseBySupplier";

                String excelReportName = reportTypeTxt + "_" + startDate + ((startDate.equals(endDate)) ? ".xls" : "_" + endDate + ".xls");

                String fullPath = SendEmailFragment.this.filepath + "/" + excelReportName;

                senderEmailAddress = senderEmailAddressEdt.getText().toString();
                senderEmailPwd = senderEmailPwdEdt.getText().toString();
                txtSubject = emailSubjectTxt.getText().toString();
                txtBody = emailBodyTxt.getText().toString();

                recipientList = recipientAddress.getObjects();

                GMail email = new GMail(context[0], senderEmailAddress, senderEmailPwd, toEmailList, txtSubject, txtBody);
                email.addAttachment(excelReportName, fullPath);
                email.createEmailMessage();
                isSuccessful = email.sendEmail();

            } catch (Exception e) {
                isSuccessful = false;
            }

            return null;

        }


        @Override
        protected void onPostExecute(String s) {

            spinner.dismiss();

            if (isSuccessful) {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.ERROR);
            }
        }


    }

    /**
     * Stock balance task for the FuelLevel key. It exports reportItemList with totalQty and
     * totalAmount, both filled by the fallback branch in onCreateView.
     */
    @SuppressLint("StaticFieldLeak")
    class SendFileByStockBalance extends AsyncTask<String, Void, Void> {
        Spinner spinner = new Spinner(context[0]);

        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        protected Void doInBackground(String... path) {

            String[] reportHeader;

            String type = ThemeUtil.getString(context[0], R.attr.petrotype);
            String availableQty = ThemeUtil.getString(context[0], R.attr.avalQty);
            String l = ThemeUtil.getString(context[0], R.attr.liters);
            String g = ThemeUtil.getString(context[0], R.attr.gallons);
            String total = ThemeUtil.getString(context[0], R.attr.total);
            String a = ThemeUtil.getString(context[0], R.attr.amount);

            // Header order is type, amount, liters, gallons, total.
            reportHeader = new String[]{type, a, l, g, total};

            final String filepath = path[0];

            // The export receives the fixed prefix FuelLevel. The attachment name below is built
            // from reportType with whitespace removed, the same rule as the fallback branch in
            // onCreateView.
            String rootFileName = "FuelLevel";

            ExportImportUtil.exportStocksBalanceReport(rootFileName, reportHeader, reportItemList, totalQty, totalAmount, startDate, endDate, filepath);

            POSUtil.scanMedia(filepath, context[0]);

            try {

                // A reportType of Fuel Level gives FuelLevel, so a one-day range S yields
                // FuelLevel_S.xls.
                String rootFileNameTxt = reportType.replaceAll("\\s", "");
                String excelReportName = rootFileNameTxt + "_" + startDate + ((startDate.equals(endDate)) ? ".xls" : "_" + endDate + ".xls");

                String fullPath = SendEmailFragment.this.filepath + "/" + excelReportName;

                senderEmailAddress = senderEmailAddressEdt.getText().toString();
                senderEmailPwd = senderEmailPwdEdt.getText().toString();
                txtSubject = emailSubjectTxt.getText().toString();
                txtBody = emailBodyTxt.getText().toString();

                recipientList = recipientAddress.getObjects();

                GMail email = new GMail(context[0], senderEmailAddress, senderEmailPwd, toEmailList, txtSubject, txtBody);
                email.addAttachment(excelReportName, fullPath);
                email.createEmailMessage();
                isSuccessful = email.sendEmail();

            } catch (Throwable t) {
                // Throwable is caught, so any failure while building or sending becomes the error
                // toast.
                isSuccessful = false;
            }

            return null;

        }


        @Override
        protected void onPostExecute(Void result) {
            // The result is shown on the main thread once the work is done.
            spinner.dismiss();

            if (isSuccessful) {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.SUCCESS);
            } else {
                FusionToast.toast(context[0], FusionToast.TOAST_TYPE.ERROR);
            }

        }

    }

}
