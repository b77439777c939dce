package com.wellatro.sdk.http;

/**
 * Enumeração de métodos HTTP suportados pelo SDK.
 * 
 * Define os métodos HTTP disponíveis para requisições.
 * Atualmente suporta apenas GET e POST.
 */
public enum HttpMethod {
    
    /**
     * Método GET.
     * Utilizado para requisições que obtêm dados do servidor.
     */
    GET,
    
    /**
     * Método POST.
     * Utilizado para requisições que enviam dados para o servidor.
     */
    POST
}
