package com.wellatro.sdk.quotation;

import com.wellatro.sdk.config.SDKConfig;
import com.wellatro.sdk.http.SignedHttpClient;

/**
 * Cliente de cotizaciones. Comparte el SignedHttpClient de los demás clientes.
 */
public class QuotationClient {

    private final SignedHttpClient http;
    private final SDKConfig config;

    public QuotationClient(SignedHttpClient http, SDKConfig config) {
        this.http = http;
        this.config = config;
    }
}
