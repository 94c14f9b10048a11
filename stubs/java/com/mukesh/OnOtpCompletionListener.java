package com.mukesh;

/**
 * Stands in for OtpView's completion listener: told the code once every digit is typed.
 */
public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
