/*
 * Shows a switch for each configured school that turns its push notifications on or off, kept as
 * one row per school id in the notifications database. Before building the switches it inserts a
 * row for each school that has none, so every switch has an entity to update. A toggle then writes
 * that row straight away, on the main thread.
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
import com.peldano.model.School;
import com.peldano.model.persistance.DataPersistanceAccess;
import com.peldano.model.persistance.NotificationsEntity;
import com.peldano.mutable_shell.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One push notification switch per configured school, kept in the notifications database.
 */
public class PushNotificationSettings extends DrawerListenerFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_frag_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolBar(view);

        final DataPersistanceAccess access = GlobalData.getNotificationsDatabase(getContext()).databaseAccess();
        List<School> schools = GlobalData.getCoreDataSupplier().getJsonConfig().schools;

        // Schools without a row yet are switched on.
        Map<String, NotificationsEntity> stored = new HashMap<>();
        // Indexes the existing rows by id; rows for schools no longer configured stay in the map
        // but get no switch.
        for (NotificationsEntity entity : access.fetchAllNotificationEntitys()) {
            stored.put(entity.getNotificationId(), entity);
        }
        List<NotificationsEntity> missing = new ArrayList<>();
        for (School school : schools) {
            if (false == stored.containsKey(school.school_id)) {
                NotificationsEntity entity = new NotificationsEntity();
                entity.setNotificationId(school.school_id);
                entity.setNotificationState(true);
                missing.add(entity);
                // Also added to the map, so the loop below finds an entity for every school, new
                // or old.
                stored.put(school.school_id, entity);
            }
        }
        // One batched insert covers all the new rows.
        access.insertMultipleNotificationEntitys(missing);

        LinearLayout list = view.findViewById(R.id.settings_list);
        for (School school : schools) {
            final NotificationsEntity entity = stored.get(school.school_id);

            Switch schoolSwitch = new Switch(getContext());
            schoolSwitch.setText(school.name);
            // A null state counts as on, and only an explicit false turns the switch off;
            // PushNotificationsToolbox applies the same rule when it decides whether to register a
            // school.
            schoolSwitch.setChecked(false == Boolean.FALSE.equals(entity.getNotificationState()));
            schoolSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The same entity object is changed and written each time, so repeated toggles
                    // keep updating one row.
                    entity.setNotificationState(isChecked);
                    access.updateNotification(entity);
                }
            });
            list.addView(schoolSwitch);
        }
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.push_notifications);
    }
}
