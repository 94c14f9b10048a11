package app.collect;

/**
 * A ListBuilder backed by a growing array.
 */
public final class ArrayListBuilder extends ListBuilder {
}
