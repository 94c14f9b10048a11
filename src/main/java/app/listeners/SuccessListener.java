package app.listeners;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.fennotro.CustomerMobileVerification;

/**
 * Success listener shared by several tasks; kind picks the branch and target must be the class that
 * branch casts to. Kind 1 reads the referral link that opened CustomerMobileVerification
 * (".../refer?referrer=CODE") and keeps its code as the screen's refer code.
 */
public final class SuccessListener implements OnSuccessListener {
    public final Object target;
    public final int kind;

    public SuccessListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            default:
                // No link, or a link without a referrer, leaves the refer code empty.
                if (result != null) {
                    Uri link = ((PendingDynamicLinkData) result).getLink();
                    if (link != null && link.getQueryParameter("referrer") != null) {
                        ((CustomerMobileVerification) target).ReferCode = link.getQueryParameter("referrer");
                    }
                }
                break;
        }
    }
}
