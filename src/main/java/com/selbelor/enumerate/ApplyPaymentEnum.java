/*
 * Holds purchase payment request statuses as the string codes "1" to "7" with Chinese labels.
 */
package com.selbelor.enumerate;

public class ApplyPaymentEnum {

    /**
     * 采购付款申请状态
     */
    public enum APPLY_STATUS {
        /**
         * Codes start at "1"; supplier-created ("1") and purchaser-created ("5") are distinct
         * starting states.
         */
        SALE_NEW_CREATE("1", "供应商新建"),
        SEND("2", "发送"),
        PURCHASE_REJECT("3", "采购方退回"),
        PURCHASE_CONFIRM("4", "采购方已确认"),
        PURCHASE_NEW_CREATE("5", "采购方新建"),
        UPLOAD_OA("6", "上传OA"),
        AUDIT("7", "已审批");

        private final String value;
        private final String desc;

        private APPLY_STATUS(String value, String desc) {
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
}
