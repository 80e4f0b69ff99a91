/*
 * Edits voucher print settings (header and footer text, printer type of 80mm, 58mm or internal,
 * paid watermark, print quality, single or double line display) and shows a sample voucher in a
 * preview dialog. onCreateView binds the views, copies the stored settings from POSUtil into
 * boolean fields, and attaches listeners that keep those fields in step with the radio groups and
 * checkbox. Only then does it check the controls to match the stored values, so those programmatic
 * checks also pass through the listeners. Nothing is written while editing; the save menu item
 * makes onOptionsItemSelected write the text and each true flag back through POSUtil.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.model.BusinessSetting;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.views.FusionToast;

public class PrintVoucherSettingFragment extends Fragment{

    private Button preview;
    private View mainLayoutView;
    private Context context;
    private EditText headerTxt;
    private EditText footerTxt;
    private RadioGroup rdRadioGroup;
    private RadioButton mm80, mm58,innerPrinter;
    /**
     * Start from POSUtil's stored values and follow the user's choices through the listeners; the
     * save handler persists only the flags that are true.
     */
    private  boolean isMM80, isMM58, isInternal, isPaidWaterMark, isHighPrintQuality, isLowPrintQuality, isDoubleDisplay;
    private RadioGroup rdPrintRadioGroup;
    private RadioGroup rdDisplayRadioGroup;
    private RadioButton highPrintRadionBtn;
    private RadioButton lowPrintRadionBtn;
    private RadioButton singleDisplay, doubleDisplay;
    private CheckBox usePaidWaterMarkChk;
    private LinearLayout displaySettingLayout;
    MaterialDialog previewDialog;
    TextView previewHeaderTV;
    TextView previewFooterTV;
    TextView unitTitleTV;
    TextView unitPerPriceTV;
    TextView unitPerPriceTV2;
    TextView itemNameTV;
    TextView itemNameTV2;
    private BusinessSetting businessSetting;

    private SettingManager settingManager;
    private boolean isSingleDisplay=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        mainLayoutView = inflater.inflate(R.layout.print_voucher_setting,null,false);
        context = getContext();
        // loadUI must run before loadOldValue and the listener wiring, which use its views, and
        // after context is set, because it asks POSUtil for the typeface.
        loadUI();
        // Needed so the fragment receives onCreateOptionsMenu and onOptionsItemSelected, where the
        // save item is handled.
        setHasOptionsMenu(true);
        isMM80 = POSUtil.is80MMPrinter(getContext());
        isMM58 = POSUtil.is58MMPrinter(getContext());
        isInternal = POSUtil.isInternalPrinter(getContext());
        isPaidWaterMark = POSUtil.isPaidWaterMark(getContext());
        isHighPrintQuality = POSUtil.isHighPrintQuality(getContext());
        isLowPrintQuality = POSUtil.isLowPrintQuality(getContext());
        isSingleDisplay = POSUtil.isSingleLineDisplay(getContext());
        isDoubleDisplay = POSUtil.isDoubleLineDisplay(getContext());

        rdRadioGroup = (RadioGroup) mainLayoutView.findViewById(R.id.rd_group);


        mm58 = (RadioButton) mainLayoutView.findViewById(R.id.mm_58);
        mm80 = (RadioButton) mainLayoutView.findViewById(R.id.mm_80);
        innerPrinter = (RadioButton) mainLayoutView.findViewById(R.id.internal);

        settingManager=new SettingManager(mainLayoutView.getContext());
        businessSetting=settingManager.getBusinessSetting();


        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.print_voucher_setting});
        String header = a.getString(0);
        a.recycle();

        ActionBar voucherBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        voucherBar.setTitle(header);

        loadOldValue();
        // Built before the preview listener so the dialog's TextViews exist when the button is
        // pressed.
        buildPreviewDialog();

        // Keeps exactly one printer flag true: mm58 sets 58mm, internal sets internal, and any
        // other id, including -1 when the group is cleared, sets 80mm.
        rdRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (mm58.getId() == i) {
                    isMM80 = false;
                    isInternal = false;
                    isMM58 = true;
                } else if (innerPrinter.getId() == i) {

                    isInternal = true;
                    isMM80 = false;
                    isMM58 = false;
                } else {
                    isInternal = false;
                    isMM80 = true;
                    isMM58 = false;
                }
            }
        });

        // The single-line button sets single; any other id, including -1 from a cleared group,
        // sets double.
        rdDisplayRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (singleDisplay.getId() == i) {
                    isSingleDisplay = true;
                    isDoubleDisplay = false;
                } else {
                    isDoubleDisplay = true;
                    isSingleDisplay = false;
                }
            }
        });

        // These setChecked calls run after the listeners are attached, so checking a button also
        // updates the matching fields; e.g. a stored double-line setting checks doubleDisplay and
        // leaves isDoubleDisplay true.
        if (POSUtil.isSingleLineDisplay(context)) {

            singleDisplay.setChecked(true);
        } else {
            singleDisplay.setChecked(false);
        }

        if (POSUtil.isDoubleLineDisplay(context)) {

            doubleDisplay.setChecked(true);
        } else {
            doubleDisplay.setChecked(false);
        }

        // If none of the three printer checks is true, no printer button gets checked and the
        // printer flags keep the values read at the top.
        if (POSUtil.is80MMPrinter(context)) {

            mm80.setChecked(true);
        } else {
            mm80.setChecked(false);
        }
        if (POSUtil.is58MMPrinter(context)) {

            mm58.setChecked(true);
        } else {
            mm58.setChecked(false);
        }

        if (POSUtil.isInternalPrinter(context)) {

            innerPrinter.setChecked(true);
        } else {
            innerPrinter.setChecked(false);
        }
        usePaidWaterMarkChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {

                isPaidWaterMark = selected;
            }
        });

        if (POSUtil.isPaidWaterMark(context)) {
            usePaidWaterMarkChk.setChecked(true);

        } else {
            usePaidWaterMarkChk.setChecked(false);
        }

        // Only the two known button ids change the flags; any other id, such as -1 from a clear,
        // leaves both quality flags as they were.
        rdPrintRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (highPrintRadionBtn.getId() == i) {
                    isLowPrintQuality = false;
                    isHighPrintQuality = true;

                } else if (lowPrintRadionBtn.getId() == i) {
                    isLowPrintQuality = true;
                    isHighPrintQuality = false;

                }
            }
        });

        if (POSUtil.isHighPrintQuality(context)) {
            highPrintRadionBtn.setChecked(true);
        } else {
            highPrintRadionBtn.setChecked(false);
        }

        if (POSUtil.isLowPrintQuality(context)) {
            lowPrintRadionBtn.setChecked(true);
        } else {
            lowPrintRadionBtn.setChecked(false);
        }

        // Header and footer rows appear only when their trimmed text is non-empty; e.g. a header
        // of only spaces hides the header row.
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (headerTxt.getText().toString().trim().length() > 0) {
                    previewHeaderTV.setVisibility(View.VISIBLE);
                    previewHeaderTV.setTypeface(POSUtil.getTypeFace(context));
                    previewHeaderTV.setText(headerTxt.getText());

                } else {

                    previewHeaderTV.setVisibility(View.GONE);
                }
                if (footerTxt.getText().toString().trim().length() > 0) {
                    previewFooterTV.setVisibility(View.VISIBLE);
                    previewFooterTV.setTypeface(POSUtil.getTypeFace(context));
                    previewFooterTV.setText(footerTxt.getText());
                } else {

                    previewFooterTV.setVisibility(View.GONE);

                }

                // Only single-line display on an 80mm printer shows a separate unit-price column;
                // every other combination folds quantity and price into the item name lines, e.g.
                // "Apple\n1 x 300".
                if(isSingleDisplay && isMM80){
                    unitTitleTV.setVisibility(View.VISIBLE);
                    itemNameTV.setText("Apple");
                    itemNameTV2.setText("Acer Laptop");
                    unitPerPriceTV.setVisibility(View.VISIBLE);
                    unitPerPriceTV2.setVisibility(View.VISIBLE);
                }else{
                    unitTitleTV.setVisibility(View.GONE);
                    itemNameTV.setText("Apple\n1 x 300");
                    itemNameTV2.setText("Acer Laptop\n1x100");
                    unitPerPriceTV.setVisibility(View.GONE);
                    unitPerPriceTV2.setVisibility(View.GONE);
                }
                previewDialog.show();
            }
        });

        return mainLayoutView;
    }

    /**
     * Binds the edit fields, buttons and groups, and gives both text fields POSUtil's typeface so
     * entered Myanmar text renders in the chosen font.
     */
    private void loadUI() {

        headerTxt = (EditText) mainLayoutView.findViewById(R.id.header_txt_voucher);
        headerTxt.setTypeface(POSUtil.getTypeFace(context));
        footerTxt = (EditText) mainLayoutView.findViewById(R.id.footer_txt_voucher);
        footerTxt.setTypeface(POSUtil.getTypeFace(context));
        preview = (Button) mainLayoutView.findViewById(R.id.preview);
        rdPrintRadioGroup = (RadioGroup) mainLayoutView.findViewById(R.id.print_quality_rg);
        highPrintRadionBtn = (RadioButton) mainLayoutView.findViewById(R.id.high_quality_radio_button);
        lowPrintRadionBtn = (RadioButton) mainLayoutView.findViewById(R.id.low_quality_radio_button);
        usePaidWaterMarkChk = (CheckBox) mainLayoutView.findViewById(R.id.use_paid_watermark);
        displaySettingLayout = (LinearLayout) mainLayoutView.findViewById(R.id.display_setting_layout);
        rdDisplayRadioGroup = (RadioGroup) mainLayoutView.findViewById(R.id.rd_display_group);
        singleDisplay = (RadioButton) mainLayoutView.findViewById(R.id.single_line);
        doubleDisplay = (RadioButton) mainLayoutView.findViewById(R.id.double_line);

    }
    /**
     * Fills the text fields with the stored header and footer so the user edits the current
     * values.
     */
    private void loadOldValue(){
        String header = POSUtil.getHeaderTxt(context);
        String footer = POSUtil.getFooterTxt(context);
        headerTxt.setText(header);
        footerTxt.setText(footer);
    }
    /**
     * Builds the dialog once per onCreateView from print_voucher_preview; its TextViews are looked
     * up here and reused by every preview click, and cancel only dismisses it.
     */
    private void buildPreviewDialog(){

        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.preview});
        String title = a.getString(0);
        a.recycle();

        // The Zawgyi-One typeface is passed for both the title and content fonts of the dialog.
        previewDialog =new MaterialDialog.Builder(context)
                .customView(R.layout.print_voucher_preview,true)
                .typeface("Zawgyi-One.ttf","Zawgyi-One.ttf")
                .title(title)
                .build();

        previewHeaderTV = (TextView) previewDialog.findViewById(R.id.header_text);
        previewFooterTV = (TextView) previewDialog.findViewById(R.id.footer_text);
        unitTitleTV = (TextView) previewDialog.findViewById(R.id.unit_title_textview);
        unitPerPriceTV = (TextView) previewDialog.findViewById(R.id.unitperprice_textview);
        unitPerPriceTV2 = (TextView) previewDialog.findViewById(R.id.unitperprice_textview2);
        itemNameTV = (TextView) previewDialog.findViewById(R.id.item_name_textView1);
        itemNameTV2 = (TextView) previewDialog.findViewById(R.id.item_name_textView2);
        previewDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewDialog.dismiss();

            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Header and footer are written first; the printer type is then stored through
        // setMM80Printer as "80MM", "58MM" or "Internal", and if more than one flag were true the
        // last write in this order would win.
        if(item.getItemId()== R.id.save){
            POSUtil.editPreferencesVoucher(headerTxt.getText().toString(),context,footerTxt.getText().toString());

            if (isMM80) {
                POSUtil.setMM80Printer(getContext(), "80MM");
            }
            if (isMM58) {
                POSUtil.setMM80Printer(getContext(), "58MM");
            }
            if (isInternal) {

                POSUtil.setMM80Printer(getContext(), "Internal");
            }

            // Both branches write the current checkbox state, so the stored watermark setting
            // always matches the checkbox.
            if (isPaidWaterMark) {
                POSUtil.setPaidWaterMark(getContext(), isPaidWaterMark);
            }else{

                POSUtil.setPaidWaterMark(getContext(), isPaidWaterMark);
            }

            // When neither quality flag is true, the stored print quality is left unchanged.
            if (isLowPrintQuality) {
                POSUtil.setPrintQuality(getContext(), "lowPrintQuality");
            }
            if (isHighPrintQuality) {

                POSUtil.setPrintQuality(getContext(), "highPrintQuality");
            }

            // Both display modes go through setSingleLineDisplay, told apart only by the
            // "singleDisplay" or "doubleDisplay" string.
            if (isSingleDisplay) {
                POSUtil.setSingleLineDisplay(getContext(),"singleDisplay");
            }
            if (isDoubleDisplay) {

                POSUtil.setSingleLineDisplay(getContext(),"doubleDisplay");
            }

            FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the current header and footer text through the same POSUtil call the save item uses;
     * key and sharedPreferences are not read.
     */
    private void editPreferences(final String key, final SharedPreferences sharedPreferences) {
        POSUtil.editPreferencesVoucher(headerTxt.getText().toString(),context,footerTxt.getText().toString());

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the stock_from menu through the activity's inflater; it supplies the save item
        // handled in onOptionsItemSelected.
        getActivity().getMenuInflater().inflate(R.menu.stock_from,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
