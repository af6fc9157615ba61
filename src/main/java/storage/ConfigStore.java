package storage;

import android.content.Context;

import com.base.common.BuildConfig_;

import app.config.AppConfig;
import app.history.loss.AssetReader;

/**
 * Keeps the app config the engine pushes (9003) where AppConfig reads its versioned copy, as a fetched config is kept.
 */
public class ConfigStore {

    public static void write(Context context, String config) {
        AssetReader.save(AppConfig.getInstance().configPath + BuildConfig_.getVersionCode(), config);
    }
}
