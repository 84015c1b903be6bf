package org.apache.android;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import dating.tips.how.to.be.pretty.girl.R;

import unnamed.BaseFragment;
import unnamed.ChatFragment;
import unnamed.GdHeadersFragment;
import unnamed.GdHeadersResult;
import unnamed.TextToSpeechPlayer;
import unnamed.TtsPreferences;
import unnamed.TtsSettings;
import unnamed.UserInfo;

/**
 * The main activity: shows the headers that the loader hands on in the main frame, puts the texts
 * and chats over them on the back stack, and offers the read-aloud switch in the action bar.
 */
public class FragmentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // The screen that a transaction or back shows is told so, where it asks to be.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Only the screen now in the main frame is checked. A dialog such as the comments
                // is not in the frame, so it is never told.
                Fragment fragment = getFragmentManager().findFragmentById(R.id.main_frame);
                if (fragment instanceof BaseFragment && ((BaseFragment) fragment).isSelectable()) {
                    ((BaseFragment) fragment).onSelected();
                }
            }
        });

        // Without a result the frame stays empty.
        GdHeadersResult result = (GdHeadersResult) getIntent().getSerializableExtra("result");
        // After a restart the fragment manager brings back the headers screen itself. Adding it
        // again would stack a second one.
        if (savedInstanceState == null && result != null) {
            GdHeadersFragment headersFragment = new GdHeadersFragment();
            Bundle bundle = new Bundle();
            bundle.putString("gdHeaders", result.data);
            headersFragment.setArguments(bundle);
            // This is not put on the back stack, so back from the headers leaves the activity.
            getFragmentManager().beginTransaction().add(R.id.main_frame, headersFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This is the only item that the menu adds, so onOptionsItemSelected treats any selected
        // item as this switch.
        MenuItem tts = menu.add(R.string.tts);
        tts.setCheckable(true);
        tts.setChecked(TtsPreferences.getState(this) == TtsSettings.State.TTS_ON);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.setChecked(!item.isChecked());
        TtsPreferences.setState(this, item.isChecked() ? TtsSettings.State.TTS_ON : TtsSettings.State.TTS_OFF);
        // Turning the switch off also cuts off speech that is already playing, not just later
        // texts.
        if (!item.isChecked()) {
            TextToSpeechPlayer.stop();
        }
        return true;
    }

    /**
     * Opens the chat with that user over the current screen, closing the comments if they are
     * open; back returns to the screen.
     */
    public void openChat(UserInfo user) {
        // The comments dialog is found by its tag. It is dismissed first so that it does not stay
        // open over the chat.
        DialogFragment comments = (DialogFragment) getFragmentManager().findFragmentByTag("comments");
        if (comments != null) {
            comments.dismiss();
        }
        // The chat goes on the back stack, so back brings the earlier screen back and the listener
        // above calls its onSelected.
        getFragmentManager().beginTransaction().replace(R.id.main_frame, ChatFragment.newInstance(user)).addToBackStack(null).commit();
    }
}
