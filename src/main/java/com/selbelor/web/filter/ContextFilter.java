package com.selbelor.web.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@WebFilter(urlPatterns = {"/rest/*", "/uflo/*"})
public class ContextFilter implements Filter {
    Logger logger = LoggerFactory.getLogger(ContextFilter.class);
    public static ThreadLocal<HttpServletRequest> context = new ThreadLocal<>();
    public static ThreadLocal<HttpServletResponse> responseContext = new ThreadLocal<HttpServletResponse>();
    public static ThreadLocal<String> sessionId = new ThreadLocal<>();

    // destroy runs on whichever thread the container uses to stop the filter, so it clears only
    // that thread's values. Clearing for each request happens in doFilter.
    @Override
    public void destroy() {
        context.remove();
        responseContext.remove();
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) throws IOException, ServletException {
        logger.info("========放入request==========");
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse res = (HttpServletResponse) response;
        context.set(req);
        responseContext.set(res);
        // Cleared afterwards, so that a later request served by the same pooled thread does not
        // see this finished request.
        try {
            chain.doFilter(request, response);
        } finally {
            context.remove();
            responseContext.remove();
        }
    }

    @Override
    public void init(FilterConfig fConfig) throws ServletException {
    }
}
