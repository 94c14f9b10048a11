/*
 * Shows the language selection screen: it titles the action bar and binds three radio buttons and
 * a continue button, whose clicks go to a ClickHandler built with this activity and the value 2,
 * while the radio fields are only assigned here.
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

import base.BaseActivity;
import app.actionbar.ClickHandler;
import ui.ViewHelper;

public class ChooseLanguage extends BaseActivity {

    public RadioButton radioEnglish, radioHindi, radioOther;
    public Button continueButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        getSupportActionBar().setTitle(R.string.choose_language);

        radioEnglish = findViewById(R.id.radioEnglish);
        radioHindi = findViewById(R.id.radioHindi);
        radioOther = findViewById(R.id.radioOther);

        continueButton = findViewById(R.id.continueButton);
        continueButton.setOnClickListener(new ClickHandler(this, 2));
        ViewHelper.applyStyle(continueButton);
    }
}
