/*
 * Callback that receives a whole payment form in one call: Booleans named after form fields,
 * together with the entered texts for sender, beneficiary, bank, identity and remarks.
 */
package app.network;

public interface PaymentFormListener {
    /**
     * Many parameters share a type, so order matters: Booleans and Strings interleave, and branch
     * and purposeType are Booleans even though they sit among the strings.
     */
    void onFormSubmit(Boolean emailChecked, Boolean mobileChecked, Boolean beneficiaryChecked,
                      Boolean senderNameChecked, Boolean senderAddressChecked, Boolean senderMobileChecked,
                      Boolean senderPinChecked, Boolean senderIdChecked, String email, String phone,
                      String beneficiaryName, String senderName, String senderAddress, String senderMobileNumber,
                      Boolean senderStateChecked, Boolean bankIfscCodeChecked, Boolean bankBranchNameChecked,
                      Boolean bankAccountNoChecked, Boolean senderIdTypeChecked,
                      String senderPinCode, String senderId, String senderIdType,
                      String senderStateName, String bankIfscCode, Boolean branch,
                      String remarks, Boolean purposeType, String recipientType);
}
