/*
 * The single callback through which AudioPlayer reports every status change, passing itself and a
 * one-element list holding the status map.
 */
package com.teldavo.audioplayer;

import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

public interface IAudioPlayerStatusChanged {

    void onAudioPlayerStatusChanged(@ConfigTags.PlayerStatusChanged String playerStatus, AudioPlayer audioPlayer, boolean isCompleted, int errorCode, ArrayList<Object> inputParams);


}
