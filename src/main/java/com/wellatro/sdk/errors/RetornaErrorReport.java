package com.wellatro.sdk.errors;

/**
 * Reporte de error normalizado del SDK.
 * 
 * <p>Contiene información estructurada sobre un error, incluyendo categoría,
 * mensaje, contexto, información HTTP si aplica, y cualquier hint útil para
 * resolver el problema.</p>
 */
public class RetornaErrorReport {
    /**
     * All fields are final and set once from the builder. category and message are never null
     * because build() fills in defaults.
     */
    private final RetornaErrorCategory category;
    private final String message;
    private final String context;
    /**
     * Null when the report did not come from an HttpError. A value of 0 means an HttpError with
     * status 0, reported as NETWORK.
     */
    private final Integer statusCode;
    private final String apiMessage;
    private final String errorCode;
    /**
     * The full body, unlike the message, where it is cut to 300 chars.
     */
    private final String responseBody;
    private final String hint;
    private final Throwable raw;

    private RetornaErrorReport(Builder builder) {
        this.category = builder.category;
        this.message = builder.message;
        this.context = builder.context;
        this.statusCode = builder.statusCode;
        this.apiMessage = builder.apiMessage;
        this.errorCode = builder.errorCode;
        this.responseBody = builder.responseBody;
        this.hint = builder.hint;
        this.raw = builder.raw;
    }

    /**
     * Obtiene la categoría del error.
     */
    public RetornaErrorCategory getCategory() {
        return category;
    }

    /**
     * Obtiene el mensaje de error principal.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Obtiene el contexto opcional donde ocurrió el error.
     */
    public String getContext() {
        return context;
    }

    /**
     * Obtiene el código de estado HTTP si aplica.
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    /**
     * Obtiene el mensaje de la API si está disponible.
     */
    public String getApiMessage() {
        return apiMessage;
    }

    /**
     * Obtiene el código de error de la API si está disponible.
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Obtiene el cuerpo de respuesta completo (no resumido).
     */
    public String getResponseBody() {
        return responseBody;
    }

    /**
     * Obtiene un hint útil para resolver el problema.
     */
    public String getHint() {
        return hint;
    }

    /**
     * Obtiene el error original (Throwable).
     */
    public Throwable getRaw() {
        return raw;
    }

    /**
     * Genera un string formateado para logging.
     * Incluye: contexto (si existe), mensaje y hint (si existe).
     * 
     * @return String formateado para logging
     */
    public String toLogString() {
        StringBuilder sb = new StringBuilder();
        
        // Example: context "create_payout", message "HTTP 401: denied" and a hint give
        // "[create_payout] HTTP 401: denied | hint=...". Category and statusCode are left out
        // because the message usually carries the status already.
        if (context != null) {
            sb.append("[").append(context).append("] ");
        }
        
        sb.append(message);
        
        if (hint != null) {
            sb.append(" | hint=").append(hint);
        }
        
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RetornaErrorReport{");
        // apiMessage, responseBody and raw are never printed here. The optional fields appear only
        // when non-null.
        sb.append("category=").append(category);
        sb.append(", message='").append(message).append("'");
        if (context != null) {
            sb.append(", context='").append(context).append("'");
        }
        if (statusCode != null) {
            sb.append(", statusCode=").append(statusCode);
        }
        if (errorCode != null) {
            sb.append(", errorCode='").append(errorCode).append("'");
        }
        if (hint != null) {
            sb.append(", hint='").append(hint).append("'");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Crea un nuevo Builder para construir un RetornaErrorReport.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder para construir instancias de RetornaErrorReport.
     */
    public static class Builder {
        private RetornaErrorCategory category;
        private String message;
        private String context;
        private Integer statusCode;
        private String apiMessage;
        private String errorCode;
        private String responseBody;
        private String hint;
        private Throwable raw;

        public Builder category(RetornaErrorCategory category) {
            this.category = category;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder context(String context) {
            this.context = context;
            return this;
        }

        public Builder statusCode(Integer statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder apiMessage(String apiMessage) {
            this.apiMessage = apiMessage;
            return this;
        }

        public Builder errorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder responseBody(String responseBody) {
            this.responseBody = responseBody;
            return this;
        }

        public Builder hint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder raw(Throwable raw) {
            this.raw = raw;
            return this;
        }

        public RetornaErrorReport build() {
            // The defaults are written into the builder itself, so reusing the builder keeps them.
            // An explicit null from category() or message() is replaced the same way.
            if (category == null) {
                category = RetornaErrorCategory.UNEXPECTED;
            }
            if (message == null) {
                message = "Unknown error";
            }
            return new RetornaErrorReport(this);
        }
    }
}
