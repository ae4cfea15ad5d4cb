/* Stand-in for the maker's security API (com.melnelor.dcc.security), written for this project from its callers. */
package com.melnelor.dcc.security.api.account;

public class OrgDTO {

	/**
	 * 机构类型的名称：1 单位，2 部门，其他类型为其编号。
	 */
	public static String getOrgTypeName(Integer orgType) {
		if (orgType != null && orgType == 1) {
			return "单位";
		}
		if (orgType != null && orgType == 2) {
			return "部门";
		}
		return String.valueOf(orgType);
	}
}
