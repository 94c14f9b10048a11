package state;

/**
 * The row model of a paged list's loading footer (LoadingItem), drawn as a spinner by
 * ItemSection.
 */
public final class ItemState {
}
