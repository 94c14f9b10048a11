package app.actionbar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.load.engine.Resource;

import app.recycle.RecycleHandlerCallback;

/**
 * Shared callback for three unrelated roles. The constructor used fixes what target holds: a
 * ToolbarActionBar, a main-looper Handler, or any object given with an initial busy value. Each
 * method casts target to the type its role expects, so calling a method from another role throws
 * ClassCastException.
 */
public final class ToolbarMenuCallback implements MenuPresenter.Callback, ImageListener {
    public final Object target;
    public boolean busy;

    public ToolbarMenuCallback(ToolbarActionBar toolbarActionBar) {
        this.target = toolbarActionBar;
    }

    @Override
    public void onResponse(ImageContainer imageContainer, boolean immediate) {
        // An immediate result that arrives while busy is re-posted to the view's queue instead of
        // being applied now.
        if (immediate && busy) {
            ((NetworkImageView) target).post(new androidx.appcompat.widget.DeferredImageResponse(13, this, imageContainer));
            return;
        }
        // The loaded bitmap is shown; an immediate result without one means the load is still
        // pending and the view is left as it is. Otherwise, without a bitmap the view falls back
        // to its default image (its resource id, then drawable, then bitmap), which an empty URL
        // makes it show.
        Bitmap bitmap = imageContainer.getBitmap();
        if (bitmap != null) {
            ((NetworkImageView) target).setImageBitmap(bitmap);
        } else if (!immediate) {
            ((NetworkImageView) target).setImageUrl(null, null);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The view's own images are private to it, so a failed load shows its default image the
        // same way as a load with no bitmap.
        ((NetworkImageView) target).setImageUrl(null, null);
    }

    public ToolbarMenuCallback() {
        RecycleHandlerCallback callback = new RecycleHandlerCallback();
        this.target = new Handler(Looper.getMainLooper(), callback);
    }

    /**
     * Java monitors are reentrant, so a recycle() that calls back in on the same thread finds busy
     * set. That nested work is queued on the main looper instead of nesting.
     */
    public final synchronized void dispatchMessage(Resource workOrder, boolean force) {
        if (busy || force) {
            ((Handler) this.target).obtainMessage(1, workOrder).sendToTarget();
        } else {
            busy = true;
            workOrder.recycle();
            busy = false;
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        ((ToolbarActionBar) target).callback.onMenuOpened(108, subMenu);
        // Returning true reports the submenu open as handled.
        return true;
    }

    @Override
    public void onCloseMenu(MenuBuilder subMenu, boolean closeAll) {
        // Dismissing popups below may report another close. This flag makes such a nested call
        // return at once.
        if (busy) {
            return;
        }
        busy = true;
        ToolbarActionBar toolbarActionBar = (ToolbarActionBar) target;
        toolbarActionBar.wrapper.dismissPopupMenus();
        toolbarActionBar.callback.onPanelClosed(108, subMenu);
        busy = false;
    }

    public ToolbarMenuCallback(Object target, boolean busy) {
        this.target = target;
        this.busy = busy;
    }
}
