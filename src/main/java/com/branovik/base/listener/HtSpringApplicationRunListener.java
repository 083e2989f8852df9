/*
 * Spring Boot run listener that checks the command-line arguments with CheckSpringConfigLocation
 * as soon as startup begins. The application is stored only to match the (SpringApplication,
 * String[]) constructor that Spring Boot uses to create run listeners.
 */
package com.branovik.base.listener;

import com.branovik.base.util.CheckSpringConfigLocation;

import org.springframework.boot.ConfigurableBootstrapContext;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringApplicationRunListener;

/**
 *spring配置路径检测
 */
public class HtSpringApplicationRunListener implements SpringApplicationRunListener {

	@SuppressWarnings("unused")
	private final SpringApplication application;
	private final String[] args;

	public HtSpringApplicationRunListener(SpringApplication application, String[] args) {
		this.application = application;
		this.args = args;
	}

	@Override
	public void starting(ConfigurableBootstrapContext bootstrapContext) {
		// starting is the first run-listener callback, so the check happens before the environment
		// or any application context is built.
		CheckSpringConfigLocation.validateSpringConfigLocation(args);
	}
	
}
