package layout;

import java.util.ArrayList;

/**
 * A group of widgets laid out together along one axis.
 */
public final class LayoutContext {
    /**
     * An untyped list, created empty and never replaced.
     */
    public final ArrayList widgets = new ArrayList();
}
