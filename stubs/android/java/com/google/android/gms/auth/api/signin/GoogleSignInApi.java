// Stand-in for Google Sign-In's GoogleSignInApi. The sign-in intent names a sign-in screen that
// does not exist; the result intent carries the chosen account as two extras, EXTRA_EMAIL and
// EXTRA_ID_TOKEN, and the sign-in succeeds when an e-mail is present. Accounts signed in this way
// are remembered by ID token, so that the Firebase Auth stand-in can check a token it is given.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.EXTRA_EMAIL";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.EXTRA_ID_TOKEN";

    private static final Map<String, GoogleSignInAccount> signedIn = new HashMap<>();

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            return new GoogleSignInResult(null);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(email, data.getStringExtra(EXTRA_ID_TOKEN));
        if (account.getIdToken() != null) {
            signedIn.put(account.getIdToken(), account);
        }
        return new GoogleSignInResult(account);
    }

    public void signOut(GoogleApiClient client) {
        signedIn.clear();
    }

    // The account an ID token was issued for, or null when no signed-in account has it.
    public static GoogleSignInAccount getAccountForIdToken(String idToken) {
        return signedIn.get(idToken);
    }
}
