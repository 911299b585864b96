package com.ellaren.server.config;

import com.ellaren.server.auth.security.AuthenticationEntryPoint;
import com.ellaren.server.auth.security.AuthenticationTokenFilter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * Stateless token security: the admin API under /rest/** needs a token the filter accepts,
 * everything else is open.
 */
@Configuration
@EnableWebSecurity
public class WebSecurityConfig extends WebSecurityConfigurerAdapter {

	@Autowired
	private AuthenticationEntryPoint authenticationEntryPoint;

	@Autowired
	private AuthenticationTokenFilter authenticationTokenFilter;

	@Override
	protected void configure(HttpSecurity http) throws Exception {
		http.csrf().disable()
				.sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS).and()
				.exceptionHandling().authenticationEntryPoint(authenticationEntryPoint).and()
				.authorizeRequests().antMatchers("/rest/**").authenticated().anyRequest().permitAll().and()
				.addFilterBefore(authenticationTokenFilter, UsernamePasswordAuthenticationFilter.class);
	}

	/**
	 * The filter runs inside the security chain only; as a plain servlet filter it would run
	 * first and be skipped there.
	 */
	@Bean
	public FilterRegistrationBean<AuthenticationTokenFilter> tokenFilterRegistration(AuthenticationTokenFilter filter) {
		FilterRegistrationBean<AuthenticationTokenFilter> registration = new FilterRegistrationBean<>(filter);
		// Spring Boot auto-registers every Filter bean with the container. This disabled
		// registration is what stops that automatic registration.
		registration.setEnabled(false);
		return registration;
	}
}
