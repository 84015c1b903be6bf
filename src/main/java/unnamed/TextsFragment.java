/*
 * Shows a tabbed pager of texts parsed from the JSON in the "gdTexts" argument and reads texts
 * aloud when speech is on. onCreateView builds a TextsPagerAdapter from the texts, header and
 * category, links the tabs, keeps the first text and reads the speech setting. Selecting a page
 * re-reads the setting and speaks that page, while onSelected speaks the first text once. The
 * static activity and context are set in onCreateView and cleared in onDetach, and onStop stops
 * playback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dating.tips.how.to.be.pretty.girl.R;

import java.util.List;

public class TextsFragment extends BaseFragment {

    /**
     * Set only when speech actually played, so if speech was off, a later selection can still read
     * the first text.
     */
    private boolean spokenOnce = false;
    public TtsSettings.State ttsState;
    /**
     * Keeps this initial value until onCreateView replaces it with the first text.
     */
    String firstText = "Привет";
    public static Context appContext;
    public static Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.texts_layout, container, false);

        TabLayout tabLayout = (TabLayout) v.findViewById(R.id.tabs);

        String gdTextsString = getArguments().getString("gdTexts");

        GdTextsResponse response = new JsonConverter().fromJson(gdTextsString, GdTextsResponse.class);



        // Keeps this instance across activity recreation, so spokenOnce and ttsState survive a
        // rotation.
        setRetainInstance(true);

        // These static fields are overwritten every time a view is created, and cleared on detach.
        activity = getActivity();
        appContext = getActivity().getBaseContext();

        final List<GdText> texts = response.getTexts();

        TextsPagerAdapter adapter = new TextsPagerAdapter(
                getActivity().getLayoutInflater(),
                texts,
                getArguments().getString("postHeader"), getActivity());
        // The "category" argument becomes the URL of each page's top image.
        adapter.setImageUrl(getArguments().getString("category"));

        ViewPager viewPager = (ViewPager) v.findViewById(R.id.textsPager);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // Requires at least one text; an empty list throws here.
        firstText = texts.get(0).getText();

        ttsState = TtsPreferences.getState(getActivity().getBaseContext());


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {

                // Reading the setting on every selection lets a changed setting take effect
                // without rebuilding the view.
                ttsState = TtsPreferences.getState(getActivity().getBaseContext());

                if (ttsState == TtsSettings.State.TTS_ON) {
                    // Current playback is stopped first, so the new page's text is not spoken over
                    // the old one.
                    TextToSpeechPlayer.stop();
                    TextToSpeechPlayer.speak(texts.get(position).getText());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        setTitle("");
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void onSelected() {
        super.onSelected();

        if (!spokenOnce) {
            // ttsState holds the value read in onCreateView or at the last page selection.
            if (ttsState == TtsSettings.State.TTS_ON) {
                TextToSpeechPlayer.stop();
                TextToSpeechPlayer.speak(firstText);
                spokenOnce = true;
            }
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The static fields would otherwise keep the activity after it is destroyed.
        activity = null;
        appContext = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        TextToSpeechPlayer.stop();
    }

}
