package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Speaks texts through Android's TextToSpeech, which is set up when the app starts.
 */
public class TextToSpeechPlayer {

    private static TextToSpeech textToSpeech;
    private static Context appContext;

    public static void init(Context context) {
        // A new engine is made only when there is none or the application context differs.
        // Repeated starts of the same app keep the engine they have.
        if (textToSpeech == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            textToSpeech = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                }
            });
        }
    }

    /**
     * Says the text, in place of anything that is still being said.
     */
    public static void speak(String text) {
        // Before init, speak and stop do nothing.
        if (textToSpeech != null) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    public static void stop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }
}
