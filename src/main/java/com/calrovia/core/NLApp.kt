package com.calrovia.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import java.util.Properties

object NLApp {
    private var properties: Properties = Properties()

    /**
     * Returns the app_env property in calrovia.properties file
     * @param context application context
     * @return the app environment as defined in the calrovia.properties file
     */
    fun getAppEnv(context: Context): String? {
        return getProperties(context).getProperty("app_env")
    }

    /**
     * Returns the properties read from the calrovia.properties file
     * @param context application context
     */
    fun getProperties(context: Context): Properties {
        // An empty set is treated as not yet loaded, so a properties file with no entries is read
        // again on every call.
        if (properties.isEmpty()) {
            loadProperties(context)
        }
        return properties
    }

    /**
     * Loads the properties from calrovia.properties asset file
     * @param context application context
     */
    fun loadProperties(context: Context) {
        NLLog.logDebug("NLApp", "init app properties")
        val inputStream = try {
            context.assets.open("calrovia.properties")
        } catch (e: Exception) {
            throw IllegalStateException("calrovia.properties file is missing from your assets folder")
        }

        // load merges the file into the existing set, so calling it again overwrites the keys but
        // never removes any. The stream is not closed here.
        properties.load(inputStream)
    }

    /**
     * Whether the network is available using the connectivity manager (cellular, wifi, ethernet or vpn)
     * @param context application context
     * @return true if the network is available, false otherwise
     */
    fun isNetworkConnected(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // From API 26 the check uses transport capabilities. Below that it falls back to the
        // deprecated NetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // A null capabilities value, meaning there is no active network, counts as
            // disconnected.
            return capabilities?.let {
                it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        it.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            } ?: false
        }

        // Fallback for older APIs
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork?.isConnected ?: false
    }

    fun areNotificationsEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
