/*
 * Gives flatbuffer table classes field lookup through the table's vtable.
 */
package flatbuffer;

import java.nio.ByteBuffer;

/**
 * A table inside a flatbuffer: buffer (a little-endian ByteBuffer) holds the data and position
 * is where the table starts.
 */
public class Table {
    public Object buffer;
    public int position;

    /**
     * Where the field at vtableOffset (4 for the first field, then 6, 8 ...) lies, relative to
     * position; 0 when the table does not hold that field.
     */
    public final int offset(int vtableOffset) {
        ByteBuffer bb = (ByteBuffer) this.buffer;
        // The int at position is a signed distance back to the vtable.
        int vtable = this.position - bb.getInt(this.position);
        // The vtable's first short is its own byte size. An offset at or beyond it means the field
        // is absent, so 0.
        return vtableOffset < bb.getShort(vtable) ? bb.getShort(vtable + vtableOffset) : 0;
    }
}
