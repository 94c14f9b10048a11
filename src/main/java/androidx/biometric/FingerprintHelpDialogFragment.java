/*
 * Holds the main-thread handler, the reset runnable and the help text view of the fingerprint
 * dialog, and adds no behaviour to DialogFragment.
 */
package androidx.biometric;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Fingerprint dialog of the biometric prompt: g shows the help message, and b, posted on handler
 * a, puts the dialog back to its normal text.
 */
public class FingerprintHelpDialogFragment extends DialogFragment {
    public final Handler a = new Handler(Looper.getMainLooper());
    public Runnable b;
    public TextView g;
}
