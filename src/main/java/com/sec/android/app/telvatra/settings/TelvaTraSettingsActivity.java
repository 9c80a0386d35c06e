/*
 * Hosts a freshly created TelvaTraSettingsFragment in hidden_frame_layout and pads
 * hidden_space_frame_layout on both sides according to the screen width in dp. onCreate locks
 * portrait unless the device is a tablet, a multi-fold or a foldable without tablet layout.
 * onResume and onConfigurationChanged each swap in a new fragment, reset the frame background and
 * recompute the padding. The action bar home button acts as back.
 */
package com.sec.android.app.telvatra.settings;

import app.telvatra.FeatureUtils;


import com.sec.android.app.telvatra.R;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;


public class TelvaTraSettingsActivity extends AppCompatActivity {

    /**
     * Horizontal padding in pixels, written only by updateSidePadding and cut to int when applied.
     */
    public double sidePadding;


    public final void updateSidePadding() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float width = displayMetrics.widthPixels;
        int i2 = (int) (width / displayMetrics.density);
        // Up to 588dp gets no padding, up to 959dp gets 7% of the pixel width, and wider screens
        // get whatever centres a panel of the minimum panel width. Example: 1200px at density 2 is
        // 600dp, giving 84px per side.
        if (i2 <= 588) {
            this.sidePadding = 0.0;
        } else if (i2 <= 959) {
            this.sidePadding = width * 0.07f;
        } else {
            this.sidePadding = (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.hidden_quick_tools_min_panel_width)) / 2.0f;
        }
        int i = (int) this.sidePadding;
        findViewById(R.id.hidden_space_frame_layout).setPadding(i, 0, i, 0);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.hidden_frame_layout, new TelvaTraSettingsFragment()).commit();
        findViewById(R.id.hidden_frame_layout).setBackgroundColor(getColor(R.color.hidden_separators_color));
        updateSidePadding();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        boolean lockPortrait = true;
        super.onCreate(bundle);
        Log.d("Tools.TelvaTraSettingsActivity", "onCreate");
        setContentView(R.layout.quick_tool_settings_fragment_activity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the home-as-up button and hide the home icon
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        // Tablets, multi-folds and foldables lacking a tablet layout keep free rotation; every
        // other device is locked to orientation 1, portrait.
        if (FeatureUtils.isTabletDevice() || FeatureUtils.isMultiFold()) {
            lockPortrait = false;
        } else if (FeatureUtils.isFoldable() && !FeatureUtils.hasTabletLayout(this)) {
            lockPortrait = false;
        }
        if (lockPortrait) {
            setRequestedOrientation(1);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.hidden_frame_layout, new TelvaTraSettingsFragment()).commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled; returning false leaves other items to default handling.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.hidden_frame_layout, new TelvaTraSettingsFragment()).commit();
        findViewById(R.id.hidden_frame_layout).setBackgroundColor(getColor(R.color.hidden_separators_color));
        updateSidePadding();
    }
}
