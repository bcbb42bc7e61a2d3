<%@ page contentType="text/html;charset=UTF-8" %>${sessionScope.elsAccount}|${sessionScope.elsSubAccount}|${sessionScope.username}|${sessionScope.language}|${sessionScope.params}
