/*
 * Groups the loan simulations returned for one request with the requested amount, a product
 * identifier, a vehicle age string, an insurance URL and a message. It is a plain holder: each
 * getter returns its field as stored, including the same List reference, so changes a caller makes
 * to that list show up here.
 */
package fr.selmevo.android.data.model.ws.response;

import java.util.List;

@SuppressWarnings("unused")
public class ProjectLoanSimulationList {
    private double mAmount;
    private String insuranceURL;
    private String productId;
    private String simulationMessage;
    private List<ProjectLoanSimulation> simulations;
    private String mVehicleAge;

    public double getAmount() {
        return mAmount;
    }

    public String getInsuranceURL() {
        return insuranceURL;
    }

    public String getProductId() {
        return productId;
    }

    public String getSimulationMessage() {
        return simulationMessage;
    }

    /**
     * Returns null if setSimulations was never called, because nothing initialises the list.
     */
    public List<ProjectLoanSimulation> getSimulations() {
        return simulations;
    }

    public String getVehicleAge() {
        return mVehicleAge;
    }

    public void setAmount(double amount) {
        mAmount = amount;
    }

    public void setInsuranceURL(String insuranceURL) {
        this.insuranceURL = insuranceURL;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSimulationMessage(String simulationMessage) {
        this.simulationMessage = simulationMessage;
    }

    public void setSimulations(List<ProjectLoanSimulation> simulations) {
        this.simulations = simulations;
    }

    public void setVehicleAge(String vehicleAge) {
        mVehicleAge = vehicleAge;
    }
}
