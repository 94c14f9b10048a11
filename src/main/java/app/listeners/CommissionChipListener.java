/*
 * Filters the commission list by the service type on the chip the user checks, then rebuilds the
 * list adapter from the result. It reads the activity's full commission list and writes to its
 * list view, so both must be in place before any chip changes.
 */
package app.listeners;

import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.settings.MyCommission;

import app.dmt.ui.ListItemAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public final class CommissionChipListener implements ChipGroup.OnCheckedChangeListener {
   public final MyCommission commissionActivity;

   public CommissionChipListener(MyCommission commissionActivity) {
      super();
      this.commissionActivity = commissionActivity;
   }

   @Override
   public final void onCheckedChanged(ChipGroup group, int checkedId) {
      TextView chip = (Chip)group.findViewById(checkedId);
      // A checked id with no matching chip, such as when no chip is selected, leaves the current
      // list as it is.
      if(chip != null) {
         String serviceType = chip.getText().toString();
         int initialIndex = MyCommission.initialIndex;
         MyCommission activity = this.commissionActivity;
         activity.getClass();
         ArrayList filtered = new ArrayList();
         // An empty chip label shows every commission
         if(serviceType.equals("")) {
            // This reuses the activity's own list rather than building a new one.
            filtered = activity.commissions;
         } else {
            Iterator iterator = ((ArrayList)activity.commissions).iterator();

            while(iterator.hasNext()) {
               Commission commission = (Commission)iterator.next();
               // Matching is exact and case-sensitive, so the chip label must equal the stored
               // service type character for character.
               if(commission.serviceType.equals(serviceType)) {
                  filtered.add(commission);
               }
            }
         }

         ListItemAdapter adapter = new ListItemAdapter(activity, activity, 2131558672, filtered, 3);
         activity.listView.setAdapter(adapter);
         // When no commission matches, the container layout shows in place of the list.
         activity.listView.setEmptyView(activity.containerLayout);
      }

   }
}
