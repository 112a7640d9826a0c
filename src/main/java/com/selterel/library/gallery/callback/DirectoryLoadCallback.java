/*
 * Generic listener told first that a directory load began, then given the loaded directories.
 */
package com.selterel.library.gallery.callback;

import java.util.List;

public interface DirectoryLoadCallback<T> {

    void onLoadStart();

    void onDirectoriesLoaded(List<T> directories);
}
