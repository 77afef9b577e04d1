package com.garverex.app.ui;

import com.bellatix.sdk.helpers.RewardedVideoWrapper;
import com.bellatix.sdk.singleton.GlobalSingleton;

/**
 * Rewarded-video callback that opens FreeVIP under the "F_GAMES" tag once the ad is displayed. A
 * denied or missing ad opens nothing.
 */
class MenuFragment$1 implements RewardedVideoWrapper.RewardedVideoCallbacks {
   final MenuFragment this$0;

   MenuFragment$1(MenuFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public void adWasDisplayed() {
      FreeVIP vip = new FreeVIP();
      this.this$0.addFragmentWithTag(vip, "F_GAMES", GlobalSingleton.activity);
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
