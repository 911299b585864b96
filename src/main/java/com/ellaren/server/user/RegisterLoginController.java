/*
 * Handles mobile-number registration and password login. Registration first validates the body,
 * then checks the SMS code stored in Redis under the mobile number. It then rejects a mobile
 * number that is already taken, encodes the password and saves the user. The code is deleted only
 * after a successful save. Login loads the user by mobile, compares the password against the
 * stored hash, and on a match returns a token for the user id from BaseController.newTokenResult.
 */
package com.ellaren.server.user;

import com.ellaren.server.auth.UserToken;
import com.ellaren.server.base.BaseController;
import com.ellaren.server.base.BaseResult;
import com.ellaren.server.config.RedisParam;
import com.ellaren.server.pojo.XlUser;
import com.ellaren.server.pojo.in.LoginUserBO;
import com.ellaren.server.pojo.in.RegisterUserBO;
import com.ellaren.server.util.MD5Utils;
import com.ellaren.server.util.XLUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/user")
@Api(value = "用户登录注册", tags = "用户登录注册相关接口")
public class RegisterLoginController extends BaseController {

    private final static Logger log = LoggerFactory.getLogger(RegisterLoginController.class);

    @Autowired
    private XlUserService xlUserServiceImpl;

    @PostMapping
    @ApiOperation(value = "用户注册", notes = "通过用户名密码注册新用户的接口")
    @ApiImplicitParam(name = "code", value = "验证码", required = true, dataType = "String", paramType = "query")
    public BaseResult<String> register(@RequestParam String code, @RequestBody @Validated RegisterUserBO user,
													BindingResult bindingResult) throws Exception {
        log.debug("register: code:[{}], mobile:[{}]", code, user.getMobile());
        // A non-null result means validation of the bound body failed, and it is returned to the
        // client unchanged.
        BaseResult result = checkParam(bindingResult);
        if (result != null) {
            log.error("register fail, param error:{}", result);
            return result;
        }
        // 要先进行验证码校验
        if (!StringUtils.hasText(code)) {
            return BaseResult.errorParam("无效验证码");
        }
        // If no code is stored for this mobile, or it has expired, savedCode is null.
        // code.equals(null) is then false, so the request gets the wrong-code error.
        String savedCode = redis.get(RedisParam.KEY_PREF_VERIFY_CODE + user.getMobile());
        if (code.equals(savedCode)) {
            log.info("验证通过,mobile:{}", user.getMobile());
        } else {
            return BaseResult.errorMsg("验证码错误");
        }
        // The mobile number serves as the username, so each number can register only once.
        boolean userMobileExist = xlUserServiceImpl.isUserNameExist(user.getMobile());
        if (userMobileExist) {
            return BaseResult.errorMsg("该手机号已注册");
        }
        // The password is replaced before copying, so XlUser receives only the encoded value.
        user.setPassword(XLUtils.encodePassword(user.getPassword()));
        user.setBirthday(new Date());
        XlUser newUser = new XlUser();
        // Copies every same-named property, including the encoded password and the birthday just
        // set, from the request into the new entity.
        BeanUtils.copyProperties(user, newUser);
        Long id = xlUserServiceImpl.saveUser(newUser);
        // saveUser returns null unless exactly one row was inserted.
        if (id!=null) {
            // 注册成功
            redis.del(RedisParam.KEY_PREF_VERIFY_CODE + user.getMobile());
            return BaseResult.ok();
        }
        return BaseResult.errorMsg("注册失败");
    }

    @PostMapping("/login")
    @ApiOperation(value = "用户登录", notes = "通过用户名密码登录的接口")
    public BaseResult<UserToken> login(@RequestBody @Validated LoginUserBO user, BindingResult bindingResult) throws Exception {
        log.info("login, mobile=[{}]", user.getMobile());
        BaseResult result = checkParam(bindingResult);
        if (result != null) {
            log.debug("login fail,param error:[{}]", result);
            return result;
        }
        XlUser xlUser = xlUserServiceImpl.getUserForLogin(user.getMobile());
        if (xlUser == null) {
            log.debug("用户不存在");
            return BaseResult.errorMsg("用户不存在");
        }
        BCryptPasswordEncoder bCryptPasswordEncoder = new BCryptPasswordEncoder();
        // The submitted password is MD5-hashed, then checked with BCrypt against the stored value.
        // Login works only if registration stored a BCrypt hash of that MD5 string.
        if (bCryptPasswordEncoder.matches(MD5Utils.getMD5Str(user.getPassword()), xlUser.getPassword())) {
            log.debug("密码匹配");
            return newTokenResult(xlUser.getUserId());
        } else {
            log.debug("用户名密码不匹配");
            return BaseResult.errorMsg("手机号或密码错误");
        }
    }

}
