package com.melnelor.dasc.fieldValidate.api;

/**
 * 字段校验定义
 */
public interface FieldValidateDefinitionDmn {
}
