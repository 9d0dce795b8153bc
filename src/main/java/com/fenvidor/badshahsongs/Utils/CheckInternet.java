/*
 * Uses the given Context to ask the system connectivity service whether any active network exists,
 * and supplies a fixed user name.
 */
package com.fenvidor.badshahsongs.Utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class CheckInternet {
    Context mContext;

    public CheckInternet(Context mContext) {
        this.mContext = mContext;
    }
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This only shows that an active network is present, not that it can reach any server.
        return cm.getActiveNetworkInfo() != null;
    }

    public String getUserName()
    {
        return "test";
    }
}
