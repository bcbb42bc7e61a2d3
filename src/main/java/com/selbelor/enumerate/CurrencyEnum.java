/*
 * Lists the accepted currencies. Each currency has a three-letter code equal to its constant name
 * and a Chinese label.
 */
package com.selbelor.enumerate;

/**
 * 币种枚举
 *  
 * 
 */
public enum CurrencyEnum {

    ANG("ANG", "荷兰盾"),
    AUD("AUD", "澳元"),
    CAD("CAD", "加元"),
    CHF("CHF", "瑞士法郎"),
    CNY("CNY", "人民币"),
    /**
     * The list is alphabetical except that CNH follows CNY. Code should not rely on values() order
     * for sorting.
     */
    CNH("CNH", "离岸人民币"),
    DEM("DEM", "德国马克"),
    EUR("EUR", "欧元"),
    FRF("FRF", "法国法郎"),
    GBP("GBP", "英镑"),
    HKD("HKD", "港币"),
    INR("INR", "印度卢比"),
    ITL("ITL", "意大利里拉"),
    JPY("JPY", "日元"),
    KPW("KPW", "朝鲜元"),
    KRW("KRW", "韩元"),
    MOP("MOP", "澳门元"), 
    RUB("RUB", "俄罗斯卢布"),
    SGD("SGD", "新加坡元"),
    THB("THB", "泰铢"),
    TWD("TWD", "新台币"),
    USD("USD", "美元"),
    VND("VND", "越南盾");

    private final String value;
    private final String desc;

    private CurrencyEnum(String value, String desc) {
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
