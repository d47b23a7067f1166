/*
 * Lets the application start as a WAR inside an external servlet container, using
 * F1TelemetryWebApplication as the source in place of main.
 */
package it.dralefen.formula.telemetry.web;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public class ServletInitializer extends SpringBootServletInitializer {

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        return application.sources(F1TelemetryWebApplication.class);
    }

}
