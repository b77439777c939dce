import com.wellatro.sdk.account.PayoutRoute;
import com.wellatro.sdk.config.Environment;
import com.wellatro.sdk.config.LoggingLevel;
import com.wellatro.sdk.core.RetornaClient;
import com.wellatro.sdk.core.RetornaClientOptions;
import com.wellatro.sdk.errors.ErrorHandler;
import com.wellatro.sdk.order.CreateOrderInput;
import com.wellatro.sdk.order.OrderResponse;
import com.wellatro.sdk.order.PaymentInstructions;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Uses the SDK as a caller would, against the payouts API stand-in (stubs/) started beforehand.
 * Settings (system properties): example.baseUrl (http://127.0.0.1:8089/api).
 */
public class PayoutsExample {

    public static void main(String[] args) throws Exception {
        RetornaClient client = RetornaClient.create(RetornaClientOptions.builder()
                .environment(Environment.DEVELOP)
                .loggingLevel(LoggingLevel.WARN)
                .baseUrl(System.getProperty("example.baseUrl", "http://127.0.0.1:8089/api"))
                .clientId("demo-client")
                .clientSecret("demo-secret")
                .privateKey(Files.readString(Path.of("stubs/client-private.pem")))
                .build());

        System.out.println("Routes:");
        for (PayoutRoute route : client.account.getRoutes()) {
            System.out.printf("  %s %s %s %s, %s-%s, daily limit %s, used today %s%n",
                    route.getPlatformName(), route.getStatus(), route.getCountry(), route.getCurrency(),
                    route.getMinAmount(), route.getMaxAmount(),
                    route.getLimits().getDailyLimit(), route.getAmounts().getDailyAmount());
        }

        System.out.println("Balance: " + client.account.getBalance().getTotalBalance());

        OrderResponse created = client.order.createPayoutOrder(order("example-" + System.currentTimeMillis(), "Ana"));
        print("Created order", created);
        print("Read back", client.order.getOrderById(String.valueOf(created.getId())));

        try {
            client.order.createPayoutOrder(order("example-invalid", null));
        } catch (IllegalArgumentException e) {
            System.out.println("Validation report: " + ErrorHandler.normalizeSdkError(e, "create_payout"));
        }
    }

    private static CreateOrderInput order(String externalId, String beneficiaryNames) {
        return new CreateOrderInput(4521, externalId, "BANK_TRANSFER",
                "Juan", "Pérez", "juan@example.com", "+56911112222", "12345678", "DNI", "CL",
                "VE", beneficiaryNames, "Gómez", "ana@example.com", "+584141234567", "V12345678", "CI",
                new PaymentInstructions("Banco de Venezuela", "01020123456789012345", "CHECKING", null, null),
                "FAMILY_SUPPORT");
    }

    private static void print(String title, OrderResponse order) {
        System.out.printf("%s: id=%s status=%s currency=%s externalId=%s quotation=%s created=%s%n",
                title, order.getId(), order.getStatus(), order.getCurrency(), order.getExternalId(),
                order.getQuotationBackendId(), order.getCreatedTime());
    }
}
