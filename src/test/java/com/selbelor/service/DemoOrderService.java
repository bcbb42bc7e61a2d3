package com.selbelor.service;

import com.selbelor.annotation.InterfaceEnhance;
import com.selbelor.vo.DemoOrderVO;
import com.selbelor.vo.DemoOrderVO.DemoItemVO;

import java.util.List;

import javax.validation.Valid;
import javax.ws.rs.core.Response;

/**
 * A service of the larger program, supplied by the tests.
 */
public interface DemoOrderService {

	@InterfaceEnhance(logImpl = DemoOrderChangeLog.class, logReason = "改价")
	Response updatePrice(DemoOrderVO order);

	@Valid
	Response save(DemoOrderVO order);

	/** the change log reads the stored order, as a change log of the larger program would */
	class DemoOrderChangeLog extends com.selbelor.enhance.impl.ChangeLogServiceImpl {
		@Override
		public Object getObject(Object[] args) {
			DemoOrderVO stored = com.selbelor.service.impl.DemoOrderServiceImpl.ORDERS.get(((DemoOrderVO) args[0]).getOrderNumber());
			return stored == null ? null : java.util.Collections.singletonMap("price", stored.getPrice());
		}
	}

	/** a pre enhancement: refuses a negative price */
	class DemoPreEnhance implements com.selbelor.enhance.InterfaceEnhanceService {
		@Override
		public Response doEnhance(Object[] args) {
			boolean negative = ((DemoOrderVO) args[0]).getPrice().signum() < 0;
			return Response.ok(new com.selbelor.common.BaseVO(negative ? "400" : "200", negative ? "价格不能为负" : "ok")).build();
		}
	}

	/** a post enhancement: marks the answer */
	class DemoPostEnhance implements com.selbelor.enhance.InterfaceEnhanceService {
		@Override
		public Response doEnhance(Object[] args) {
			com.selbelor.common.BaseVO answer = (com.selbelor.common.BaseVO) ((Response) args[args.length - 1]).getEntity();
			answer.setMessage(answer.getMessage() + ",enhanced");
			return Response.ok(answer).build();
		}
	}

	static List<DemoItemVO> items(String... materials) {
		List<DemoItemVO> items = new java.util.ArrayList<DemoItemVO>();
		for (String material : materials) {
			items.add(new DemoItemVO(material));
		}
		return items;
	}
}
