// Stand-in for the appbrain ad service's ad placement ids (not rebuilt).
package com.appbrain;

public enum AdId {
    g
}
