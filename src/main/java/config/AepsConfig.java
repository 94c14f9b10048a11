/*
 * The static fields act as one capture setup shared by the whole process, so a value a screen sets
 * stays for later captures until something sets it again. buildPidOptions reads them at call time,
 * so every change must come before it.
 */
package config;

/**
 * Capture settings for the RD service app (the PID options). Screens set the fields before a
 * capture; buildPidOptions writes them as the PidOptions XML that the CAPTURE intent takes.
 */
public final class AepsConfig {

    /** P for production, PP for pre-production. */
    public static String environment = "P";

    /**
     * Written as fCount; irisCount and faceCount below become iCount and pCount.
     */
    public static String fingerCount = "1";

    public static String fingerType = "2";

    public static String irisCount = "0";

    public static String faceCount = "0";

    /** 0 for XML, 1 for protobuf. */
    public static String format = "0";

    /** Capture timeout in milliseconds. */
    public static String timeout = "15000";

    public static String otp = "";

    public static String wadh = "";

    private AepsConfig() {
    }

    /**
     * The fields as one PidOptions element, e.g. {@code <PidOptions ver="1.0"><Opts env="P"
     * fCount="1" ... /></PidOptions>}.
     */
    public static String buildPidOptions() {
        // pidVer and posh are fixed here; only the fields above vary.
        return "<PidOptions ver=\"1.0\"><Opts env=\"" + environment + "\" fCount=\"" + fingerCount
                + "\" fType=\"" + fingerType + "\" iCount=\"" + irisCount + "\" pCount=\"" + faceCount
                + "\" format=\"" + format + "\" pidVer=\"2.0\" timeout=\"" + timeout + "\" otp=\"" + otp
                + "\" wadh=\"" + wadh + "\" posh=\"UNKNOWN\" /></PidOptions>";
    }
}
