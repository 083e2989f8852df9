package com.branovik.base.util;

import com.branovik.base.core.util.string.StringUtil;

import com.branovik.base.core.common.exception.bean.BaseException;

import java.util.StringJoiner;

import org.springframework.core.env.SimpleCommandLinePropertySource;

/**
 * @Description 校验spring.config.location配置
 */
public class CheckSpringConfigLocation {

	/**
	 * Aborts startup whenever spring.config.location is non-empty, as a system property or a
	 * program argument, so the external file supplements the built-in configuration rather than
	 * replacing it.
	 */
	public static void validateSpringConfigLocation(String... args) {
		String springConfigLocation = System.getProperty("spring.config.location");
		if (StringUtil.isEmpty(springConfigLocation) && args.length > 0) {
			springConfigLocation = new SimpleCommandLinePropertySource(args).getProperty("spring.config.location");
		}
		if (StringUtil.isNotEmpty(springConfigLocation)) {
			StringJoiner stringJoiner = new StringJoiner("\n");
			stringJoiner.add("请检查启动命令");
			stringJoiner.add("需要将spring.config.location替换为spring.config.additional-location");
			stringJoiner.add("spring.config.additional-location指定的外置配置文件时，内置的配置文件也能生效作为默认的配置");
			stringJoiner.add("使用示例: nohup java  -Xms2048m -Xmx8192m -jar eip-boot.jar --spring.config.additional-location=application-uat.yml --spring.profiles.active=uat  >/dev/null 2>&1 &");
			throw new BaseException(stringJoiner.toString());
		}
	}
}
