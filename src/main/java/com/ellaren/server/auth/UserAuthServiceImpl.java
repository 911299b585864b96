/*
 * Stores and reads third-party login records through XlUserAuthMapper. The class is abstract, so a
 * concrete subclass has to supply the bean.
 */
package com.ellaren.server.auth;

import com.ellaren.server.mapper.XlUserAuthMapper;
import com.ellaren.server.pojo.XlUserAuth;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import tk.mybatis.mapper.entity.Example;

public abstract class UserAuthServiceImpl implements UserAuthService {

	@Autowired
	private XlUserAuthMapper authMapper;
	
	/**
	 * SUPPORTS joins the caller's transaction when one exists and otherwise reads without one.
	 */
	@Override
	@Transactional(propagation=Propagation.SUPPORTS)
	public XlUserAuth getUserAuthInfo(String authType, String openId) {
		Example example = new Example(XlUserAuth.class);
		Example.Criteria criteria = example.createCriteria();
		criteria.andEqualTo("authType", authType);
		criteria.andEqualTo("openId", openId);
		return authMapper.selectOneByExample(example);
	}

	/**
	 * REQUIRED keeps the existence check and the insert or update that follows inside one
	 * transaction.
	 */
	@Override
	@Transactional(propagation=Propagation.REQUIRED)
	public void saveAuthInfo(String userId, String authType, String openId, String openSec, String nickName,
			String expireTime, String param1, String param2) {
		XlUserAuth record = new XlUserAuth();
		record.setUserId(userId);
		record.setAuthType(authType);
		record.setOpenId(openId);
		record.setOpenSec(openSec);
		record.setNickName(nickName);
		record.setExpireTime(expireTime);
		record.setParam1(param1);
		record.setParam2(param2);
		
		// A record counts as existing only when userId, openId and authType all match, so a
		// different user with the same openId gets a new row.
		Example example = new Example(XlUserAuth.class);
		Example.Criteria criteria = example.createCriteria();
		criteria.andEqualTo("userId", userId);
		criteria.andEqualTo("openId", openId);
		criteria.andEqualTo("authType", authType);
		XlUserAuth authUser = authMapper.selectOneByExample(example);
		// Both selective calls skip null fields. On update, null arguments leave existing columns
		// unchanged; on insert, those columns take their defaults.
		if(authUser ==null)
			authMapper.insertSelective(record);
		else 
			authMapper.updateByExampleSelective(record, example);
	}

}
