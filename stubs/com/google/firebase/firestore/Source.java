// Stand-in for Cloud Firestore's Source (not served here): where a read may come from.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT, SERVER, CACHE
}
