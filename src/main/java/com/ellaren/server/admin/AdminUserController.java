/*
 * Exposes registration and login for administrator accounts under /admin/user. Both endpoints
 * validate the request body first and return the result of checkParam when it reports binding
 * errors. They then use AdminUserServiceImpl for lookups and inserts. Registration stores an
 * encoded password. Login checks the submitted password against that stored value and, on success,
 * answers with the user id and an admin JWT through newTokenResult.
 */
package com.ellaren.server.admin;

import com.ellaren.server.admin.pojo.AdminLoginUserBO;
import com.ellaren.server.admin.pojo.AdminUserBO;
import com.ellaren.server.admin.service.AdminUserServiceImpl;
import com.ellaren.server.base.BaseController;
import com.ellaren.server.base.BaseResult;
import com.ellaren.server.pojo.XlAdminUser;
import com.ellaren.server.util.MD5Utils;
import com.ellaren.server.util.XLUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/user")
@Api(value="管理员账号注册登录", tags= {"管理员账号注册登录相关接口"})
public class AdminUserController extends BaseController {
	private final static Logger log = LoggerFactory.getLogger(AdminUserController.class);
	@Autowired
	private AdminUserServiceImpl adminUserServiceImpl;

	// Steps run in order: validation, duplicate-name check, password encoding, then insert. A name
	// that is already present stops the request before anything is written.
	@PostMapping
	@ApiOperation(
			value = "用户注册",
			notes = "通过用户名密码注册新用户的接口")
	public BaseResult register(@Validated @RequestBody AdminUserBO user, BindingResult bindingResult) throws Exception {
		
		// 1. 判断BindResult有没有错误
		BaseResult result = checkParam(bindingResult);
		if(result!=null) {
			log.error("register fail, param error:{}",result);
			return result;
		}

		// 2. 通过用户名判断用户名是否重复
		boolean userNameExist = adminUserServiceImpl.isUserNameExist(user.getUsername());
		if(userNameExist) {
			return BaseResult.errorMsg("用户名被占用，请换一个再试");
		}
		
		// 3. 加密密码
		String password = XLUtils.encodePassword(user.getPassword());
		user.setPassword(password);
		
		// 4. 创建用户
		XlAdminUser adminUser = new XlAdminUser();
		// copyProperties copies same-named properties, so the username and the already-encoded
		// password land on the new entity. userId is filled in later by saveUser.
		BeanUtils.copyProperties(user, adminUser);
		Long userId = adminUserServiceImpl.saveUser(adminUser);
		// saveUser returns null unless exactly one row was inserted, so a null id means the insert
		// failed.
		if(userId !=null) {
			return BaseResult.ok("注册成功");
		}
		return BaseResult.errorMsg("注册失败");
	}
	
	@PostMapping("/login")
	@ApiOperation(
			value = "管理员登录",
			notes = "通过用户名密码登录的接口")
	public BaseResult login(@Validated @RequestBody AdminLoginUserBO user, BindingResult bindingResult) throws Exception {
		
		log.info("admin login, user=[{}]", user);
		// 1. 判断BindResult有没有错误
		BaseResult result = checkParam(bindingResult);
		if(result!=null) {
			log.debug("login fail,param error:[{}]",result);
			return result;
		}

		// 2. 根据用户名找用户，不存在即登录失败
		XlAdminUser adminUser = adminUserServiceImpl.getUserForLogin(user.getUsername());
		if(adminUser == null) {
			log.debug("用户不存在");
			return BaseResult.errorMsg("用户不存在");
		}
		
		// 3. 比较密码。存在即比较密码
		BCryptPasswordEncoder bCryptPasswordEncoder = new BCryptPasswordEncoder();
		// The submitted password is MD5-hashed before the BCrypt comparison, so a match only
		// succeeds when the stored hash was produced from the same MD5 string.
		if(bCryptPasswordEncoder.matches(MD5Utils.getMD5Str(user.getPassword()), adminUser.getPassword())) {
			log.debug("密码匹配");
			return newTokenResult(adminUser.getUserId(), XLUtils.createAdminJwtToken(adminUser.getUserId()));
		}else {
			log.debug("用户名密码不匹配");
			return BaseResult.errorMsg("用户名或密码错误");
		}
	}
}
