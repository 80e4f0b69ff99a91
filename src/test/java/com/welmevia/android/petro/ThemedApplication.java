package com.welmevia.android.petro;

import android.app.Application;

/**
 * The tests' application (robolectric.properties): it wears the manifest's AppTheme, as the
 * activities that hand the app's DAO singletons their context do, so theme words such as
 * R.attr.literTxt resolve.
 */
public class ThemedApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        setTheme(R.style.AppTheme);
    }
}
