/*
 * Builds list rows for four kinds of record in an ArrayAdapter. viewType, fixed at construction,
 * picks both the row code and the item class expected in items: 0 HistoryEntry, 1 NamedList, 2
 * Transaction, and any other value EarningItem. Every getView call inflates a new row and ignores
 * convertView, so no state carries between rows. History rows fetch their icon by posting a
 * SwitchRunnable to the main looper with an ActionCallback of kind 0, which later sets the bitmap
 * into that row's ImageView.
 */
package app.network;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.TextFieldUtils;

import app.models.EarningItem;
import format.HtmlTagBuilder;
import app.work.SwitchRunnable;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public final class RecordAdapter extends ArrayAdapter {
    /**
     * Selects the branch in getView. A value that does not match the class of the elements in
     * items makes the casts there throw ClassCastException.
     */
    public final int viewType;
    public final Context context;
    /**
     * The row layout for every type except 2, which picks between two layouts by the sign of the
     * credit.
     */
    public final int layoutResId;
    /**
     * The same list handed to ArrayAdapter. getView reads its elements directly by position.
     */
    public final ArrayList items;

    /**
     * Arguments come in the order layout, type, context, items, which differs from the order of
     * the ArrayAdapter super call.
     */
    public RecordAdapter(int layoutResId, int viewType, Context context, ArrayList items) {
        super(context, layoutResId, items);
        this.viewType = viewType;
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int layoutResId = this.layoutResId;
        ArrayList items = this.items;
        Context context = this.context;
        int viewType = this.viewType;
        switch (viewType) {
            case 0:
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated with no parent, so the root's layout parameters from XML are not
                // applied, and a full inflate happens on each call.
                View rowView = inflater.inflate(layoutResId, null);
                TextView dateText = rowView.findViewById(2131362976);
                TextView timeText = rowView.findViewById(2131362977);
                TextView titleText = rowView.findViewById(2131362978);
                TextView amountText = rowView.findViewById(2131362975);
                ImageView iconView = rowView.findViewById(2131362359);
                LinearLayout colorStrip = rowView.findViewById(2131362406);
                View colorBar = rowView.findViewById(2131363190);
                // Rows of this type need a HistoryEntry whose date fits the input pattern below
                // and whose imageUrl is not null.
                HistoryEntry item = (HistoryEntry) items.get(position);
                String dateString = "";
                try {
                    // An unparseable date leaves both the date and time text empty instead of
                    // failing the row. The input format uses English month names and AM/PM
                    // whatever the device locale.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.ENGLISH);
                    Date parsedDate = inputFormat.parse(item.date);
                    // The output uses the device default locale: month abbreviation, then
                    // two-digit day.
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd");
                    dateString = outputFormat.format(parsedDate);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                dateText.setText(dateString);
                String timeString;
                try {
                    // The same string is parsed a second time for the time part, so a date failing
                    // here also failed above.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.ENGLISH);
                    Date parsedDate = inputFormat.parse(item.date);
                    // Twelve-hour time with a two-digit hour and minutes plus the AM/PM marker,
                    // again in the default locale.
                    SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm aa");
                    timeString = outputFormat.format(parsedDate);
                } catch (ParseException ex) {
                    timeString = "";
                    ex.printStackTrace();
                }
                timeText.setText(timeString);
                titleText.setText(item.title);
                // The amount goes through AppHelper.fromHtml, so it may carry markup and is not
                // set as raw text.
                amountText.setText(AppHelper.fromHtml(item.amount));
                String imageUrl = item.imageUrl;
                // An empty URL hides the icon. A non-empty one is posted to the main looper, so
                // getView returns the row first, and ActionCallback kind 0 fills iconView once the
                // bitmap arrives.
                if (!imageUrl.equals("")) {
                    ActionCallback callback = new ActionCallback(0, this, iconView);
                    new Handler(Looper.getMainLooper()).post(new SwitchRunnable(this, imageUrl, callback, 11));
                } else {
                    iconView.setVisibility(View.GONE);
                }
                // A new random opaque color is drawn each time the row is built, so the strip and
                // bar match each other but change when the row is rebuilt. nextInt(256) gives each
                // channel a value from 0 to 255.
                Random random = new Random();
                int red = random.nextInt(256);
                int green = random.nextInt(256);
                int blue = random.nextInt(256);
                int color = Color.argb(255, red, green, blue);
                colorStrip.setBackgroundColor(color);
                colorBar.setBackgroundColor(color);
                return rowView;
            case 1:
                inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(layoutResId, null);
                TextView serviceTypeText = rowView.findViewById(2131363163);
                TextView servicesText = rowView.findViewById(2131363080);
                TextView srNoText = rowView.findViewById(2131363005);
                // The serial number is one-based: position 0 shows 1.
                srNoText.setText(Integer.toString(position + 1));
                NamedList entry = (NamedList) items.get(position);
                serviceTypeText.setText(entry.name);
                String serviceNames = "";
                // entry.items is iterated as a list of strings, so every element must be a String.
                for (String serviceName : (ArrayList<String>) entry.items) {
                    // The <br> separator goes before every name except the first. For names A and
                    // B, the string is A, then A plus <br>, and then that is joined with B by
                    // HtmlTagBuilder.join.
                    if (!serviceNames.equals("")) {
                        serviceNames += "<br>";
                    }
                    serviceNames = HtmlTagBuilder.join(serviceNames, serviceName);
                }
                // The fromHtml overload with a mode flag exists from Android N. Older versions use
                // the single-argument form, which behaves like legacy mode.
                servicesText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(serviceNames, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(serviceNames));
                return rowView;
            case 2:
                Transaction item2 = (Transaction) items.get(position);
                inflater = LayoutInflater.from(context);
                // BigDecimal.compareTo returns -1, 0 or 1, so == 1 means the credit is strictly
                // above zero. Those rows get one layout, and all others, zero credit included, get
                // the other.
                layoutResId = (item2.credit.compareTo(BigDecimal.ZERO) == 1) ? 2131558839 : 2131558841;
                rowView = inflater.inflate(layoutResId, null);
                // The view ids looked up below must exist in both layouts this branch can inflate.
                colorBar = rowView.findViewById(2131363190);
                ImageView iconView2 = rowView.findViewById(2131362306);
                TextView statusText = rowView.findViewById(2131363056);
                TextView amountText2 = rowView.findViewById(2131362880);
                TextView titleText2 = rowView.findViewById(2131362930);
                TextView runningBalanceText = rowView.findViewById(2131362893);
                int statusResId;
                int iconResId;
                titleText2.setText(item2.date);
                // A positive credit shows with a plus, otherwise a positive debit shows with a
                // minus, otherwise the credit shows again with a plus, so credit 0 and debit 0
                // give + ₹ 0. toPlainString avoids exponent form, so a value held as 1E+3 prints
                // as 1000.
                if (item2.credit.compareTo(BigDecimal.ZERO) == 1) {
                    amountText2.setTextColor(context.getResources().getColor(2131099796));
                    amountText2.setText("+ ₹ " + item2.credit.toPlainString());
                } else if (item2.debit.compareTo(BigDecimal.ZERO) == 1) {
                    amountText2.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                    amountText2.setText("- ₹ " + item2.debit.toPlainString());
                } else {
                    amountText2.setTextColor(context.getResources().getColor(2131099796));
                    amountText2.setText("+ ₹ " + item2.credit.toPlainString());
                }
                // The balance is printed as is, so a negative value reads as ₹ followed by its
                // minus sign.
                runningBalanceText.setText("₹ " + item2.balance.toPlainString());
                Random random2 = new Random();
                int red2 = random2.nextInt(256);
                int green2 = random2.nextInt(256);
                int blue2 = random2.nextInt(256);
                int color2 = Color.argb(255, red2, green2, blue2);
                colorBar.setBackgroundColor(color2);
                // The same random color tints the icon and fills the bar, so the two always match
                // within a row.
                iconView2.setColorFilter(color2);
                // Status code selects the label and icon; unknown codes leave the row as inflated
                if (item2.transactionType.equals(Integer.valueOf(1).toString())) {
                    statusResId = 2132018071;
                    iconResId = 2131231133;
                } else if (TextFieldUtils.isCode(2, item2.transactionType)) {
                    statusResId = 2132017387;
                    iconResId = 2131231073;
                } else if (TextFieldUtils.isCode(3, item2.transactionType)) {
                    statusResId = 2132017579;
                    iconResId = 2131230984;
                } else if (TextFieldUtils.isCode(4, item2.transactionType)) {
                    statusResId = 2132017582;
                    iconResId = 2131231055;
                } else if (TextFieldUtils.isCode(5, item2.transactionType)) {
                    statusResId = 2132017720;
                    iconResId = 2131231054;
                } else if (TextFieldUtils.isCode(6, item2.transactionType)) {
                    statusResId = 2132018199;
                    iconResId = 2131231139;
                } else if (TextFieldUtils.isCode(7, item2.transactionType)) {
                    statusResId = 2132018095;
                    iconResId = 2131231131;
                } else if (TextFieldUtils.isCode(8, item2.transactionType)) {
                    statusResId = 2132017334;
                    iconResId = 2131231082;
                } else if (TextFieldUtils.isCode(9, item2.transactionType)) {
                    statusResId = 2132018096;
                    iconResId = 2131230988;
                } else if (TextFieldUtils.isCode(10, item2.transactionType)) {
                    statusResId = 2132018098;
                    iconResId = 2131230989;
                } else if (TextFieldUtils.isCode(11, item2.transactionType)) {
                    statusResId = 2132017476;
                    iconResId = 2131231055;
                } else if (TextFieldUtils.isCode(12, item2.transactionType)) {
                    statusResId = 2132017479;
                    iconResId = 2131231073;
                } else if (TextFieldUtils.isCode(13, item2.transactionType)) {
                    statusResId = 2132017477;
                    iconResId = 2131231054;
                } else if (TextFieldUtils.isCode(14, item2.transactionType)) {
                    statusResId = 2132017485;
                    iconResId = 2131231131;
                } else if (TextFieldUtils.isCode(15, item2.transactionType)) {
                    statusResId = 2132017486;
                    iconResId = 2131230988;
                } else if (TextFieldUtils.isCode(16, item2.transactionType)) {
                    statusResId = 2132017195;
                    iconResId = 2131231022;
                } else if (TextFieldUtils.isCode(20, item2.transactionType) || TextFieldUtils.isCode(23, item2.transactionType) || TextFieldUtils.isCode(24, item2.transactionType)) {
                    statusResId = 2132017221;
                    iconResId = 2131231133;
                } else if (TextFieldUtils.isCode(21, item2.transactionType)) {
                    statusResId = 2132017387;
                    iconResId = 2131231073;
                } else if (TextFieldUtils.isCode(22, item2.transactionType)) {
                    statusResId = 2132018199;
                    iconResId = 2131231139;
                } else if (TextFieldUtils.isCode(25, item2.transactionType)) {
                    statusResId = 2132018175;
                    iconResId = 2131231121;
                } else if (TextFieldUtils.isCode(28, item2.transactionType)) {
                    statusResId = 2132017224;
                    iconResId = 2131230983;
                } else if (TextFieldUtils.isCode(18, item2.transactionType)) {
                    statusResId = 2132017886;
                    iconResId = 2131231005;
                } else if (TextFieldUtils.isCode(29, item2.transactionType)) {
                    statusResId = 2132018179;
                    iconResId = 2131231120;
                } else if (TextFieldUtils.isCode(30, item2.transactionType)) {
                    statusResId = 2132017666;
                    iconResId = 2131231085;
                } else if (TextFieldUtils.isCode(31, item2.transactionType)) {
                    statusResId = 2132017667;
                    iconResId = 2131231062;
                } else if (TextFieldUtils.isCode(32, item2.transactionType)) {
                    statusResId = 2132017487;
                    iconResId = 2131231139;
                } else if (TextFieldUtils.isCode(17, item2.transactionType)) {
                    statusResId = 2132017904;
                    iconResId = 2131231060;
                } else if (TextFieldUtils.isCode(19, item2.transactionType)) {
                    statusResId = 2132018097;
                    iconResId = 2131231009;
                } else if (TextFieldUtils.isCode(27, item2.transactionType)) {
                    statusResId = 2132017573;
                    iconResId = 2131231133;
                } else if (TextFieldUtils.isCode(26, item2.transactionType)) {
                    statusResId = 2132017574;
                    iconResId = 2131231134;
                } else if (TextFieldUtils.isCode(34, item2.transactionType)) {
                    statusResId = 2132017925;
                    iconResId = 2131231062;
                } else if (TextFieldUtils.isCode(35, item2.transactionType)) {
                    statusResId = 2132017750;
                    iconResId = 2131231061;
                } else if (TextFieldUtils.isCode(36, item2.transactionType)) {
                    statusResId = 2132017748;
                    iconResId = 2131231073;
                } else if (TextFieldUtils.isCode(37, item2.transactionType)) {
                    statusResId = 2132017749;
                    iconResId = 2131231139;
                } else if (TextFieldUtils.isCode(38, item2.transactionType)) {
                    statusResId = 2132017325;
                    iconResId = 2131231062;
                } else if (TextFieldUtils.isCode(39, item2.transactionType)) {
                    statusResId = 2132018085;
                    iconResId = 2131231130;
                } else if (TextFieldUtils.isCode(40, item2.transactionType)) {
                    statusResId = 2132017488;
                    iconResId = 2131230989;
                } else if (TextFieldUtils.isCode(41, item2.transactionType)) {
                    statusResId = 2132017226;
                    iconResId = 2131231131;
                } else if (TextFieldUtils.isCode(42, item2.transactionType)) {
                    statusResId = 2132017223;
                    iconResId = 2131230988;
                } else if (TextFieldUtils.isCode(43, item2.transactionType)) {
                    statusResId = 2132017227;
                    iconResId = 2131230989;
                } else {
                    return rowView;
                }
                // setText with an int treats it as a string resource id, not as a number to
                // display.
                statusText.setText(statusResId);
                iconView2.setImageResource(iconResId);
                return rowView;
            default:
                // Any viewType other than 0, 1 or 2 builds an earning row, so items must hold
                // EarningItem objects.
                inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(layoutResId, null);
                iconView = rowView.findViewById(2131362360);
                titleText = rowView.findViewById(2131362979);
                TextView statusText2 = rowView.findViewById(2131362982);
                TextView rewardText = rowView.findViewById(2131362912);
                TextView amountView = rowView.findViewById(2131362880);
                TextView transIdText = rowView.findViewById(2131363054);
                TextView dateTextView = rowView.findViewById(2131362931);
                TextView labelText = rowView.findViewById(2131362915);
                TextView detailText = rowView.findViewById(2131362925);
                // The label is a string resource followed by a colon and a space.
                labelText.setText(context.getResources().getString(2132017387) + ": ");
                EarningItem reward = (EarningItem) items.get(position);
                // The image path is imageBaseUrl with operatorImage appended, so an empty
                // operatorImage leaves just the base URL.
                AppHelper.loadImage(context, iconView, ApiUrls.imageBaseUrl + reward.operatorImage);
                titleText.setText(reward.customerName);
                statusText2.setText(reward.operatorName);
                amountView.setText("₹ " + reward.rechargeAmount);
                transIdText.setText("Tx. ID. " + reward.transactionId);
                dateTextView.setText(reward.transactionDate);
                rewardText.setText("₹ " + reward.commission);
                // operatorName is shown only when operatorImage is empty, so the name takes the
                // logo's place. When a logo is present, it is hidden.
                statusText2.setVisibility(reward.operatorImage.equals("") ? View.VISIBLE : View.GONE);
                detailText.setText(reward.mobileNumber);
                return rowView;
        }
    }
}
