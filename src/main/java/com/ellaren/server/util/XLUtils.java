/*
 * Static helpers for password hashing and JSON Web Tokens. encodePassword hashes the MD5 hex of a
 * password with BCrypt. The token methods sign a subject user id, issue time, issuer and a
 * seven-day expiry with HS256 and the shared key. The reading methods all go through
 * getTokenClaim, which returns null for any token that fails to parse or verify. The issuer string
 * separates ordinary tokens from admin tokens.
 */
package com.ellaren.server.util;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtParser;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

public class XLUtils {
    // the signing key is the XL_JWT_SECRET setting of the environment; the placeholder stands where it is not set
    private final static String SECRETKEY = System.getenv().getOrDefault("XL_JWT_SECRET", "JWT_SECRET_PLACEHOLDER");
    private final static String ISSUER_USER = "XL-English";
    private final static String ISSUER_ADMIN_USER = "XL-English-Admin";
    private final static Logger log = LoggerFactory.getLogger(XLUtils.class);

    /**
     * One parser bound to the signing key is shared by all reads; the reading methods are
     * synchronized on the class around it.
     */
    private static JwtParser parser = Jwts.parser().setSigningKey(SECRETKEY);
    private static BCryptPasswordEncoder bCryptPasswordEncoder = new BCryptPasswordEncoder() ;

    public static String encodePassword(String password) throws Exception {
        // BCrypt adds a random salt, so two calls with the same password give different strings; a
        // check must compare against the MD5 of the entered password.
        return bCryptPasswordEncoder.encode(MD5Utils.getMD5Str(password));
    }

    public static String createNewJwtToken(int userid){
        return createNewJwtToken( String.valueOf(userid) );
    }

    public static String createNewJwtToken(String userid){
        return createNewJwtToken(userid,ISSUER_USER);
    }

    public static String createAdminJwtToken(String userid){
        return createNewJwtToken(userid,ISSUER_ADMIN_USER);
    }

    public static String createNewJwtToken(String userid,String issuer){
        Date now = new Date();
        // 7 * 24 * 3600 * 1000 = 604,800,000 ms, which still fits in int arithmetic before it is
        // added to the long time.
        Date expire = new Date(now.getTime() + 7 * 24 * 3600 * 1000);
        String token = Jwts.builder()
                .setSubject(userid)
                .setIssuedAt(now)
                .setIssuer(issuer)
                .setExpiration(expire)
                .signWith(SignatureAlgorithm.HS256 , SECRETKEY)
                .compact();
        log.info("Create token for [{}]",userid);
        return token;
    }

    public static synchronized Claims getTokenClaim(String token){
        try{
            // Any failure, such as a bad signature, an expired or malformed token, or a null
            // argument, is caught and reported as null; callers cannot tell the causes apart.
            return parser.parseClaimsJws(token).getBody();
        }catch(Exception e){
            return null;
        }
    }

    public static synchronized  String getTokenUserId(String token){
        Claims claims =getTokenClaim(token);
        if(claims == null)
            return null;
        return claims.getSubject();
    }

    public static synchronized  String getTokenIssuer(String token){
        Claims claims = getTokenClaim(token);
        return claims == null ? null : claims.getIssuer();
    }

    public static boolean isAdminUser(String token){
        Claims claims = getTokenClaim(token);
        if( claims != null){
            // Only tokens made by createAdminJwtToken carry this issuer; an invalid token counts
            // as not admin.
            return ISSUER_ADMIN_USER.equals( claims.getIssuer() );
        }
        return false;
    }
}
