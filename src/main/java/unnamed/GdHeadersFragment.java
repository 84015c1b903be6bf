/*
 * Lists the headers parsed from the "gdHeaders" argument, each with an image loaded from its
 * category string and with its description. Tapping a header shows a blocking progress dialog and
 * requests GetGdTexts for that header's number. The answer then opens a TextsFragment in the main
 * frame. getHeaderTitles builds headerTitles and titledHeaders as parallel lists, and both
 * bindItem and onItemClick read them, so they depend on it having run first.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dating.tips.how.to.be.pretty.girl.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GdHeadersFragment extends BaseListFragment {

    /**
     * Keeps the server's order. The position of a header here, plus one, is the number sent when
     * it is tapped.
     */
    private List<GdHeader> headers;
    /**
     * Parallel to titledHeaders: the title at index i belongs to the header at the same index.
     */
    private List<String> headerTitles;
    private List<GdHeader> titledHeaders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with a "gdHeaders" argument that holds the headers JSON.
        String gdHeadersJson = getArguments().getString("gdHeaders");
        GdHeadersResponse headersResponse = new JsonConverter().fromJson(gdHeadersJson, GdHeadersResponse.class);
        headers = headersResponse.getHeaders();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new GdHeadersAdapter(getItems());
    }

    @Override
    protected List<String> getHeaderTitles() {
        // Headers with a null title are skipped, so a list position indexes titledHeaders, which
        // differs from headers once any title is null.
        headerTitles = new ArrayList<String>();
        titledHeaders = new ArrayList<GdHeader>();
        for (GdHeader header : headers) {
            if (header.getHeader() != null) {
                headerTitles.add(header.getHeader());
                titledHeaders.add(header);
            }
        }

        return headerTitles;
    }

    @Override
    public boolean onItemClick(View view, final int position) {
        // A tap past the last item, or one the base class reports as handled, sends no request.
        // Either way the method returns true.
        if (position < getItems().size() && !super.onItemClick(view, position)) {
            final ProgressDialog pd = new ProgressDialog(getActivity());
            // The dialog cannot be cancelled, which blocks further taps until the request succeeds
            // or fails. Both callbacks dismiss it.
            pd.setCancelable(false);
            pd.setMessage("Loading...");
            pd.show();

            // Example: headers are [A, B with a null title, C] and titledHeaders is [A, C].
            // Tapping position 1 picks C, whose index in headers is 2, so "3" is sent.
            final GdHeader gdHeader = titledHeaders.get(position);
            final String header = gdHeader.getHeader();
            // The server numbers its headers from one, so its first header is sent as "1".
            ApiRequest.create("GetGdTexts").param("gd_header", "" + (headers.indexOf(gdHeader) + 1)).param("lang", Locale.getDefault().getLanguage()).enqueue(new ApiRequest.Callback<String>() {
                @Override
                public void onSuccess(String res) {
                    // The dialog is dismissed before the isAdded check, so it is closed even when
                    // nothing more is shown.
                    pd.dismiss();
                    // A list whose activity is gone, as after a rotation, has nothing to show on.
                    if (!isAdded()) {
                        return;
                    }

                    TextsFragment textsFragment = new TextsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("postHeader", header);
                    // The raw answer string is handed to the texts screen without parsing.
                    bundle.putString("gdTexts", res);
                    bundle.putString("category", gdHeader.getCategory());
                    textsFragment.setArguments(bundle);

                    // The texts screen replaces the main frame and goes on the back stack, so the
                    // back button returns to this list. It is shown too when the answer comes after
                    // the app was left.
                    getFragmentManager().beginTransaction().replace(R.id.main_frame, textsFragment).addToBackStack(null).commitAllowingStateLoss();
                }

                @Override
                public void onError(String reason) {
                    // After a failure the list stays as it is, with no message.
                    pd.dismiss();
                }
            });
        }

        return true;
    }

    /**
     * Binds each title string, looking up its header to fill in the image and description.
     */
    public class GdHeadersAdapter extends ListItemAdapter {

        public GdHeadersAdapter(List<String> items) {
            super(items);
        }

        @Override
        protected void bindItem(String item, ImageView image, TextView topText, TextView bottomText) {
            image.setVisibility(View.VISIBLE);
            DisplayImageOptions dio = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .resetViewBeforeLoading(true)
                    .considerExifParams(true)
                    .showImageOnFail(R.drawable.no_photo)
                    .showImageForEmptyUri(R.drawable.no_photo)
                    .showImageOnLoading(R.drawable.no_photo)
                    .displayer(new RoundedBitmapDisplayer(0, 4))
                    .build();

            // The header is found by its title. When two headers share a title, indexOf returns
            // the first match, so both rows show that header's image and description.
            ImageLoader.getInstance().displayImage(titledHeaders.get(headerTitles.indexOf(item)).getCategory(), image, dio);

            topText.setText(titledHeaders.get(headerTitles.indexOf(item)).getDescription());
            topText.setVisibility(View.VISIBLE);
        }
    }
}
