/*
 * Decides a supplier's authorisation from its friend category: the category is looked up first,
 * then checked for the authCode.
 */
package com.selbelor.service.impl;

import com.selbelor.dao.CommonMapper;
import com.selbelor.service.SupplierAuthSetService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SupplierAuthSetServiceImpl implements SupplierAuthSetService {

	@Autowired
	private CommonMapper commonMapper;

	@Override
	public String checkAuth(String elsAccount, String toElsAccount, String authCode) {
		// Null when the two accounts have no friend category; the method then returns null.
		String category = commonMapper.findFriendCate(elsAccount, toElsAccount);
		// e.g. category A with a matching authCode row returns success, and without one returns A.
		if (category != null && commonMapper.countSupplierAuth(elsAccount, category, authCode) > 0) {
			return "success";
		}
		return category;
	}
}
