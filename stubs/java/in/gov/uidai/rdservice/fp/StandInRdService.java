package in.gov.uidai.rdservice.fp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * Stands in for a fingerprint device's RD service app, which no registry serves and no test machine
 * has. It answers the two intents the AEPS screens send: in.gov.uidai.rdservice.fp.INFO with
 * RD_SERVICE_INFO (status READY) and DEVICE_INFO, and in.gov.uidai.rdservice.fp.CAPTURE with a
 * PID_DATA of one successful finger capture (Resp errCode 0, DeviceInfo, Skey, Hmac, Data and the
 * device serial in additional_info). The session key, hmac and data are random bytes, not an
 * encrypted capture; of the PID_OPTIONS only fCount is read.
 */
public class StandInRdService extends Activity {

    public static final String DEVICE_INFO = "<DeviceInfo dpId=\"STANDIN.DP\" rdsId=\"STANDIN.RDS\" rdsVer=\"1.0.0\""
            + " dc=\"00000000-0000-0000-0000-000000000000\" mi=\"STANDIN\" mc=\"STANDINCERT\" />";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        String action = getIntent().getAction();
        if ("in.gov.uidai.rdservice.fp.CAPTURE".equals(action)) {
            result.putExtra("PID_DATA", pidData(getIntent().getStringExtra("PID_OPTIONS")));
        } else {
            result.putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Stand-in RD service\">"
                    + "<Interface id=\"CAPTURE\" path=\"in.gov.uidai.rdservice.fp.CAPTURE\" />"
                    + "<Interface id=\"DEVICEINFO\" path=\"in.gov.uidai.rdservice.fp.INFO\" /></RDService>");
            result.putExtra("DEVICE_INFO", DEVICE_INFO);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * One capture of the shape RdServiceHelper.parseCaptureResponse reads.
     */
    public static String pidData(String pidOptions) {
        String fCount = "1";
        if (pidOptions != null) {
            int at = pidOptions.indexOf("fCount=\"");
            if (at >= 0) {
                fCount = pidOptions.substring(at + 8, pidOptions.indexOf('"', at + 8));
            }
        }
        // Resp always reports success with fixed quality and minutiae figures, fType 2 and no iris
        // or face count, whatever the options ask, where a real RD service reports the actual
        // capture or an error.
        return "<PidData>"
                + "<Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + fCount + "\" fType=\"2\" iCount=\"0\""
                + " pCount=\"0\" nmPoints=\"40\" qScore=\"80\" />"
                + DEVICE_INFO.replace(" />", "><additional_info><Param name=\"srno\" value=\"STANDIN0001\" />"
                + "</additional_info></DeviceInfo>")
                + "<Skey ci=\"20291231\">" + randomBase64(256) + "</Skey>"
                + "<Hmac>" + randomBase64(48) + "</Hmac>"
                + "<Data type=\"X\">" + randomBase64(512) + "</Data>"
                + "</PidData>";
    }

    private static String randomBase64(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
