package com.melnelor.dasc.extended.impl.jpa;

/**
 * 用户扩展信息项
 */
public class ExtendedInfoDTO {
}
