package com.google.firebase.storage;

/**
 * Stands in for Cloud Storage for Firebase. No bucket is reachable from this host: the bucket is
 * empty.
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
