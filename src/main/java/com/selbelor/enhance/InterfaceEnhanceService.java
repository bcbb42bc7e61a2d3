/*
 * Single-method hook run around an interface call; the returned Response carries the outcome.
 */
package com.selbelor.enhance;

import javax.ws.rs.core.Response;

/**
 * 接口增强：前置时参数为接口参数，实体为BaseVO，非SUCCESS时中止调用；后置时最后一个参数为接口返回值
 */
public interface InterfaceEnhanceService {

	Response doEnhance(Object[] args);
}
