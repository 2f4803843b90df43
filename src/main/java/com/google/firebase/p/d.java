package com.google.firebase.p;

public interface d {

    a_2 a(String scope);

    enum a_2 {
        NONE(0),
        SDK(1 << 0),
        GLOBAL(1 << 1),
        /**
         * COMBINED is the bitwise OR of the other two flags: 1 | 2 = 3.
         */
        COMBINED(SDK.f() | GLOBAL.f());

        private final int c;

        a_2(int i) {
            this.c = i;
        }

        public int f() {
            return c;
        }
    }
}
