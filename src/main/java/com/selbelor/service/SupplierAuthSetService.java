/*
 * Checks whether a supplier's friend category allows an operation.
 */
package com.selbelor.service;

public interface SupplierAuthSetService {

	/**
	 * 供应商toElsAccount在elsAccount好友分组中的类别能否执行authCode：能则返回"success"，否则返回该类别
	 */
	String checkAuth(String elsAccount, String toElsAccount, String authCode);
}
