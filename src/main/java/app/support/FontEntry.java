/*
 * A plain mutable record whose fields start at 0 and false until they are set.
 */
package app.support;

/**
 * One font of a family: its weight (100 to 900) and whether it is italic.
 */
public final class FontEntry {
    public int weight;
    public boolean italic;
}
