/*
 * Acts on a tap on one of the support contact fields, chosen by the index fixed at construction.
 * Indices 0 to 3 dial a phone number, 4 opens a WhatsApp chat, and any other value opens the
 * address in a maps app; each does nothing when its field is empty.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennotro.settings.Support;

import app.text2.UiUtils;

public final class SupportClickListener implements View.OnClickListener {
   public final int index;
   public final Support supportActivity;

   public SupportClickListener(Support supportActivity, int index) {
      super();
      this.index = index;
      this.supportActivity = supportActivity;
   }

   @Override
   public final void onClick(View view) {
      int index = this.index;
      Support activity = this.supportActivity;
      switch(index) {
      case 0:
         if(!UiUtils.textEquals(activity.customerSupportPhone, "")) {
            // Each of the four numbers passes a different code to dialWithPermission.
            activity.dialWithPermission(6479);
         }
         break;
      case 1:
         if(!UiUtils.textEquals(activity.customerSupportAltPhone, "")) {
            activity.dialWithPermission(6578);
         }
         break;
      case 2:
         if(!UiUtils.textEquals(activity.salesSupportPhone, "")) {
            activity.dialWithPermission(3678);
         }
         break;
      case 3:
         if(!UiUtils.textEquals(activity.salesSupportAltPhone, "")) {
            activity.dialWithPermission(3154);
         }
         break;
      case 4:
         if(!UiUtils.textEquals(activity.whatsappNumber, "")) {
            try {
               // The trimmed number gets a 91 prefix, so 9876543210 becomes 919876543210 in the
               // link; any failure to start the chooser is printed and ignored.
               activity.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse("https://api.whatsapp.com/send?phone=91" + activity.whatsappNumber.getText().toString().trim())), ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
         }
         break;
      default:
         if(!UiUtils.textEquals(activity.addressText, "")) {
            try {
               // Coordinates 0,0 with a q parameter ask the maps app to search for the trimmed
               // address text rather than show a fixed point.
               Uri uri = Uri.parse("geo:0,0?q=" + activity.addressText.getText().toString().trim());
               Intent intent = new Intent("android.intent.action.VIEW", uri);
               // Setting the package limits the intent to that maps app; if starting it fails, the
               // exception is printed and nothing else happens.
               intent.setPackage("com.google.android.apps.maps");
               activity.startActivity(Intent.createChooser(intent, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
         }
      }

   }
}
