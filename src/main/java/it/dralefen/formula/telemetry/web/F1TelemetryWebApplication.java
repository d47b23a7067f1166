/*
 * Boots the Spring application, scanning entities and components under it.dralefen.formula,
 * enabling scheduled and async methods and leaving multipart auto-configuration off. main adds a
 * startup message to the controller's static list before the context starts, so that entry comes
 * before anything the beans add.
 */
package it.dralefen.formula.telemetry.web;

import it.dralefen.formula.telemetry.web.controller.TelemetryController;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.autoconfigure.web.servlet.MultipartAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@SpringBootApplication
@EntityScan("it.dralefen.formula")
@ComponentScan("it.dralefen.formula")
@EnableScheduling
@EnableAsync
@EnableAutoConfiguration(exclude = {MultipartAutoConfiguration.class})
public class F1TelemetryWebApplication{


    public static void main(String[] args) {
        TelemetryController.message.add("Start Telemetry Client");
        SpringApplication.run(F1TelemetryWebApplication.class, args);
    }

    /**
     * The pool that BusinessServiceImpl.udpHandleMethod runs on.
     */
    @Bean
    public ThreadPoolTaskExecutor threadPoolTaskExecutor() {
        // Built with default pool settings; as a managed bean, Spring initializes the executor and
        // shuts it down with the context.
        return new ThreadPoolTaskExecutor();
    }

}
