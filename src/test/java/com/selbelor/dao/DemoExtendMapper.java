package com.selbelor.dao;

import com.selbelor.vo.DemoOrderVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * A mapper of the larger program whose VOs carry extension fields, supplied by the tests.
 */
public interface DemoExtendMapper {

	@Select("select #{orderNumber} as order_number, #{extend} as extend_fields")
	DemoOrderVO read(@Param("orderNumber") String orderNumber, @Param("extend") String extend);

	@Select("select 'a' as order_number, #{extend} as extend_fields union all select 'b', null")
	List<DemoOrderVO> list(@Param("extend") String extend);
}
