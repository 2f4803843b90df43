package com.google.firebase.s;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i {
    private final String a;

    private final d b;

    c_2(Set<f> set, d b) {
        a = d(set);
        this.b = b;
    }

    /**
     * Each entry is joined as b()/c(), with single spaces between entries and no trailing space.
     * An empty set yields an empty string.
     */
    private static String d(Set<f> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<f> it = set.iterator();
        while (it.hasNext()) {
            f next = it.next();
            sb.append(next.b());
            sb.append('/');
            sb.append(next.c());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static Component<i> b() {
        Component.Builder<i> builder = Component.a(i.class);
        builder.add(Dependency.g(f.class));
        builder.factory(container -> new c_2(container.b(f.class), d.a()));
        return builder.c();
    }

    @Override
    public String a() {
        // b.b() is read again on every call, so its entries are appended after the prefix that was
        // fixed at construction.
        if (b.b().isEmpty()) {
            return a;
        }
        return a + ' ' + d(b.b());
    }
}
