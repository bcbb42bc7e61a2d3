/*
 * Default change-log strategy: getObject snapshots the first argument as a property map, and
 * recordChangeLog turns each differing property of two snapshots into a ChangeLogVO row. toMap
 * uses a Map argument as it is and converts other objects with SystemUtil.transBean2Map, so
 * callers may pass either.
 */
package com.selbelor.enhance.impl;

import com.selbelor.enhance.ChangeLogService;
import com.selbelor.util.SystemUtil;
import com.selbelor.vo.ChangeLogVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

/**
 * 默认变更日志实现：以第一个参数的属性快照为变更对象，逐字段比较新旧快照。
 * 注解取默认值时切面不记录日志；需记录的接口指定其子类（通常重写getObject从库中读取对象）。
 */
public class ChangeLogServiceImpl implements ChangeLogService {

	@Override
	public Object getObject(Object[] args) {
		// No arguments or a null first argument leaves nothing to snapshot.
		if (args == null || args.length == 0 || args[0] == null) {
			return null;
		}
		// Copied so that, when the argument is itself a map, later changes to it do not alter this
		// snapshot.
		return new HashMap<String, Object>(toMap(args[0]));
	}

	@Override
	public List<ChangeLogVO> recordChangeLog(String elsAccount, Object oldObject, Object newObject, String logReason, String maker) {
		List<ChangeLogVO> lstLog = new ArrayList<ChangeLogVO>();
		Map<String, Object> oldMap = toMap(oldObject);
		Map<String, Object> newMap = toMap(newObject);
		// TreeSet merges both key sets without duplicates and sorts them, so rows come out in
		// field-name order; a key present on one side only is compared with null.
		TreeSet<String> keys = new TreeSet<String>(oldMap.keySet());
		keys.addAll(newMap.keySet());
		// One timestamp shared by every row of this comparison.
		Date now = new Date();
		for (String key : keys) {
			Object oldValue = oldMap.get(key);
			Object newValue = newMap.get(key);
			// Objects.equals treats two nulls as equal; e.g. {a=1,b=2} against {a=1,b=3} yields
			// one row, for b, with 2 and 3.
			if (Objects.equals(oldValue, newValue)) {
				continue;
			}
			ChangeLogVO log = new ChangeLogVO();
			log.setElsAccount(elsAccount);
			// Class of the new object, or of the old one when the new object is null.
			log.setObjectClass(newObject != null ? newObject.getClass().getName() : oldObject.getClass().getName());
			log.setFieldName(key);
			log.setOldValue(oldValue == null ? null : oldValue.toString());
			log.setNewValue(newValue == null ? null : newValue.toString());
			log.setLogReason(logReason);
			log.setMaker(maker);
			log.setCreateDate(now);
			lstLog.add(log);
		}
		return lstLog;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> toMap(Object obj) {
		// Maps pass through unchanged, so snapshots made by getObject are not converted again.
		if (obj instanceof Map) {
			return (Map<String, Object>) obj;
		}
		return SystemUtil.transBean2Map(obj);
	}
}
