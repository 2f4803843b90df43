// Stand-in for the consent form listener of the consent service (not rebuilt).
package com.google.ads.consent;

public abstract class ConsentFormListener {

    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void b(String errorDescription) {
    }

    public void c() {
    }

    public void d() {
    }
}
