/*
 * Wraps a response body Source so the bytes read are counted and the transaction is finished once
 * the body ends or the source is closed. The first read removes the state from
 * PingUtils.activeTransactions. A read that hits EOF, reaches expectedLength or finds the source
 * exhausted calls finishTransaction. close finishes any remaining state, first setting error code
 * 905 when failed is true. finishTransaction clears the field after scheduling, so later reads and
 * close skip that state. scheduleEnd ends the state and submits it as an ExceptionEvent five
 * seconds later, on one scheduler thread shared by all instances.
 */
package com.networkbench.agent.impl.okhttp3;

import app.crypto.PairDecoder;

import com.networkbench.agent.impl.e.transaction.ExceptionEvent;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.instrumentation.NBSTransactionStateUtil;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.PingUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;

/**
 * OkHttp 响应 Body 读取跟踪器。
 * <p>
 * 封装原始 Source，在 Body 读取过程中累计字节数，
 * 并在读取完成（EOF）或请求结束后记录该事务的响应大小。
 */
public class TrackingSource extends ForwardingSource {

    private static final AgentLogger LOG = LoggerFactory.getLogger();
    private static ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(1);
    private static long FINISH_DELAY_SECONDS = 5;

    private NBSTransactionState transactionState;
    /**
     * The total read is compared with this value after every read. Because bytesRead starts at 0
     * and only grows, an expected length of -1 never matches.
     */
    private long expectedLength;
    // 关闭时是否标记为错误事务
    private boolean failed;
    // 累计已读取的字节数
    public long bytesRead = 0;
    // 是否已从活动事务集合中移除
    public boolean untracked = false;

    /**
     * @param transactionState 当前 HTTP 事务状态
     * @param source           原始 Source（被包装）
     * @param failed           关闭时是否标记为错误事务
     * @param expectedLength   期望的总字节长度
     */
    public TrackingSource(NBSTransactionState transactionState, BufferedSource source, boolean failed, long expectedLength) {
        super(source);
        this.transactionState = transactionState;
        this.failed = failed;
        this.expectedLength = expectedLength;
    }

    /**
     * 完成事务：记录字节数、结束时间、状态等，并进入延迟结束调度。
     */
    private void finishTransaction() {
        try {
            // The byte count and end time are stamped before setEndState, so the state is complete
            // when it is handed to the delayed job.
            transactionState.setBytesReceived(bytesRead);
            transactionState.setEndTime(System.currentTimeMillis());
            transactionState.setEndState();
            scheduleEnd(transactionState);
            // Clearing the field makes later reads and close treat this source as already
            // finished.
            transactionState = null;
        } catch (Throwable e) {
        }
    }

    /**
     * 关闭时结束事务：如果 failed 标记为 true，则注入 905 错误码，然后完成事务。
     */
    private void finishWithError() {
        try {
            if (transactionState != null) {
                if (failed) {
                    // The status is set to 200 before error code 905 is attached with a decoded
                    // message.
                    transactionState.setStatusCode(HttpURLConnection.HTTP_OK);  // 模拟成功响应
                    transactionState.setErrorCode(905, PairDecoder.decodePair("", ""));
                }
                finishTransaction();
            }
        } catch (Throwable e) {
            LOG.error(PairDecoder.decodePair("", ""), e);
        }
    }

    @Override
    public void close() throws IOException {
        // The transaction is finished before the wrapped source is closed.
        finishWithError();
        super.close();
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytes = 0;
        // An IOException from the underlying read propagates before anything is counted.
        bytes = super.read(sink, byteCount);

        // EOF (-1) adds nothing, so bytesRead equals the body bytes actually delivered.
        bytesRead += (bytes == -1 ? 0 : bytes);

        // On the first read, the state leaves the set that finishResponseTransaction added it to,
        // and untracked stops any repeat removal.
        if (untracked == false && transactionState != null) {
            PingUtils.activeTransactions.remove(transactionState);
            untracked = true;
        }

        try {
            // Three end conditions apply: EOF, the expected length reached, or the buffer
            // reporting no more data. Okio's exhausted() may block for data and can throw
            // IOException, which is handled below.
            if ((bytes == -1)
                    || (bytesRead == expectedLength)
                    || isSourceExhausted()) {
                if (transactionState != null) {
                    LOG.info(PairDecoder.decodePair("", "") + bytesRead + PairDecoder.decodePair("", "") + bytes);
                    AgentLog.verbose(PairDecoder.decodePair("", "") + transactionState.toString());
                    finishTransaction();
                }
            }
        } catch (IOException e) {
            if (transactionState != null) {
                transactionState.setStatusCode(HttpURLConnection.HTTP_OK);
                // The error code is derived from the exception after the status has been forced to
                // 200.
                NBSTransactionStateUtil.setErrorCodeFromException(transactionState, e);
                if (transactionState.getErrorCode() != -1 ) {
                    if(transactionState.getStatusCode() != HttpURLConnection.HTTP_OK){
                        transactionState.setErrorDataInfo(e.toString(), new HashMap<>(), e.getMessage());
                    }
                } else {
                    // When no code could be derived (-1), error code 905 is set with the exception
                    // message.
                    transactionState.setStatusCode(HttpURLConnection.HTTP_OK);
                    transactionState.setErrorCode(905, e.getMessage());
                }
                finishTransaction();
            }
            // The exception is rethrown after the state is finished, so OkHttp and the caller
            // still see the failure.
            throw e;
        }
        return bytes;
    }

    private void scheduleEnd(final NBSTransactionState state) {
        if (null == state) {
            return;
        }

        // 延迟结束事务并提交
        EXECUTOR.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // The state is ended and then submitted, five seconds after finishTransaction.
                    state.end();
                    PingUtils.submit(new ExceptionEvent(state));
                } catch (Throwable throwable) {
                    AgentLog.warning(PairDecoder.decodePair("", "") + throwable.getMessage());
                }
            }
        }, FINISH_DELAY_SECONDS, TimeUnit.SECONDS);

    }

    private boolean isSourceExhausted() throws IOException {
        // The cast holds because the constructor accepts only a BufferedSource as the delegate.
        return ((BufferedSource) delegate()).exhausted();
    }
}
