/*
 * Reads the graph resource named by the navGraph attribute and collects the android:id and
 * android:name of every fragment element in document order. It then builds a NavController over
 * the activity's support fragment manager, with this view's id as the container. The controller is
 * stored as a view tag, where NavSelectors.controllerSelector reads it, and the first entry is
 * shown at once.
 */
package navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.fennotro.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;

/**
 * The container of a navigation graph (app:navGraph, an xml resource of fragment entries with an
 * android:id and an android:name). It makes the graph's NavController, keeps it as its
 * nav_controller_view_tag and shows the first entry.
 */
public class NavHostView extends FrameLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public NavHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NavHostView);
        // 0 when the attribute is missing; getXml(0) then throws, the catch below swallows it and
        // the graph stays empty.
        int graph = array.getResourceId(R.styleable.NavHostView_navGraph, 0);
        array.recycle();

        LinkedHashMap<Integer, String> destinations = new LinkedHashMap<>();
        try (XmlResourceParser parser = getResources().getXml(graph)) {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("fragment")) {
                    // An element without an id maps to key 0; a repeated id keeps the position of
                    // its first entry but takes the later class name.
                    destinations.put(parser.getAttributeResourceValue(ANDROID, "id", 0), parser.getAttributeValue(ANDROID, "name"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The context must be a FragmentActivity or the cast throws; getId() is the android:id
        // that the View constructor has already read from attrs.
        NavController controller = new NavController(((FragmentActivity) context).getSupportFragmentManager(), getId(), destinations);
        setTag(R.id.nav_controller_view_tag, controller);
        // With an empty graph nothing is shown and currentDestination stays 0.
        if (!destinations.isEmpty()) {
            controller.navigate(destinations.keySet().iterator().next());
        }
    }
}
