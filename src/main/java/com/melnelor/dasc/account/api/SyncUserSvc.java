/*
 * Converts a fastjson user object into an UnboundID LDAP Entry, and deletes by login name.
 */
package com.melnelor.dasc.account.api;

import com.alibaba.fastjson.JSONObject;
import com.unboundid.ldap.sdk.Entry;

/**
 * 用户转换SPI
 */
public interface SyncUserSvc {

	Entry sync(JSONObject user);

	void delete(String loginName);
}
