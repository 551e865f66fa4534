/*
 * Value holder for one track's descriptive metadata, set once through the constructor into public
 * final fields. Text values, including year, are Strings, artwork is an Artwork object, and the
 * track number is an int. The constructor's parameter order matches the field order.
 */
package app.track;

import app.media.Artwork;

public class TrackInfo {
    public final String name;
    public final String artist;
    public final String album;
    public final String genre;
    public final Artwork artwork;
    public final String year;
    public final String label;
    public final String isrc;
    public final int trackNumber;

    public TrackInfo(String name, String artist, String album, String genre, Artwork artwork, String year, String label, String isrc, int trackNumber) {
        this.name = name;
        this.artist = artist;
        this.album = album;
        this.genre = genre;
        this.artwork = artwork;
        this.year = year;
        this.label = label;
        this.isrc = isrc;
        this.trackNumber = trackNumber;
    }
}
