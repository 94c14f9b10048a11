/*
 * Callback through which an order id reaches the payment step.
 */
package api;

/**
 * Starts the payment of the order that api.ApiTask created.
 */
public interface ResponseHandler {
    void startPayment(String orderId);
}
