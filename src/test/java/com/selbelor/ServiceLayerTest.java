/*
 * Integration tests of service-layer features around a demo order. They cover extension fields
 * filled from JSON into returned VOs, configured enhancements and change logging on updatePrice,
 * and token checks on an open API. They also cover validation messages resolved from i18n
 * resources and evaluation of item-based data permission rules. Setup seeds account 360001 with
 * two enhancement rows, a message, one valid and one expired token, and four rules built from
 * items. login puts a mock request with session attributes into ContextFilter.context, which is
 * cleared after each test.
 */
package com.selbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selbelor.common.BaseVO;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.dao.DemoExtendMapper;
import com.selbelor.openapi.DemoOpenApiService;
import com.selbelor.service.DemoOrderService;
import com.selbelor.util.DataPermissionUtil;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.DemoOrderVO;
import com.selbelor.web.filter.ContextFilter;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ServiceLayerTest {

	/**
	 * Items of rule r-check; the eight values after rule_id are, as the literal inserts show:
	 * order, opening bracket, connector, field, type, operator, value, closing bracket.
	 */
	private static final String ITEM = "insert into els_data_rule_item values ('r-check', ?, ?, ?, ?, ?, ?, ?, ?)";

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
		AppServer.master().update("delete from els_interface_enhance where els_account = '360001'");
		// execute_place 0 and 1 attach DemoPreEnhance and DemoPostEnhance to updatePrice for this
		// account; the expected "saved,enhanced" message depends on them.
		AppServer.master().update("insert into els_interface_enhance (els_account, interface_class, interface_method, enhance_class, execute_place) values"
				+ " ('360001', 'com.selbelor.service.DemoOrderService', 'updatePrice', 'com.selbelor.service.DemoOrderService$DemoPreEnhance', 0),"
				+ " ('360001', 'com.selbelor.service.DemoOrderService', 'updatePrice', 'com.selbelor.service.DemoOrderService$DemoPostEnhance', 1)");
		AppServer.master().update("delete from els_change_log where els_account = '360001'");
		AppServer.master().update("replace into els_i18n_resource values ('i18n_order_number_required', 'zh_cn', 'backend', '请填写订单号')");
		AppServer.master().update("delete from els_access_token where els_account = '360001'");
		// Tokens expiring one hour after and one hour before now, so queryOrder can tell a valid
		// token from an expired one.
		AppServer.master().update("insert into els_access_token values ('360001', 'good-token', now() + interval 1 hour), ('360001', 'old-token', now() - interval 1 hour)");
		AppServer.master().update("delete from els_data_rule where rule_id like 'r-check%'");
		AppServer.master().update("delete from els_data_rule_item where rule_id like 'r-check%'");
		// Both rules have null rule SQL; their conditions come only from item rows.
		AppServer.master().update("insert into els_data_rule values ('r-check', '360001', '1001', 'order', null), ('r-check2', '360001', '1001', 'orderVO', null)");
		// price > 100 OR orderNumber = 'A1'
		AppServer.master().update("insert into els_data_rule_item values ('r-check2', 1, null, 'AND', 'price', 'number', '>', '100', null),"
				+ " ('r-check2', 2, null, 'OR', 'orderNumber', 'string', '=', 'A1', null)");
		// price > 100 AND (orderNumber = 'A1' OR created >= 2024-01-01)
		AppServer.master().update(ITEM, 1, null, "AND", "price", "number", ">", "100", null);
		AppServer.master().update(ITEM, 2, "(", "AND", "orderNumber", "string", "=", "A1", null);
		AppServer.master().update(ITEM, 3, null, "OR", "created", "date", ">=", "2024-01-01", ")");
		// price > 1000 OR (orderNumber = 'VIP' AND created >= 2024-01-01)
		AppServer.master().update("insert into els_data_rule values ('r-check3', '360001', '1001', 'orderOr', null)");
		AppServer.master().update("insert into els_data_rule_item values ('r-check3', 1, null, 'AND', 'price', 'number', '>', '1000', null),"
				+ " ('r-check3', 2, '(', 'OR', 'orderNumber', 'string', '=', 'VIP', null),"
				+ " ('r-check3', 3, null, 'AND', 'created', 'date', '>=', '2024-01-01', ')')");
		// price > 100, its one item with no connector
		AppServer.master().update("insert into els_data_rule values ('r-check4', '360001', '1001', 'orderFirst', null)");
		AppServer.master().update("insert into els_data_rule_item values ('r-check4', 1, null, null, 'price', 'number', '>', '100', null)");
	}

	@After
	public void clear() {
		ContextFilter.context.remove();
	}

	/**
	 * Logs in as sub-account 1001 with a username; the change log's maker is expected as
	 * sub-account and username joined by "_".
	 */
	private static void login(String account) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession().setAttribute("elsAccount", account);
		request.getSession().setAttribute("elsSubAccount", "1001");
		request.getSession().setAttribute("username", "赵六");
		ContextFilter.context.set(request);
	}

	/**
	 * Every order is for 360001 with the default items; a null price string leaves price null for
	 * the validation test.
	 */
	private static DemoOrderVO order(String number, String price) {
		DemoOrderVO order = new DemoOrderVO();
		order.setElsAccount("360001");
		order.setOrderNumber(number);
		order.setPrice(price == null ? null : new BigDecimal(price));
		order.setItems(DemoOrderService.items());
		return order;
	}

	@Test
	public void extensionFieldsAreFilledOnReturnedVOs() {
		DemoExtendMapper mapper = SpringContextHelper.getBean(DemoExtendMapper.class);
		// size is converted to Integer 42, while orderNumber in the JSON does not replace the VO's
		// own A1.
		DemoOrderVO one = mapper.read("A1", "{\"color\":\"red\",\"size\":\"42\",\"orderNumber\":\"ignored\"}");
		assertEquals("red", one.getColor());
		assertEquals(Integer.valueOf(42), one.getSize());
		assertEquals("A1", one.getOrderNumber());
		List<DemoOrderVO> list = mapper.list("{\"color\":\"blue\"}");
		assertEquals("blue", list.get(0).getColor());
		// The test expects the second listed VO to stay without color.
		assertNull(list.get(1).getColor());
	}

	@Test
	public void enhancementsRunAndChangesAreLogged() {
		login("360001");
		DemoOrderService service = SpringContextHelper.getBean(DemoOrderService.class);
		BaseVO first = (BaseVO) service.updatePrice(order("PO-9", "10")).getEntity();
		assertEquals("saved,enhanced", first.getMessage());
		BaseVO refused = (BaseVO) service.updatePrice(order("PO-9", "-1")).getEntity();
		assertEquals("价格不能为负", refused.getMessage());
		service.updatePrice(order("PO-9", "12"));
		List<Map<String, Object>> logs = AppServer.master().queryForList("select * from els_change_log where els_account = '360001' order by id");
		// Two rows, from the first and third updates; the refused -1 call logs nothing, so row 1
		// records 10 -> 12.
		assertEquals(2, logs.size());
		assertEquals("10", logs.get(1).get("old_value"));
		assertEquals("12", logs.get(1).get("new_value"));
		assertEquals("改价", logs.get(1).get("log_reason"));
		assertEquals("1001_赵六", logs.get(1).get("maker"));
	}

	@Test
	public void openApiCallsNeedTheAccountsToken() {
		DemoOpenApiService service = SpringContextHelper.getBean(DemoOpenApiService.class);
		assertEquals("200", service.getAccessToken("360001", "secret").getStatusCode());
		assertEquals("PO-1", service.queryOrder("360001", "good-token", "PO-1").getOrderNumber());
		// An expired token is refused with statusCode 400 and no order data; so is a valid token
		// used for another account.
		DemoOrderVO refused = service.queryOrder("360001", "old-token", "PO-1");
		assertEquals("400", refused.getStatusCode());
		assertNull(refused.getOrderNumber());
		assertEquals("400", service.queryOrder("360002", "good-token", "PO-1").getStatusCode());
	}

	@Test
	public void validationMessagesAreResolved() {
		DemoOrderService service = SpringContextHelper.getBean(DemoOrderService.class);
		assertEquals("saved", ((BaseVO) service.save(order("PO-1", "1")).getEntity()).getMessage());
		try {
			// A blank number and a null price fail together, and both messages appear in one
			// BusinessException, the first resolved from the seeded i18n key.
			service.save(order(" ", null));
			fail("invalid order");
		} catch (BusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("请填写订单号"));
			assertTrue(e.getMessage(), e.getMessage().contains("价格不能为空"));
		}
		DemoOrderVO noItems = order("PO-3", "1");
		noItems.setItems(null);
		// A null item list is not validated, so the order saves.
		assertEquals("saved", ((BaseVO) service.save(noItems).getEntity()).getMessage());
		DemoOrderVO withItems = order("PO-2", "1");
		withItems.setItems(DemoOrderService.items("M1", "", " "));
		try {
			service.save(withItems);
			fail("invalid item");
		} catch (BusinessException e) {
			// The text is compared exactly, so any change in how item messages are joined breaks
			// this test.
			assertEquals("物料不能为空 \n ", e.getMessage());
		}
	}

	@Test
	public void dataPermissionRulesAreEvaluated() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("price", "150");
		map.put("orderNumber", "B2");
		map.put("created", "2024-05-01");
		// r-check: price 150 > 100 and 2024-05-01 >= 2024-01-01 gives true; with 2023-05-01 and B2
		// the bracket fails; A1 makes it true again.
		assertTrue(DataPermissionUtil.checkPermission("order", "360001", "1001", map));
		map.put("created", "2023-05-01");
		assertFalse(DataPermissionUtil.checkPermission("order", "360001", "1001", map));
		map.put("orderNumber", "A1");
		assertTrue(DataPermissionUtil.checkPermission("order", "360001", "1001", map));
		// a bracket group joined with OR
		map.put("price", "50");
		map.put("orderNumber", "VIP");
		map.put("created", "2024-03-01");
		// orderOr: price 50 fails the first item, but VIP with 2024-03-01 satisfies the bracket
		// joined by OR; a 2023 date or X9 makes the bracket false.
		assertTrue(DataPermissionUtil.checkPermission("orderOr", "360001", "1001", map));
		map.put("created", "2023-03-01");
		assertFalse(DataPermissionUtil.checkPermission("orderOr", "360001", "1001", map));
		map.put("orderNumber", "X9");
		map.put("created", "2024-03-01");
		assertFalse(DataPermissionUtil.checkPermission("orderOr", "360001", "1001", map));
		// orderVO reads the VO's properties: A1 with 99 passes through the OR on orderNumber, B2
		// with 99 fails both, and price 101 passes even with a null number.
		assertTrue(DataPermissionUtil.checkPermission("orderVO", "360001", "1001", order("A1", "99")));
		assertFalse(DataPermissionUtil.checkPermission("orderVO", "360001", "1001", order("B2", "99")));
		assertTrue(DataPermissionUtil.checkPermission("orderVO", "360001", "1001", order("B2", "101")));
		assertTrue(DataPermissionUtil.checkPermission("orderVO", "360001", "1001", order(null, "101")));
		// orderFirst has one item, price > 100, with no connector; the map's price is 50, so it is
		// false.
		assertFalse(DataPermissionUtil.checkPermission("orderFirst", "360001", "1001", map));
		// no rules for that sub-account
		assertTrue(DataPermissionUtil.checkPermission("orderVO", "360001", "2002", order("B2", "99")));
	}
}
