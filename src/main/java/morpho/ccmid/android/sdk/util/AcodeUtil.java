/*
 * Turns the text read from a QR code into a value object, and turns that object back into text.
 * decodeQrCodeData tests four pipe-separated layouts: ACODE and RCODE, and the enhanced ACODE2 and
 * RCODE2. For the one that matches, it checks that the server field parses as a URL, hex-decodes
 * the key of roaming kinds, and builds a QrCodeData or a QRCodeDataEnhanced through its factory
 * methods. The enhanced type also base64-decodes an options field and scans it for an SRP key
 * size. toString and generateStringForRoaming write the same layouts the decoder reads.
 */
package morpho.ccmid.android.sdk.util;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.regex.Pattern;

import morpho.ccmid.api.network.SRPKeys;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Activation code util class
 */
public class AcodeUtil {

    /**
     * Splits the decoded options text of enhanced codes into entries, as in "x:y" giving "x" and
     * "y".
     */
    private static final String ACODE_OPTIONS_SEPARATOR = ":";

    /**
     * The kind decides which fields are filled and which layout toString writes: transcipherKey is
     * set only by the roaming factories.
     */
    public static class QrCodeData implements Serializable {
        public enum Kind {
            ACTIVATION,
            ROAMING,
            ENHANCED_ACTIVATION,
            ENHANCED_ROAMING
        }

        /**
         * Stores its arguments without checking them; the static factories do the checks.
         */
        protected QrCodeData(Kind kind, String activationCode, String cloudcardServerUrl) {
            this.kind = kind;
            this.activationCode = activationCode;
            this.cloudcardServerUrl = cloudcardServerUrl;
        }

        /**
         * Both strings must pass StringUtils.isEmpty as non-empty, or IllegalArgumentException is
         * thrown.
         */
        public static QrCodeData newActivationCode(String activationCode, String cloudccardServerUrl)
                throws IllegalArgumentException {
            // Sanity checks
            if (morpho.ccmid.utils.StringUtils.isEmpty(activationCode) || morpho.ccmid.utils.StringUtils.isEmpty(cloudccardServerUrl)) {
                throw new IllegalArgumentException("All parameters are mandatory");
            }
            return new QrCodeData(Kind.ACTIVATION, activationCode, cloudccardServerUrl);
        }

        /**
         * Also requires a non-null key of at least one byte; the array is kept as given, not
         * copied.
         */
        public static QrCodeData newRoamingCode(String activationCode, byte[] transcipherKey, String cloudccardServerUrl)
                throws IllegalArgumentException {
            // Sanity checks
            if (morpho.ccmid.utils.StringUtils.isEmpty(activationCode) || transcipherKey == null || transcipherKey.length == 0 || morpho.ccmid.utils.StringUtils.isEmpty(cloudccardServerUrl)) {
                throw new IllegalArgumentException("All parameters are mandatory");
            }
            QrCodeData instance = new QrCodeData(Kind.ROAMING, activationCode, cloudccardServerUrl);
            instance.transcipherKey = transcipherKey;
            return instance;
        }

        public String generateStringForRoaming() throws IllegalArgumentException {
            // Sanity checks
            if (kind != Kind.ROAMING) {
                throw new IllegalArgumentException("This method is only available for roaming type codes");
            }
            // Generate URI
            return MessageFormat.format("RCODE|{0}|{1}|{2}", activationCode, new String(Hex.encodeHex(transcipherKey)), cloudcardServerUrl);
        }

        @Override
        public String toString() {
            // Only the two base kinds have a layout here; any other kind gives null.
            switch (kind) {
                case ROAMING:
                    return MessageFormat.format("RCODE|{0}|{1}|{2}", activationCode, new String(Hex.encodeHex(transcipherKey)), cloudcardServerUrl);
                case ACTIVATION:
                    return MessageFormat.format("ACODE|{0}|{1}", activationCode, cloudcardServerUrl);
                default:
                    return null;
            }
        }

        //////////////////////////////////////////////
        // ACCESSORS

        public String getActivationCode() {
            return activationCode;
        }

        public Kind getKind() {
            return kind;
        }

        public String getServerUrl() {
            return cloudcardServerUrl;
        }

        public byte[] getTranscipherKey() {
            return transcipherKey;
        }

        //////////////////////////////////////////////
        // ATTRIBUTES

        protected Kind kind;
        protected String activationCode;
        protected String cloudcardServerUrl;
        protected byte[] transcipherKey;
    }

    /**
     * Adds a code id and an options string, which is kept in its base64-decoded form and encoded
     * again on output.
     */
    public static class QRCodeDataEnhanced extends QrCodeData {

        /**
         * The server URL is passed to super as null and set afterwards; unlike the base factories,
         * no argument is checked here.
         */
        public QRCodeDataEnhanced(Kind kind, String activationCodeId, String activationCode, String options, String cloudccardServerUrl) {
            super(kind, activationCode, null);
            this.kind = kind;
            this.activationCodeId = activationCodeId;
            this.options = options;
            // Must come after options is assigned, since parseOptions reads that field.
            parseOptions();
            this.cloudcardServerUrl = cloudccardServerUrl;
        }

        public static QRCodeDataEnhanced newEnhancedActivationCode(String activationCodeId, String activationCode, String options, String cloudccardServerUrl) {
            // The options argument arrives base64-encoded, so getOptions returns the decoded text.
            String base64Decoded = StringUtils.decodeBase64ToString(options);
            return new QRCodeDataEnhanced(Kind.ENHANCED_ACTIVATION, activationCodeId, activationCode, base64Decoded, cloudccardServerUrl);
        }

        public static QRCodeDataEnhanced newEnhancedRoamingCode(String activationCodeId, String activationCode, byte[] transcipherKey, String options, String cloudccardServerUrl) {
            String base64Decoded = StringUtils.decodeBase64ToString(options);
            QRCodeDataEnhanced instance = new QRCodeDataEnhanced(Kind.ENHANCED_ROAMING, activationCodeId, activationCode, base64Decoded, cloudccardServerUrl);
            instance.transcipherKey = transcipherKey;
            return instance;
        }

        /**
         * Keeps each ':'-separated entry that SRPKeys.contains accepts; if several match, the last
         * one wins, and if none match, srpKeySize stays null.
         */
        private void parseOptions() {
            if (!morpho.ccmid.utils.StringUtils.isEmpty(options)) {
                String[] split = options.split(ACODE_OPTIONS_SEPARATOR);
                for (String option : split) {
                    if (SRPKeys.contains(option)) {
                        srpKeySize = option;
                    }
                }
            }
        }

        /**
         * RCODE2 layout: id, code, hex key, options encoded again to base64, then the server URL,
         * all joined by '|'.
         */
        @Override
        public String generateStringForRoaming() throws IllegalArgumentException {
            // Sanity checks
            if (kind != Kind.ENHANCED_ROAMING) {
                throw new IllegalArgumentException("This method is only available for roaming type codes");
            }
            // Generate URI
            return MessageFormat.format("RCODE2|{0}|{1}|{2}|{3}|{4}", activationCodeId, activationCode, new String(Hex.encodeHex(transcipherKey)), StringUtils.encodeStringToBase64(options), cloudcardServerUrl);
        }

        @Override
        public String toString() {
            // ACODE2 carries no key, and the base kinds give null.
            switch (kind) {
                case ENHANCED_ROAMING:
                    return MessageFormat.format("RCODE2|{0}|{1}|{2}|{3}|{4}", activationCodeId, activationCode, new String(Hex.encodeHex(transcipherKey)), StringUtils.encodeStringToBase64(options), cloudcardServerUrl);
                case ENHANCED_ACTIVATION:
                    return MessageFormat.format("ACODE2|{0}|{1}|{2}|{3}", activationCodeId, activationCode, StringUtils.encodeStringToBase64(options), cloudcardServerUrl);
                case ROAMING:
                case ACTIVATION:
                default:
                    return null;
            }
        }

        public String getActivationCodeId() {
            return activationCodeId;
        }

        public String getOptions() {
            return options;
        }

        public String getSRPKeySize() {
            return srpKeySize;
        }

        private String activationCodeId;
        private String options;
        private String srpKeySize;
    }

    /**
     * Generate a {@link QrCodeData} containing data if the QR code in parameter is an activation or
     * roaming code.
     *
     * @param qrCode (activation or roaming) the string contained by the QR code
     * @return an instance of {@link QrCodeData} corresponding to the QR code, <code>null</code> if the given string is null.
     * @throws InvalidParameterException if the QR code doesn't match an activation or roaming QR code.
     */
    public static QrCodeData decodeQrCodeData(String qrCode) throws InvalidParameterException {
        QrCodeData decodedQrCode = null;
        String[] split;
        // A null input returns null instead of throwing.
        if (qrCode == null) {
            return null;
        }
        try {
            // Test ACODE
            if (Pattern.compile("ACODE\\|[^\\|]*\\|[^\\|]*").matcher(qrCode).matches()) {
                split = qrCode.split(Pattern.quote("|"));
                // The URL is built only to test the server field; a MalformedURLException is
                // caught below and ends in InvalidParameterException.
                new URL(split[2]);
                // An empty code field still passes the regex, but the factory then throws
                // IllegalArgumentException, which is not caught here.
                decodedQrCode = QrCodeData.newActivationCode(split[1], split[2]);
            }
            // Test RCODE
            else if (Pattern.compile("RCODE\\|[^\\|]*\\|[a-zA-Z0-9]*\\|[^\\|]*")
                    .matcher(qrCode).matches()) {
                split = qrCode.split(Pattern.quote("|"));
                new URL(split[3]);
                // The regex lets any letters and digits through, so Hex.decodeHex throws
                // DecoderException on an odd length or on a non-hex letter such as 'g'; "0aff"
                // decodes to 0x0A 0xFF.
                byte[] transcipherKey = Hex.decodeHex(split[2].toCharArray());
                decodedQrCode = QrCodeData.newRoamingCode(split[1], transcipherKey, split[3]);
            }
            // Test eACODE
            else if (Pattern.compile("ACODE2\\|[^\\|]*\\|[^\\|]*\\|[^\\|]*\\|[^\\|]*")
                    .matcher(qrCode).matches()) {
                split = qrCode.split(Pattern.quote("|"));
                // ACODE2 fields are id, code, base64 options and the URL at index 4.
                new URL(split[4]);
                decodedQrCode = QRCodeDataEnhanced.newEnhancedActivationCode(split[1], split[2], split[3], split[4]);
            }
            // Test eRCODE
            else if (Pattern.compile("RCODE2\\|[^\\|]*\\|[^\\|]*\\|[a-zA-Z0-9]*\\|[^\\|]*\\|[^\\|]*")
                    .matcher(qrCode).matches()) {
                split = qrCode.split(Pattern.quote("|"));
                new URL(split[5]);
                // RCODE2 fields are id, code, hex key, base64 options and the URL at index 5.
                byte[] transcipherKey = Hex.decodeHex(split[3].toCharArray());
                decodedQrCode = QRCodeDataEnhanced.newEnhancedRoamingCode(split[1], split[2], transcipherKey, split[4], split[5]);
            }
        } catch (MalformedURLException | DecoderException e) {
        }

        // Invalid qr code
        if (decodedQrCode == null) {
            // Reached when no layout matched, or when a URL or hex check failed.
            throw new InvalidParameterException("Qr code not valid");
        }

        return decodedQrCode;
    }

}
