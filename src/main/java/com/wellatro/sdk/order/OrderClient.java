package com.wellatro.sdk.order;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellatro.sdk.config.SDKConfig;
import com.wellatro.sdk.http.HttpRequestOptions;
import com.wellatro.sdk.http.HttpResponse;
import com.wellatro.sdk.http.SignedHttpClient;

import java.util.Map;

/**
 * Cliente para operaciones relacionadas con órdenes de payout
 */
public class OrderClient {
    private static final String ENDPOINT_ORDERS = "/orders";

    private final SignedHttpClient http;
    private final PayoutOrderValidator validator;
    private final SDKConfig config;
    private final ObjectMapper objectMapper;

    public OrderClient(SignedHttpClient http, PayoutOrderValidator validator, SDKConfig config) {
        this.http = http;
        this.validator = validator;
        this.config = config;
        // Used only to turn the parsed response map into an OrderResponse.
        this.objectMapper = new ObjectMapper();
    }

    /**
     * A non-null platformName takes precedence over the input's payoutType. An empty string is
     * non-null here, but the validator still treats it as blank and falls back to the input.
     */
    public OrderResponse createPayoutOrder(CreateOrderInput input, String platformName) throws Exception {
        String platform = platformName != null ? platformName : input.getPayoutTypePlatformName();
        CreateOrderInput validatedInput = validator.validate(input, platform);

        // validatedInput is the same object as input, because the validator returns it unchanged.
        HttpResponse<Object> response = http.post(ENDPOINT_ORDERS, validatedInput, HttpRequestOptions.builder().build());
        // Only 200 and 201 count as success. Any other status throws with the status and the raw
        // body.
        if (response.getStatus() == 200 || response.getStatus() == 201) {
            // A body that is not a JSON object, such as a list or a bare value, is rejected.
            if (response.getData() instanceof Map) {
                return objectMapper.convertValue(response.getData(), OrderResponse.class);
            }
            throw new RuntimeException("Formato de respuesta inesperado");
        }

        throw new RuntimeException("Error al crear orden: " + response.getStatus() + " - " + response.getRaw());
    }

    /**
     * Crea una orden de payout para un cliente
     *
     * @param input datos de la orden
     * @return respuesta de la orden creada
     * @throws Exception si hay error en la creación
     */
    public OrderResponse createPayoutOrder(CreateOrderInput input) throws Exception {
        return createPayoutOrder(input, null);
    }

    /**
     * Obtiene una orden por ID
     *
     * @param id ID de la orden
     * @param params parámetros de consulta adicionales
     * @return respuesta de la orden
     * @throws Exception si hay error en la consulta
     */
    public OrderResponse getOrderById(String id, Map<String, Object> params) throws Exception {
        if (id == null || id.trim().isEmpty()) {
            throw new IllegalArgumentException("El ID de orden es requerido");
        }

        HttpRequestOptions options = HttpRequestOptions.builder()
            .query(params)
            .build();

        // Surrounding whitespace is removed, so " 42 " requests /orders/42.
        HttpResponse<Object> response = http.get(ENDPOINT_ORDERS + "/" + id.trim(), options);

        // Lookup accepts only 200, unlike create.
        if (response.getStatus() == 200) {
            if (response.getData() instanceof Map) {
                return objectMapper.convertValue(response.getData(), OrderResponse.class);
            }
            throw new RuntimeException("Formato de respuesta inesperado");
        }

        throw new RuntimeException("Error al obtener orden: " + response.getStatus() + " - " + response.getRaw());
    }

    /**
     * Obtiene una orden por ID (sin query parameters)
     *
     * @param id ID de la orden
     * @return respuesta de la orden
     * @throws Exception si hay error en la consulta
     */
    public OrderResponse getOrderById(String id) throws Exception {
        return getOrderById(id, null);
    }
}
