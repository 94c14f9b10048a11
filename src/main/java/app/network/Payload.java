package app.network;

/**
 * Named byte content; the array is kept as given, not copied.
 */
public final class Payload {
    public final String name;
    public final byte[] data;

    public Payload(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
