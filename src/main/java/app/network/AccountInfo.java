/*
 * Serializable holder for an account's id, name and email, all public mutable strings.
 */
package app.network;

import java.io.Serializable;

public final class AccountInfo implements Serializable {

    public String id;
    public String name;
    public String email;
}
