package fr.selmevo.android.v3.feature.logged.customer.data.ui.media_picker

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LogCustomerDataMediaPickerBinding
import fr.selmevo.android.helper.AppFileProvider
import fr.selmevo.android.v3.feature.base.AbstractV3BottomSheetFragment
import fr.selmevo.android.v3.feature.logged.customer.data.CustomerDataViewModel
import fr.selmevo.android.v3.util.extension.getExtraOrThrowLazy
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import fr.selmevo.android.v3.util.extension.showError
import fr.selmevo.android.v3.util.provider.PermissionProvider
import fr.selmevo.android.v3.util.ui.FragmentResult
import java.io.File

/**
 * Dialog de selecte du média
**/
class CDMediaPickerDialog : AbstractV3BottomSheetFragment<FragmentV3LogCustomerDataMediaPickerBinding>(
    layoutId = R.layout.fragment_v3_log_customer_data_media_picker,
    destinationId = R.id.customer_data_media_picker,
    firebaseScreenKey = "scn_log_customer_data_media_picker",
    transparent = true
) {
    companion object {

        /**
         * Composition de l'ensemble des arguments prévus
         * @param requestKey String - clé de requête utilisée pour renvoyer le résultat
         */
        fun createArguments(
            requestKey: String
        ) = bundleOf(
            "e_var_1" to requestKey
        )
    }

    //region VIEW-MODELS
    private val requestKey: String by getExtraOrThrowLazy<String>("e_var_1")
    /**
     * Scoped to the activity so the chosen photo Uri outlives this dialog and is shared with the
     * screen that opened it.
     */
    private val customerDataViewModel by activityViewModels<CustomerDataViewModel>()
    //endregion

    //region OVERRIDED METHODS
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        //Restauration de la ressource photo en attente après recréation
        savedInstanceState?.getParcelable<Uri>("pending_camera_uri")?.also { pendingCameraUri = it }

        /**
         * Action de fermeture de la fenêtre de navigation
         */
        binding.actionClose.setOnClickListenerWithLog {
            // isBackStackEmpty is the only action on this button; any closing comes from that
            // call.
            isBackStackEmpty
        }

        /**
         * Action d'appel de l'appareil photo
         */
        binding.actionCamera.setOnClickListenerWithLog {

            //Appel à l'appareil photo
            launchCamera()
        }

        /**
         * Action d'appel à la gallérie
         */
        binding.actionGallery.setOnClickListenerWithLog {

            //Appel à la gallérie
            launchGallery()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pendingCameraUri?.also { outState.putParcelable("pending_camera_uri", it) }
    }
    //endregion

    //region PRIVATE METHODS
    //TODO => Permet d'ouvrir la fenêtre de navigation lié à l'appareil photo ssi il y a une action de permission réalisée
    private fun onCameraPermissionResult(
        granted: Boolean
    ) {
        // A refused permission posts no result, so the dialog stays open and the user can try
        // again.
        if (granted)
            launchCamera()
    }

    //TODO => Permet d'ouvrir la fenêtre de navigation lié à la gallérie ssi il y a une action de permission réalisée
    private fun onGalleryPermissionResult(
        granted: Boolean
    ) {
        if (granted)
            launchGallery()
    }

    //TODO => Gestion de la réponse de l'appareil photo
    private fun onTakePictureResult(
        success: Boolean
    ) {

        // On failure or a cancelled capture nothing is posted, so the dialog stays open and the
        // temporary file is left in the cache directory.
        if (success) {
            // A null pendingCameraUri here posts CANCELLED instead of OK, even though the capture
            // reported success.
            pendingCameraUri?.also { uri ->
                //Navigation vers la vu de capture de l'image
                customerDataViewModel.photoUri = uri
                // The Uri is stored in the activity-scoped view model before OK is posted, so the
                // screen receiving the result can read it from there.
                postResult(requestKey, FragmentResult.OK)
            } ?: also {
                //Une erreur est survenue dans la gestion de l'image
                postResult(requestKey, FragmentResult.CANCELLED())
            }
        }

        //Aucune action de mise en cache si l'image n'est pas corectement réceptionné
    }
    //TODO => Gestion de la réponse de la sélection dans la gallérie
    private fun onGetContentResult(
        uri: Uri?
    ) {
        // GetContent returns null when the user backs out without picking, which is reported as
        // CANCELLED.
        if (uri == null)
            postResult(requestKey, FragmentResult.CANCELLED())
        else {
            //Ajout de la valeur dans le cache
            customerDataViewModel.photoUri = uri
            //Navigation vers la vu de capture de l'image
            postResult(requestKey, FragmentResult.OK)
        }
    }
    //endregion

    //region REGISTER FOR ACTIVITY RESULT LAUNCHER
    private val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onCameraPermissionResult)
    /**
     * Result launchers are registered while the fragment is being created, which
     * registerForActivityResult requires; registering later throws.
     */
    private val galleryPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onGalleryPermissionResult)
    //endregion

    private var pendingCameraUri: Uri? = null
    //region ACTIVITY RESULT LAUNCHERS
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(), ::onTakePictureResult)
    private val getContentLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), ::onGetContentResult)
    private val pickImagesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onPickImagesResult)
    //endregion

    //region PRIVATE METHODS
    //TODO => Appel du service photo associé
    private fun launchCamera() {
        context?.also { context ->
            //Vérification des permissions associées
            if (PermissionProvider.hasCameraPermission(context))
                // The try wraps the launch request; launchWhenResumed defers
                // takePictureLauncher.launch to a later resume, so that call has its own catch.
                try {
                    //Création d'un fichier de cache basé sur le format de compression d'une image
                    val file = File.createTempFile("tmp_image_file", ".png", context.cacheDir).apply {
                        // createTempFile already creates the file, so this call returns false and
                        // changes nothing; deleteOnExit only runs if the process exits normally.
                        createNewFile()
                        deleteOnExit()
                    }

                    //Création de la ressource d'image temporaire
                    val fileUri = AppFileProvider.getUriForFile(context, file)
                    // Kept in a field because TakePicture returns only a success flag, not the
                    // Uri; onTakePictureResult reads it back from here.
                    pendingCameraUri = fileUri
                    // Launching is deferred until the fragment is resumed, since this can be
                    // reached from a permission callback.
                    lifecycleScope.launchWhenResumed {
                        try {
                            takePictureLauncher.launch(fileUri)
                        } catch (e: ActivityNotFoundException) {
                            showError(getString(R.string.common_error_no_camera))
                        }
                    }
                } catch (e: ActivityNotFoundException) {
                    showError(getString(R.string.common_error_no_camera))
                } else cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Ouverture du service de la gallérie ssi:
     * - des droit de lecture et de réception de média
     */
    private fun launchGallery() {
        context?.also { context ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                pickImagesLauncher.launch(Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                    type = "image/*"
                })
            else
                //Vérification des permissions associées
                if (PermissionProvider.hasStoragePermission(context))
                    // As with the camera, the try only covers scheduling the launch, not the
                    // launch itself.
                    try {
                        lifecycleScope.launchWhenResumed {
                            getContentLauncher.launch("image/*")
                        }
                    } catch (e: ActivityNotFoundException) {
                        showError(getString(R.string.common_error_no_gallery))
                    } else galleryPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    //Gestion de la réponse de la sélection d'images
    private fun onPickImagesResult(
        result: ActivityResult
    ) {
        // The picked image arrives in the returned Intent's data; a cancelled picker gives null
        // data, which is posted as CANCELLED.
        val uri = result.data?.data

        if (uri == null)
            postResult(requestKey, FragmentResult.CANCELLED())
        else {
            //Ajout de la valeur dans le cache
            customerDataViewModel.photoUri = uri
            //Navigation vers la vu de capture de l'image
            postResult(requestKey, FragmentResult.OK)
        }
    }
    //endregion
}
