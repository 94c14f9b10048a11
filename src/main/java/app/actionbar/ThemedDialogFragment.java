/*
 * DialogFragment that creates a BaseDialog with the fragment's theme. For that dialog type, styles
 * 1 and 2 request window feature 1, and style 3 also adds window flags 24. Other styles leave the
 * dialog unchanged, and other dialog classes get DialogFragment's default setup.
 */
package app.actionbar;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ThemedDialogFragment extends DialogFragment {
    public ThemedDialogFragment() {
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle bundle) {
        return new BaseDialog(getContext(), getTheme());
    }

    @Override // androidx.fragment.app.DialogFragment
    public void setupDialog(Dialog dialog, int i7) {
        if (!(dialog instanceof BaseDialog)) {
            super.setupDialog(dialog, i7);
            return;
        }
        BaseDialog baseDialog = (BaseDialog) dialog;
        if (i7 == 1 || i7 == 2) {
            baseDialog.supportRequestWindowFeature(1);
        } else if (i7 != 3) {
        } else {
            dialog.getWindow().addFlags(24);
            baseDialog.supportRequestWindowFeature(1);
        }
    }

    public ThemedDialogFragment(int i) {
        super(i);
    }
}
