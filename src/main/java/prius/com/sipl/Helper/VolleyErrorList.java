package prius.com.sipl.Helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Maps a Volley request failure to a user-facing message by testing its concrete error type, and
 * returns an empty string when no type matches.
 */
public class VolleyErrorList
{
    public static String getVolleyErrorStatus(VolleyError error)
    {
        String status = "";

        // A null error fails every instanceof test below, so the message set here is the one
        // returned; without this check, null would give the empty string.
        if (error == null)
        { status = "Unexpected error occurred, Please try again later"; }
        // Order matters: NoConnectionError extends NetworkError in Volley, so testing it first
        // gives the time-out text and not the network one.
        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError))
        { status = "Server response time out, Please try again later"; }
        else if (error instanceof AuthFailureError)
        { status = "Server authentication error, Please try again later"; }
        else if (error instanceof ServerError)
        { status = "Server not reachable, Please try again later"; }
        else if (error instanceof NetworkError)
        { status = "Network not reachable, Please try again later"; }
        else if (error instanceof ParseError)
        { status = "Network Parsing Error, Please try again later"; }

        return status;
    }
}
