/*
 * Abstract view of one balancer connection: its address group, its stored attributes, and a way to
 * start connecting.
 */
package rpc;

import java.util.Map;

/**
 * One connection a balancer keeps to an address group: getAddressGroup gives the group,
 * getAttributes what the balancer stores on the connection, requestConnection asks it to connect.
 */
public abstract class SubConnection {
    public abstract CameraManager getAddressGroup();

    public abstract Map<String, Object> getAttributes();

    public abstract void requestConnection();
}
