package com.selbelor.dao;

/**
 * 好友关系
 */
public interface FriendsMapper {

}
