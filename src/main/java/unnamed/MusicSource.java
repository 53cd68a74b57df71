/*
 * Names the music sources the client can report, with NONE for no source.
 */
package unnamed;

public enum MusicSource {

   ITUNES, LASTFM, NAPSTER, NONE, PANDORA, RADIOTIME, RHAPSODY, SIRIUS, SPOTIFY;
}
