/*
 * Wraps a token string as a value object built on Play services' Objects helpers, so results with
 * equal tokens match each other in sets and maps.
 */
package com.google.firebase.internal;

import com.google.android.gms.common.internal.Objects;

public class InternalTokenResult {
    private String token;

    public InternalTokenResult(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InternalTokenResult)) {
            return false;
        }
        // Equality and hash depend only on the token string, and two instances whose tokens are
        // both null compare equal.
        return Objects.equal(token, ((InternalTokenResult) obj).token);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(token);
    }

    @Override
    public String toString() {
        // The helper's output lists the token under the name "token".
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("token", token);
        return helper.toString();
    }
}
