/*
 * Builds a codepoint tree in which each path from the root spells one emoji's codepoint sequence,
 * and the last node holds its metadata.
 */
package androidx.emoji2.text;

import android.util.SparseArray;

/**
 * A node of the emoji lookup tree: children by next codepoint, and data the emoji that ends here.
 */
public final class EmojiTrieNode {
    public final SparseArray<EmojiTrieNode> children;
    public EmojiMetadata data;

    public EmojiTrieNode(int size) {
        this.children = new SparseArray<>(size);
    }

    /**
     * Adds the path of data's codepoints start..end (inclusive) below this node.
     */
    public final void a(EmojiMetadata data, int start, int end) {
        int codepoint = data.codepointAt(start);
        EmojiTrieNode node = this.children.get(codepoint);
        if (node == null) {
            node = new EmojiTrieNode(1);
            this.children.put(codepoint, node);
        }
        // Codepoints [x, y, z] with start 0 and end 2 make or reuse three nodes; only the deepest
        // gets data, and a repeated sequence overwrites it.
        if (end > start) {
            node.a(data, start + 1, end);
        } else {
            node.data = data;
        }
    }
}
