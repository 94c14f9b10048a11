package com.google.protobuf;

public abstract class NewInstanceSchemas {
    public static final x0_2 fullSchema;
    public static final x0_2 liteSchema;

    static {
        x0_2 newInstanceSchema = null;
        try {
            newInstanceSchema = (x0_2) Class.forName("com.google.protobuf.NewInstanceSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            // the full runtime is optional; the schema stays null without it
        }
        // fullSchema is null when the full runtime class cannot be loaded. liteSchema is always
        // set.
        fullSchema = newInstanceSchema;
        liteSchema = new x0_2();
    }
}
