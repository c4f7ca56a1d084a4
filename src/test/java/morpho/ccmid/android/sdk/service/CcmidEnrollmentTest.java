package morpho.ccmid.android.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.selmevo.stub.CloudCardState;

import java.util.List;

import morpho.ccmid.sdk.data.RegistrationTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device enrolment through the SDK against the stub's CloudCard server (job G-1's SDK part). */
@RunWith(RobolectricTestRunner.class)
public class CcmidEnrollmentTest extends CcmidStubTest {

    @Test
    public void enrolmentRegistersTheDeviceAndActivatesTheKeyringWithThePin() {
        RegistrationTransaction registration = enrol(CUSTOMER, PIN);

        CloudCardState.Keyring keyring = cloudCard.activeKeyring(CUSTOMER);
        assertEquals(keyring.id, registration.getKeyring().getId());
        String tid = registration.getApplicationInstance().getId();
        CloudCardState.KeyringFactor pin = keyring.factor(CloudCardState.Factor.PIN_SRP, tid);
        assertEquals("VALID", pin.status);
        assertEquals("Téléphone de Jeanne", cloudCard.appInstances.get(tid).metadata.get("friendlyName"));
        List<String> log = stub.state().requests;
        System.out.println(String.join("\n", log));
    }
}
