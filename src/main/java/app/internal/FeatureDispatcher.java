/*
 * Routes many unrelated callbacks through one class, choosing the behavior by the featureId given
 * at construction. onCompleted receives whether a feature check passed and, for most ids, starts a
 * matching subsystem: crash, error or ANR reporting, event bindings, metric, model, tracking,
 * matching, filter and bridge managers, or one of three SDK flags. Id 2 chains further work by
 * building dispatchers with ids 16, 17 and 18 and handing each to FeatureChecker with its own
 * feature type, so a later onCompleted on those instances does the reporting. The remaining
 * interface methods forward their argument to static helpers on library classes, switching on
 * featureId only where a method has more than one target.
 */
package app.internal;

import android.content.Context;
import android.text.Editable;
import android.util.Log;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import app.work.MultiComparator;
import anr.AnrDetector;
import anr.AnrReportUploader;

import bridging.BridgeManager;
import callbacks.Callback;
import checks.DateFormatter;
import constants.EventConstants;
import crash.CrashHandler;
import errors.ErrorFormatter;
import events.BindingInitializer;
import events.EventBinding;
import events.EventTask;
import filtering.FilterManager;
import filtering.ParamFilter;
import functions.ValueConsumer;
import functions.VoidAction;
import helpers.RequestFactory;
import inapp.MessageEvent;
import instrument.ReportData;
import matching.MatchingManager;
import metrics.MetricsFeature;
import modeling.ModelManager;
import reports.ErrorReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.ApiRequest;
import sdk.ReceiverHost;
import sdk.RequestBatch;
import sdk.RequestMethod;
import sdk.RequestTask;
import sdk.ResponseCallback;
import sdk.Sdk;
import sdk.UserSettings;

import sdkinternal.AppSettings;
import sdkinternal.AppSettingsManager;
import sdkinternal.FeatureCallback;
import sdkinternal.FeatureChecker;
import sdkinternal.FeatureRequest;
import sdkinternal.FeatureType;
import sdkinternal.Features;
import sdkinternal.InternalHelper;
import sdkinternal.LogHelper;
import sdkinternal.ReportFileFilter;
import sdkinternal.SdkUtils;

import settings.SettingsCallback;
import shield.CrashShield;
import support.BackgroundFeature;
import support.HashUtils;
import tracking.TrackingManager;

public final class FeatureDispatcher implements Callback, FeatureCallback, ShapeAppearanceModel.CornerSizeUnaryOperator, LibraryVersionComponent.VersionExtractor, Transformer, TextInputLayout.LengthCounter, Continuation, VoidAction, ValueConsumer {

    /**
     * Selects the branch in each switch below, and the same number means different work in
     * different methods: 2 chains report checks in onCompleted but forwards a Boolean in accept.
     * Any value a method does not list falls to its default branch, so an unlisted id is never an
     * error.
     */
    public final int featureId;

    public FeatureDispatcher(int featureId) {
        this.featureId = featureId;
    }

    /**
     * Does nothing when z is false. Under CrashHandler.LOCK it installs one CrashHandler as the
     * default uncaught-exception handler, passing it the previous default handler; a second call
     * only logs a warning. If the CrashShield feature is enabled it then gathers saved instrument
     * report files, posts each valid one to the app's instruments endpoint in a single batch, and
     * sets CrashShield.enabled.
     */
    private static void enableCommonCrashHandler(boolean z) {
        if (z) {
            // Holding the lock makes the null check and the install one step, so two concurrent
            // calls cannot both see a null instance and install two handlers.
            synchronized (CrashHandler.LOCK) {
                Sdk sdk = Sdk.INSTANCE;
                if (UserSettings.isAutoLogEnabled()) {
                    InternalHelper.analyzeExceptions();
                }
                if (CrashHandler.instance != null) {
                    Log.w(CrashHandler.TAG, "Already enabled!");
                } else {
                    Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                    CrashHandler.instance = new CrashHandler(defaultHandler);
                    Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance);
                }
            }
            Features features = Features.INSTANCE;
            if (Features.isEnabled(FeatureType.CrashShield)) {
                com.bumptech.glide.ExceptionAnalyzerSwitch.enabled = true;
                if (UserSettings.isAutoLogEnabled() && !SdkUtils.isRestricted()) {
                    File reportDir = HashUtils.getReportDir();
                    File[] files;
                    // A missing report directory and a null result from listFiles, which happens
                    // when the path is not a directory or cannot be read, both become an empty
                    // array, so the loop below runs zero times instead of throwing.
                    if (reportDir == null || (files = reportDir.listFiles(new ReportFileFilter(3))) == null) {
                        files = new File[0];
                    }
                    ArrayList requests = new ArrayList<>();
                    for (File file : files) {
                        ReportData data = com.bumptech.glide.d_2.r(file);
                        // Files whose parsed data is not valid are skipped and produce no request.
                        if (data.isValid()) {
                            JSONObject params = new JSONObject();
                            try {
                                // The request body carries the report's string form under the key
                                // crash_shield; a JSONException here drops only this one report
                                // and the loop continues with the next file.
                                params.put("crash_shield", data.toString());
                                String tag = ApiRequest.requestTag;
                                // The path is the application id followed by /instruments, so an
                                // id of 123 gives 123/instruments; the ResponseCallback is built
                                // with this report's data so the response handler receives it.
                                requests.add(RequestFactory.newPostRequest(null,
                                        String.format("%s/instruments", Arrays.copyOf(new Object[]{Sdk.getApplicationId()}, 1)),
                                        params, new ResponseCallback(data, 3)));
                            } catch (JSONException e) {
                            }
                        }
                    }
                    // A batch is sent only when at least one request exists. It runs
                    // asynchronously on the SDK executor, so this method returns before any upload
                    // finishes.
                    if (!requests.isEmpty()) {
                        RequestBatch batch = new RequestBatch(requests);
                        String tag = ApiRequest.requestTag;
                        SdkUtils.validateBatch(batch);
                        new RequestTask(batch).executeOnExecutor(Sdk.getExecutor(), new Void[0]);
                    }
                }
                // Set whether or not any report was found, and also when auto-logging is off or
                // the SDK is restricted; only the feature check above gates it.
                CrashShield.enabled = true;
            }
            Features threadFeatures = Features.INSTANCE;
            Features.isEnabled(FeatureType.ThreadCheck);
        }
    }

    @Override
    public void onCompleted(boolean z) {
        // Nearly every case acts only when z is true; 15 also handles false by switching the
        // bridge off, and 16 passes z on unchanged. The guarded cases skip a class that
        // CrashShield reports as crashing and hand any Throwable from its startup to CrashShield,
        // so one failing feature does not propagate to the caller.
        switch (this.featureId) {
            case 2: {
                Sdk sdk = Sdk.INSTANCE;
                if (z && UserSettings.isAutoLogEnabled()) {
                    Features features = Features.INSTANCE;
                    FeatureType crashReport = FeatureType.CrashReport;
                    // Each follow-up check gets its own dispatcher and feature type, so crash,
                    // error and ANR reporting are enabled independently; id 18 has no case of its
                    // own and is handled by the default branch.
                    FeatureDispatcher crashReportCallback = new FeatureDispatcher(16);
                    FeatureChecker.check(new FeatureRequest(crashReportCallback, crashReport));
                    FeatureType errorReport = FeatureType.ErrorReport;
                    FeatureDispatcher errorReportCallback = new FeatureDispatcher(17);
                    FeatureChecker.check(new FeatureRequest(errorReportCallback, errorReport));
                    FeatureType anrReport = FeatureType.AnrReport;
                    FeatureDispatcher anrReportCallback = new FeatureDispatcher(18);
                    FeatureChecker.check(new FeatureRequest(anrReportCallback, anrReport));
                }
                return;
            }
            case 3: {
                Sdk sdk = Sdk.INSTANCE;
                if (z && !CrashShield.isCrashing(EventBinding.class)) {
                    try {
                        BindingInitializer customEventBindingInitializer = new BindingInitializer();
                        // The initializer is added to the settings listeners before loadAsync
                        // starts, so it is already registered when the loaded settings are
                        // delivered.
                        AppSettingsManager.listeners.add(customEventBindingInitializer);
                        AppSettingsManager.loadAsync();
                    } catch (Throwable th) {
                        CrashShield.handleThrowable(EventBinding.class, th);
                    }
                }
                return;
            }
            case 4:
                if (z) {
                    // A false result leaves the flag as it was, so once set true it is never
                    // cleared here; cases 5 and 6 behave the same way for their flags.
                    Sdk.primaryFlagEnabled = true;
                } else {
                    Sdk sdk = Sdk.INSTANCE;
                }
                return;
            case 5:
                if (z) {
                    Sdk.secondaryFlagEnabled = true;
                } else {
                    Sdk sdk = Sdk.INSTANCE;
                }
                return;
            case 6:
                if (z) {
                    Sdk.tertiaryFlagEnabled = true;
                } else {
                    Sdk sdk = Sdk.INSTANCE;
                }
                return;
            case 7:
                if (z && !CrashShield.isCrashing(MetricsFeature.class)) {
                    try {
                        try {
                            // The inner catch absorbs any Exception from submitting the task, such
                            // as a rejected execution, so the outer catch only receives Throwables
                            // that are not Exceptions.
                            Sdk.getExecutor().execute(new EventTask(4));
                        } catch (Exception e) {
                            Sdk sdk = Sdk.INSTANCE;
                        }
                    } catch (Throwable th) {
                        CrashShield.handleThrowable(MetricsFeature.class, th);
                    }
                }
                return;
            case 8:
                if (z) {
                    ModelManager instance = ModelManager.INSTANCE;
                    if (!CrashShield.isCrashing(ModelManager.class)) {
                        try {
                            // The enabled flag is written before start, so it stays true even if
                            // start throws and the Throwable goes to CrashShield.
                            ModelManager.enabled = true;
                            ModelManager.INSTANCE.start();
                        } catch (Throwable th) {
                            CrashShield.handleThrowable(ModelManager.class, th);
                        }
                    }
                }
                return;
            case 9:
                if (z) {
                    BackgroundFeature instance = BackgroundFeature.INSTANCE;
                    if (!CrashShield.isCrashing(BackgroundFeature.class)) {
                        try {
                            // Only scheduling happens on this thread; a failure inside the
                            // background task itself is not caught by this try.
                            SdkUtils.runInBackground(new EventTask(10));
                        } catch (Throwable th) {
                            CrashShield.handleThrowable(BackgroundFeature.class, th);
                        }
                    }
                }
                return;
            case 10:
                if (z) {
                    TrackingManager instance = TrackingManager.INSTANCE;
                    if (!CrashShield.isCrashing(TrackingManager.class)) {
                        try {
                            TrackingManager.enabled = true;
                            TrackingManager.INSTANCE.start();
                        } catch (Throwable th) {
                            CrashShield.handleThrowable(TrackingManager.class, th);
                        }
                    }
                }
                return;
            case 11:
                if (z) {
                    MatchingManager instance = MatchingManager.INSTANCE;
                    if (!CrashShield.isCrashing(MatchingManager.class)) {
                        try {
                            // Same order as the other managers, but here enabled is an atomic flag
                            // set through set(true) before start.
                            MatchingManager.enabled.set(true);
                            MatchingManager.start();
                        } catch (Throwable th) {
                            CrashShield.handleThrowable(MatchingManager.class, th);
                        }
                    }
                }
                return;
            case 12:
                if (z) {
                    FilterManager instance = FilterManager.INSTANCE;
                    if (!CrashShield.isCrashing(FilterManager.class)) {
                        try {
                            // Flag first, then start, as with ModelManager and TrackingManager
                            // above.
                            FilterManager.enabled = true;
                            FilterManager.INSTANCE.start();
                        } catch (Throwable th) {
                            CrashShield.handleThrowable(FilterManager.class, th);
                        }
                    }
                }
                return;
            case 13:
                if (z && !CrashShield.isCrashing(ParamFilter.class)) {
                    try {
                        ParamFilter instance = ParamFilter.INSTANCE;
                        if (!CrashShield.isCrashing(instance)) {
                            try {
                                AppSettingsManager settingsManager = AppSettingsManager.INSTANCE;
                                // The inner guard covers the settings lookup on the singleton and
                                // the outer guard the class. A null settings result leaves params
                                // untouched, so the filter is enabled below only if params was
                                // found now or was already set earlier.
                                AppSettings fetchAppSettings = AppSettingsManager.query(Sdk.getApplicationId(), false);
                                if (fetchAppSettings != null) {
                                    ParamFilter.params = fetchAppSettings.dataParams;
                                }
                            } catch (Throwable th) {
                                CrashShield.handleThrowable(instance, th);
                            }
                        }
                        // Enabling depends on params being non-null, not on the lookup having
                        // succeeded; if the lookup threw and params was null, the filter stays
                        // off.
                        if (ParamFilter.params != null) {
                            ParamFilter.enabled = true;
                        }
                    } catch (Throwable th) {
                        CrashShield.handleThrowable(ParamFilter.class, th);
                    }
                }
                return;
            case 14:
                if (z) {
                    ReceiverHost receiverHost = ReceiverHost.APP_EVENTS;
                    try {
                        // the request setup may throw an undeclared JSONException
                        if (false) {
                            throw (JSONException) null;
                        }
                        SettingsCallback graphCallback = new SettingsCallback(0);
                        // The GET path is built from /cloudbridge_settings and the application id,
                        // and the response is handled by SettingsCallback; executeAsync returns at
                        // once.
                        ApiRequest request = new ApiRequest(null, DateFormatter.join("/cloudbridge_settings", Sdk.getApplicationId()), null, RequestMethod.GET, graphCallback);
                        InternalHelper logger = LogHelper.logger;
                        Sdk.isLoggingEnabled(receiverHost);
                        request.executeAsync();
                    } catch (JSONException e2) {
                        InternalHelper logger = LogHelper.logger;
                        ErrorFormatter.stackTraceToString(e2);
                        Sdk.isLoggingEnabled(receiverHost);
                    }
                }
                return;
            case 15: {
                String tag = EventConstants.TAG;
                // Unlike the other cases, a false result actively turns the bridge off, so its
                // flag follows the latest check result either way.
                if (z) {
                    BridgeManager instance = BridgeManager.INSTANCE;
                    if (!CrashShield.isCrashing(BridgeManager.class)) {
                        try {
                            BridgeManager.enabled.set(true);
                        } catch (Throwable th8) {
                            CrashShield.handleThrowable(BridgeManager.class, th8);
                        }
                    }
                } else {
                    BridgeManager instance = BridgeManager.INSTANCE;
                    if (!CrashShield.isCrashing(BridgeManager.class)) {
                        try {
                            BridgeManager.enabled.set(false);
                        } catch (Throwable th9) {
                            CrashShield.handleThrowable(BridgeManager.class, th9);
                        }
                    }
                }
                return;
            }
            case 16:
                // Passes z through; a false value makes enableCommonCrashHandler return without
                // doing anything.
                FeatureDispatcher.enableCommonCrashHandler(z);
                return;
            case 17:
                if (z) {
                    Sdk sdk = Sdk.INSTANCE;
                    // Gathers saved error reports, keeps only those with both a timestamp and a
                    // message, sorts them and sends at most 1000 in one request.
                    if (UserSettings.isAutoLogEnabled() && !SdkUtils.isRestricted()) {
                        File reportDir = HashUtils.getReportDir();
                        File[] files;
                        // A null directory or a failed listing is replaced with an empty array here.
                        if (reportDir == null) {
                            files = new File[0];
                        } else {
                            files = reportDir.listFiles(new ReportFileFilter(4));
                        }
                        if (files == null) {
                            files = new File[0];
                        }
                        ArrayList<ErrorReport> reports = new ArrayList<>();
                        for (File file : files) {
                            // Each report starts with only the file name; its timestamp and
                            // message stay null if the JSON cannot be read.
                            ErrorReport report = new ErrorReport();
                            String name = file.getName();
                            report.fileName = name;
                            JSONObject content = HashUtils.readJson(name);
                            if (content != null) {
                                // A missing timestamp key yields 0 rather than null, so any
                                // readable file gets a timestamp; a report is therefore dropped
                                // only when the JSON is unreadable or error_message is absent.
                                report.timestamp = Long.valueOf(content.optLong("timestamp", 0L));
                                report.errorMessage = content.optString("error_message", null);
                            }
                            if (report.errorMessage != null && report.timestamp != null) {
                                reports.add(report);
                            }
                        }
                        MultiComparator comparator = new MultiComparator(3);
                        // Sorting is skipped for zero or one report since the order cannot change;
                        // the sorted order decides which reports fall inside the 1000 cap.
                        if (reports.size() > 1) {
                            Collections.sort(reports, comparator);
                        }
                        JSONArray mSavedReportsArrayJSONArray = new JSONArray();
                        int i = 0;
                        // Caps the upload at 1000 entries: with 1500 valid reports only the first
                        // 1000 in sorted order are sent.
                        while (i < reports.size() && i < 1000) {
                            mSavedReportsArrayJSONArray.put(reports.get(i));
                            i++;
                        }
                        // The reports go up under the error_reports key, but the ResponseCallback
                        // receives the whole list, including any entries past the cap.
                        HashUtils.sendReports("error_reports", mSavedReportsArrayJSONArray, new ResponseCallback(reports, 4));
                    }
                }
                return;
            default:
                // Handles id 18 and any other id without its own case. It uploads saved ANR
                // reports and starts ANR sampling, both inside the AnrReportUploader class
                // monitor.
                if (z) {
                    AtomicBoolean sending = AnrReportUploader.sending;
                    Class<AnrReportUploader> uploaderClass = AnrReportUploader.class;
                    synchronized (uploaderClass) {
                        if (!CrashShield.isCrashing(uploaderClass)) {
                            try {
                                // getAndSet flips sending to true on first entry, so later calls
                                // skip both the upload and the scheduling while it stays true; the
                                // class monitor serializes callers that arrive together.
                                if (!AnrReportUploader.sending.getAndSet(true)) {
                                    Sdk sdk = Sdk.INSTANCE;
                                    // Only the upload needs auto-logging; the sampling below is
                                    // scheduled even when auto-logging is off.
                                    if (UserSettings.isAutoLogEnabled()) {
                                        AnrReportUploader.uploadAnrReports();
                                    }
                                    int appUid = AnrDetector.appUid;
                                    if (!CrashShield.isCrashing(AnrDetector.class)) {
                                        try {
                                            // The stack task runs immediately and then 500 ms
                                            // after each run finishes, since a fixed delay is
                                            // measured from the end of the previous run rather
                                            // than from its start.
                                            AnrDetector.scheduler.scheduleWithFixedDelay(AnrDetector.stackCache, 0L, 500, TimeUnit.MILLISECONDS);
                                        } catch (Throwable th) {
                                            CrashShield.handleThrowable(AnrDetector.class, th);
                                        }
                                    }
                                }
                            } catch (Throwable th) {
                                CrashShield.handleThrowable(uploaderClass, th);
                            }
                        }
                    }
                }
                return;
        }
    }

    @Override
    public void accept(Object obj) {
        switch (this.featureId) {
            case 0:
                DisplayCallbacksImpl.b((Throwable) obj);
                return;
            case 1:
                DisplayCallbacksImpl.c((Throwable) obj);
                return;
            case 2:
                InAppMessageStreamManager.i((Boolean) obj);
                return;
            case 3:
                InAppMessageStreamManager.h((MessageEvent) obj);
                return;
            case 4:
                InAppMessageStreamManager.n((Throwable) obj);
                return;
            case 5:
                InAppMessageStreamManager.l((Throwable) obj);
                return;
            case 6:
                InAppMessageStreamManager.s((MessageEvent) obj);
                return;
            case 7:
                InAppMessageStreamManager.y((Throwable) obj);
                return;
            case 8:
                InAppMessageStreamManager.w((String) obj);
                return;
            case 9:
                InAppMessageStreamManager.x((Throwable) obj);
                return;
            default:
                InAppMessageStreamManager.t((Throwable) obj);
                return;
        }
    }

    @Override
    public CornerSize apply(CornerSize cornerSize) {
        return MaskableFrameLayout.a(cornerSize);
    }

    @Override
    public int countLength(Editable editable) {
        return TextInputLayout.b(editable);
    }

    @Override
    public String extract(Object context) {
        switch (this.featureId) {
            case 21:
                return FirebaseCommonRegistrar.c((Context) context);
            case 22:
                return FirebaseCommonRegistrar.b((Context) context);
            case 23:
                return FirebaseCommonRegistrar.d((Context) context);
            default:
                return FirebaseCommonRegistrar.a((Context) context);
        }
    }

    @Override
    public void run() {
        switch (this.featureId) {
            case 28:
                DisplayCallbacksImpl.a();
                return;
            default:
                DisplayCallbacksImpl.k();
                return;
        }
    }

    @Override
    public Object then(Task task) {
        switch (this.featureId) {
            case 25:
                return DefaultFirebaseAppCheck.b(task);
            default:
                return DefaultFirebaseAppCheck.f(task);
        }
    }

    @Override
    public Object apply(Object obj) {
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) obj);
    }
}
