package com.networkbench.agent.impl.util;

import org.json.JSONArray;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Whether an error status of a URL is one the collector's ignore rules (URL patterns) leave out.
 */
public final class ErrRuleMatcher {

    private ErrRuleMatcher() {
    }

    public static boolean isIgnored(String url, int status, JSONArray rules) {
        if (url == null || rules == null || status < 400) {
            return false;
        }
        for (int i = 0; i < rules.length(); i++) {
            String rule = rules.optString(i);
            try {
                if (!rule.isEmpty() && Pattern.compile(rule).matcher(url).find()) {
                    return true;
                }
            } catch (PatternSyntaxException e) {
                // a rule that is not a valid pattern matches nothing
            }
        }
        return false;
    }
}
