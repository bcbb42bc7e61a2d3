/*
 * MyBatis mapper for shared lookups used by the services: tenant service addresses, access tokens,
 * exception logs, i18n resources, permission resources, data rules, table columns, supplier
 * authorisations and file-center versions.
 */
package com.selbelor.dao;

import com.selbelor.mobile.vo.PermissionMobileVO;
import com.selbelor.vo.DataRuleVO;
import com.selbelor.vo.ElsFileCenterVO;
import com.selbelor.vo.I18nVO;
import com.selbelor.vo.ServiceExceptionLogVO;
import com.selbelor.vo.TableColumnVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 公共查询：服务地址、国际化、资源、数据规则、列配置、供应商权限、文件中心、令牌与异常日志
 */
public interface CommonMapper {

	/**
	 * Null when the account has no remote data layer.
	 */
	String findServiceURL(String elsAccount);

	/**
	 * Row count; BaseServiceImpl treats 0 as an invalid or expired token.
	 */
	int countAccessToken(@Param("account") String elsAccount, @Param("accessToken") String accessToken);

	void insertServiceExceptionLog(ServiceExceptionLogVO serviceExceptionLogVO);

	String findI18nValue(@Param("key") String key, @Param("language") String language);

	List<I18nVO> findI18nResources(I18nVO i18nVO);

	/**
	 * Both arguments are named, so the SQL reaches the resource's properties through the vo
	 * prefix.
	 */
	void saveResource(@Param("vo") PermissionMobileVO permissionMobileVO, @Param("systemCode") String systemCode);

	/**
	 * 参数名不用permissionObject，以免数据权限拦截器在查询规则时再次拼接规则
	 */
	List<DataRuleVO> findDataRules(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount,
			@Param("objectCode") String permissionObject);

	String findObjectSql(String permissionObject);

	/**
	 * Named account rather than elsAccount because TableColumnServiceImpl passes either the
	 * viewer's or the other party's account.
	 */
	List<TableColumnVO> findTableColumns(@Param("account") String account, @Param("tableCode") String tableCode);

	String findFriendCate(@Param("elsAccount") String elsAccount, @Param("toElsAccount") String toElsAccount);

	/**
	 * A count above 0 means the category holds the authCode.
	 */
	int countSupplierAuth(@Param("elsAccount") String elsAccount, @Param("category") String category, @Param("authCode") String authCode);

	/**
	 * Null when the file number does not exist for the account; ElsFileCenterServiceImpl rejects
	 * that case.
	 */
	String findMaxFileVersion(@Param("elsAccount") String elsAccount, @Param("fileNumber") String fileNumber);

	void insertFileCenter(ElsFileCenterVO elsFileCenterVO);
}
