/* Stand-in for the maker's security API (com.melnelor.dcc.security), written for this project from its callers. */
package com.melnelor.dcc.security.api.account;

/**
 * 岗位：机构用户在某个角色上的任职。
 */
public interface Station {
}
