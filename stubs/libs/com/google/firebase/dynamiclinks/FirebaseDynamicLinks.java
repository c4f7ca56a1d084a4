/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links): the served
 * library hands every link to Google Play services, which this JVM host does not have, and the
 * Dynamic Links service behind it cannot be reached. Here a long dynamic link is resolved on the
 * device: its deep link is the link's "link" parameter. A short link, which only the service could
 * expand, resolves to no data.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri dynamicLink) {
        String link = dynamicLink.getQueryParameter("link");
        // The task is already complete when returned, unlike the library's, which completes only
        // once Google Play services answers.
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }
}
