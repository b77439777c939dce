package com.wellatro.sdk.http;

/**
 * Erro HTTP estruturado.
 * 
 * Fornece informações detalhadas sobre erros de requisição HTTP.
 */
public class HttpError extends Exception {
    
    private final int statusCode;
    private final String responseBody;
    private final String errorCode;
    private final String apiMessage;
    private final String url;
    private final String method;

    /**
     * Construtor básico de HttpError.
     * 
     * @param statusCode Código de status HTTP
     * @param message Mensagem de erro
     */
    public HttpError(int statusCode, String message) {
        this(statusCode, message, null, null, null, null, null);
    }

    /**
     * Construtor de HttpError com resposta.
     * 
     * @param statusCode Código de status HTTP
     * @param message Mensagem de erro
     * @param responseBody Corpo da resposta (pode ser JSON ou texto)
     */
    public HttpError(int statusCode, String message, String responseBody) {
        this(statusCode, message, responseBody, null, null, null, null);
    }

    /**
     * Construtor completo de HttpError.
     * 
     * @param statusCode Código de status HTTP
     * @param message Mensagem de erro
     * @param responseBody Corpo da resposta
     * @param errorCode Código de erro da API
     * @param apiMessage Mensagem específica da API
     * @param url URL da requisição
     * @param method Método HTTP da requisição
     */
    public HttpError(int statusCode, String message, String responseBody, 
                    String errorCode, String apiMessage, String url, String method) {
        // The message is always "HTTP <status>: <message>", for example "HTTP 0: Connection
        // refused" for transport failures.
        super(String.format("HTTP %d: %s", statusCode, message));
        this.statusCode = statusCode;
        this.responseBody = responseBody;
        this.errorCode = errorCode;
        // apiMessage falls back to message, so getApiMessage is non-null whenever message is.
        this.apiMessage = apiMessage != null ? apiMessage : message;
        this.url = url;
        this.method = method;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getApiMessage() {
        return apiMessage;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Verifica se o erro é de autenticação.
     * 
     * @return true se for um erro de autenticação
     */
    public boolean isAuthError() {
        // Both 401 and 403 trigger the single token renewal in SignedHttpClient.
        return statusCode == 401 || statusCode == 403;
    }

    /**
     * Verifica se o erro é de rede.
     * 
     * @return true se for um erro de rede
     */
    public boolean isNetworkError() {
        // 0 is never a real HTTP status. HttpClient uses it for I/O failures.
        return statusCode == 0;
    }

    @Override
    public String toString() {
        // responseBody is never included, and null fields are omitted.
        StringBuilder sb = new StringBuilder();
        sb.append("HttpError{");
        sb.append("statusCode=").append(statusCode);
        if (apiMessage != null) {
            sb.append(", apiMessage='").append(apiMessage).append("'");
        }
        if (errorCode != null) {
            sb.append(", errorCode='").append(errorCode).append("'");
        }
        if (url != null) {
            sb.append(", url='").append(url).append("'");
        }
        if (method != null) {
            sb.append(", method='").append(method).append("'");
        }
        sb.append("}");
        return sb.toString();
    }
}
