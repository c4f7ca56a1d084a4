/*
 * Groups payment options under one price code plan and due number, and carries the contract type
 * used to colour their rows. It is Serializable so it can travel as an intent extra.
 */
package fr.selmevo.android.ui.activity.impl.arbitrate;

import fr.selmevo.android.data.model.ws.response.PaymentOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class PaymentOptionContainer implements Serializable {
    private ArrayList<PaymentOption> options;
    private String code;
    private double dueNumber;
    /**
     * The empty default means getContractType does not return null before setContractType is
     * called.
     */
    private String contractType = "";

    public PaymentOptionContainer(String code, double dueNumber) {
        this.code = code;
        this.dueNumber = dueNumber;
        this.options = new ArrayList<>();
    }

    public PaymentOptionContainer(PaymentOption option) {
        this.code = option.getPriceCodePlan();
        this.dueNumber = option.getDueNumber();
        this.options = new ArrayList<>(Collections.singleton(option));
    }

    public static PaymentOptionContainer createEmpty() {
        // Builds an empty container with a fixed code, zero dues and no options, so isEmpty is
        // true.
        return new PaymentOptionContainer("R", 0);
    }

    public void addOption(PaymentOption option) {
        // Recreates the list if it is null, so adding does not throw.
        if (options == null) {
            this.options = new ArrayList<>();
        }
        options.add(option);
    }

    public double getDueNumber() {
        return dueNumber;
    }

    public ArrayList<PaymentOption> getOptions() {
        return options;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public String getContractType() {
        return contractType;
    }

    public boolean isEmpty() {
        return this.options == null || this.options.isEmpty();
    }
}
