/*
 * Checks a signed JWT and pulls the user name out of it, reading the secret from SysProperties on
 * every call.
 */
package com.selbelor.util;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.selbelor.common.SysProperties;

import org.apache.commons.lang3.StringUtils;

/**
 * 解析单点登录令牌：HMAC256签名的JWT，密钥为配置 token_secret，用户名在 userName 声明中
 */
public class TokenUtil {

	/**
	 * @return 令牌中的用户名；没有令牌时为null；签名不符、格式错误或已过期时抛出异常
	 */
	public static String anlysisToken(String token) {
		if (StringUtils.isBlank(token)) {
			return null;
		}
		String secret = SysProperties.INSTANCE.getSysProperties().getProperty("token_secret");
		// A new verifier is built from the current secret on each call.
		DecodedJWT jwt = JWT.require(Algorithm.HMAC256(secret)).build().verify(token);
		// A token without a userName claim yields null.
		return jwt.getClaim("userName").asString();
	}
}
