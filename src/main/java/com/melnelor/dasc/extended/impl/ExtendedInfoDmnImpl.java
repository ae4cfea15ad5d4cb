/*
 * Registers a Spring component that can be injected wherever ExtendedInfoDmn is required.
 */
package com.melnelor.dasc.extended.impl;

import com.melnelor.dasc.extended.api.ExtendedInfoDmn;

import org.springframework.stereotype.Component;

@Component
public class ExtendedInfoDmnImpl implements ExtendedInfoDmn {
}
