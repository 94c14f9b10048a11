/*
 * List adapter for the EditPackageDetails screen that binds one PackageDetails per row. Each row
 * gets a name, service image, status badge, commission label and amount, surcharge type and
 * amount, and an action button. String code fields are tested against 1 and 2. A value matching
 * neither leaves the label views at their layout default, but the two amount views are set to
 * empty text. The action button hands the row's details to ClickListener variant 5 together with
 * this adapter.
 */
package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.R;
import com.fennotro.settings.EditPackageDetails;

import java.util.ArrayList;

import app.handlers.ClickListener;
import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.PackageDetails;
import format.HtmlTagBuilder;
import ui.ViewHelper;

public final class PackageDetailsAdapter extends ArrayAdapter {
    public final int layoutResId;
    public final ArrayList items;
    public final Context context;
    public final EditPackageDetails activity;

    public PackageDetailsAdapter(EditPackageDetails activity, Context context, ArrayList objects) {
        super(context, R.layout.package_details_item_row, objects);
        this.activity = activity;
        this.context = context;
        this.layoutResId = R.layout.package_details_item_row;
        this.items = objects;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call. A branch below can
        // therefore leave a view at its layout default without showing a previous row's value.
        final View finalView = LayoutInflater.from(this.context).inflate(this.layoutResId, null);
        TextView name = (TextView) finalView.findViewById(R.id.name);
        TextView commissionAmount = (TextView) finalView.findViewById(R.id.commissionAmount);
        TextView commissionUnit = (TextView) finalView.findViewById(R.id.commissionUnit);
        TextView surchargeAmount = (TextView) finalView.findViewById(R.id.surchargeAmount);
        TextView surchargeType = (TextView) finalView.findViewById(R.id.surchargeType);
        ImageView serviceImage = (ImageView) finalView.findViewById(R.id.serviceImage);
        Button action = (Button) finalView.findViewById(R.id.action);
        TextView status = (TextView) finalView.findViewById(R.id.status);
        // Items in the list passed to the constructor must be PackageDetails, or this cast throws.
        PackageDetails details = (PackageDetails) this.items.get(position);
        name.setText(details.operatorName);
        AppHelper.loadImage(this.context, serviceImage, ApiUrls.imageBaseUrl + details.iconImage);
        // Status 1 shows active in green on light green, and 2 shows inactive in dark red on light
        // grey. Any other status keeps the layout's text and colours.
        if (TextFieldUtils.isCode(1, details.status)) {
            status.setText(R.string.active);
            status.setTextColor(ContextCompat.getColor(this.context, R.color.Green));
            status.setBackgroundColor(ContextCompat.getColor(this.context, R.color.LightGreen));
        } else if (TextFieldUtils.isCode(2, details.status)) {
            status.setText(R.string.inactive);
            status.setTextColor(ContextCompat.getColor(this.context, android.R.color.holo_red_dark));
            status.setBackgroundColor(ContextCompat.getColor(this.context, R.color.LessLightGrey));
        }
        // The owner's own slab: its label is chosen from packageType, while the amount below is
        // formatted from packageFlatPercentType. The two fields are read separately.
        if (details.packageType.equals(Integer.valueOf(1).toString())) {
            // Reached when packageType equals "1". packageType must not be null, because equals is
            // called on it.
            commissionUnit.setText(R.string.fixed_commission);
        } else if (TextFieldUtils.isCode(2, details.packageType)) {
            commissionUnit.setText(R.string.percent_commission);
        }
        // packageFlatPercentType must not be null for the same reason. "1" passes mrp with a "%"
        // suffix to HtmlTagBuilder.withSuffix, and "2" prefixes the rupee symbol string, so an mrp
        // of "10" shows the symbol followed by 10.
        if (details.packageFlatPercentType.equals(Integer.valueOf(1).toString())) {
            commissionAmount.setText(HtmlTagBuilder.withSuffix(details.mrp, "%"));
        } else if (TextFieldUtils.isCode(2, details.packageFlatPercentType)) {
            commissionAmount.setText(this.activity.getResources().getString(R.string.rupee_symbol) + details.mrp);
        } else {
            commissionAmount.setText("");
        }
        // Type "1" is labelled commission and type "2" surcharge. Other values keep the layout default.
        if (TextFieldUtils.isCode(1, details.type)) {
            surchargeType.setText(R.string.tds_type);
        } else if (TextFieldUtils.isCode(2, details.type)) {
            surchargeType.setText(R.string.gst_type);
        }
        // Starts empty, so a surcharge flag other than "1" or "2" clears the surcharge
        // amount.
        String finalString = "";
        // The surcharge flag picks how commission is formatted: "1" appends "%" through
        // HtmlTagBuilder.appendSuffix, and "2" prefixes the rupee symbol. For a commission of "5"
        // that is 5 with a % suffix, or the symbol followed by 5.
        if (TextFieldUtils.isCode(1, details.surcharge)) {
            finalString = HtmlTagBuilder.appendSuffix(new StringBuilder(), details.commission, "%");
        } else if (TextFieldUtils.isCode(2, details.surcharge)) {
            finalString = this.activity.getResources().getString(R.string.rupee_symbol) + details.commission;
        }
        surchargeAmount.setText(finalString);
        // ClickListener receives variant 5, this adapter and the same PackageDetails the row was
        // bound from.
        action.setOnClickListener(new ClickListener(5, this, details));
        ViewHelper.applyClickEffect(action);

        return finalView;

    }
}
