/*
 * MyBatis mapper returning sub-account parameter rows for a query object.
 */
package com.selbelor.dao;

import com.selbelor.vo.ElsSubaccountParamVO;

import java.util.List;

public interface ElsSubaccountParamMapper {

	List<ElsSubaccountParamVO> getParams(ElsSubaccountParamVO param);
}
