package com.branovik.base.core.common.groovy;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs Groovy scripts with the given variables bound; each script text is compiled once.
 */
public class GroovyScriptEngine {

	private final GroovyShell shell = new GroovyShell();

	private final Map<String, Class<? extends Script>> scripts = new ConcurrentHashMap<>();

	/**
	 * The script's result, as {@link #executeScript}.
	 */
	public Object executeObject(String script, Map<String, Object> vars) {
		return executeScript(script, vars);
	}

	/**
	 * The script's result; vars may be null.
	 */
	public Object executeScript(String script, Map<String, Object> vars) {
		Class<? extends Script> scriptClass = scripts.computeIfAbsent(script, s -> shell.parse(s).getClass());
		Binding binding = new Binding();
		if (vars != null) {
			vars.forEach(binding::setVariable);
		}
		try {
			Script instance = scriptClass.getDeclaredConstructor().newInstance();
			instance.setBinding(binding);
			return instance.run();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
