/*
 * Runs one of three jobs on the main thread, picked by b, acting on a. Each branch casts a to the
 * type its kind expects, so a task must be built with a matching pair or the cast throws.
 */
package androidx.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fennotro.data.MyFirebaseMessagingService;
import com.fennotro.profile.UpdateMobileNumber;

import app.actionbar.ToolbarActionBar;
import app.state.NotificationState;

/**
 * A task posted to the main thread; kind picks it: 1 fills the toolbar's options menu again,
 * 22 loads a push message's picture and hands it to the notification, 24 closes the mobile
 * number screen after an update.
 */
public final class MainThreadTask implements Runnable {
    public final Object a;
    public final int b;

    public MainThreadTask(Object target, int kind) {
        this.a = target;
        this.b = kind;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 1: {
                ToolbarActionBar actionBar = (ToolbarActionBar) this.a;
                Menu menu = actionBar.getMenu();
                // Only a MenuBuilder can pause change dispatch; any other Menu is rebuilt without
                // the pause.
                MenuBuilder builder = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
                if (builder != null) {
                    // While paused, the clear and each added item do not refresh the shown menu
                    // one by one; the changes go out together when dispatch restarts.
                    builder.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    // If creation or preparation declines, the partly filled menu is cleared so no
                    // items are shown.
                    if (!actionBar.callback.onCreatePanelMenu(0, menu) || !actionBar.callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    // In finally so dispatch restarts even when a callback throws; otherwise the
                    // menu would stop reflecting changes.
                    if (builder != null) {
                        builder.startDispatchingItemsChanged();
                    }
                }
                return;
            }
            case 22: {
                final MyFirebaseMessagingService service = (MyFirebaseMessagingService) this.a;
                // The application context ties the load to the app rather than to a screen; the
                // picture's address is read from shared NotificationState.
                Glide.with(service.getApplicationContext()).asBitmap().load(NotificationState.image)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                service.messageProcessor.onBitmapReady(resource);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // The notification goes out without a picture.
                                service.messageProcessor.onBitmapReady(null);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                // Glide is releasing the bitmap delivered earlier, so the
                                // processor is told it may no longer use it.
                                service.messageProcessor.onCleared();
                            }
                        });
                return;
            }
            default:
                // 24
                ((UpdateMobileNumber) this.a).finish();
        }
    }
}
