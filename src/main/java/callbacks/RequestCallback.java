package callbacks;

import java.util.ArrayList;

/**
 * Receives a remitter looked up by mobile (ParsedPostRequest kind 3): the status ("1" registered, "3" unknown, "4" OTP pending), the
 * remitter's details and limits, its beneficiaries and the reference of a pending OTP.
 */
public interface RequestCallback {
    void onVerificationReceived(String status, String mobile, String firstName, String lastName, String address,
                                String city, String state, String pincode, String limitConsumed,
                                String limitAvailable, ArrayList beneficiaries, String otpReference);
}
