/*
 * MyBatis mapper inserting one system-log row.
 */
package com.selbelor.dao;

import com.selbelor.vo.SystemLogVO;

public interface SystemLogMapper {

	void insert(SystemLogVO systemLogVO);
}
