/*
 * Sends HTTP requests through one shared OkHttp client and hands each outcome to a caller's
 * ReportCallback on the main thread. Every request method starts from one of three header builders
 * (newPlainBuilder, newBaseBuilder or newSignedBuilder), enqueues the call asynchronously and
 * returns the Call at once; most of them catch setup exceptions, report an error and return null.
 * The async handlers read the response body as a string, or in downloadFile stream it to disk, and
 * pass the result or an error code through dispatchSuccess and postError, which post to
 * mainHandler. The signed posts hash the body, a timestamp and signingSalt with digestHex and send
 * the hex digest and the timestamp as headers. getInstance creates a single instance lazily, using
 * double-checked locking on the volatile instance field.
 */
package app.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.crypto.PairDecoder;
import app.log2.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ApiClient {
    /**
     * Tag used by Logger for messages written while a request is being set up; its value comes
     * from PairDecoder, as do every header name, format string and log text below.
     */
    public static final String logTag = PairDecoder.decodePair("", "");
    /**
     * The media types are parsed once, when the class loads. formMediaType is used only by
     * postForm, and jsonMediaType by the JSON and signed posts.
     */
    public static final MediaType formMediaType = MediaType.parse(PairDecoder.decodePair("", ""));
    public static final MediaType textMediaType = MediaType.parse(PairDecoder.decodePair("", ""));
    public static final MediaType jsonMediaType = MediaType.parse(PairDecoder.decodePair("", ""));
    /**
     * Static, so it is shared by every instance; getWithParams only appends it to a log line.
     */
    public static InputStream[] pendingStreams = null;
    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * client and never a partly built one.
     */
    public static volatile ApiClient instance;

    /**
     * Appended last to the string that postSigned and postSignedWithHeaders hash, so changing it
     * changes every signature these methods produce.
     */
    public final String signingSalt = PairDecoder.decodePair("", "");

    /**
     * Bound to the main looper; postSuccess and postError post through it, so callbacks run on the
     * main thread and not on OkHttp's worker thread.
     */
    public Handler mainHandler;
    /**
     * One client for every request of this instance, so its connection pool and timeouts are
     * shared.
     */
    public OkHttpClient httpClient;

    public ApiClient(Context context) {
        super();
        // Connect times out after 10 seconds, reads and writes after 20; a timeout reaches
        // onFailure as an IOException.
        this.httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        // getMainLooper ties the handler to the main thread whichever thread runs the constructor;
        // the context itself is not stored.
        this.mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Callers should use this and not the public constructor, so that the client and its pool are
     * shared.
     */
    public static ApiClient getInstance(Context context) {
        if(instance == null) {
            synchronized (ApiClient.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    // The application context has the same main looper, which is the only thing
                    // the constructor reads from it.
                    instance = new ApiClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Builds a query string from params, appends it to url, sends a GET with the token header and
     * returns the enqueued Call, or null if building fails.
     */
    public <T> Call getWithParams(
            String url,
            HashMap<String, String> params,
            String token,
            final ReportCallback<T> callback
    ) {
        Logger.info(PairDecoder.decodePair("", "") + pendingStreams);
        StringBuilder queryBuilder = new StringBuilder();
        try {
            // A null params throws a NullPointerException here, which the catch below turns into
            // an error callback and a null return.
            Set<String> keys = params.keySet();
            int i = 0;
            for(String el : keys) {
                // A separator goes before every entry except the first, so n entries get n-1
                // separators; two params give key1=... sep key2=... in the map's iteration order.
                if(i > 0) queryBuilder.append(PairDecoder.decodePair("", ""));
                // Keys and values go into the format string exactly as given; no encoding happens
                // here, so callers supply values already fit for a URL.
                queryBuilder.append(String.format(PairDecoder.decodePair("", ""), el, params.get(el)));
                i++;
            }
            String query = queryBuilder.toString();
            // An empty map leaves i at 0, so the url is sent unchanged, with no query part.
            if(i != 0) {
                url = String.format(PairDecoder.decodePair("", ""), url, query);
            }
            Logger.logInfo(logTag, token + PairDecoder.decodePair("", "") + url);
            Request request = newPlainBuilder()
                    .addHeader(PairDecoder.decodePair("", ""), token)
                    .url(url)
                    .build();
            // enqueue runs the request on OkHttp's dispatcher thread; the method returns at once,
            // and the caller can keep the Call to cancel it.
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    Logger.logError(PairDecoder.decodePair("", ""), e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // isSuccessful means a status from 200 to 299; any other status goes to the
                    // else branch.
                    if (response.isSuccessful()) {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        try {
                            // string() reads the whole body into memory and closes it, so it can
                            // be called only once per response.
                            String str = response.body().string();
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + str);
                            // The callback receives the raw body String whatever T is;
                            // dispatchSuccess takes a raw ReportCallback, so the compiler does not
                            // check this.
                            dispatchSuccess(ApiClient.this, str, callback);
                        } catch (IOException e) {
                            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        }
                    } else {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + response.code());
                        // The HTTP status becomes the error code as text; a 404 reaches the
                        // callback as the code "404".
                        postError(String.valueOf(response.code()), PairDecoder.decodePair("", ""), callback);
                    }
                }
            });
            return call;
        } catch (Exception e) {
            Logger.logError(logTag, PairDecoder.decodePair("", ""));
            Logger.logError(logTag, e.toString());
            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
        }

        return null;
    }

    /**
     * Sends a multipart form POST with an optional file part followed by one text part per param.
     * No token header is added.
     */
    public <T> Call postMultipart(
            String url,
            HashMap<String, String> params,
            File file,
            final ReportCallback<T> callback
    ) {

        try {
            // If both file and params are null, the builder has no parts and build() throws; the
            // catch below turns that into an error callback.
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if(file != null) {
                // The file-backed body reads the file when OkHttp writes the request, not now, so
                // the file must still exist when the call runs.
                RequestBody fileBody = RequestBody.create(MediaType.parse(PairDecoder.decodePair("", "")), file);
                bodyBuilder.addFormDataPart(PairDecoder.decodePair("", ""), file.getName(), fileBody);
            }
            if(params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    Logger.info(PairDecoder.decodePair("", "") + entry.getKey() + entry.getValue());
                    // String.valueOf turns a null value into the text "null" instead of failing.
                    bodyBuilder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            Logger.logError(logTag, PairDecoder.decodePair("", "") + url);
            Request request = newPlainBuilder()
                    .url(url)
                    .post(bodyBuilder.build())
                    .build();
            // From here on the response handling is the same as in getWithParams: body string on
            // 2xx, status code as error otherwise.
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    Logger.logError(PairDecoder.decodePair("", ""), e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        try {
                            String str = response.body().string();
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + str);
                            dispatchSuccess(ApiClient.this, str, callback);
                        } catch (IOException e) {
                            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        }
                    } else {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + response.code());
                        postError(String.valueOf(response.code()), PairDecoder.decodePair("", ""), callback);
                    }
                }
            });
            return call;
        } catch (Exception e) {
            Logger.logError(logTag, e.toString());
            Logger.logError(logTag, PairDecoder.decodePair("", ""));
            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
        }
        return null;
    }

    /**
     * Uploads one file as a multipart POST with the token header and the base header set. There is
     * no try/catch, so exceptions thrown while building the request reach the caller.
     */
    public <T> Call uploadFile(
            String path,
            String url,
            String token,
            final ReportCallback<T> callback
    ) {
        // A null, empty or missing path returns null without calling the callback, so callers must
        // check the returned Call for null.
        if(TextUtils.isEmpty(getExistingFileName(path))) return null;
        File file = new File(path);
        // A second existence check on the same path; it too returns null with no callback.
        if(!file.exists()) return null;
        Logger.logInfo(logTag, url + PairDecoder.decodePair("", "") + path);
        // Unlike postMultipart, no text fields are added; the file is the only part.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(PairDecoder.decodePair("", ""), file.getName(), RequestBody.create(MediaType.parse(PairDecoder.decodePair("", "")), file))
                .build();

        // Uses newBaseBuilder, whose header set and order differ from newPlainBuilder.
        Request getRequest = newBaseBuilder()
                .addHeader(PairDecoder.decodePair("", ""), token)
                .url(url)
                .post(requestBody)
                .build();

        Call call = httpClient.newCall(getRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                Logger.logError(PairDecoder.decodePair("", ""), e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Logs the Response object itself, before the status is checked.
                Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + response);
                if (response.isSuccessful()) {
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    try {
                        String str = response.body().string();
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + str);
                        dispatchSuccess(ApiClient.this, str, callback);
                    } catch (IOException e) {
                        postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    }
                } else {
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + response.code());
                    postError(String.valueOf(response.code()), PairDecoder.decodePair("", ""), callback);
                }
            }
        });
        return call;
    }

    /**
     * Downloads url into path/fileName with the token header. An empty path or fileName returns
     * null without calling the callback.
     */
    public <T> Call downloadFile(
            String path,
            String fileName,
            String url,
            String token,
            final ReportCallback<T> callback
    ) {
        if(TextUtils.isEmpty(path)) return null;
        if(TextUtils.isEmpty(fileName)) return null;

        Logger.logInfo(logTag, url + PairDecoder.decodePair("", "") + path);
        Request request = newBaseBuilder()
                .addHeader(PairDecoder.decodePair("", ""), token)
                .url(url)
                .build();
        Call call = httpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                Logger.logError(PairDecoder.decodePair("", ""), e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + response);
                if(response.isSuccessful()){
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try {
                        // Bytes are copied in chunks of up to 2048.
                        int filesize = 2048;
                        byte[] data = new byte[filesize];
                        int readsize;
                        inputStream = response.body().byteStream();
                        // contentLength is -1 when the length is unknown, so only an explicit zero
                        // skips writing; a chunked body of unknown length is still streamed to
                        // disk.
                        if(response.body().contentLength() != 0) {
                            File folder = new File(path);
                            // mkdirs also creates missing parents. Its result is not checked, so a
                            // failure shows up as an IOException from FileOutputStream, caught
                            // below.
                            if(!folder.exists()) folder.mkdirs();
                            File file = new File(path, fileName);
                            // FileOutputStream truncates any existing file with this name before
                            // the copy starts.
                            outputStream = new FileOutputStream(file);
                            // read returns -1 at the end. Only readsize bytes are written because
                            // the last chunk may be short: a 5000-byte body is written as 2048,
                            // 2048 and 904.
                            while ( (readsize = inputStream.read(data)) != -1) {
                                outputStream.write(data, 0, readsize);
                            }
                            outputStream.flush();
                            // Success is reported only after the whole body has been copied and
                            // flushed; the callback gets a fixed string, not the file.
                            dispatchSuccess(ApiClient.this, PairDecoder.decodePair("", ""), callback);
                        } else {
                            // A zero-length body creates no file or folder and still reports
                            // success.
                            dispatchSuccess(ApiClient.this, PairDecoder.decodePair("", ""), callback);
                        }
                    } catch (IOException e) {
                        // Read or write failures from the copy end here; the file may already hold
                        // part of the body.
                        postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    } finally {
                        // The finally block closes both streams on every path. A close that throws
                        // propagates out of onResponse, after the callback has already been
                        // posted.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                } else {
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + response.code());
                    postError(String.valueOf(response.code()), PairDecoder.decodePair("", ""), callback);
                }
            }
        });
        return call;
    }

    /**
     * Static wrapper around postError; it takes the client explicitly and a raw callback type.
     */
    public static void dispatchError(ApiClient client, String errorCode, String errorMessage, ReportCallback callback) {
        client.postError(errorCode, errorMessage, callback);
    }

    /**
     * Every response handler in this class reports success through this wrapper, which forwards to
     * postSuccess on the given client.
     */
    public static void dispatchSuccess(ApiClient client, Object data, ReportCallback callback) {
        client.postSuccess(data, callback);
    }

    /**
     * Posts the delivery to the main looper even when called on the main thread, so the callback
     * always runs on a later loop pass. A null callback is allowed and nothing is delivered.
     */
    public final <T> void postSuccess(final T data, final ReportCallback<T> callback){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(data);
            }
        });
    }

    /**
     * The same as postSuccess for failures. The code and message are captured as final values, so
     * the runnable delivers the values passed in, even if it runs later.
     */
    public final <T> void postError(final String errorCode, final String errorMessage, final ReportCallback<T> callback){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onFailure(errorCode, errorMessage);
            }
        });
    }

    /**
     * Returns the last path segment only when the path is non-empty and something exists there: an
     * existing "/a/b/c.txt" gives "c.txt", a missing one gives null. A directory also counts as
     * existing.
     */
    public static String getExistingFileName(String filePath){
        if (filePath == null || "".equals(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return file.getName();
        }
        return null;
    }

    /**
     * Six headers: the device model and OS release come from Build, the other values are fixed.
     * addHeader appends, so callers that add a header with the same name get a second value.
     */
    public final Request.Builder newPlainBuilder() {
        return new Request.Builder()
                .addHeader( PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                .addHeader( PairDecoder.decodePair("", ""), Build.MODEL)
                .addHeader( PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                .addHeader( PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                .addHeader( PairDecoder.decodePair("", ""), Build.VERSION.RELEASE)
                .addHeader( PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
    }

    /**
     * Seven headers, with the model second and the OS release third; used by uploadFile and
     * downloadFile.
     */
    public final Request.Builder newBaseBuilder() {
        return new Request.Builder()
                .addHeader( PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                .addHeader(PairDecoder.decodePair("", ""), Build.MODEL)
                .addHeader(PairDecoder.decodePair("", ""), Build.VERSION.RELEASE)
                .addHeader(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                .addHeader(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                .addHeader(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                .addHeader(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
    }

    /**
     * Turns each byte into lowercase hex with Integer.toHexString. A negative byte is shifted into
     * 0–255 first, so -1 becomes 255 and gives "ff".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5Str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            // toHexString does not pad, so a value below 16 yields one digit; a fixed prefix is
            // appended before it, so 10 becomes the prefix followed by "a".
            if (digital < 16) {
                md5Str.append(PairDecoder.decodePair("", ""));
            }
            md5Str.append(Integer.toHexString(digital));
        }
        return md5Str.toString();
    }

    /**
     * Hashes the UTF-8 bytes of str with the algorithm named by PairDecoder and returns the hex
     * from bytesToHex. A null str throws a NullPointerException, which the signed posts catch.
     */
    public static String digestHex(String str) {
        MessageDigest md;
        String result = "";
        try {
            md = MessageDigest.getInstance(PairDecoder.decodePair("", ""));
            md.update(str.getBytes(StandardCharsets.UTF_8));
            byte[] digest = md.digest();
            result = bytesToHex(digest);
        } catch (NoSuchAlgorithmException e) {
            // an unavailable algorithm yields an empty digest
        }
        return result;
    }

    /**
     * POSTs params as a form body: the pairs are joined exactly as getWithParams builds its query,
     * with no token header.
     */
    public <T> Call postForm(
            String url,
            HashMap<String, String> params,
            final ReportCallback<T> callback
    ) {
        try {
            StringBuilder bodyBuilder = new StringBuilder();

            // A null params throws here and goes to the catch, giving an error callback and a null
            // return; an empty map sends an empty body.
            Set<String> keys = params.keySet();
            int i = 0;
            for (String el : keys) {
                if (i > 0)
                    bodyBuilder.append(PairDecoder.decodePair("", ""));
                bodyBuilder.append(String.format(PairDecoder.decodePair("", ""), el, params.get(el)));
                i++;
            }
            String bodyString = bodyBuilder.toString();

            Logger.info(PairDecoder.decodePair("", "") + url + PairDecoder.decodePair("", "") + bodyString);

            // OkHttp encodes the string as UTF-8 unless formMediaType declares another charset.
            RequestBody requestBody = RequestBody.create(formMediaType, bodyString);
            Request request = newPlainBuilder()
                    .url(url)
                    .post(requestBody)
                    .build();
            Call call = httpClient.newCall(request);
            Logger.logError(logTag, PairDecoder.decodePair("", "") + url);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    Logger.logError(PairDecoder.decodePair("", ""), e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        try {
                            String str = response.body().string();
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + str);
                            dispatchSuccess(ApiClient.this, str, callback);
                        } catch (IOException e) {
                            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        }
                    } else {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + response.code());
                        postError(String.valueOf(response.code()), PairDecoder.decodePair("", ""), callback);
                    }
                }
            });
            return call;
        } catch (Exception e) {
            Logger.logError(logTag, e.toString());
            Logger.logError(logTag, PairDecoder.decodePair("", ""));
            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
        }
        return null;
    }

    /**
     * POSTs data as JSON with a digest header and a timestamp header from newSignedBuilder, plus
     * an id header. It returns the Call, or null after an error callback if setup fails.
     */
    public <T> Call postSigned(
            String url,
            String data, String id,
            final ReportCallback<T> callback
    ) {
        try {
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + url + PairDecoder.decodePair("", "") + data);

            // the body is signed together with a timestamp and the salt
            String ts = PairDecoder.decodePair("", "") + System.currentTimeMillis();
            // The hash input is data, separator, ts, separator, salt, in that order. The ts string
            // is built once and used both in the hash and as a header, so the two always match;
            // reordering the parts or changing a separator changes the digest.
            String s = digestHex(data + PairDecoder.decodePair("", "") + ts + PairDecoder.decodePair("", "") + signingSalt);

            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + s);
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + ts);

            // The body is the same data string that was hashed, sent without re-serializing, so
            // the sent text matches the signed text.
            RequestBody requestBody = RequestBody.create(jsonMediaType, data);

            // Headers are added in order: the nine fixed and signing headers first, then id.
            Request.Builder builder = newSignedBuilder(s, ts);

            Request request = builder.addHeader(PairDecoder.decodePair("", ""), id)
                    .url(url)
                    .post(requestBody)
                    .build();

            // Logs every header, the digest and id included.
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + request.headers().toString());

            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    Logger.logError(PairDecoder.decodePair("", ""), e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + response);
                    if (response.isSuccessful()) {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        try {
                            String str = response.body().string();
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + str);
                            dispatchSuccess(ApiClient.this, str, callback);
                        } catch (IOException e) {
                            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        }
                    } else {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + response.code());
                        postError(String.valueOf(response.code()), PairDecoder.decodePair("", ""), callback);
                    }
                }
            });
            return call;
        } catch (Exception e) {
            Logger.logError(logTag, e.toString());
            Logger.logError(logTag, PairDecoder.decodePair("", ""));
            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
        }
        return null;

    }

    /**
     * The same as postSigned, except that the caller's headers are appended after the id header.
     */
    public <T> Call postSignedWithHeaders(
            String url,
            String data, 
            HashMap<String, String> headers, 
            String id,
            final ReportCallback<T> callback
    ) {
        try {
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + url + PairDecoder.decodePair("", "") + data);

            // the body is signed together with a timestamp and the salt
            String ts = PairDecoder.decodePair("", "") + System.currentTimeMillis();
            // The signature covers only data, the timestamp and the salt; the extra headers are
            // not part of it.
            String s = digestHex(data + PairDecoder.decodePair("", "") + ts + PairDecoder.decodePair("", "") + signingSalt);

            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + s);
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + ts);

            RequestBody requestBody = RequestBody.create(jsonMediaType, data);

            Request.Builder builder = newSignedBuilder(s, ts)
                    .addHeader(PairDecoder.decodePair("", ""), id);

            // addHeader appends, so a caller key that matches a fixed header name sends both
            // values instead of replacing one. A null headers map throws and goes to the catch.
            for(String key : headers.keySet())
                builder.addHeader(key, headers.get(key));

            Request request = builder.url(url)
                    .post(requestBody)
                    .build();

            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + request.headers().toString());

            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    Logger.logError(PairDecoder.decodePair("", ""), e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + response);
                    if (response.isSuccessful()) {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        try {
                            String str = response.body().string();
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + str);
                            dispatchSuccess(ApiClient.this, str, callback);
                        } catch (IOException e) {
                            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        }
                    } else {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + response.code());
                        postError(String.valueOf(response.code()), PairDecoder.decodePair("", ""), callback);
                    }
                }
            });
            return call;
        } catch (Exception e) {
            Logger.logError(logTag, e.toString());
            Logger.logError(logTag, PairDecoder.decodePair("", ""));
            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
        }
        return null;

    }

    /**
     * POSTs a JSONObject serialized with toString and the plain header set. A null data throws and
     * goes to the catch, giving an error callback and a null return.
     */
    public <T> Call postJsonObject(
            String url,
            JSONObject data,
            final ReportCallback<T> callback
    ) {
        try {

            RequestBody requestBody = RequestBody.create(jsonMediaType, data.toString());
            Request request = newPlainBuilder()
                    .url(url)
                    .post(requestBody)
                    .build();

            Call call = httpClient.newCall(request);
            // Logged after newCall but before enqueue, so the log appears even if the request
            // later fails.
            Logger.logError(logTag, url + PairDecoder.decodePair("", "") + data.toString());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    Logger.logError(PairDecoder.decodePair("", ""), e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        try {
                            String str = response.body().string();
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + str);
                            dispatchSuccess(ApiClient.this, str, callback);
                        } catch (IOException e) {
                            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        }
                    } else {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + response.code());
                        postError(String.valueOf(response.code()), PairDecoder.decodePair("", ""), callback);
                    }
                }
            });
            return call;
        } catch (Exception e) {
            Logger.logError(logTag, e.toString());
            Logger.logError(logTag, PairDecoder.decodePair("", ""));
            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
        }
        return null;
    }

    /**
     * Copies the map into a JSONObject, so every value is sent as a JSON string: {"a":"1"}, not
     * {"a":1}.
     */
    public <T> Call postJson(
            String url,
            HashMap<String, String> data,
            final ReportCallback<T> callback
    ) {
        try {
            JSONObject jsonBody = new JSONObject(data);

            RequestBody requestBody = RequestBody.create(jsonMediaType, jsonBody.toString());
            Request request = newPlainBuilder()
                    .url(url)
                    .post(requestBody)
                    .build();

            Call call = httpClient.newCall(request);
            // Logs the source map, not the JSON text that is actually sent.
            Logger.logError(logTag, url + PairDecoder.decodePair("", "") + data.toString());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    Logger.logError(PairDecoder.decodePair("", ""), e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        try {
                            String str = response.body().string();
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + str);
                            dispatchSuccess(ApiClient.this, str, callback);
                        } catch (IOException e) {
                            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        }
                    } else {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + response.code());
                        postError(String.valueOf(response.code()), PairDecoder.decodePair("", ""), callback);
                    }
                }
            });
            return call;
        } catch (Exception e) {
            Logger.logError(logTag, e.toString());
            Logger.logError(logTag, PairDecoder.decodePair("", ""));
            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
        }
        return null;
    }
    
    /**
     * Like postJson but with one extra header whose value is url, a separator and authKey joined
     * together, so the url is part of that header value.
     */
    public <T> Call postJsonWithHeaders(
            String authKey, 
            String url, 
            HashMap<String, String> data, 
            final ReportCallback<T> callback
    ) {
        try {

            JSONObject jsonBody = new JSONObject(data);

            RequestBody requestBody = RequestBody.create(jsonMediaType, jsonBody.toString());
            Request request = newPlainBuilder()
                    .addHeader(PairDecoder.decodePair("", ""), url + PairDecoder.decodePair("", "") + authKey)
                    .url(url)
                    .post(requestBody)
                    .build();

            Call call = httpClient.newCall(request);
            // Logs all request headers, including the one holding authKey.
            Logger.logError(logTag, request.headers().toString() + PairDecoder.decodePair("", "") + url + PairDecoder.decodePair("", "") + data.toString());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    Logger.logError(PairDecoder.decodePair("", ""), e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        try {
                            String str = response.body().string();
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + str);
                            dispatchSuccess(ApiClient.this, str, callback);
                        } catch (IOException e) {
                            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
                            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        }
                    } else {
                        Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + response.code());
                        postError(String.valueOf(response.code()), PairDecoder.decodePair("", ""), callback);
                    }
                }
            });
            return call;
        } catch (Exception e) {
            Logger.logError(logTag, e.toString());
            Logger.logError(logTag, PairDecoder.decodePair("", ""));
            postError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""), callback);
        }
        return null;
    }

    /**
     * Nine headers, with the digest s sixth and the timestamp ts ninth, both passed through
     * unchanged. Both signed posts start here, and each adds its id header after these.
     */
    public final Request.Builder newSignedBuilder(String s, String ts) {
        return new Request.Builder()
                .addHeader(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                .addHeader(PairDecoder.decodePair("", ""), Build.MODEL)
                .addHeader(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                .addHeader(PairDecoder.decodePair("", ""), Build.VERSION.RELEASE)
                .addHeader(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                .addHeader(PairDecoder.decodePair("", ""), s)
                .addHeader(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                .addHeader(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""))
                .addHeader(PairDecoder.decodePair("", ""), ts);
    }
}
