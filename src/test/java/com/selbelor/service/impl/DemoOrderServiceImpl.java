/*
 * In-memory order service. updatePrice stores the order in ORDERS, where DemoOrderChangeLog reads
 * its price back. save only answers "200 saved".
 */
package com.selbelor.service.impl;

import com.selbelor.common.BaseVO;
import com.selbelor.service.DemoOrderService;
import com.selbelor.vo.DemoOrderVO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.core.Response;

import org.springframework.stereotype.Service;

@Service
public class DemoOrderServiceImpl implements DemoOrderService {

	/**
	 * Static, so it is shared by every instance and every test. A later update for the same order
	 * number replaces the earlier one, and a null order number throws.
	 */
	public static final Map<String, DemoOrderVO> ORDERS = new ConcurrentHashMap<String, DemoOrderVO>();

	@Override
	public Response updatePrice(DemoOrderVO order) {
		ORDERS.put(order.getOrderNumber(), order);
		return Response.ok(new BaseVO("200", "saved")).build();
	}

	@Override
	public Response save(DemoOrderVO order) {
		return Response.ok(new BaseVO("200", "saved")).build();
	}
}
