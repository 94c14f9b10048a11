/*
 * Implements the Schema operations for one message type by working only on a message's
 * unknownFields: merging, equality, hashing and serialized size all read that set, and newInstance
 * makes an empty message from defaultInstance. makeImmutable, isInitialized, writeTo and the
 * byte-array and reader merges never return normally, because each ends in a throw.
 */
package com.google.protobuf;

import java.util.Objects;

import app.actionbar.UsbUtils;
import format.HtmlTagBuilder;

public final class MessageSetSchema implements Schema {
    public final N0_2 unknownFieldSchema;
    public final LocationDialogClickListener extensionSchema;
    public final MessageLite defaultInstance;

    public MessageSetSchema(N0_2 unknownFieldSchema2, LocationDialogClickListener extensionSchema2, MessageLite defaultInstance2) {
        this.unknownFieldSchema = unknownFieldSchema2;
        // In the methods below, getClass() on a field has no effect except to throw
        // NullPointerException when the field is null; extensionSchema is checked here at
        // construction, unknownFieldSchema is not.
        Objects.requireNonNull(extensionSchema2);
        this.extensionSchema = extensionSchema2;
        this.defaultInstance = defaultInstance2;
    }

    @Override
    public final void mergeFrom(Object message, Object t) {
        SchemaUtil.mergeUnknownFields(this.unknownFieldSchema, message, t);
    }

    @Override
    public final void makeImmutable(Object t) {
        this.unknownFieldSchema.getClass();
        N0_2.b(t);
        this.extensionSchema.getClass();
        HtmlTagBuilder.fail(t);
        throw null;
    }

    @Override
    public final boolean isInitialized(Object t) {
        this.extensionSchema.getClass();
        HtmlTagBuilder.fail(t);
        throw null;
    }

    @Override
    public final boolean equals(Object message, Object t) {
        // Both arguments are cast to GeneratedMessageLite, and nothing other than unknownFields is
        // compared.
        this.unknownFieldSchema.getClass();
        if (!((GeneratedMessageLite) message).unknownFields.equals(((GeneratedMessageLite) t).unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public final Object newInstance() {
        // A GeneratedMessageLite default yields a fresh mutable instance directly; any other kind
        // goes through a builder, and buildPartial skips the check that required fields are set.
        if (this.defaultInstance instanceof GeneratedMessageLite) {
            return ((GeneratedMessageLite) this.defaultInstance).newMutableInstance();
        }
        return this.defaultInstance.newBuilderForType().buildPartial();
    }

    @Override
    public final int hashCode(Object t) {
        this.unknownFieldSchema.getClass();
        return ((GeneratedMessageLite) t).unknownFields.hashCode();
    }

    @Override
    public final void mergeFrom(Object t, byte[] bArr, int i, int i2, e_2 registers) {
        GeneratedMessageLite generatedMessageLite = (GeneratedMessageLite) t;
        // The shared empty DEFAULT_INSTANCE is swapped for a new set first, so that writes cannot
        // reach the instance other messages share.
        if (generatedMessageLite.unknownFields == UnknownFieldSetLite.DEFAULT_INSTANCE) {
            generatedMessageLite.unknownFields = new UnknownFieldSetLite();
        }
        HtmlTagBuilder.fail(t);
        throw null;
    }

    @Override
    public final void mergeFrom(Object t, androidx.datastore.preferences.protobuf.m_2 reader, ParsedPostRequest extensionRegistry) {
        this.unknownFieldSchema.getClass();
        N0_2.a(t);
        this.extensionSchema.getClass();
        HtmlTagBuilder.fail(t);
        throw null;
    }

    @Override
    public final void writeTo(Object message, UsbUtils writer) {
        this.extensionSchema.getClass();
        HtmlTagBuilder.fail(message);
        throw null;
    }

    @Override
    public final int getSerializedSize(Object proto) {
        this.unknownFieldSchema.getClass();
        UnknownFieldSetLite unknownFields = ((GeneratedMessageLite) proto).unknownFields;
        int size = unknownFields.memoizedSerializedSize;
        // -1 marks a size not yet computed; the result is cached in memoizedSerializedSize so that
        // later calls skip the loop.
        if (size == -1) {
            // size of the unknown fields written as message set items
            int result = 0;
            for (int i = 0; i < unknownFields.count; i++) {
                // tags[i] >>> 3 drops the three wire-type bits and keeps the field number, so tag
                // 26 gives 3; every stored value must be a ByteString, or the cast throws
                // ClassCastException.
                result += CodedOutputStream.U(3, (ByteString) unknownFields.objects[i]) + (CodedOutputStream.m0(2, unknownFields.tags[i] >>> 3) + (CodedOutputStream.l0(1) * 2));
            }
            unknownFields.memoizedSerializedSize = result;
            size = result;
        }
        return size;
    }
}
