/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.base.common.helper;

import org.springframework.util.DigestUtils;

import java.nio.charset.StandardCharsets;

/**
 * 不可逆加密（MD5摘要的十六进制形式）。
 */
public class EncryptHelper {

	public static String encrypt(String text) {
		return text == null ? null : DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
	}
}
