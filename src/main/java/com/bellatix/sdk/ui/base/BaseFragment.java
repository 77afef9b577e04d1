package com.bellatix.sdk.ui.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base for the app's screens: holds the inflated root view and adds further screens through the
 * activity.
 */
public class BaseFragment extends Fragment {

    protected View rootView;

    public BaseActivity getBaseActivity() {
        // Null while the fragment is not attached; a host that is not a BaseActivity throws
        // ClassCastException.
        return (BaseActivity) getActivity();
    }

    public void addFragmentWithTag(BaseFragment fragment, String tag, BaseActivity activity) {
        activity.addFragmentWithTag(fragment, tag);
    }
}
