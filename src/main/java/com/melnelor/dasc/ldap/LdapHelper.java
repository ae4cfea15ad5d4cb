/*
 * Builds DN strings from a naming attribute, a value and a base DN.
 */
package com.melnelor.dasc.ldap;

import com.unboundid.ldap.sdk.RDN;

public class LdapHelper {

	/**
	 * 生成DN：rdnField=value,baseDn（value已转义）
	 */
	public static String createDn(String rdnField, String value, String baseDn) {
		// RDN.toString escapes the value: cn with "a,b" under ou=x gives cn=a\,b,ou=x. The base DN
		// is appended unchanged.
		return new RDN(rdnField, value).toString() + "," + baseDn;
	}
}
