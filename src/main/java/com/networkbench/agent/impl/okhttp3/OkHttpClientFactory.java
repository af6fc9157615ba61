/*
 * Builds OkHttpClient instances that carry a TransactionInterceptor and, when tcpEnabled is set
 * and the OkHttp version check passes, a tcp event listener factory. newTrackedClient takes a
 * caller's builder, reads its current event listener factory by reflection and hands it to a new
 * NBSHttpTcpFactory before installing that factory. If any of this fails, it falls back to a
 * client with only the interceptor. Each built client is passed back to its interceptor through
 * setClient. passthroughBodyClasses and currentTransaction are static state that
 * TransactionInterceptor reads and writes on every request.
 */
package com.networkbench.agent.impl.okhttp3;

import app.crypto.PairDecoder;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.instrumentation.NetworkLibInit;
import com.networkbench.agent.impl.okhttp3.tcp.NBSHttpTcpFactory;
import com.networkbench.agent.impl.okhttp3.tcp.NBSHttpTcpListener;
import com.networkbench.agent.impl.util.AgentConfig2;

import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

    /**
     * Class-name prefixes: the interceptor returns a response without wrapping its body when the
     * body's class name starts with any entry. The static block fills it with three entries.
     */
    public static ArrayList<String> passthroughBodyClasses;

    /**
     * Holds the transaction the interceptor is handling on the current thread. intercept sets it
     * before proceeding and reads it back afterwards; nothing here clears it, so a thread keeps
     * its last value.
     */
    public static ThreadLocal<NBSTransactionState> currentTransaction = new ThreadLocal<>();
    /**
     * Global switch checked by both build paths: when false, no event listener factory is
     * installed even if the version check passes.
     */
    public static boolean tcpEnabled = true;

    static {
        passthroughBodyClasses = new ArrayList<>();

        passthroughBodyClasses.add(PairDecoder.decodePair("", ""));
        passthroughBodyClasses.add(PairDecoder.decodePair("", ""));

        passthroughBodyClasses.add(PairDecoder.decodePair("", ""));
    }

    /**
     * The version check result is stored in AgentConfig2 before building, so the config reflects
     * the client about to be made.
     */
    public static OkHttpClient newClient() {
        TransactionInterceptor transactionInterceptor = new TransactionInterceptor();
        AgentConfig2.getInstance().tcpSupported = isTcpSupported();
        OkHttpClient client = buildTcpClient(transactionInterceptor);
        return client;
    }

    public static OkHttpClient newClientWithInterceptor(OkHttpClient.Builder okHttpClientBuilder) {
        TransactionInterceptor transactionInterceptor = new TransactionInterceptor();

        OkHttpClient okHttpClient = okHttpClientBuilder
                .addInterceptor(transactionInterceptor)
                .build();

        // setClient runs after build because the interceptor needs the finished client for DNS
        // tracking, and the client only exists once build returns.
        transactionInterceptor.setClient(okHttpClient);
        return okHttpClient;
    }

    public static OkHttpClient newTrackedClient(OkHttpClient.Builder okHttpClientBuilder) {

        OkHttpClient client;
        try {

            // Each call re-runs the version check and overwrites the shared config flag, so the
            // last client built decides its value.
            AgentConfig2.getInstance().tcpSupported = 
                    isTcpSupported();
            if (!AgentConfig2.getInstance().tcpSupported) {
                return newClientWithInterceptor(okHttpClientBuilder);
            }

            NBSHttpTcpFactory tcpFactory;
            try {
                tcpFactory = new NBSHttpTcpFactory();
                TransactionInterceptor transactionInterceptor = new TransactionInterceptor();

                // The reflection copy must run before eventListenerFactory replaces the builder's
                // factory, or the caller's earlier factory would be lost rather than handed to
                // tcpFactory.
                if ((tcpEnabled) && (injectEventListenerFactory(okHttpClientBuilder, tcpFactory))) {


                    client = okHttpClientBuilder
                            .addInterceptor(transactionInterceptor)
                            .eventListenerFactory(tcpFactory)
                            .build();
                    transactionInterceptor.setClient(client);

                } else {
                    client = newClientWithInterceptor(okHttpClientBuilder);
                }
            } catch (NullPointerException e) {
                // A NullPointerException while creating the factory or building falls back to an
                // interceptor-only client from the same builder.
                client = newClientWithInterceptor(okHttpClientBuilder);
            }
        } catch (Throwable e) {
            // Any other Throwable, including a ClassCastException from the reflection step, also
            // ends in the interceptor-only path.
            client = newClientWithInterceptor(okHttpClientBuilder);
        }
        return client;
    }

    private static boolean isTcpSupported() {
        return NetworkLibInit.checkOkhttpVersionForTcp();
    }

    /**
     * Second level of fallback: if even the plain builder path throws, a bare OkHttpClient without
     * the interceptor is returned, so its requests are not tracked.
     */
    private static OkHttpClient buildFallbackClient(TransactionInterceptor interceptor) {
        OkHttpClient client;
        try {
            client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
            interceptor.setClient(client);
        } catch (Throwable throwable) {
            client = new OkHttpClient();
        }
        return client;
    }

    // hands the builder's existing event listener factory to the tcp factory
    private static boolean injectEventListenerFactory(OkHttpClient.Builder builder, NBSHttpTcpFactory factory) {
        try {
            // The field name comes from a decoded string. A NoSuchFieldException or
            // IllegalAccessException returns false; other exceptions propagate to the caller.
            Field eventListenerField = builder.getClass().getDeclaredField(PairDecoder.decodePair("", ""));
            eventListenerField.setAccessible(true);
            factory.setFactory((EventListener.Factory) eventListenerField.get(builder));

            return true;
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }

        return false;
    }

    private static OkHttpClient buildTcpClient(TransactionInterceptor interceptor) {
        OkHttpClient client;
        if ((tcpEnabled) && (isTcpSupported())) {
            try {

                // A fresh builder has no earlier factory to preserve, so the shared
                // NBSHttpTcpListener.FACTORY is used instead of a new NBSHttpTcpFactory.
                client = new OkHttpClient.Builder().addInterceptor(interceptor).eventListenerFactory(NBSHttpTcpListener.FACTORY).build();
                interceptor.setClient(client);
            } catch (NullPointerException e) {
                client = buildFallbackClient(interceptor);
            }


        } else {
            client = buildFallbackClient(interceptor);
        }
        return client;
    }

    private static boolean isTcpFactory(NBSHttpTcpFactory factory) {
        // A null argument yields false, since instanceof is false for null.
        if (factory instanceof EventListener.Factory) {
            return true;
        }
        return false;
    }
}
