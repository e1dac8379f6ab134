/*
 * Wraps a text-to-speech engine. init must run before speak or shutdown, and each speak call drops
 * any speech still queued.
 */
package brivebex.live;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class SpeechHelper {

    private TextToSpeech tts;

    public void init(Context context) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
    }

    public void speak(String text) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    public void shutdown() {
        tts.stop();
        tts.shutdown();
    }
}
