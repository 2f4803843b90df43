// Stand-in for the consent service's status (not rebuilt).
package com.google.ads.consent;

/**
 * Lacks the library's UNKNOWN value.
 */
public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED
}
