/*
 * Serializable holder for a message, a code and a detail string.
 */
package device.rdservice;

import java.io.Serializable;

public final class StatementEntry implements Serializable{

        public String message;

        public String code;

        public String detail;

    }
