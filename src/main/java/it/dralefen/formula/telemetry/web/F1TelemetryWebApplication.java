package it.dralefen.formula.telemetry.web;

import it.dralefen.formula.telemetry.web.controller.TelemetryController;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.autoconfigure.web.servlet.MultipartAutoConfiguration;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EntityScan("it.dralefen.formula")
@ComponentScan("it.dralefen.formula")
@EnableScheduling
@EnableAutoConfiguration(exclude = {MultipartAutoConfiguration.class})
public class F1TelemetryWebApplication{


    public static void main(String[] args) {
        TelemetryController.message.add("Start Telemetry Client");
        SpringApplication.run(F1TelemetryWebApplication.class, args);
    }

}
