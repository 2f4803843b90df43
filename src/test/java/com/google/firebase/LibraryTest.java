/*
 * Tests parts of the Firebase common library directly: the user agent built from library versions,
 * the heartbeat codes, and equality of the internal token result. The first test builds a
 * component runtime holding one library version and the default publisher. It then shows that the
 * publisher also reads the global registrar on every call.
 */
package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.HeartBeatInfo.HeartBeat;
import com.google.firebase.internal.InternalTokenResult;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.UserAgentPublisher;

import org.junit.Test;

import java.util.Set;

public class LibraryTest {

    private static LibraryVersion library(String name, String version) {
        // A fixed name and version are all the publisher needs to write this library as
        // name/version.
        return new LibraryVersion() {
            public String getLibraryName() {
                return name;
            }

            public String getVersion() {
                return version;
            }
        };
    }

    @Test
    public void theComponentPublishesTheLibrariesAndTheRegistryOnEveryCall() {
        // Runnable::run makes the runtime do any startup work on the calling thread.
        UserAgentPublisher published = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.intoSet(library("core", "1.0"), LibraryVersion.class))
                .addComponent(DefaultUserAgentPublisher.component())
                .build().get(UserAgentPublisher.class);
        assertEquals("core/1.0", published.getUserAgent());

        // The registrar is a process-wide singleton, so the entries added here are removed in
        // finally to leave other tests unaffected.
        Set<LibraryVersion> registered = GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions();
        LibraryVersion ads = library("ads", "2.1");
        LibraryVersion quotes = library("quotes", "3");
        registered.add(ads);
        registered.add(quotes);
        try {
            // Registered libraries follow the component's own, each written as name/version and
            // separated by spaces.
            assertEquals("core/1.0 ads/2.1 quotes/3", published.getUserAgent());
        } finally {
            registered.remove(ads);
            registered.remove(quotes);
        }
        // Once the entries are removed, the output drops back to the component library alone,
        // because nothing from the earlier call is kept.
        assertEquals("core/1.0", published.getUserAgent());
    }

    @Test
    public void combinedIsSdkOrGlobal() {
        // COMBINED is the bitwise OR of SDK and GLOBAL, which is 3, and NONE is 0.
        assertEquals(HeartBeat.SDK.getCode() | HeartBeat.GLOBAL.getCode(), HeartBeat.COMBINED.getCode());
        assertEquals(3, HeartBeat.COMBINED.getCode());
        assertEquals(0, HeartBeat.NONE.getCode());
    }

    @Test
    public void tokensCompareHashAndPrintByTheirString() {
        assertEquals(new InternalTokenResult("abc"), new InternalTokenResult("abc"));
        assertEquals(new InternalTokenResult("abc").hashCode(), new InternalTokenResult("abc").hashCode());
        // Two results holding a null token are also equal.
        assertEquals(new InternalTokenResult(null), new InternalTokenResult(null));
        assertNotEquals(new InternalTokenResult("abc"), new InternalTokenResult("abd"));
        // A result never equals its bare token string.
        assertNotEquals(new InternalTokenResult("abc"), "abc");
        assertTrue(new InternalTokenResult("abc").toString(), new InternalTokenResult("abc").toString().contains("token=abc"));
    }
}
