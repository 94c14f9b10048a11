package com.google.firebase.storage;

import java.util.List;

/**
 * Stands in for Cloud Storage for Firebase's ListResult: the files found under a path.
 */
public class ListResult {
    private final List<StorageReference> items;

    ListResult(List<StorageReference> items) {
        this.items = items;
    }

    public List<StorageReference> getItems() {
        return items;
    }
}
