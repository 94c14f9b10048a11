/*
 * Pairs a transport with the reader of its incoming frames. Both are fixed at construction.
 */
package handlers;

import frames.FrameReader;

import transport.SocketTransport;

/**
 * Handles the frames reader reads for transport.
 */
public class FrameHandler {
    public final SocketTransport transport;
    public final FrameReader reader;

    public FrameHandler(SocketTransport transport, FrameReader reader) {
        this.transport = transport;
        this.reader = reader;
    }
}
