/*
 * Reads and writes the speech state as its enum name in a private preferences file; the main
 * activity's action bar switch reads and sets it.
 */
package unnamed;

import android.content.Context;

/**
 * Stores the speech setting; it is off until the user turns it on.
 */
public class TtsPreferences {

    private static final String PREFERENCES = "tts";
    private static final String STATE = "state";

    public static TtsSettings.State getState(Context context) {
        String state = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(STATE, TtsSettings.State.TTS_OFF.name());
        // valueOf throws on a stored string that is not a State name; only setState writes this
        // key.
        return TtsSettings.State.valueOf(state);
    }

    public static void setState(Context context, TtsSettings.State state) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(STATE, state.name()).apply();
    }
}
