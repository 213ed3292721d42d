/*
 * Resets the player when a clip ends, returning it to idle so the next audio click can load a new
 * source.
 */
package com.sellevik.s2p.adapter;

import android.media.MediaPlayer;

/*
* 音频监听
* */
class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioClickListener listener;

    AudioCompletionListener(AudioClickListener li) {
        listener = li;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
    }
}
