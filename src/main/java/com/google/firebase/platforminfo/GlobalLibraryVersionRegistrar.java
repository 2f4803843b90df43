/*
 * Holds one process-wide set of library versions, created with the class. The set is a
 * CopyOnWriteArraySet, so it can be iterated while other threads change it.
 */
package com.google.firebase.platforminfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The one shared registry of libraries; getRegisteredVersions() is its current set, which callers
 * read afresh.
 */
public class GlobalLibraryVersionRegistrar {

    private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();

    private final Set<LibraryVersion> libraries = new CopyOnWriteArraySet<>();

    public static GlobalLibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live set, not a copy, so every reader sees what is added through it.
     */
    public Set<LibraryVersion> getRegisteredVersions() {
        return libraries;
    }
}
