package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.p.d;
import com.google.firebase.r.b_2;
import com.google.firebase.s.c_2;
import com.google.firebase.s.f;
import com.google.firebase.s.i;

import org.junit.Test;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class LibraryTest {

    private static f library(String name, String version) {
        return new f() {
            public String b() {
                return name;
            }

            public String c() {
                return version;
            }
        };
    }

    @Test
    public void theComponentPublishesTheLibrariesAndTheRegistryOnEveryCall() {
        Set<f> found = new LinkedHashSet<>();
        found.add(library("core", "1.0"));
        found.add(library("ads", "2.1"));
        ComponentContainer container = new ComponentContainer() {
            @SuppressWarnings("unchecked")
            public <T> Set<T> b(Class<T> type) {
                return type == f.class ? (Set<T>) found : Collections.emptySet();
            }
        };
        i published = c_2.b().getFactory().create(container);
        assertEquals("core/1.0 ads/2.1", published.a());

        f later = library("quotes", "3");
        com.google.firebase.s.d.a().b().add(later);
        try {
            assertEquals("core/1.0 ads/2.1 quotes/3", published.a());
        } finally {
            com.google.firebase.s.d.a().b().remove(later);
        }
        assertEquals("core/1.0 ads/2.1", published.a());
    }

    @Test
    public void combinedIsSdkOrGlobal() {
        assertEquals(d.a_2.SDK.f() | d.a_2.GLOBAL.f(), d.a_2.COMBINED.f());
        assertEquals(3, d.a_2.COMBINED.f());
        assertEquals(0, d.a_2.NONE.f());
    }

    @Test
    public void tokensCompareHashAndPrintByTheirString() {
        assertEquals(new b_2("abc"), new b_2("abc"));
        assertEquals(new b_2("abc").hashCode(), new b_2("abc").hashCode());
        assertEquals(new b_2(null), new b_2(null));
        assertNotEquals(new b_2("abc"), new b_2("abd"));
        assertNotEquals(new b_2("abc"), "abc");
        assertTrue(new b_2("abc").toString(), new b_2("abc").toString().contains("token=abc"));
    }
}
