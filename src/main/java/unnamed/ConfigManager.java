package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The program's settings: the file named by system property "config", else config.properties in
 * the working directory.
 */
public final class ConfigManager {
	private static ConfigManager instance;
	private final Properties properties = new Properties();

	private ConfigManager() {
		try (InputStream in = new FileInputStream(System.getProperty("config", "config.properties"))) {
			properties.load(in);
		} catch (IOException e) {
			Log.error(this, e);
		}
	}

	public static synchronized ConfigManager getInstance() {
		if (instance == null) instance = new ConfigManager();
		return instance;
	}

	/** The trimmed value, "" when the key is missing. */
	public final String getString(String key) {
		return properties.getProperty(key, "").trim();
	}
}
