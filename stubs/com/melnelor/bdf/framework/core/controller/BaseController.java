/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.framework.core.controller;

import com.alibaba.fastjson.JSON;
import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.result.Result;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 控制器基类：返回Result的JSON文本，业务异常返回失败的Result。
 */
@RequestMapping(produces = MediaType.APPLICATION_JSON_VALUE)
public abstract class BaseController {

	protected String success() {
		return success(null);
	}

	protected String success(Object data) {
		return JSON.toJSONString(new Result(true, null, data));
	}

	protected String successWithDateFormat(Object data, String datePattern) {
		return JSON.toJSONStringWithDateFormat(new Result(true, null, data), datePattern);
	}

	@ExceptionHandler(BusinessException.class)
	public String failure(BusinessException e) {
		return JSON.toJSONString(new Result(false, e.getMessage(), null));
	}
}
