// Stand-in for the firebase component container: b(type) gives every instance of a type in it.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {

    <T> Set<T> b(Class<T> type);
}
