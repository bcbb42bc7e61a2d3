/*
 * Around advice that compares the account named in a request's parameters with the account in the
 * HTTP session before a JAX-RS resource method runs. It reads the current request from
 * ContextFilter.context. The check is skipped for methods without @Path, for names on a fixed list
 * and when the session has no elsAccount. Otherwise the call's arguments are gathered into one
 * map. A mismatching elsAccount parameter raises a RuntimeException unless the session account is
 * a super admin or equals toElsAccount; every other path calls proceed.
 */
package com.selbelor.aspect;

import com.selbelor.common.CommonConstants;
import com.selbelor.util.SystemUtil;
import com.selbelor.web.filter.ContextFilter;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Path;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务接口安全校验
 */
public class ElsValidAspect {

	private static final Logger logger = LoggerFactory.getLogger(ElsValidAspect.class);	

	/**
	 * Matched by simple method name only, so a method with one of these names in any intercepted
	 * class skips the account check.
	 */
	private String[] whiteMethods = new String[]{"login","saveScheduleStep","getOrderSchedule","uploadSchedule",
			"findSubAccountByKeyWord","findModuleMsg","findSupplierBankInfo","findSubAccountList","findReceiveEnquiryList",
			"findEnquiryDetail","deleteById","exportExcelByQuote","importExcelByQuote","supplierSave","supplierQuote",
			"queryOrganizationInfo","findValueList","queryPurchaseEnquirySupplyByCondtion","queryElsTaxRateList","findEnterpriseByCondition",
			"sendMsg","querySubAccount","searchData","queryCurrentMinPrice","getBiddingSupplierRank","getPurchaseBiddingContentItem","getPurchaseEnquiryBidding",
			"getRole","addLog","getCompanyName","saveQuestionnaireAnswer","getQuestionnaireAnswerList","getPrintTemplateByType","findWarePersonList",
			"findMaterialVoucherHeaderByStatus","findMaterialVoucherItem","getFields","findMaterialFormFile","confirmReceiptMaterialVoucher",
			"findMaterialVoucherVOByPurchaseOrderNumber","sendRefundMaterialVoucher","queryRefundOrderList","querySubAccountList","findMaterialList",
			"queryMaterialBasicParameters","exportMaterialBasicParameters","getCurrentColumn","queryMouldManagemen","readMouldManagemen",
			"getMouldManagemen","purchaseUpdateMouldManagemen","queryMachineManagement","readMachineManagement","getMachineManagement",
			"updateMachineManagement","saveAndSendMaterialFormFile","findValueListBySearch","querySupplierMainDataByCondition","getWechatUrl",
			"queryEbiddingTenderContentItem2","querySortEbiddingSupplier","lookEbiddingHeader","handleStopBiddingPrice"};
	/**
	 * ELSAccount访问权限验证
	 */
	public Object elsValid(ProceedingJoinPoint point) throws Throwable {
		// Null when no request is bound to the current thread, for example a call not made through
		// the web layer; such calls proceed unchecked.
		HttpServletRequest request = ContextFilter.context.get();
        Signature signature = point.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();

		if (request != null && request.getSession() != null) {
			if (method != null && method.getAnnotation(Path.class) != null) {
				String methodName = point.getSignature().getName();
				List<String> whiteMethodsList = Arrays.asList(whiteMethods);
				if (whiteMethodsList.contains(methodName)) {
					return point.proceed();
				}
				Object sessionAccount = request.getSession().getAttribute("elsAccount");
				if (sessionAccount != null) {
					Object[] args = point.getArgs();
					Map<String, Object> paramMap = new HashMap<String, Object>();
					// Each non-null argument's map is merged; with putAll, a key in a later
					// argument overwrites the same key from an earlier one.
					for (Object arg : args) {
						if (arg != null) {
							paramMap.putAll(SystemUtil.transBean2Map(arg));
						}
					}
					// A missing, null or empty elsAccount parameter leaves nothing to compare, so
					// the call proceeds.
					if (paramMap.containsKey("elsAccount") && paramMap.get("elsAccount") != null && !"".equals(paramMap.get("elsAccount"))) {
						List<String> admins = Arrays.asList(CommonConstants.SUPER_ADMIN_LIST);
						// Example: session A, parameter elsAccount B and toElsAccount A passes;
						// with toElsAccount C, and A not in SUPER_ADMIN_LIST, the call is
						// rejected.
						if (!sessionAccount.equals(paramMap.get("elsAccount")) &&
								!admins.contains(sessionAccount) &&
								!sessionAccount.equals(paramMap.get("toElsAccount"))) {
							logger.error("非法ELS请求:" + sessionAccount + "请求" + paramMap.get("elsAccount") + "的" + point.getSignature());
							throw new RuntimeException("非法ELS请求");
						}
					}
				}
			}
		}

		return point.proceed();
	}
}
