/*
 * Abstract base that decodes five string constants once, at class load, through decodePair, and
 * leaves execute to subclasses.
 */
package config;

import static app.crypto.PairDecoder.decodePair;

public abstract class BaseConfig {
    public static final String keyA = decodePair("","");
    public static final String keyB = decodePair("","");
    public static final String keyC = decodePair("","");
    public static final String keyD = decodePair("","");
    public static final String keyE = decodePair("","");

    public abstract void execute();
}
