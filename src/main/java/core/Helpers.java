/*
 * Static helpers check index ranges and move stream allocations between pooled connections.
 * Instance methods delete and rename files, surfacing I/O failures as unchecked throws. The shared
 * UNINITIALIZED instance is the not-yet-computed marker that LazyValue compares against by
 * identity.
 */
package core;

import connection.AllocationReference;
import connection.Connection;
import connection.StreamAllocation;

import http.Address;
import http.ConnectionPool;
import http.CookieStore;
import http.CredentialProvider;
import http.HostResolver;
import http.Route;

import storage.FileStore;
import streams.StreamListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.net.Socket;
import java.util.Iterator;

public final class Helpers implements CredentialProvider, CookieStore, HostResolver, StreamListener, FileStore {
    public static final Helpers UNINITIALIZED = new Helpers();
    public static Helpers instance;

    /**
     * Range is checked before order, so (-1, -2, 5) reports IndexOutOfBoundsException. (3, 1, 5)
     * passes the range test and fails with IllegalArgumentException. toIndex equal to size is
     * allowed.
     */
    public static void checkBounds(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException(androidx.datastore.preferences.protobuf.TextFieldUtils.concatBuilder("fromIndex: ", fromIndex,
                    ", toIndex: ", toIndex, ", size: ").append(size).toString());
        } else if (fromIndex > toIndex) {
            throw new IllegalArgumentException(androidx.datastore.preferences.protobuf.TextFieldUtils.concat("fromIndex: ", fromIndex,
                    " > toIndex: ", toIndex));
        }
    }

    /**
     * Looks for another multiplexed connection eligible for the address with no route given, and
     * moves this allocation onto it. It returns the socket handed back by release, or null when no
     * such connection exists. The allocation must have no active stream and be the only one on its
     * connection, or IllegalStateException is thrown.
     */
    public static Socket stealConnection(ConnectionPool connectionPool, Address address, StreamAllocation streamAllocation) {
        Iterator it = connectionPool.connections.iterator();
        while (it.hasNext()) {
            Connection connection = (Connection) it.next();
            boolean eligible = connection.isEligible(address, null);
            if (eligible && connection.multiplexer != null && connection != streamAllocation.currentConnection()) {
                if (streamAllocation.activeStream != null || streamAllocation.connection.allocations.size() != 1) {
                    throw new IllegalStateException();
                }
                // Move the allocation's reference from its current connection to the found one
                Reference reference = (Reference) streamAllocation.connection.allocations.get(0);
                Socket socket = streamAllocation.release(true, false, false);
                streamAllocation.connection = connection;
                connection.allocations.add(reference);
                return socket;
            }
        }
        return null;
    }

    /**
     * Attaches the allocation to the first eligible pool connection, marks it acquired and
     * registers an AllocationReference tagged with the call. The allocation must not already hold
     * a connection. If no connection is eligible, nothing changes.
     */
    public static void acquireConnection(ConnectionPool connectionPool, Address address, StreamAllocation streamAllocation, Route route) {
        for (Object obj : connectionPool.connections) {
            Connection connection = (Connection) obj;
            boolean eligible = connection.isEligible(address, route);
            if (eligible) {
                if (streamAllocation.connection != null) {
                    throw new IllegalStateException();
                }
                streamAllocation.connection = connection;
                streamAllocation.acquired = true;
                connection.allocations.add(new AllocationReference(streamAllocation, streamAllocation.callTag));
                return;
            }
        }
    }

    public void deleteFile(File file) {
        try {
            boolean deleted = file.delete();
            // A false from delete still counts as success when the file is already gone, so
            // deleting a missing file is not an error.
            if (deleted || !file.exists()) {
                return;
            }
            throw new IOException(("failed to delete " + file));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Empties a directory depth first, deleting each child after its own contents; the directory
     * passed in is kept. A plain file or unreadable path yields a null listing and an IOException.
     */
    public void deleteRecursively(File fileOrDirectory) throws IOException {
        File[] listFiles = fileOrDirectory.listFiles();
        if (listFiles == null) {
            throw new IOException("not a readable directory: " + fileOrDirectory);
        }
        for (File file : listFiles) {
            boolean isDirectory = file.isDirectory();
            if (isDirectory) {
                deleteRecursively(file);
            }
            boolean deleted = file.delete();
            if (!deleted) {
                throw new IOException(("failed to delete " + file));
            }
        }
    }

    public void renameFile(File from, File to) {
        try {
            // The existing target is removed first, because renameTo may fail onto an existing
            // file. If that delete fails, the rename is never attempted.
            deleteFile(to);
            boolean renamed = from.renameTo(to);
            if (!renamed) {
                throw new IOException(("failed to rename " + from + " to " + to));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original checked exception escapes unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
