package com.google.firebase.s;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The one shared registry of libraries; b() is its current set, which callers read afresh.
 */
public class d {

    private static final d INSTANCE = new d();

    private final Set<f> libraries = new CopyOnWriteArraySet<>();

    public static d a() {
        return INSTANCE;
    }

    public Set<f> b() {
        return libraries;
    }
}
