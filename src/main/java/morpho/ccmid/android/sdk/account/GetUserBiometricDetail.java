package morpho.ccmid.android.sdk.account;

/**
 * Holds one enrolled user's template, photo and algorithm version. It is read publicly, while the
 * setters stay package-private.
 */
public  class GetUserBiometricDetail{

	String photo;
	String template;
	String biometricAlgorithmVersion;

	/**
	 * Applicative get access to photo used for biometric recognition
	 * 
	 * @return photo: The photo of the enrolled user
	 */
	public String getPhoto(){return photo;}

	/**
	 * Applicative get access to template used for biometric recognition
	 * 
	 * @return template: The string of the user enrolled template
	 */
	public String getTemplate(){return template;}
	
	/**
	 * Applicative get access to the algorithm's algorithmVersion
	 * 
	 * @return biometricAlgorithmVersion: The string representing the algorithmVersion of the biometric algorithm
	 */
	public String getBiometricAlgorithmVersion(){return biometricAlgorithmVersion;}
	
	
	void setPhoto(String photo){ this.photo = photo;}

	void setTemplate(String template){this.template = template;}

	/**
	 * The parameter name differs from the field, but the value goes to biometricAlgorithmVersion.
	 */
	void setBiometricAlgorithmVersion(String algorithmVersion){this.biometricAlgorithmVersion = algorithmVersion;}

	/**
	 * The constructor for GetUserBiometricDetail
	 * 
	 * @param template	: The string of the user enrolled template
	 * @param photo			: The photo of the enrolled user
	 * @param biometricAlgorithmVersion		: The algorithm version used by template
	 */
	public GetUserBiometricDetail(String template, String photo, String biometricAlgorithmVersion){
		this.photo = photo;
		this.template = template;
		this.biometricAlgorithmVersion = biometricAlgorithmVersion;
	}
}
