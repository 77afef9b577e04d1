/*
 * Fragment that shows a list of tips under a banner that slides away on scroll down and back on
 * scroll up. Callers create it, set games and the other public fields, then add it.
 * onActivityCreated builds the banner first so that its measured top padding can be passed to the
 * GamesAdapter in initData. hide and show share isHidden with the scroll listener, so each
 * animation starts only on a change of state.
 */
package com.garverex.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.garverex.app.R;
import com.bellatix.sdk.helpers.AppUtils;
import com.bellatix.sdk.helpers.smartbanners.SmartBannerView;
import com.bellatix.sdk.singleton.GlobalSingleton;
import com.bellatix.sdk.storage.Tip;
import com.bellatix.sdk.ui.ObsevableListView;
import com.bellatix.sdk.ui.base.BaseFragment;

import java.util.ArrayList;

public class GamesFragment extends BaseFragment {
    /**
     * If left null, the global games list is used; the list object itself is handed to the
     * adapter, not copied.
     */
    public ArrayList<Tip> games;
    public int banner_id;
    public String title;
    public boolean showBigBannerBottom;
    public boolean hideHistoryIfNoGamesToday = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_games,container,false);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initBanners must come before initData because it sets padding_top, which the adapter
        // receives.
        initBanners();
        initData();
        GlobalSingleton.activity.initSofaBanners(rootView);
    }


    private void initData() {
        if(games == null){
            games =  GlobalSingleton.getInstance().games;
        }
        // An empty list gets one null entry, which GamesAdapter shows as the no-games row; this
        // adds to the caller's list, including the singleton's list when that one is used.
        if(games.size() == 0){
            games.add(null);
        }
        ObsevableListView listView = rootView.findViewById(R.id.list);
        GamesAdapter adapter = new GamesAdapter(padding_top,getActivity(), 0,games);
        listView.setAdapter(adapter);
        reinitListView(listView);
    }

    int padding_top = 0;
    private void initBanners() {
        initAnimations();
        RelativeLayout cont = rootView.findViewById(R.id.cont_1);
        // Without a banner map no banner is built: banner stays null, padding_top stays 0, and
        // hide and show return early.
        if(GlobalSingleton.getInstance().smartBannersMap == null) {
            return;
        }
        banner = SmartBannerView.buildBannerWithSettings(
                getBaseActivity(),
                GlobalSingleton.getInstance().smartBannersMap.get(41),//games tips
                cont);
        padding_top = AppUtils.calculateListPaddingTop_PX_BasedOnBannerRatioMargins_DP(banner,getBaseActivity());
    }



    private void reinitListView(ObsevableListView listView) {
        listView.resetCountObservableFix();
        // Scrolling down hides the banner and scrolling up shows it again.
        listView.setListeners(new ObsevableListView.OnScrollStateChanged() {
            @Override
            public void onScrolledUp() {
                show();
            }

            @Override
            public void onScrolledDown() {
                hide();
            }
        });
    }



    Animation animDown,animUp;
    SmartBannerView banner;
    private void initAnimations() {
        animDown  = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.go_down);
        animUp =  AnimationUtils.loadAnimation(getBaseActivity(), R.anim.go_up);
        // The down animation makes the banner visible as it starts, and the up animation sets it
        // GONE when it ends, so a hidden banner takes no layout space.
        animDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                banner.getView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                banner.getView().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    public boolean isHidden = false;
    public void hide() {
        // Returns when the banner is already hidden or absent; clearAnimation stops any show
        // animation still running before the up animation starts.
        if(isHidden || banner == null)return;
        banner.getView().clearAnimation();
        banner.getView().startAnimation(animUp);
        isHidden = true;
    }
    public void show() {
        // Mirrors hide: it acts only when hidden, then starts the down animation and clears the
        // flag.
        if(isHidden == false || banner == null)return;
        banner.getView().clearAnimation();
        banner.getView().startAnimation(animDown);
        isHidden = false;
    }
}
