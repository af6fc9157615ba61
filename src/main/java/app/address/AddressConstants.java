/*
 * Holds the test and production address config file names, each decoded by PairDecoder when the
 * class loads.
 */
package app.address;

import app.crypto.PairDecoder;

/**
 * 随包的地址配置文件名 (测试环境与生产环境)
 */
public class AddressConstants {
    public static final String ASSETS_ADDRESS_UAT = PairDecoder.decodePair("", "");
    public static final String ASSETS_ADDRESS_PRD = PairDecoder.decodePair("", "");
}
