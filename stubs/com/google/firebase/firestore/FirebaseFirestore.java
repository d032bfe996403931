// Stand-in for Cloud Firestore's FirebaseFirestore (not served here): its database is a folder of
// JSON files, one a collection, named by the system property firestore.data.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
