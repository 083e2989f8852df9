/*
 * Starts the Spring Boot host. It scans every com.branovik package for beans and registers MyBatis
 * mappers from any dao package under example.
 */
package com.branovik.example;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "com.branovik")
@MapperScan("com.branovik.example.**.dao")
public class ExampleApplication {

	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}
}
