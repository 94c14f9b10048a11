/*
 * When run, clears the view model's pending flag p and then calls u(), so the flag is cleared even
 * if u() shows no prompt.
 */
package androidx.biometric;

/**
 * Shows the prompt of a biometric fragment when run, for a prompt started after a delay.
 */
public class ShowPromptForAuthenticationRunnable implements Runnable {
    public final BiometricPromptFragment a;

    public ShowPromptForAuthenticationRunnable(BiometricPromptFragment fragment) {
        this.a = fragment;
    }

    @Override
    public void run() {
        a.b.p = false;
        a.u();
    }
}
