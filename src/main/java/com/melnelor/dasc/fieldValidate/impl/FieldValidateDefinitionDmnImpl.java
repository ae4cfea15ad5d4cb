/*
 * Registers a Spring component that can be injected wherever FieldValidateDefinitionDmn is
 * required.
 */
package com.melnelor.dasc.fieldValidate.impl;

import com.melnelor.dasc.fieldValidate.api.FieldValidateDefinitionDmn;

import org.springframework.stereotype.Component;

@Component
public class FieldValidateDefinitionDmnImpl implements FieldValidateDefinitionDmn {
}
