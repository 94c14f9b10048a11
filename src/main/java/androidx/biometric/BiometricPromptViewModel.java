/*
 * Plain holder with public fields and no logic, read and written by BiometricPromptFragment. As a
 * ViewModel in the activity's store, it outlives configuration changes.
 */
package androidx.biometric;

import androidx.lifecycle.ViewModel;

import java.util.concurrent.Executor;

/**
 * State of one biometric authentication, kept in the activity's view model store: d the executor
 * the callback runs on, e the callback, f the prompt settings, g the crypto object, k a negative
 * button text that replaces f's, n set while waiting for the device credential screen, p set while
 * the prompt is to be shown after a delay.
 */
public class BiometricPromptViewModel extends ViewModel {
    public Executor d;
    public EnterPinBiometricCallback e;
    public BiometricPromptInfo f;
    public BiometricPrompt.CryptoObject g;
    public CharSequence k;
    public boolean n;
    public boolean p;
}
