/*
 * Gives each screen a toolbar styled from the selected school. initToolBar reads that school from
 * the app configuration, paints the toolbar and title from its colour strings, takes the title
 * from the subclass's getScreenTitle and sends the back button to the activity. The school field
 * is only set inside initToolBar, so subclasses call it before reading school.
 */
package com.peldano.base;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peldano.R;
import com.peldano.RecdApplication;
import com.peldano.model.School;

/**
 * A screen with the toolbar of layout_toolbar, in the selected school's colours.
 */
public abstract class BaseFragment extends Fragment {
    protected View toolbar;
    protected School school;

    protected void initToolBar(View view) {
        // Set first, because getScreenTitle, called a few lines below, may read school, as
        // MenuFragment's does.
        school = RecdApplication.getConfiguration().getSelectedSchool();

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(school.color_codes.primary_color));

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getScreenTitle());
        title.setTextColor(Color.parseColor(school.color_codes.font_color));

        toolbar.findViewById(R.id.back_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    protected void hideProgressBar() {
        // getView is null before the view exists or after it is destroyed, so a late call does
        // nothing.
        View view = getView();
        if (null != view) {
            view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        }
    }

    protected abstract String getScreenTitle();
}
