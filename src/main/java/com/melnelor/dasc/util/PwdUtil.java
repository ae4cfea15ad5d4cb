/*
 * Hashes passwords into LDAP-style salted SHA-1 strings, drawing a fresh salt from one shared
 * SecureRandom on every call.
 */
package com.melnelor.dasc.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import org.springframework.stereotype.Component;

/**
 * 密码工具
 */
@Component
public class PwdUtil {

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * LDAP的SSHA形式：{SSHA}加“SHA-1(密码+8字节随机盐)摘要再接盐”的Base64；null保持null
	 */
	public String sha(String pwd) {
		if (pwd == null) {
			return null;
		}
		try {
			byte[] salt = new byte[8];
			RANDOM.nextBytes(salt);
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(pwd.getBytes(StandardCharsets.UTF_8));
			// digest(salt) feeds the salt after the password bytes, so the hash covers the
			// password followed by the salt.
			byte[] digest = md.digest(salt);
			// 20 digest bytes plus 8 salt bytes make 28 bytes, which Base64-encode to 40
			// characters after the prefix.
			byte[] hash = Arrays.copyOf(digest, digest.length + salt.length);
			System.arraycopy(salt, 0, hash, digest.length, salt.length);
			return "{SSHA}" + Base64.getEncoder().encodeToString(hash);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
