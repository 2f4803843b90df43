// Stand-in for the ad request of the ads service (not rebuilt).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Ignored here; the ads service records test devices.
         */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
