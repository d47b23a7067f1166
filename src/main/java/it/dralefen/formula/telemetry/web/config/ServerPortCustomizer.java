/*
 * Sets the embedded web server's port from the gui.port key before the server starts, and keeps
 * 8080 if the key can't be used.
 */
package it.dralefen.formula.telemetry.web.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.server.ConfigurableWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.stereotype.Component;

@Component
public class ServerPortCustomizer
        implements WebServerFactoryCustomizer<ConfigurableWebServerFactory> {

    private static final Logger LOG = LoggerFactory.getLogger(ServerPortCustomizer.class);

    @Autowired
    ConfigProperties configProp;

    @Override
    public void customize(ConfigurableWebServerFactory factory) {
        // Kept when gui.port is absent, because parseInt(null) throws, or when it isn't a number;
        // for example "abc" leaves 8080.
        int port = 8080;
        // Catching every exception means a bad port setting only logs a message and never stops
        // startup.
        try {
            port = Integer.parseInt(configProp.getConfigValue("gui.port"));
        }catch (Exception e){
            LOG.info("Config GUI port failed to load fron Config file");
        }

        factory.setPort(port);
    }
}
