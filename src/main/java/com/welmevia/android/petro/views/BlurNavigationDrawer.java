package com.welmevia.android.petro.views;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

/**
 * The navigation drawer's toggle. The blur behind the open drawer is not drawn: the radius and
 * the down-scale factor are kept only.
 */
public class BlurNavigationDrawer {

    private BlurNavigationDrawer() {
    }

    public static class BlurActionBarDrawerToggle extends ActionBarDrawerToggle {
        private int radius;
        private float downScaleFactor;

        public BlurActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
                                         int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public void setDownScaleFactor(float downScaleFactor) {
            this.downScaleFactor = downScaleFactor;
        }
    }
}
