// Stand-in for the ad-consent library, which can't be had here. The library asks a server whether
// the user is within the EEA; this one has none and keeps that flag in its own preferences, false
// until something sets it there. The consent choice is asked in a dialog and stored beside it.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class ConsentSDK {

    private static final String PREFS = "consent_sdk";
    private static final String WITHIN_EEA = "within_eea";
    private static final String PERSONALIZED = "personalized";

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public interface ConsentStatusCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown, int consentStatus);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The tag, policy link and publisher id are dropped here, unlike the library, which keeps
         * them for its consent request and form.
         */
        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String id) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context);
        }
    }

    private final Context context;

    private ConsentSDK(Context context) {
        this.context = context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return prefs(context).getBoolean(WITHIN_EEA, false);
    }

    public static boolean isConsentPersonalized(Context context) {
        return prefs(context).getBoolean(PERSONALIZED, false);
    }

    public void checkConsent(ConsentCallback callback) {
        // The answer comes back at once, inside this call, where the library answers only after
        // its update returns.
        callback.onResult(isUserLocationWithinEea(context));
    }

    /** Asks for personalized (status 1) or non-personalized (status 0) ads and stores the choice. */
    public void requestConsent(final ConsentStatusCallback callback) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"Personalized ads", "Non-personalized ads"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean personalized = which == 0;
                        prefs(context).edit().putBoolean(PERSONALIZED, personalized).commit();
                        callback.onResult(isUserLocationWithinEea(context), personalized ? 1 : 0);
                    }
                })
                .show();
    }
}
