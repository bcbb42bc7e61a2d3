/*
 * Runnable task holding a name, a sub-account value object and a FriendsMapper, set through the
 * constructor or the setters; run reads the account and sub-account identifiers from the value
 * object and creates a RedisClusterDao.
 */
package com.selbelor.message.thread;

import com.selbelor.dao.FriendsMapper;
import com.selbelor.dao.RedisClusterDao;
import com.selbelor.enumerate.MessageChannelEnum;
import com.selbelor.vo.SubAccountVO;

public class FriendRequestMsgThread implements Runnable {

	/**
	 * Channel name read once from MessageChannelEnum when the class loads and shared by every
	 * instance.
	 */
	private static final String FRIENDS_REQ_MESSAGE_CHANNEL = MessageChannelEnum.FRIENDS_REQ_MESSAGE_CHANNEL.getValue();
	
	private String name;
	private SubAccountVO elsSubAccountVO;
	private FriendsMapper friendsMapper;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SubAccountVO getElsSubAccountVO() {
		return elsSubAccountVO;
	}

	public void setElsSubAccountVO(SubAccountVO elsSubAccountVO) {
		this.elsSubAccountVO = elsSubAccountVO;
	}

	public FriendsMapper getFriendsMapper() {
		return friendsMapper;
	}

	public void setFriendsMapper(FriendsMapper friendsMapper) {
		this.friendsMapper = friendsMapper;
	}

	public FriendRequestMsgThread(String name, SubAccountVO elsSubAccountVO,FriendsMapper friendsMapper) {
		this.name = name;
		this.elsSubAccountVO=elsSubAccountVO;
		this.friendsMapper=friendsMapper;
	}

	@Override
	public void run() {

		// elsSubAccountVO must be set before run is called, or this line throws
		// NullPointerException.
		String elsAccount = elsSubAccountVO.getElsAccount();
		String elsSubAccount = elsSubAccountVO.getElsSubAccount();
		RedisClusterDao redisClusterDao = new RedisClusterDao();
		
	}
}
