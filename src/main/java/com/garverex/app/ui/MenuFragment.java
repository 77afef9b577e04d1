/*
 * Main menu screen where three buttons open the tips list for games, the tips list for games_2, or
 * the FreeVIP screen, and a banner fills cont_1. The union button is wired inside a try block, so
 * a failure there leaves the rest of the menu working. A nested callback class opens FreeVIP after
 * a rewarded video has been displayed.
 */
package com.garverex.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garverex.app.R;
import com.bellatix.sdk.helpers.RewardedVideoWrapper;
import com.bellatix.sdk.helpers.smartbanners.SmartBannerView;
import com.bellatix.sdk.singleton.GlobalSingleton;
import com.bellatix.sdk.ui.base.BaseFragment;
import com.dalrevex.sdk.UnionWrapper;

public class MenuFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu,container,false);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActions();
        initBanners();
        // Any exception while finding or wiring bt_union_menu is caught and ignored.
        try{
            rootView.findViewById(R.id.bt_union_menu).setOnClickListener(view -> UnionWrapper.unionButtonAction(getBaseActivity(), R.id.container));
            }catch (Exception e){}
    }

    private void initActions() {
        rootView.findViewById(R.id.bt1).setOnClickListener(view -> {
            // Each click builds a new fragment, sets its fields before adding it, and adds it
            // under tag F_GAMES.
            GamesFragment f = new GamesFragment();
            f.title = "Sure Tips";
            f.games = GlobalSingleton.getInstance().games;
            f.banner_id = 3;
            addFragmentWithTag(f, "F_GAMES",GlobalSingleton.activity);
        });
        rootView.findViewById(R.id.bt3).setOnClickListener(view -> {
            GamesFragment f = new GamesFragment();
            f.title = "Extra Match";
            f.games = GlobalSingleton.getInstance().games_2;
            f.banner_id = 4;
            addFragmentWithTag(f, "F_GAMES",GlobalSingleton.activity);
        });

        rootView.findViewById(R.id.bt2).setOnClickListener(view -> {
                FreeVIP f = new FreeVIP();
                addFragmentWithTag(f, "F_VIP",GlobalSingleton.activity);
        });
    }

    private void initBanners() {
        // Returns early when no banner map exists, leaving cont_1 empty.
        if(GlobalSingleton.getInstance().smartBannersMap == null){return;}
        RelativeLayout cont_1 = rootView.findViewById(R.id.cont_1);
        SmartBannerView.buildBannerWithSettings(
                GlobalSingleton.activity,
                GlobalSingleton.getInstance().smartBannersMap.get(1),
                cont_1);
    }

    /**
     * Holds the fragment so that adWasDisplayed can add a new FreeVIP through it under tag
     * F_GAMES; the denied and not-loaded callbacks return false and add nothing.
     */
    static class FreeVipVideoCallbacks implements RewardedVideoWrapper.RewardedVideoCallbacks {
        final MenuFragment fragment;

        FreeVipVideoCallbacks(MenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void adWasDisplayed() {
            fragment.addFragmentWithTag(new FreeVIP(), "F_GAMES", GlobalSingleton.activity);
        }

        @Override
        public boolean onAdDenied() {
            return false;
        }

        @Override
        public boolean adNotLoaded() {
            return false;
        }
    }
}
