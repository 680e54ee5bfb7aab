/*
 * Runs each remote job through the beans that Example wires and checks its answer against the data
 * StandInServer is started with. The server is started once, before any test, on a free port that
 * is published as the stub.port system property. All tests share one Spring context, and so they
 * share the same service beans and their caches. The last three tests drive AccessFilter with mock
 * requests. They read the thread's context from inside the filter chain and after the filter
 * returns.
 */
package com.garteria.remote;

import static org.junit.jupiter.api.Assertions.*;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.garteria.remote.auth.AccessProvider;
import com.garteria.remote.example.Example;
import com.garteria.remote.filter.AccessFilter;
import com.garteria.remote.service.*;
import com.garteria.remote.vo.Department;
import com.garteria.remote.vo.UserLoginVo;

import java.io.ByteArrayInputStream;
import java.util.*;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.FilterChain;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.ext.authorization.context.AppContextHolder;
import org.springframework.ext.authorization.context.UserContextHolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import standin.StandInServer;

/** The jobs through the example's wiring, against the stand-in remote servers. */
@SpringJUnitConfig(Example.class)
class RemoteTest {

    /**
     * Injected from the beans that Example declares, one of each type.
     */
    @Resource AppRemoteService appRemoteService;
    @Resource CityRemoteService cityRemoteService;
    @Resource DepartmentRemoteService departmentRemoteService;
    @Resource DictRemoteService dictRemoteService;
    @Resource FileRemoteService fileRemoteService;
    @Resource FunctionRemoteService functionRemoteService;
    @Resource RoleRemoteService roleRemoteService;
    @Resource TokenRemoteService tokenRemoteService;
    @Resource UserRemoteService userRemoteService;
    @Resource AccessProvider accessProvider;
    @Resource AccessFilter accessFilter;

    @BeforeAll
    static void startStandIn() throws Exception {
        // Port 0 lets the system pick a free port, and the port actually bound is read back from
        // the server's address.
        int port = StandInServer.start(0, "stubs/standin/data.json").getAddress().getPort();
        // The cache test rebuilds the address server URL from this property, so it has to hold the
        // port the server really listens on.
        System.setProperty("stub.port", String.valueOf(port));
    }

    @Test
    void findsAppByCode() {
        assertEquals("Demo", appRemoteService.findByCode("demo").getName());
    }

    @Test
    void findsCityByCode() {
        assertEquals("北京市", cityRemoteService.findByCode("110000").getFullName());
    }

    @Test
    void findsDepartmentByCode() {
        assertEquals("Sales", departmentRemoteService.findByCode("0101").getName());
    }

    @Test
    void listsDepartmentWithAllUnderIt() {
        List<Department> departments = departmentRemoteService.listAllByCode("01");
        // A List comparison, so order counts: the department asked for comes first and those under
        // it follow, here 01, 0101, 0102.
        assertEquals(List.of("01", "0101", "0102"), departments.stream().map(Department::getCode).collect(Collectors.toList()));
    }

    @Test
    void findsDictionaryEntry() {
        assertEquals("Female", dictRemoteService.findByCode("demo", "sex", "2").getName());
    }

    @Test
    void mapsDictionaryEntries() {
        // map answers keyed first by type and then by code, so sex and then 1 reaches the Male
        // entry.
        assertEquals("Male", dictRemoteService.map("demo", "sex").get("sex").get("1").getName());
    }

    @Test
    void mapsDictionaryCodesToNames() {
        // mapCodeName flattens one type's entries to code and name, and Map.of compares without
        // regard to order.
        assertEquals(Map.of("1", "Male", "2", "Female"), dictRemoteService.mapCodeName("demo", "sex"));
    }

    @Test
    void uploadsFileAndReadsItsInformation() {
        // upload returns the new file's id, which is the only handle for reading its information
        // back.
        String fileId = fileRemoteService.upload(new ByteArrayInputStream("hello".getBytes()), "hello.txt", "text/plain");
        assertEquals("hello.txt", fileRemoteService.getFileInfo(fileId).getName());
        assertEquals("text/plain", fileRemoteService.getFileInfo(fileId).getContentType());
    }

    @Test
    void listsFunctionCodesOfUserInApp() {
        assertEquals(Set.of("user.view", "user.edit"), functionRemoteService.listFunctions("demo", "1"));
    }

    @Test
    void listsRoleCodesOfUserInApp() {
        assertEquals(Set.of("staff"), roleRemoteService.listRoleCodes("demo", "2"));
    }

    @Test
    void findsUserById() {
        assertEquals("alice", userRemoteService.find("1").getIdentifier());
    }

    @Test
    void findsUserByIdentifier() {
        assertEquals("2", userRemoteService.findByIdentifier("bob").getId());
    }

    @Test
    void listsUserDepartments() {
        assertEquals(List.of("0101", "02"), userRemoteService.listDepartments("2").stream().map(Department::getCode).collect(Collectors.toList()));
    }

    @Test
    void listsUserDepartmentCodes() {
        // Same user as the test above, but the codes come back as a Set, so only membership is
        // checked and not order.
        assertEquals(Set.of("0101", "02"), userRemoteService.listDepartmentCodes("2"));
    }

    @Test
    void loginGivesUserOrNullWhenRefused() {
        UserLoginVo login = new UserLoginVo();
        login.setIdentifier("alice");
        login.setPassword("alice-password");
        assertEquals("Alice", userRemoteService.login(login).getName());
        login.setPassword("wrong");
        // A refused login must give null rather than throw, or this line fails the test.
        assertNull(userRemoteService.login(login));
    }

    @Test
    void secondLookupWithinItsTimeIsAnsweredFromTheCache() {
        // The first lookup goes to the server and fills the city service's cache for this code.
        assertEquals("上海", cityRemoteService.findByCode("310000").getName());
        // Nothing listens on localhost port 1, so any request made by the second lookup would
        // fail; passing proves the answer came from the cache within its time.
        cityRemoteService.setAddressServerUrl("http://localhost:1");
        try {
            assertEquals("上海", cityRemoteService.findByCode("310000").getName());
        } finally {
            // Restored in finally because the bean and its URL are shared with every other test in
            // the context.
            cityRemoteService.setAddressServerUrl("http://localhost:" + System.getProperty("stub.port"));
        }
    }

    @Test
    void accessFilterSetsUserAndAppForTheRequestAndReturnsToken() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // URL-encoded JSON for the user whose id is 1, which getCurrentUser is expected to yield
        // inside the chain.
        request.addHeader("X-Auth-User", "%7B%22id%22%3A%221%22%7D");
        // A token requested for remote app demo, from which the test expects the filter to take
        // demo as the current app.
        request.addHeader("X-Token-App", tokenRemoteService.getRemoteAppToken("demo", "demo-secret", "demo"));
        request.addHeader("X-Token", "user-token");
        MockHttpServletResponse response = new MockHttpServletResponse();
        List<Object> seen = new ArrayList<>();
        // The chain lambda records the state while the filter is still running: user, app id,
        // function codes and the X-Token already set on the response.
        accessFilter.doFilter(request, response, (req, res) -> Collections.addAll(seen,
                accessProvider.getCurrentUser(), AppContextHolder.getCurrentAppId(), accessProvider.getFunctionCodes(), response.getHeader("X-Token")));
        assertEquals(List.of("1", "demo", Set.of("user.view", "user.edit"), "user-token"), seen);
        assertEquals("user-token", response.getHeader("X-Token"));
        // After doFilter returns, no user id is left on the test thread, so a later request on the
        // same thread starts without one.
        assertNull(UserContextHolder.getCurrentUserId());
    }

    @Test
    void expiredOrBadlySignedAppTokenSetsNoAppAndNoHeaderSetsNoUser() throws Exception {
        // An expireTime of 1 lies long in the past whatever its unit, while the signature uses the
        // demo secret, so only the expiry sets this token apart.
        String expired = JWT.create().withClaim("appId", "demo").withClaim("expireTime", 1L).sign(Algorithm.HMAC256("demo-secret"));
        // Made for remote app sp-org, not demo, so the test expects the filter not to accept it.
        String otherSecret = tokenRemoteService.getRemoteAppToken("demo", "demo-secret", "sp-org");
        for (String token : List.of(expired, otherSecret)) {
            MockHttpServletRequest request = new MockHttpServletRequest();
            request.addHeader("X-Token-App", token);
            List<String> seen = new ArrayList<>();
            accessFilter.doFilter(request, new MockHttpServletResponse(), (req, res) -> Collections.addAll(seen,
                    AppContextHolder.getCurrentAppId(), UserContextHolder.getCurrentUserId()));
            // Arrays.asList because List.of rejects null elements. With either token no app id is
            // set, and with no X-Auth-User header no user id is set either.
            assertEquals(Arrays.asList(null, null), seen);
        }
    }

    @Test
    void failureInTheChainAnswers500() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        FilterChain failing = (req, res) -> {
            throw new IllegalStateException("broken");
        };
        // doFilter must not rethrow the chain's exception; the test requires it to answer with
        // status 500 instead.
        accessFilter.doFilter(new MockHttpServletRequest(), response, failing);
        assertEquals(500, response.getStatus());
    }
}
