/*
 * Rebuilds the owner's browse list from the recorded capabilities. The seven music categories are
 * added in a fixed order when SupportsMusic is present, and Favorites is added last when
 * SupportsFavorites is present.
 */
package unnamed;

class BrowseListLoader implements Runnable {

    final MmsClient owner;

    BrowseListLoader(MmsClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clearing first means a rerun never duplicates entries, and a client with neither
        // capability ends with an empty list.
        this.owner.browseItems.clear();
        if (this.owner.capabilities.getItems().contains("SupportsMusic")) {
            this.owner.browseItems.add("Albums");
            this.owner.browseItems.add("Artists");
            this.owner.browseItems.add("Genres");
            this.owner.browseItems.add("Playlists");
            this.owner.browseItems.add("Radio Sources");
            this.owner.browseItems.add("Queue");
            this.owner.browseItems.add("Now Playing");
        }
        if (this.owner.capabilities.getItems().contains("SupportsFavorites")) {
            this.owner.browseItems.add("Favorites");
        }
    }
}
