package com.wellatro.sdk.http;

import com.wellatro.sdk.auth.TokenManager;
import com.wellatro.sdk.config.SDKConfig;
import com.wellatro.sdk.errors.ErrorHandler;
import com.wellatro.sdk.errors.RetornaErrorReport;
import com.wellatro.sdk.logging.SdkLogger;
import com.wellatro.sdk.signature.SignGetInput;
import com.wellatro.sdk.signature.SignPostInput;
import com.wellatro.sdk.signature.SignatureResult;
import com.wellatro.sdk.signature.SignatureService;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementação do cliente HTTP com assinatura RSA.
 * 
 * Orquestra: gerenciamento de token, assinatura RSA e requisições HTTP.
 * Funcionalidades:
 *  - Captura tokens via TokenManager
 *  - Gera nonce + assinatura via SignatureService
 *  - Injeta headers automaticamente (Authorization, nonce, signature)
 *  - Executa requisição via HttpClient base
 *  - Renova token automaticamente em caso de erro 401/403
 *  - Logging e debugging
 */
public class SignedHttpClient {
    
    private final HttpClient http;
    private final TokenManager tokens;
    private final SignatureService signature;
    private final SDKConfig config;
    private final SdkLogger logger;

    /**
     * Construtor do SignedHttpClient.
     * 
     * @param http HttpClient base
     * @param tokens TokenManager para gerenciar tokens
     * @param signature SignatureService para assinaturas RSA
     * @param config Configuração do SDK
     */
    public SignedHttpClient(HttpClient http, TokenManager tokens, 
            SignatureService signature, SDKConfig config) {
        this(http, tokens, signature, config, null);
    }

    /**
     * Construtor do SignedHttpClient com logger.
     * 
     * @param http HttpClient base
     * @param tokens TokenManager para gerenciar tokens
     * @param signature SignatureService para assinaturas RSA
     * @param config Configuração do SDK
     * @param logger Logger para logging e debugging
     */
    public SignedHttpClient(HttpClient http, TokenManager tokens,
            SignatureService signature, SDKConfig config, SdkLogger logger) {
        this.http = http;
        this.tokens = tokens;
        this.signature = signature;
        this.config = config;
        this.logger = logger;
    }

    /**
     * Requisição GET com assinatura RSA.
     * 
     * @param path Caminho da API
     * @param options Opções da requisição (pode ser null)
     * @param <T> Tipo do dado da resposta
     * @return Resposta padronizada
     * @throws Exception Em caso de erro
     */
    public <T> HttpResponse<T> get(String path, HttpRequestOptions options) throws Exception {
        // GET has no body, so its signature covers path and query.
        return requestWithRetry(HttpMethod.GET, path, options, null);
    }

    /**
     * Requisição POST com assinatura RSA.
     * 
     * @param path Caminho da API
     * @param body Corpo da requisição (pode ser null)
     * @param options Opções da requisição (pode ser null)
     * @param <T> Tipo do dado da resposta
     * @return Resposta padronizada
     * @throws Exception Em caso de erro
     */
    public <T> HttpResponse<T> post(String path, Object body, HttpRequestOptions options) throws Exception {
        return requestWithRetry(HttpMethod.POST, path, options, body);
    }

    /**
     * Método interno com auto-retry logic (renovação de token em erro 401/403).
     * 
     * 1. Executa a requisição
     * 2. Se erro 401/403, invalida token e tenta novamente
     * 3. Se falhar novamente, lança o erro
     * 
     * Para outros erros: log + re-throw sem recovery.
     * 
     * @param method Método HTTP
     * @param path Caminho da API
     * @param options Opções da requisição
     * @param body Corpo da requisição
     * @param <T> Tipo do dado da resposta
     * @return Resposta padronizada
     * @throws Exception Em caso de erro após retry
     */
    private <T> HttpResponse<T> requestWithRetry(HttpMethod method, String path, 
            HttpRequestOptions options, Object body) throws Exception {
        // There are at most two attempts.
        try {
            return executeSignedRequest(method, path, options, body);
        } catch (HttpError e) {
            // Auto-renovação em erro 401/403
            if (e.isAuthError()) {
                if (logger != null) {
                    logger.warn("[SignedHttpClient] Error %d detectado, renovando token y reintentando...",
                        e.getStatusCode());
                }
                // The retry calls executeSignedRequest again, so it reads the token again and
                // signs with a new nonce. An exception from the retry leaves this catch block
                // directly, and the handlers below neither see nor log it.
                tokens.invalidateToken();
                return executeSignedRequest(method, path, options, body);
            }

            // Para outros erros HTTP, usa ErrorHandler para normalização
            if (logger != null) {
                // A report is built only when a logger exists. Without one, errors are rethrown
                // with nothing logged.
                RetornaErrorReport report = ErrorHandler.normalizeSdkError(e,
                    String.format("%s %s", method.name(), path));
                
                // Logging detalhado do erro
                logger.error(report.toLogString());
            }
            
            // The same HttpError instance is rethrown, with status, body and error code intact.
            throw e;
        } catch (Exception e) {
            // Para outros erros, usa ErrorHandler para normalização
            if (logger != null) {
                // This also covers JSON serialization errors and InterruptedException from the
                // base client.
                RetornaErrorReport report = ErrorHandler.normalizeSdkError(e,
                    String.format("%s %s", method.name(), path));
                
                // Logging detalhado do erro
                logger.error(report.toLogString());
            }
            
            // Re-lança o erro
            throw e;
        }
    }

    /**
     * Executa uma requisição com assinatura RSA.
     * 
     * Fluxo: obter token → montar URL → gerar assinatura → injetar headers → executar requisição.
     * 
     * @param method Método HTTP
     * @param path Caminho da API
     * @param options Opções da requisição
     * @param body Corpo da requisição
     * @param <T> Tipo do dado da resposta
     * @return Resposta padronizada
     * @throws Exception Em caso de erro
     */
    private <T> HttpResponse<T> executeSignedRequest(HttpMethod method, String path,
            HttpRequestOptions options, Object body) throws Exception {
        // 1. Obter Bearer Token
        String accessToken = tokens.getAccessToken();
        
        // 2. Montar URL base da API
        String url = config.getBaseUrl() + path;
        
        // 3. Preparar headers (combinar headers customizados com os necessários)
        Map<String, String> headers = new HashMap<>();
        // Caller headers are copied first so that Authorization, nonce and signature below
        // overwrite equal keys. Keys are case-sensitive, so a caller's "authorization" would be
        // sent alongside.
        if (options != null && options.getHeaders() != null) {
            headers.putAll(options.getHeaders());
        }
        
        // 4. Injetar header Authorization com bearer token
        headers.put("Authorization", "Bearer " + accessToken);
        
        // 5. Gerar nonce + assinatura usando SignatureService
        SignatureResult signatureResult;
        if (method == HttpMethod.POST) {
            // The POST signature covers only the body. HttpClient later serializes that body
            // itself, and the text it sends must match what was signed, which is why it rewrites
            // whole numbers there.
            SignPostInput signInput = new SignPostInput(body);
            signatureResult = signature.signPost(signInput);
        } else {
            // GET signs the path, not the full URL, plus the same query map that HttpClient
            // appends to the URL.
            SignGetInput signInput = new SignGetInput(path, 
                options != null ? options.getQuery() : null);
            signatureResult = signature.signGet(signInput);
        }
        
        // 6. Injetar headers de assinatura
        headers.put("nonce", signatureResult.getNonce());
        // Header names "nonce" and "signature" are sent lowercase, exactly as written.
        headers.put("signature", signatureResult.getSignature());
        
        // 7. Montar opções da requisição com headers completos
        HttpRequestOptions signedOptions = HttpRequestOptions.builder()
            .headers(headers)
            .query(options != null ? options.getQuery() : null)
            .timeoutMs(options != null ? options.getTimeoutMs() : null)
            .build();
        
        // 8. Executar a requisição via HttpClient base
        if (method == HttpMethod.GET) {
            return http.get(url, signedOptions);
        } else {
            return http.post(url, body, signedOptions);
        }
    }
}
