/*
 * Decides whether a target object passes the data rules configured for an account, sub-account and
 * permission object, read from the DataRuleService bean. Each rule item reads one property of the
 * target, compares it with the item's value according to its type, and folds the outcome into a
 * running result from left to right. Items inside a bracketed group build up a separate temporary
 * result. When the closing bracket arrives, that result is merged into the main one using the
 * connector of the group's opening item. The items of all rules feed one shared result.
 */
package com.selbelor.util;

import com.selbelor.service.DataRuleService;
import com.selbelor.vo.DataRuleVO;
import com.selbelor.vo.RuleItemVO;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DataPermissionUtil {

    public static boolean checkPermission(String permissionObject,
                                          String elsAccount, String elsSubAccount, Object targetVO) throws Exception {
        // Starts true, so no rules or no items means access is granted.
        boolean flag = true;
        boolean isTemp = false;
        boolean tempFlag = true;
        String tempConnector = "";
        DataRuleService dataRuleService = (DataRuleService) SpringContextHelper
                .getBean("dataRuleServiceImpl");
        List<DataRuleVO> lstRule = dataRuleService.getDataRule(elsAccount,
                elsSubAccount, permissionObject);
        for (DataRuleVO ruleVO : lstRule) {
            List<RuleItemVO> itemList = ruleVO.getRuleItemList();
            for (RuleItemVO ruleItemVO : itemList) {
                // The opening item's connector is kept to merge the whole group later; the opening
                // item itself is ANDed into a fresh true group value.
                if ("(".equals(ruleItemVO.getLeftBracket())) {
                    tempConnector = ruleItemVO.getConnector();
                    isTemp = true;
                }
                boolean currentFlag = false;
                // A missing property yields "", which makes the number and date branches below
                // throw; those exceptions reach the caller.
                String value = getValue(targetVO, ruleItemVO.getPropertyCode());
                // An unknown property type or logic operator leaves currentFlag false for this
                // item.
                if ("number".equals(ruleItemVO.getPropertyType())) {
                    // 对数值型比较的处理
                    int result = new BigDecimal(value).compareTo(new BigDecimal(
                            ruleItemVO.getPropertyValue()));
                    if ("=".equals(ruleItemVO.getLogic()) && result == 0)
                        currentFlag = true;
                    if (">".equals(ruleItemVO.getLogic()) && result > 0)
                        currentFlag = true;
                    if (">=".equals(ruleItemVO.getLogic()) && result >= 0)
                        currentFlag = true;
                    if ("<".equals(ruleItemVO.getLogic()) && result < 0)
                        currentFlag = true;
                    if ("<=".equals(ruleItemVO.getLogic()) && result <= 0)
                        currentFlag = true;
                } else if ("string".equals(ruleItemVO.getPropertyType())) {
                    // 对字符型的判断只能存在"="的逻辑运算符
                    if ("=".equals(ruleItemVO.getLogic())
                            && value.equals(ruleItemVO.getPropertyValue()))
                        currentFlag = true;
                } else if ("date".equals(ruleItemVO.getPropertyType())) {
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                    Date targetDate = sf.parse(value);
                    Date stretegyDate = sf.parse(ruleItemVO.getPropertyValue());
                    int result = targetDate.compareTo(stretegyDate);
                    if ("=".equals(ruleItemVO.getLogic()) && result == 0)
                        currentFlag = true;
                    if (">".equals(ruleItemVO.getLogic()) && result > 0)
                        currentFlag = true;
                    if (">=".equals(ruleItemVO.getLogic()) && result >= 0)
                        currentFlag = true;
                    if ("<".equals(ruleItemVO.getLogic()) && result < 0)
                        currentFlag = true;
                    if ("<=".equals(ruleItemVO.getLogic()) && result <= 0)
                        currentFlag = true;
                }
                // Evaluation is strictly left to right with no precedence. For example, x true (no
                // connector), then y false with OR, then z false with AND gives true, true, then
                // false.
                if (isTemp) {
                    // Inside a group, AND or the opening item narrows the result; any other
                    // connector, including empty, widens it with OR.
                    if ("AND".equals(ruleItemVO.getConnector()) || "(".equals(ruleItemVO.getLeftBracket()))
                        tempFlag = tempFlag && currentFlag;
                    else
                        tempFlag = tempFlag || currentFlag;
                } else {
                    // 首项连接符为空时按AND处理
                    if (!"OR".equals(ruleItemVO.getConnector()))
                        flag = flag && currentFlag;
                    else
                        flag = flag || currentFlag;
                }
                // Example: the main result is true and the group is opened with AND, holding a
                // false item and a true OR item. The group value becomes true, so the main result
                // stays true.
                if (")".equals(ruleItemVO.getRightBracket())) {
                    if (!"OR".equals(tempConnector))
                        flag = flag && tempFlag;
                    else
                        flag = flag || tempFlag;
                    // Reset so the next group starts from true again.
                    isTemp = false;
                    tempFlag = true;
                }
            }
        }
        return flag;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String getValue(Object owner, String methodName)
            throws Exception {
        // For a map target, the property code is used directly as the key, and a null value
        // becomes "".
        if (owner instanceof Map) {
            Map map = (Map) owner;
            if (map.get(methodName) == null)
                return "";
            else
                return map.get(methodName).toString();
        }
        Class ownerClass = owner.getClass();

        // Upper-cases the first letter to form the getter name, e.g. "orderNo" becomes
        // "getOrderNo"; an empty code throws StringIndexOutOfBoundsException.
        methodName = methodName.substring(0, 1).toUpperCase()
                + methodName.substring(1);

        Method method = null;
        try {
            // getMethod finds only public getters, inherited ones included; a missing getter gives
            // "".
            method = ownerClass.getMethod("get" + methodName);
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
            return "";
        }
        // The getter's result is turned into text with toString, and a null result becomes "".
        Object val = method.invoke(owner);
        if (val != null)
            return val.toString();
        else
            return "";

    }

}
