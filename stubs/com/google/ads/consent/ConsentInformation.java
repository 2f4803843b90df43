// Stand-in for the consent service's stored answer (not rebuilt).
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static final ConsentInformation instance = new ConsentInformation();

    private ConsentStatus status;

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public void setConsentStatus(ConsentStatus status) {
        // Kept in memory only; the consent library saves it on the device.
        this.status = status;
    }
}
