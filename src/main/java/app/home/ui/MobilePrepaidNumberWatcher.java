/*
 * Text watcher for the mobile prepaid screen; its id picks one of two jobs, run after each edit.
 * With id 0 it watches the mobile number and can post the encrypted number and service type to the
 * circle lookup endpoint. With any other id it watches the operator id field: it restyles the
 * screen with the chosen operator's logo and colors, then requests that operator's plan list. Both
 * requests set the activity's requestType first, because the activity is the callback for each.
 */
package app.home.ui;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.fennotro.home.MobilePrepaid;

import java.util.HashMap;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ImageTextItem;

import app.text2.UiUtils;

import compat.ColorCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.RequestOptions;

public final class MobilePrepaidNumberWatcher implements TextWatcher {

    public final int id;
    public final MobilePrepaid activity;

    public MobilePrepaidNumberWatcher(MobilePrepaid mobilePrepaid, int id) {
        this.id = id;
        this.activity = mobilePrepaid;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.id) {
            case 0:
                MobilePrepaid mobilePrepaid = this.activity;
                // The lookup runs only when TextFieldUtils.isCode(1, ...) holds for the service id
                // and operatorCheck is "1". Otherwise edits to the number trigger nothing here.
                if (androidx.datastore.preferences.protobuf.TextFieldUtils.isCode(1, mobilePrepaid.serviceStatus.serviceId) && mobilePrepaid.operatorCheck.equals("1")) {
                    String strL = androidx.datastore.preferences.protobuf.TextFieldUtils.trimmedText(mobilePrepaid.mobileNumberInput);
                    // Any non-empty trimmed number that passes isValidMobileNumber sends a
                    // request, so each further edit that stays valid sends another.
                    if (strL.length() > 0 && AppHelper.isValidMobileNumber(strL)) {
                        HashMap map = new HashMap();
                        androidx.datastore.preferences.protobuf.TextFieldUtils.putEncrypted(mobilePrepaid.mobileNumberInput, map, "number");
                        map.put("service_type", AppHelper.encrypt(mobilePrepaid.serviceStatus.serviceId));
                        mobilePrepaid.requestType = mobilePrepaid.circleLookupRequest;
                        new EncryptedPostRequest(mobilePrepaid, mobilePrepaid, ApiUrls.CIRCLE_LOOKUP_URL, map, mobilePrepaid, Boolean.TRUE).send();
                    }
                }
                return;
            default:
                String strTrim = this.activity.operatorIdText.getText().toString().trim();
                // An operator id of "0" means none is chosen. The default logo and the two default
                // colors are applied, and the button and three section views take the default main
                // color.
                if (strTrim.equals("0")) {
                    MobilePrepaid mobilePrepaid2 = this.activity;
                    mobilePrepaid2.operatorImage.setImageResource(2131231240);
                    mobilePrepaid2.operatorColor = ColorCompat.getColor(mobilePrepaid2, 2131099707);
                    mobilePrepaid2.operatorColorLight = ColorCompat.getColor(mobilePrepaid2, 2131099709);
                    mobilePrepaid2.proceedButton.setBackgroundColor(mobilePrepaid2.operatorColor);
                    mobilePrepaid2.firstSectionView.setBackgroundColor(mobilePrepaid2.operatorColor);
                    mobilePrepaid2.secondSectionView.setBackgroundColor(mobilePrepaid2.operatorColor);
                    mobilePrepaid2.thirdSectionView.setBackgroundColor(mobilePrepaid2.operatorColor);
                } else {
                    // Linear search of operatorList for the entry whose id equals the trimmed
                    // text. The loop stops at the first match; if none matches, the image and
                    // colors are left as they were.
                    for (int index = 0; index < this.activity.operatorList.size(); index++) {
                        ImageTextItem imageTextItem = (ImageTextItem) this.activity.operatorList.get(index);
                        if (imageTextItem.id.equals(strTrim)) {
                            String imageName = imageTextItem.image;
                            // An operator with an empty image name gets the same defaults as
                            // operator "0".
                            if (imageName.equals("")) {
                                MobilePrepaid mobilePrepaid3 = this.activity;
                                mobilePrepaid3.operatorImage.setImageResource(2131231240);
                                mobilePrepaid3.operatorColor = ColorCompat.getColor(mobilePrepaid3, 2131099707);
                                mobilePrepaid3.operatorColorLight = ColorCompat.getColor(mobilePrepaid3, 2131099709);
                                mobilePrepaid3.proceedButton.setBackgroundColor(mobilePrepaid3.operatorColor);
                                mobilePrepaid3.firstSectionView.setBackgroundColor(mobilePrepaid3.operatorColor);
                                mobilePrepaid3.secondSectionView.setBackgroundColor(mobilePrepaid3.operatorColor);
                                mobilePrepaid3.thirdSectionView.setBackgroundColor(mobilePrepaid3.operatorColor);
                            } else {
                                try {
                                    // The logo URL is the image base URL plus the image name.
                                    // DiskCacheStrategy.ALL caches both the fetched data and the
                                    // decoded image. A placeholder shows while loading, and
                                    // LogoLoadListener with id 1 then places the logo and runs
                                    // palette extraction on it.
                                    String url = ApiUrls.IMAGE_BASE_URL + imageName;
                                    RequestOptions options = (RequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                                    ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.activity).load(url).placeholder(2131230963))
                                            .listener(new LogoLoadListener(this.activity, 1)).apply(options).into(this.activity.operatorImage);
                                } catch (Exception exception) {
                                    // A failure to start the load is only logged; the plan request
                                    // below still runs.
                                    exception.printStackTrace();
                                }
                            }
                            break;
                        }
                    }
                }
                // This runs after the restyle. When the id is "0", no plan list is requested.
                if (!UiUtils.textEquals(this.activity.operatorIdText, "0")) {
                    this.activity.requestType = this.activity.planRequest;
                    HashMap map2 = new HashMap();
                    map2.put("operator_id", AppHelper.encrypt(this.activity.operatorIdText.getText().toString().trim()));
                    MobilePrepaid mobilePrepaid4 = this.activity;
                    new EncryptedPostRequest(mobilePrepaid4, mobilePrepaid4, ApiUrls.PLAN_LIST_URL, map2, mobilePrepaid4, Boolean.FALSE).send();
                }
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
