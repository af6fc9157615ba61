package com.networkbench.agent.impl.instrumentation;

import android.webkit.ValueCallback;

import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.networkbench.agent.impl.webview.client.InjectingChromeClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Web-view timing for the X5 web view the app's pages use: on each progress step the agent's page scripts go in,
 * as they do for the nebula web view ({@link InjectingChromeClient#injectOnProgress}). The X5 view is reached
 * through its public methods, so the agent needs no X5 classes of its own.
 */
public final class NBSWebChromeX5Client {

    private NBSWebChromeX5Client() {
    }

    public static void initJSMonitorX5(Object webView, int progress) {
        if (webView == null) {
            return;
        }
        InjectingChromeClient.injectOnProgress(new X5View(webView), progress);
    }

    /** The X5 view as the injection takes it. */
    private static final class X5View implements APWebView, APWebSettings {

        private final Object view;

        X5View(Object view) {
            this.view = view;
        }

        private Object settings() throws Exception {
            return view.getClass().getMethod("getSettings").invoke(view);
        }

        @Override
        public APWebSettings getSettings() {
            return this;
        }

        @Override
        public boolean getJavaScriptEnabled() {
            try {
                Object settings = settings();
                return (Boolean) settings.getClass().getMethod("getJavaScriptEnabled").invoke(settings);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void setJavaScriptEnabled(boolean flag) {
            try {
                Object settings = settings();
                settings.getClass().getMethod("setJavaScriptEnabled", boolean.class).invoke(settings, flag);
            } catch (Exception e) {
                // a view without settings keeps its own
            }
        }

        /** Runs the script in the X5 view; its result goes to the callback, as the X5 view's own callback type. */
        @Override
        public void evaluateJavascript(String script, final ValueCallback<String> resultCallback) {
            for (Method method : view.getClass().getMethods()) {
                if (method.getName().equals("evaluateJavascript") && method.getParameterTypes().length == 2) {
                    Class<?> type = method.getParameterTypes()[1];
                    Object callback = resultCallback == null || type.isInstance(resultCallback) ? resultCallback
                            : Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
                                @Override
                                public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                                    if (m.getName().equals("onReceiveValue")) {
                                        resultCallback.onReceiveValue((String) args[0]);
                                        return null;
                                    }
                                    return m.invoke(resultCallback, args);
                                }
                            });
                    try {
                        method.invoke(view, script, callback);
                    } catch (Exception e) {
                        // the page keeps running without the script
                    }
                    return;
                }
            }
        }
    }
}
