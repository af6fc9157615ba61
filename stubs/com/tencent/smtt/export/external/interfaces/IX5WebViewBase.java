/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), which is not served: the X5 core's hit-test result,
 * which only the X5 core's extension callbacks carry.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebViewBase {

    class HitTestResult {
        private final String data;

        HitTestResult(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }
    }
}
