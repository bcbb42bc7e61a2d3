/*
 * MyBatis mapper reading one mail message setting by account, module and type.
 */
package com.selbelor.dao;

import com.selbelor.vo.MailMsgVO;

import org.apache.ibatis.annotations.Param;

public interface MailMsgMapper {

	MailMsgVO read(@Param("elsAccount") String elsAccount, @Param("msgModule") String msgModule, @Param("msgType") String msgType);
}
