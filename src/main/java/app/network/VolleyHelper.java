/*
 * Bundles many unrelated helper roles in one class. Each constructor fixes an int kind and a
 * target object, and each method that uses target casts it to the type its role needs, so calling
 * a method meant for another role throws ClassCastException. Roles include a lazily built Volley
 * request queue kept as a singleton, a map of event sessions keyed by app key, a pool queue for
 * GIF header parsers, a byte-buffer reader, Glide model loaders and fetchers, a rounded-shadow
 * card background and a biometric prompt launcher driven through a FragmentManager. The card
 * methods work on the card host passed in rather than on target.
 */
package app.network;

import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;
import androidx.cardview.widget.CardView;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.profileinstaller.ProfileInstallReceiver;

import dialogs.ActionCallback;
import dialogs.ActionHandler;
import app.actionbar.ToolbarActionBar;
import app.attribution.DeviceIdentifiers;
import app.auth.StateGuardedCallable;
import app.cache.KeyedCache;
import app.common.IdentifierLookup;
import app.crypto.CryptoObjects;
import app.engine.DecodeTask;
import app.engine.DiskCacheSource;
import app.events.AccessTokenAppKey;
import app.events.AnonymousIdProvider;
import app.events.AppEvent;
import app.events.EventSession;
import app.events.PendingEvents;
import app.gif.HeaderParser;
import app.inputcontent.ContentInfoImpl;
import app.internal.ApiTask2;
import app.pools.InstancePool;
import app.profile.DiagnosticsListener;
import app.safety.CrashShield;
import app.sdk.SdkContext;
import app.support.DecodeTaskFactory;
import app.support.FontEntry;
import app.text.CharTable;
import app.typeface.FontStyleReader;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.util.pool.FactoryPools;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.fennotro.USBDebuggingActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;

public class VolleyHelper implements Toolbar.OnMenuItemClickListener, Observer, androidx.cardview.widget.CardBackgroundImpl, FontStyleReader,
        AccessibilityViewCommand, DiagnosticsListener, FactoryPools.Factory,
        ModelLoaderFactory, AssetUriLoader.AssetFetcherFactory, UriLoader.LocalUriFetcherFactory, Continuation, ActionHandler {
    /**
     * Read by build and accept to choose a branch (17 and 20 in build, 28 in accept); the
     * fixed-role constructors set values such as 0, 4, 9, 12, 19 and 22.
     */
    public final int kind;
    /**
     * The object the active role works on, such as a RequestQueue, a session HashMap, a
     * ByteBuffer, a parser Queue or a FragmentManager; it is not final so getRequestQueue can fill
     * it lazily.
     */
    public Object target;

    /**
     * Static, so it is shared by all instances; the kind-0 constructor writes it and
     * getRequestQueue reads it to reach the application context.
     */
    public static Context appContext;

    /**
     * Synchronized on the class, so concurrent first calls cannot build two queues. Later calls
     * ignore their context argument and return the existing instance.
     */
    public static synchronized VolleyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyHelper(context);
        }

        return instance;
    }

    public static VolleyHelper instance;

    /**
     * appContext has to be set before getRequestQueue runs, because it reads appContext. target is
     * still null at that point, so a new dispatcher is always created here.
     */
    public VolleyHelper(Context context) {
        kind = 0;
        appContext = context;
        target = getRequestQueue();
    }

    public VolleyHelper() {
        kind = 19;
        target = new KeyedCache(this);
    }

    /**
     * Finds the card's background drawable in field a of the CardBackgroundLink. The host must be
     * that type and must already have passed through t, which stores the drawable there.
     */
    public static androidx.cardview.widget.ShadowedRoundRectDrawable getCardDrawable(androidx.cardview.widget.CardBackgroundHost cardViewDelegate) {
        return (androidx.cardview.widget.ShadowedRoundRectDrawable) ((androidx.cardview.widget.CardBackgroundLink) cardViewDelegate).a;
    }

    /**
     * Accepts only data:image URLs whose header ends in ;base64 and returns the decoded bytes as a
     * stream. For "data:image/png;base64,AAAA" the header "data:image/png;base64" passes and the
     * text after the comma is decoded. Base64.decode throws IllegalArgumentException on a
     * malformed payload.
     */
    public static ByteArrayInputStream decodeDataUrl(String dataUrl) {
        if (!dataUrl.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        // The first comma separates header from payload; any later commas stay in the payload.
        int commaPos = dataUrl.indexOf(',');
        if (commaPos == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        String dataInfo = dataUrl.substring(0, commaPos);
        // The header must end exactly in ;base64, so "data:image/png;base64;x" is refused.
        if (!dataInfo.endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        byte[] decodedBytes = Base64.decode(dataUrl.substring(commaPos + 1), Base64.DEFAULT);
        return new ByteArrayInputStream(decodedBytes);
    }

    /**
     * General constructor: the caller picks kind and supplies a target that matches the cast made
     * by the methods it will call.
     */
    public VolleyHelper(Object obj, int kind) {
        this.kind = kind;
        target = obj;
    }

    /**
     * Needs a session HashMap as target, such as the one built for kind 24; an unknown key returns
     * null and creates nothing.
     */
    public final synchronized EventSession getSessionByKey(AccessTokenAppKey key) {
        return ((HashMap<AccessTokenAppKey, EventSession>) target).get(key);
    }

    /**
     * Returns the map's backing key view rather than a copy, so later additions show up in it and
     * iterating it is not covered by this lock.
     */
    public final synchronized Set getKeys() {
        Set keySet = ((HashMap) target).keySet();
        return keySet;
    }

    /**
     * Sums getEventCount over all sessions under the lock; sessions holding 3 and 5 events give 8,
     * and an empty map gives 0.
     */
    public final synchronized int getTotalCount() {
        int total;
        total = 0;
        for (EventSession session : ((HashMap<AccessTokenAppKey, EventSession>) target).values()) {
            total += session.getEventCount();
        }
        return total;
    }

    /**
     * Reads a 16-bit value at an absolute offset without moving the position, in the buffer's byte
     * order (big-endian from the byte[] constructor). It returns -1 unless remaining minus offset
     * is at least 2: with position 0 and limit 10, offset 8 gives 2 and reads, offset 9 gives 1
     * and returns -1. A stored 0xFFFF also reads as -1.
     */
    public final short getShortAt(int offset) {
        return ((ByteBuffer) target).remaining() - offset >= 2 ? ((ByteBuffer) target).getShort(offset) : (short) -1;
    }

    /**
     * Creates the queue on first use with a HurlStack and the application context from appContext,
     * so appContext must already be set; later calls return the same queue. The method is not
     * synchronized; getInstance's lock covers only construction.
     */
    public final RequestQueue getRequestQueue() {
        // A non-null target of another type throws here rather than being replaced.
        if ((RequestQueue) target == null) {
            target = Volley.newRequestQueue(
                    appContext.getApplicationContext(),
                    new HurlStack());
        }
        return (RequestQueue) target;
    }

    /**
     * Returns the stored session or builds one from the device identifiers and the anonymous id.
     * If IdentifierLookup.fetch returns null, nothing is stored and null is returned, so a later
     * call tries again. An existing session is put back under its own key, which leaves the map
     * unchanged.
     */
    public final synchronized EventSession getOrCreateSession(AccessTokenAppKey key) {
        EventSession session = ((HashMap<AccessTokenAppKey, EventSession>) target).get(key);
        if (session == null) {
            Context context = SdkContext.getApplicationContext();
            DeviceIdentifiers identifiers = IdentifierLookup.fetch(context);
            if (identifiers != null) {
                session = new EventSession(identifiers, AnonymousIdProvider.shared.getId(context));
            }
        }
        if (session == null) {
            return null;
        }
        ((HashMap) target).put(key, session);
        return session;
    }

    /**
     * Clears the parser's data and header references before queuing it, so a pooled parser keeps
     * no buffer alive. Target must be a Queue, such as the ArrayDeque from kind 23, and no size
     * bound is applied here.
     */
    public final synchronized void recycle(HeaderParser parser) {
        parser.data = null;
        parser.header = null;
        ((Queue) target).offer(parser);
    }

    @Override
    public final ColorStateList l(androidx.cardview.widget.CardBackgroundHost cardViewDelegate) {
        return getCardDrawable(cardViewDelegate).k;
    }

    /**
     * Copies the CardView's preventCornerOverlap setting onto the drawable, then recomputes
     * minimum size and padding through n.
     */
    @Override
    public final void u(androidx.cardview.widget.CardBackgroundHost cardViewDelegate) {
        androidx.cardview.widget.ShadowedRoundRectDrawable cardDrawable = getCardDrawable(cardViewDelegate);
        cardDrawable.o = ((androidx.cardview.widget.CardBackgroundLink) cardViewDelegate).b.getPreventCornerOverlap();
        cardDrawable.invalidateSelf();
        n(cardViewDelegate);
    }

    /**
     * Returns field h, the value c receives as its second argument (the maximum elevation in w).
     */
    @Override
    public final float k(androidx.cardview.widget.CardBackgroundHost cardViewDelegate) {
        return getCardDrawable(cardViewDelegate).h;
    }

    /**
     * Changes the first value given to c and keeps h; unlike w and a, this does not call n, so
     * size and padding are not recomputed.
     */
    @Override
    public final void i(androidx.cardview.widget.CardBackgroundHost cardViewDelegate, float elevation) {
        androidx.cardview.widget.ShadowedRoundRectDrawable cardDrawable = getCardDrawable(cardViewDelegate);
        cardDrawable.c(elevation, cardDrawable.h);
    }

    @Override
    public final float c(androidx.cardview.widget.CardBackgroundHost cardViewDelegate) {
        return getCardDrawable(cardViewDelegate).f;
    }

    @Override
    public final float b(androidx.cardview.widget.CardBackgroundHost cardViewDelegate) {
        return getCardDrawable(cardViewDelegate).j;
    }

    /**
     * Rounds to the nearest whole pixel by adding 0.5 and truncating, so 7.4 becomes 7 and 7.5
     * becomes 8. The drawable is marked dirty (l) and invalidated only when the rounded value
     * changes, but n runs either way. A negative radius throws before anything changes.
     */
    @Override
    public final void a(androidx.cardview.widget.CardBackgroundHost cardViewDelegate, float radius) {
        androidx.cardview.widget.ShadowedRoundRectDrawable cardDrawable = getCardDrawable(cardViewDelegate);
        if (radius < 0.0f) {
            throw new IllegalArgumentException("Invalid radius " + radius + ". Must be >= 0");
        } else {
            float rounded = (int) (radius + 0.5f);
            if (cardDrawable.f != rounded) {
                cardDrawable.f = rounded;
                cardDrawable.l = true;
                cardDrawable.invalidateSelf();
            }

            n(cardViewDelegate);
        }
    }

    /**
     * Sets the maximum elevation while keeping the current value j, then resizes through n.
     */
    @Override
    public final void w(androidx.cardview.widget.CardBackgroundHost cardViewDelegate, float maxElevation) {
        androidx.cardview.widget.ShadowedRoundRectDrawable cardDrawable = getCardDrawable(cardViewDelegate);
        cardDrawable.c(cardDrawable.j, maxElevation);
        n(cardViewDelegate);
    }

    /**
     * A null list becomes a single color 0. The paint color is then chosen for the drawable's
     * current state, falling back to the list's default color.
     */
    @Override
    public final void v(androidx.cardview.widget.CardBackgroundHost cardViewDelegate, ColorStateList colorStateList) {
        androidx.cardview.widget.ShadowedRoundRectDrawable cardDrawable = getCardDrawable(cardViewDelegate);
        if (colorStateList == null) {
            cardDrawable.getClass();
            colorStateList = ColorStateList.valueOf(0);
        }

        cardDrawable.k = colorStateList;
        int colorForState = cardDrawable.k.getColorForState(cardDrawable.getState(), cardDrawable.k.getDefaultColor());
        cardDrawable.b.setColor(colorForState);
        cardDrawable.invalidateSelf();
    }

    /**
     * Copies each pending event into the session for its key, creating sessions as needed. If
     * CrashShield marks pendingEvents as crashing, or reading its events throws (the error goes to
     * CrashShield), nothing is flushed. Events whose key gets no session are skipped.
     */
    public final synchronized void flushEvents(PendingEvents pendingEvents) {
        Set<Map.Entry<AccessTokenAppKey, List<AppEvent>>> entrySet;
        if (CrashShield.isCrashing(pendingEvents)) {
            entrySet = null;
        } else {
            try {
                entrySet = pendingEvents.events.entrySet();
            } catch (Throwable th) {
                CrashShield.handle(pendingEvents, th);
                entrySet = null;
            }
        }

        if (entrySet == null) {
            return;
        }

        for (Map.Entry<AccessTokenAppKey, List<AppEvent>> entry : entrySet) {
            // getOrCreateSession locks the same monitor again, which Java allows because this
            // thread already holds it.
            EventSession orCreateSession = getOrCreateSession((AccessTokenAppKey) entry.getKey());

            if (orCreateSession != null) {
                for (AppEvent event : (List<AppEvent>) entry.getValue()) {
                    orCreateSession.addEvent(event);
                }
            }
        }
    }

    /**
     * Twice (1.5 × h + a) plus twice the larger of h and 0.75 × h + f + a. With h=4, a=1, f=8:
     * (6+1)×2 = 14, max(4, 3+9) × 2 = 24, total 38. n passes this value to the card as its second
     * size.
     */
    @Override
    public final float r(androidx.cardview.widget.CardBackgroundHost cardViewDelegate) {
        androidx.cardview.widget.ShadowedRoundRectDrawable cardDrawable = getCardDrawable(cardViewDelegate);
        float elevation = cardDrawable.h;
        return (elevation * 1.5f + cardDrawable.a) * 2.0f + Math.max(elevation, (cardDrawable.h * 1.5f / 2.0f) + (cardDrawable.f + cardDrawable.a)) * 2.0f;
    }

    /**
     * The same formula as r without the 1.5 factor. With h=4, a=1, f=8: (4+1)×2 = 10, max(4, 2+9)
     * × 2 = 22, total 32. n passes this value first.
     */
    @Override
    public final float s(androidx.cardview.widget.CardBackgroundHost cardViewDelegate) {
        androidx.cardview.widget.ShadowedRoundRectDrawable cardDrawable = getCardDrawable(cardViewDelegate);
        float elevation = cardDrawable.h;
        return (elevation + cardDrawable.a) * 2.0f + Math.max(elevation, (cardDrawable.h / 2.0f) + (cardDrawable.f + cardDrawable.a)) * 2.0f;
    }

    /**
     * Builds the drawable, copies preventCornerOverlap, stores it in aVar.a so getCardDrawable can
     * find it, sets it as the card background and sizes the card through n. It must run before any
     * other card method for that host.
     */
    @Override
    public final void t(androidx.cardview.widget.CardBackgroundLink aVar, Context context, ColorStateList colorStateList, float radius, float elevation, float maxElevation) {
        androidx.cardview.widget.ShadowedRoundRectDrawable cardDrawable = new androidx.cardview.widget.ShadowedRoundRectDrawable(context.getResources(), colorStateList, radius, elevation, maxElevation);
        CardView cardView = aVar.b;
        cardDrawable.o = cardView.getPreventCornerOverlap();
        cardDrawable.invalidateSelf();
        aVar.a = cardDrawable;
        cardView.setBackgroundDrawable(cardDrawable);
        n(aVar);
    }

    /**
     * Kind 17 gives an asset loader using target as the AssetManager and this object as its
     * fetcher factory. Kind 20 wraps the registry's Uri-to-InputStream loader for resources. Any
     * other kind gives a UriLoader whose fetchers come from build(Uri), which needs a
     * ContentResolver target.
     */
    @Override
    public final ModelLoader build(MultiModelLoaderFactory registry) {
        switch (kind) {
            case 17:
                return new AssetUriLoader(((AssetManager) target), this);
            case 20:
                return new ResourceLoader((Resources) target, registry.build(Uri.class, InputStream.class));
        }

        return new UriLoader(this);
    }

    @Override
    public final void teardown() {
    }

    @Override
    public final DataFetcher buildFetcher(AssetManager assetManager, String str) {
        return new StreamAssetPathFetcher(assetManager, str);
    }

    @Override
    public final DataFetcher build(Uri uri) {
        return new StreamLocalUriFetcher((ContentResolver) target, uri);
    }

    /**
     * Moves the owner to targetState on success, or regardless of outcome when failOnMismatch is
     * set. The task itself is returned unchanged, so later continuations see its real result.
     */
    @Override
    public final Object then(Task task) {
        if (task.isSuccessful() || ((StateGuardedCallable) target).failOnMismatch) {
            ((StateGuardedCallable) target).owner.currentState = ((StateGuardedCallable) target).targetState;
        }
        return task;
    }

    /**
     * Shows the new help text and reschedules runnable b for 2000 ms later. Removing the pending
     * run first means quick successive updates push it back instead of stacking runs. A null text
     * view skips the text but still reschedules.
     */
    @Override
    public final void onChanged(Object obj) {
        CharSequence charSequence = (CharSequence) obj;
        ((androidx.biometric.FingerprintHelpDialogFragment) target).a.removeCallbacks(((androidx.biometric.FingerprintHelpDialogFragment) target).b);
        TextView textView = ((androidx.biometric.FingerprintHelpDialogFragment) target).g;
        if (textView != null) {
            textView.setText(charSequence);
        }
        androidx.biometric.FingerprintHelpDialogFragment viewModel = (androidx.biometric.FingerprintHelpDialogFragment) target;
        viewModel.a.postDelayed(viewModel.b, 2000L);
    }

    /**
     * Pool factory: each call builds a fresh DecodeTask from the factory's disk-cache source and
     * instance pool.
     */
    @Override
    public final Object create() {
        DecodeTaskFactory factory = (DecodeTaskFactory) target;
        return new DecodeTask((DiskCacheSource) factory.cacheSource, (InstancePool) factory.pool);
    }

    @Override
    public final void h(androidx.cardview.widget.CardBackgroundHost cardViewDelegate) {
    }

    @Override
    public final boolean isItalic(Object obj) {
        return ((FontEntry) obj).italic;
    }

    /**
     * Sends the rounded-up sizes and the drawable's padding to the card. For example, s = 31.2 and
     * r = 37.6 give a(32, 38).
     */
    @Override
    public final void n(androidx.cardview.widget.CardBackgroundHost cardViewDelegate) {
        Rect rect = new Rect();
        getCardDrawable(cardViewDelegate).getPadding(rect);
        int ceil = (int) Math.ceil(s(cardViewDelegate));
        int ceil2 = (int) Math.ceil(r(cardViewDelegate));
        androidx.cardview.widget.CardBackgroundLink aVar = (androidx.cardview.widget.CardBackgroundLink) cardViewDelegate;
        aVar.a(ceil, ceil2);
        aVar.b(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public final void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Kind 28 only dismisses. Other kinds dismiss the callback and finish the USBDebuggingActivity
     * held in target only when AppHelper reports ADB disabled; otherwise the callback stays open.
     */
    @Override
    public final void accept(ActionCallback actionCallback) {
        switch (kind) {
            case 28:
                actionCallback.dismiss();
                return;
        }

        if (!AppHelper.isAdbEnabled(((USBDebuggingActivity) target).getApplicationContext())) {
            actionCallback.dismiss();
            ((USBDebuggingActivity) target).finish();
        }
    }

    /**
     * Kind 1: a toolbar menu item goes to the window callback as a selection on panel 0.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return ((ToolbarActionBar) target).callback.onMenuItemSelected(0, item);
    }

    @Override
    public final int getWeight(Object obj) {
        return ((FontEntry) obj).weight;
    }

    /**
     * Closes the drawer that holds view, with animation, and returns true only if it was open and
     * its lock mode is not 2 (DrawerLayout's LOCK_MODE_LOCKED_OPEN). Otherwise it returns false
     * and changes nothing.
     */
    @Override
    public final boolean perform(View view, CommandArguments arguments) {
        ((DrawerLayout) target).getClass();
        if (!((DrawerLayout) target).isDrawerOpen(view) || ((DrawerLayout) target).getDrawerLockMode(view) == 2) {
            return false;
        }
        ((DrawerLayout) target).closeDrawer(view, true);
        return true;
    }

    /**
     * Maps the install result code to its name for logging, with an empty message for unlisted
     * codes. Codes 6, 7 and 8 log at error level with obj as the Throwable, others at debug level.
     * The code is then stored as the receiver's result code.
     */
    @Override
    public final void onResultReceived(int code, Object obj) {
        String str;
        switch (code) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                str = "";
                break;
        }

        String TAG = "ProfileInstaller";
        if (code == 6 || code == 7 || code == 8) {
            Log.e(TAG, str, (Throwable) obj);
        } else {
            Log.d(TAG, str);
        }

        ((ProfileInstallReceiver) target).setResultCode(code);
    }

    /**
     * Target must be the FragmentManager from the kind-4 constructor. If it is null or its state
     * is already saved, only an error is logged and no prompt appears.
     */
    public final void authenticate(androidx.biometric.BiometricPromptInfo promptInfo) {
        FragmentManager fragmentManager = (FragmentManager) target;
        String message;
        if (fragmentManager == null) {
            message = "Unable to start authentication. Client fragment manager was null.";
        } else {
            if (!fragmentManager.isStateSaved()) {
                FragmentManager manager = (FragmentManager) target;
                // Reuses the fragment under this fixed tag, so repeated calls share one instance.
                // A new one is added and executePendingTransactions runs the add at once, before
                // getActivity is read.
                androidx.biometric.BiometricPromptFragment fragment = (androidx.biometric.BiometricPromptFragment) manager.findFragmentByTag("androidx.biometric.BiometricFragment");
                if (fragment == null) {
                    fragment = new androidx.biometric.BiometricPromptFragment();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(fragment, "androidx.biometric.BiometricFragment");
                    transaction.commitAllowingStateLoss();
                    manager.executePendingTransactions();
                }
                FragmentActivity activity = fragment.getActivity();
                if (activity == null) {
                    Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
                    return;
                }
                androidx.biometric.BiometricPromptViewModel viewModel = fragment.b;
                viewModel.f = promptInfo;
                int authenticators = promptInfo.g;
                // With no authenticators set, 255 is used, or 255 | 0x8000 when device credential
                // is allowed.
                if (authenticators == 0) {
                    boolean credentialAllowed = promptInfo.f;
                    authenticators = 255;
                    if (credentialAllowed) {
                        authenticators = 0xff | 0x8000;
                    }
                }
                // Below API 30 and only when the value is exactly 15, the view model gets a
                // placeholder crypto object; otherwise g is cleared.
                if (Build.VERSION.SDK_INT < 30 && authenticators == 15) {
                    viewModel.g = CryptoObjects.createPlaceholder();
                } else {
                    viewModel.g = null;
                }
                // When n() holds, k gets string resource 2132017413; otherwise k is cleared.
                if (fragment.n()) {
                    fragment.b.k = fragment.getString(2132017413);
                } else {
                    fragment.b.k = null;
                }
                // If n() holds and canAuthenticate returns anything but 0 (success), flag n is set
                // and p() runs instead of showing the prompt.
                if (fragment.n() && BiometricManager.from(activity).canAuthenticate() != 0) {
                    fragment.b.n = true;
                    fragment.p();
                    return;
                }
                // With flag p set, showing is deferred 600 ms through a runnable posted on handler
                // a; otherwise u() shows it now.
                if (fragment.b.p) {
                    fragment.a.postDelayed(new androidx.biometric.ShowPromptForAuthenticationRunnable(fragment), 600L);
                    return;
                }
                fragment.u();
                return;
            }
            message = "Unable to start authentication. Called after onSaveInstanceState().";
        }
        Log.e("BiometricPromptCompat", message);
    }

    /**
     * Kind 22 wraps the array without copying, uses big-endian order and caps reads at the first
     * limit bytes. A limit above the array length throws IllegalArgumentException.
     */
    public VolleyHelper(byte[] bArr, int limit) {
        kind = 22;
        target = ((Buffer) ByteBuffer.wrap(bArr).order(ByteOrder.BIG_ENDIAN)).limit(limit);
    }

    /**
     * Kind 12: a null text view fails the precondition before any helper is created.
     */
    public VolleyHelper(TextView textView) {
        kind = 12;
        androidx.core.util.Preconditions.checkNotNull(textView, "textView cannot be null");
        target = new EmojiTextViewHelper(textView);
    }

    public VolleyHelper(Uri uri, ClipDescription clipDescription, Uri uri2) {
        kind = 9;
        // API 25 and above get ContentInfoImpl; older devices get ApiTask2 with the extra
        // arguments 5 and 0.
        target = Build.VERSION.SDK_INT >= 25 ? new ContentInfoImpl(uri, clipDescription, uri2) : new ApiTask2(uri, clipDescription, uri2, 5, 0);
    }

    public VolleyHelper(int kind) {
        this.kind = kind;

        // Kind 23 gets an empty ArrayDeque for recycle, 24 a HashMap for the session methods, and
        // any other value a RectF.
        switch (kind) {
            case 23:
                char[] chars = CharTable.CHARS;
                target = new ArrayDeque(0);
                break;

            case 24:
                target = new HashMap();
                break;

            default:
                target = new RectF();
        }
    }

    /**
     * Kind 4: activity and executor must be non-null, but callback is not checked. The executor
     * and callback go into the activity's BiometricPromptViewModel from ViewModelProvider, which
     * returns the same instance for that activity on later calls.
     */
    public VolleyHelper(FragmentActivity activity, Executor executor, androidx.biometric.EnterPinBiometricCallback callback) {
        kind = 4;
        if (activity == null) {
            throw new IllegalArgumentException("FragmentActivity must not be null.");
        } else if (executor == null) {
            throw new IllegalArgumentException("Executor must not be null.");
        } else {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            androidx.biometric.BiometricPromptViewModel viewModel = (androidx.biometric.BiometricPromptViewModel) new ViewModelProvider((ViewModelStoreOwner) activity).get(androidx.biometric.BiometricPromptViewModel.class);
            target = fragmentManager;
            viewModel.d = executor;
            viewModel.e = callback;
        }
    }
}
