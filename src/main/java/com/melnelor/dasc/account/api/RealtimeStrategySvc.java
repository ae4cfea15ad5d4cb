/*
 * Read access to configuration switches, each returned as a Boolean.
 */
package com.melnelor.dasc.account.api;

/**
 * 实时策略（配置开关）
 */
public interface RealtimeStrategySvc {

	/**
	 * 是否启用代理功能
	 */
	Boolean getEnableAgent();

	/**
	 * 用户离职时是否删除其机构和域管理关系
	 */
	Boolean getDeleteRelationsWhenUserDimission();

	/**
	 * 手机号是否唯一（可作为登录标识）
	 */
	Boolean getMobilephoneMustUnique();

	Boolean getEmailMustUnique();

	Boolean getJobNumberMustUnique();
}
