/*
 * Lists contact-group categories: four supplier grades, four customer grades in the same order
 * (known, potential, unfamiliar, eliminated), and one in-group category. Each has a camelCase key
 * and a Chinese label.
 */
package com.selbelor.enumerate;

/**
 * 好友分组类别枚举
 * 
 * 
 */
public enum FriendsGroupCateEnum {
    
	SUPPLIER("supplier", "供应商"),
	POTENTIALSUPPLIER("potentialSupplier", "潜在供应商"),
	UNFAMILIARSUPPLIER("unfamiliarSupplier", "陌生供应商"),
	ELIMINATESUPPLIER("eliminateSupplier", "淘汰供应商"),
	CUSTOMER("customer", "客户"),
	POTENTIALCUSTOMER("potentialCustomer", "潜在客户"),
	UNFAMILIARCUSTOMER("unfamiliarCustomer", "陌生客户"),
	ELIMINATECUSTOMER("eliminateCustomer", "淘汰客户"),
	INNER("inner", "集团内部");
	
    private final String value;
    private final String desc;

    private FriendsGroupCateEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
