package com.google.firebase.s;

/**
 * The published string of the libraries' names and versions.
 */
public interface i {

    String a();
}
