/*
 * Fixed set of twelve section constants, ALBUMS through SEARCH, with no fields or methods.
 */
package unnamed;

public enum LibrarySection {

    ALBUMS,
    
    ARTISTS,
    
    COMPOSERS,
    
    FAVORITES,
    
    GENRES,
    
    LOCAL,
    
    PLAYLISTS,
    
    QUEUE,
    
    RADIO,
    
    RADIOGENRES,
    
    RADIOSOURCES,
    
    SEARCH
}
