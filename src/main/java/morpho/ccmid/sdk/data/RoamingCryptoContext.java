/*
 * Mutable holder of three byte arrays, all null until their setters are called. Getters and
 * setters pass the arrays by reference without copying, so changing a passed array changes the
 * stored value.
 */
package morpho.ccmid.sdk.data;

import java.io.Serializable;

/**
 * Keys produced on the device when a factor is verified for roaming: the random transcipher key
 * and the two KDF values that are later sent, encrypted under the SRP session, to roam the keyring.
 */
public class RoamingCryptoContext implements Serializable {

	private static final long serialVersionUID = 4390152467731258807L;

	/**
	 * Package-private fields, so classes in this package can read and set them directly.
	 */
	byte[] transcipherKey = null;
	byte[] kdfTrans = null;
	byte[] kdfTk = null;

	public byte[] getKdfTk() {
		return kdfTk;
	}

	public byte[] getKdfTrans() {
		return kdfTrans;
	}

	public byte[] getTranscipherKey() {
		return transcipherKey;
	}

	public void setKdfTk(byte[] kdfTk) {
		this.kdfTk = kdfTk;
	}

	public void setKdfTrans(byte[] kdfTrans) {
		this.kdfTrans = kdfTrans;
	}

	public void setTranscipherKey(byte[] transcipherKey) {
		this.transcipherKey = transcipherKey;
	}
}
