/*
 * Stand-in for the sign-in of the wider DASC system, which is not rebuilt here: the signed-in user of a
 * request is the one whose login name comes in the request header X-Login-Name, loaded through UserDmn.
 */
package com.melnelor.dcc.security.auth.stub;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class HeaderSignInConfig implements WebMvcConfigurer, HandlerMethodArgumentResolver {

	public static final String LOGIN_NAME_HEADER = "X-Login-Name";

	@Autowired
	UserDmn userDmn;

	@Override
	public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
		resolvers.add(this);
	}

	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		return CurrentAction.class.equals(parameter.getParameterType());
	}

	@Override
	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
		String loginName = webRequest.getHeader(LOGIN_NAME_HEADER);
		if (loginName == null || loginName.trim().isEmpty()) {
			throw new BusinessException("未登录：请求头{0}中没有登录名", LOGIN_NAME_HEADER);
		}
		CurrentAction currentAction = new CurrentAction();
		currentAction.setUser(userDmn.getUserByLoginName(loginName.trim()));
		return currentAction;
	}
}
