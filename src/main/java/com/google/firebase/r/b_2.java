package com.google.firebase.r;

import com.google.android.gms.common.internal.Objects;

public class b_2 {
    private String a;

    public b_2(String str) {
        a = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof b_2)) {
            return false;
        }
        // Equality and hash depend only on the token string, and two instances whose tokens are
        // both null compare equal.
        return Objects.equal(a, ((b_2) obj).a);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(a);
    }

    @Override
    public String toString() {
        Objects.ToStringHelper c = Objects.toStringHelper(this);
        c.add("token", a);
        return c.toString();
    }
}
