/*
 * Uploads one log file to the server and then decides whether to keep or delete it. sendLog is the
 * entry point: uploadFile reads the whole file into memory and derives a digest string from it,
 * then postLog sends the bytes with headers from buildHeaders to a URL from buildRequestPath, and
 * checkResponse turns the reply into a success flag. File names hinge on LOG_NAME_SEPARATOR:
 * stripSuffix cuts a name down to the part before it. That stripped name is compared with the
 * timestamps that parseDates collects in the constructor.
 */
package com.networkbench.agent.impl.plugin.logs;

import com.networkbench.agent.impl.harvest.InitUrlConnection;
import com.networkbench.agent.impl.harvest.request.MessageRequest;
import com.networkbench.agent.impl.logtrack.SendLogRunnable;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.agent.impl.util.ByteEncoder;
import com.networkbench.agent.impl.logging.StringUtils;
import com.networkbench.agent.impl.util.compress.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class LogSendRunnable extends SendLogRunnable {
    private static final String TAG = app.crypto.PairDecoder.decodePair("", "");
    private static final String LOG_NAME_SEPARATOR = app.crypto.PairDecoder.decodePair("", "");
    private MessageRequest request;
    private InitUrlConnection urlConnection;
    private String userId;
    private String channel;
    /**
     * Epoch-millisecond strings in the order of the constructor's date array; only the last entry
     * is read, by buildRequestPath.
     */
    private List<String> dates;


    /**
     * A null userId or channel becomes an empty string, so those header values are never null. The
     * channel is upper-cased here, so buildHeaders sends the upper-case form in both of its
     * branches. parseDates must run after the list is created, since it appends to it.
     */
    public LogSendRunnable(MessageRequest request, String deviceId, String userHeader, String appKey, String userId, String channel, String[] dates) {
        this.request = request;
        this.urlConnection = new InitUrlConnection(deviceId, userHeader, appKey);
        this.userId = (userId == null) ? "" : userId;
        this.channel = (channel != null) ? channel : "";
        this.dates = new ArrayList<>();
        this.channel = this.channel.toUpperCase();
        parseDates(dates);
        // the channel may carry the log encryption key, so only its length is logged
        AgentLog.debug(app.crypto.PairDecoder.decodePair("", ""), app.crypto.PairDecoder.decodePair("", "") + userId + app.crypto.PairDecoder.decodePair("", "") + (channel == null ? 0 : channel.length()));

    }

    /**
     * Returns true only when the POST produced a non-empty response body. Any exception, including
     * a missing file, is logged and yields false, and both streams are closed in every case.
     */
    private boolean uploadFile(File file) {
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream responseStream = null;
        boolean state = false;
        try {
            fileInputStream = new FileInputStream(file);
            responseStream = new ByteArrayOutputStream();
            // Copies the file in 2048-byte chunks; a 5000-byte file takes reads of 2048, 2048 and
            // 904 bytes.
            byte[] byteBuffer = new byte[2048];
            int count = -1;
            while ((count = fileInputStream.read(byteBuffer)) != -1) {
                responseStream.write(byteBuffer, 0, count);
            }
            responseStream.flush();
            byte[] fileByte = responseStream.toByteArray();

            if (fileByte == null) {
                fileByte = new byte[0];
            }
            String hmacString = "";

            // An empty file is still posted, with an empty digest header. In debug mode the digest
            // is the compressed bytes as upper-case hex; otherwise ByteEncoder produces it.
            if (fileByte.length != 0) {
                if (AgentConfig2.getInstance().debugMode) {
                    hmacString = AgentUtils.toHex(Compressor.compress(fileByte)).toUpperCase();
                } else {
                    hmacString = ByteEncoder.encode(fileByte);
                    AgentLog.debug(TAG, app.crypto.PairDecoder.decodePair("", "") + hmacString);
                }

            }

            // The request path and the headers both use the file name with its suffix stripped.
            byte[] resp = this.postLog(buildRequestPath(file.getName()), fileByte,
                    buildHeaders(file.getName(), hmacString));

            state = this.checkResponse(resp);

        } catch (FileNotFoundException e) {
            AgentLog.error(TAG, app.crypto.PairDecoder.decodePair("", ""), e);
        } catch (Throwable ex) {
            AgentLog.error(TAG, app.crypto.PairDecoder.decodePair("", ""), ex);
        } finally {
            this.closeQuietly(fileInputStream);
            this.closeQuietly(responseStream);
        }

        return state;
    }

    /**
     * Converts each date string to epoch milliseconds with the configured pattern. One catch wraps
     * the whole loop, so the first unparsable entry, or a null array, ends the loop and keeps only
     * the dates parsed before it.
     */
    public void parseDates(String[] dates) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(app.crypto.PairDecoder.decodePair("", ""));
            for (String date : dates) {
                String ts = Long.toString(sdf.parse(date).getTime());
                AgentLog.debug(TAG, app.crypto.PairDecoder.decodePair("", "") + ts);
                this.dates.add(ts);
            }
        } catch (Throwable e) {
            AgentLog.error(TAG, app.crypto.PairDecoder.decodePair("", ""), e);
        }
    }

    @Override
    public void sendLog(File file) {
        boolean isUploadLogSuccess = uploadFile(file);
        AgentLog.debug(TAG, app.crypto.PairDecoder.decodePair("", "") + isUploadLogSuccess + app.crypto.PairDecoder.decodePair("", "") + file.getName());
        finish();
        if (file.getName().contains(LOG_NAME_SEPARATOR)) {
            if (isUploadLogSuccess) {
                AgentUtils.reportLogFile(file.length(), buildTargetPath(file));
            }
            file.delete();
        } else {
            if (isUploadLogSuccess) {
                file.delete();
            }
        }
    }


    /**
     * For a file in directory P whose name is D, then the separator, then a suffix, returns P, a
     * path separator and D.
     */
    private String buildTargetPath(File file) {
        String destFilePath = file.getParent() + File.separator + stripSuffix(file.getName());
        AgentLog.debug(TAG, app.crypto.PairDecoder.decodePair("", "") + destFilePath);
        return destFilePath;
    }

    /**
     * Adds the user id, the channel, the digest string and the stripped file name. The channel is
     * already upper-case from the constructor, so both branches put the same value; they differ
     * only in what is logged, and outside debug mode the channel value is kept out of the log.
     */
    private HashMap<String, String> buildHeaders(String filename, String hmacString) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(app.crypto.PairDecoder.decodePair("", ""), this.userId);

        if (AgentConfig2.getInstance().debugMode) {
            String upperChannel = this.channel.toUpperCase();
            headers.put(app.crypto.PairDecoder.decodePair("", ""), upperChannel);
            AgentLog.debug(TAG, app.crypto.PairDecoder.decodePair("", "") + this.channel);
        } else {
            headers.put(app.crypto.PairDecoder.decodePair("", ""), channel);
            AgentLog.debug(TAG, app.crypto.PairDecoder.decodePair("", ""));
        }
        headers.put(app.crypto.PairDecoder.decodePair("", ""), hmacString);
        headers.put(app.crypto.PairDecoder.decodePair("", ""), stripSuffix(filename));
        return headers;
    }

    /**
     * Keeps the text before the first separator match. The name must not be null. split treats the
     * separator as a regular expression; a name starting with the separator gives an empty string,
     * and a name made only of separators gives an empty array, so the name is returned unchanged.
     */
    public String stripSuffix(String str) {
        if (str.contains(LOG_NAME_SEPARATOR)) {
            String[] fns = str.split(LOG_NAME_SEPARATOR);
            if (fns != null && fns.length > 0) {
                str = fns[0];
            }
        }
        return str;
    }

    private String buildRequestPath(String filename) {
        String stripedName = stripSuffix(filename);
        if (stripedName == null) {
            AgentLog.warn(TAG, app.crypto.PairDecoder.decodePair("", ""));
            return "";
        }
        // The flag is 1 only when the stripped name equals the last parsed timestamp. Example:
        // dates ["100", "200"] and a file named "200" give 1; a file named "100" gives 0.
        int lastable = (dates.size() > 0 && dates.get(dates.size() - 1).equals(stripedName)) ? 1 : 0;
        // MessageFormat puts the base URL and the 0 or 1 flag into the pattern.
        return MessageFormat.format(app.crypto.PairDecoder.decodePair("", ""), request.getUrl(), lastable);
    }

    /**
     * Logs close failures and swallows them, so cleanup in finally blocks never replaces the
     * outcome already reached.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ex) {
            AgentLog.error(TAG, app.crypto.PairDecoder.decodePair("", ""), ex);
        }
    }

    /**
     * Returns the raw response body, or null if any step throws. HttpURLConnection's
     * getInputStream throws on an error status, so an error response also gives null, which
     * checkResponse treats as failure.
     */
    private byte[] postLog(String urlString, byte[] data, Map<String, String> headers) {

        byte[] resp = null;

        byte[] buffer = new byte[2048];
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        OutputStream outstream = null;


        try {

            AgentLog.debug(TAG, app.crypto.PairDecoder.decodePair("", "") + urlString);
            urlConnection = this.urlConnection.configureConnectionForLogTrack(urlString);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                urlConnection.addRequestProperty(header.getKey(), header.getValue());
            }

            urlConnection.setDoInput(true); //设置是否打开输入流，使用服务器返回的数据
            urlConnection.setDoOutput(true); // 设置是否可以对外输出，发送信息给服务器
            urlConnection.setRequestMethod(app.crypto.PairDecoder.decodePair("", ""));
            outstream = urlConnection.getOutputStream();
            outstream.write(data);
            outstream.flush();
            // Reading the response code completes the request; success is then judged only by
            // whether a body can be read.
            urlConnection.getResponseCode();
            int len = -1;
            outputStream = new ByteArrayOutputStream();
            inputStream = urlConnection.getInputStream();

            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            resp = outputStream.toByteArray();

        } catch (ProtocolException ex) {
            AgentLog.error(TAG, app.crypto.PairDecoder.decodePair("", ""), ex);
        } catch (MalformedURLException ex) {
            AgentLog.error(TAG, app.crypto.PairDecoder.decodePair("", ""), ex);
        } catch (Throwable ex) {
            AgentLog.error(TAG, app.crypto.PairDecoder.decodePair("", ""), ex);
        } finally {
            closeQuietly(outstream);
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            // Disconnects in finally, so the connection is released even after a failure.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }


        return resp;
    }


    /**
     * Success means a non-null, non-empty body; the content is logged but not parsed, and it is
     * decoded with the platform default charset.
     */
    private boolean checkResponse(byte[] resp) throws JSONException {
        boolean status = false;

        if (resp != null) {
            String responseBody = new String(resp);
            AgentLog.debug(TAG, app.crypto.PairDecoder.decodePair("", "") + responseBody);

            if (!StringUtils.isEmpty(responseBody)) {

                status = true;
            }
        }

        return status;
    }


}
