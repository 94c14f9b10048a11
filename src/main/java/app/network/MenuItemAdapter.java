/*
 * Turns two parallel lists, titles and icon resource ids, into menu rows drawn on cards whose
 * colours alternate between blue and green. The caller sets context, titles and icons directly
 * before the list first asks for its count. titles sets the row count, so icons must be at least
 * as long.
 */
package app.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fennotro.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.ArrayList;

import compat.ColorCompat;

public final class MenuItemAdapter extends BaseAdapter {

    public Context context;
    /**
     * Raw lists read by position: titles holds CharSequence values and icons Integer drawable ids;
     * other types throw ClassCastException in getView.
     */
    public ArrayList titles, icons;

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored, so no row keeps
        // colours from an earlier position.
        Context context = this.context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.menu_list_item, null);

        ImageView imgIcon = dialogView.findViewById(R.id.imgIcon);
        TextView txtTitle = dialogView.findViewById(R.id.tvTitle);
        CardView cardView = dialogView.findViewById(R.id.cardView);
        RoundRectView roundRectView = dialogView.findViewById(R.id.roundRectView);

        int backgroundColor, borderColor;

        // alternate the card colours row by row
        if (i % 2 == 0) {
            // Even positions such as 0 and 2 take blue; odd positions such as 1 take green.
            backgroundColor = ColorCompat.getColor(context, R.color.blue_background);
            borderColor = ColorCompat.getColor(context, R.color.blue_border);
        } else {
            backgroundColor = ColorCompat.getColor(context, R.color.green_background);
            borderColor = ColorCompat.getColor(context, R.color.green_border);
        }

        cardView.setCardBackgroundColor(backgroundColor);
        roundRectView.setBorderColor(borderColor);

        imgIcon.setImageResource((Integer) icons.get(i));
        txtTitle.setText((CharSequence) titles.get(i));

        return dialogView;
    }
}
