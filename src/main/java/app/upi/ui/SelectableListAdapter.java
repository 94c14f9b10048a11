/*
 * ArrayAdapter that draws each ListItemData row with its icon, title and subtitle, and marks the
 * row at selectedIndex with a grey circle and a tick. The constructor only passes the list to
 * ArrayAdapter. getView reads context, layoutRes and items from the public fields, so those must
 * be assigned before the list is shown.
 */
package app.upi.ui;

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

import com.fennotro.R;

import click.ItemClickListener;

import java.util.List;
import java.util.ArrayList;

import ui.ViewHelper;

public final class SelectableListAdapter extends ArrayAdapter {
    public Context context;
    public int layoutRes;
    public ArrayList items;
    public int selectedIndex;

    public SelectableListAdapter(Context context, int resource, List list) {
        super(context, resource, list);
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivLogo);
        TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rvLogoBg);
        LinearLayout ll_tick = (LinearLayout) view.findViewById(R.id.ll_tick);
        TextView subtitleView = (TextView) view.findViewById(R.id.tvSubtitle);

        // Rows come from the items field, not from the list given to the constructor; i must be a
        // valid index into it.
        ListItemData temp = (ListItemData) this.items.get(i);
        imageView.setImageResource(temp.iconRes);
        titleView.setText(temp.title);
        subtitleView.setText(temp.subtitle);

        int selected = selectedIndex;
        Resources resources = context.getResources();
        // The selected row gets the highlighted background and the tick mark
        if (selected == i) {
            relativeLayout.setBackground(resources.getDrawable(R.drawable.bg_circle_grey, null));
            ll_tick.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setBackground(resources.getDrawable(R.drawable.circle, null));
            ll_tick.setVisibility(View.GONE);
        }
        // Each row gets its own listener, which carries the row position and this adapter.
        view.setOnClickListener(new ItemClickListener(i, 4, this));
        ViewHelper.applyClickEffect(view);
        return view;
    }
}
