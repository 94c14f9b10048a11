/*
 * Serializable name, mobile number, address and pincode of a user.
 */
package app.network;

import java.io.Serializable;

public final class UserDetails implements Serializable {
    public String name, mobile, address, pincode;
}
