/*
 * Grid item that cycles through a list of photo strings and saves the current index with them.
 */
package app.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public final class PhotoSlideItem extends GridItem {
    @SerializedName("arrPhoto")
    private final ArrayList<String> photos = new ArrayList<>();

    @SerializedName("pos")
    private int position;

    public PhotoSlideItem(String label) {
        super(2, System.currentTimeMillis(), label);
    }

    public final void setPhotos(ArrayList<String> list) {
        this.photos.clear();
        this.photos.addAll(list);
    }

    public final ArrayList<String> getPhotos() {
        return this.photos;
    }

    /**
     * Advances before reading, so with three photos and position 0 the calls return photos 1, 2,
     * 0. An index past the end, as after setPhotos shrinks the list, wraps to 0. An empty list
     * returns "" and leaves position unchanged.
     */
    public final String nextPhoto() {
        if (this.photos.size() == 0) {
            return "";
        }
        this.position++;
        if (this.position >= this.photos.size()) {
            this.position = 0;
        }
        return this.photos.get(this.position);
    }
}
