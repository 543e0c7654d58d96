package com.ixnonex.tvpay.models;

import java.math.BigDecimal;

/**
 * The account of this device, as the device report gives it.
 */
public class AccountInfo {
    private BigDecimal balance;
    private boolean isGuest;

    public AccountInfo(BigDecimal balance, boolean isGuest) {
        this.balance = balance;
        this.isGuest = isGuest;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setIsGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }
}
