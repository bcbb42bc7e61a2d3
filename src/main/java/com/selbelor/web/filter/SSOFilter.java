/*
 * Authenticates each request before it reaches the rest of the servlet chain. It checks several
 * single-sign-on codes in the query string first, then falls back to the kisso cookie token. The
 * query-code paths fill the HTTP session with account, sub-account, profile and language
 * attributes; three of them pass the request on at once when they succeed. The elsSsoCode path
 * only fills the session and then falls through to the checks below. Requests whose servlet path
 * starts with a configured exclude prefix skip the token check. All other requests need a kisso
 * token whose uid, of the form account_subaccount or account_subaccount_language, rebuilds the
 * session when it names a different user. A Drools stateless session may then rewrite the target
 * page, and enterprise-specific JSP copies under /projectPage win through a redirect.
 */
package com.selbelor.web.filter;

import com.baomidou.kisso.SSOHelper;
import com.baomidou.kisso.SSOToken;
import com.baomidou.kisso.Token;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.AccountMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.LanguageEnum;
import com.selbelor.service.AccountService;
import com.selbelor.util.AES;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.util.SystemUtil;
import com.selbelor.vo.EnterpriseVO;
import com.selbelor.vo.JspRouteVO;
import com.selbelor.vo.SubAccountVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.kie.internal.runtime.StatelessKnowledgeSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One filter instance holds the Redis DAO and the routing session. init must run before doFilter
 * so that the exclude prefixes are loaded.
 */
public class SSOFilter implements Filter {

    private static final Logger logger = LoggerFactory.getLogger(SSOFilter.class);

    /**
     * 排除的URL
     */
    private static List<String> EXCLUDEURL = new ArrayList<String>();

    /**
     * Holds the one-time codes read and deleted by the first login path, stored under keys of the
     * form sso_<account>_<subaccount>.
     */
    private final RedisClusterDao redisDao = new RedisClusterDao();

    /**
     * Looked up when the filter is constructed, so the Spring context must already be running at
     * that point.
     */
    private StatelessKnowledgeSession jspRouteSession = (StatelessKnowledgeSession) SpringContextHelper.getBean("jspRouteSession");

    @Override
    public void init(FilterConfig config) throws ServletException {
        // The exclude.url init parameter must be present. Entries are split on commas and used
        // verbatim as path prefixes, so any surrounding spaces become part of a prefix.
        String excludeUrls = config.getInitParameter("exclude.url");
        EXCLUDEURL = Arrays.asList(excludeUrls.split(","));
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse res = (HttpServletResponse) response;

        String url = req.getRequestURL().toString();
        String queryStr = req.getQueryString();
        if (StringUtils.isNotBlank(queryStr)) {
            url = url + "?" + queryStr;
        }

        // The parameter names are matched anywhere in the URL text. A code is accepted only when
        // it equals the Redis value stored under sso_<elsAccount>_<elsSubAccount>. For example,
        // elsAccount=100 and elsSubAccount=1001 give the key sso_100_1001. If it doesn't match,
        // the request falls through to the later checks.
        if (url.contains("ssoCode=") && url.contains("elsAccount=") && url.contains("elsSubAccount=")) {
            if (req.getParameter("ssoCode").equals(redisDao.get("sso_" + req.getParameter("elsAccount") + "_" + req.getParameter("elsSubAccount")))) {
                req.getSession().setAttribute("elsAccount", req.getParameter("elsAccount"));
                req.getSession().setAttribute("elsSubAccount", req.getParameter("elsSubAccount"));
                req.getSession().setAttribute("username", req.getParameter("elsSubAccount"));
                AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
                EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(req.getParameter("elsAccount"));
                req.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
                chain.doFilter(request, response);
                // The key is deleted only after the downstream chain has finished, so each stored
                // code admits a single request.
                redisDao.del("sso_" + req.getParameter("elsAccount") + "_" + req.getParameter("elsSubAccount"));
                return;
            }
        }

        // The code is decrypted with the enterprise's Fbk50 value as the key, and the text before
        // the first underscore must equal elsAccount. On success, setSession fills the session but
        // nothing is passed on here. The request still goes through the exclude check and the
        // token check below.
        if (url.contains("elsSsoCode=") && url.contains("elsAccount=")) {
            String elsSsoCode = req.getParameter("elsSsoCode");
            String elsAccount = req.getParameter("elsAccount");
            AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
            EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(elsAccount);
            if (enterpriseVO != null && StringUtils.isNotBlank(enterpriseVO.getFbk50())) {
                AES aes = new AES();
                try {
                    String uid = aes.decrypt(elsSsoCode, enterpriseVO.getFbk50());
                    String uidEls = uid.split("_")[0];
                    if (uidEls.equals(elsAccount)) {
                        setSession(req, res, uid);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        }
        // The employee code is decrypted with one fixed key, not a per-enterprise one. The
        // plaintext must be account_subaccount. A found sub-account gets a full session with the
        // Chinese language defaults and skips the exclude and token checks.
        if (url.contains("employeeSsoCode=")) {
            String employeeSsoCode = req.getParameter("employeeSsoCode");
            String elsAccount;
            String elsSubAccount;
            try {
                String account = AES.getInstance().decrypt(employeeSsoCode, "SSO_AES_KEY_PLACEHOLDER");
                elsAccount = account.split("_")[0];
                // A plaintext with no underscore throws here, and the outer catch logs it.
                elsSubAccount = account.split("_")[1];
                AccountMapper accountMapper = (AccountMapper) SpringContextHelper.getBean("accountMapper");
                SubAccountVO subAccountVO = accountMapper.selectSubAccountPrimaryKey(elsAccount, elsSubAccount);

                if (subAccountVO == null) {

                    logger.error("单点登陆用户不存在：" + account);
                } else {

                    req.getSession().setAttribute("elsAccount", subAccountVO.getElsAccount());
                    req.getSession().setAttribute("elsSubAccount", subAccountVO.getElsSubAccount());
                    logger.error("username:" + subAccountVO.getName());
                    req.getSession().setAttribute("username", subAccountVO.getName());
                    req.getSession().setAttribute("role", subAccountVO.getStation());
                    req.getSession().setAttribute("isAdmin", subAccountVO.getIsAdmin());
                    req.getSession().setAttribute("employeeNumber", subAccountVO.getEmployeeNumber());
                    req.getSession().setAttribute("nickname", subAccountVO.getNickname());
                    req.getSession().setAttribute("wxAccount", subAccountVO.getWxAccount());
                    req.getSession().setAttribute("qqAccount", subAccountVO.getQqAccount());
                    req.getSession().setAttribute("language", LanguageEnum.CN.getValue());
                    req.getSession().setAttribute("languageName", LanguageEnum.CN.getDesc());
                    req.getSession().setAttribute("Locale", Locale.SIMPLIFIED_CHINESE);

                    AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
                    EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(elsAccount);
                    if (enterpriseVO != null) {
                        req.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
                    }
                    chain.doFilter(request, response);
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
                logger.error("单点登陆失败：" + e.getMessage());
            }
        }
        // Works like the employee path, but the key is the Fbk50 value of the enterprise named by
        // elsAccountComment. It also writes a kisso cookie with uid account_subaccount, so later
        // requests from this client pass the token check.
        if (url.contains("employeeSsoCodeComment=") && url.contains("elsAccountComment=")) {
            String employeeSsoCodeComment = req.getParameter("employeeSsoCodeComment");
            String elsAccountComment = req.getParameter("elsAccountComment");
            String elsAccount;
            String elsSubAccount;
            AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
            EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(elsAccountComment);
            if (enterpriseVO != null && StringUtils.isNotBlank(enterpriseVO.getFbk50())) {
                try {
                    String account = AES.getInstance().decrypt(employeeSsoCodeComment, enterpriseVO.getFbk50());
                    elsAccount = account.split("_")[0];
                    elsSubAccount = account.split("_")[1];
                    AccountMapper accountMapper = (AccountMapper) SpringContextHelper.getBean("accountMapper");
                    SubAccountVO subAccountVO = accountMapper.selectSubAccountPrimaryKey(elsAccount, elsSubAccount);

                    if (subAccountVO == null) {

                        logger.error("单点登陆用户不存在：" + account);
                    } else {
                        try {
                            // A failure to build or write the cookie is only logged; the session
                            // login below still happens.
                            SSOToken st = new SSOToken(req, subAccountVO.getElsAccount() + "_" + subAccountVO.getElsSubAccount());
                            SSOHelper.setSSOCookie(req, res, st, true);
                            // The token is read back only for the log line.
                            SSOToken token = (SSOToken) SSOHelper.getToken(req);
                            logger.info("token uid=" + (token == null ? null : token.getUid()));
                        } catch (Exception e) {
                            logger.info("SSOToken exception" + e.getMessage());
                        }

                        req.getSession().setAttribute("elsAccount", subAccountVO.getElsAccount());
                        req.getSession().setAttribute("elsSubAccount", subAccountVO.getElsSubAccount());
                        logger.error("username:" + subAccountVO.getName());
                        req.getSession().setAttribute("username", subAccountVO.getName());
                        req.getSession().setAttribute("role", subAccountVO.getStation());
                        req.getSession().setAttribute("isAdmin", subAccountVO.getIsAdmin());
                        req.getSession().setAttribute("employeeNumber", subAccountVO.getEmployeeNumber());
                        req.getSession().setAttribute("nickname", subAccountVO.getNickname());
                        req.getSession().setAttribute("wxAccount", subAccountVO.getWxAccount());
                        req.getSession().setAttribute("qqAccount", subAccountVO.getQqAccount());
                        req.getSession().setAttribute("language", LanguageEnum.CN.getValue());
                        req.getSession().setAttribute("languageName", LanguageEnum.CN.getDesc());
                        req.getSession().setAttribute("Locale", Locale.SIMPLIFIED_CHINESE);

                        if (enterpriseVO != null) {
                            req.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
                        }
                        chain.doFilter(request, response);
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    logger.error("单点登陆失败：" + e.getMessage());
                }
            }
        }

        /**
         * 排除URL
         */
        // 按应用内路径的开头匹配
        String requestUrl = req.getServletPath();
        // Prefixes are compared against the servlet path, which leaves out the context path and
        // the query string. For example, an exclude entry /login matches both /login.jsp and
        // /loginCheck.
        for (String excludeUrl : EXCLUDEURL) {
            if (requestUrl.startsWith(excludeUrl)) {
                chain.doFilter(request, response);
                return;
            }

        }

        // Reads the kisso token from the request cookie; a null result means there is no valid
        // login.
        Token token = SSOHelper.getToken(req);


        if (token == null) {
            // 清理客户端 cookie，重定向至登录页面
            logger.error("logout. request url:" + req.getRequestURL());
            // Clears the client cookie and redirects to the login page; the chain is not invoked.
            SSOHelper.clearRedirectLogin(req, res);
            return;
        } else {
            logger.error("elsAccount:" + req.getSession().getAttribute("elsAccount"));
            // Exposes the token to downstream code as a request attribute.
            req.setAttribute("ssotoken_attr", token);
            String uid = token.getUid();
            // The uid must contain at least one underscore, or the sub-account lookup on the next
            // line throws.
            String elsAccount = uid.split("_")[0];
            String elsSubAccount = uid.split("_")[1];

            // The session is rebuilt when it has no account, or when the account or the
            // sub-account differs from the token. String.valueOf turns a missing sub-account into
            // the text null, which never matches. When the same user sends another request, the
            // cached attributes are kept and the database is not queried.
            if (req.getSession().getAttribute("elsAccount") == null ||
                    (req.getSession().getAttribute("elsAccount") != null && !elsAccount.equals(req.getSession().getAttribute("elsAccount").toString()))
                    || !elsSubAccount.equals(String.valueOf(req.getSession().getAttribute("elsSubAccount")))) {
                AccountMapper accountMapper = (AccountMapper) SpringContextHelper.getBean("accountMapper");
                // The token names a sub-account that no longer exists, so the client is logged out
                // instead.
                SubAccountVO acount = accountMapper.selectSubAccountPrimaryKey(elsAccount, elsSubAccount);
                if (acount == null) {
                    // 子账号已不存在，清理 cookie 并重定向至登录页面
                    SSOHelper.clearRedirectLogin(req, res);
                    return;
                }
                req.getSession().setAttribute("elsAccount", elsAccount);
                req.getSession().setAttribute("elsSubAccount", elsSubAccount);
                logger.error("username:" + acount.getName());
                req.getSession().setAttribute("username", acount.getName());
                req.getSession().setAttribute("role", acount.getStation());
                req.getSession().setAttribute("isAdmin", acount.getIsAdmin());
                req.getSession().setAttribute("employeeNumber", acount.getEmployeeNumber());
                req.getSession().setAttribute("nickname", acount.getNickname());
                req.getSession().setAttribute("wxAccount", acount.getWxAccount());
                req.getSession().setAttribute("qqAccount", acount.getQqAccount());
                // Only this path stores userRole in the session.
                String userRole = accountMapper.getUserRoleCode(elsAccount, elsSubAccount);
                req.getSession().setAttribute("userRole", userRole);

                AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
                EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(elsAccount);
                if (enterpriseVO != null) {
                    req.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
                }
                // Any text after a second underscore is taken as the language. For example, uid
                // 100_1001_en has length 11, which is more than 3+4+1=8, so the substring starts
                // at 3+4+2=9 and gives en. A uid of 100_1001 has length 8 and gets the Chinese
                // defaults. The suffix branch sets only language, not languageName or Locale.
                if (uid.length() > (elsAccount.length() + elsSubAccount.length() + 1)) {
                    String language = uid.substring(elsAccount.length() + elsSubAccount.length() + 2);
                    req.getSession().setAttribute("language", language);
                } else {
                    req.getSession().setAttribute("language", LanguageEnum.CN.getValue());
                    req.getSession().setAttribute("languageName", LanguageEnum.CN.getDesc());
                    req.getSession().setAttribute("Locale", Locale.SIMPLIFIED_CHINESE);
                }
            }

            /* 防止跳转才再次路由 */
            if (StringUtils.isBlank(req.getParameter("routeFlag"))) {
                // routeFlag marks a request produced by the routing redirect below, so the same
                // page is not routed twice.
                if (req.getSession().getAttribute("elsAccount") == null) {
                    chain.doFilter(request, response);
                    return;
                }
                String targetUrl = getJspName(url, req.getContextPath());
                JspRouteVO jspRouteVO = new JspRouteVO();
                jspRouteVO.setElsAccount(elsAccount);
                jspRouteVO.setElsSubAccount(elsSubAccount);
                jspRouteVO.setTargetUrl(targetUrl);

                if (req.getParameter("toElsAccount") != null) {
                    jspRouteVO.setToElsAccount(req.getParameter("toElsAccount"));
                }
                /* drools 路由 */
                jspRouteSession.execute(jspRouteVO);

                if (!targetUrl.equals(jspRouteVO.getTargetUrl())) {
                    if (url.indexOf("?") > 0) {
                        url = url + "&routeFlag=true";
                    } else {
                        url = url + "?routeFlag=true";
                    }
                    url = url.replace(targetUrl, jspRouteVO.getTargetUrl());
                    // There is no return after the redirect, so control still reaches
                    // chain.doFilter at the end of the method.
                    res.sendRedirect(url);
                } else if (targetUrl.indexOf("jsp") > 0) {

                    // An unchanged JSP target is checked for an enterprise-specific copy. The
                    // enterpriseEls property, when set, replaces the user's account as the folder
                    // name.
                    Properties pro = SysProperties.INSTANCE.getSysProperties();
                    String enterpriseEls = pro.getProperty("enterpriseEls");
                    String elsAccountPath = elsAccount;
                    if (SystemUtil.isNotEmpty(enterpriseEls)) {
                        elsAccountPath = enterpriseEls;
                    }
                    // The path is resolved on the web application's file system. For example,
                    // account 100 and target /page/a.jsp look for
                    // <webroot>/projectPage/100/page/a.jsp, and if it exists the client is
                    // redirected there. That redirect carries no routeFlag.
                    File file = new File(req.getRealPath("/") + "/projectPage/" + elsAccountPath + targetUrl);
                    if (file.exists()) {
                        url = url.replace(targetUrl, "/projectPage/" + elsAccountPath + targetUrl);
                        res.sendRedirect(url);
                    }
                }

            }
            // token 有效
            chain.doFilter(request, response);
            return;
        }
    }

    private String getJspName(String url, String path) {
        String jspName;
        if (url.indexOf("?") > 0) {
            jspName = url.substring(url.lastIndexOf(path) + path.length(), url.indexOf("?"));
        } else {
            jspName = url.substring(url.lastIndexOf(path) + path.length());
        }
        return jspName;
    }


    @Override
    public void destroy() {
    }


    /**
     * Fills the session from the sub-account named by uid and is used only by the elsSsoCode path.
     * It sets the same attributes as the token reload except userRole, and reads the language
     * suffix the same way. If no sub-account matches, the dereference throws and the caller's
     * catch logs it.
     */
    private void setSession(HttpServletRequest req, HttpServletResponse res, String uid) {
        String elsAccount = uid.split("_")[0];
        String elsSubAccount = uid.split("_")[1];
        AccountMapper accountMapper = (AccountMapper) SpringContextHelper.getBean("accountMapper");
        SubAccountVO acount = accountMapper.selectSubAccountPrimaryKey(elsAccount, elsSubAccount);
        req.getSession().setAttribute("elsAccount", acount.getElsAccount());
        req.getSession().setAttribute("elsSubAccount", acount.getElsSubAccount());
        logger.error("username:" + acount.getName());
        req.getSession().setAttribute("username", acount.getName());
        req.getSession().setAttribute("role", acount.getStation());
        req.getSession().setAttribute("isAdmin", acount.getIsAdmin());
        req.getSession().setAttribute("employeeNumber", acount.getEmployeeNumber());
        req.getSession().setAttribute("nickname", acount.getNickname());
        req.getSession().setAttribute("wxAccount", acount.getWxAccount());
        req.getSession().setAttribute("qqAccount", acount.getQqAccount());
        AccountService accountService = (AccountService) SpringContextHelper.getBean("accountServiceImpl");
        EnterpriseVO enterpriseVO = accountService.findEnterpriseInfo(elsAccount);
        if (enterpriseVO != null) {
            req.getSession().setAttribute("companyShortName", enterpriseVO.getShortName());
        }
        if (uid.length() > (elsAccount.length() + elsSubAccount.length() + 1)) {
            String language = uid.substring(elsAccount.length() + elsSubAccount.length() + 2);
            req.getSession().setAttribute("language", language);
        } else {
            req.getSession().setAttribute("language", LanguageEnum.CN.getValue());
            req.getSession().setAttribute("languageName", LanguageEnum.CN.getDesc());
            req.getSession().setAttribute("Locale", Locale.SIMPLIFIED_CHINESE);
        }
    }

}
