/*
 * Serializable holder for a user's first and last name, phone and email.
 */
package app.network;

import java.io.Serializable;

public final class ProfileDetails implements Serializable {
    public String lastName;
    public String firstName;
    public String phone;
    public String email;
}
