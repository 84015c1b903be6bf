package unnamed;

import android.app.Fragment;

/**
 * A screen of the main activity's frame.
 */
public class BaseFragment extends Fragment {

    protected void setTitle(String title) {
        // getActivity is null once the fragment is detached, so call this only while it is
        // attached.
        getActivity().setTitle(title);
    }

    /**
     * Whether the main activity calls onSelected when a transaction or back shows this screen.
     */
    public boolean isSelectable() {
        return false;
    }

    public void onSelected() {
    }
}
