/*
 * Implements the configuration switches by injecting each one as a String from a dist.dasc
 * property and converting it to a Boolean on every getter call.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.dasc.account.api.RealtimeStrategySvc;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 实时策略，取自配置（大小写均可）
 */
@Service
public class RealtimeStrategySvcImpl implements RealtimeStrategySvc {

	/**
	 * Agent support and relation removal default to true when their property is absent; the three
	 * uniqueness switches default to false.
	 */
	@Value("${dist.dasc.enableAgent:true}")
	private String enableAgent;

	@Value("${dist.dasc.deleteRelationsWhenUserDimission:true}")
	private String deleteRelationsWhenUserDimission;

	@Value("${dist.dasc.mobilephoneMustUnique:false}")
	private String mobilephoneMustUnique;

	@Value("${dist.dasc.emailMustUnique:false}")
	private String emailMustUnique;

	@Value("${dist.dasc.jobNumberMustUnique:false}")
	private String jobNumberMustUnique;

	/**
	 * Lowercases and trims before comparing with "true", so " TRUE " gives true while "yes", "1"
	 * or any other text gives false.
	 */
	private static Boolean isTrue(String value) {
		return StringUtils.equals("true", value.toLowerCase().trim());
	}

	@Override
	public Boolean getEnableAgent() {
		return isTrue(enableAgent);
	}

	@Override
	public Boolean getDeleteRelationsWhenUserDimission() {
		return isTrue(deleteRelationsWhenUserDimission);
	}

	@Override
	public Boolean getMobilephoneMustUnique() {
		return isTrue(mobilephoneMustUnique);
	}

	@Override
	public Boolean getEmailMustUnique() {
		return isTrue(emailMustUnique);
	}

	@Override
	public Boolean getJobNumberMustUnique() {
		return isTrue(jobNumberMustUnique);
	}
}
