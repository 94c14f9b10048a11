package app.network;

import java.io.Serializable;

/**
 * The logged-in customer, kept in AppHelper.session. The dashboard reply fills the name, code,
 * mobile, type, email and pincode; the customerProfile reply fills the rest of the profile.
 * Every field starts empty, so reads before the first reply see "".
 */
public class CustomerDetails implements Serializable {
    /** The display id, whose two-letter prefix (RT, DT, MD ...) tells the role. */
    public String userCode = "";
    public String customerType = "";
    /** No reply that the app reads names a member type, so it stays "". */
    public String memberType = "";
    public String firstName = "";
    public String lastName = "";
    public String address = "";
    public String dateOfBirth = "";
    public String pincode = "";
    public String village = "";
    public String taluka = "";
    public String district = "";
    public String state = "";
    public String email = "";
    public String mobileNumber = "";
    public String aadhaarNumber = "";
    public String aadhaarName = "";
    public String panNumber = "";
    public String businessName = "";
    public String gstNumber = "";
    public String aadhaarFile = "";
    public String aadhaarBackFile = "";
    public String panFile = "";
    public String photoFile = "";
    public String kycStatus = "";
    public String ekycStatus = "";
    public String displayName = "";
    public String roleName = "";
    public String walletBalance = "";
    public String headOffice = "";
    public String logo = "";
}
