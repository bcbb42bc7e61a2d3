<%@ page contentType="text/html;charset=UTF-8" %>supplier order page
