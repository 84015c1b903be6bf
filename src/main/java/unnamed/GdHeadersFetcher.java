/*
 * Requests the headers from GetGdHeaders in the device language. When the answer is not null, it
 * stores the raw string under "result" as a GdHeadersResult. It then continues with the base
 * class's loadHeaders.
 */
package unnamed;

import java.util.Locale;

public class GdHeadersFetcher extends BaseLoader {

    @Override
    protected void loadHeaders() {
        final String lang = Locale.getDefault().getLanguage();

        ApiRequest.create("GetGdHeaders").param("lang", lang).enqueue(new ApiRequest.Callback<String>() {
            @Override
            public void onSuccess(String res) {
                if (res != null) {
                    results.put("result", new GdHeadersResult(res));
                }
                // Runs whether or not a result was stored.
                onHeadersLoaded();
            }

            @Override
            public void onError(String reason) {
            }
        });
    }

    private void onHeadersLoaded() {
        super.loadHeaders();
    }
}
