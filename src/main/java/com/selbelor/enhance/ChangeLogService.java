/*
 * Contract for change logging: getObject captures the target from call arguments, and
 * recordChangeLog compares an old and a new snapshot into log rows.
 */
package com.selbelor.enhance;

import com.selbelor.vo.ChangeLogVO;

import java.util.List;

/**
 * 变更日志：取变更对象，并比较新旧对象得出日志
 */
public interface ChangeLogService {

	Object getObject(Object[] args);

	List<ChangeLogVO> recordChangeLog(String elsAccount, Object oldObject, Object newObject, String logReason, String maker);
}
