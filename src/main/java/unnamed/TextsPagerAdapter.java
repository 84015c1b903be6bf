/*
 * Builds one pager page per text, with a header, the text split across two views after its fourth
 * line, a top image, an ad banner, a comments button and a flow of user cards loaded from the
 * server. instantiateItem fills a page, adds it to the container and returns the view itself as
 * the page key, which isViewFromObject matches by identity and destroyItem removes. Each page
 * sends its own user-list request, and tapping a card opens a popup that leads to chat, profile or
 * report. setImageUrl must be called before pages are built, since instantiateItem reads imageUrl.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.PagerAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import dating.tips.how.to.be.pretty.girl.GirlsDatingResources;
import dating.tips.how.to.be.pretty.girl.R;

import java.util.List;

import org.apache.android.FragmentActivity;
import org.apmem.tools.layouts.FlowLayout;

public class TextsPagerAdapter extends PagerAdapter {

    private PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
    LayoutInflater inflater;
    List<GdText> items;
    String header;
    /**
     * Set through setImageUrl; a null value makes the loader show the no_photo placeholder.
     */
    String imageUrl;
    Activity activity;

    public TextsPagerAdapter(LayoutInflater inflater, List<GdText> items, String header, Activity activity) {
        this.items = items;
        this.header = header;
        this.inflater = inflater;
        this.activity = activity;
    }

    /**
     * Items are added as plain titles, and the click handler matches them by comparing the item's
     * string form to those same titles, so the three resource strings must differ.
     */
    private void showGirlMenu(View v, final UserInfo girl) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);

        popup.getMenu().add(GirlsDatingResources.chat);
        popup.getMenu().add(GirlsDatingResources.profile);
        popup.getMenu().add(GirlsDatingResources.report_abuse);
        // The listener is attached after show(), which still works because clicks arrive later on
        // the UI thread.
        popup.show();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (String.valueOf(item).equals(GirlsDatingResources.chat)) {
                    ((FragmentActivity) activity).openChat(girl);
                }

                if (String.valueOf(item).equals(GirlsDatingResources.report_abuse)) {
                    // The report dialog gets the user id as a string, and the user's name is its
                    // fragment tag.
                    ReportAbuseDialog.newInstance(String.valueOf(girl.id)).show(activity.getFragmentManager(), girl.name);
                }

                if (String.valueOf(item).equals(GirlsDatingResources.profile)) {
                    UserProfileDialog.newInstance(girl).show(activity.getFragmentManager(), "userinfoprofile2");
                }

                return true;
            }
        });
    }

    /**
     * Cached in memory and on disk and downsampled by powers of two; no_photo shows while loading,
     * on failure and for an empty URL.
     */
    private void loadImage(ImageView imageView, String imageUrl) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageOnFail(R.drawable.no_photo)
                .showImageForEmptyUri(R.drawable.no_photo)
                .showImageOnLoading(R.drawable.no_photo)
                .cacheOnDisk(true).considerExifParams(true)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }

    /**
     * The label is hidden and blanked first, then made visible for cases 0 through 5. Cases 0 and
     * 2 show the photo icon plus onlineDest unless it is null or "0", while 1, 3, 4 and 5 show an
     * icon only. Any other value leaves the label hidden; for example, mediaType 2 with "5" shows
     * the photo icon and "5", and mediaType 7 shows nothing.
     */
    private void setMediaIcon(TextView mediaTypeLabel, String onlineDest, int mediaType) {
        mediaTypeLabel.setVisibility(View.GONE);
        mediaTypeLabel.setText("");

        switch (mediaType) {
            case 0: {
                mediaTypeLabel.setCompoundDrawablesWithIntrinsicBounds(ico_photo, 0, 0, 0);
                if (onlineDest != null && !onlineDest.equals("0")) {
                    mediaTypeLabel.setText(onlineDest);
                }
                mediaTypeLabel.setVisibility(View.VISIBLE);
            }
            break;
            case 1: {

                mediaTypeLabel.setCompoundDrawablesWithIntrinsicBounds(ico_videochat, 0, 0, 0);
                mediaTypeLabel.setVisibility(View.VISIBLE);
            }
            break;
            case 2: {
                mediaTypeLabel.setCompoundDrawablesWithIntrinsicBounds(ico_photo, 0, 0, 0);
                if (onlineDest != null && !onlineDest.equals("0")) {
                    mediaTypeLabel.setText(onlineDest);
                }
                mediaTypeLabel.setVisibility(View.VISIBLE);
            }
            break;
            case 3: {
                mediaTypeLabel.setCompoundDrawablesWithIntrinsicBounds(ico_film, 0, 0, 0);
                mediaTypeLabel.setVisibility(View.VISIBLE);

            }
            break;
            case 4: {
                mediaTypeLabel.setCompoundDrawablesWithIntrinsicBounds(ico_audio_only, 0, 0, 0);
                mediaTypeLabel.setVisibility(View.VISIBLE);

            }
            break;

            case 5: {
                mediaTypeLabel.setCompoundDrawablesWithIntrinsicBounds(ico_iptv, 0, 0, 0);
                mediaTypeLabel.setVisibility(View.VISIBLE);

            }
            break;

        }

    }

    /**
     * Old cards are removed on success before new ones are added. A null users list leaves the
     * layout empty, and an error leaves it unchanged.
     */
    private void loadGirls(final FlowLayout girlsLayout) {


        ApiRequest.create("RandPhotoUsersList")
                .param("country", activity.getString(R.string.country_id))
                .param("gender", activity.getString(R.string.gender))
                .param("language", activity.getString(R.string.language))
                .param("photosize", String.valueOf(180))
                .enqueue(new ApiRequest.Callback<UsersListResponse>() {
                    @Override
                    public void onSuccess(UsersListResponse response) {

                        girlsLayout.removeAllViews();

                        if (response.users != null) {
                            for (final UserInfo girl : response.users) {


                                View girlCard = LayoutInflater.from(activity).inflate(R.layout.girl_card_item, girlsLayout, false);
                                ImageView image = (ImageView) girlCard.findViewById(R.id.avatar);
                                TextView nameLabel = (TextView) girlCard.findViewById(R.id.name);
                                TextView langLabel = (TextView) girlCard.findViewById(R.id.lang_code);
                                TextView genderLabel = (TextView) girlCard.findViewById(R.id.gender);
                                TextView numberOfChats = (TextView) girlCard.findViewById(R.id.user_chats_with);
                                TextView stream = (TextView) girlCard.findViewById(R.id.stream);

                                loadImage(image, girl.avatar);
                                setTextValue(nameLabel, girl.name);
                                setMediaIcon(stream, girl.streamInfo, girl.stream);
                                // Language and country are upper-cased, and a country of "0" shows
                                // as "--": "en" and "us" give "EN/US", while "fr" and "0" give
                                // "FR/--".
                                setLabelText(langLabel, girl.language.toUpperCase() + "/" + (girl.country.toUpperCase().equals("0") ? "--" : girl.country.toUpperCase()));
                                setGenderLabel(genderLabel, girl.gender, girl.age);
                                setPrefixedText(numberOfChats, girl.chatsWith);

                                girlCard.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showGirlMenu(v, girl);
                                    }
                                });

                                girlsLayout.addView(girlCard);

                            }
                        }

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    private void setTextValue(TextView target, String value) {
        target.setText(value);
    }

    /**
     * The label stays hidden unless the value is non-null and not "0"; "12" is shown as " 12".
     */
    private void setPrefixedText(TextView label, String value) {
        label.setVisibility(View.GONE);
        if (value != null && !value.equals("0")) {
            label.setText(" " + value);
            label.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count from 1, so position 0 shows the page word followed by 1.
        return GirlsDatingResources.page + " " + (position + 1);
    }

    @Override
    public Object instantiateItem(ViewGroup parent, final int position) {

        View v = inflater.inflate(R.layout.pager_item2, null);

        final ImageView postImage = (ImageView) v.findViewById(R.id.post_image);
        TextView postHeader = (TextView) v.findViewById(R.id.post_header);
        final TextView postText1 = (TextView) v.findViewById(R.id.post_text_1);
        final TextView postText2 = (TextView) v.findViewById(R.id.post_text_2);
        FlowLayout girlsLayout = (FlowLayout) v.findViewById(R.id.girls);
        Button commentsButton = (Button) v.findViewById(R.id.btn_comments);
        commentsButton.setText(GirlsDatingResources.comments);
        commentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text id is looked up at click time from the position captured for this page.
                CommentsDialog.newInstance(items.get(position).getTextId()).show(activity.getFragmentManager(), "comments");
            }
        });

        NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) v.findViewById(R.id.native_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each instantiated page requests its own ad.
        nativeExpressAdView.loadAd(adRequest);

        final String text = items.get(position).getText();

        postHeader.setText(header);
        postText1.setText(text);

        postText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole text is spoken, even though it may be split across two views.
                if (TtsPreferences.getState(activity) == TtsSettings.State.TTS_ON) {
                    TextToSpeechPlayer.stop();
                    TextToSpeechPlayer.speak(text);
                }
            }
        });

        // text beyond the fourth line continues in the second text view
        postText1.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when the line count is known; getLineEnd(3) is
                // the offset just past the fourth line. For a 300-character text whose fourth line
                // ends at 180, the second view shows characters 180 to 299, and it appears only if
                // at least two characters remain.
                if (postText1.getLineCount() >= 4) {
                    int lineEndIndex = postText1.getLayout().getLineEnd(3);
                    if (lineEndIndex < text.length() - 1) {
                        postText2.setVisibility(View.VISIBLE);
                        postText2.setText(text.substring(lineEndIndex));
                    }
                }
            }
        });

        postText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TtsPreferences.getState(activity) == TtsSettings.State.TTS_ON) {
                    TextToSpeechPlayer.stop();
                    TextToSpeechPlayer.speak(text);
                }
            }
        });

        // An avatar value of 2 uses the default AvatarDisplayer, 1 uses AvatarDisplayer(0, 4), and
        // any other value keeps the loader's default displayer.
        int avatarShapeSetting = activity.getResources().getInteger(R.integer.avatar);

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageOnFail(R.drawable.no_photo)
                .showImageForEmptyUri(R.drawable.no_photo)
                .showImageOnLoading(R.drawable.no_photo)
                .cacheOnDisk(true).considerExifParams(true);

        if (avatarShapeSetting == 2) {
            optionsBuilder.displayer(new AvatarDisplayer());
        } else if (avatarShapeSetting == 1) {
            optionsBuilder.displayer(new AvatarDisplayer(0, 4));
        }

        DisplayImageOptions options = optionsBuilder.build();

        ImageLoader.getInstance().displayImage(imageUrl, postImage, options);

        TextView references = (TextView) v.findViewById(R.id.references);
        references.setText(GirlsDatingResources.girls_list_1);
        loadGirls(girlsLayout);

        // The returned view is the page key that isViewFromObject and destroyItem compare against.
        parent.addView(v, 0);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned as the key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }

    public void setLabelText(TextView label, String value) {
        label.setText(value);
    }

    /**
     * "1" and "2" show their gender icon with an empty label, and text and colour are set only
     * when age is non-null and not "0". Any other gender shows the neutral icon only if an age is
     * present, otherwise the label stays hidden; gender "2" with age "0" shows only the male icon.
     */
    public void setGenderLabel(TextView genderLabel, String gender, String age) {

        genderLabel.setVisibility(View.GONE);

        if (gender.equals("1")) {
            genderLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
            genderLabel.setVisibility(View.VISIBLE);
            genderLabel.setText("");
            if (age != null && !age.equals("0")) {
                genderLabel.setTextColor(genderLabel.getContext().getResources().getColor(R.color.female_color));
                genderLabel.setText(age);
            }
        } else if (gender.equals("2")) {
            genderLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
            genderLabel.setVisibility(View.VISIBLE);
            genderLabel.setText("");
            if (age != null && !age.equals("0")) {
                genderLabel.setTextColor(genderLabel.getContext().getResources().getColor(R.color.male_color));
                genderLabel.setText(age);
            }
        } else {
            if (age != null && !age.equals("0")) {
                genderLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender, 0, 0, 0);
                genderLabel.setTextColor(genderLabel.getContext().getResources().getColor(R.color.primary_text_default_material_light));
                genderLabel.setText(age);
                genderLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setImageUrl(String imageUrl) {
        // Only pages instantiated after this call use the new URL.
        this.imageUrl = imageUrl;
    }

    /**
     * Icon ids used by setMediaIcon.
     */
    static final int ico_film = R.drawable.ic_film;
    static final int ico_audio_only = R.drawable.ic_audio_only;
    static final int ico_videochat = R.drawable.ic_videochat;
    static final int ico_photo = R.drawable.ic_photos;
    static final int ico_iptv = R.drawable.ic_iptv;

}
