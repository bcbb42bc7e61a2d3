/*
 * MyBatis mapper writing change-log rows, such as those ChangeLogServiceImpl builds, in one batch.
 */
package com.selbelor.dao;

import com.selbelor.vo.ChangeLogVO;

import java.util.List;

public interface ChangeLogMapper {

	void insertBatch(List<ChangeLogVO> list);
}
