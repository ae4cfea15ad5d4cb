/*
 * Read view of one realm-manager link, pairing a realm guid with a user guid.
 */
package com.melnelor.dasc.account.api;

/**
 * 域管理员：用户管理某个域
 */
public interface RealmManager {

	String getRealmGuid();

	String getUserGuid();
}
