// Stand-in for the consent form of the consent service (not rebuilt): it can't be loaded here and
// tells its listener so; with nothing loaded, showing it shows nothing.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onConsentFormError("consent form not available");
        }
    }

    public void show() {
    }

    public static class Builder {

        private ConsentFormListener listener;

        /**
         * Both arguments are ignored, and the option calls below are no-ops; in the consent
         * library they set the form's source and choices.
         */
        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
