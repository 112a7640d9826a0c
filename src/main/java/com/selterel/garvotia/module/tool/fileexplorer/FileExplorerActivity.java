/*
 * Lets the user browse external storage and pick media files of one kind, chosen by the
 * KEY_EXPLORER_FILE_TYPE extra. onCreate builds a FileManager and a FileAdapter, then
 * showRootDirectory calls browseTo, which lists a directory and hands the array to fill. fill
 * drops entries the FileManager filters out, keeps every folder but only files whose extension
 * fits the type, sorts each group, and gives folders-then-files to the adapter. Rows store paths
 * relative to currentDirectory, so that field must be the directory just listed. Selection lives
 * on the IconifiedText rows; the scan button sends their absolute paths to FileManager.confirm.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privatra.jallarix.common.FileUtils;
import com.privatra.jallarix.common.AppConstants;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FileExplorerActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final String TAG = "FileExplorerActivity";
    public static final int maxThreadCount = Runtime.getRuntime().availableProcessors() * 3 + 2;

    /**
     * Extra read in onCreate; its int value picks the file type and defaults to 1 when absent.
     */
    public static String KEY_EXPLORER_FILE_TYPE = "key_explorer_file_type";

    public ListView fileListView;
    public Button scanButton;
    public View cancelButton;
    public View backLayout;
    public TextView dirTextView;
    public CheckBox checkAll;
    public ImageView backIcon;
    public TextView titleView;

    public FileAdapter adapter;
    public List<IconifiedText> itemEntries = new ArrayList<>();
    public List<IconifiedText> fileEntries = new ArrayList<>();
    public List<IconifiedText> folderEntries = new ArrayList<>();
    public List<File> fileList = new ArrayList<>();

    /**
     * Directory whose listing is on screen; only browseTo changes it, and only after listFiles
     * succeeds, so row paths stay relative to it.
     */
    public File currentDirectory = Environment.getExternalStorageDirectory();
    public final File rootDirectory = Environment.getExternalStorageDirectory();

    // file types: 1 audio, 2 video, 4 photo, 6 photo or video
    public int fileType = 1;
    /**
     * Decides which entries are hidden through isFiltered and receives confirm and cancel; it is
     * created in onCreate before the first listing needs it.
     */
    public FileManager fileManager;

    /**
     * When false, the back key walks up directories instead of using default handling;
     * showRootDirectory clears it and exitPickMode sets it.
     */
    public Boolean quickScan = true;

    /**
     * Mirrors the select-all checkbox: its click toggles it, the adapter callback syncs it, and
     * every navigation resets it.
     */
    public boolean allChecked = false;

    public FileManager.FileManagerListener fileManagerListener = new FileManager.FileManagerListener() {
        @Override
        public void onFilesSelected(List<File> files) {
            // The result is RESULT_OK even for a null list; only the music_list extra is left out.
            Intent intent = new Intent();
            if (files != null) {
                // Puts a comma after each absolute path, so /a.mp3 and /b.mp3 give
                // "/a.mp3,/b.mp3," with a trailing comma.
                StringBuffer musicFilePaths = new StringBuffer();
                for (File file : files) {
                    musicFilePaths.append(file.getAbsolutePath()).append(",");
                }
                intent.putExtra("music_list", musicFilePaths.toString());
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Lets the adapter report selection changes so the select-all box shows whether every row is
     * selected; the null checks skip the update if either object is not set yet.
     */
    public FileAdapter.AdapterCallback adapterCallback = new FileAdapter.AdapterCallback() {
        @Override
        public void onSelectionChanged() {
            //update all checkbox
            if (null != adapter && null != checkAll) {
                allChecked = adapter.isAllSelected();
                checkAll.setChecked(allChecked);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() returns null when the launching intent carries no extras, so callers must
        // supply extras or this line throws.
        fileType = getIntent().getExtras().getInt(KEY_EXPLORER_FILE_TYPE, 1);
        // The FileManager must exist before showRootDirectory runs, because fill asks it which
        // entries to hide.
        fileManager = new FileManager(this, fileType, fileManagerListener);
        setContentView(R.layout.jallarix_com_file_explorer_layout);
        cancelButton = findViewById(R.id.jallarix_com_btn_left);
        cancelButton.setOnClickListener(this);

        fileListView = (ListView) findViewById(R.id.file_listview);
        fileListView.setOnItemClickListener(this);

        backLayout = findViewById(R.id.layout_back_item);
        backLayout.setOnClickListener(this);

        dirTextView = (TextView) findViewById(R.id.back_file_name);
        backIcon = (ImageView) findViewById(R.id.back_file_icon);

        scanButton = (Button) findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        checkAll = (CheckBox) findViewById(R.id.select_all);
        checkAll.setOnClickListener(this);

        // The adapter is created before showRootDirectory because fill passes its rows to it.
        adapter = new FileAdapter(this, adapterCallback);

        showRootDirectory();
    }

    /**
     * Sends the absolute paths of the selected rows in the current directory to the FileManager.
     */
    public final void confirmSelection() {
        fileManager.confirm(getSelectedPaths());
    }

    public final void cancelScan() {
        fileManager.cancel();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view with each stored view; any other view is
        // ignored.
        if (v.equals(scanButton)) {
            confirmSelection();
        } else if (v.equals(cancelButton)) {
            finish();
        } else if (v.equals(backLayout)) {
            upOneLevel();
        } else if (v.equals(checkAll)) {
            // Flips the select-all state and applies it to every row except LAST_DIR rows, then
            // tells the adapter so the list redraws.
            allChecked = !allChecked;
            for (IconifiedText icon : itemEntries) {
                if (icon.getType() == IconifiedText.ITEM_TYPE.LAST_DIR) {
                    continue;
                }
                icon.setSelected(allChecked);
            }
            if (null != adapter) {
                adapter.setAllSelected(allChecked);
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes itemEntries, the same list last handed to the adapter in fill.
        if (itemEntries.get(position).getType() == IconifiedText.ITEM_TYPE.LAST_DIR) {
            upOneLevel();
        } else {
            // Rebuilds the absolute path from the stored relative one; for example, "/sdcard" plus
            // "/Music" gives "/sdcard/Music".
            File selectedPath = new File(currentDirectory.getAbsolutePath() + itemEntries.get(position).getPath());
            if (selectedPath.isDirectory()) {
                browseTo(selectedPath);
            } else if (null != adapter) {
                // Tapping a plain file toggles that row's selection instead of opening it.
                IconifiedText icon = (IconifiedText) adapter.getItem(position);
                icon.setSelected(!icon.isSelected());
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        // Back is consumed only outside quick-scan mode: it moves up a level, or closes when
        // canGoUp says the top is reached; otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && !quickScan) {
            if (canGoUp()) {
                upOneLevel();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, msg);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void browseTo(final File selectedDir) {
        if (selectedDir.isDirectory()) {
            // listFiles returns null for unreadable paths; in that case a toast appears and
            // currentDirectory, the list and the checks stay as they were.
            File[] files = selectedDir.listFiles();
            if (files == null) {
                Toast.makeText(this, "文件没有找到", Toast.LENGTH_SHORT).show();
            } else {
                // Assigned before fill because fill cuts each child's path down relative to it.
                currentDirectory = selectedDir;
                fill(files);
                // A new listing starts with select-all cleared.
                checkAll.setChecked(false);
                allChecked = false;
            }
        }
    }

    /**
     * Enters browse mode at the external storage directory, with the generic pick title and the
     * select-all box shown.
     */
    public final void showRootDirectory() {
        titleView.setText(R.string.jallarix_str_ve_gallery_file_pick);
        quickScan = false;
        browseTo(Environment.getExternalStorageDirectory());
        checkAll.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the header to the type's scan title, turns quick scan on so the back key gets
     * default handling, and hides select-all.
     */
    public final void exitPickMode() {
        updateTitle(fileType);
        quickScan = true;
        checkAll.setVisibility(View.INVISIBLE);

    }

    /**
     * Clears select-all even at the filesystem root, where there is no parent and nothing is
     * listed again.
     */
    public final void upOneLevel() {
        allChecked = false;
        checkAll.setChecked(false);
        if (currentDirectory.getParent() != null) {
            browseTo(currentDirectory.getParentFile());
        }
    }

    /**
     * Orders rows by display name (leading slash removed) using Chinese-locale collation.
     */
    public class NameComparator implements Comparator<IconifiedText> {

        @Override
        public int compare(IconifiedText o1, IconifiedText o2) {
            return Collator.getInstance(Locale.CHINA).compare(o1.getDisplayName(), o2.getDisplayName());
        }
    }

    public final void fill(File[] files) {
        if (files == null) {
            //cannot get file(s) under the directory mostly caused by user's rejection
            Toast.makeText(this, getString(R.string.jallarix_str_com_permission_deny_tip), Toast.LENGTH_SHORT).show();
            upOneLevel();
            return;
        }
        // All three lists are rebuilt, so selections made in the previous directory are dropped.
        itemEntries.clear();
        folderEntries.clear();
        fileEntries.clear();
        // The back row is enabled only while canGoUp allows going higher.
        if (canGoUp()) {
            backLayout.setEnabled(true);
            backIcon.setEnabled(true);
            dirTextView.setEnabled(true);
        } else {
            backLayout.setEnabled(false);
            backIcon.setEnabled(false);
            dirTextView.setEnabled(false);
        }
        String dir = currentDirectory.getAbsolutePath();
        dirTextView.setText(dir);
        for (File file : files) {
            // The FileManager's filter hides an entry before any type test is made.
            if (isFiltered(file)) {
                continue;
            }
            // Every folder that is not filtered is shown, whatever the file type.
            if (file.isDirectory()) {
                Drawable folderIcon = getResources().getDrawable(R.drawable.jallarix_com_file_explorer_file_icon);
                // Keeps only the part after the current directory; for example,
                // "/storage/emulated/0/DCIM" under "/storage/emulated/0" leaves "/DCIM".
                int len = currentDirectory.getAbsolutePath().length();
                String path = file.getAbsolutePath().substring(len);
                IconifiedText text = new IconifiedText(path, folderIcon, IconifiedText.ITEM_TYPE.DIREC_OR_FILE);
                folderEntries.add(text);
            } else {
                String fileName = file.getName();
                // A file appears only when its extension fits fileType, and a null icon from
                // getIconForFile also drops it.
                if (isTypeMatch(fileName, fileType)) {
                    Drawable fileIcon = getIconForFile(fileName, fileType);
                    if (fileIcon != null) {
                        int len = currentDirectory.getAbsolutePath().length();
                        String path = file.getAbsolutePath().substring(len);
                        IconifiedText text = new IconifiedText(
                                path, fileIcon, IconifiedText.ITEM_TYPE.DIREC_OR_FILE);
                        fileEntries.add(text);
                    }
                }
            }
        }
        // Folders and files are sorted apart, and folders go first.
        NameComparator comparitor = new NameComparator();
        Collections.sort(folderEntries, comparitor);
        Collections.sort(fileEntries, comparitor);
        itemEntries.addAll(folderEntries);
        itemEntries.addAll(fileEntries);


        adapter.setItems(itemEntries);

        // The adapter is re-attached and refreshed on every listing.
        fileListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Collects absolute paths of the selected rows; only the current directory's rows exist, so a
     * selected "/a.mp3" under "/sdcard" gives "/sdcard/a.mp3".
     */
    public final List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        for (IconifiedText icon : itemEntries) {
            if (icon.isSelected()) {
                paths.add(currentDirectory.getAbsolutePath() + icon.getPath());
            }
        }
        return paths;
    }

    /**
     * Picks a row icon from the type; type 6 uses the video icon when the name has a video
     * extension and the photo icon otherwise, and other types give null.
     */
    public final Drawable getIconForFile(String fileName, int type) {
        Drawable icon = null;
        switch (type) {
            case 1:
                icon = getResources().getDrawable(R.drawable.jallarix_com_file_explorer_music_icon);
                break;
            case 4:
                icon = getResources().getDrawable(R.drawable.jallarix_com_file_explorer_pic_icon);
                break;
            case 2:
                icon = getResources().getDrawable(R.drawable.jallarix_com_file_explorer_video_icon);
                break;
            case 6:
                if (isTypeMatch(fileName, 2)) {
                    icon = getIconForFile(fileName, 2);
                } else {
                    icon = getIconForFile(fileName, 4);
                }
                break;
            default:
                break;
        }

        return icon;
    }

    /**
     * Sets the header for a scan type; unknown types keep the generic pick title.
     */
    public final void updateTitle(int fileType) {
        int textID = R.string.jallarix_str_ve_gallery_file_pick;
        switch (fileType) {
            case 1:
                textID = R.string.jallarix_str_ve_gallery_scan_music_title;
                break;
            case 4:
                textID = R.string.jallarix_str_ve_gallery_scan_photo_title;
                break;
            case 2:
                textID = R.string.jallarix_str_ve_gallery_scan_video_title;
                break;
            case 6:
                textID = R.string.jallarix_str_ve_gallery_scan_video_photo_title;
                break;
            default:
                break;
        }

        titleView.setText(textID);
    }

    /**
     * Going up stops at the filesystem root, or when the current path string exactly equals
     * AppConstants.getStorageRoot().
     */
    public final boolean canGoUp() {
        String comPath = AppConstants.getStorageRoot();
        return currentDirectory.getParent() != null && !currentDirectory.getPath().equals(comPath);
    }

    public final boolean isFiltered(File file) {
        return fileManager.isFiltered(file);
    }

    /**
     * Unknown types match no file; type 6 accepts a name found in either the photo or the video
     * list.
     */
    public final boolean isTypeMatch(String name, int fileType) {

        switch (fileType) {
            case 1:
                return hasExtension(name, MediaExtensions.getAudioExtensions());
            case 4:
                return hasExtension(name, MediaExtensions.getPhotoExtensions());
            case 2:
                return hasExtension(name, MediaExtensions.getVideoExtensions());
            case 6:
                return hasExtension(name, MediaExtensions.getPhotoExtensions()) || hasExtension(name, MediaExtensions.getVideoExtensions());
            default:
                break;
        }
        return false;
    }

    /**
     * Returns false when the name has no extension; otherwise it compares the extension with each
     * allowed one, ignoring case, so "MP3" matches "mp3".
     */
    public final boolean hasExtension(String fileName, String[] validExtensions) {
        String extension = FileUtils.getFileExtension(fileName);

        if (TextUtils.isEmpty(extension)) {
            return false;
        }

        for (String ext : validExtensions) {
            if (extension.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only forwards the mode to the FileManager; the quickScan field read by the back key is not
     * changed here.
     */
    public void setQuickScanMode(boolean isQuickScan) {
        fileManager.setQuickScan(isQuickScan);
    }
}
