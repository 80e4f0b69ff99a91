package com.welmevia.android.petro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.MainActivity;
import com.welmevia.android.petro.activities.PasscodeActivity;
import com.welmevia.android.petro.activities.VerifyActivity;
import com.welmevia.android.petro.database.business.ApiManager;

/**
 * The start screen in MainActivity's splash frame. Unless MainActivity came from a log-in (navi),
 * it leads on after a moment: to the passcode log-in, or to VerifyActivity while no licence is
 * stored, since the drawer is built from the stored licence.
 */
public class SplashScreenFragment extends Fragment {
    private static final long DELAY = 1500;
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Class<?> nextActivity = new ApiManager(getContext()).getLicense().getEndDate() == null
                    ? VerifyActivity.class : PasscodeActivity.class;
            startActivity(new Intent(getActivity(), nextActivity));
            getActivity().finish();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash_screen, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!(getActivity() instanceof MainActivity) || !((MainActivity) getActivity()).navi) {
            handler.postDelayed(next, DELAY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(next);
    }
}
