package flatbuffer;

/**
 * The root table of the emoji metadata: field 6 is the list of emoji items.
 */
public final class MetadataList extends Table {
}
