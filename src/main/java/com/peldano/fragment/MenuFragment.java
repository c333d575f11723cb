/*
 * Lists the selected school's menu titles and, on a tap, replaces the fragment container with a
 * WebviewFragment built from that item's url and title, keeping the menu on the back stack.
 * initToolBar runs first because it sets school, which both the list and getScreenTitle read.
 */
package com.peldano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peldano.R;
import com.peldano.fragment.drawerfragments.DrawerListenerFragment;
import com.peldano.fragment.webpage.WebviewFragment;
import com.peldano.model.CmsMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected school's menu; an item opens its page.
 */
public class MenuFragment extends DrawerListenerFragment {
    public static final String TAG = MenuFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_frag_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolBar(view);

        // Final so the click listener can use it; titles is built from this list in the same
        // order, so a list position is also an index into menu.
        final List<CmsMenuItem> menu = school.menu;
        List<String> titles = new ArrayList<>();
        for (CmsMenuItem item : menu) {
            titles.add(item.title);
        }

        ListView menuList = view.findViewById(R.id.menu_list);
        menuList.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, titles));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Bundle args = new Bundle();
                // The tapped item is looked up again by position in the same list the titles came
                // from.
                args.putString("EXTRA_URL", menu.get(position).url);
                args.putString("EXTRA_TITLE", menu.get(position).title);

                WebviewFragment fragment = new WebviewFragment();
                fragment.setArguments(args);

                // addToBackStack lets the toolbar's back button return from the page to this menu.
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment, WebviewFragment.TAG)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    protected String getScreenTitle() {
        return school.name;
    }
}
