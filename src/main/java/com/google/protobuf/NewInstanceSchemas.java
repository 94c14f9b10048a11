/*
 * Creates two schemas once, at class load: fullSchema is built by reflection from its class name,
 * and a ClassCastException from the cast is caught like any lookup failure, while liteSchema is
 * always a plain NewInstanceSchemaLite.
 */
package com.google.protobuf;

public abstract class NewInstanceSchemas {
    public static final NewInstanceSchemaLite fullSchema;
    public static final NewInstanceSchemaLite liteSchema;

    static {
        NewInstanceSchemaLite newInstanceSchema = null;
        try {
            newInstanceSchema = (NewInstanceSchemaLite) Class.forName("com.google.protobuf.NewInstanceSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            // the full runtime is optional; the schema stays null without it
        }
        fullSchema = newInstanceSchema;
        liteSchema = new NewInstanceSchemaLite();
    }
}
