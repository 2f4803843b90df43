// Stand-in for the firebase component dependency: g(type) names a set of that type.
package com.google.firebase.components;

public class Dependency {

    private final Class<?> type;

    private Dependency(Class<?> type) {
        this.type = type;
    }

    public static Dependency g(Class<?> type) {
        return new Dependency(type);
    }
}
