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

    public void m() {
        if (listener != null) {
            listener.b("consent form not available");
        }
    }

    public void n() {
    }

    public static class Builder {

        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder i(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder k() {
            return this;
        }

        public Builder j() {
            return this;
        }

        public Builder h() {
            return this;
        }

        public ConsentForm g() {
            return new ConsentForm(listener);
        }
    }
}
