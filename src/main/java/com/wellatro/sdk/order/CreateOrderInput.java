/*
 * Immutable request body for creating a payout order. The constructor stores all nineteen values
 * as given, and Jackson writes each field under the key named in its @JsonProperty annotation.
 * OrderClient.createPayoutOrder hands an instance to PayoutOrderValidator.validate, which picks a
 * platform validator by the platform name, or by the payout type when no name is given. It then
 * posts that same object to /orders. Sender, beneficiary and purpose data travel flat in one
 * object; only the payment details are nested, in PaymentInstructions. A few extra getters return
 * existing fields under other names and are kept out of the JSON.
 */
package com.wellatro.sdk.order;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Input para crear una orden de payout
 * Envía los datos planos directamente al backend.
 */
public final class CreateOrderInput {
    /**
     * Boxed Integer, so a missing quotation id is held as null rather than 0; nothing in this
     * class checks it.
     */
    @JsonProperty("pogQuotationId")
    private final Integer pogQuotationId;

    @JsonProperty("externalId")
    private final String externalId;

    /**
     * Sent as "payoutType" even though the Java name differs. When no platform name is passed,
     * PayoutOrderValidator trims and upper-cases this value to choose a platform validator, so "
     * abc " would look up "ABC".
     */
    @JsonProperty("payoutType")
    private final String payoutTypePlatformName;

    @JsonProperty("senderNames")
    private final String senderNames;

    @JsonProperty("senderLastNames")
    private final String senderLastNames;

    @JsonProperty("senderEmail")
    private final String senderEmail;

    @JsonProperty("senderPhone")
    private final String senderPhone;

    @JsonProperty("senderDocumentId")
    private final String senderDocumentId;

    @JsonProperty("senderDocumentType")
    private final String senderDocumentType;

    @JsonProperty("senderCountry")
    private final String senderCountry;

    @JsonProperty("beneficiaryCountry")
    private final String beneficiaryCountry;

    @JsonProperty("beneficiaryNames")
    private final String beneficiaryNames;

    @JsonProperty("beneficiaryLastNames")
    private final String beneficiaryLastNames;

    @JsonProperty("beneficiaryEmail")
    private final String beneficiaryEmail;

    @JsonProperty("beneficiaryPhone")
    private final String beneficiaryPhone;

    @JsonProperty("beneficiaryDocumentId")
    private final String beneficiaryDocumentId;

    @JsonProperty("beneficiaryDocumentType")
    private final String beneficiaryDocumentType;

    @JsonProperty("paymentInstructions")
    private final PaymentInstructions paymentInstructions;

    @JsonProperty("purpose")
    private final String purpose;

    /**
     * Accepts null or blank for every argument without checks. The argument order must match the
     * parameter list exactly, because adjacent String parameters such as senderNames and
     * senderLastNames can be swapped without any error.
     */
    public CreateOrderInput(
            Integer pogQuotationId,
            String externalId,
            String payoutTypePlatformName,
            String senderNames,
            String senderLastNames,
            String senderEmail,
            String senderPhone,
            String senderDocumentId,
            String senderDocumentType,
            String senderCountry,
            String beneficiaryCountry,
            String beneficiaryNames,
            String beneficiaryLastNames,
            String beneficiaryEmail,
            String beneficiaryPhone,
            String beneficiaryDocumentId,
            String beneficiaryDocumentType,
            PaymentInstructions paymentInstructions,
            String purpose
    ) {
        this.pogQuotationId = pogQuotationId;
        this.externalId = externalId;
        this.payoutTypePlatformName = payoutTypePlatformName;
        this.senderNames = senderNames;
        this.senderLastNames = senderLastNames;
        this.senderEmail = senderEmail;
        this.senderPhone = senderPhone;
        this.senderDocumentId = senderDocumentId;
        this.senderDocumentType = senderDocumentType;
        this.senderCountry = senderCountry;
        this.beneficiaryCountry = beneficiaryCountry;
        this.beneficiaryNames = beneficiaryNames;
        this.beneficiaryLastNames = beneficiaryLastNames;
        this.beneficiaryEmail = beneficiaryEmail;
        this.beneficiaryPhone = beneficiaryPhone;
        this.beneficiaryDocumentId = beneficiaryDocumentId;
        this.beneficiaryDocumentType = beneficiaryDocumentType;
        this.paymentInstructions = paymentInstructions;
        this.purpose = purpose;
    }

    // Getters
    public Integer getPogQuotationId() { return pogQuotationId; }
    public String getExternalId() { return externalId; }
    public String getPayoutTypePlatformName() { return payoutTypePlatformName; }
    
    @JsonIgnore
    public String getPayoutType() { return payoutTypePlatformName; }
    public String getSenderNames() { return senderNames; }
    public String getSenderLastNames() { return senderLastNames; }
    public String getSenderEmail() { return senderEmail; }
    public String getSenderPhone() { return senderPhone; }
    public String getSenderDocumentId() { return senderDocumentId; }
    public String getSenderDocumentType() { return senderDocumentType; }
    public String getSenderCountry() { return senderCountry; }
    public String getBeneficiaryCountry() { return beneficiaryCountry; }
    public String getBeneficiaryNames() { return beneficiaryNames; }
    public String getBeneficiaryLastNames() { return beneficiaryLastNames; }
    public String getBeneficiaryEmail() { return beneficiaryEmail; }
    public String getBeneficiaryPhone() { return beneficiaryPhone; }
    public String getBeneficiaryDocumentId() { return beneficiaryDocumentId; }
    public String getBeneficiaryDocumentType() { return beneficiaryDocumentType; }
    public PaymentInstructions getPaymentInstructions() { return paymentInstructions; }
    public String getPurpose() { return purpose; }

    /**
     * Alias returning purpose, also ignored by Jackson so the value is sent only under "purpose".
     */
    @JsonIgnore
    public String getPaymentPurpose() { return purpose; }

    /**
     * Returns senderCountry under another name and is ignored by Jackson for the same reason.
     */
    @JsonIgnore
    public String getSourceCountry() { return senderCountry; }
}
