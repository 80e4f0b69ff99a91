/*
 * Provides a settings screen that chooses between the default mail app and a custom mail setup,
 * and edits nine email property values. onCreateView inflates the layout, finds the views, fills
 * the nine text fields from EmailSettingManager and wires a radio group. The radio group stores
 * the choice through POSUtil and shows or hides the property card. The edit button enables the
 * fields and turns on the options menu. The menu's save item then reads the nine fields in the
 * same order and hands them back to the manager.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.adapters.rvswipeadapter.RVSwipeAdapterForRecipientList;
import com.welmevia.android.petro.database.business.EmailSettingManager;
import com.welmevia.android.petro.database.model.EmailProperty;
import com.welmevia.android.petro.database.model.Recipient;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class EmailSettingFragment extends Fragment implements Serializable {

    /**
     * The nine property fields map by position to indexes 0 to 8 of the list that is loaded and
     * saved; propertyEt1 is index 0.
     */
    private EditText propertyEt1,propertyEt2,propertyEt3,propertyEt4,propertyEt5,propertyEt6,propertyEt7,propertyEt8,propertyEt9;
    private TextView textView1,textView2,textView3,textView4,textView5,textView6,textView7,textView8,textView9;
    private RadioGroup rdRadioGroup;
    private RadioButton defaultMailIntentRdo,customMailRdo;
    private Button confirmDeleteButton;
    private Button update_property_btn,choose_email_setting;
    private RVSwipeAdapterForRecipientList rvSwipeAdapterForRecipientList;
    private CardView email_properties_cardView;
    private RecyclerView property_list_recycler_view;
    private AppCompatImageButton btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9;
    private String key1,key2,key3,key4,key5,key6,key7,key8,key9,value1,value2,value3,value4,value5,value6,value7,value8,value9;
    private EmailSettingManager emailSettingManager;
    private List<EmailProperty> emailPropertyList;
    private List<Recipient> recipientList;
    private View mainLayout;
    private Context context;
    private MaterialDialog deleteAlertDialog;
    private int deletepos;
    /**
     * Mirrors the stored mail choice: it is set from POSUtil when the view is created and updated
     * by the radio listener.
     */
    private Boolean isCustomClientIntent;
    private EmailProperty emailProperty;

    public EmailSettingFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent and kept so that loadUI can look up child views in
        // it.
        mainLayout = inflater.inflate(R.layout.fragment_email_setting,null);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(getContext(), R.attr.email_setting));
        MainActivity.setCurrentFragment(this);
        this.context = getContext();

        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, so the
        // focused property field stays visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        isCustomClientIntent = POSUtil.isMainIntentActivity(context);

        recipientList = new ArrayList<>();
        emailPropertyList = new ArrayList<>();
        emailSettingManager = new EmailSettingManager(context);

        // Replaces the empty emailPropertyList created just above with the manager's full property
        // list.
        loadRecipientList();
        // loadUI must run before loadData and before the listener and checked-state code below,
        // because all of them use the fields it assigns.
        loadUI();
        loadData();
        // The options menu, and with it the save item, stays hidden until the edit button enables
        // it.
        setHasOptionsMenu(false);

        // The listener is attached before the initial setChecked calls below. Any checked-state
        // change those calls make runs this code too and writes the same choice back.
        rdRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if(defaultMailIntentRdo.getId() == checkedId){

                    isCustomClientIntent = false;
                    email_properties_cardView.setVisibility(CardView.GONE);
                    // The default choice is saved as the string "defaultMail", and the custom
                    // choice below as "customMail".
                    POSUtil.setMailIntent(getContext(), "defaultMail");

                    FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);

                }
                else if(customMailRdo.getId() == checkedId){
                    isCustomClientIntent = true;
                    POSUtil.setMailIntent(getContext(),"customMail");
                    email_properties_cardView.setVisibility(CardView.VISIBLE );

                }
            }
        });


        // A true result selects the custom mode: the property card is shown and the custom button
        // is checked. Otherwise the default button is checked, and the card is hidden only if that
        // change reaches the listener.
        if (POSUtil.isMainIntentActivity(context)) {
            email_properties_cardView.setVisibility(CardView.VISIBLE);

            defaultMailIntentRdo.setChecked(false);
            customMailRdo.setChecked(true);
        } else {
            defaultMailIntentRdo.setChecked(true);
            customMailRdo.setChecked(false);

        }



        // The button only unlocks editing. Values are saved later through the save menu item that
        // setHasOptionsMenu(true) makes available.
        update_property_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // Enabling the menu leads the host to call onCreateOptionsMenu, which inflates the
               // menu holding the save item.
               setHasOptionsMenu(true);
                propertyEt1.setEnabled(true);
                propertyEt2.setEnabled(true);
                propertyEt3.setEnabled(true);
                propertyEt4.setEnabled(true);
                propertyEt5.setEnabled(true);
                propertyEt6.setEnabled(true);
                propertyEt7.setEnabled(true);
                propertyEt8.setEnabled(true);
                propertyEt9.setEnabled(true);

            }
        });

        return mainLayout;
    }

    private void loadData() {

        // The list needs at least nine entries, or get(8) throws IndexOutOfBoundsException. Entry
        // i fills propertyEt(i+1).
        List<String> allProperty = emailSettingManager.getUpdatedEmailAllProperty();

        propertyEt1.setText(allProperty.get(0));
        propertyEt2.setText(allProperty.get(1));
        propertyEt3.setText(allProperty.get(2));
        propertyEt4.setText(allProperty.get(3));
        propertyEt5.setText(allProperty.get(4));
        propertyEt6.setText(allProperty.get(5));
        propertyEt7.setText(allProperty.get(6));
        propertyEt8.setText(allProperty.get(7));
        propertyEt9.setText(allProperty.get(8));

    }

    private void loadUI() {

        update_property_btn = (Button)mainLayout.findViewById(R.id.update_property_btn);

        email_properties_cardView =(CardView)mainLayout.findViewById(R.id.email_properties_cardView);

        rdRadioGroup = (RadioGroup)mainLayout.findViewById(R.id.rd_group);
        defaultMailIntentRdo = (RadioButton)mainLayout.findViewById(R.id.default_mail_rdo);
        customMailRdo = (RadioButton)mainLayout.findViewById(R.id.custom_mail_rdo);


        textView1 = (TextView)mainLayout.findViewById(R.id.property_one_textView);
        textView2 = (TextView)mainLayout.findViewById(R.id.property_two_textView);
        textView3 = (TextView)mainLayout.findViewById(R.id.property_three_textView);
        textView4 = (TextView)mainLayout.findViewById(R.id.property_four_textView);
        textView5 = (TextView)mainLayout.findViewById(R.id.property_five_textView);
        textView6 = (TextView)mainLayout.findViewById(R.id.property_six_textView);
        textView7 = (TextView)mainLayout.findViewById(R.id.property_seven_textView);
        textView8 = (TextView)mainLayout.findViewById(R.id.property_eight_textView);
        textView9 = (TextView)mainLayout.findViewById(R.id.property_nine_textView);

        propertyEt1 = (EditText)mainLayout.findViewById(R.id.property_one_et) ;
        propertyEt2 =(EditText)mainLayout.findViewById(R.id.property_two_et) ;
        propertyEt3 =(EditText)mainLayout.findViewById(R.id.property_three_et);
        propertyEt4 =(EditText)mainLayout.findViewById(R.id.property_four_et);
        propertyEt5 =(EditText)mainLayout.findViewById(R.id.property_five_et);
        propertyEt6 =(EditText)mainLayout.findViewById(R.id.property_six_et);
        propertyEt7 =(EditText)mainLayout.findViewById(R.id.property_seven_et);
        propertyEt8 =(EditText)mainLayout.findViewById(R.id.property_eight_et);
        propertyEt9 =(EditText)mainLayout.findViewById(R.id.property_nine_et);
    }


    private void loadRecipientList() {
        // Only emailPropertyList is filled here; the recipient list is not touched.
        emailPropertyList = emailSettingManager.getEmailAllProperty();
        }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled; every other id falls through to the superclass.
        switch (item.getItemId()) {

            case R.id.save:
                // The values are added in the same field order that loadData reads, so index i
                // still refers to the same property when it is loaded again.
                List<String> data = new ArrayList<>();

                data.add(propertyEt1.getText().toString());
                data.add(propertyEt2.getText().toString());
                data.add(propertyEt3.getText().toString());
                data.add(propertyEt4.getText().toString());
                data.add(propertyEt5.getText().toString());
                data.add(propertyEt6.getText().toString());
                data.add(propertyEt7.getText().toString());
                data.add(propertyEt8.getText().toString());
                data.add(propertyEt9.getText().toString());

                // A success toast appears only when the manager returns true. On false the fields
                // keep their text and stay enabled.
                if(emailSettingManager.setUpdatePropertyValue(data)){
                    FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
                }
                break;
        }
        // The superclass result is returned in every case, including after a save.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity's inflater is used rather than the inflater passed in; both inflate into
        // the same menu.
        getActivity().getMenuInflater().inflate(R.menu.stock_from, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
