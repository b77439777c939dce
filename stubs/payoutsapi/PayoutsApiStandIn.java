/*
 * Every request under the base path goes to one handler, which checks conditions in a fixed order
 * and answers with the first that applies: a non-empty body without a JSON content type, then the
 * token endpoint, then the bearer token, then the signature, and only then the data endpoints, so
 * an unknown path sent with a bad token gets 401 rather than 404. Issued tokens with their expiry
 * second, and created orders keyed by their numeric id as a string, are kept only in memory. Order
 * ids count up from 1000, and an order's currency is that of the first route whose platformName
 * equals the request's payoutType, or null when none does. An exception thrown while handling
 * becomes a 500 whose message is the exception's text. Every response, errors included, goes out
 * as JSON through the one send method.
 */
package payoutsapi;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * STAND-IN for the real payouts API, which cannot be had on this machine. It is not the real
 * service: it serves only what the SDK calls, on the JDK's built-in HTTP server, for local runs,
 * the example and the tests.
 *
 * <ul>
 *   <li>A request body must come as application/json, else 415.</li>
 *   <li>POST /oauth2/token: Basic client id and secret, grant_type client_credentials.</li>
 *   <li>Every other endpoint: a bearer token it issued, and a nonce and signature that verify
 *       with the client's public key over nonce + "\n" + (GET: path?query as sent; POST: the
 *       body as sent).</li>
 *   <li>GET /accounts/routes and GET /balance from the data file; POST /orders and
 *       GET /orders/{id} over the orders it stores in memory.</li>
 * </ul>
 *
 * Settings (system properties): standin.port (8089), standin.basePath (/api),
 * standin.clientId (demo-client), standin.clientSecret (demo-secret),
 * standin.tokenLifetimeSeconds (3600), standin.data (stubs/payouts.json),
 * standin.publicKey (stubs/client-public.pem).
 */
public final class PayoutsApiStandIn {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final String basePath;
    private final String expectedBasicAuth;
    private final long tokenLifetimeSeconds;
    private final Map<String, Object> data;
    private final PublicKey publicKey;
    // The server runs every exchange on its one dispatcher thread, so plain maps serve.
    private final Map<String, Long> tokenExpiries = new HashMap<>();
    private final Map<String, Map<String, Object>> ordersById = new HashMap<>();
    private int nextOrderId = 1000;
    private volatile int tokensIssued;

    @SuppressWarnings("unchecked")
    public PayoutsApiStandIn(int port, String basePath, String clientId, String clientSecret,
            long tokenLifetimeSeconds, Path dataFile, Path publicKeyFile)
            throws IOException, GeneralSecurityException {
        this.basePath = basePath;
        this.expectedBasicAuth = "Basic " + Base64.getEncoder()
                .encodeToString((clientId + ":" + clientSecret).getBytes(UTF_8));
        this.tokenLifetimeSeconds = tokenLifetimeSeconds;
        this.data = JSON.readValue(dataFile.toFile(), Map.class);
        String pem = Files.readString(publicKeyFile)
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replaceAll("\\s", "");
        this.publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem)));
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(basePath, this::handle);
    }

    public static void main(String[] args) throws Exception {
        PayoutsApiStandIn api = new PayoutsApiStandIn(
                Integer.getInteger("standin.port", 8089),
                System.getProperty("standin.basePath", "/api"),
                System.getProperty("standin.clientId", "demo-client"),
                System.getProperty("standin.clientSecret", "demo-secret"),
                Long.getLong("standin.tokenLifetimeSeconds", 3600),
                Path.of(System.getProperty("standin.data", "stubs/payouts.json")),
                Path.of(System.getProperty("standin.publicKey", "stubs/client-public.pem")));
        api.start();
        System.out.println("Payouts API stand-in listening on " + api.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + basePath;
    }

    public int tokensIssued() {
        return tokensIssued;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath().substring(basePath.length());
            String rawQuery = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");

            if (!body.isEmpty() && (contentType == null || !contentType.startsWith("application/json"))) {
                send(exchange, 415, error("Content-Type must be application/json", "UNSUPPORTED_MEDIA_TYPE"));
            } else if (method.equals("POST") && path.equals("/oauth2/token")) {
                issueToken(exchange, body);
            } else if (!hasValidToken(exchange)) {
                send(exchange, 401, error("Invalid or expired access token", "INVALID_TOKEN"));
            } else if (!signatureMatches(exchange,
                    method.equals("GET") ? path + (rawQuery != null ? "?" + rawQuery : "") : body)) {
                send(exchange, 401, error("Invalid request signature", "INVALID_SIGNATURE"));
            } else if (method.equals("GET") && path.equals("/accounts/routes")) {
                send(exchange, 200, routes(rawQuery));
            } else if (method.equals("GET") && path.equals("/balance")) {
                send(exchange, 200, Map.of("totalBalance", data.get("totalBalance")));
            } else if (method.equals("POST") && path.equals("/orders")) {
                createOrder(exchange, body);
            } else if (method.equals("GET") && path.startsWith("/orders/")) {
                Map<String, Object> order = ordersById.get(path.substring("/orders/".length()));
                if (order != null) {
                    send(exchange, 200, order);
                } else {
                    send(exchange, 404, error("Order not found", "ORDER_NOT_FOUND"));
                }
            } else {
                send(exchange, 404, error("No such endpoint: " + method + " " + path, "NOT_FOUND"));
            }
        } catch (Exception e) {
            send(exchange, 500, error(e.toString(), "INTERNAL_ERROR"));
        }
    }

    @SuppressWarnings("unchecked")
    private void issueToken(HttpExchange exchange, String body) throws IOException {
        if (!expectedBasicAuth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, error("Invalid client credentials", "INVALID_CLIENT"));
            return;
        }
        Map<String, Object> request = body.isEmpty() ? Map.of() : JSON.readValue(body, Map.class);
        if (!"client_credentials".equals(request.get("grant_type"))) {
            send(exchange, 400, error("grant_type must be client_credentials", "UNSUPPORTED_GRANT_TYPE"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokenExpiries.put(token, Instant.now().getEpochSecond() + tokenLifetimeSeconds);
        tokensIssued++;
        send(exchange, 200, Map.of(
                "access_token", token, "token_type", "Bearer", "expires_in", tokenLifetimeSeconds));
    }

    private boolean hasValidToken(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return false;
        }
        Long expiresAt = tokenExpiries.get(authorization.substring("Bearer ".length()));
        return expiresAt != null && Instant.now().getEpochSecond() < expiresAt;
    }

    private boolean signatureMatches(HttpExchange exchange, String payload) {
        String nonce = exchange.getRequestHeaders().getFirst("nonce");
        String signature = exchange.getRequestHeaders().getFirst("signature");
        if (nonce == null || signature == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(publicKey);
            verifier.update((nonce + "\n" + payload).getBytes(UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Each query parameter keeps the routes whose field of that name has that value.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> routes(String rawQuery) {
        Map<String, String> filters = new LinkedHashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                filters.put(URLDecoder.decode(parts[0], UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], UTF_8) : "");
            }
        }
        return ((List<Map<String, Object>>) data.get("routes")).stream()
                .filter(route -> filters.entrySet().stream()
                        .allMatch(f -> f.getValue().equals(String.valueOf(route.get(f.getKey())))))
                .collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private void createOrder(HttpExchange exchange, String body) throws IOException {
        Map<String, Object> input = JSON.readValue(body, Map.class);
        Object externalId = input.get("externalId");
        if (ordersById.values().stream().anyMatch(order -> Objects.equals(order.get("externalId"), externalId))) {
            send(exchange, 409, error("externalId already used: " + externalId, "DUPLICATE_EXTERNAL_ID"));
            return;
        }
        String now = Instant.now().toString();
        int id = nextOrderId++;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("status", "PENDING");
        order.put("currency", ((List<Map<String, Object>>) data.get("routes")).stream()
                .filter(route -> Objects.equals(route.get("platformName"), input.get("payoutType")))
                .map(route -> route.get("currency"))
                .findFirst().orElse(null));
        order.put("externalId", externalId);
        Object quotationId = input.get("pogQuotationId");
        order.put("quotationBackendId", quotationId != null ? String.valueOf(quotationId) : null);
        order.put("createdTime", now);
        order.put("updatedTime", now);
        ordersById.put(String.valueOf(id), order);
        send(exchange, 201, order);
    }

    private static Map<String, Object> error(String message, String errorCode) {
        return Map.of("message", message, "errorCode", errorCode);
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
