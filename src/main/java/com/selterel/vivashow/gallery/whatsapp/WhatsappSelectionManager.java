/*
 * Keeps one process-wide, mutable list of selected media, shared through a single eagerly created
 * instance. Pickers add, remove and query items here, either by Media equality or by file path.
 */
package com.selterel.vivashow.gallery.whatsapp;

import com.selterel.library.gallery.bean.Media;

import java.util.ArrayList;
import java.util.Collection;

public class WhatsappSelectionManager {
    public static WhatsappSelectionManager instance = new WhatsappSelectionManager();

    public static WhatsappSelectionManager getInstance() {
        return instance;
    }

    /**
     * getSelectedMedia hands out this list itself, so callers see the live selection and can
     * change it.
     */
    public ArrayList<Media> selectedMedia = new ArrayList<>();

    public void addMedia(Media media) {
        // There is no duplicate check: adding the same item twice stores it twice, and removeMedia
        // then removes only the first occurrence.
        selectedMedia.add(media);
    }

    public void addMedias(Collection<Media> medias) {
        selectedMedia.addAll(medias);
    }

    public void clearMedia() {
        selectedMedia.clear();
    }

    public ArrayList<Media> getSelectedMedia() {
        return selectedMedia;
    }

    public int getSelectedCount() {
        return selectedMedia == null ? 0 : selectedMedia.size();
    }

    public boolean isSelected(Media media) {
        return selectedMedia != null && media != null && selectedMedia.contains(media);
    }

    /**
     * Matches by path string, so a different Media object for the same file still counts as
     * selected.
     */
    public boolean containsPath(String path) {
        if (selectedMedia != null && path != null) {
            for (Media media : selectedMedia) {
                if (path.equals(media.getPath())) {
                    return true;
                }
            }
        }

        return false;
    }

    public void removeMedia(Media media) {
        selectedMedia.remove(media);
    }
}
