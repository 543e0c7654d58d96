package com.ixnonex.tvpay.models;

/**
 * An order as the order service returns it.
 */
public class Order {
    public String orderId;
    public String amount;
    public String status;
}
