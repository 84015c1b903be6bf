package unnamed;

import android.app.DialogFragment;
import android.view.ViewGroup;

/**
 * A dialog of the app, as wide as the screen.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        // A fragment shown without a dialog has no window to size, so it is left alone.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
