/*
 * Base for YouTube player activities that handles a player that fails to start. A user-recoverable
 * error shows the library's recovery dialog. Any other error shows a long toast with the reason.
 * When the dialog's activity returns, the subclass's player is initialized again with the key held
 * in CommonSingleton.
 */
package com.video.idols.act;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.video.idols.R;
import com.video.idols.common.CommonSingleton;

/**
 * 플레이어 초기화 실패를 사용자에게 알리고, 복구 후 다시 초기화한다.
 */
public abstract class YouTubeFailureRecoveryAct extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code of the recovery dialog; onActivityResult retries only when this code comes
     * back.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            Toast.makeText(this, getString(R.string.error_player, errorReason.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The retry keeps this activity as the listener, so a second failure comes back to
        // onInitializationFailure and is handled the same way.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if the user performed a recovery action
            getYouTubePlayerProvider().initialize(CommonSingleton.getInstance().getYoutubeKey(), this);
        }
    }

    /**
     * Subclasses supply the player view or fragment that onActivityResult initializes again.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
