/*
 * Serializable bean holding one user's id, nickname, image URL, profile URL and sign as strings.
 * Each field is read and written through a plain getter and setter with no checks. The accessors
 * keep the fields' underscore spelling, as in getUser_id.
 */
package com.selbelor.vo;

import java.io.Serializable;

/**
 * 畅言用户信息
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user_id;

	private String nickname;

	private String img_url;

	private String profile_url;

	private String sign;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getProfile_url() {
		return profile_url;
	}

	public void setProfile_url(String profile_url) {
		this.profile_url = profile_url;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
