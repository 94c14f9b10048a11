/*
 * Holds the fields that RdServiceHelper.parseCaptureResponse reads from a capture response.
 * toString lists every field, including the session key, HMAC and data text, under the label
 * CaptureResponse.
 */
package device.rdservice;

public final class PidData {

    /**
     * The parser reads the fields from nmPoints through srno only when this equals "0", compared
     * case-insensitively.
     */
    public String errCode;

    public String errInfo;
    public String fCount;
    public String fType;
    public String iCount;
    public String pCount;
    public String pType;
    public String mc;
    public String mi;

    public String dc;

    public String iType;

    public String nmPoints;

    public String qScore;

    public String ci;
    public String sessionKey;
    public String hmac;
    public String pidDatatype;
    public String piddata;
    /**
     * Set to "false" when additional_info has no Param, and left null when additional_info is
     * absent.
     */
    public String srno;
    /**
     * Filled only from the device-info request, never from the response XML.
     */
    public String dpId;
    public String rdsId;
    public String rdsVer;

    @Override
    public final String toString() {
        return "CaptureResponse{" +
                "errCode='" + errCode + '\'' +
                ", errInfo='" + errInfo + '\'' +
                ", fCount='" + fCount + '\'' +
                ", fType='" + fType + '\'' +
                ", iCount='" + iCount + '\'' +
                ", pCount='" + pCount + '\'' +
                ", pType='" + pType + '\'' +
                ", mc='" + mc + '\'' +
                ", mi='" + mi + '\'' +
                ", dc='" + dc + '\'' +
                ", iType='" + iType + '\'' +
                ", nmPoints='" + nmPoints + '\'' +
                ", qScore='" + qScore + '\'' +
                ", ci='" + ci + '\'' +
                ", sessionKey='" + sessionKey + '\'' +
                ", hmac='" + hmac + '\'' +
                ", PidDatatype='" + pidDatatype + '\'' +
                ", Piddata='" + piddata + '\'' +
                ", srno='" + srno + '\'' +
                ", dpId='" + dpId + '\'' +
                ", rdsId='" + rdsId + '\'' +
                ", rdsVer='" + rdsVer + '\'' +
                '}';
    }
}
