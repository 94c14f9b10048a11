/*
 * Opens a help details screen for one of four help topics, chosen by the index fixed at
 * construction. Each branch reads a title and eight string resources from the activity, wraps them
 * in a NamedList and passes it under the "Help" extra to the details activity. The branches differ
 * only in which resources they read, and any index other than 0, 1 or 2 gets the last topic.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fennotro.settings.HelpDetails;
import com.fennotro.settings.HelpRecharge;

import java.util.ArrayList;

import app.network.NamedList;

public final class HelpCategoryClickListener implements View.OnClickListener {
   public final int index;
   public final HelpRecharge helpActivity;

   public HelpCategoryClickListener(HelpRecharge helpActivity, int index) {
      super();
      this.index = index;
      this.helpActivity = helpActivity;
   }

   @Override
   public final void onClick(View view) {
      int index = this.index;
      HelpRecharge activity = this.helpActivity;
      switch(index) {
      case 0:
         // Seven plain strings come first, in display order, and an eighth is built from a format
         // resource.
         ArrayList items0 = new ArrayList();
         items0.add(activity.getResources().getString(2132017599));
         items0.add(activity.getResources().getString(2132017601));
         items0.add(activity.getResources().getString(2132017602));
         items0.add(activity.getResources().getString(2132017603));
         items0.add(activity.getResources().getString(2132017604));
         items0.add(activity.getResources().getString(2132017605));
         items0.add(activity.getResources().getString(2132017606));
         // The format argument is the same resource in all four branches, so changing it changes
         // the last item of every topic.
         items0.add(activity.getResources().getString(2132017600, activity.getResources().getString(2132017240)));
         // NamedList pairs the topic title with its items, and it has to be serializable or
         // parcelable to be placed in an intent extra.
         NamedList help0 = new NamedList(activity.getResources().getString(2132018032), items0);
         Intent intent0 = new Intent(activity, HelpDetails.class);
         // All four branches use the same "Help" key, so whatever reads the extra needs only that
         // one key.
         intent0.putExtra("Help", help0);
         activity.startActivity(intent0);
         break;
      case 1:
         ArrayList items1 = new ArrayList();
         items1.add(activity.getResources().getString(2132017615));
         items1.add(activity.getResources().getString(2132017617));
         items1.add(activity.getResources().getString(2132017618));
         items1.add(activity.getResources().getString(2132017619));
         items1.add(activity.getResources().getString(2132017620));
         items1.add(activity.getResources().getString(2132017621));
         items1.add(activity.getResources().getString(2132017622));
         items1.add(activity.getResources().getString(2132017616, activity.getResources().getString(2132017240)));
         // Topic 1 follows the same pattern with its own title and item resources.
         NamedList help1 = new NamedList(activity.getResources().getString(2132018029), items1);
         Intent intent1 = new Intent(activity, HelpDetails.class);
         intent1.putExtra("Help", help1);
         activity.startActivity(intent1);
         break;
      case 2:
         ArrayList items2 = new ArrayList();
         items2.add(activity.getResources().getString(2132017607));
         items2.add(activity.getResources().getString(2132017609));
         items2.add(activity.getResources().getString(2132017610));
         items2.add(activity.getResources().getString(2132017611));
         items2.add(activity.getResources().getString(2132017612));
         items2.add(activity.getResources().getString(2132017613));
         items2.add(activity.getResources().getString(2132017614));
         items2.add(activity.getResources().getString(2132017608, activity.getResources().getString(2132017240)));
         // Topic 2 likewise; only the resource ids change.
         NamedList help2 = new NamedList(activity.getResources().getString(2132017495), items2);
         Intent intent2 = new Intent(activity, HelpDetails.class);
         intent2.putExtra("Help", help2);
         activity.startActivity(intent2);
         break;
      default:
         // The default branch covers index 3 and any other value outside 0 to 2, so an unexpected
         // index still opens a help screen instead of doing nothing.
         ArrayList items = new ArrayList();
         items.add(activity.getResources().getString(2132017623));
         items.add(activity.getResources().getString(2132017625));
         items.add(activity.getResources().getString(2132017626));
         items.add(activity.getResources().getString(2132017627));
         items.add(activity.getResources().getString(2132017628));
         items.add(activity.getResources().getString(2132017629));
         items.add(activity.getResources().getString(2132017630));
         items.add(activity.getResources().getString(2132017624, activity.getResources().getString(2132017240)));
         NamedList help = new NamedList(activity.getResources().getString(2132017682), items);
         Intent intent = new Intent(activity, HelpDetails.class);
         intent.putExtra("Help", help);
         activity.startActivity(intent);
      }

   }
}
