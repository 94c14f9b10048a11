/*
 * Displays an operator's plan-sheet image in a zoomable PhotoView. If the intent carries an image
 * name it loads that image directly; if it carries only an operator id it asks the server for the
 * sheet, and onValueChanged then loads the image or shows the empty layout. With neither extra,
 * nothing is loaded.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.github.chrisbanes.photoview.PhotoView;
import com.fennotro.R;

import app.text2.ApiConfig;

import base.BaseActivity;

import java.util.HashMap;

import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.network.ApiUrls;

import org.json.JSONObject;

public class PlanSheet extends BaseActivity implements ValueChangeListener {

    /* Get Control IDs */
    public PhotoView planImage;
    public RelativeLayout emptyLayout;

    @Override
    public final void onValueChanged(String result, boolean status) {
        // Acts only when status is false; other replies leave the screen blank.
        if (!status) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                // A missing "plan_sheet" key is treated like an empty value, and both show the
                // not-found layout.
                String image = jsonObj.has("plan_sheet") ? jsonObj.getString("plan_sheet") : "";
                if (!image.equals("")) {
                    String url = ApiConfig.planImageUrl + image;
                    AppHelper.loadImage(this, planImage, url);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_sheet);

        planImage = (PhotoView) findViewById(R.id.image);
        emptyLayout = (RelativeLayout) findViewById(R.id.notFoundLayout);

        Intent intent = getIntent();
        // A direct image name takes precedence, and then no request is made.
        if (intent.hasExtra("PlanImage")) {
            String image = intent.getStringExtra("PlanImage");
            String url = ApiConfig.planImageUrl + image;
            AppHelper.loadImage(this, planImage, url);
        } else if (intent.hasExtra("OperatorID")) {
            String operatorID = intent.getStringExtra("OperatorID");
            HashMap<String, String> body = new HashMap<>();
            body.put("operator_id", AppHelper.encrypt(operatorID));
            new EncryptedPostRequest(PlanSheet.this, PlanSheet.this, ApiUrls.planSheetUrl, body, PlanSheet.this, Boolean.TRUE).send();
        }
    }
}
