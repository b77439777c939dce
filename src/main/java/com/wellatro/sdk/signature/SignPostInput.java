package com.wellatro.sdk.signature;

/**
 * Datos a firmar de un POST: solo el body.
 */
public final class SignPostInput {

    private final Object body;

    public SignPostInput(Object body) {
        this.body = body;
    }

    public Object getBody() { return body; }
}
