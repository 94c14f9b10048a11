/*
 * This replaces Robolectric's shadow of TabHost with a bare ShadowViewGroup subclass and gives
 * TabSpec an empty shadow class. Neither has @Implementation methods, so the framework's own code
 * runs instead.
 */
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code on the host, as on a phone: Robolectric's
 * ShadowTabHost keeps the tabs in a list of its own and never puts their indicators on the
 * TabWidget. Registered for every run in src/test/resources/robolectric.properties.
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowTabSpec {
    }
}
