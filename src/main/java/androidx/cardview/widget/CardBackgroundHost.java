package androidx.cardview.widget;

/**
 * A card as its background implementation sees it.
 */
public interface CardBackgroundHost {
}
