// Stand-in for Firebase Auth's FirebaseAuth: one instance per process that signs in with a
// Google credential, with no server. The ID token must belong to an account signed in through
// the Google Sign-In stand-in; the user then has that account's e-mail. The task completes and
// the auth state listeners are called on the main thread: when added, on sign-in and on sign-out.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(final AuthStateListener listener) {
        listeners.add(listener);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> signInWithCredential(final AuthCredential credential) {
        final Task<AuthResult> task = new Task<>();
        post(new Runnable() {
            @Override
            public void run() {
                GoogleSignInAccount account = GoogleSignInApi.getAccountForIdToken(credential.idToken);
                if (account == null) {
                    task.setException(new Exception("The supplied auth credential is invalid."));
                    return;
                }
                currentUser = new FirebaseUser(account.getEmail());
                task.setResult(new AuthResult(currentUser));
                notifyListeners();
            }
        });
        return task;
    }

    public void signOut() {
        currentUser = null;
        post(new Runnable() {
            @Override
            public void run() {
                notifyListeners();
            }
        });
    }

    private void notifyListeners() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
