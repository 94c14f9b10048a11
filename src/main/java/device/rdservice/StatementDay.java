/*
 * Serializable holder pairing a key string with a raw ArrayList of values.
 */
package device.rdservice;

import java.io.Serializable;
import java.util.ArrayList;

public final class StatementDay implements Serializable{

        public ArrayList values;

        public String key;
    }
