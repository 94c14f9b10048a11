/*
 * List adapter for a customer-care screen. Each row shows an operator image, name and care number
 * read from a HashMap of strings, and clicking a row hands the number view to a ClickListener. The
 * adapter is also the permission-result callback for request code 6479: it dials pendingNumber
 * when permission is granted and shows a toast otherwise. callNumber starts an ACTION_CALL intent
 * from the DTHCustomerCare activity, and pendingNumber has to be set before the result comes back.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.fennotro.R;
import com.fennotro.settings.DTHCustomerCare;

import app.handlers.ClickListener;
import app.network.AppHelper;
import app.network.ApiUrls;
import ui.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class OperatorAdapter extends ArrayAdapter implements ActivityCompat.OnRequestPermissionsResultCallback {
    public final int layoutResId;
    public final ArrayList items;
    public final Context context;
    public final DTHCustomerCare customerCare;
    /**
     * Holds the number waiting on the call permission. In this class it is only read, in
     * onRequestPermissionsResult.
     */
    public String pendingNumber;

    public OperatorAdapter(DTHCustomerCare customerCare, Context context, ArrayList objects) {
        super(context, R.layout.customer_care_item_row, objects);
        this.customerCare = customerCare;
        this.context = context;
        this.layoutResId = R.layout.customer_care_item_row;
        this.items = objects;
    }

    /**
     * Any failure to start the call is caught and printed, and the user sees nothing. That
     * includes a SecurityException when CALL_PHONE is not granted.
     */
    public final void callNumber(String number) {
        try {
            Intent callIntent = new Intent("android.intent.action.CALL");
            callIntent.setData(Uri.parse("tel:" + number));
            this.customerCare.startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh row.
        final View finalView = LayoutInflater.from(this.context).inflate(this.layoutResId, null);
        ImageView operatorImage = (ImageView) finalView.findViewById(R.id.operatorImage);
        ImageView callOperator = (ImageView) finalView.findViewById(R.id.callOperator);
        TextView operatorName = (TextView) finalView.findViewById(R.id.operatorName);
        TextView number = (TextView) finalView.findViewById(R.id.number);
        // Each item must be a HashMap keyed by operator_id, operator_image, operator_name and
        // care_number. A missing key yields null, which a TextView shows as empty and the image
        // URL gets as the text "null".
        HashMap<String, String> item = (HashMap) this.items.get(position);
        String operatorId = (String) item.get("operator_id");
        String operatorImg = (String) item.get("operator_image");
        String operatorNameStr = (String) item.get("operator_name");
        String numberStr = (String) item.get("care_number");
        // operator_image is appended straight to imageBaseUrl, so it has to be a path relative to
        // that base.
        AppHelper.loadImage(this.context, operatorImage, ApiUrls.imageBaseUrl + operatorImg);
        operatorName.setText(operatorNameStr);
        number.setText(numberStr);

        // ClickListener receives variant 3, this adapter and the row's number view.
        finalView.setOnClickListener(new ClickListener(3, this, number));
        ViewHelper.applyClickEffect(finalView);

        return finalView;

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissionArray, int[] grantResults) {
        // Only request code 6479 is handled; results for other requests are ignored here.
        if (requestCode != 6479) {
            return;
        }
        // An empty grantResults, which Android delivers when the request is cancelled, counts as a
        // denial.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            AppHelper.showStatusToast(this.context, 4, this.customerCare.getResources().getString(R.string.need_call_phone_permission));
        } else {
            callNumber(this.pendingNumber);
        }
    }
}
