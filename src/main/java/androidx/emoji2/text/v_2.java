package androidx.emoji2.text;

import android.util.SparseArray;

/**
 * A node of the emoji lookup tree: children by next codepoint, and data the emoji that ends here.
 */
public final class v_2 {
    public final SparseArray<v_2> children;
    public p_2 data;

    public v_2(int size) {
        this.children = new SparseArray<>(size);
    }

    /**
     * Adds the path of data's codepoints start..end (inclusive) below this node.
     */
    public final void a(p_2 data, int start, int end) {
        int codepoint = data.codepointAt(start);
        v_2 node = this.children.get(codepoint);
        if (node == null) {
            node = new v_2(1);
            this.children.put(codepoint, node);
        }
        if (end > start) {
            node.a(data, start + 1, end);
        } else {
            node.data = data;
        }
    }
}
