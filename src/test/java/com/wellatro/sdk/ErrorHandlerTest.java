package com.wellatro.sdk;

import com.wellatro.sdk.core.RetornaClient;
import com.wellatro.sdk.core.RetornaClientOptions;
import com.wellatro.sdk.config.LoggingLevel;
import com.wellatro.sdk.errors.ErrorHandler;
import com.wellatro.sdk.errors.RetornaErrorCategory;
import com.wellatro.sdk.errors.RetornaErrorReport;
import com.wellatro.sdk.http.HttpError;
import org.junit.jupiter.api.Test;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ErrorHandlerTest {

    @Test
    void nothingListeningIsANetworkError() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RetornaClient client = RetornaClient.create(RetornaClientOptions.builder()
                .loggingLevel(LoggingLevel.NONE)
                .baseUrl("http://127.0.0.1:" + port + "/api")
                .clientId("id").clientSecret("secret").privateKey("key")
                .build());
        HttpError error = assertThrows(HttpError.class, () -> client.account.getRoutes());
        RetornaErrorReport report = ErrorHandler.normalizeSdkError(error);
        assertEquals(RetornaErrorCategory.NETWORK, report.getCategory());
        assertEquals(0, report.getStatusCode());
    }

    @Test
    void normalizeSdkErrorCategorizesWhatIsThrown() {
        assertEquals(RetornaErrorCategory.UNEXPECTED, ErrorHandler.normalizeSdkError(null).getCategory());
        assertEquals(RetornaErrorCategory.HTTP,
                ErrorHandler.normalizeSdkError(new HttpError(500, "boom")).getCategory());
        assertEquals(RetornaErrorCategory.AUTH,
                ErrorHandler.normalizeSdkError(new HttpError(403, "forbidden")).getCategory());
        assertEquals(RetornaErrorCategory.NETWORK,
                ErrorHandler.normalizeSdkError(new SocketTimeoutException("read")).getCategory());
        // Network patterns are checked before validation ones.
        assertEquals(RetornaErrorCategory.NETWORK,
                ErrorHandler.normalizeSdkError(new RuntimeException("timeout: field is required")).getCategory());
        RetornaErrorReport unexpected = ErrorHandler.normalizeSdkError(new IllegalStateException());
        assertEquals(RetornaErrorCategory.UNEXPECTED, unexpected.getCategory());
        assertEquals("Unexpected error", unexpected.getMessage());
    }

    @Test
    void extractApiErrorReadsMessageAndCode() {
        ErrorHandler.ApiErrorInfo info = ErrorHandler.extractApiError("{\"error\":\"denied\",\"code\":4001}");
        assertEquals("denied", info.getMessage());
        assertEquals("4001", info.getErrorCode());
        info = ErrorHandler.extractApiError("{\"message\":\"m\",\"error\":\"e\",\"errorCode\":\"E1\",\"code\":2}");
        assertEquals("m", info.getMessage());
        assertEquals("E1", info.getErrorCode());
        for (String body : new String[] {null, "not json", "[1,2]"}) {
            info = ErrorHandler.extractApiError(body);
            assertNull(info.getMessage());
            assertNull(info.getErrorCode());
        }
    }
}
