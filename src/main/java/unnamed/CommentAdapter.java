/*
 * Shows a list of comments in a RecyclerView: each row loads the author's avatar with Universal
 * Image Loader, shows the author name with the country in brackets, and shows the comment text.
 * Tapping the name or the text re-reads the text-to-speech setting and speaks the comment when it
 * is on. Tapping the avatar opens a popup menu that opens a chat, a profile dialog or a
 * report-abuse dialog for the author. addComments appends a batch at the end and addComment puts
 * one comment at the top. The activity given to the constructor must be the imported
 * FragmentActivity for the chat item to work.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dating.tips.how.to.be.pretty.girl.GirlsDatingResources;

import dating.tips.how.to.be.pretty.girl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.android.FragmentActivity;

public class CommentAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's only data: adapter position n shows comments.get(n).
     */
    List<GdComment> comments = new ArrayList<GdComment>();
    /**
     * Refreshed from TtsPreferences on every tap, so a change of the setting applies without
     * rebinding any row.
     */
    private TtsSettings.State ttsMode;
    /**
     * Serves as the popup menu's context and the source of the fragment manager for dialogs, and
     * is cast in openChat.
     */
    Activity activity;

    public CommentAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on, but newViewHolder inflates the same layout whatever its value.
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CommentViewHolder instances.
        bindComment((CommentViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void addComments(List<GdComment> comments) {
        // The size must be read before addAll. With 5 comments and 3 new ones, this gives 5, and
        // rows 5 to 7 are announced as inserted.
        int startPosition = this.comments.size();
        this.comments.addAll(comments);
        notifyItemRangeInserted(startPosition, comments.size());
    }

    public void addComment(GdComment comment) {
        if (comments != null) {
            // Index 0 puts the newest comment at the top, and the range insert at 0 moves the rows
            // already shown down by one.
            comments.add(0, comment);
        }
        notifyItemRangeInserted(0, 1);
    }

    public void bindComment(CommentViewHolder holder, int position) {
        final GdComment comment = comments.get(position);
        // Avatars are cached in memory, follow EXIF orientation, and fall back to no_photo when
        // loading fails or the URI is empty.
        DisplayImageOptions dio = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.no_photo)
                .showImageForEmptyUri(R.drawable.no_photo)
                .considerExifParams(true)
                .build();

        // A recycled holder may still have a load running for its previous comment. Cancelling it
        // stops that older avatar from landing on this row.
        ImageLoader.getInstance().cancelDisplayTask(holder.photo);
        ImageLoader.getInstance().displayImage(comment.getAvatar(), holder.photo, dio);

        // Reads the comment aloud when text-to-speech is enabled
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ttsMode = TtsPreferences.getState(activity);
                if (ttsMode == TtsSettings.State.TTS_ON) {
                    TextToSpeechPlayer.stop();
                    TextToSpeechPlayer.speak(comment.getGdComment());
                }
            }
        };

        // getAuthorCountry returns "0" for a missing country. "FR" becomes "(FR)", while "0"
        // becomes an empty string, and the name then ends in a single space.
        String country = (comment.getAuthorCountry().equals("0")) ? "" : "(" + comment.getAuthorCountry() + ")";
        holder.nameView.setOnClickListener(onClickListener);
        holder.commentView.setOnClickListener(onClickListener);
        holder.nameView.setText(comment.getAuthorName() + " " + country);
        holder.commentView.setText(comment.getGdComment());
        // The listener is set on every bind so that a recycled row opens the menu for the comment
        // it now shows.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v, comment);
            }
        });
    }

    void showPopupMenu(View v, final GdComment comment) {
        // Items are added by title alone, and the click handler tells them apart by comparing
        // titles with the same resource strings. The three strings must therefore stay distinct.
        PopupMenu menu = new PopupMenu(activity, v);
        menu.getMenu().add(GirlsDatingResources.chat);
        menu.getMenu().add(GirlsDatingResources.profile);
        menu.getMenu().add(GirlsDatingResources.report_abuse);
        menu.show();

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The three checks are separate ifs. Any item, matched or not, returns true and so
                // consumes the click.
                if (item.getTitle().equals(GirlsDatingResources.chat)) {
                    openChat(comment);
                }
                if (String.valueOf(item).equals(GirlsDatingResources.report_abuse)) {
                    // The author id is passed as a string, and the dialog is shown under the
                    // fragment tag "dlg9".
                    ReportAbuseDialog.newInstance(String.valueOf(comment.getAuthorId())).show(activity.getFragmentManager(), "dlg9");
                }
                if (String.valueOf(item).equals(GirlsDatingResources.profile)) {
                    // Builds the same UserInfo as openChat, field for field. A field added to one
                    // place must be added to the other.
                    UserInfo userInfo = new UserInfo();
                    userInfo.id = comment.getAuthorId();
                    userInfo.name = comment.getAuthorName();
                    userInfo.language = comment.getAuthorLanguage();
                    userInfo.country = comment.getAuthorCountry();
                    userInfo.city = comment.getAuthorCity();
                    userInfo.avatar = comment.getAvatar();
                    userInfo.stream = comment.getStream();
                    userInfo.level = comment.getAuthorLevel();
                    UserProfileDialog.newInstance(userInfo).show(activity.getFragmentManager(), "userinfoprofile3");
                }
                return true;
            }
        });
    }

    void openChat(GdComment comment) {
        // Copies every author field of the comment, including avatar, stream and level, into a
        // fresh UserInfo.
        UserInfo userInfo = new UserInfo();

        userInfo.id = comment.getAuthorId();
        userInfo.name = comment.getAuthorName();
        userInfo.language = comment.getAuthorLanguage();
        userInfo.country = comment.getAuthorCountry();
        userInfo.city = comment.getAuthorCity();
        userInfo.avatar = comment.getAvatar();
        userInfo.stream = comment.getStream();
        userInfo.level = comment.getAuthorLevel();


        ((FragmentActivity) activity).openChat(userInfo);
    }

    public CommentViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Every row is inflated from R.layout.comment.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment, null);
        return new CommentViewHolder(view);
    }

    /**
     * Looks up the avatar, name and text views once per holder, so binding does no view searches.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        private TextView nameView;
        private TextView commentView;
        private ImageView photo;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // R.layout.comment must contain photo, name and comment_text. A missing id leaves a
            // null field, and bindComment then fails.
            photo = (ImageView) this.itemView.findViewById(R.id.photo);
            nameView = (TextView) this.itemView.findViewById(R.id.name);
            commentView = (TextView) this.itemView.findViewById(R.id.comment_text);
        }
    }
}
