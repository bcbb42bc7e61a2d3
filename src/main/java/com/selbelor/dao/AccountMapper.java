/*
 * MyBatis mapper for account, enterprise and sub-account lookups, plus the routing table that
 * names the data source each account lives in.
 */
package com.selbelor.dao;

import com.selbelor.annotation.DataSource;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.SubAccountVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 账号、企业与数据源路由
 */
public interface AccountMapper {

	/**
	 * 路由表中账号所在的数据源；固定在master上执行，避免数据源切面递归
	 */
	@DataSource("master")
	String findOutElsDataSource(String elsAccount);

	EnterpriseVO findEnterpriseByNumber(String elsAccount);

	List<SubAccountVO> findSubAccountByMaterialCate(SubAccountVO subAccountVO);

	SubAccountVO selectSubAccountPrimaryKey(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount);

	String getUserRoleCode(@Param("elsAccount") String elsAccount, @Param("elsSubAccount") String elsSubAccount);
}
