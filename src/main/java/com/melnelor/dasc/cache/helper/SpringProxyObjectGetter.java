/*
 * Lets a bean that implements this get its own Spring AOP proxy, so that calls on itself still
 * pass through aspects.
 */
package com.melnelor.dasc.cache.helper;

import org.springframework.aop.framework.AopContext;

/**
 * 取得当前bean的Spring代理，使内部调用也经过缓存等切面
 */
public interface SpringProxyObjectGetter {

	default Object getThisProxy() {
		return AopContext.currentProxy();
	}
}
