/*
 * Adds a nav bar to BaseActivity. onCreate builds a NavBar and titles it from the activity's
 * label. onPostCreate runs after the subclass's onCreate has set the layout, so it can bind the
 * bar to the nav_bar view and install action_bar_toolbar as the support action bar.
 */
package com.tellevel.mobile.sdk.ui_components.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tellevel.mobile.sdk.ui_components.NavBar;
import com.tellevel.mobile.sdk.ui_components.R;

/**
 * An activity that handles the navigation controls specific to this activity
 */
public class BaseNavBarActivity extends BaseActivity {
    private NavBar mNavBar;
    protected View mNavView;

    @Nullable
    private String getNavBarTitle() {
        try {
            // loadLabel returns the activity's own label and falls back to the application's label
            // when the activity has none.
            return getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).loadLabel(getPackageManager())
                    .toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A null result leaves the NavBar's default title in place.
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavBar = new NavBar(getApplicationContext());
        String title = getNavBarTitle();
        if (title != null) {
            mNavBar.setTitle(title);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The views are looked up here and not in onCreate because the layout is only in place
        // once the subclass's onCreate has finished.
        mNavView = findViewById(R.id.nav_bar);
        mNavBar.onViewCreated(mNavView);

        Toolbar toolbar = findViewById(R.id.action_bar_toolbar);
        setSupportActionBar(toolbar);
    }

    public NavBar getNavBar() {
        return mNavBar;
    }
}
