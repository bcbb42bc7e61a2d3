/*
 * Holds the code tables for business reconciliation. Each nested enum pairs a string code with a
 * Chinese label, read through getValue and getDesc.
 */
package com.selbelor.enumerate;

public class BusReconEnum {

    /**
     * 业务对账状态
     */
    public enum BUS_RECON_STATUS {
        /**
         * Codes "1" to "6" come in partial/all pairs (odd is partial, even is all) across three
         * stages: purchase confirmation, invoicing and invoice confirmation. "7" returned and "8"
         * cancelled are side states, and "9" marks upload to ERP.
         */
        NEW("0", "新建"),
        PURCHASE_PART_CONFIRM("1", "采购部分确认、待开票"),
        PURCHASE_ALL_CONFIRM("2", "采购全部确认、待开票"),
        PART_INVOICE("3", "部分开票、待采购确认"),
        ALL_INVOICE("4", "全部开票、待采购确认"),
        INVOICE_PART_CONFIRM("5", "发票部分确认、待上传ERP"),
        INVOICE_ALL_CONFIRM("6", "发票全部确认、待上传ERP"),
        SEND_BACK("7", "退回"),
        CANCEL("8", "取消"),
        ERP("9", "已上传ERP");

        private final String value;
        private final String desc;

        private BUS_RECON_STATUS(String value, String desc) {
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
     * 收发货对账单状态
     */
    public enum ITEM_STATUS {
    	/**
    	 * Per-line confirmation state of a shipping/receiving reconciliation item; "2" records a
    	 * rejection rather than a pending item.
    	 */
    	NO_CONFIRM("0", "未确认"),
    	HAS_CONFIRM("1", "已确认"),
    	HAS_REJECT("2", "已拒绝");
    	
    	private final String value;
    	private final String desc;

    	private ITEM_STATUS(String value, String desc) {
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
     * 发票状态
     */
    public enum INVOICE_CHECK {
    	/**
    	 * Two-state invoice check flag: "0" means unchecked and "1" means checked.
    	 */
    	NO_CHECK("0", "未核对"),
    	HAS_CHECK("1", "已核对");
    	
    	private final String value;
    	private final String desc;
    	
    	private INVOICE_CHECK(String value, String desc) {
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
    	 * Same codes and labels as AdditionCostEnum.SEND_STATUS, kept as a separate type.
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
