/*
 * Handles clicks for two screens, chosen by the index fixed at construction: index 0 opens package
 * creation from the package list, and any other index applies the chosen language and closes the
 * language screen. Each branch casts the target, so it must match the index.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fennotro.settings.CreatePackage;
import com.fennotro.settings.Packages;
import com.fennotro.settings.SelectLanguage;

import app.network.AppHelper;
import base.BaseActivity;

public final class ActivityActionClickListener implements View.OnClickListener {
   public final int index;
   public final BaseActivity target;

   public ActivityActionClickListener(BaseActivity target, int index) {
      super();
      this.index = index;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      int index = this.index;
      BaseActivity activity = this.target;
      switch(index) {
      case 0:
         Packages packages = (Packages)activity;
         // The result comes back to the package list under request code 3333.
         packages.startActivityForResult(new Intent(packages, CreatePackage.class), 3333);
         break;
      default:
         SelectLanguage selectLanguage = (SelectLanguage)activity;
         String language = "";
         // Options are checked in order, so the first checked one wins; with none checked, the
         // initial value is passed on unchanged.
         if(selectLanguage.radioOption1.isChecked()) {
            language = "en";
         } else if(selectLanguage.radioOption2.isChecked()) {
            language = "hi";
         } else if(selectLanguage.radioOption3.isChecked()) {
            language = "mr";
         }

         AppHelper.setAppLocale(selectLanguage, language);
         AppHelper.showStatusToast(selectLanguage, 2, selectLanguage.getResources().getString(2132018131));
         selectLanguage.finish();
      }

   }
}
