/*
 * Starts the account service as a Spring Boot application whose component scan covers every
 * package under com.melnelor, so beans outside com.melnelor.dasc are registered too. Spring's
 * caching annotations are switched on, and AOP proxies are exposed so a bean can reach its own
 * proxy through AopContext.
 */
package com.melnelor.dasc;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

/**
 * DASC账户服务的启动类；同时扫描框架（com.melnelor）中的bean
 */
@SpringBootApplication(scanBasePackages = "com.melnelor")
@EnableCaching
@EnableAspectJAutoProxy(exposeProxy = true)
public class DascApplication {

	public static void main(String[] args) {
		SpringApplication.run(DascApplication.class, args);
	}
}
