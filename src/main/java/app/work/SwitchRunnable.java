/*
 * Packs many unrelated deferred tasks into one Runnable: the kind set at construction picks the
 * branch run() takes, and the three Object fields carry that branch's inputs, cast to the types it
 * needs. Branches cover font and result callbacks, fragment operation clean-up, starting work on a
 * Processor, Volley response delivery, camera focus and flash updates, RPC channel state relays,
 * and opening a socket for a transport. Kind 2 chains into kind 1 by posting a new instance to a
 * Handler, kind 10 runs executeTask(), and toString() names the wrapped runnable for kind 12.
 */
package app.work;

import balancing.PickerSnapshot;

import checks.Checks;

import download.BluetoothPrinterFinder;

import app.camera.CameraSession;
import app.camera.DelayedTask;
import app.camera.CameraManager;
import engine.OptionController;

import androidx.core.content.res.ResourcesCompat;

import frames.FrameError;
import frames.FrameReader;

import function.ResultConsumer;

import handlers.FrameHandler;
import com.otaliastudios.cameraview.CameraListener;

import images.ImageLoader;
import app.image.BitmapCallback;

import markers.MarkerContainer;

import com.android.volley.VolleyError;
import net.NetRequest;
import com.android.volley.Response;

import options.EngineOption;
import com.otaliastudios.cameraview.controls.Flash;

import app.auth.LifecycleState;
import app.auth.SignInCompleteListener;
import app.auth.OrchestratorCallback;
import app.auth.TimedTask;
import app.auth.TaskOrchestrator;

import androidx.work.impl.Processor;
import androidx.work.impl.StartStopToken;

import rpc.ApiEndpoint;
import rpc.AttributeSetBuilder;
import rpc.ChannelHooks;
import rpc.ConnectionState;
import rpc.ProtectionLevel;
import rpc.QueuedRunnable;
import rpc.SerialContext;
import rpc.StateInfo;
import rpc.StatusFailure;
import rpc.UserSession;

import rpcimpl.BalancerHelper;
import rpcimpl.PendingCallback;
import rpcimpl.RpcChannel;
import rpcimpl.SecurityAttributes;
import rpcimpl.StateRelay;
import rpcimpl.UriUtil;

import okio.Source;
import okio.Okio;
import okio.BufferedSource;

import androidx.work.WorkerParameters;

import threading.LooperWorker;

import transport.DeferredSink;
import transport.EmptySource;
import transport.SocketTransport;
import transport.TlsHandshaker;

import android.graphics.PointF;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.ContainerChangeApplier;
import androidx.fragment.app.SpecialEffectsController;

import com.google.android.gms.tasks.Task;
import markers.MarkerView;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public final class SwitchRunnable implements Runnable {
    // Selects which task run() performs.
    public final int kind;
    /**
     * Field meaning depends on kind; each branch casts them itself, so a wrong type for the chosen
     * kind fails with ClassCastException when run() reaches it.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Arguments come in the order third, first, second, kind; kind 2 builds new
     * SwitchRunnable(this, consumer, result, 1), so first holds the consumer and second the
     * result.
     */
    public SwitchRunnable(Object third, Object first, Object second, int kind) {
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes kind 6: the request and its response are delivered in run(), and completion, stored as
     * third, is run afterwards when not null.
     */
    public SwitchRunnable(NetRequest request, Response response, androidx.appcompat.widget.DeferredImageResponse completion) {
        this.kind = 6;
        this.first = request;
        this.second = response;
        this.third = completion;
    }

    /**
     * Fixes kind 5; only the processor is checked for null, while token and extras go to
     * startWork() as given.
     */
    public SwitchRunnable(Processor t, StartStopToken tPrev, WorkerParameters.RuntimeExtras task) {
        this.kind = 5;
        Checks.checkParameterNotNull(t, "processor");
        this.first = t;
        this.second = tPrev;
        this.third = task;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BluetoothPrinterFinder holder = (BluetoothPrinterFinder) this.first;
                Typeface fontResult = (Typeface) this.second;
                // The callback lives in the holder's engine field; with none set the typeface is
                // dropped.
                ResourcesCompat.FontCallback callback = (ResourcesCompat.FontCallback) holder.engine;
                if (callback != null) {
                    callback.onFontRetrieved(fontResult);
                    return;
                }
                return;
            // Target of the instance kind 2 posts: gives the value in second to the consumer in
            // first.
            case 1:
                ((ResultConsumer) this.first).accept(this.second);
                return;
            case 2:
                Object result = null;
                try {
                    // The Callable runs on the calling thread, and the consumer in second receives
                    // the result on the thread of the Handler in third through a kind 1 instance.
                    result = ((Callable) this.first).call();
                } catch (Exception ignored) {
                    // A failed call delivers null.
                }
                ((Handler) this.third).post(new SwitchRunnable(this, (ResultConsumer) this.second, result, 1));
                return;
            case 3:
                // Only an operation still in the list is removed and handed on, so running this
                // twice for one operation acts once.
                if (((List) this.first).contains((SpecialEffectsController.Operation) this.second)) {
                    ((List) this.first).remove((SpecialEffectsController.Operation) this.second);
                    ContainerChangeApplier effectsController = (ContainerChangeApplier) this.third;
                    SpecialEffectsController.Operation operation = (SpecialEffectsController.Operation) this.second;
                    effectsController.getClass();
                    ContainerChangeApplier.j(operation);
                    return;
                }
                return;
            case 4:
                ((androidx.fragment.app.SpecialEffectsInfo) this.first).a();
                // Level 2 is Log.VERBOSE, so the message is built only when verbose logging is on
                // for the FragmentManager tag.
                if (Log.isLoggable("FragmentManager", 2)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Transition for operation ");
                    sb.append((SpecialEffectsController.Operation) this.second);
                    sb.append("has completed");
                    Log.v("FragmentManager", sb.toString());
                    return;
                }
                return;
            case 5:
                ((Processor) this.first).startWork((StartStopToken) this.second, (WorkerParameters.RuntimeExtras) this.third);
                return;
            case 6:
                // A canceled request is finished with that tag and returns before either listener
                // or the completion runnable runs.
                if (((NetRequest) this.first).isCanceled()) {
                    ((NetRequest) this.first).finish("canceled-at-delivery");
                    return;
                }
                // An error on the response takes precedence; the result is delivered only when no
                // error is set.
                if ((VolleyError) ((Response) this.second).error == null) {
                    ((NetRequest) this.first).deliverResponse(((Response) this.second).result);
                } else {
                    ((NetRequest) this.first).deliverError((VolleyError) ((Response) this.second).error);
                }
                // An intermediate response adds a marker instead of finishing the request.
                if (((Response) this.second).intermediate) {
                    ((NetRequest) this.first).addMarker("intermediate-response");
                } else {
                    ((NetRequest) this.first).finish("done");
                }
                // The completion runs after both error and success delivery, intermediate
                // responses included.
                if (((Runnable) this.third) != null) {
                    ((Runnable) this.third).run();
                    return;
                }
                return;
            case 7:
                MarkerContainer focusAreaIndicator = ((MarkerView) this.third).markers;
                PointF point = (PointF) this.first;
                // Index 1 of the container's views is used as the focus marker; when it is null
                // only the listener loop runs.
                View focusMeter = (View) focusAreaIndicator.views.get(1);
                if (focusMeter != null) {
                    focusMeter.clearAnimation();
                    // Center the marker on the touched point.
                    int fx = (int) (point.x - (float) (focusMeter.getWidth() / 2));
                    // Integer division halves the size: a 101 by 60 marker at point (300, 400)
                    // gets 101 / 2 = 50 and 60 / 2 = 30, so it moves to (250, 370).
                    int fy = (int) (point.y - (float) (focusMeter.getHeight() / 2));
                    focusMeter.setTranslationX((float) fx);
                    focusMeter.setTranslationY((float) fy);
                }
                for (CameraListener listener : ((MarkerView) this.third).listeners) {
                    listener.getClass();
                }
                return;
            case 8:
                // The boolean result decides, outside preview, whether the builder is reapplied.
                boolean isAut = ((CameraSession) this.third).applyFlash(((CameraSession) this.third).captureBuilder, (Flash) this.first);
                if (((CameraSession) this.third).orchestrator.currentState == LifecycleState.PREVIEW) {
                    // Turn the flash off for one capture, then restore the requested mode.
                    ((CameraSession) this.third).flash = Flash.OFF;
                    ((CameraSession) this.third).applyFlash(((CameraSession) this.third).captureBuilder, (Flash) this.first);
                    try {
                        ((CameraSession) this.third).captureSession.capture(((CameraSession) this.third).captureBuilder.build(), null, null);
                    } catch (CameraAccessException e) {
                        // A failed capture is rethrown as the camera exception before flash is set
                        // to the value in second.
                        throw CameraSession.toCameraException(e);
                    }
                    ((CameraSession) this.third).flash = (Flash) this.second;
                    ((CameraSession) this.third).applyFlash(((CameraSession) this.third).captureBuilder, (Flash) this.first);
                    ((CameraSession) this.third).applyBuilder();
                    return;
                }
                if (isAut) {
                    ((CameraSession) this.third).applyBuilder();
                    return;
                }
                return;
            case 9:
                // When the option in first applies, parameters are pushed; otherwise currentOption
                // is set to the value held in second.
                if (((OptionController) this.third).applyOption((EngineOption) this.first)) {
                    ((OptionController) this.third).applyParameters();
                    return;
                } else {
                    ((OptionController) this.third).currentOption = (EngineOption) this.second;
                    return;
                }
            case 10:
                executeTask();
                return;
            case 11:
                // Loads the string in first through ImageLoader into the bitmap callback in
                // second.
                ImageLoader.get().load((String) this.first).into((BitmapCallback) this.second);
                return;
            // Runs first through the SerialContext in third; toString() for this kind prints the
            // Runnable held in second.
            case 12:
                ((SerialContext) this.third).execute((QueuedRunnable) this.first);
                return;
            case 13:
                StateRelay relay = (StateRelay) this.third;
                ChannelHooks newPickerFactory = (ChannelHooks) this.first;
                StateInfo newState = (StateInfo) this.second;
                // Forwards the hooks in first and the state in second to the relay's target.
                relay.target.onStateChange(newPickerFactory, newState);
                return;
            case 14:
                ChannelHooks hooks = ((PendingCallback) this.third).hooks;
                // The state comes from second and the session from first.
                hooks.onUpdate((StateInfo) this.second, (UserSession) this.first);
                return;
            case 15:
                BalancerHelper processor = (BalancerHelper) this.third;
                RpcChannel channel = processor.channel;
                // Only the currently active helper may publish a new picker.
                if (processor == channel.activeHelper) {
                    // The picker is stored on the channel and handed to the pending transport
                    // before any state change, even when the new state is SHUTDOWN.
                    PickerSnapshot picker = channel.currentPicker = (PickerSnapshot) this.first;
                    channel.pendingTransport.reprocess(picker);
                    ConnectionState newConnectionState = (ConnectionState) this.second;
                    // On SHUTDOWN nothing is logged and the state tracker is not moved; any other
                    // state is logged at level 2 and becomes the tracker's state.
                    if (newConnectionState != ConnectionState.SHUTDOWN) {
                        ((BalancerHelper) this.third).channel.channelLogger.log(2, "Entering {0} state with picker: {1}", newConnectionState, (PickerSnapshot) this.first);
                        ((BalancerHelper) this.third).channel.stateTracker.moveTo((ConnectionState) this.second);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Connection waits for the latch in first; an interrupt restores the thread's
                // interrupt flag and the connection is still attempted.
                try {
                    ((CountDownLatch) this.first).await();
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                }
                EmptySource emptySource = new EmptySource();
                Logger logger = Logger.getLogger("okio.Okio");
                // Until the socket is connected, the frame reader reads from an empty source.
                BufferedSource source = Okio.buffer(emptySource);
                SSLSession sslSession = null;
                SocketTransport transport = (SocketTransport) this.third;
                try {
                    Socket socket;
                    // A direct socket when no proxy is set, a proxied one only for an
                    // InetSocketAddress proxy, and any other address type fails with an error
                    // status.
                    if (transport.proxyParams == null) {
                        socket = transport.socketFactory.createSocket(transport.address.getAddress(), transport.address.getPort());
                    } else if (transport.proxyParams.proxyAddress instanceof InetSocketAddress) {
                        socket = SocketTransport.createProxySocket(transport, transport.proxyParams.targetAddress, (InetSocketAddress) transport.proxyParams.proxyAddress, transport.proxyParams.username, transport.proxyParams.password);
                    } else {
                        StringBuilder stringBuilder = new StringBuilder("Unsupported SocketAddress implementation ");
                        stringBuilder.append(String.valueOf(transport.proxyParams.proxyAddress.getClass()));
                        throw new StatusFailure(UserSession.ERROR.withDescription(stringBuilder.toString()));
                    }
                    // TLS is layered on only when an SSL socket factory is set, using the
                    // authority's host, or the raw authority when the parsed URI has no host.
                    if (transport.sslSocketFactory != null) {
                        String authority = transport.authority;
                        URI uri = UriUtil.authorityToUri(authority);
                        SSLSocket sslSocket = TlsHandshaker.upgrade(transport.sslSocketFactory, transport.hostnameVerifier, socket, uri.getHost() != null ? uri.getHost() : authority, transport.authorityPort(), transport.connectionSpec);
                        socket = sslSocket;
                        sslSession = sslSocket.getSession();
                    }
                    // Disables Nagle's algorithm so small frames are sent without delay.
                    socket.setTcpNoDelay(true);
                    Source socketSource = Okio.source(socket);
                    // Reads now come from the socket instead of the empty source, and the sink in
                    // second is then bound to the same socket, after any TLS upgrade.
                    source = Okio.buffer(socketSource);
                    ((DeferredSink) this.second).attach(Okio.sink(socket), socket);
                    AttributeSetBuilder builder = new AttributeSetBuilder(transport.attributes);
                    builder.set(ChannelHooks.REMOTE_ADDRESS, socket.getRemoteSocketAddress());
                    builder.set(ChannelHooks.LOCAL_ADDRESS, socket.getLocalSocketAddress());
                    builder.set(ChannelHooks.SSL_SESSION, sslSession);
                    // Security level follows the session: NONE without TLS, PRIVACY_AND_INTEGRITY
                    // with it.
                    builder.set(SecurityAttributes.SECURITY_LEVEL, sslSession == null ? ProtectionLevel.NONE : ProtectionLevel.PRIVACY_AND_INTEGRITY);
                    transport.attributes = builder.build();
                } catch (StatusFailure e2) {
                    // A StatusFailure shuts the transport down with INTERNAL_ERROR and that
                    // failure's status; other exceptions go to onException(). Both return only
                    // after the finally block has installed the frame handler.
                    transport.shutdownWith(0, FrameError.INTERNAL_ERROR, e2.status);
                    return;
                } catch (Exception e3) {
                    transport.onException(e3);
                    return;
                } finally {
                    // The frame handler is installed whether or not the connection succeeded.
                    transport.frameHandler = new FrameHandler(transport, new FrameReader(source));
                }
                synchronized (transport.lock) {
                    if (sslSession != null) {
                        new ApiEndpoint(sslSession);
                    }
                }
                return;
        }
    }

    /**
     * Runs the TimedTask in first and routes its Task to a SignInCompleteListener: an already
     * complete task is handled through a DelayedTask, run inline on the LooperWorker's thread or
     * posted to its handler otherwise, and a pending one gets the listener on the worker's
     * executor. A failure in the action is logged, reported to the CameraManager when reportErrors
     * is set, set on the completion source, and ends the job under the orchestrator's lock.
     */
    private void executeTask() {
        try {
            TaskOrchestrator.LOG.i(((TimedTask) this.first).name.toUpperCase(), "- Executing.");
            Task task = (Task) ((TimedTask) this.first).action.call();
            LooperWorker dispatcher = (LooperWorker) this.second;
            SignInCompleteListener finishListener = new SignInCompleteListener(this, 0);
            if (task.isComplete()) {
                DelayedTask dispatcherTask = new DelayedTask(finishListener, task, 5);
                // Running inline when already on the worker thread skips a handler round trip.
                if (Thread.currentThread() == dispatcher.thread) {
                    dispatcherTask.run();
                } else {
                    dispatcher.handler.post(dispatcherTask);
                }
            } else {
                task.addOnCompleteListener(dispatcher.executor, finishListener);
            }
        } catch (Exception e) {
            TaskOrchestrator.LOG.i(((TimedTask) this.first).name.toUpperCase(), "- Finished with ERROR.", e);
            TimedTask job = (TimedTask) this.first;
            if (job.reportErrors) {
                // The orchestrator's callback is cast so that its engine field yields the
                // CameraManager, which receives the exception with false.
                OrchestratorCallback orchestratorCallback = ((TaskOrchestrator) this.third).callback;
                CameraManager.onException((CameraManager) ((BluetoothPrinterFinder) orchestratorCallback).engine, e, false);
            }
            ((TimedTask) this.first).completionSource.trySetException(e);
            // onJobFinished() runs while holding the orchestrator's lock, and only on this failure
            // path.
            synchronized (((TaskOrchestrator) this.third).lock) {
                TaskOrchestrator.onJobFinished((TaskOrchestrator) this.third, (TimedTask) this.first);
            }
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 12:
                // Kind 12 shows the Runnable in second with a note that it was scheduled in
                // SynchronizationContext; other kinds use Object.toString().
                return ((Runnable) this.second).toString() + "(scheduled in SynchronizationContext)";
            default:
                return super.toString();
        }
    }
}
