/*
 * Builds a user-agent string of name/version pairs. The set injected by the component system is
 * formatted once, at construction, and the global registrar's current entries are appended on
 * every getUserAgent call. component() declares the dependency on all LibraryVersion instances and
 * supplies the factory that joins the two sources.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final String userAgent;

    private final GlobalLibraryVersionRegistrar registrar;

    DefaultUserAgentPublisher(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar registrar) {
        // Computed once, so this prefix never changes afterwards.
        userAgent = toUserAgent(set);
        this.registrar = registrar;
    }

    /**
     * Each entry is joined as getLibraryName()/getVersion(), with single spaces between entries
     * and no trailing space. An empty set yields an empty string.
     */
    private static String toUserAgent(Set<LibraryVersion> set) {
        // {a/1, b/2} gives "a/1 b/2", in the order of the set's iterator.
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * Registers the publisher so that the container hands every LibraryVersion it holds, together
     * with the process-wide registrar, to the constructor.
     */
    public static Component<UserAgentPublisher> component() {
        Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(container -> new DefaultUserAgentPublisher(
                container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance()));
        return builder.build();
    }

    @Override
    public String getUserAgent() {
        // registrar.getRegisteredVersions() is read again on every call, so its entries are
        // appended after the prefix that was fixed at construction.
        if (registrar.getRegisteredVersions().isEmpty()) {
            return userAgent;
        }
        // A prefix of "a/1" with {c/3} registered gives "a/1 c/3".
        return userAgent + ' ' + toUserAgent(registrar.getRegisteredVersions());
    }
}
