/*
 * Holds the two reflected fields that ViewListenerReflection looks up once in its static block.
 */
package app.network;

import java.lang.reflect.Field;

public final class ListenerFields extends ViewListenerReflection {

    public Field listenerInfoField;

    public Field onClickListenerField;

}
