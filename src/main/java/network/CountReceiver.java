package network;

/**
 * A screen that shows a count fetched from the server (such as today's QR collections).
 */
public interface CountReceiver {
}
