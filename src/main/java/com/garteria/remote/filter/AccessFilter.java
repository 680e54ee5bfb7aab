/*
 * Servlet filter that runs before each request reaches the chain and sets up who is calling. It
 * decodes the caller's identity from the X-Auth-User header into UserContextHolder and verifies
 * the X-Token-App JWT with the configured secret, storing the token's app id in AppContextHolder.
 * It also copies X-Token onto the response. Any exception, including one thrown further down the
 * chain, is logged and answered with a 500. Both holders are cleared after every request, whether
 * it succeeded or failed.
 */
package com.garteria.remote.filter;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.garteria.remote.vo.User;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.ext.authorization.context.AppContextHolder;
import org.springframework.ext.authorization.context.UserContextHolder;
import org.springframework.ext.json.JsonUtils;
import org.springframework.ext.util.StringUtils;

public class AccessFilter implements Filter {

    private static final Logger logger = LogManager.getLogger();

    @Value("${app.secret}")
    private String appSecret;

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {

        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;

        try {
            String xAuthUser = request.getHeader("X-Auth-User");
            if (StringUtils.isNotEmpty(xAuthUser)) {
                // The header carries URL-encoded JSON, so it is decoded as UTF-8 before being
                // mapped onto User.
                String jsonUser = URLDecoder.decode(xAuthUser, "UTF-8");
                logger.debug("X-Auth-User: {}", jsonUser);
                User user = JsonUtils.fromJson(jsonUser, User.class);
                UserContextHolder.setCurrentUserId(user.getId());
                UserContextHolder.setCurrentUser(user);
            }

            String appToken = request.getHeader("X-Token-App");
            if (StringUtils.isNotEmpty(appToken)) {
                // A token that fails verification or has expired yields null, which leaves the app
                // context unset; the request still continues.
                String remoteAppId = validateToken(appToken, appSecret);
                if (remoteAppId != null) {
                    AppContextHolder.setCurrentAppId(remoteAppId);
                }
            }

            // 把请求中的 X-Token 返回
            String token = request.getHeader("X-Token");
            if (StringUtils.isNotEmpty(token)) {
                response.addHeader("X-Token", token);
            }

            filterChain.doFilter(servletRequest, servletResponse);
        } catch (Exception e) {
            logger.error("Error", e);
            response.sendError(500, e.getMessage());
        } finally {
            UserContextHolder.clear();
            AppContextHolder.clear();
        }

    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {

    }

    @Override
    public void destroy() {
        UserContextHolder.clear();
        AppContextHolder.clear();
    }

    private String validateToken(String token, String secret) {
        String appId = null;
        try {
            // The signature is checked with HMAC-SHA256 keyed by the configured secret, and the
            // verifier requires no further claims such as an issuer.
            Algorithm algorithm = Algorithm.HMAC256(secret);
            JWTVerifier verifier = JWT.require(algorithm)
                    .build();

            DecodedJWT jwt = verifier.verify(token);
            long now = System.currentTimeMillis();
            // expireTime is compared with currentTimeMillis, so it is read as epoch milliseconds.
            // A token with expireTime 5000 is accepted at now 5000 and rejected at 5001. If the
            // claim is absent, unboxing the null Long throws, and the catch returns null.
            long expireTime = jwt.getClaim("expireTime").asLong();
            if (now <= expireTime) {
                appId = jwt.getClaim("appId").asString();
            }
        } catch (Exception e) {
            logger.error("APP Token验证失败", e);
        }

        return appId;
    }

}
