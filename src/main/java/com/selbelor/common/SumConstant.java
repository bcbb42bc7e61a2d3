/*
 * Business constants grouped into nested classes, one per concept: module names, delete flags,
 * supplier status, creator identity, annual status, material type, PPAP result, project state and
 * purchase type. Each group uses its own value type, String, Integer, BigDecimal or int, so
 * comparisons must use the matching type.
 */
package com.selbelor.common;

import java.math.BigDecimal;

public class SumConstant {
    /**
     * Same value as CommonConstants.SUPER_ADMIN, but it is a separate constant, so changing one
     * leaves the other unchanged.
     */
    public static final String ADMIN = "540000";

    /**
     * Values differ from the field names in form and case; for example, SUMANN is "sumAnnex" and
     * PURCHASE is "sumPurchase".
     */
    public static class ModelName{
        public static final String SUM="sum";
        public static final String SUMANN="sumAnnex";
        public static final String SUMQUA="sumQuality";
        public static final String PURCHASE="sumPurchase";
        public static final String PRI="pri";
        public static final String SUMPART="sumPart";
        public static final String SUMPRODUCT="sumProduct";
        public static final String SUMPARTIMG="sumPartImg";
        public static final String FIXPOINT="fixPoint";
        public static final String TA_NE="ta_ne";
        public static final String MECHANICALTA_NE="mechanicalta_ne";
        public static final String ELECTRONICTA_NE="electronicta_ne";
        public static final String TA_SQD="ta_sqd";
        public static final String MECHANICALTA_SQD="mechanicalta_sqd";
        public static final String ELECTRONICTA_SQD="electronicta_sqd";
        public static final String PPAP="ppap";
        public static final String NOMINATION="nomination";
    }

    public static class DelFlag{
        /**
         * These are boxed Integers, so compare them with equals() rather than ==.
         */
        public static final Integer ON = 0;
        public static final Integer OFF = 1;
    }

    public static class Status{
        /**
         * Compare with compareTo, not equals, because equals also checks scale: new
         * BigDecimal("1.0") is not equal to REGISTER, yet compareTo returns 0.
         */
        public static final BigDecimal REGISTER = BigDecimal.valueOf(1);
        public static final BigDecimal POTENTIAL = BigDecimal.valueOf(2);
        public static final BigDecimal QUALIFIED = BigDecimal.valueOf(3);
    }
    public static class CreateIdentity{
        public static final String PURCHASE = "商务采购";
        public static final String SUPPLIER = "供应商";
    }
    /**
     * Codes are the strings "1" to "6", so compare them as text, not as numbers.
     */
    public static class AnnualStatus{
        //新建
        public static final String NEWBUILD = "1";
        //询价
        public static final String INQUIRY = "2";
        //报价
        public static final String OFFER = "3";
        //审批
        public static final String APPROVAL = "4";
        //不同意
        public static final String DISAGREE = "5";
        //同意
        public static final String AGREE = "6";
    }
    /**
     * Material kinds as the string codes "1" to "3".
     */
    public static class materialType{
        public static final String materialProduct = "1";
        public static final String materialPart = "2";
        public static final String materialrtTrade = "3";
    }
    /**
     * PPAP outcomes as the string codes "1" to "4".
     */
    public static class PpapResult{
        public static final String notNeed = "1";
        public static final String pass = "2";
        public static final String noPass = "3";
        public static final String ConditionalPass = "4";
    }
    /**
     * Plain int codes 1 to 9, each distinct, usable directly in switch statements.
     */
    public static class ProjectState {
        public static final int nominated = 1;
        public static final int unNominated = 2;
        public static final int review = 3;
        public static final int inquiries = 4;
        public static final int fixedPoint = 5;
        public static final int production = 6;
        public static final int rollBack = 7;
        public static final int newProject = 8;
        public static final int closed = 9;
    }
    /**
     * Purchase types as the int codes 1 to 3.
     */
    public static class MaterialPurchaseType {
    	/**
    	 * 正向采购(CKD)
    	 */
    	public static final int CKD = 1;
    	/**
    	 * 直采(DIR)
    	 */
    	public static final int DIR = 2;
    	/**
    	 * 本地采购(LOCAL)
    	 */
    	public static final int LOCAL = 3;
	} 
}
