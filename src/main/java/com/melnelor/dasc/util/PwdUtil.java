package com.melnelor.dasc.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import org.springframework.stereotype.Component;

/**
 * 密码工具
 */
@Component
public class PwdUtil {

	/**
	 * LDAP的SHA形式：{SHA}加SHA-1摘要的Base64；null保持null
	 */
	public String sha(String pwd) {
		if (pwd == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(pwd.getBytes(StandardCharsets.UTF_8));
			return "{SHA}" + Base64.getEncoder().encodeToString(digest);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
