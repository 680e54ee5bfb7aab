/*
 * Supplies the authorization layer with the current user and that user's function codes. It reads
 * the user id from UserContextHolder and asks FunctionRemoteService for the codes tied to this
 * application's configured id and that user.
 */
package com.garteria.remote.auth;

import com.garteria.remote.service.FunctionRemoteService;

import java.util.Set;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.ext.authorization.context.UserContextHolder;
import org.springframework.ext.authorization.provider.IAccessProvider;

public class AccessProvider implements IAccessProvider {

    @Value("${app.id}")
    private String appId;


    @Resource
    private FunctionRemoteService functionRemoteService;

    @Override
    public Object getCurrentUser() {
        // Returns only the user id, not the User object that the filter also stores.
        return UserContextHolder.getCurrentUserId();
    }

    @Override
    public Set<String> getFunctionCodes() {
        return this.functionRemoteService.listFunctions(appId, UserContextHolder.getCurrentUserId());
    }
}
