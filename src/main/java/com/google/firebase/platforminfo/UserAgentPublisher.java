/*
 * Supplies callers with a single string describing libraries and their versions.
 */
package com.google.firebase.platforminfo;

/**
 * The published string of the libraries' names and versions.
 */
public interface UserAgentPublisher {

    String getUserAgent();
}
