/*
 * Dialog action handler for the EditPackage screen. Mode 0 only dismisses the dialog. Any other
 * mode dismisses it, then sends every package detail from all service groups to the package update
 * endpoint as one encrypted JSON array, with the screen as the reply target.
 */
package app.listeners;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.fennotro.settings.EditPackage;

import dialogs.ActionCallback;
import dialogs.ActionHandler;
import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.PackageDetails;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PackageSubmitListener implements ActionHandler {
    public final int mode;
    public final EditPackage activity;

    public PackageSubmitListener(EditPackage activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(ActionCallback callback) {
        switch (this.mode) {
            case 0:
                callback.dismiss();
                return;
            default:
                callback.dismiss();
                EditPackage editPackage = this.activity;
                HashMap<String, String> postData = new HashMap<>();
                JSONArray array = new JSONArray();
                try {
                    // serviceGroups must hold PackageGroup objects. Each detail becomes one JSON
                    // object, in group order and then row order within the group.
                    for (int i = 0; i < editPackage.serviceGroups.size(); i++) {
                        ArrayList<PackageDetails> dtlsList = ((PackageGroup) editPackage.serviceGroups.get(i)).detailsList;
                        for (int j = 0; j < dtlsList.size(); j++) {
                            PackageDetails details = (PackageDetails) dtlsList.get(j);
                            JSONObject obj = new JSONObject();
                            // Model and payload names differ: commission is sent as
                            // commission_surcharge and surcharge as is_flat_percent.
                            obj.put("details_id", details.id);
                            obj.put("status", details.status);
                            obj.put("commission_surcharge", details.commission);
                            obj.put("type", details.type);
                            obj.put("is_flat_percent", details.surcharge);
                            array.put(obj);
                        }
                    }
                } catch (Exception e) {
                    // Any exception stops both loops, but the array built up to that point is
                    // still encrypted and sent below.
                    e.printStackTrace();
                }
                // The whole array is sent as one JSON string, encrypted, under the package_list
                // key.
                postData.put("package_list", AppHelper.encrypt(array.toString()));
                // currentAction is set to ACTION_DELETE before the request goes out, so it already
                // holds that value when the reply reaches the screen.
                editPackage.currentAction = editPackage.ACTION_DELETE;
                new EncryptedPostRequest(editPackage, editPackage, ApiUrls.packageUpdateUrl, postData, editPackage, Boolean.TRUE).send();
                return;
        }
    }
}
