/*
 * Asks the consent SDK for the user's ad consent status and shows a consent form only when the
 * status is unknown. The chosen status is written back to the SDK and to a persisted "npa" flag.
 * Every outcome ends in a single listener callback: a known status, a failed status request, a
 * closed form or a form error. Callers can therefore continue their startup from that callback
 * whatever happened.
 */
package com.bellatix.sdk.helpers;

import android.content.Context;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.bellatix.sdk.singleton.GlobalSingleton;

import java.net.MalformedURLException;
import java.net.URL;

public class AdsConsentWrapper {

    /**
     * Static so the form's loaded callback can reach the instance it belongs to; each call that
     * needs a form replaces it.
     */
    private static ConsentForm form;

    /**
     * Asynchronous: returns at once, and the result arrives later through
     * listeners.onAdsConsentWasSaved. url_pp must be an absolute URL for the form's privacy link.
     */
    public static void initAdsConsent(final Context ctx, String url_pp, final AdsConsentWrapperResponse listeners){

        ConsentInformation consentInformation = ConsentInformation.getInstance(ctx);
        String[] publisherIds = {"pub-3940256099942544"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Only UNKNOWN leads to a form; a PERSONALIZED or NON_PERSONALIZED status already
                // stored skips straight to the callback.
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    URL privacyUrl = null;
                    try {
                        // If url_pp is malformed, privacyUrl stays null and is still passed to the
                        // builder.
                        privacyUrl = new URL(url_pp);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    form = new ConsentForm.Builder(ctx, privacyUrl)
                            .withListener(new ConsentFormListener() {
                                @Override
                                public void onConsentFormLoaded() {
                                    // The form is shown only after it finishes loading; form.load
                                    // below starts that load and this callback completes it.
                                    form.show();
                                }

                                @Override
                                public void onConsentFormOpened() {

                                }

                                @Override
                                public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                    // The status is persisted before the listener fires, so code
                                    // run from the callback already sees the stored "npa" value.
                                    updateConsent(consentStatus, ctx);
                                    listeners.onAdsConsentWasSaved();
                                }

                                @Override
                                public void onConsentFormError(String errorDescription) {
                                    // A form error is reported the same way as success, so the
                                    // caller proceeds with no stored choice.
                                    listeners.onAdsConsentWasSaved();
                                }
                            })
                            .withPersonalizedAdsOption()
                            .withNonPersonalizedAdsOption()
                            .build();
                    form.load();
                } else {
                    listeners.onAdsConsentWasSaved();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                listeners.onAdsConsentWasSaved();
            }
        });

    }

    /**
     * Maps the form result to the SDK status and to the "npa" preference: "1" for
     * non-personalized, "0" for personalized.
     */
    public static void updateConsent(ConsentStatus consentStatus, Context context) {
        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
            // non-personalized ads
            ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
            GlobalSingleton.setStringPersistant("1", "npa", context);
        } else if (consentStatus == ConsentStatus.PERSONALIZED) {
            // personalized ads; an unknown status (form closed without a choice) stores nothing
            ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
            GlobalSingleton.setStringPersistant("0", "npa", context);
        }
    }

    public interface AdsConsentWrapperResponse{
        public void onAdsConsentWasSaved();
    }
}
