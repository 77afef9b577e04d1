/*
 * Screen that offers two tip lists, each behind a rewarded video while a lock condition holds.
 * onCreateView inflates the layout into rootView, and onActivityCreated then wires the buttons and
 * a banner, so it must run after onCreateView. Each button checks the singleton's video flag, the
 * list's first-day state and the stop time. When they pass, it starts a rewarded video and opens a
 * GamesFragment only from adWasDisplayed; otherwise it opens the same fragment straight away.
 * refreshLock runs at setup and again after each displayed video to keep the lock icon in step.
 */
package com.garverex.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garverex.app.R;
import com.bellatix.sdk.helpers.AppUtils;
import com.bellatix.sdk.helpers.RewardedVideoWrapper;
import com.bellatix.sdk.helpers.smartbanners.SmartBannerView;
import com.bellatix.sdk.singleton.GlobalSingleton;
import com.bellatix.sdk.ui.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FreeVIP extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.free_vip,container,false);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super runs first, then actions before banners; both read rootView, which onCreateView
        // has already set.
        super.onActivityCreated(savedInstanceState);
        initActions();
        initBanners();
    }

    /**
     * Shows the lock while all four conditions hold and hides it when any fails. Called again
     * after a video so the one-hour window hides it at once.
     */
    final void refreshLock(){
        // The stop check compares HH:mm strings as text, which follows clock order only when
        // video_ads_time_stop is zero-padded the same way: stop "18:30" against now "09:15" gives
        // a positive result, so the lock can show, while at "18:31" it is negative and the lock
        // hides. The hour check keeps the lock hidden while fewer than 3,600,000 ms have passed
        // since the last viewed video.
        ImageView lock = rootView.findViewById(R.id.lock);
        // shown only while video ads are on, the first day is not validated, no video was viewed in the last hour and the stop time has not passed
        if(GlobalSingleton.getInstance().video_ads_enabled != 0
                && !AppUtils.isFirstDayValidated(GlobalSingleton.getInstance().games_3)
                && !(System.currentTimeMillis()-RewardedVideoWrapper.getLastTimeVideoViewed(GlobalSingleton.activity) < (1000*60*60))
                && GlobalSingleton.getInstance().video_ads_time_stop.compareToIgnoreCase(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date())) >=0) {
            lock.setVisibility(View.VISIBLE);
        }
        else{
            lock.setVisibility(View.GONE);
        }
    }

    private void initActions() {
        // Syncs the lock icon before any listener exists, so it is correct on first display.
        refreshLock();
        rootView.findViewById(R.id.bt1).setOnClickListener(view -> {
            // The gate uses three of refreshLock's conditions, reading games_3 for the first-day
            // check; the one-hour window since the last video is not part of it.
            if(GlobalSingleton.getInstance().video_ads_enabled != 0
                && !AppUtils.isFirstDayValidated(GlobalSingleton.getInstance().games_3)
            && GlobalSingleton.getInstance().video_ads_time_stop.compareToIgnoreCase(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date())) >=0) {
                RewardedVideoWrapper.startRewardedVideo(GlobalSingleton.activity, new RewardedVideoWrapper.RewardedVideoCallbacks() {
                    @Override
                    public void adWasDisplayed() {
                        // The list opens only after the ad has shown; refreshLock runs first so
                        // the icon is already hidden when the user returns to this screen.
                        refreshLock();
                        GamesFragment f = new GamesFragment();
                        f.title = "Sure Tips";
                        f.games = GlobalSingleton.getInstance().games_3;
                        f.banner_id = 6;
                        addFragmentWithTag(f, "F_GAMES",GlobalSingleton.activity);
                    }
                    // The denied and not-loaded callbacks return false and open nothing
                    // themselves.
                    @Override
                    public boolean onAdDenied() {
                        return false;
                    }
                    @Override
                    public boolean adNotLoaded() {
                        return false;
                    }
                });
                    return;
            } else{
                    // When the gate fails no video is needed, and the list opens directly with the
                    // same title, games_3 and banner_id 6.
                    GamesFragment f = new GamesFragment();
                    f.title = "Sure Tips";
                    f.games = GlobalSingleton.getInstance().games_3;
                    f.banner_id = 6;
                    addFragmentWithTag(f, "F_GAMES", GlobalSingleton.activity);
                    return;
                }
            }
        );
        rootView.findViewById(R.id.bt2).setOnClickListener(view -> {
                    // Same flow as bt1 but for games_4, with title Combo 2+ and banner_id 7; the
                    // first-day check here reads games_4.
                    if(GlobalSingleton.getInstance().video_ads_enabled != 0
                            && !AppUtils.isFirstDayValidated(GlobalSingleton.getInstance().games_4)
                            && GlobalSingleton.getInstance().video_ads_time_stop.compareToIgnoreCase(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date())) >=0) {
                        RewardedVideoWrapper.startRewardedVideo(GlobalSingleton.activity, new RewardedVideoWrapper.RewardedVideoCallbacks() {
                            @Override
                            public void adWasDisplayed() {
                                refreshLock();
                                GamesFragment f = new GamesFragment();
                                f.title = "Combo 2+";
                                f.games = GlobalSingleton.getInstance().games_4;
                                f.banner_id = 7;
                                addFragmentWithTag(f, "F_GAMES", GlobalSingleton.activity);
                            }
                            @Override
                            public boolean onAdDenied() {
                                return false;
                            }
                            @Override
                            public boolean adNotLoaded() {
                                return false;
                            }
                        });
                        return;
                    } else{
                        GamesFragment f = new GamesFragment();
                        f.title = "Combo 2+";
                        f.games = GlobalSingleton.getInstance().games_4;
                        f.banner_id = 7;
                        addFragmentWithTag(f, "F_GAMES",  GlobalSingleton.activity);
                        return;
                    }
                }
        );
    }

    private void initBanners() {
        // Fills cont_1 with the banner configured under key 51 of smartBannersMap.
        RelativeLayout cont_1 = rootView.findViewById(R.id.cont_1);
        SmartBannerView.buildBannerWithSettings(
                GlobalSingleton.activity,
                GlobalSingleton.getInstance().smartBannersMap.get(51),
                cont_1);
    }
}
