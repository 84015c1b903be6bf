package unnamed;

/**
 * Whether texts and comments are read aloud.
 */
public class TtsSettings {
    public enum State {
        /**
         * TtsPreferences saves these names, so renaming one breaks states already stored.
         */
        TTS_ON, TTS_OFF
    }
}
