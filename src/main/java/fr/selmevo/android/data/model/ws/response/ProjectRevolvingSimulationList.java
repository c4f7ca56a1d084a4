/*
 * Same shape as the loan list, but it holds revolving simulations together with an amount, a
 * product identifier, a vehicle age, an insurance URL and a message. The getters hand back the
 * stored references, so the List a caller receives is the very one this object holds.
 */
package fr.selmevo.android.data.model.ws.response;

import java.util.List;

@SuppressWarnings("unused")
public class ProjectRevolvingSimulationList {
    private double mAmount;
    private String insuranceURL;
    private String productId;
    private String simulationMessage;
    /**
     * Stays null until setSimulations runs, so callers that iterate it must handle that case.
     */
    private List<ProjectRevolvingSimulation> simulations;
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

    public List<ProjectRevolvingSimulation> getSimulations() {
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

    public void setSimulations(List<ProjectRevolvingSimulation> simulations) {
        this.simulations = simulations;
    }

    public void setVehicleAge(String vehicleAge) {
        mVehicleAge = vehicleAge;
    }
}
