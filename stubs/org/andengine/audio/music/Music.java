// Stand-in for AndEngine's Music: an audio entity made from an asset; it only keeps its state.
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
}
