/*
 * Gives the rest of the application string lookups on Spring's Environment. It loads
 * application.properties from the classpath and config.properties from the working directory; if
 * that file is missing, startup fails, and for shared keys its values win.
 */
package it.dralefen.formula.telemetry.web.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.annotation.PropertySources;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
@PropertySources({ 
	@PropertySource("classpath:application.properties"), 
	@PropertySource("file:config.properties") })
public class ConfigProperties {

	@Autowired
	private Environment env;

	public ConfigProperties() {
		super();
	}

	public String getConfigValue(String configKey) {
		// Returns null when no source defines the key, so callers test for null.
		return env.getProperty(configKey);
	}

}
