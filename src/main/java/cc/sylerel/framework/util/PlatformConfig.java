/*
 * Loads the platform_config.properties asset into a Properties table on the first getInstance,
 * using the application that x holds, so x.init must run first.
 */
package cc.sylerel.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import cc.sylerel.framework.utils.x;

/** The framework's settings, read once from assets/platform_config.properties. */
public class PlatformConfig {
    private static PlatformConfig instance;
    private final Properties mData = new Properties();

    private PlatformConfig() {
        try (InputStream in = x.app().getAssets().open("platform_config.properties")) {
            mData.load(in);
        } catch (IOException e) {
            // A missing or unreadable file only logs; the table stays empty and every lookup
            // returns its default.
            AKLogUtil.e("PlatformConfig", "cannot read settings: " + e);
        }
    }

    public static PlatformConfig getInstance() {
        if (instance == null) {
            instance = new PlatformConfig();
        }
        return instance;
    }

    public String getData(String key, String defaultValue) {
        return mData.getProperty(key, defaultValue);
    }
}
