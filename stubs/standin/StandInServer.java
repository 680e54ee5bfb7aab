// Stand-in for the remote app, address, org, dict, file, privilege and token servers: serves the endpoints that
// the services call, from a JSON data file.
package standin;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StandInServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** The remote app serving each path, whose secret signs its X-Token-App. */
    private static final Map<String, String> SERVED_BY = Map.of("app", "sp-app", "city", "sp-address",
            "department", "sp-org", "user", "sp-org", "dict", "sp-dict", "file", "sp-file",
            "function", "sp-privilege", "role", "sp-privilege");

    private static final Pattern QUERY_PAIR = Pattern.compile("([^&=]+)=([^&]*)");

    private static final Pattern FILE_PART = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"[\\s\\S]*?Content-Type: (\\S+)");

    private record Data(Map<String, String> secrets, Map<String, String> passwords,
                        Map<String, List<Map<String, String>>> tables, Map<String, Set<String>> userDepartments,
                        Map<String, Map<String, Map<String, Set<String>>>> codes) {
    }

    private Data data;

    private final Map<String, Map<String, String>> files = new ConcurrentHashMap<>();

    /** Arguments: port, data file. */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        StandInServer standIn = new StandInServer();
        standIn.data = MAPPER.readValue(new File(dataFile), Data.class);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/", standIn::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            answer = answer(exchange);
        } catch (JWTVerificationException | SecurityException e) {
            status = 401;
            answer = e.getMessage();
        }
        byte[] body = MAPPER.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object answer(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String resource = path[2], action = path[3];
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> query = new HashMap<>();
        Matcher pair = QUERY_PAIR.matcher(Objects.toString(exchange.getRequestURI().getQuery(), ""));
        while (pair.find()) {
            query.put(pair.group(1), pair.group(2));
        }
        if (!resource.equals("token") && !action.equals("upload")) {
            Algorithm algorithm = Algorithm.HMAC256(data.secrets().get(SERVED_BY.get(resource)));
            JWT.require(algorithm).build().verify(exchange.getRequestHeaders().getFirst("X-Token-App"));
        }

        switch (resource + "/" + action) {
            case "token/getRemoteAppToken":
                Map<String, String> params = MAPPER.readValue(body, Map.class);
                if (!Objects.equals(data.secrets().get(params.get("appId")), params.get("appSecret"))) {
                    throw new SecurityException("wrong app secret");
                }
                String token = JWT.create().withClaim("appId", params.get("appId"))
                        .withClaim("expireTime", System.currentTimeMillis() + 2 * 3600 * 1000L)
                        .sign(Algorithm.HMAC256(data.secrets().get(params.get("remoteAppId"))));
                return Map.of("token", token);
            case "app/findByCode":
            case "city/findByCode":
            case "department/findByCode":
            case "dict/findByCode":
            case "user/findByIdentifier":
                return select(resource, query).findFirst().orElse(null);
            case "department/listAllByCode":
                return select("department", Map.of()).filter(d -> d.get("code").startsWith(query.get("code"))).collect(Collectors.toList());
            case "dict/map":
                return select("dict", query).collect(Collectors.groupingBy(d -> d.get("type"), Collectors.toMap(d -> d.get("code"), d -> d)));
            case "dict/mapCodeName":
                return select("dict", query).collect(Collectors.toMap(d -> d.get("code"), d -> d.get("name")));
            case "user/listDepartments":
                Set<String> codes = data.userDepartments().getOrDefault(query.get("id"), Set.of());
                return select("department", Map.of()).filter(d -> codes.contains(d.get("code"))).collect(Collectors.toList());
            case "user/listDepartmentCodes":
                return data.userDepartments().getOrDefault(query.get("id"), Set.of());
            case "user/login":
                Map<String, String> login = MAPPER.readValue(body, Map.class);
                if (!data.passwords().getOrDefault(login.get("identifier"), "").equals(login.get("password"))) {
                    throw new SecurityException("wrong identifier or password");
                }
                return select("user", Map.of("identifier", login.get("identifier"))).findFirst().orElse(null);
            case "function/listCodesByAppIdAndUserId":
            case "role/listCodesByAppIdAndUserId":
                return data.codes().get(resource).getOrDefault(query.get("appId"), Map.of()).getOrDefault(query.get("userId"), Set.of());
            case "file/upload":
                Matcher part = FILE_PART.matcher(body);
                part.find();
                String fileId = UUID.randomUUID().toString();
                files.put(fileId, Map.of("id", fileId, "name", part.group(1), "contentType", part.group(2)));
                return List.of(Map.of("fileId", fileId));
            default:
                return resource.equals("user") ? select("user", Map.of("id", action)).findFirst().orElse(null) : files.get(action);
        }
    }

    /** The rows of a table (app, city, department, dict or user) whose fields equal all the given values. */
    private Stream<Map<String, String>> select(String table, Map<String, String> values) {
        return data.tables().get(table).stream().filter(row -> values.entrySet().stream()
                .allMatch(value -> value.getValue().equals(row.get(value.getKey()))));
    }
}
