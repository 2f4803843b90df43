/*
 * Supplies one library's name and version text for user-agent strings.
 */
package com.google.firebase.platforminfo;

/**
 * A library: its name and its version.
 */
public interface LibraryVersion {

    String getLibraryName();

    String getVersion();
}
