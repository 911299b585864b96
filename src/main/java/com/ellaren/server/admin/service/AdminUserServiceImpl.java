/*
 * Implements administrator account access on top of XlAdminUserMapper, with each method issuing a
 * single query or insert.
 */
package com.ellaren.server.admin.service;

import com.ellaren.server.mapper.XlAdminUserMapper;
import com.ellaren.server.pojo.XlAdminUser;
import com.ellaren.utils.UUIDGen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

@Service
public class AdminUserServiceImpl implements AdminUserService {

	private static final Logger log = LoggerFactory.getLogger(AdminUserServiceImpl.class);

	@Autowired
	XlAdminUserMapper adminUserMapper;
	
	@Override
	public boolean isUserNameExist(String username) {
		// The probe entity has only username set, and selectOne turns its non-null fields into
		// equality conditions, so any row with that name counts as a match.
		XlAdminUser user = new XlAdminUser();
		user.setUsername(username);
		
		XlAdminUser result = adminUserMapper.selectOne(user);
		return result != null;
	}
	@Override
	public Long saveUser(XlAdminUser user) {
		// The id is generated here rather than by the database. It is stored on the entity as a
		// string, while the Long form is returned to the caller.
		Long userId = UUIDGen.makeUID();
		log.warn("Create new userID:{}", userId.toString());
		user.setUserId(userId.toString());
		int count = adminUserMapper.insert(user);
		log.warn("insert user result:{}", count);
		// Any count other than 1 gives null, which leaves callers a single value to test for
		// failure.
		return count==1 ? userId : null;
	}
	@Override
	public XlAdminUser getUserForLogin(String username, String password) {
		Example example = new Example(XlAdminUser.class);
		Example.Criteria criteria = example.createCriteria();
		criteria.andEqualTo("username", username);
		criteria.andEqualTo("password", password);
		return adminUserMapper.selectOneByExample(example);
	}
	@Override
	public XlAdminUser getUserForLogin(String username) {
		Example example = new Example(XlAdminUser.class);
		Example.Criteria criteria = example.createCriteria();
		criteria.andEqualTo("username", username);
		return adminUserMapper.selectOneByExample(example);
	}
}
