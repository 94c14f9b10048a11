/*
 * Swaps fragments in one container by destination id, looking each id up in an ordered
 * id-to-class-name map, and notifies the registered listeners after every switch. navigate builds
 * the fragment through the manager's fragment factory, commits a replace, records
 * currentDestination and then calls the listeners. addListener replays the current destination to
 * a newcomer. currentDestination starts at 0, which stands for nothing shown yet.
 */
package navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Shows one fragment of a navigation graph at a time in a container view and tells its listeners
 * which destination (the id of the graph entry) is current.
 */
public class NavController {

    /**
     * Told of every change of the current destination, and of the current one when added.
     */
    public interface OnDestinationChangedListener {
        void onDestinationChanged(NavController controller, int destinationId);
    }

    public final FragmentManager fragmentManager;
    public final int containerId;
    /** Destination id to the class name of its fragment, in graph order. */
    public final LinkedHashMap<Integer, String> destinations;
    public final ArrayList<OnDestinationChangedListener> listeners = new ArrayList<>();
    public int currentDestination;

    public NavController(FragmentManager fragmentManager, int containerId, LinkedHashMap<Integer, String> destinations) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.destinations = destinations;
    }

    public void addListener(OnDestinationChangedListener listener) {
        listeners.add(listener);
        // 0 means no navigate has succeeded yet, so a listener added before the first navigation
        // hears nothing until that navigation happens.
        if (currentDestination != 0) {
            listener.onDestinationChanged(this, currentDestination);
        }
    }

    public void removeListener(OnDestinationChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Replaces the shown fragment with the destination's one. An id that is not in the graph
     * changes nothing and returns false.
     */
    public boolean navigate(int destinationId) {
        String className = destinations.get(destinationId);
        if (className == null) {
            return false;
        }
        // Navigating to the destination already shown returns true without recreating the fragment
        // or calling the listeners.
        if (destinationId != currentDestination) {
            Fragment fragment = fragmentManager.getFragmentFactory().instantiate(NavController.class.getClassLoader(), className);
            // commit schedules the transaction rather than running it, so the new fragment is not
            // yet attached when the listeners below are called.
            fragmentManager.beginTransaction().replace(containerId, fragment).commit();
            // Set before the listeners run, so any of them that reads the controller sees the new
            // destination.
            currentDestination = destinationId;
            // Iterates over a copy so that a listener may remove itself during its callback, as
            // BottomNavDestinationListener does, without a ConcurrentModificationException.
            for (OnDestinationChangedListener listener : new ArrayList<>(listeners)) {
                listener.onDestinationChanged(this, destinationId);
            }
        }
        return true;
    }
}
