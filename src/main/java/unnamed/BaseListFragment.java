package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dating.tips.how.to.be.pretty.girl.R;

import java.util.List;

/**
 * A list of titles: the items come from getHeaderTitles, the adapter from createAdapter, and a
 * tapped row goes to onItemClick.
 */
public abstract class BaseListFragment extends BaseFragment {

    private List<String> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The items must be read before createAdapter, so that the adapter can take them from
        // getItems. They are read again each time the view is created.
        items = getHeaderTitles();
        RecyclerView.Adapter adapter = createAdapter();
        // Only a ListItemAdapter gets this fragment for taps. Any other adapter must handle taps
        // itself.
        if (adapter instanceof ListItemAdapter) {
            ((ListItemAdapter) adapter).listFragment = this;
        }
        list.setAdapter(adapter);
        return list;
    }

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract List<String> getHeaderTitles();

    public List<String> getItems() {
        // This is null until onCreateView has run.
        return items;
    }

    /**
     * Returns true when the tap was handled here, so the subclass does nothing more with it.
     */
    public boolean onItemClick(View view, int position) {
        return false;
    }
}
