package com.melnelor.dasc.extended.api;

/**
 * 用户扩展信息
 */
public interface ExtendedInfoDmn {
}
