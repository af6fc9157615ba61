/*
 * Derives environment flags once, at class load, from BuildConfig_ and exposes them through static
 * getters.
 */
package app.config2;

import app.channel2.ChannelInfo;
import app.crypto.PairDecoder;
import com.base.common.BuildConfig_;

public class AppConfig {
    public  static final boolean testEnvFlag=PairDecoder.decodePair("","").equals(BuildConfig_.getENV());
    public  static final boolean preEnvFlag=PairDecoder.decodePair("","").equals(BuildConfig_.getENV());
    public  static final boolean prodEnvFlag=PairDecoder.decodePair("","").equals(BuildConfig_.getENV());
    public  static final boolean releaseLogFlag=!BuildConfig_.getLOG_DEBUG();

    static {
        // Class loading fails unless one flag holds. Because releaseLogFlag counts too, any build
        // with log debug off passes whatever ENV is.
        if(!(testEnvFlag||preEnvFlag||releaseLogFlag||prodEnvFlag)){
            throw new IllegalArgumentException(PairDecoder.decodePair("","")+BuildConfig_.getENV());
        }
    }

    public static boolean isTestEnv() {
        return  testEnvFlag;
    }

    public static boolean isPreEnv() {
        return  preEnvFlag;
    }

    public static  boolean isReleaseLog(){
        return releaseLogFlag;
    }
    public static  boolean isUpdateConfigEnabled(){
        return BuildConfig_.isUpdateConfigSwitch();
    }
    public static int getPortNumber(){
        // Integer.parseInt throws NumberFormatException when deviceId is not a decimal number.
        return Integer.parseInt(ChannelInfo.deviceId);
    }
}
