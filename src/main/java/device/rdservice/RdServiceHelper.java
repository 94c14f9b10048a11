/*
 * Turns the XML that another app returns in Intent extras into objects and shows a status toast
 * when data is missing or unusable. readDeviceInfo checks RD_SERVICE_INFO through
 * parseServiceStatus and, when the status is Ready, reads DEVICE_INFO through parseDeviceInfo into
 * an AsyncRequest. That object can be passed to parseCaptureResponse, which parses PID_DATA into a
 * PidData and copies the device details into it. Every parser gets its factory from
 * newDocumentBuilderFactory and adds an XML declaration to text that lacks one. Separately, the
 * int state chosen at construction selects what apply, test, toString and createExecutor do.
 */
package device.rdservice;

import com.fennotro.R;

import app.rpc.RpcConfig;

import app.rpc.internal.ExponentialBackoff;
import app.rpc.internal.PortProvider;
import app.rpc.internal.RpcUtil;
import app.rpc.internal.SharedResource;

import app.internal.ApiTask;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.AsyncRequest;

import app.core.Component;
import app.functions.CipherResult;
import app.functions.ValueTest;
import app.functions.VoidCallback;
import app.network.AppHelper;
import app.text2.UiUtils;

import java.io.StringReader;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import app.items.VipNumberItem;

public final class RdServiceHelper implements Component, VipNumberItem, RpcConfig, SharedResource, PortProvider, VoidCallback, CipherResult, ValueTest {
    /**
     * Selects the behaviour of apply, createExecutor, getPort, run, test and toString; it is set
     * by the constructors.
     */
    public int state;

    /**
     * The default state is 4, which falls to the default branch of every switch.
     */
    public RdServiceHelper() {
        this.state = 4;
    }

    /**
     * Initial delay of 1 second and maximum of 2 minutes, both stored as nanoseconds, with
     * multiplier 1.6 and jitter 0.2.
     */
    public static ExponentialBackoff createBackoff() {
        ExponentialBackoff backoff = new ExponentialBackoff();
        backoff.random = new Random();
        long nanos = TimeUnit.SECONDS.toNanos(1L);
        backoff.initialBackoffNanos = nanos;
        backoff.maxBackoffNanos = TimeUnit.MINUTES.toNanos(2L);
        backoff.multiplier = 1.6d;
        backoff.jitter = 0.2d;
        return backoff;
    }

    // XML from other apps must not pull in document type declarations or external entities
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // When the parser does not support this feature, entity-reference expansion is turned
            // off instead.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            factory.setExpandEntityReferences(false);
        }
        return factory;
    }

    /**
     * Returns a non-null PidData whenever PID_DATA parses. The response is complete only when
     * sessionKey, hmac and piddata are all set; otherwise errInfo is toasted and the partial
     * object is still returned, so callers must check those three fields. A missing extra or any
     * parse failure shows a toast and returns null. asyncRequest may be null.
     */
    public static PidData parseCaptureResponse(Context context, Intent intent, AsyncRequest asyncRequest) {
        String stringExtra = intent.getStringExtra("PID_DATA");
        PidData result = null;
        String message;
        if (stringExtra != null) {
            try {
                PidData pidData = new PidData();
                // A declaration is added only to non-empty text that lacks one; empty text is left
                // as is, fails to parse and gives the invalid-XML toast.
                if (!stringExtra.isEmpty() && !stringExtra.startsWith("<?xml")) {
                    stringExtra = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>" + stringExtra;
                }
                Document document = newDocumentBuilderFactory().newDocumentBuilder().parse(new InputSource(new StringReader(stringExtra)));
                document.getDocumentElement().normalize();
                // getAttribute yields an empty string, not null, for a missing attribute. A
                // missing Resp element throws instead, and the catch leaves result null.
                Element element = (Element) document.getElementsByTagName("Resp").item(0);
                pidData.errCode = element.getAttribute("errCode");
                pidData.errInfo = element.getAttribute("errInfo");
                pidData.fCount = element.getAttribute("fCount");
                pidData.fType = element.getAttribute("fType");
                pidData.iCount = element.getAttribute("iCount");
                pidData.pCount = element.getAttribute("pCount");
                pidData.pType = element.getAttribute("pType");
                pidData.mc = element.getAttribute("mc");
                pidData.mi = element.getAttribute("mi");
                pidData.dc = element.getAttribute("dc");
                pidData.iType = element.getAttribute("iType");
                // The key, HMAC and data are read only when errCode is "0". If Skey, Hmac or Data
                // is missing, parsing throws and the whole result stays null, because result is
                // assigned only after parsing finishes.
                if (pidData.errCode.equalsIgnoreCase("0")) {
                    pidData.nmPoints = element.getAttribute("nmPoints");
                    pidData.qScore = element.getAttribute("qScore");
                    Element skeyElement = (Element) document.getElementsByTagName("Skey").item(0);
                    pidData.ci = skeyElement.getAttribute("ci");
                    pidData.sessionKey = skeyElement.getTextContent();
                    pidData.hmac = ((Element) document.getElementsByTagName("Hmac").item(0)).getTextContent();
                    Element dataElement = (Element) document.getElementsByTagName("Data").item(0);
                    pidData.pidDatatype = dataElement.getAttribute("type");
                    pidData.piddata = dataElement.getTextContent();
                    Element additionalInfo = (Element) document.getElementsByTagName("additional_info").item(0);
                    if (additionalInfo != null) {
                        Element param = (Element) additionalInfo.getElementsByTagName("Param").item(0);
                        if (param != null) {
                            pidData.srno = param.getAttributes().getNamedItem("value").getNodeValue();
                        } else {
                            pidData.srno = "false";
                        }
                    }
                }
                result = pidData;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                if (result.sessionKey != null && result.hmac != null && result.piddata != null) {
                    // Non-null device details from the device-info step replace those read from
                    // Resp.
                    if (asyncRequest != null) {
                        String dpId = (String) asyncRequest.dpId;
                        if (dpId != null) {
                            result.dpId = dpId;
                        }
                        String rdsId = (String) asyncRequest.rdsId;
                        if (rdsId != null) {
                            result.rdsId = rdsId;
                        }
                        String rdsVer = (String) asyncRequest.rdsVer;
                        if (rdsVer != null) {
                            result.rdsVer = rdsVer;
                        }
                        String dc = (String) asyncRequest.dc;
                        if (dc != null) {
                            result.dc = dc;
                        }
                        String mi = (String) asyncRequest.mi;
                        if (mi != null) {
                            result.mi = mi;
                        }
                        String mc = (String) asyncRequest.mc;
                        if (mc != null) {
                            result.mc = mc;
                        }
                        if (((String) asyncRequest.dataType) != null) {
                            result.pidDatatype = mc;
                        }
                    }
                    return result;
                }
                // Error responses keep these text fields null, so they land here and show errInfo.
                message = result.errInfo;
            } else {
                message = context.getResources().getString(R.string.invalid_xml);
            }
        } else {
            message = context.getResources().getString(R.string.failed_to_capture);
        }
        AppHelper.showStatusToast(context, 3, message);
        return result;
    }

    /**
     * Returns parseDeviceInfo's result only when RD_SERVICE_INFO reports status Ready, compared
     * case-insensitively, and DEVICE_INFO is present. Every other case returns null, most of them
     * after a toast.
     */
    public static AsyncRequest readDeviceInfo(Context context, Intent intent) {
        AsyncRequest asyncRequest = null;
        try {
            String notConnected = intent.getStringExtra("DNC");
            String notRegistered = intent.getStringExtra("DNR");
            String deviceInfo = intent.getStringExtra("DEVICE_INFO");
            String serviceInfo = intent.getStringExtra("RD_SERVICE_INFO");
            // DNC and DNR only raise a toast; processing continues and may show a second toast.
            if (notConnected != null) {
                AppHelper.showStatusToast(context, 3, context.getResources().getString(R.string.device_not_connected));
            } else if (notRegistered != null) {
                AppHelper.showStatusToast(context, 3, context.getResources().getString(R.string.device_not_registered));
            }
            String message;
            if (serviceInfo != null && !serviceInfo.isEmpty()) {
                ApiTask serviceStatus = parseServiceStatus(serviceInfo);
                // Service info that cannot be parsed returns null with no toast.
                if (serviceStatus == null) {
                    return asyncRequest;
                }
                if (((String) serviceStatus.database).equalsIgnoreCase("Ready")) {
                    if (deviceInfo != null) {
                        return parseDeviceInfo(deviceInfo);
                    }
                    message = context.getResources().getString(R.string.device_info_unknown2);
                } else {
                    message = context.getResources().getString(R.string.device_status_not_ready);
                }
            } else {
                message = context.getResources().getString(R.string.rd_service_not_detected);
            }
            AppHelper.showStatusToast(context, 3, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return asyncRequest;
    }

    /**
     * Copies the DeviceInfo element's attributes into a new AsyncRequest. A missing element or bad
     * XML returns null after the stack trace is printed.
     */
    public static AsyncRequest parseDeviceInfo(String str) {
        try {
            if (!str.isEmpty() && !str.startsWith("<?xml")) {
                str = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>" + str;
            }
            Document document = newDocumentBuilderFactory().newDocumentBuilder().parse(new InputSource(new StringReader(str)));
            AsyncRequest asyncRequest = new AsyncRequest();
            document.getDocumentElement().normalize();
            Element element = (Element) document.getElementsByTagName("DeviceInfo").item(0);
            asyncRequest.dpId = element.getAttribute("dpId");
            asyncRequest.rdsId = element.getAttribute("rdsId");
            asyncRequest.rdsVer = element.getAttribute("rdsVer");
            asyncRequest.dc = element.getAttribute("dc");
            asyncRequest.mi = element.getAttribute("mi");
            asyncRequest.mc = element.getAttribute("mc");
            return asyncRequest;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads status and info from the RDService element into database and context, and the paths of
     * the CAPTURE and DEVICEINFO interfaces into holders and menuCache. A later Interface with the
     * same id overwrites an earlier one. Any parse failure or a missing RDService element returns
     * null.
     */
    public static ApiTask parseServiceStatus(String str) {
        try {
            if (!str.isEmpty() && !str.startsWith("<?xml")) {
                str = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>" + str;
            }
            Document document = newDocumentBuilderFactory().newDocumentBuilder().parse(new InputSource(new StringReader(str)));
            ApiTask apiTask = new ApiTask(5);
            document.getDocumentElement().normalize();
            Element element = (Element) document.getElementsByTagName("RDService").item(0);
            apiTask.database = element.getAttribute("status");
            apiTask.context = element.getAttribute("info");
            NodeList interfaces = document.getElementsByTagName("Interface");
            for (int i = 0; i < interfaces.getLength(); i++) {
                Element interfaceElement = (Element) interfaces.item(i);
                if (interfaceElement.getAttribute("id").equalsIgnoreCase("CAPTURE")) {
                    apiTask.holders = interfaceElement.getAttribute("path");
                } else if (interfaceElement.getAttribute("id").equalsIgnoreCase("DEVICEINFO")) {
                    apiTask.menuCache = interfaceElement.getAttribute("path");
                }
            }
            return apiTask;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.state) {
            default:
                return obj;
        }
    }

    /**
     * State 17 gives a cached pool with default-executor thread names, state 18 a one-thread
     * scheduled pool, and any other state a cached pool with okhttp thread names. Each call
     * creates a new pool.
     */
    public final Object createExecutor() {
        ExecutorService executorService;
        switch (this.state) {
            case 17:
                switch (this.state) {
                    case 17:
                        executorService = Executors.newCachedThreadPool(RpcUtil.threadFactory("grpc-default-executor-%d"));
                        return executorService;
                    default:
                        executorService = Executors.newCachedThreadPool(RpcUtil.threadFactory("grpc-okhttp-%d"));
                        return executorService;
                }
            case 18:
                ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, RpcUtil.threadFactory("grpc-timer-%d"));
                try {
                    // The method is called through reflection so that, where it exists, cancelled
                    // tasks are removed from the queue. NoSuchMethodException is ignored and
                    // leaves the pool as built; other checked failures are wrapped in
                    // RuntimeException.
                    newScheduledThreadPool.getClass().getMethod("setRemoveOnCancelPolicy", new Class[]{Boolean.TYPE}).invoke(newScheduledThreadPool, new Object[]{Boolean.TRUE});
                } catch (NoSuchMethodException e) {
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // The wrapper exposes only ScheduledExecutorService methods, so callers cannot
                // reconfigure the pool.
                return Executors.unconfigurableScheduledExecutorService(newScheduledThreadPool);
            default:
                switch (this.state) {
                    case 17:
                        executorService = Executors.newCachedThreadPool(RpcUtil.threadFactory("grpc-default-executor-%d"));
                        return executorService;
                    default:
                        executorService = Executors.newCachedThreadPool(RpcUtil.threadFactory("grpc-okhttp-%d"));
                        return executorService;
                }
        }
    }

    /**
     * Returns port 443 in every state.
     */
    @Override
    public final int getPort() {
        switch (this.state) {
            default:
                return 443;
        }
    }

    @Override
    public final void run() {
        switch (this.state) {
            default:
                return;
        }
    }

    /**
     * Returns false only in state 24.
     */
    @Override
    public final boolean test(Object obj) {
        switch (this.state) {
            case 24:
                return false;
            default:
                return true;
        }
    }

    /**
     * States 5, 17, 22 and 25 have fixed labels; other states use Object's default.
     */
    @Override
    public final String toString() {
        switch (this.state) {
            case 5:
                return "service config is unused";
            case 17:
                return "grpc-default-executor";
            case 22:
                return "EmptyAction";
            case 25:
                return "IdentityFunction";
            default:
                return super.toString();
        }
    }

    public RdServiceHelper(int state) {
        this.state = state;
    }

    /**
     * The overload is chosen by the argument's static type: a UiUtils gives state 7, an
     * RdServiceOwner gives 9, and an argument typed as Object gives 4.
     */
    public RdServiceHelper(UiUtils uiUtils) {
        this(7);
        this.state = 7;
    }

    public RdServiceHelper(RdServiceOwner owner) {
        this(9);
        this.state = 9;
    }

    public RdServiceHelper(Object source) {
        this();
        this.state = 4;
    }
}
