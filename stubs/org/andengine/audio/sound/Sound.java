// Stand-in for AndEngine's Sound: an audio entity made from an asset; it only keeps its state.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
}
