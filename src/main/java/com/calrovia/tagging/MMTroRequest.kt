package com.calrovia.tagging

import fr.selmevo.android.network.Endpoints

data class MMTroRequest(var url: String,
                        var path: String,
                        var tagId: String) {
  /**
   * Keyed by query name, so setting the same parameter twice keeps only the last value.
   */
  var params = mutableMapOf<String, String>()

  fun buildUrl(): String {
    // Adds a slash only when neither side supplies one; if both do, the URL keeps a double slash.
    // An empty url or path throws here. The app's server setting may point the origin elsewhere.
    var fullUrl = Endpoints.url(if (url[url.length - 1] == '/' || path[0] == '/') "$url$path" else "$url/$path")
    // The tag id always comes first as "?tagid=..."; every other param follows with "&". Keys and
    // values are appended unencoded.
    fullUrl += "?${MMTroParams.TAG_ID.value}=${tagId}"
    for ((key, value) in params) {
      fullUrl += "&$key=$value"
    }
    return fullUrl
  }
}
