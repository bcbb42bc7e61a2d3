/*
 * MyBatis mapper returning interface-enhancement configuration rows for a query object.
 */
package com.selbelor.dao;

import com.selbelor.vo.InterfaceEnhanceVO;

import java.util.List;

public interface InterfaceEnhanceMapper {

	List<InterfaceEnhanceVO> query(InterfaceEnhanceVO interfaceEnhanceVO);
}
