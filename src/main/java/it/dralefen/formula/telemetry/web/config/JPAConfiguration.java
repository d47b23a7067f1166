/*
 * Turns on transaction management and Spring Data JPA repositories found in the db.repositories
 * package. It also registers the session service as a bean built in code.
 */
package it.dralefen.formula.telemetry.web.config;

import it.dralefen.formula.telemetry.web.db.service.SessionService;
import it.dralefen.formula.telemetry.web.db.service.impl.SessionServiceImpl;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableAutoConfiguration
@EnableTransactionManagement
@EnableJpaRepositories
		(basePackages = {"it.dralefen.formula.telemetry.web.db.repositories"})
@ComponentScan(basePackages = { "it.dralefen.formula.telemetry.web" })
@PropertySource({"classpath:application.properties"})
public class JPAConfiguration {

	@Bean
	public SessionService sessionService() {
		// Although it is created with new, the returned object is a managed bean, so Spring still
		// applies any injection or transactional proxying that SessionServiceImpl declares.
		return new SessionServiceImpl();
	}
}
