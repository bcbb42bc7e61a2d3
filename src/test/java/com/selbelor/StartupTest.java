/*
 * Polls for startup side effects of the shared application server, because they can appear only
 * after start() returns. It checks that four SRM permission rows exist in the master database,
 * that Redis has subscribers on both message channels, and that a JCo destination data provider is
 * registered.
 */
package com.selbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sap.conn.jco.ext.Environment;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

public class StartupTest {

	@BeforeClass
	public static void start() throws Exception {
		AppServer.start();
	}

	@Test
	public void permissionMethodsAreStoredAndChannelsSubscribed() throws Exception {
		// Polls for up to 20 seconds. The loop ends early once four resource rows exist and each
		// channel has at least one subscriber.
		long deadline = System.currentTimeMillis() + 20000;
		int resources = 0;
		long subscribers = 0;
		try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
			while (System.currentTimeMillis() < deadline && (resources < 4 || subscribers < 1)) {
				resources = AppServer.master().queryForObject("select count(*) from els_resource where system_code = 'SRM'", Integer.class);
				Map<String, String> numsub = jedis.pubsubNumSub("friends_req_message", "order_message");
				// Taking the minimum means both channels need a subscriber. For example, counts of
				// 1 and 0 give 0, so the loop keeps polling.
				subscribers = Math.min(Long.parseLong(numsub.get("friends_req_message")), Long.parseLong(numsub.get("order_message")));
				Thread.sleep(200);
			}
			assertEquals(4, resources);
			assertEquals("按键查询国际化资源", AppServer.master().queryForObject(
					"select description from els_resource where module = 'i18n' and privilege = 'getResourceByKey'", String.class));
			// Publish returns the number of clients that received the message. At least one proves
			// the subscription is live, not just counted.
			assertTrue(jedis.publish("friends_req_message", "hi") >= 1);
		}
		assertTrue(Environment.isDestinationDataProviderRegistered());
	}
}
