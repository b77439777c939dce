/*
 * Caches one access token and returns it, calling AuthService for a new one only when none is held
 * or the held one has expired. One lock guards every read and replacement, so concurrent callers
 * wait while one refresh runs; invalidateToken forces the next call to fetch again.
 */
package com.wellatro.sdk.auth;

import com.wellatro.sdk.config.SDKConfig;
import com.wellatro.sdk.logging.SdkLogger;

public class TokenManager {

  private final AuthService authService;
  private final SDKConfig config;
  private final SdkLogger logger;
  private AuthToken currentToken;
  private final int skewSeconds = 30;
  private final Object lock = new Object();

  public TokenManager(AuthService authService, SDKConfig config, String initialAccessToken) {
    this(authService, config, null, initialAccessToken);
  }

  public TokenManager(AuthService authService, SDKConfig config, SdkLogger logger, String initialAccessToken) {
    this.authService = authService;
    this.config = config;
    this.logger = logger;

    // A non-empty initial token is stored with no expiry, so it counts as valid until
    // invalidateToken clears it; null or empty leaves no token, forcing a request on first use.
    if (initialAccessToken != null && !initialAccessToken.isEmpty()) {
      // Este constructor solo recibe el token, no la información de expiración
      this.currentToken = new AuthToken(initialAccessToken, null);
      if (logger != null) logger.debug("Token inicial proporcionado");
    }
  }

  public String getAccessToken() throws Exception {
    synchronized (lock) {
      if (!hasValidToken()) {
        if (logger != null) logger.debug("Token no válido o expirado, renovando...");
        AuthTokenResponse response = authService.requestToken();

        // Expiry is in epoch seconds, 30 seconds before the server's deadline, e.g. now 1000 and
        // expires_in 3600 give 4570; no expires_in means Long.MAX_VALUE, never expiring.
        long expiresAt = response.getExpiresIn() != null ? (System.currentTimeMillis() / 1000) + response.getExpiresIn() - skewSeconds : Long.MAX_VALUE;

        currentToken = new AuthToken(
            response.getAccessToken(),
            expiresAt
        );
        if (logger != null) logger.debug("Token renovado correctamente");
      }
      return currentToken.getToken();
    }
  }

  public void invalidateToken() {
    synchronized (lock) {
      currentToken = null;
      if (logger != null) logger.debug("Token invalidado");
    }
  }

  private boolean hasValidToken() {
    if (currentToken == null) return false;
    if (currentToken.getExpiresAt() == null) return true; // no expiration info provided
    return (System.currentTimeMillis() / 1000) < currentToken.getExpiresAt();
  }
}
