/*
 * Reads and inserts users through tk.mybatis mappers. Users are matched by mobile number, and the
 * user id comes from a separate id mapper.
 */
package com.ellaren.server.user;

import com.ellaren.server.mapper.UserIDMapper;
import com.ellaren.server.mapper.XlUserMapper;
import com.ellaren.server.pojo.XlUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import tk.mybatis.mapper.entity.Example;

@Service
public class XlUserServiceImpl implements XlUserService {
    private final static Logger log = LoggerFactory.getLogger(XlUserServiceImpl.class);
    @Autowired
    private XlUserMapper userMapper;
    @Autowired
    private UserIDMapper userIDMapper;

    @Override
    @Transactional(propagation = Propagation.SUPPORTS)
    public boolean isUserNameExist(String mobile) {
        // selectOne matches on the probe's non-null fields, here only mobile, and expects at most
        // one row.
        XlUser user = new XlUser();
        user.setMobile(mobile);
        XlUser result = userMapper.selectOne(user);
        return result != null;
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED)
    public Long saveUser(XlUser user) {
        // The id is taken before the insert. Under REQUIRED, fetching the id and inserting the row
        // share one transaction.
        Long userId = userIDMapper.getUidForRegister("common");
        // A null id from the mapper throws a NullPointerException here, before any insert.
        log.warn("Create new userID:{}", userId.toString());
        user.setUserId(userId.toString());
        int count = userMapper.insert(user);
        log.warn("insert user result:{}", count);
        // Any count other than 1 gives null, which the register endpoint reports as a failed
        // registration.
        return count == 1 ? userId : null;
    }

    @Override
    public XlUser getUserForLogin(String mobile) {
        // Builds the same mobile equality match as isUserNameExist, but with an Example criteria
        // on the property mobile, and returns the full row.
        Example example = new Example(XlUser.class);
        Example.Criteria criteria = example.createCriteria();
        criteria.andEqualTo("mobile", mobile);
        return userMapper.selectOneByExample(example);
    }
}
