/*
 * Lets callers ask, per tag, which heartbeat kinds apply; each kind carries a bit-flag code: NONE
 * 0, SDK 1, GLOBAL 2.
 */
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {

    HeartBeat getHeartBeatCode(String heartBeatTag);

    enum HeartBeat {
        NONE(0),
        SDK(1 << 0),
        GLOBAL(1 << 1),
        /**
         * COMBINED is the bitwise OR of the other two flags: 1 | 2 = 3.
         */
        COMBINED(SDK.getCode() | GLOBAL.getCode());

        private final int code;

        HeartBeat(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
