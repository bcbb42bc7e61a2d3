/*
 * Maps approval states to Integer codes with Chinese labels. Approved is 0, not-yet-approved is 1,
 * and -1 marks an error.
 */
package com.selbelor.enumerate;

public enum AuditStatusEnum {
	
	AUDIT_PASS(0, "审批通过"),
	UN_AUDIT(1, "未审批"),
	IN_AUDIT(2, "审批中"),
	AUDIT_NOPASS(3, "审批拒绝"),
	AUDIT_ERROR(-1, "错误");

    private final Integer value;
    private final String desc;

    private AuditStatusEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
