/*
 * Resets the player when a clip ends, returning it to idle so the next click on
 * AudioClickListener2 can load a new source.
 */
package com.sellevik.s2p.adapter;

import android.media.MediaPlayer;

/*
* 音频监听
* */
class AudioCompletionListener2 implements MediaPlayer.OnCompletionListener {

    final AudioClickListener2 listener;

    AudioCompletionListener2(AudioClickListener2 li) {
        listener = li;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
    }
}
