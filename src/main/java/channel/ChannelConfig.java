package channel;

import com.base.common.BuildConfig_;

/**
 * The channel's company number the welcome screen reads: the build's app id.
 */
public class ChannelConfig {

    public static int getPortNumber() {
        return BuildConfig_.APP_ID;
    }
}
