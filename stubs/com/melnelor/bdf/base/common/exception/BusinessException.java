/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.base.common.exception;

import java.text.MessageFormat;

/**
 * 业务异常：消息直接返回给调用者。
 */
public class BusinessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(String pattern, Object... args) {
		super(MessageFormat.format(pattern, args));
	}

	public BusinessException(Throwable cause, String message) {
		super(message, cause);
	}

	public BusinessException(Throwable cause) {
		super(cause);
	}
}
