package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One call of the API server: the method name and its params are posted to the server address,
 * and the answer comes back on the main thread.
 */
public class ApiRequest {

    /**
     * The server address, read from the api_url setting when the app starts.
     */
    static String serverUrl;

    /**
     * Each request runs on a thread of its own. There is no limit on how many run at once, and no
     * order between them.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final String method;
    private final StringBuilder params = new StringBuilder();

    private ApiRequest(String method) {
        this.method = method;
    }

    public static ApiRequest create(String method) {
        return new ApiRequest(method);
    }

    /**
     * Each name and value is UTF-8 URL-encoded and joined with '&'. For example, param("user_id",
     * 7) then param("lang", "en") gives "user_id=7&lang=en". A null value is sent as the text
     * "null".
     */
    public ApiRequest param(String name, Object value) {
        try {
            if (params.length() > 0) {
                params.append('&');
            }
            params.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * Sends the request and parses the JSON answer into the callback's type; a String callback
     * gets the raw answer. A failed request or an answer that can't be parsed goes to onError.
     */
    public <T> void enqueue(final Callback<T> callback) {
        // The handler is bound to the main looper, so both callbacks run on the main thread
        // whichever thread calls enqueue.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The type is taken from the callback's class before the request runs. An anonymous new
        // Callback<X>() {} gives X.
        final Type type = responseType(callback);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = post();
                    // A String callback skips parsing and gets the body as it is.
                    final T response = type == String.class ? (T) body : new JsonConverter().<T>fromJson(body, type);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(String.valueOf(e));
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the request and ignores the answer.
     */
    public void send() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post();
                } catch (Exception e) {
                    // Failures here are only printed, so the caller never learns of them.
                    e.printStackTrace();
                }
            }
        });
    }

    private String post() throws Exception {
        // The method name is appended straight to serverUrl, so serverUrl must end where a method
        // name can follow. Until BaseLoader sets it, the address begins with "null" and cannot be
        // opened.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + method).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(params.toString().getBytes("UTF-8"));
            out.close();
            // Only 200 counts as success. Other 2xx codes also fail, and their body is never read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException(method + " answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The whole answer is read into memory, 4096 bytes at a time, until the end of the
            // stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // The connection is closed in finally, on success and on failure alike.
            connection.disconnect();
        }
    }

    /**
     * The type argument that the callback's class gives to Callback.
     */
    private static Type responseType(Callback<?> callback) {
        // Only interfaces that the callback's own class declares are looked at. A class that
        // inherits Callback from a superclass, or a raw Callback, gets String.
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Callback.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return String.class;
    }

    public interface Callback<T> {
        void onSuccess(T response);

        void onError(String error);
    }
}
