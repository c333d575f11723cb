package com.peldano.fragment.drawerfragments;

import com.peldano.base.BaseFragment;

/**
 * A screen that the drawer opens.
 */
public abstract class DrawerListenerFragment extends BaseFragment {
}
