/*
 * Read-only view of one password change of a user, with its kind and time.
 */
package com.melnelor.dasc.account.api;

import java.util.Date;

/**
 * 密码修改历史，type：1登录密码，2签字密码
 */
public interface PwdHistory {

	String getUserGuid();

	String getPwd();

	Integer getType();

	Date getChangeTime();
}
