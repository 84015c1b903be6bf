package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dating.tips.how.to.be.pretty.girl.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.android.FragmentActivity;

/**
 * The app's start: sets up the server address, image loading and speech, loads what the main
 * activity needs, then the base loading step opens the main activity with the collected results.
 */
public class BaseLoader extends Activity {

    /**
     * Subclasses fill this before calling the base loadHeaders. Each key becomes an extra, and the
     * main activity reads the one named "result".
     */
    protected final Map<String, Serializable> results = new HashMap<String, Serializable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before any ApiRequest is sent.
        ApiRequest.serverUrl = getString(R.string.api_url);
        // Loading is set up only once, so a later start of the loader does not set it up again.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        TextToSpeechPlayer.init(this);

        loadHeaders();
    }

    /**
     * The base loading step: hands each result to the main activity as an extra and closes the
     * loader.
     */
    protected void loadHeaders() {
        Intent intent = new Intent(this, FragmentActivity.class);
        for (Map.Entry<String, Serializable> result : results.entrySet()) {
            intent.putExtra(result.getKey(), result.getValue());
        }
        startActivity(intent);
        // The loader is finished so that back from the main activity does not return to it.
        finish();
    }
}
