/*
 * Looks up View's private mListenerInfo field and the mOnClickListener field of View$ListenerInfo
 * once, when the class loads, and keeps both in the shared FIELDS object. A missing field or class
 * throws a RuntimeException from the static block, so the class cannot be initialised.
 */
package app.network;

import android.view.View;

import java.lang.reflect.Field;

public abstract class ViewListenerReflection {

    public static final ListenerFields FIELDS;

    static {
        final ListenerFields fields = new ListenerFields();
        final Class viewClass = View.class;
        final String name = "mListenerInfo";
        final Field field = findDeclaredField(viewClass, name);
        fields.listenerInfoField = field;
        final Field listenerInfo = fields.listenerInfoField;
        // Only the listener-info field is made accessible here; the click-listener field is stored
        // without setAccessible.
        listenerInfo.setAccessible(true);
        try {
            final Class listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
            final String clickName = "mOnClickListener";
            final Field clickListener = findDeclaredField(listenerInfoClass, clickName);
            fields.onClickListenerField = clickListener;
            FIELDS = fields;
        } catch(ClassNotFoundException e) {
            throw new RuntimeException("Can't find class: android.view.View$ListenerInfo");
        }

    }

    /**
     * Finds a field declared on the class itself, not an inherited one, and turns
     * NoSuchFieldException into an unchecked error naming the field and the class.
     */
    @SuppressWarnings("SameParameterValue")
    public static Field findDeclaredField(Class<?> containingClass, String fieldName) {
        Field field;
        try {
            field = containingClass.getDeclaredField(fieldName);
            return field;
        } catch(NoSuchFieldException e) {
            throw new RuntimeException(new StringBuilder("Can't get ").append(fieldName).append(" of ")
                    .append(containingClass.getName()).toString());
        }
    }
}
