package fr.selmevo.android.v3.feature.logged.customer.data

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import fr.selmevo.android.v3.data.business.FormResources
import fr.selmevo.android.v3.data.repository.customer_data.dto.ContractBankingData
import fr.selmevo.android.v3.data.repository.customer_data.dto.NomenclatureCityData
import fr.selmevo.android.v3.feature.logged.AbstractLoggedViewModel

/**
 * Holds state shared between the customer data screens; every field starts null, meaning not yet
 * loaded or chosen.
 */
class CustomerDataViewModel(savedStateHandle: SavedStateHandle) :
    AbstractLoggedViewModel(savedStateHandle) {
    var photoUri: Uri? = null
    var selectedCity: NomenclatureCityData? = null
    var formResources: FormResources? = null
    var contractBankingList: List<ContractBankingData>? = null
    /**
     * The city search text, kept with cityList so a screen can show the last results again.
     */
    var query: String? = null
    var cityList: List<NomenclatureCityData>? = null

    /**
     * Drops what an edit in progress left here (the form, the picked city and photo), so the next
     * edit starts clean; the banking list and the city search stay cached.
     */
    fun resetTransientState() {
        formResources = null
        selectedCity = null
        photoUri = null
    }
}
