package app.work;

import balancing.PickerSnapshot;

import checks.NullChecks;

import common.Holder;

import engine.Camera2Controller;
import engine.DelayedTask;
import engine.EngineBase;
import engine.OptionController;

import fonts.FontRetrievalCallback;

import frames.FrameError;
import frames.FrameReader;

import function.ResultConsumer;

import handlers.FrameHandler;
import handlers.ViewListener;

import images.ImageLoader;
import images.ImageTarget;

import markers.MarkerContainer;

import net.NetError;
import net.NetRequest;
import net.NetResponse;

import options.EngineOption;
import options.FlashMode;

import orchestration.EngineState;
import orchestration.JobCompletionListener;
import orchestration.OrchestratorCallback;
import orchestration.OrchestratorJob;
import orchestration.StepOrchestrator;

import processing.BaseActivity;
import processing.WorkToken;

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

import streams.InputSource;
import streams.IoStreams;
import streams.PromocodeAdapter;

import support.ApiTask2;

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

import androidx.fragment.app.n_2;
import androidx.fragment.app.v0_2;

import com.google.android.gms.tasks.Task;
import com.otaliastudios.cameraview.CameraView;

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
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The parameter order differs from the field names; the three-object constructor is the only
     * way to build kinds other than 5 and 6.
     */
    public SwitchRunnable(Object third, Object first, Object second, int kind) {
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    public SwitchRunnable(NetRequest request, NetResponse response, androidx.appcompat.widget.j_2 completion) {
        this.kind = 6;
        this.first = request;
        this.second = response;
        this.third = completion;
    }

    public SwitchRunnable(BaseActivity t, WorkToken tPrev, ApiTask2 task) {
        this.kind = 5;
        NullChecks.checkParameter(t, "processor");
        this.first = t;
        this.second = tPrev;
        this.third = task;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Holder holder = (Holder) this.first;
                Typeface fontResult = (Typeface) this.second;
                FontRetrievalCallback callback = (FontRetrievalCallback) holder.target;
                if (callback != null) {
                    callback.onFontRetrieved(fontResult);
                    return;
                }
                return;
            case 1:
                ((ResultConsumer) this.first).accept(this.second);
                return;
            case 2:
                Object result = null;
                try {
                    // Any exception from the callable is swallowed, so the consumer cannot tell a
                    // failure from a callable that returned null.
                    result = ((Callable) this.first).call();
                } catch (Exception ignored) {
                    // A failed call delivers null.
                }
                ((Handler) this.third).post(new SwitchRunnable(this, (ResultConsumer) this.second, result, 1));
                return;
            case 3:
                // The operation is removed and handed on only if it is still in the list, so a
                // second run for the same operation does nothing.
                if (((List) this.first).contains((v0_2) this.second)) {
                    ((List) this.first).remove((v0_2) this.second);
                    n_2 effectsController = (n_2) this.third;
                    v0_2 operation = (v0_2) this.second;
                    effectsController.getClass();
                    n_2.j(operation);
                    return;
                }
                return;
            case 4:
                ((androidx.fragment.app.m_2) this.first).a();
                if (Log.isLoggable("FragmentManager", 2)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Transition for operation ");
                    sb.append((v0_2) this.second);
                    sb.append("has completed");
                    Log.v("FragmentManager", sb.toString());
                    return;
                }
                return;
            case 5:
                ((BaseActivity) this.first).startWork((WorkToken) this.second, (ApiTask2) this.third);
                return;
            case 6:
                // A request canceled before delivery is finished without delivering either the
                // response or the error.
                if (((NetRequest) this.first).isCanceled()) {
                    ((NetRequest) this.first).finish("canceled-at-delivery");
                    return;
                }
                if ((NetError) ((NetResponse) this.second).error == null) {
                    ((NetRequest) this.first).deliverResponse(((NetResponse) this.second).result);
                } else {
                    ((NetRequest) this.first).deliverError((NetError) ((NetResponse) this.second).error);
                }
                // An intermediate response leaves the request open for a later delivery; only a
                // final response finishes it with "done".
                if (((NetResponse) this.second).intermediate) {
                    ((NetRequest) this.first).addMarker("intermediate-response");
                } else {
                    ((NetRequest) this.first).finish("done");
                }
                // The completion runnable may be null, and it runs only after delivery and finish.
                if (((Runnable) this.third) != null) {
                    ((Runnable) this.third).run();
                    return;
                }
                return;
            case 7:
                MarkerContainer focusAreaIndicator = ((CameraView) ((ApiTask2) this.third).owner).E;
                PointF point = (PointF) this.first;
                View focusMeter = (View) focusAreaIndicator.views.get(1);
                if (focusMeter != null) {
                    focusMeter.clearAnimation();
                    // Center the marker on the touched point.
                    int fx = (int) (point.x - (float) (focusMeter.getWidth() / 2));
                    int fy = (int) (point.y - (float) (focusMeter.getHeight() / 2));
                    focusMeter.setTranslationX((float) fx);
                    focusMeter.setTranslationY((float) fy);
                }
                for (ViewListener listener : (CopyOnWriteArrayList<ViewListener>) ((CameraView) ((ApiTask2) this.third).owner).x) {
                    listener.getClass();
                }
                return;
            case 8:
                boolean isAut = ((Camera2Controller) this.third).applyFlash(((Camera2Controller) this.third).requestBuilder, (FlashMode) this.first);
                // In preview, the request is applied three times: once with flash off for a single
                // capture, then with the requested mode, and then as the repeating request.
                if (((Camera2Controller) this.third).orchestrator.state == EngineState.PREVIEW) {
                    // Turn the flash off for one capture, then restore the requested mode.
                    ((Camera2Controller) this.third).flash = FlashMode.OFF;
                    ((Camera2Controller) this.third).applyFlash(((Camera2Controller) this.third).requestBuilder, (FlashMode) this.first);
                    try {
                        ((Camera2Controller) this.third).captureSession.capture(((Camera2Controller) this.third).requestBuilder.build(), null, null);
                    } catch (CameraAccessException e) {
                        // A camera access failure during the single capture is rethrown as the
                        // controller's own exception, and flash is left OFF.
                        throw Camera2Controller.toCameraException(e);
                    }
                    ((Camera2Controller) this.third).flash = (FlashMode) this.second;
                    ((Camera2Controller) this.third).applyFlash(((Camera2Controller) this.third).requestBuilder, (FlashMode) this.first);
                    ((Camera2Controller) this.third).applyRepeatingRequest();
                    return;
                }
                // Outside preview, the repeating request is reapplied only when applyFlash reports
                // a change.
                if (isAut) {
                    ((Camera2Controller) this.third).applyRepeatingRequest();
                    return;
                }
                return;
            case 9:
                // If the option cannot be applied, currentOption is reset to the value held in
                // second, and the parameters are left unchanged.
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
                ImageLoader.get().load((String) this.first).into((ImageTarget) this.second);
                return;
            case 12:
                ((SerialContext) this.third).execute((QueuedRunnable) this.first);
                return;
            case 13:
                StateRelay relay = (StateRelay) this.third;
                ChannelHooks newPickerFactory = (ChannelHooks) this.first;
                StateInfo newState = (StateInfo) this.second;
                relay.target.onStateChange(newPickerFactory, newState);
                return;
            case 14:
                ChannelHooks hooks = ((PendingCallback) this.third).hooks;
                hooks.onUpdate((StateInfo) this.second, (UserSession) this.first);
                return;
            case 15:
                BalancerHelper processor = (BalancerHelper) this.third;
                RpcChannel channel = processor.channel;
                // Only the currently active helper may publish a new picker.
                if (processor == channel.activeHelper) {
                    PickerSnapshot picker = channel.currentPicker = (PickerSnapshot) this.first;
                    channel.pendingTransport.reprocess(picker);
                    ConnectionState newConnectionState = (ConnectionState) this.second;
                    // The picker is always stored and reprocessed, but a SHUTDOWN state is neither
                    // logged nor passed to the state tracker.
                    if (newConnectionState != ConnectionState.SHUTDOWN) {
                        ((BalancerHelper) this.third).channel.channelLogger.log(2, "Entering {0} state with picker: {1}", newConnectionState, (PickerSnapshot) this.first);
                        ((BalancerHelper) this.third).channel.stateTracker.moveTo((ConnectionState) this.second);
                        return;
                    }
                    return;
                }
                return;
            default:
                try {
                    ((CountDownLatch) this.first).await();
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                }
                EmptySource emptySource = new EmptySource();
                Logger logger = IoStreams.logger;
                // Until the socket is connected, the frame reader reads from an empty source.
                PromocodeAdapter source = new PromocodeAdapter(emptySource);
                SSLSession sslSession = null;
                SocketTransport transport = (SocketTransport) this.third;
                try {
                    Socket socket;
                    if (transport.proxyParams == null) {
                        socket = transport.socketFactory.createSocket(transport.address.getAddress(), transport.address.getPort());
                    } else if (transport.proxyParams.proxyAddress instanceof InetSocketAddress) {
                        socket = SocketTransport.createProxySocket(transport, transport.proxyParams.targetAddress, (InetSocketAddress) transport.proxyParams.proxyAddress, transport.proxyParams.username, transport.proxyParams.password);
                    } else {
                        StringBuilder stringBuilder = new StringBuilder("Unsupported SocketAddress implementation ");
                        stringBuilder.append(String.valueOf(transport.proxyParams.proxyAddress.getClass()));
                        // A proxy address that is not an InetSocketAddress becomes a
                        // StatusFailure, which shuts the transport down below.
                        throw new StatusFailure(UserSession.ERROR.withDescription(stringBuilder.toString()));
                    }
                    if (transport.sslSocketFactory != null) {
                        String authority = transport.authority;
                        URI uri = UriUtil.authorityToUri(authority);
                        // The TLS hostname is the host parsed from the authority, or the raw
                        // authority when no host can be parsed.
                        SSLSocket sslSocket = TlsHandshaker.upgrade(transport.sslSocketFactory, transport.hostnameVerifier, socket, uri.getHost() != null ? uri.getHost() : authority, transport.authorityPort(), transport.connectionSpec);
                        socket = sslSocket;
                        sslSession = sslSocket.getSession();
                    }
                    socket.setTcpNoDelay(true);
                    InputSource socketSource = IoStreams.source(socket);
                    source = new PromocodeAdapter(socketSource);
                    ((DeferredSink) this.second).attach(IoStreams.sink(socket), socket);
                    AttributeSetBuilder builder = new AttributeSetBuilder(transport.attributes);
                    builder.set(ChannelHooks.REMOTE_ADDRESS, socket.getRemoteSocketAddress());
                    builder.set(ChannelHooks.LOCAL_ADDRESS, socket.getLocalSocketAddress());
                    builder.set(ChannelHooks.SSL_SESSION, sslSession);
                    // The security level depends only on whether TLS was negotiated:
                    // PRIVACY_AND_INTEGRITY with a session and NONE without one.
                    builder.set(SecurityAttributes.SECURITY_LEVEL, sslSession == null ? ProtectionLevel.NONE : ProtectionLevel.PRIVACY_AND_INTEGRITY);
                    transport.attributes = builder.build();
                } catch (StatusFailure e2) {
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
     * The job runs its callable. Its completion listener is run on the dispatcher thread: directly
     * if the task has already finished and this is that thread, otherwise through the handler or
     * the dispatcher's executor.
     */
    private void executeTask() {
        try {
            StepOrchestrator.LOG.log(1, ((OrchestratorJob) this.first).name.toUpperCase(), "- Executing.");
            Task task = (Task) ((OrchestratorJob) this.first).callable.call();
            LooperWorker dispatcher = (LooperWorker) this.second;
            JobCompletionListener finishListener = new JobCompletionListener(this, 0);
            if (task.isComplete()) {
                DelayedTask dispatcherTask = new DelayedTask(finishListener, task, 5);
                if (Thread.currentThread() == dispatcher.thread) {
                    dispatcherTask.run();
                } else {
                    dispatcher.handler.post(dispatcherTask);
                }
            } else {
                task.addOnCompleteListener(dispatcher.executor, finishListener);
            }
        } catch (Exception e) {
            StepOrchestrator.LOG.log(1, ((OrchestratorJob) this.first).name.toUpperCase(), "- Finished with ERROR.", e);
            OrchestratorJob job = (OrchestratorJob) this.first;
            if (job.dispatchExceptions) {
                OrchestratorCallback orchestratorCallback = ((StepOrchestrator) this.third).callback;
                EngineBase.dispatchError((EngineBase) ((Holder) orchestratorCallback).target, e, false);
            }
            ((OrchestratorJob) this.first).source.trySetException(e);
            synchronized (((StepOrchestrator) this.third).lock) {
                StepOrchestrator.removeJob((StepOrchestrator) this.third, (OrchestratorJob) this.first);
            }
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 12:
                // Kind 12 describes the runnable held in second, which is the field that kind
                // sets.
                return ((Runnable) this.second).toString() + "(scheduled in SynchronizationContext)";
            default:
                return super.toString();
        }
    }
}
