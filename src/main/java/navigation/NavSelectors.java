/*
 * Two lookup functions over views, chosen by kind: kind 0 returns a view's parent view, and any
 * other kind returns the NavController that NavHostView stored under nav_controller_view_tag.
 */
package navigation;

import android.view.View;

import com.fennotro.R;

import kotlin.jvm.functions.Function1;

/**
 * The two steps of finding a view's NavController: parentSelector gives a view's parent view (null
 * at the top), controllerSelector the NavController kept on a view (null if none).
 */
public final class NavSelectors implements Function1<Object, Object> {
    public static final NavSelectors parentSelector = new NavSelectors(0);
    public static final NavSelectors controllerSelector = new NavSelectors(1);

    public final int kind;

    public NavSelectors(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object object) {
        View view = (View) object;
        if (kind == 0) {
            // The top view's parent is a ViewParent that is not a View, so null marks the end of a
            // climb.
            return view.getParent() instanceof View ? view.getParent() : null;
        }
        return view.getTag(R.id.nav_controller_view_tag);
    }
}
