/*
 * Shows the tutorial intro screen, where the user can start the tutorial or leave it for later.
 * ButterKnife routes both button clicks to the two handler methods, and each handler logs the
 * click before it acts.
 */
package fr.selmevo.android.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.activity.AbsActivity;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class TutorialIntroActivity extends AbsActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, TutorialIntroActivity.class);
        // NO_HISTORY keeps this screen off the back stack, so returning from the tutorial does not
        // land here again.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    @OnClick(R.id.tutorial_intro_go_on_button)
    public void goOn() {
        CrashlyticsUtil.logClick(getResources(), R.id.tutorial_intro_go_on_button);
        startActivity(TutorialActivity.createIntent(this));

    }

    @OnClick(R.id.view_tutorial_later)
    public void seeLater() {
        CrashlyticsUtil.logClick(getResources(), R.id.view_tutorial_later);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_intro);
        // Must follow setContentView so that the button ids exist to be bound.
        ButterKnife.bind(this);
    }
}
