/*
 * List adapter that shows operators as rows, each with a name and a logo loaded from the image
 * base URL, and highlights one selected row. selectedPosition starts at -1, so nothing is
 * highlighted until a caller sets it. The row at that position gets the selected background and a
 * visible marker; all others get the plain background and a hidden marker. Row clicks go to an
 * ItemClickListener built with the row's position, the value 3 and this adapter, the only
 * difference from OperatorAdapter.
 */
package app.home.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ImageTextItem;

import click.ItemClickListener;

import ui.ViewHelper;

public final class OperatorSelectAdapter extends ArrayAdapter {

    public int selectedPosition;
    public final Context context;
    public final int layoutId;
    public final ArrayList operators;

    public OperatorSelectAdapter(Context context, ArrayList arrayList) {
        super(context, 2131558767, arrayList);
        this.selectedPosition = -1;
        this.context = context;
        this.layoutId = 2131558767;
        this.operators = arrayList;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on each call, ignoring any recycled view, so styling from a
        // previously selected row never carries over into a row that is reused.
        View viewInflate = LayoutInflater.from(this.context).inflate(this.layoutId, null);
        ImageView imageView = (ImageView) viewInflate.findViewById(2131362587);
        TextView textView = (TextView) viewInflate.findViewById(2131362982);
        RelativeLayout relativeLayout = (RelativeLayout) viewInflate.findViewById(2131361914);
        LinearLayout marker = (LinearLayout) viewInflate.findViewById(2131362866);
        ImageTextItem imageTextItem = (ImageTextItem) this.operators.get(position);
        textView.setText(imageTextItem.name);
        AppHelper.loadImage(this.context, imageView, ApiUrls.IMAGE_BASE_URL + imageTextItem.image);
        Resources resources = this.context.getResources();
        // For example, with selectedPosition 0, the first row is highlighted; with the initial -1,
        // no row matches.
        if (this.selectedPosition == position) {
            relativeLayout.setBackground(resources.getDrawable(2131230857, null));
            marker.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setBackground(resources.getDrawable(2131230858, null));
            marker.setVisibility(View.GONE);
        }
        viewInflate.setOnClickListener(new ItemClickListener(position, 3, this));
        ViewHelper.applyEffect(viewInflate);
        return viewInflate;
    }
}
