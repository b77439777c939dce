package com.wellatro.sdk.http;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellatro.sdk.config.SDKConfig;
import com.wellatro.sdk.errors.ErrorHandler;
import com.wellatro.sdk.logging.SdkLogger;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Cliente HTTP base para requests autenticadas/públicas.
 *
 * Centraliza:
 *  - Montagem de URL + query string
 *  - Serialização do body em JSON (e normalização de números inteiros)
 *  - Normalização de headers
 *  - Requisição via java.net.http.HttpClient (Java 11+)
 *  - Tratamento padronizado de erro
 *  - Parsing consistente da resposta (JSON → Object)
 *
 * Garante que os parâmetros assinados pelo SDK sejam enviados EXATAMENTE como assinados.
 * 
 * Logging:
 * - Logging estruturado para requisições/respostas
 * - Registro de erros com contexto
 */
public class HttpClient {
    
    /**
     * One JDK client per instance, reused for every request. Its connect timeout and the
     * per-request timeout are both DEFAULT_TIMEOUT_MS.
     */
    private final java.net.http.HttpClient client;

    private final SDKConfig config;
    private final ObjectMapper objectMapper;
    private final SdkLogger logger;

    /**
     * 30000 ms is 30 s. It is applied once when connecting and again to each whole request.
     */
    private static final int DEFAULT_TIMEOUT_MS = 30000; // 30 segundos

    // Cabeçalho identificador do SDK (útil para diagnósticos remotos)
    private static final String SDK_HEADER_NAME = "X-Retorna-SDK";
    private static final String SDK_HEADER_VALUE = "retorna-java-sdk";

    /**
     * Construtor do HttpClient.
     * 
     * @param config Configuração do SDK
     */
    public HttpClient(SDKConfig config) {
        this(config, null);
    }

    /**
     * Construtor do HttpClient com logging.
     * 
     * @param config Configuração do SDK
     * @param logger Logger para rastreamento e erros
     */
    public HttpClient(SDKConfig config, SdkLogger logger) {
        this.config = config;
        this.logger = logger;
        this.objectMapper = new ObjectMapper();
        this.client = java.net.http.HttpClient.newBuilder()
                .connectTimeout(Duration.ofMillis(DEFAULT_TIMEOUT_MS))
                .build();
    }

    /**
     * Core de requisição HTTP.
     * 
     * Todas as requisições (GET / POST) passam por aqui.
     * Quem assina (via SignedHttpClient) deve montar headers, query e body exatamente como precisa.
     * 
     * @param request Requisição a ser executada
     * @param <T> Tipo do dado da resposta
     * @return Resposta padronizada
     * @throws Exception Em caso de erro
     */
    @SuppressWarnings("unchecked")
    public <T> HttpResponse<T> req(HttpRequest request) throws Exception {
        // 1) Montar URL + querystring conforme request.getQuery()
        String url = buildUrl(request.getUrl(), request.getQuery());
        // HttpMethod has only GET and POST, so the body branches below cover every method.
        String method = request.getMethod().name();

        // Criar request builder
        java.net.http.HttpRequest.Builder requestBuilder = java.net.http.HttpRequest.newBuilder()
                .uri(URI.create(url))
                .timeout(Duration.ofMillis(DEFAULT_TIMEOUT_MS));

        // 2) Normalização de headers definidos na requisição
        if (request.getHeaders() != null) {
            // Headers are added as given, including Authorization, nonce and signature set by
            // SignedHttpClient. The JDK builder rejects restricted names such as Host with
            // IllegalArgumentException.
            request.getHeaders().forEach(requestBuilder::header);
        }

        // Cabeçalho informativo do SDK (não participa da assinatura)
        requestBuilder.header(SDK_HEADER_NAME, SDK_HEADER_VALUE);

        // Preparar body
        String bodyContent = null;
        // A POST with a null body takes the noBody branch. A GET never sends a body, even if the
        // request carries one.
        if (request.getMethod() == HttpMethod.POST && request.getBody() != null) {
            // 3) Serialização do body para JSON (ou form-urlencoded)
            String contentType = "application/json";
            
            // A String body is sent verbatim and never re-serialized, so a payload signed as text
            // goes out unchanged.
            if (request.getBody() instanceof String) {
                bodyContent = (String) request.getBody();
                // Both '=' and '&' are needed, outside a JSON object or array. A single pair such
                // as "a=1", or {"url":"...?a=1&b=2"}, is still sent as application/json.
                String trimmed = bodyContent.trim();
                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")
                        && bodyContent.contains("=") && bodyContent.contains("&")) {
                    // parece form-urlencoded
                    contentType = "application/x-www-form-urlencoded";
                }
            } else {
                // Serializar objeto para JSON via Jackson
                bodyContent = toJsonBody(objectMapper, request.getBody());
            }
            
            // The body published here is the same string logged below, after the integer rewrite.
            // For example {"a":1000.0} becomes {"a":1000}, while {"a":1.05} stays as is because
            // ".0" must be followed by ',', '}' or ']'.
            requestBuilder.POST(java.net.http.HttpRequest.BodyPublishers.ofString(bodyContent))
                    .header("Content-Type", contentType);
        } else if (request.getMethod() == HttpMethod.POST) {
            // POST sem body
            requestBuilder.POST(java.net.http.HttpRequest.BodyPublishers.noBody());
        } else if (request.getMethod() == HttpMethod.GET) {
            requestBuilder.GET();
        }

        // Logging da requisição
        if (logger != null) {
            // Query and body are logged in full at DEBUG. Serializing the query here can throw,
            // which ends the call before anything is sent.
            logger.debug("[HttpClient] %s %s params=%s body=%s", 
                method, 
                url, 
                request.getQuery() != null ? objectMapper.writeValueAsString(request.getQuery()) : "null",
                bodyContent != null ? bodyContent : "null"
            );
        }

        // 4) Execução da requisição (timeout fixo de 30 segundos)
        java.net.http.HttpRequest httpRequest = requestBuilder.build();
        java.net.http.HttpResponse<String> response;

        // 5) Normalização de erros de rede (timeouts, DNS, etc.)
        try {
            // This blocks until the response arrives or the 30 s timeout expires.
            // HttpTimeoutException is an IOException, so it lands in the catch.
            // InterruptedException is not caught and propagates as is.
            response = client.send(httpRequest, java.net.http.HttpResponse.BodyHandlers.ofString());
        } catch (IOException e) {
            // Logging do erro de rede
            if (logger != null) {
                logger.error("[HttpClient] Network error %s %s: %s", method, url, e.getMessage());
            }
            // Status 0 marks a transport failure, and HttpError.isNetworkError depends on it.
            // There is no response body or API error code here.
            throw new HttpError(0, e.getMessage(), null, null, e.getMessage(), url, method);
        }

        String responseText = response.body();
        int statusCode = response.statusCode();

        // 6) Tratamento de erro HTTP (status fora do range 200–299)
        if (statusCode < 200 || statusCode >= 300) {
            // Extrair informações de erro da resposta
            ErrorHandler.ApiErrorInfo apiError = ErrorHandler.extractApiError(responseText);
            
            // The message is the API's own message if one was extracted. Otherwise it is a
            // response header literally named "status", and failing that "HTTP error".
            String message = apiError.getMessage() != null 
                ? apiError.getMessage() 
                : response.headers().firstValue("status").orElse("HTTP error");
            
            // Truncar resposta para log se muito grande
            String responseLog = responseText != null && responseText.length() > 500 
                ? responseText.substring(0, 500) + "..." 
                : responseText;
            
            // Logging do erro HTTP com payload legível
            if (logger != null) {
                // At most 500 characters of the body are logged, plus "...". A 1200-character body
                // logs its first 500.
                logger.error("[HttpClient] HTTP %d %s %s - %s | response=%s",
                    statusCode,
                    method,
                    url,
                    message,
                    responseLog
                );
            }
            
            // The exception keeps the full, untruncated body.
            throw new HttpError(statusCode, message, responseText, 
                apiError.getErrorCode(), apiError.getMessage(), url, method);
        }

        // 7) Parsing da resposta JSON para Object
        if (logger != null) {
            logger.debug("[HttpClient] %s OK (%d)", method, statusCode);
        }

        // A null or empty body, for example on a 204, yields null data even on success.
        T data = null;
        if (responseText != null && !responseText.isEmpty()) {
            // Text that is not JSON comes back as the raw String instead of failing.
            try {
                // Objects become Map, arrays become List and scalars their boxed types. The cast
                // to T is unchecked, so a mismatched T only fails where the caller uses the data.
                data = (T) objectMapper.readValue(responseText, Object.class);
            } catch (Exception e) {
                // Se falhar no parsing, retornar como texto bruto
                data = (T) responseText;
            }
        }

        // Converter headers
        Map<String, String> responseHeaders = new HashMap<>();
        // Only the first value of each header is kept. The resulting HashMap is case-sensitive,
        // unlike the JDK's header lookup.
        response.headers().map().forEach((key, values) -> {
            if (values != null && !values.isEmpty()) {
                responseHeaders.put(key, values.get(0));
            }
        });

        return new HttpResponse<>(statusCode, data, responseHeaders, responseText);
    }

    /**
     * Atalho para GET genérico.
     * 
     * @param url URL completa
     * @param options Opções da requisição
     * @param <T> Tipo do dado da resposta
     * @return Resposta padronizada
     * @throws Exception Em caso de erro
     */
    public <T> HttpResponse<T> get(String url, HttpRequestOptions options) throws Exception {
        // Null options means no extra headers and no query.
        HttpRequest request = new HttpRequest(HttpMethod.GET, url,
                options != null ? options.getHeaders() : null,
                options != null ? options.getQuery() : null,
                null);
        return req(request);
    }

    /**
     * Atalho para POST genérico.
     * 
     * @param url URL completa
     * @param body Corpo da requisição
     * @param options Opções da requisição
     * @param <T> Tipo do dado da resposta
     * @return Resposta padronizada
     * @throws Exception Em caso de erro
     */
    public <T> HttpResponse<T> post(String url, Object body, HttpRequestOptions options) throws Exception {
        HttpRequest request = new HttpRequest(HttpMethod.POST, url,
                options != null ? options.getHeaders() : null,
                options != null ? options.getQuery() : null,
                body);
        return req(request);
    }

    /**
     * Serializa o body em JSON via Jackson e normaliza números inteiros (ex.: "1000.0" → "1000"),
     * para que o POST envie o mesmo texto que o SignatureService assina.
     *
     * @param objectMapper Mapper usado na serialização
     * @param body Corpo da requisição (não String)
     * @return JSON enviado e assinado
     * @throws JsonProcessingException Se o body não puder ser serializado
     */
    public static String toJsonBody(ObjectMapper objectMapper, Object body) throws JsonProcessingException {
        return objectMapper.writeValueAsString(body).replaceAll("(\\d+)\\.0([,}\\]])", "$1$2");
    }

    /**
     * Montagem de URL + querystring para GET.
     * 
     *  - Parâmetros com valor null são ignorados
     *  - Todos na ordem de iteração do mapa recebido
     * 
     * @param baseUrl URL base
     * @param query Parâmetros de query string
     * @return URL completa com query string
     */
    public static String buildUrl(String baseUrl, Map<String, Object> query) {
        // A null or empty query returns the base URL with no '?'.
        if (query == null || query.isEmpty()) {
            return baseUrl;
        }

        // Null values are dropped and the rest are joined in the map's iteration order, each key
        // and value URL-encoded in UTF-8. For example {a=1, b=null, c=x y} gives "?a=1&c=x+y". If
        // every value is null, the URL ends in a bare '?'.
        String queryString = query.entrySet().stream()
                .filter(entry -> entry.getValue() != null)
                .map(entry -> URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8) + "="
                        + URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));

        return baseUrl + "?" + queryString;
    }
}
