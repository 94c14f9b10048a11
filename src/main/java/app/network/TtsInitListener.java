/*
 * Sets the messaging service's text-to-speech engine to English once initialization ends with any
 * status other than -1. On -1 nothing changes.
 */
package app.network;

import android.speech.tts.TextToSpeech;

import com.fennotro.data.MyFirebaseMessagingService;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final MyFirebaseMessagingService service;

    public TtsInitListener(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public final void onInit(int status) {
        if (status != -1) {
            this.service.textToSpeech.setLanguage(Locale.ENGLISH);
        }
    }
}
