/*
 * Starts the Spring Boot application. MapperScan registers every mapper interface in the mapper
 * package as an injectable bean.
 */
package com.ellaren.server;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

import tk.mybatis.spring.annotation.MapperScan;

@SpringBootApplication
@MapperScan(basePackages = "com.ellaren.server.mapper")
public class XlServerApplication {

	public static void main(String[] args) {
		SpringApplication.run(XlServerApplication.class, args);
	}

}
