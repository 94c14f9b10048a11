/*
 * Reads one emoji's entry straight out of a flatbuffer: c() locates the item table at this index,
 * and b() and codepointAt() read its codepoint vector. Every call finds the table again; nothing
 * is cached.
 */
package androidx.emoji2.text;

import java.nio.ByteBuffer;

import app.internal.MultiTaskHandler;
import flatbuffer.MetadataList;
import flatbuffer.Table;

/**
 * One emoji of the metadata held by repo (a MultiTaskHandler in mode 3): the item at index in the
 * metadata list.
 */
public final class EmojiMetadata {
    public final MultiTaskHandler repo;
    public final int index;

    public EmojiMetadata(MultiTaskHandler repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    /**
     * The metadata item table of this emoji (field 4 its id, field 16 its codepoints).
     */
    public final Table c() {
        MetadataList list = (MetadataList) this.repo.source;
        ByteBuffer bb = (ByteBuffer) list.buffer;
        // offset(6) is the field's place inside the list table; adding position gives the absolute
        // spot that holds the vector's relative offset.
        int vector = list.offset(6) + list.position;
        // The vector's elements follow its length; each is an offset to the item.
        int element = vector + bb.getInt(vector) + 4 + this.index * 4;
        Table item = new Table();
        item.buffer = bb;
        // The element stores an offset relative to itself, so the table starts at element plus
        // that value.
        item.position = element + bb.getInt(element);
        return item;
    }

    /**
     * How many codepoints make up this emoji.
     */
    public final int b() {
        Table item = c();
        int field = item.offset(16);
        // Offset 0 means the item has no codepoint field, which reads as zero codepoints.
        if (field == 0) {
            return 0;
        }
        ByteBuffer bb = (ByteBuffer) item.buffer;
        int vector = field + item.position;
        return bb.getInt(vector + bb.getInt(vector));
    }

    /**
     * The codepoint at position i of this emoji.
     */
    public final int codepointAt(int i) {
        Table item = c();
        ByteBuffer bb = (ByteBuffer) item.buffer;
        int vector = item.offset(16) + item.position;
        // This is the same layout as in c(): skip the 4-byte length, then 4 bytes per codepoint.
        // Field 16 must be present and i must be below b().
        return bb.getInt(vector + bb.getInt(vector) + 4 + i * 4);
    }
}
