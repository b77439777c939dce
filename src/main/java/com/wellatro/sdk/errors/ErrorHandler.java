package com.wellatro.sdk.errors;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellatro.sdk.http.HttpError;
import com.wellatro.sdk.logging.SdkLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Normalizador y generador de reportes de errores del SDK.
 *
 * <p>Utilidad de bajo nivel para convertir errores crudos en el SDK/HTTP en
 * un formato uniforme ({@link RetornaErrorReport}).</p>
 *
 * <p>Usalo para registrar errores detallados y extraer propiedades estructuradas
 * de respuestas API (mensaje, errorCode, responseBody).</p>
 */
public class ErrorHandler {

    /**
     * One static mapper shared by all calls. It is used only to parse response bodies in
     * extractApiError.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    // Patrones compilados para detección de errores
    private static final Pattern[] VALIDATION_PATTERNS = {
        Pattern.compile("invalid.*request", Pattern.CASE_INSENSITIVE),
        Pattern.compile("is required", Pattern.CASE_INSENSITIVE),
        Pattern.compile("missing required", Pattern.CASE_INSENSITIVE),
        Pattern.compile("must be", Pattern.CASE_INSENSITIVE),
        Pattern.compile("unsupported", Pattern.CASE_INSENSITIVE),
        Pattern.compile("expected format", Pattern.CASE_INSENSITIVE)
    };

    /**
     * Every pattern is checked with find() and CASE_INSENSITIVE, so each one is a substring test.
     * For example, "key.*invalid" matches "Key spec is invalid".
     */
    private static final Pattern[] PRIVATE_KEY_PATTERNS = {
        Pattern.compile("DECODER routines", Pattern.CASE_INSENSITIVE),
        Pattern.compile("createPrivateKey", Pattern.CASE_INSENSITIVE),
        Pattern.compile("key.*invalid", Pattern.CASE_INSENSITIVE),
        Pattern.compile("InvalidKeyException", Pattern.CASE_INSENSITIVE),
        Pattern.compile("PKCS", Pattern.CASE_INSENSITIVE)
    };

    /**
     * These are also checked against the exception's simple class name. For example, "timeout"
     * matches SocketTimeoutException.
     */
    private static final Pattern[] NETWORK_PATTERNS = {
        Pattern.compile("network error", Pattern.CASE_INSENSITIVE),
        Pattern.compile("connection refused", Pattern.CASE_INSENSITIVE),
        Pattern.compile("timeout", Pattern.CASE_INSENSITIVE),
        Pattern.compile("ConnectException", Pattern.CASE_INSENSITIVE),
        Pattern.compile("SocketException", Pattern.CASE_INSENSITIVE)
    };

    private ErrorHandler() {
        // Constructor privado para evitar instanciación directa
    }

    /**
     * Normaliza un error del SDK a un formato uniforme sin logging.
     *
     * @param error El error a normalizar
     * @return RetornaErrorReport con detalles normalizados del error
     */
    public static RetornaErrorReport normalizeSdkError(Throwable error) {
        return normalizeSdkError(error, null);
    }

    /**
     * Normaliza un error del SDK a un formato uniforme sin logging.
     *
     * @param error   El error a normalizar
     * @param context Contexto opcional para el reporte de error (ej., "create_payout")
     * @return RetornaErrorReport con detalles normalizados del error
     */
    public static RetornaErrorReport normalizeSdkError(Throwable error, String context) {
        // A null error still returns a report, with no hint and no raw, and never throws.
        if (error == null) {
            return RetornaErrorReport.builder()
                    .category(RetornaErrorCategory.UNEXPECTED)
                    .message("Unknown error (null)")
                    .context(context)
                    .build();
        }

        String baseMessage = error.getMessage() != null ? error.getMessage() : "Unexpected error";

        // Convertir errores de llave privada más críticos a AUTH
        if (looksLikePrivateKeyError(error)) {
            // This check runs before the HttpError branch, so any error whose message matches a
            // key pattern becomes AUTH with a fixed message. The original message stays only in
            // raw.
            return RetornaErrorReport.builder()
                    .category(RetornaErrorCategory.AUTH)
                    .message("Llave privada inválida o corrupta. Asegúrate de usar un PEM RSA válido " +
                            "sin espacios ni encabezados modificados.")
                    .context(context)
                    .hint("Verifica que la privateKey sea el bloque PEM completo " +
                            "(BEGIN/END PRIVATE KEY) y que coincida con las credenciales del entorno.")
                    .raw(error)
                    .build();
        }

        // Procesar errores HTTP
        if (error instanceof HttpError) {
            HttpError httpError = (HttpError) error;
            int statusCode = httpError.getStatusCode();
            
            RetornaErrorCategory category;
            // 401 and 403 become AUTH and status 0 becomes NETWORK. Every other code, 5xx
            // included, becomes HTTP.
            if (statusCode == 401 || statusCode == 403) {
                category = RetornaErrorCategory.AUTH;
            } else if (statusCode == 0) {
                category = RetornaErrorCategory.NETWORK;
            } else {
                category = RetornaErrorCategory.HTTP;
            }
            
            String apiMessage = httpError.getApiMessage();
            String errorCode = httpError.getErrorCode();
            String responseBody = httpError.getResponseBody();

            // Example: status 400, apiMessage "amount must be positive", errorCode "E12" and body
            // {"a":1} give "HTTP 400: amount must be positive | errorCode=E12 | response={"a":1}".
            StringBuilder messageParts = new StringBuilder();
            messageParts.append("HTTP ").append(statusCode);
            
            if (apiMessage != null) {
                messageParts.append(": ").append(apiMessage);
            } else {
                messageParts.append(": ").append(baseMessage);
            }
            
            if (errorCode != null) {
                messageParts.append(" | errorCode=").append(errorCode);
            }
            
            // Agregar resumen del cuerpo de respuesta si está disponible
            if (responseBody != null) {
                // Only this summary is added to the message; the report's responseBody keeps the
                // full text.
                String summarized = summarizeResponseBody(responseBody);
                if (summarized != null) {
                    messageParts.append(" | response=").append(summarized);
                }
            }

            return RetornaErrorReport.builder()
                    .category(category)
                    .message(messageParts.toString())
                    .context(context)
                    .statusCode(statusCode)
                    .apiMessage(apiMessage)
                    .errorCode(errorCode)
                    .responseBody(responseBody)
                    .hint(buildHint(category))
                    .raw(error)
                    .build();
        }

        // Probar detección de errores de red
        if (looksLikeNetworkError(error)) {
            // This runs only for errors that are not HttpError. It is checked before validation,
            // so "timeout: field is required" becomes NETWORK.
            return RetornaErrorReport.builder()
                    .category(RetornaErrorCategory.NETWORK)
                    .message(baseMessage)
                    .context(context)
                    .hint(buildHint(RetornaErrorCategory.NETWORK))
                    .raw(error)
                    .build();
        }

        // Probar errores de validación
        if (looksLikeValidationError(error)) {
            return RetornaErrorReport.builder()
                    .category(RetornaErrorCategory.VALIDATION)
                    .message(baseMessage)
                    .context(context)
                    .hint(buildHint(RetornaErrorCategory.VALIDATION))
                    .raw(error)
                    .build();
        }

        // Caso por defecto: error inesperado
        return RetornaErrorReport.builder()
                .category(RetornaErrorCategory.UNEXPECTED)
                .message(baseMessage)
                .context(context)
                .hint("Activa logging DEBUG en el SDK para obtener más pistas y captura el stack trace.")
                .raw(error)
                .build();
    }

    /**
     * Registra un error del SDK con formato consistente.
     *
     * @param error  El error a registrar
     * @param logger El SdkLogger a usar
     * @return RetornaErrorReport con detalles normalizados del error
     */
    public static RetornaErrorReport logSdkError(Throwable error, SdkLogger logger) {
        return logSdkError(error, null, logger, false);
    }

    /**
     * Registra un error del SDK con formato consistente.
     *
     * @param error        El error a registrar
     * @param context      Contexto opcional para el reporte de error (ej., "create_payout")
     * @param logger       El SdkLogger a usar
     * @param includeStack Si es true, registra además el stack trace en nivel DEBUG
     * @return RetornaErrorReport con detalles normalizados del error
     */
    public static RetornaErrorReport logSdkError(Throwable error, String context, SdkLogger logger, boolean includeStack) {
        // The report is built and returned even when logger is null; only the logging is skipped.
        RetornaErrorReport report = normalizeSdkError(error, context);

        if (logger != null) {
            // Registrar mensaje resumido con hints
            logger.error(report.toLogString());

            // The stack trace is logged only when the caller asks for it, and only at DEBUG.
            if (includeStack && error != null) {
                logger.debug("Stack trace: %s", getStackTraceAsString(error));
            }
        }

        return report;
    }

    /**
     * Extrae propiedades estructuradas de una respuesta API/HttpError.
     */
    public static ApiErrorInfo extractApiError(String responseBody) {
        // Null or empty input gives an ApiErrorInfo with both fields null.
        if (responseBody == null || responseBody.isEmpty()) {
            return new ApiErrorInfo(null, null);
        }

        try {
            Object parsed = objectMapper.readValue(responseBody, Object.class);
            // Only a JSON object yields data. Arrays, scalars and invalid JSON all end with both
            // fields null, because the parse exception is swallowed.
            if (parsed instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) parsed;
                
                String message = null;
                // "message" wins over "error", and only string values are taken.
                if (map.get("message") instanceof String) {
                    message = (String) map.get("message");
                } else if (map.get("error") instanceof String) {
                    message = (String) map.get("error");
                }

                String errorCode = null;
                // "errorCode" wins over "code", and a JSON null counts as absent. Any value type
                // is turned into a string, e.g. 4001 becomes "4001".
                Object codeCandidate = map.get("errorCode");
                if (codeCandidate == null) {
                    codeCandidate = map.get("code");
                }
                if (codeCandidate != null) {
                    errorCode = String.valueOf(codeCandidate);
                }

                return new ApiErrorInfo(message, errorCode);
            }
        } catch (Exception e) {
            // Si no es JSON válido, devolver sin datos
        }

        return new ApiErrorInfo(null, null);
    }

    /**
     * Da pistas para errores críticos de llave privada.
     */
    public static boolean looksLikePrivateKeyError(Throwable error) {
        String message = getErrorMessage(error);
        return matchesAnyPattern(message, PRIVATE_KEY_PATTERNS);
    }

    /**
     * Da pistas para problemas comunes de conectividad.
     */
    public static boolean looksLikeNetworkError(Throwable error) {
        String message = getErrorMessage(error);
        // error must be non-null, or getClass() throws NullPointerException; normalizeSdkError
        // rules out null before calling this.
        String className = error.getClass().getSimpleName();
        return matchesAnyPattern(message, NETWORK_PATTERNS) 
                || matchesAnyPattern(className, NETWORK_PATTERNS);
    }

    /**
     * Da pistas para problemas de validación.
     */
    public static boolean looksLikeValidationError(Throwable error) {
        String message = getErrorMessage(error);
        return matchesAnyPattern(message, VALIDATION_PATTERNS);
    }

    /**
     * Devuelve el hint predeterminado para una categoría.
     */
    public static String buildHint(RetornaErrorCategory category) {
        if (category == null) {
            return null;
        }
        // UNEXPECTED has no entry and gets null here; normalizeSdkError sets its own hint for that
        // case.
        switch (category) {
            case VALIDATION:
                return "Corrige el payload antes de llamar a la API (campos requeridos, tipos y valores).";
            case AUTH:
                return "Revisa clientId/clientSecret, llave privada y el scope configurado para el entorno.";
            case NETWORK:
                return "Verifica conectividad o aumenta el backoff/retries configurado en el SDK.";
            case HTTP:
                return "Revisa el cuerpo enviado y el responseBody devuelto por la API";
            default:
                return null;
        }
    }

    // Helper privado: resume el cuerpo de respuesta para logs.
    private static String summarizeResponseBody(String body) {
        if (body == null || body.isEmpty()) {
            return null;
        }
        String trimmed = body.trim();
        // The length is measured after trimming. Example: a 500-char body becomes its first 300
        // chars plus "...", 303 chars in total.
        if (trimmed.length() > 300) {
            return trimmed.substring(0, 300) + "...";
        }
        return trimmed;
    }

    // Helper privado: obtiene el mensaje del error.
    private static String getErrorMessage(Throwable error) {
        if (error == null) {
            // An empty string, never null, so the pattern checks below simply return false.
            return "";
        }
        String message = error.getMessage();
        return message != null ? message : "";
    }

    // Helper privado: verifica si el texto coincide con algún patrón.
    private static boolean matchesAnyPattern(String text, Pattern[] patterns) {
        // Null or empty text never matches any pattern.
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (Pattern pattern : patterns) {
            if (pattern.matcher(text).find()) {
                return true;
            }
        }
        return false;
    }

    // Helper privado: obtiene el stack trace como string.
    private static String getStackTraceAsString(Throwable error) {
        if (error == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        error.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Información de error estructurada en una respuesta API.
     */
    public static class ApiErrorInfo {
        private final String message;
        private final String errorCode;

        public ApiErrorInfo(String message, String errorCode) {
            this.message = message;
            this.errorCode = errorCode;
        }

        public String getMessage() {
            return message;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }
}
