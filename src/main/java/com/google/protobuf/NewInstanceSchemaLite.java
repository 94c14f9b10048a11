package com.google.protobuf;

/**
 * The lite runtime's schema for new message instances; NewInstanceSchemas keeps the one in use.
 */
public final class NewInstanceSchemaLite {
}
