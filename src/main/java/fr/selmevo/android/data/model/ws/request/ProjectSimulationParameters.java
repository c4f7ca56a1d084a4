/*
 * Parcelable set of parameters for a simulation: amount, duration, product, vehicle age, customer,
 * insurance URL, message and provenance. It is filled through setters, then written to a Parcel by
 * writeToParcel and rebuilt through CREATOR, which calls the protected Parcel constructor.
 */
package fr.selmevo.android.data.model.ws.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding the parameters of a simulation to be run
 */
public class ProjectSimulationParameters implements Parcelable {

	private double amount;
	private String customerId;
	private int duration;
	private String productId;
	private String vehicleAge;
	private String insuranceURL;
	private String simulationMessage;
	private String provenanceId;

	/**
	 * Leaves the numbers at 0 and the strings null, so any unset field is written to the Parcel
	 * with these defaults.
	 */
	public ProjectSimulationParameters() {
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the Parcel.
		return 0;
	}

	public double getAmount() {
		return amount;
	}

	public String getCustomerId() {
		return customerId;
	}

	public int getDuration() {
		return duration;
	}

	public String getInsuranceURL() {
		return insuranceURL;
	}

	public String getProductId() {
		return productId;
	}

	public String getProvenanceId() {
		return provenanceId;
	}

	public String getSimulationMessage() {
		return simulationMessage;
	}

	public String getVehicleAge() {
		return vehicleAge;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setInsuranceURL(String insuranceURL) {
		this.insuranceURL = insuranceURL;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProvenanceId(String provenanceId) {
		this.provenanceId = provenanceId;
	}

	public void setSimulationMessage(String simulationMessage) {
		this.simulationMessage = simulationMessage;
	}

	public void setVehicleAge(String vehicleAge) {
		this.vehicleAge = vehicleAge;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is amount, productId, vehicleAge, customerId, duration, insuranceURL,
		// simulationMessage, provenanceId, which differs from the field declaration order. A
		// Parcel has no field names, so this sequence must match the reads in the Parcel
		// constructor exactly. A new field needs a write here and a read at the same position
		// there.
		dest.writeDouble(this.amount);
		dest.writeString(this.productId);
		dest.writeString(this.vehicleAge);
		dest.writeString(this.customerId);
		dest.writeInt(this.duration);
		dest.writeString(this.insuranceURL);
		dest.writeString(this.simulationMessage);
		dest.writeString(this.provenanceId);
	}

	protected ProjectSimulationParameters(Parcel in) {
		// The reads mirror the writes in writeToParcel one for one. A read out of order would put,
		// for example, vehicleAge's string into productId, or read a double where an int was
		// written.
		this.amount = in.readDouble();
		this.productId = in.readString();
		this.vehicleAge = in.readString();
		this.customerId = in.readString();
		this.duration = in.readInt();
		this.insuranceURL = in.readString();
		this.simulationMessage = in.readString();
		this.provenanceId = in.readString();
	}

	/**
	 * Android's Parcelable contract requires this static CREATOR. createFromParcel rebuilds an
	 * instance, and newArray makes an array of the given size with every slot null.
	 */
	public static final Parcelable.Creator<ProjectSimulationParameters> CREATOR = new Parcelable.Creator<ProjectSimulationParameters>() {
		@Override
		public ProjectSimulationParameters createFromParcel(Parcel source) {
			return new ProjectSimulationParameters(source);
		}

		@Override
		public ProjectSimulationParameters[] newArray(int size) {
			return new ProjectSimulationParameters[size];
		}
	};
}
