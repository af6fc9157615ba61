/*
 * Extracts the query parameters of a URL embedded in arbitrary text into a map that keeps
 * insertion order. extractUrl finds a fixed token in the input and builds a URL from a fixed
 * prefix plus everything from that token on. parseQuery then splits off a special trailing value
 * and decodes the remaining key-value pairs.
 */
package urlutil;

import app.crypto.PairDecoder;

import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlQueryParser {

    public static Map<String, String> parseQuery(String url) {
        // LinkedHashMap keeps parameters in query order. A repeated key keeps its first position
        // but takes the last value, and that includes a pair whose key matches the key of the
        // trailing value.
        Map<String, String> params = new LinkedHashMap<>();
        
        URL urlObj = extractUrl(url);
        if (urlObj == null) {
            return params;
        }

        try {
            String query = urlObj.getQuery();
            if (query == null) {
                return params;
            }
            
            // Everything after the marker is taken as one value and cut off before the pairs are parsed
            if (query.contains(PairDecoder.decodePair("", ""))) {
                int markerIndex = query.indexOf(PairDecoder.decodePair("", ""));
                // The tail starts four characters past the start of the marker, and it is stored
                // decoded under a fixed key.
                String tail = query.substring(markerIndex + 4);
                params.put(PairDecoder.decodePair("", ""), URLDecoder.decode(tail, PairDecoder.decodePair("", "")));
                query = query.substring(0, markerIndex);
            }
            
            if (query.length() > 0) {
                String[] pairs = query.split(PairDecoder.decodePair("", ""));
                for (String pair : pairs) {
                    int sepIndex = pair.indexOf(PairDecoder.decodePair("", ""));
                    // Pairs whose separator is the first or last character are dropped. With a
                    // one-character separator at index 1, a three-character pair passes (1 < 2),
                    // while a two-character pair fails (1 < 1).
                    if (sepIndex > 0 && sepIndex < pair.length() - 1) {
                        String key = URLDecoder.decode(pair.substring(0, sepIndex), PairDecoder.decodePair("", ""));
                        String value = URLDecoder.decode(pair.substring(sepIndex + 1), PairDecoder.decodePair("", ""));
                        params.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            // 解析失败时返回当前已解析的参数
        }
        
        return params;
    }

    public static URL extractUrl(String input) {
        // Null, empty or token-free input returns null, which parseQuery turns into an empty map.
        if (input == null || input.length() == 0 || !input.contains(PairDecoder.decodePair("", ""))) {
            return null;
        }
        try {
            StringBuilder url = new StringBuilder(PairDecoder.decodePair("", ""));
            url.append(input.substring(input.indexOf(PairDecoder.decodePair("", ""))));
            // A malformed result makes the URL constructor throw, and the catch below returns null
            // for that case too.
            return new URL(url.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
