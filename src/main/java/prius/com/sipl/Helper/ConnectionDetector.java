/*
 * Reports whether the active network exists and is connected, using the context given at
 * construction to reach the connectivity service.
 */
package prius.com.sipl.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected active network.
 */
public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, such as in airplane mode, this is null.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The null check must come first, so that an absent network gives false instead of
        // throwing.
        return networkInfo != null && networkInfo.isConnected();
    }
}
