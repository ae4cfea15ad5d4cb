/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.base.common.result;

/**
 * 接口返回的统一格式。
 */
public class Result {
	private boolean success;
	private String message;
	private Object data;

	public Result(boolean success, String message, Object data) {
		this.success = success;
		this.message = message;
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}
}
