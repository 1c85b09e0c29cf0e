/*
 * Reads values back from the private "LoginCredentials" preferences file and can wipe it. Each
 * method reopens that file from the given Context, so the class holds no state of its own. String
 * getters return null when their key is absent.
 */
package prius.com.sipl.SharedPreferencesManager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceManager {
    /**
     * Only checks that the "Initialized" key is present and ignores its stored value, so a stored
     * false still gives true.
     */
    public static boolean getSharedPreferenceExistence(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        boolean status = pref.contains("Initialized");
        return status;
    }
    public static String getUserID(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("UserID", null);
    }
    public static String getLoginID(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("LoginID", null);
    }
    public static String getPassword(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("Password", null);
    }
    public static String getEmailID(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("EmailID", null);
    }
    public static String getLoginType(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("LoginType", null);
    }
    public static String getEmpName(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("EmpName", null);
    }
    public static String getEmpCode(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        return pref.getString("EmpCode", null);
    }
    /**
     * Defaults to false when the flag was never written, so a fresh or cleared store reads as not
     * updated.
     */
    public static boolean getDeviceTokenUpdateStatus(Context context){
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        boolean status = pref.getBoolean("IsDeviceTokenUpdated", false);
        return status;
    }


    public static void removeSharedPreference(Context context) {
        SharedPreferences pref = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // clear() drops every key in the file, not only those read here. commit() writes
        // synchronously, so once this returns the getters see an empty store and
        // getSharedPreferenceExistence returns false.
        editor.clear().commit();
    }
}
