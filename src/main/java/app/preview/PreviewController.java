/*
 * Holds only the preview's shared state. The listener set is copy-on-write, so callbacks can be
 * added or removed while another thread walks the set for a frame, without a
 * ConcurrentModificationException.
 */
package app.preview;

import com.otaliastudios.cameraview.filter.Filter;
import com.otaliastudios.cameraview.internal.GlTextureDrawer;
import com.otaliastudios.cameraview.preview.RendererFrameCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A preview drawn with GL: the callbacks told of its frames (listeners), the drawer of its output
 * texture (gesture, null until the surface exists) and the filter it draws with (previewSize).
 */
public class PreviewController {
    public final Set<RendererFrameCallback> listeners = new CopyOnWriteArraySet<>();
    public GlTextureDrawer gesture;
    public Filter previewSize;
}
