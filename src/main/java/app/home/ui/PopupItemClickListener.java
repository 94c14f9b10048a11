/*
 * Handles a choice in a popup menu. It finds the JSON option whose "value" equals the chosen
 * item's title, then writes that option's "name" into the Service's tvParamID view and its "value"
 * into an EditText. The DialogButtonListener's target, payload and options are cast to Service,
 * ServiceField and EditText, so the holder must be built with those types.
 */
package app.home.ui;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.home.Service;

import clicks.DialogButtonListener;

import app.network.ServiceField;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
    
    public final DialogButtonListener holder;
    
    public PopupItemClickListener(DialogButtonListener l) {
        holder = l;
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        DialogButtonListener l = holder;
        boolean z = false;
        try {
            TextView tvParamId = ((Service) l.target).findViewById(R.id.tvParamID);
            String selectedItem = item.getTitle().toString();
            JSONArray jsonArray = new JSONArray();
            // If the options string is unparseable, the array stays empty and nothing is written.
            try {
                jsonArray = new JSONArray(((ServiceField) l.payload).options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first option whose value matches wins; later duplicates are never reached.
            for (int i=0; i<jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (selectedItem.equals(jsonObject.getString("value"))) {
                    tvParamId.setText(jsonObject.getString("name"));
                    ((EditText) l.options).setText(jsonObject.getString("value"));
                    return z;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }
}
