package morpho.ccmid.sdk.data;

import java.util.UUID;

import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;

/**
 * Holder for all authentication factors of a single combination for update when using a specific type of
 * authenticator factor type
 *
 */
public class UpdateCombinationAuthenticationFactors extends CombinationAuthenticationFactors implements
        IUpdateCombinationAuthenticationFactor {

    /**
     * Stays UNKNOWN only until a constructor runs; both constructors overwrite it with the given
     * type, which may itself be null.
     */
    IAuthenticatorFactor.TYPE authenticatorFactorType = IAuthenticatorFactor.TYPE.UNKNOWN;

    /**
     * Create a new Empty UpdateCombinationAuthenticationFactor
     *
     * @param aType the type of the authenticatorfactor being updated
     */
    public UpdateCombinationAuthenticationFactors(IAuthenticatorFactor.TYPE aType) {
        super();
        this.authenticatorFactorType = aType;
    }

    /**
     * Create a new UpdateCombinationAuthenticationFactor for the given combination id
     *
     * @param aCombinationId
     *            the id of the combination
     * @param aType the type of the authenticatorfactor being updated
     */
    public UpdateCombinationAuthenticationFactors(UUID aCombinationId, IAuthenticatorFactor.TYPE aType) {
        super(aCombinationId);
        this.authenticatorFactorType = aType;
    }

    /**
     * Tells consumers which authenticator factor type this combination update targets, as fixed at
     * construction.
     */
    @Override
    public IAuthenticatorFactor.TYPE getAuthenticatorFactorType() {
        return authenticatorFactorType;
    }
}
