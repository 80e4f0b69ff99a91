/*
 * Lets the user pick one of three Myanmar font modes (embedded Zawgyi, non-embedded, or Unicode)
 * and applies the choice by restarting the app. onCreateView sets the action bar title from the
 * theme, inflates the radio layout and gives the Zawgyi and Unicode buttons their own asset
 * typefaces so each label shows in its font. It then pre-checks a button from the stored business
 * language and the embedded-font flag. onResume wires the apply button, which writes the language
 * through SettingDAO, switches the non-embedded font flag through POSUtil, relaunches the
 * package's launch activity and ends the process. The views bound in onCreateView must exist
 * before onResume attaches listeners.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.SettingManager;
import com.welmevia.android.petro.database.dao.SettingDAO;
import com.welmevia.android.petro.util.POSUtil;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link com.welmevia.android.petro.fragments.settingfragment.MyanmarFontSetting#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyanmarFontSetting extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds the three font buttons; the chosen mode is read from each button's checked state when
     * apply is clicked, not from this group's change listener.
     */
    private RadioGroup group;

    private RadioButton noembd;
    private  RadioButton embd;
    private  RadioButton unicode;
    private  Button apply;
    private  View mainLayout;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public MyanmarFontSetting() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyanmarFontSetting.
     */
    public static MyanmarFontSetting newInstance(String param1, String param2) {
        // Packs both strings into the arguments bundle so they survive fragment recreation and can
        // be read back in onCreate.
        MyanmarFontSetting fragment = new MyanmarFontSetting();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Context context = getContext();
        // The title comes from the theme attribute myanmar_font_setting, so each theme can supply
        // its own text; only index 0 is read before the TypedArray is recycled.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {R.attr.myanmar_font_setting});
        String title = a.getString(0);
        a.recycle();
        ActionBar bar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        bar.setTitle(title);


        mainLayout=inflater.inflate(R.layout.fragment_myanmar_font_setting, container, false);
        group = (RadioGroup)mainLayout.findViewById(R.id.gp);
        embd=(RadioButton)mainLayout.findViewById(R.id.emb);
        noembd=(RadioButton)mainLayout.findViewById(R.id.no_emb);
        apply=(Button)mainLayout.findViewById(R.id.apply);
        unicode=(RadioButton)mainLayout.findViewById(R.id.unicode);

        // Both typefaces load from assets/fonts, so the two font files must be bundled there for
        // the buttons to show their own scripts.
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), String.format("fonts/%s","Zawgyi-One.ttf"));
        embd.setTypeface(type);
        Typeface type2 = Typeface.createFromAsset(getContext().getAssets(), String.format("fonts/%s","Pyidaungsu-2.5.3_Regular.ttf"));
        unicode.setTypeface(type2);

        //business setting font
        String language=new SettingManager(getContext()).getBusinessSettingLanguage();
        // A missing stored language counts as Zawgyi, so a fresh install opens with the embedded
        // or non-embedded button checked rather than Unicode.
        if(language==null)
                language="Zawgyi";

            // Only an exact "Unicode" checks the Unicode button; any other value defers to the
            // embedded flag, e.g. "Zawgyi" with isEmbended true checks embd and with false checks
            // noembd.
            if (language == "Unicode" || language.equals("Unicode")) {
                unicode.setChecked(true);
            } else {
                if(POSUtil.isEmbended(getContext())) {
                    embd.setChecked(true);
                }
                else{
                    noembd.setChecked(true);
                }

            }


        return mainLayout;
    }



    @Override
    public void onResume() {
        super.onResume();

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //save language
                final SettingManager use = new SettingManager(getContext());
                SettingDAO dao=new SettingDAO(getContext());

               // Embedded always stores Zawgyi and turns the non-embedded font off, whatever value
               // was stored before.
               if(embd.isChecked()){
                    dao.addBusinessSettingLanguage("Zawgyi");
                   POSUtil.deactivateNoEmbendedFont(getContext());
               }
                else if(unicode.isChecked()){
                   // Unicode stores "Unicode" only when the stored value is Zawgyi in any case or
                   // missing (null is treated as Zawgyi); any other stored value stays, and the
                   // non-embedded flag is not touched.
                   String str=use.getBusinessSettingLanguage();
                   if(str==null)
                       str="Zawgyi";

                    if(str=="Zawgyi"||str.equalsIgnoreCase("Zawgyi")){
                        dao.addBusinessSettingLanguage("Unicode");


                    }
                }
                else{
                   // Non-embedded always switches the non-embedded font on. It stores Zawgyi
                   // only when the stored value is Unicode (any case) or missing.
                   String str=use.getBusinessSettingLanguage();
                   if(str==null)
                       str="Unicode";

                   POSUtil.activateNoEmbendedFont(getContext());
                   if (str=="Unicode"||str.equalsIgnoreCase("Unicode")){
                       dao.addBusinessSettingLanguage("Zawgyi");
                   }

               }

                // restart the app so the chosen font takes effect
                Intent mStartActivity = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());

                // CLEAR_TOP asks Android to drop activities above the launch activity; System.exit
                // then ends this process right after the request, so all in-memory state is lost
                // and the new process reads the freshly stored language and font flag.
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(mStartActivity);
                System.exit(1);


            }
        });


    }

    /**
     * Forwards the uri to the host only while mListener is set; onDetach clears it so no callback
     * reaches a detached host.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Allows an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Callback a host activity can implement to receive a uri from this fragment.
         */
        void onFragmentInteraction(Uri uri);
    }
}
