/*
 * Groups the preview markers with the focus listeners.
 */
package markers;

import com.otaliastudios.cameraview.CameraListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A camera view as its focus callbacks reach it: the markers shown over the preview and the
 * listeners told when focus starts.
 */
public class MarkerView {
    public final MarkerContainer markers = new MarkerContainer();
    /**
     * Copy-on-write lets listeners be added or removed while callbacks loop over them, without a
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<CameraListener> listeners = new CopyOnWriteArrayList<>();
}
