/*
 * Base class for REST controllers that issues login tokens and resolves the calling user from the
 * token header. newTokenResult stores a token in Redis under the user-token prefix with the
 * configured expiry and returns it. getUserIdByToken accepts a token only if it equals the stored
 * one, so each user has one valid token at a time. getUserId and isAdmin read the header named by
 * header.token and go through that same check.
 */
package com.ellaren.server.base;

import com.ellaren.server.auth.UserToken;
import com.ellaren.server.config.RedisParam;
import com.ellaren.server.util.RedisOperator;
import com.ellaren.server.util.XLUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
@PropertySource("classpath:config/app.yml")
public class BaseController {
    
	/**
	 * Spring injects proxies bound to the current request, so the shared controller instance sees
	 * each caller's own request and response.
	 */
	@Autowired
	protected HttpServletRequest request; 
    
    @Autowired
    protected HttpServletResponse response; 
    
    @Value("${header.token}")
	private String tokenHeader;

    @Autowired
    protected RedisOperator redis;
    
    /**
	 * 
	 * 校验参数是否合法  如果合法返回null 否则返回参数异常
	 * 
	 * 将@valid 校验的异常流程
	 * 统一化到controller异常流程中
	 * 
	 */
	protected BaseResult<?> checkParam(BindingResult bindingResult){
		
		if(bindingResult.hasErrors()) {
			
			// Only the first field error's default message is reported, under the
			// invalid-parameter status.
			return BaseResult.errorParam(bindingResult.getFieldError().getDefaultMessage()); 
		}
		
		return null;
	}
    
    /**
     * Creates a fresh JWT for the user, then stores and returns it through the overload below.
     */
    protected BaseResult<UserToken> newTokenResult(String userId){
    	String tokenStr=XLUtils.createNewJwtToken(userId);
    	
    	return newTokenResult(userId,tokenStr);
    }
    
    
    /**
     * Overwrites any earlier token for the user, so the previous one stops passing
     * getUserIdByToken and the request filter.
     */
    protected BaseResult<UserToken> newTokenResult(String userId,String tokenStr){
		//process jwt token
	    redis.set(RedisParam.KEY_PREF_USER_TOKEN + userId, tokenStr, RedisParam.EXPIRE_USER_TOKEN);
		
		UserToken token=new UserToken();
		token.setToken(tokenStr);
		
		//for browser
		if(response!=null) {
			// Also sends the token in the X-AUTH-TOKEN response header.
			response.addHeader("X-AUTH-TOKEN", tokenStr);
		}
		
    	return BaseResult.ok(token);
    }
    
    
    /**
     * Returns the user id only when the token equals the one stored in Redis for that id;
     * otherwise returns null.
     */
    protected String getUserIdByToken(String token){
    	String userId=XLUtils.getTokenUserId(token); 
		String redisToken= redis.get(RedisParam.KEY_PREF_USER_TOKEN + userId);
		//verify 
		if(token.equals(redisToken)) {
			return userId;
		}
		return null;
    }
    
    
    protected boolean isAdmin() {
    	String token = request.getHeader(this.tokenHeader);
    	// The token must still match Redis before the admin check runs on the token itself.
    	return token!=null  && getUserIdByToken(token)!=null && XLUtils.isAdminUser(token);
    }
    
    protected String getUserId() {
    	String token = request.getHeader(this.tokenHeader);
    	// With no header there is no user, so null is returned without touching Redis.
    	if(token==null) {
    		return null;
    	}
    	return getUserIdByToken(token);
    }
}
