// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in account's e-mail and ID token.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private String email;
    private String idToken;

    public GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
