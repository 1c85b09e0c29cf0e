package prius.com.sipl.Application;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import prius.com.sipl.Helper.MyGoogleApiClientHelper;

/**
 * The app's Application class: one Volley queue for every screen, toasts on the app context and
 * the Google API client helper.
 */
public class Application extends android.app.Application {

    private static Application mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized Application getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * The tag lets cancelPendingRequests drop the request later.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public static void showToast(String message) {
        Toast.makeText(mInstance.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static MyGoogleApiClientHelper getMyGoogleApiClientHelper() {
        return new MyGoogleApiClientHelper(mInstance.getApplicationContext());
    }
}
