package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

/**
 * Stands in for Cloud Storage for Firebase's StorageReference: a path in the (empty) bucket.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Lists the files under this path: none, as the bucket is empty. */
    public Task<ListResult> listAll() {
        return Tasks.forResult(new ListResult(Collections.emptyList()));
    }

    /** Fails: the bucket holds no file at this path. */
    public Task<Uri> getDownloadUrl() {
        // Fails with IllegalStateException; the library fails with a StorageException of code
        // OBJECT_NOT_FOUND.
        return Tasks.forException(new IllegalStateException("Object does not exist at location: " + path));
    }
}
