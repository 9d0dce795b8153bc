// Stand-in for the Appnext ads SDK, which no registry serves: only the members the app calls.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
