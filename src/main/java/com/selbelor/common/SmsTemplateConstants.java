/*
 * SMS template identifiers. The ELS_ keys hold their own names as values, while the SMS_ values
 * are template codes marked as Alibaba Cloud templates, of the kind passed as templateCode to
 * SendSms.
 */
package com.selbelor.common;

public interface SmsTemplateConstants {
    
    /**
     * 自定义登录短信模板
     */
    public static final String ELS_LOGIN_SMS_TEMPLATE = "ELS_LOGIN_SMS_TEMPLATE";
    
    
    /**
     * 自定义订单短信模板
     */
    public static final String ELS_ORDER_SMS_TEMPLATE = "ELS_ORDER_SMS_TEMPLATE";
    
    
    /**
     * 自定义materialVoucher短信模板
     */
    public static final String ELS_MATERIALVOUCHER_SMS_TEMPLATE = "ELS_MATERIALVOUCHER_SMS_TEMPLATE";
    
    
    /**
     * Enquiry template key, following the same value-equals-name pattern as the keys above.
     */
    public static final String ELS_ENQUIRY_SMS_TEMPLATE = "ELS_ENQUIRY_SMS_TEMPLATE";


    /**
     * 阿里云短信验证码模板
     */
    public static final String VALIDATE_CODE="SMS_106015021";
    /**
     * ELS后台管理员验证码
     */
    public static final String ADMIN_VALIDATE_CODE="SMS_135792811";

    /**
     * ELS单号价格状态待定警告
     */
    public static final String WARNING_FOR_PRICE_STATUS="SMS_129763399";

    /**
     * ELS财务发布付款建议
     */
    public static final String PAYMENT_ADVICE="SMS_132395150";

    /**
     * ELS供应商账期提醒
     */
    public static final String  REPAY_REMIND="SMS_141581801";

}
