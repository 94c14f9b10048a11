/*
 * Opens a package editor for one list item, chosen by the index fixed at construction, and returns
 * the result to the package list. The adapter's host must be the package list activity, since both
 * branches cast it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fennotro.settings.CreatePackage;
import com.fennotro.settings.EditPackage;
import com.fennotro.settings.Packages;

import app.network.AccountInfo;
import app.text2.MultiTypeListAdapter;

public final class PackageEditClickListener implements View.OnClickListener {
   public final int index;
   public final MultiTypeListAdapter packageHost;
   public final AccountInfo packageItem;

   public PackageEditClickListener(MultiTypeListAdapter packageHost, AccountInfo packageItem, int index) {
      super();
      this.index = index;
      this.packageHost = packageHost;
      this.packageItem = packageItem;
   }

   @Override
   public final void onClick(View view) {
      int index = this.index;
      AccountInfo item = this.packageItem;
      MultiTypeListAdapter adapter = this.packageHost;
      switch(index) {
      case 0:
         Intent editIntent = new Intent((Packages)adapter.host, EditPackage.class);
         // Index 0 uses the dedicated edit screen with request code 1111.
         editIntent.putExtra("Package", item);
         ((Packages)adapter.host).startActivityForResult(editIntent, 1111);
         break;
      default:
         Intent createIntent = new Intent((Packages)adapter.host, CreatePackage.class);
         createIntent.putExtra("Package", item);
         // Any other index reuses the create screen with isEdit set to true and request code 2222,
         // so the two results arrive with different codes.
         createIntent.putExtra("isEdit", true);
         ((Packages)adapter.host).startActivityForResult(createIntent, 2222);
      }

   }
}
