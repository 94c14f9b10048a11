package app.actionbar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

import com.android.volley.toolbox.NetworkImageView;

import app.images.ImageContainer;
import app.images.ImageListener;
import app.recycle.RecycleHandlerCallback;
import app.recycle.Recyclable;
import app.request.RequestError;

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
    public void onImageLoaded(ImageContainer imageContainer, boolean immediate) {
        // An immediate result that arrives while busy is re-posted to the view's queue instead of
        // being applied now.
        if (immediate && busy) {
            ((NetworkImageView) target).post(new androidx.appcompat.widget.j_2(13, this, imageContainer));
            return;
        }
        // Fallback order is the loaded bitmap, then a non-zero resource id, a drawable, and a
        // bitmap. If none is set, the view keeps its current image.
        Bitmap bitmap = imageContainer.bitmap;
        if (bitmap != null) {
            ((NetworkImageView) target).setImageBitmap(bitmap);
        } else {
            int defaultImageId = ((NetworkImageView) target).b;
            if (defaultImageId != 0) {
                ((NetworkImageView) target).setImageResource(defaultImageId);
            } else {
                Drawable drawable = ((NetworkImageView) target).c;
                if (drawable != null) {
                    ((NetworkImageView) target).setImageDrawable(drawable);
                } else {
                    Bitmap bitmap2 = ((NetworkImageView) target).d;
                    if (bitmap2 == null) {
                        return;
                    }
                    ((NetworkImageView) target).setImageBitmap(bitmap2);
                    return;
                }
            }
        }
    }

    @Override
    public void onImageError(RequestError error) {
        // Same fallback order as a load with no bitmap: resource id if non-zero, then drawable,
        // then bitmap. Otherwise nothing changes.
        if (((NetworkImageView) target).e != 0) {
            ((NetworkImageView) target).setImageResource(
                    ((NetworkImageView) target).e);
        } else {
            if (((NetworkImageView) target).f != null) {
                ((NetworkImageView) target).setImageDrawable(((NetworkImageView) target).f);
            } else if (((NetworkImageView) target).g != null) {
                ((NetworkImageView) target).setImageBitmap(((NetworkImageView) target).g);
            }
        }
    }

    public ToolbarMenuCallback() {
        RecycleHandlerCallback callback = new RecycleHandlerCallback();
        this.target = new Handler(Looper.getMainLooper(), callback);
    }

    /**
     * Java monitors are reentrant, so a recycle() that calls back in on the same thread finds busy
     * set. That nested work is queued on the main looper instead of nesting.
     */
    public final synchronized void dispatchMessage(Recyclable workOrder, boolean force) {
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
        toolbarActionBar.wrapper.a_2.dismissPopupMenus();
        toolbarActionBar.callback.onPanelClosed(108, subMenu);
        busy = false;
    }

    public ToolbarMenuCallback(Object target, boolean busy) {
        this.target = target;
        this.busy = busy;
    }
}
