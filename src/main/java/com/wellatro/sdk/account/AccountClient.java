package com.wellatro.sdk.account;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellatro.sdk.config.SDKConfig;
import com.wellatro.sdk.http.HttpRequestOptions;
import com.wellatro.sdk.http.HttpResponse;
import com.wellatro.sdk.http.SignedHttpClient;

import java.util.List;
import java.util.Map;

/**
 * Wraps the account endpoints. Each call returns mapped objects, or throws a RuntimeException on
 * any non-200 status or unexpected body shape.
 */
public class AccountClient {

    private static final String ENDPOINT_ROUTES = "/accounts/routes";
    private static final String ENDPOINT_BALANCE = "/balance";

    private final SignedHttpClient http;
    private final SDKConfig config;
    private final ObjectMapper objectMapper;

    public AccountClient(SignedHttpClient http, SDKConfig config) {
        this.http = http;
        this.config = config;
        this.objectMapper = new ObjectMapper();
    }

    /**
     * Obtiene las rutas de payout disponibles para la empresa autenticada.
     *
     * @param params parámetros opcionales de consulta
     * @return lista de rutas de payout
     * @throws Exception si ocurre un error en la petición
     */
    public List<PayoutRoute> getRoutes(Map<String, Object> params) throws Exception {
        HttpRequestOptions opts = HttpRequestOptions.builder()
                .query(params)
                .build();

        HttpResponse<Object> res = http.get(ENDPOINT_ROUTES, opts);

        // Only exactly 200 counts as success. Any other status, including other 2xx codes, throws
        // with the raw body in the message.
        if (res.getStatus() != 200) {
            throw new RuntimeException("Error al obtener rutas: " + res.getStatus() + " - " + res.getRaw());
        }

        // The body must be a bare JSON array. An object wrapping the list falls through to the
        // format error.
        if (res.getData() instanceof List) {
            // Each element goes through the PayoutRoute creator, so one unknown status value makes
            // the whole conversion fail.
            return objectMapper.convertValue(res.getData(), new TypeReference<List<PayoutRoute>>() {});
        }

        throw new RuntimeException("Formato de respuesta inesperado");
    }

    /**
     * Obtiene las rutas de payout disponibles para la empresa autenticada sin parámetros de consulta.
     *
     * @return lista de rutas de payout
     * @throws Exception si ocurre un error en la petición
     */
    public List<PayoutRoute> getRoutes() throws Exception {
        return getRoutes(null);
    }

    /**
     * Obtiene el balance total para la empresa autenticada.
     *
     * @param params parámetros opcionales de consulta
     * @return objeto con el balance total
     * @throws Exception si ocurre un error en la petición
     */
    public BalanceResponse getBalance(Map<String, Object> params) throws Exception {
        HttpRequestOptions opts = HttpRequestOptions.builder()
                .query(params)
                .build();

        HttpResponse<Object> res = http.get(ENDPOINT_BALANCE, opts);

        if (res.getStatus() != 200) {
            throw new RuntimeException("Error al obtener balance: " + res.getStatus() + " - " + res.getRaw());
        }

        // The body must be a JSON object. An array or a scalar falls through to the format error.
        if (res.getData() instanceof Map) {
            return objectMapper.convertValue(res.getData(), BalanceResponse.class);
        }

        throw new RuntimeException("Formato de respuesta inesperado");
    }

    /**
     * Obtiene el balance total para la empresa autenticada sin parámetros de consulta.
     *
     * @return objeto con el balance total
     * @throws Exception si ocurre un error en la petición
     */
    public BalanceResponse getBalance() throws Exception {
        return getBalance(null);
    }
}
