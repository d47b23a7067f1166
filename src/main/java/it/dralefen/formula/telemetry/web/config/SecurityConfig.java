/*
 * Sets up Spring Security so that every request passes without authentication and CSRF token
 * checks are off, which means POST requests need no token.
 */
package it.dralefen.formula.telemetry.web.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;

@Configuration
@EnableWebSecurity
public class SecurityConfig extends WebSecurityConfigurerAdapter {

    @Override
    protected void configure( HttpSecurity http ) throws Exception {
        http.authorizeRequests().anyRequest().permitAll().and().csrf().disable();

    }
}
