/*
 * One OnSuccessListener whose behaviour is chosen by kind. The listing kinds spawn a new listener
 * of kind+1 for each file, and those listeners update a screen's slider. The type of result
 * depends on the branch: a ListResult, a download Uri, or a PendingDynamicLinkData.
 */
package app.listeners;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import android.view.View;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;
import com.fennotro.CustomerMobileVerification;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.ui.HomeFragment;

/**
 * Success listener shared by several tasks; kind picks the branch and target must be the class that
 * branch casts to. Kind 1 reads the referral link that opened CustomerMobileVerification
 * (".../refer?referrer=CODE") and keeps its code as the screen's refer code. Kinds 9 (MobilePrepaid's offer
 * images) and 15 (HomeFragment's slider) ask each listed storage file for its download address; kinds 10 and 16
 * add that address to the screen's slider.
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
            case 9:
            case 15:
                for (StorageReference item : ((ListResult) result).getItems()) {
                    // kind + 1 maps 9 to 10 and 15 to 16, so each listing's addresses reach the
                    // matching screen. Each address arrives on its own success callback.
                    item.getDownloadUrl().addOnSuccessListener(new SuccessListener(target, kind + 1));
                }
                break;
            case 10: {
                MobilePrepaid mobilePrepaid = (MobilePrepaid) target;
                // result is the download Uri here; toString gives its address text.
                mobilePrepaid.offerList.add(result.toString());
                // The whole slider is rebound for each added image.
                mobilePrepaid.offerAdapter.notifyDataSetChanged();
                mobilePrepaid.offerSlider.setVisibility(View.VISIBLE);
                break;
            }
            case 16:
                // sliderImages is reached through the class, so it is static and shared by all
                // HomeFragment instances.
                HomeFragment.sliderImages.add(result.toString());
                ((HomeFragment) target).sliderAdapter.notifyDataSetChanged();
                break;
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
