/*
 * Answers a JSONP request with the current visitor's login state and profile. A visitor with no
 * elsAccount in the session gets is_login 0 and no user. A logged-in visitor gets is_login 1 and a
 * user built from session attributes, plus the enterprise logo looked up by account number. The
 * result is serialised with fastjson and wrapped in the callback name.
 */
package com.selbelor.web.servlet;

import com.alibaba.fastjson.JSONArray;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.AccountMapper;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.User;
import com.selbelor.vo.UserInfo;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 
 * @Description：sohu畅言相关
 *
 */

@WebServlet("/servlet/SohuServlet")
@MultipartConfig
public class SohuServlet extends HttpServlet {
	
	private static final long serialVersionUID = 1L;

	@Override
	public void destroy() {}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException ,IOException {
		UserInfo userinfo  = new UserInfo();
		String callback =request.getParameter("callback");
		// JSONP回调名只保留合法的标识符字符
		if (callback != null) {
			// Removes everything except letters, digits, underscore, $ and dots, so cb<x>()
			// becomes cbx.
			callback = callback.replaceAll("[^\\w$.]", "");
		}
		
	     if (request.getSession().getAttribute("elsAccount")==null)
	     {
	    	 //游客
	        userinfo.setIs_login(0);
	     }
	     else
	     {
	    	//已登录用户
	    	 userinfo.setIs_login(1);
	    	 User user = new User();
	    	 // The id joins account and sub-account with an underscore, so 100 and 2 give 100_2;
	    	 // elsSubAccount and username must also be in the session, because toString is called
	    	 // on each.
	    	 String userid = request.getSession().getAttribute("elsAccount").toString()+"_"+request.getSession().getAttribute("elsSubAccount").toString();
	    	 user.setUser_id(userid);
	    	 user.setNickname(request.getSession().getAttribute("username").toString());
	    	 //获取企业Logo
	    	 AccountMapper accountMapper = (AccountMapper) SpringContextHelper.getBean("accountMapper");
	    	 EnterpriseVO enterpriseVO = accountMapper.findEnterpriseByNumber(request.getSession().getAttribute("elsAccount").toString());
	    	 String fileSystemPath = SysProperties.INSTANCE.getSysProperties().getProperty("fileSystemPath");
	         // The image URL is the configured fileSystemPath, then a slash, then the logo path
	         // stored on the enterprise record.
	         user.setImg_url(fileSystemPath + "/"+ enterpriseVO.getLogo());
	         user.setProfile_url(null);
	         user.setSign("1");//为1时评论需审核，为0时无需审核
	         userinfo.setUser(user);
        	 
	     }
	     
        response.setContentType("application/x-javascript;charset=UTF-8");
    	 try {
    		 // The JSON is wrapped as callback(json), so the reply runs as a call to the page's
    		 // function.
    		 response.getWriter().write(callback+"("+JSONArray.toJSONString(userinfo)+")");
    	 } catch (IOException e) {
    		 e.printStackTrace();
    	 }
         
	}

}
