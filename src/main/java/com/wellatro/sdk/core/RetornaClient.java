/*
 * Assembles the SDK entry point. create() turns the caller's options into an SDKConfig and a
 * logger, then wires a credential store and a chain of HTTP, auth, token, signature and
 * signed-HTTP services. The signed client goes to the account, quotation and order clients, which
 * are exposed as public fields. All three share one SignedHttpClient, and through it one
 * TokenManager. Each service is constructed after the services it receives, so the steps in
 * create() must keep that order. Only the base URL override is forwarded from the options; the
 * scope always comes from the environment default.
 */
package com.wellatro.sdk.core;

import com.wellatro.sdk.account.AccountClient;
import com.wellatro.sdk.auth.AuthService;
import com.wellatro.sdk.auth.TokenManager;
import com.wellatro.sdk.config.SDKConfig;
import com.wellatro.sdk.credentials.CredentialStore;
import com.wellatro.sdk.credentials.CredentialsInput;
import com.wellatro.sdk.http.HttpClient;
import com.wellatro.sdk.http.SignedHttpClient;
import com.wellatro.sdk.logging.SdkLogger;
import com.wellatro.sdk.order.OrderClient;
import com.wellatro.sdk.order.PayoutOrderValidator;
import com.wellatro.sdk.quotation.QuotationClient;
import com.wellatro.sdk.signature.SignatureService;

/**
 * Entry point del SDK.
 */
public final class RetornaClient {
    /**
     * Callers reach the resources directly through these final fields, e.g. client.order. They are
     * fixed once create() returns.
     */
    public final AccountClient account;
    public final QuotationClient quotation;
    public final OrderClient order;

    private final SDKConfig config;
    private final SdkLogger logger;

    private RetornaClient(
            SDKConfig config,
            SdkLogger logger,
            AccountClient accountClient,
            QuotationClient quotationClient,
            OrderClient orderClient
    ) {
        this.config = config;
        this.logger = logger;
        this.account = accountClient;
        this.quotation = quotationClient;
        this.order = orderClient;
    }

    /**
     * Factory principal que arma config, dependencias y devuelve el cliente listo para usar.
     */
    public static RetornaClient create(RetornaClientOptions options) {
        // Build config
        SDKConfig.Builder configBuilder = SDKConfig.builder()
                .environment(options.getEnvironment())
                .loggingLevel(options.getLoggingLevel());
        // Only a non-empty override is forwarded. Otherwise build() picks the URL for the
        // environment, e.g. the production gateway when the environment is PRODUCTION.
        if (options.getBaseUrl() != null && !options.getBaseUrl().isEmpty()) {
            configBuilder.baseUrl(options.getBaseUrl());
        }
        SDKConfig config = configBuilder.build();

        // Crear logger
        SdkLogger logger = SdkLogger.create(config.getLoggingLevel());
        logger.debug("Inicializando RetornaClient...");
        logger.debug("Entorno: %s", config.getEnvironment().getValue());
        logger.debug("Base URL: %s", config.getBaseUrl());

        // Crear almacén de credenciales
        CredentialsInput credentialsInput = new CredentialsInput(
                options.getClientId(),
                options.getClientSecret(),
                options.getPrivateKey()
        );
        // One store holds the client id, secret and private key. Both AuthService and
        // SignatureService read from this same instance.
        CredentialStore credentials = new CredentialStore(credentialsInput);
        
        // Crear HTTP client (para auth y requests sin firma)
        HttpClient httpClient = new HttpClient(config, logger);
        
        // Cadena de dependencias: auth -> token manager -> firma -> cliente autenticado
        AuthService authService = new AuthService(httpClient, credentials, config, logger);
        
        // The caller's initial access token from the options is handed to the TokenManager along
        // with the auth service that it wraps.
        TokenManager tokenManager = new TokenManager(
                authService,
                config,
                logger,
                options.getInitialAccessToken()
        );
        
        // Signing draws on the same CredentialStore as authentication, so both use the key
        // material given in the options.
        SignatureService signatureService = new SignatureService(credentials);
        
        // SignedHttpClient combina HTTP + manejo de token + firma
        SignedHttpClient signedHttpClient = new SignedHttpClient(
                httpClient,
                tokenManager,
                signatureService,
                config,
                logger
        );
        
        // Resource clients
        AccountClient accountClient = new AccountClient(signedHttpClient, config);
        QuotationClient quotationClient = new QuotationClient(signedHttpClient, config);
        PayoutOrderValidator validator = new PayoutOrderValidator();
        // The order client is the only resource client that also receives a PayoutOrderValidator;
        // the account and quotation clients get just the signed client and config.
        OrderClient orderClient = new OrderClient(signedHttpClient, validator, config);

        // Crear y retornar cliente
        logger.info("RetornaClient inicializado correctamente");
        // The config and logger are kept so getConfig() and getLogger() can return the same
        // instances the services were built with.
        return new RetornaClient(config, logger, accountClient, quotationClient, orderClient);
    }
    
    /**
     * Obtiene la configuración del cliente.
     */
    public SDKConfig getConfig() {
        return config;
    }
    
    /**
     * Obtiene el logger del cliente.
     */
    public SdkLogger getLogger() {
        return logger;
    }
}
