// Stand-in for Firebase Auth's FirebaseUser: a user signed in with a Google account, known by
// that account's e-mail; no name or photo is known here.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
