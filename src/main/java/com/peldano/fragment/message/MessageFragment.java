/*
 * Shows a pushed message's text in a toolbar styled like the other screens. Arguments must be set
 * before it is shown, because both onViewCreated and getScreenTitle read them.
 */
package com.peldano.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldano.R;
import com.peldano.base.BaseFragment;

/**
 * A pushed message from the school: the text under EXTRA_INFO_SCHOOL, titled with EXTRA_TITLE.
 */
public class MessageFragment extends BaseFragment {
    public static final String TAG = MessageFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_frag_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolBar(view);

        TextView message = view.findViewById(R.id.message_text);
        // This is the same bundle that getScreenTitle reads during initToolBar.
        message.setText(getArguments().getString("EXTRA_INFO_SCHOOL"));
    }

    @Override
    protected String getScreenTitle() {
        return getArguments().getString("EXTRA_TITLE");
    }
}
