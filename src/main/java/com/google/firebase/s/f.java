package com.google.firebase.s;

/**
 * A library: b() its name, c() its version.
 */
public interface f {

    String b();

    String c();
}
