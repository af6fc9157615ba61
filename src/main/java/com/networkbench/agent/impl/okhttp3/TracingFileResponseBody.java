/*
 * Wraps a response body so its bytes are read through a TrackingSource tied to one transaction,
 * while exposing the type and length of the wrapped body. Unlike its sibling it extends
 * RNFetchBlobFileResp. The buffered source is built lazily on the first source() call and reused
 * afterwards. close() closes that source if it exists, otherwise the original body.
 */
package com.networkbench.agent.impl.okhttp3;

import com.RNFetchBlob.Response.RNFetchBlobFileResp;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class TracingFileResponseBody extends RNFetchBlobFileResp {
    private static final AgentLogger LOG = LoggerFactory.getLogger();
    /**
     * Body being reported. contentLength returns 0L when this is null.
     */
    private final ResponseBody responseBody;
    private BufferedSource bufferedSource;
    /**
     * Passed unchanged to TrackingSource. This class does not read it itself.
     */
    private boolean tracked;
    private NBSTransactionState transactionState;

    public TracingFileResponseBody(ResponseBody responseBody, NBSTransactionState transactionState, boolean tracked) {
        this.responseBody = responseBody;
        this.transactionState = transactionState;
        this.tracked = tracked;
    }

    public MediaType contentType() {
        return this.responseBody.contentType();
    }

    public long contentLength() {
        if (this.responseBody != null) {
            return this.responseBody.contentLength();
        }
        return 0L;
    }

    public BufferedSource source() {
        // Created once and cached so every reader shares one buffer and one TrackingSource;
        // wrapping again would lose buffered bytes.
        if (this.bufferedSource == null) {
            this.bufferedSource = Okio.buffer(wrapSource(this.responseBody.source()));
        }

        return this.bufferedSource;
    }

    private Source wrapSource(BufferedSource source) {
        // Passes the declared length of the wrapped body, which OkHttp reports as -1 when unknown.
        return new TrackingSource(this.transactionState, source, this.tracked, this.responseBody.contentLength());
    }

    public void close() {
        // If the body was never read, no TrackingSource exists, so the original body is closed
        // directly.
        if (this.bufferedSource == null) {
            this.responseBody.close();
            return;
        }
        try {
            // the tracking source finishes the transaction as it closes the body's source
            this.bufferedSource.close();
        } catch (IOException ignored) {
        }
    }
}
