/*
 * Settings screen with a close button and two checkboxes, one for ad personalisation and one for
 * notifications. init reads the stored states into the boxes before attaching the listeners, so
 * setting the initial checks writes nothing back.
 */
package com.garverex.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garverex.app.R;
import com.google.ads.consent.ConsentStatus;
import com.bellatix.sdk.helpers.AdsConsentWrapper;
import com.bellatix.sdk.helpers.NotificationHandler;
import com.bellatix.sdk.singleton.GlobalSingleton;
import com.bellatix.sdk.ui.base.BaseFragment;

public class OptionsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_options,container,false);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // A failure while wiring the close button is swallowed, so the checkboxes are still set
        // up.
        try {
            rootView.findViewById(R.id.close).setOnClickListener(view -> {
                GlobalSingleton.activity.onBackPressed();
            });
        }catch (Exception e){}
        // The ads box is checked only when the stored npa value is "0"; with nothing stored, the
        // default "1" leaves it unchecked.
        boolean isNpaValidated = GlobalSingleton.getStringPersistant("npa",GlobalSingleton.activity,"1").equalsIgnoreCase("0");
        boolean isNotifsValidated = NotificationHandler.getNotificationsEnabled();
        CheckBox check_ads = rootView.findViewById(R.id.check_ads);
        CheckBox check_notif = rootView.findViewById(R.id.check_notif);
        check_ads.setChecked(isNpaValidated);
        check_notif.setChecked(isNotifsValidated);
        // Unchecking maps to NON_PERSONALIZED and checking maps to PERSONALIZED, matching how the
        // box was initialised from npa.
        check_ads.setOnCheckedChangeListener((buttonView, isChecked) -> AdsConsentWrapper.updateConsent(!isChecked?ConsentStatus.NON_PERSONALIZED: ConsentStatus.PERSONALIZED,GlobalSingleton.activity));
        check_notif.setOnCheckedChangeListener((buttonView, isChecked) -> NotificationHandler.setNotificationsEnabled(isChecked));
    }

}
