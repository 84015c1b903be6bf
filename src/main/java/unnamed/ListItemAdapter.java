/*
 * Binds a list of title strings to list_item rows. Each row's title is set here, the subclass's
 * bindItem fills the image and the two extra lines, and a tap goes to the owning list fragment's
 * onItemClick. BaseListFragment sets listFragment after createAdapter returns, so the adapter
 * needs no fragment when it is built.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dating.tips.how.to.be.pretty.girl.R;

import java.util.List;

/**
 * Shows each item's title; bindItem fills the image and the two extra lines, which start hidden.
 */
public abstract class ListItemAdapter extends RecyclerView.Adapter<ListItemAdapter.ItemViewHolder> {

    private final List<String> items;
    /**
     * Set by BaseListFragment.onCreateView; while it is null, taps on rows do nothing.
     */
    BaseListFragment listFragment;

    public ListItemAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        String item = items.get(position);
        holder.title.setText(item);
        bindItem(item, holder.image, holder.topText, holder.bottomText);
        // A recycled row gets a new listener on each bind, replacing the one for its former item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listFragment != null) {
                    // The position is read when the row is tapped rather than captured at bind
                    // time, because the bound position can be out of date once rows move or are
                    // recycled.
                    listFragment.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Called on every bind with the row's own views, so it must set or reset all of them for this
     * item.
     */
    protected abstract void bindItem(String item, ImageView image, TextView topText, TextView bottomText);

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView topText;
        private TextView bottomText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            topText = (TextView) itemView.findViewById(R.id.top_text);
            bottomText = (TextView) itemView.findViewById(R.id.bottom_text);
        }
    }
}
