<%@ page contentType="text/html;charset=UTF-8" %>order page of ${sessionScope.elsAccount}_${sessionScope.elsSubAccount}
