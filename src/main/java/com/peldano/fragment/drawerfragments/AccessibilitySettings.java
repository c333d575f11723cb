/*
 * Shows one switch, added in code to the settings list, that reflects and stores the user's
 * larger-text setting through the app's UserSettings. Each toggle is written at once, so any
 * screen that reads the setting afterwards sees the new value.
 */
package com.peldano.fragment.drawerfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.peldano.R;
import com.peldano.RecdApplication;

/**
 * The larger text switch; WebviewFragment reads it.
 */
public class AccessibilitySettings extends DrawerListenerFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_frag_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolBar(view);

        Switch largerText = new Switch(getContext());
        largerText.setText(R.string.larger_text);
        // The checked state is set before the listener is attached, so this initial setChecked
        // does not write the setting back.
        largerText.setChecked(RecdApplication.getUserSettings().isLargerTextEnabled());
        largerText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RecdApplication.getUserSettings().setLargerTextEnabled(isChecked);
            }
        });
        ((LinearLayout) view.findViewById(R.id.settings_list)).addView(largerText);
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.accessibility);
    }
}
