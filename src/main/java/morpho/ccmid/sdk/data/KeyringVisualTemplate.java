package morpho.ccmid.sdk.data;

import java.io.Serializable;

import morpho.ccmid.api.network.CryptoContext;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Visual template of a keyring read from JSON; absent keys leave fields null.
 */
public class KeyringVisualTemplate implements Serializable {

	private static final long serialVersionUID=-2116996042767215547L;
	private static final String KEY_BACKGROUND_IMAGE_DATA="backgroundImageData";
	private static final String KEY_FOREGROUND_TEXT_COLOR="foregroundTextColor";
	private static final String KEY_LANGUAGE="language";

	public KeyringVisualTemplate() {
		super();
	}

	/**
	 * @param keyringTemplateJSONData
	 * @param cryptoContext
	 * @throws JSONException
	 */
	public KeyringVisualTemplate(final JSONObject keyringTemplateJSONData, final CryptoContext cryptoContext) throws JSONException {
		super();
		if (keyringTemplateJSONData.has(KEY_BACKGROUND_IMAGE_DATA)){
			// The image arrives as Base64 text and is stored as decoded bytes; getBytes uses the
			// platform charset.
			this.backgroundImageData = Base64.decodeBase64(keyringTemplateJSONData.getString(KEY_BACKGROUND_IMAGE_DATA).getBytes());
		}
		if (keyringTemplateJSONData.has(KEY_FOREGROUND_TEXT_COLOR)){
			this.foregroundTextColor = keyringTemplateJSONData.getString(KEY_FOREGROUND_TEXT_COLOR);
		}
		if (keyringTemplateJSONData.has(KEY_LANGUAGE)){
			this.language = keyringTemplateJSONData.getString(KEY_LANGUAGE);
		}
	}

	byte[] backgroundImageData;
	/** The color of the foreground text */
	String foregroundTextColor;
	/** The language of the keyring  */
	String language;
	/**
	 * @return the backgroundImageData
	 */
	public byte[] getBackgroundImageData() {
		return backgroundImageData;
	}
	/**
	 * @return the foregroundTextColor
	 */
	public String getForegroundTextColor() {
		return foregroundTextColor;
	}
	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}
	/**
	 * @param backgroundImageData the backgroundImageData to set
	 */
	public void setBackgroundImageData(final byte[] backgroundImageData) {
		this.backgroundImageData = backgroundImageData;
	}
	/**
	 * @param foregroundTextColor the foregroundTextColor to set
	 */
	public void setForegroundTextColor(final String foregroundTextColor) {
		this.foregroundTextColor = foregroundTextColor;
	}
	/**
	 * @param language the language to set
	 */
	public void setLanguage(final String language) {
		this.language = language;
	}
}
