package com.networkbench.agent.impl.okhttp3;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * What the interceptor tells about a transaction: the request going out, the response, or the failure.
 */
public interface HttpTransactionHandler {

    boolean isEnabled();

    boolean isNetworkEnabled();

    void onRequest(Request request, NBSTransactionState transactionState);

    void onResponse(Response response, NBSTransactionState transactionState);

    void onError(NBSTransactionState transactionState, IOException e);
}
