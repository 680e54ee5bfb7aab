/*
 * Spring configuration that declares every remote service, the access provider and the access
 * filter as beans, with settings read from example.properties. Its main runs each job once and
 * prints each result as JSON. main starts no server itself, so one must already be listening where
 * the properties point. main ends by passing a mock request through AccessFilter to show what the
 * filter puts on the thread and on the response.
 */
package com.garteria.remote.example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garteria.remote.auth.AccessProvider;
import com.garteria.remote.filter.AccessFilter;
import com.garteria.remote.service.*;
import com.garteria.remote.vo.UserLoginVo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.ext.authorization.context.AppContextHolder;
import org.springframework.ext.authorization.context.UserContextHolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** Wires the library as a Spring application does and calls each job once against the stand-in remote servers. */
@Configuration
@PropertySource("classpath:example.properties")
public class Example {

    /**
     * Each bean is built with its no-argument constructor, and Spring injects its annotated fields
     * afterwards, so nothing is set in these methods.
     */
    @Bean public AppRemoteService appRemoteService() { return new AppRemoteService(); }
    @Bean public CityRemoteService cityRemoteService() { return new CityRemoteService(); }
    @Bean public DepartmentRemoteService departmentRemoteService() { return new DepartmentRemoteService(); }
    @Bean public DictRemoteService dictRemoteService() { return new DictRemoteService(); }
    @Bean public FileRemoteService fileRemoteService() { return new FileRemoteService(); }
    @Bean public FunctionRemoteService functionRemoteService() { return new FunctionRemoteService(); }
    @Bean public RoleRemoteService roleRemoteService() { return new RoleRemoteService(); }
    @Bean public TokenRemoteService tokenRemoteService() { return new TokenRemoteService(); }
    @Bean public UserRemoteService userRemoteService() { return new UserRemoteService(); }
    @Bean public AccessProvider accessProvider() { return new AccessProvider(); }
    @Bean public AccessFilter accessFilter() { return new AccessFilter(); }

    public static void main(String[] args) throws Exception {
        // try-with-resources closes the context, and with it the beans, when main ends or throws.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Example.class)) {
            DictRemoteService dict = context.getBean(DictRemoteService.class);
            FileRemoteService file = context.getBean(FileRemoteService.class);
            UserRemoteService user = context.getBean(UserRemoteService.class);
            UserLoginVo login = new UserLoginVo();
            login.setIdentifier("alice");
            login.setPassword("alice-password");
            // Uploaded first so that jobs 8 and 9 can print the id and read the file's information
            // back.
            String fileId = file.upload(new ByteArrayInputStream("hello".getBytes()), "hello.txt", "text/plain");

            print("1 app", context.getBean(AppRemoteService.class).findByCode("demo"));
            print("2 city", context.getBean(CityRemoteService.class).findByCode("110000"));
            print("3 department", context.getBean(DepartmentRemoteService.class).findByCode("0101"));
            print("4 departments", context.getBean(DepartmentRemoteService.class).listAllByCode("01"));
            print("5 dict", dict.findByCode("demo", "sex", "1"));
            print("6 dict map", dict.map("demo", "sex"));
            print("7 dict names", dict.mapCodeName("demo", "sex"));
            print("8 file id", fileId);
            print("9 file", file.getFileInfo(fileId));
            print("10 functions", context.getBean(FunctionRemoteService.class).listFunctions("demo", "1"));
            print("11 roles", context.getBean(RoleRemoteService.class).listRoleCodes("demo", "1"));
            // Kept in a variable because the same token is sent below as X-Token-App to the
            // filter.
            String token = context.getBean(TokenRemoteService.class).getRemoteAppToken("demo", "demo-secret", "demo");
            print("12 token", token);
            print("13 user", user.find("1"));
            print("14 user", user.findByIdentifier("bob"));
            print("15 login", user.login(login));
            print("16 departments", user.listDepartments("2"));
            print("17 department codes", user.listDepartmentCodes("2"));

            MockHttpServletRequest request = new MockHttpServletRequest();
            // The user JSON is URL-encoded before it goes in the header, the same form the test
            // sends; the filter is expected to read user id 1 from it.
            request.addHeader("X-Auth-User", URLEncoder.encode("{\"id\":\"1\",\"name\":\"Alice\"}", "UTF-8"));
            request.addHeader("X-Token-App", token);
            request.addHeader("X-Token", "user-token");
            MockHttpServletResponse response = new MockHttpServletResponse();
            // These prints run inside the chain, while the filter has the thread's user, app and
            // function codes in place.
            context.getBean(AccessFilter.class).doFilter(request, response, (req, res) -> {
                print("18 user id", UserContextHolder.getCurrentUserId());
                print("18 app id", AppContextHolder.getCurrentAppId());
                print("19 functions", context.getBean(AccessProvider.class).getFunctionCodes());
            });
            // Read after the filter has returned: the X-Token header stays on the response, while
            // the user id printed next shows what the filter left on the thread.
            print("18 X-Token", response.getHeader("X-Token"));
            print("18 user after", UserContextHolder.getCurrentUserId());
        }
    }

    private static void print(String job, Object value) throws IOException {
        // A new ObjectMapper is made on every call. A null value prints as null, and a
        // serialization failure propagates out of main.
        System.out.println(job + ": " + new ObjectMapper().writeValueAsString(value));
    }
}
