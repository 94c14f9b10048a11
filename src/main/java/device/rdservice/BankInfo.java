/*
 * Serializable pair of text and label; toString returns the text alone, which is null if unset.
 */
package device.rdservice;

import java.io.Serializable;

public final class BankInfo implements Serializable{

        public String text;

        public String label;

        @Override
        public final String toString() {
            return text;
        }
    }
