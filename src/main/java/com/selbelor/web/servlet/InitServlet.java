/*
 * Runs startup work when the servlet is initialised. It scans the service package for public
 * methods carrying @Permission and passes the collected entries, under the code SRM, to the
 * resource service on a background thread. It then starts two threads that each subscribe one
 * listener to a Redis channel, one for friend requests and one for orders. Finally it registers a
 * destination data provider with the JCo environment. destroy reaches the same two listeners
 * through the instance fields.
 */
package com.selbelor.web.servlet;

import com.selbelor.annotation.Permission;
import com.selbelor.common.MyDestinationDataProvider;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.MessageChannelEnum;
import com.selbelor.message.listener.RedisPubSubListener;
import com.selbelor.mobile.vo.PermissionMobileVO;
import com.selbelor.service.ResourceService;
import com.selbelor.util.ClassUtil;
import com.sap.conn.jco.ext.Environment;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class InitServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept as fields so that destroy can unsubscribe the same listener objects the subscription
	 * threads were given.
	 */
	private final RedisPubSubListener friendsListener = new RedisPubSubListener();
	private final RedisPubSubListener orderListener = new RedisPubSubListener();
	
	public void init(ServletConfig config) throws ServletException {
		final WebApplicationContext springContext = WebApplicationContextUtils.getRequiredWebApplicationContext(config.getServletContext());
		try {
			List<Class> classList = ClassUtil.getClassesByPackageName("com.selbelor.service");
			Method[] method;
			final List<PermissionMobileVO> lstPermission = new ArrayList<PermissionMobileVO>();
			for (Class c : classList) {
				String str = c.getName();
				// Only classes whose names end in Service or ServiceHis are scanned; getMethods
				// returns public methods only, inherited ones included.
				if(!(str.endsWith("Service") || str.endsWith("ServiceHis"))){
					continue;
				}
				method = c.getMethods();
				for (Method m : method) {
					Permission permission = m.getAnnotation(Permission.class);
					if(permission != null){
						PermissionMobileVO permissionMobileVO = new PermissionMobileVO();
						permissionMobileVO.setAppCode(permission.appCode());
						permissionMobileVO.setDescription(permission.description());
						permissionMobileVO.setPrivilege(permission.privilege());
						permissionMobileVO.setModule(permission.module());
						lstPermission.add(permissionMobileVO);
					}
		        }
			}
			// The sync runs off the init thread so startup does not wait for it; any exception it
			// throws is only printed.
			new Thread(new Runnable() {
				public void run() {
			        try {
						ResourceService resourceService = (ResourceService) springContext.getBean("resourceServiceImpl");
						resourceService.syncModuleAndResource(lstPermission, "SRM");
					} catch (Exception e) {
						e.printStackTrace();
					}
			    }
			}).start();
			 final RedisClusterDao redisDao = new RedisClusterDao();
			 // Each subscribe call gets its own thread because the subscription holds that thread
			 // until its listener unsubscribes.
			 new Thread(new Runnable() {
					public void run() {
						redisDao.subscribe(friendsListener, new String[]{MessageChannelEnum.FRIENDS_REQ_MESSAGE_CHANNEL.getValue()});
				    }
			  }).start();
			 new Thread(new Runnable() {
					public void run() {
						redisDao.subscribe(orderListener, new String[]{MessageChannelEnum.ORDER_MESSAGE_CHANNEL.getValue()});
				    }
			  }).start();
			MyDestinationDataProvider myProvider = MyDestinationDataProvider.getInstance();
			Environment.registerDestinationDataProvider(myProvider);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 卸载时取消订阅，订阅线程随之结束
	 */
	public void destroy() {
		for (RedisPubSubListener listener : new RedisPubSubListener[] {friendsListener, orderListener}) {
			// The isSubscribed check skips a listener whose subscription never started or has
			// already ended.
			if (listener.isSubscribed()) {
				listener.unsubscribe();
			}
		}
	}
}
