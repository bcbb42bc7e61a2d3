/*
 * Groups the code tables for addition-cost and deduction documents. Each nested enum pairs a
 * stored string code with a Chinese label. None of them offers a lookup from code to constant, so
 * callers compare getValue() strings.
 */
package com.selbelor.enumerate;

public class AdditionCostEnum {

    /**
     * 附加费用单和扣款单状态
     */
    public enum ADDITION_COST_STATUS {
        /**
         * Status codes run from "0" to "5" in approval order, ending at reconciled.
         */
        NEW_CREATE("0", "新建"),
        IN_AUDIT("1", "审批中"),
        SALE_NEED_CONFIRM("2", "销售方待确认"),
        SALE_CONFIRM("3", "销售方已确认"),
        SALE_RETURN("4", "销售方已退回"),
        RECONCILIATION("5", "已对账");

        private final String value;
        private final String desc;

        private ADDITION_COST_STATUS(String value, String desc) {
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
    
    /**
     * 附加费用单和扣款单状态
     */
    public enum ADDITION_COST_STATUS2 {
        /**
         * This second status set reuses the codes "0" to "5" with different meanings. For example,
         * "1" means in approval above but purchaser-confirmed here, so the enum that applies must
         * be known from context.
         */
        NEW_CREATE("0", "新建"),
        PURCHASE_CONFIRM("1", "采购方已确认"),
        SALE_CONFIRM("2", "销售方已确认"),
        CONFIRM("3", "财务确认"),
        RECONCILIATION("4", "已对账"),
        SEND("5", "发送");

        private final String value;
        private final String desc;

        private ADDITION_COST_STATUS2(String value, String desc) {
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
    
    /**
     * 调用附加费用接口/调用扣款费用接口
     */
    public enum ADDITION_COST_TYPE {
    	/**
    	 * The constant names and codes do not match by wording: SALE carries "add" (addition-cost
    	 * document) and PURCHASE carries "ded" (deduction document).
    	 */
    	SALE("add", "附加费用单"),
    	PURCHASE("ded", "扣款单");

        private final String value;
        private final String desc;

        private ADDITION_COST_TYPE(String value, String desc) {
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
    
    
    /**
     * 发送状态
     */
    public enum SEND_STATUS {
    	
    	/**
    	 * These codes are identical to BusReconEnum.SEND_STATUS, but the two are separate types
    	 * and are not interchangeable.
    	 */
    	NO_SEND("0", "未发送"),
    	HAS_SEND("1", "已发送");
    	
    	private final String value;
		private final String desc;
    	
		private SEND_STATUS(String value, String desc) {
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
