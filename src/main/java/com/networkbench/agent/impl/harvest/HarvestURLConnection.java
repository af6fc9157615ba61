package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.harvest.request.HarvestRequest;
import com.networkbench.agent.impl.instrumentation.NBSTransactionStateUtil;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.crypto.PairDecoder;

/**
 * Posts a payload over HTTP to the URL of a request (the server URL when there is none) and lets the request read the
 * answer; headers are the ones the request attaches (the user header has a hidden name that decodes to nothing, and
 * an HTTP server refuses a header without a name, so it is not set). A refused request keeps the HTTP status as its error code; a failed connection the code of its exception.
 */
public class HarvestURLConnection implements HarvestConnectionInterface {

    private static final AgentLogger LOG = LoggerFactory.getLogger();
    private final String serverUrl;
    private final int timeout;

    public HarvestURLConnection(String serverUrl, String userHeaderValue, int timeout) {
        this.serverUrl = serverUrl;
        this.timeout = timeout;
    }

    @Override
    public HarvestResponse sendDataStr(String data, HarvestRequest request) {
        HarvestResponse response = new HarvestResponse();
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            String url = request == null ? serverUrl : request.getUrl();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            if (request != null) {
                request.attachHeaders(connection);
            }
            OutputStream out = connection.getOutputStream();
            out.write(data.getBytes(StandardCharsets.UTF_8));
            out.close();

            int code = connection.getResponseCode();
            response.setStatusCode(code);
            if (request != null) {
                request.onConnectionOpened(connection);
            }
            String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (code / 100 == 2) {
                if (request != null) {
                    request.parseResponse(body, response);
                } else {
                    response.setResponseBody(body);
                }
            } else {
                response.setResponseBody(body);
                response.setErrorCode(code);
            }
        } catch (IOException e) {
            LOG.warn(PairDecoder.decodePair("", "") + e);
            response.setErrorCode(NBSTransactionStateUtil.errorCodeOf(e));
        } finally {
            if (request != null) {
                request.recordDuration(start);
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
