/*
 * Holds one fee row as three strings (component, period and amount). Each is set on its own and
 * read back by CustomFeeAdaptor into a list_fee row, with no check or conversion.
 */
package com.db.nascorp.dpsrh.AdaptorClasses;

public class CustomFee {

    private String component;
    private String period;
    private String amount;

    public void setComponent(String component) {
        this.component = component;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getComponent() {
        return component;
    }

    public String getPeriod() {
        return period;
    }

    public String getAmount() {
        return amount;
    }
}
