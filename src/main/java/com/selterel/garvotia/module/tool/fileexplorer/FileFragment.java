/*
 * Fragment version of the browser. It starts at the external storage directory and lists every
 * folder and file, with no type filter or hidden-entry check. Sorted folders come before sorted
 * files, and a FileAdapter shows them. browseTo lists a directory and hands the array to fill,
 * which stores each row's path relative to currentDirectory. onItemClick rebuilds absolute paths
 * from those rows, opens folders and toggles selection on files. Select-all state is cleared on
 * every navigation and re-synced by the adapter callback.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FileFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "FileExplorerActivity";
    private static final int maxThreadCount = Runtime.getRuntime().availableProcessors() * 3 + 2;

    public static String KEY_EXPLORER_FILE_TYPE = "key_explorer_file_type";

    private ListView mFileListView;
    private Button mBtnFileScan;
    private View mCancelBtn;
    private View mBackLayout;
    private TextView mDirTextView;
    private CheckBox mCheckAll;
    private ImageView mBackImageView;
    private TextView mTitle;

    private FileAdapter mAdapter;
    private List<IconifiedText> itemEntries = new ArrayList<>();
    private List<IconifiedText> mFileEntries = new ArrayList<>();
    private List<IconifiedText> mFolderEntries = new ArrayList<>();
    private List<File> mFileList = new ArrayList<>();

    /**
     * Directory currently listed; only browseTo changes it, after a successful listFiles, and it
     * is the base for every row's relative path.
     */
    private File currentDirectory = Environment.getExternalStorageDirectory();
    private final File ROOT_DIRECTOTY = Environment.getExternalStorageDirectory();

    private int mFileType = 1;
    private FileManager mFileExplorerMgr;

    private Boolean mIsQuickScan = true;

    private boolean mIsAllChecked = false;

    /**
     * Keeps the select-all box matching the adapter's own all-selected answer; the update is
     * skipped until both objects exist.
     */
    private FileAdapter.AdapterCallback mCallback = new FileAdapter.AdapterCallback() {
        @Override
        public void onSelectionChanged() {
            if (null != mAdapter && null != mCheckAll) {
                mIsAllChecked = mAdapter.isAllSelected();
                mCheckAll.setChecked(mIsAllChecked);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching; the fragment framework adds the returned view to
        // the container.
        View root = inflater.inflate(R.layout.fragment_file_all,container,false);

        mCancelBtn = root.findViewById(R.id.jallarix_com_btn_left);
        mCancelBtn.setOnClickListener(this);

        mFileListView = (ListView) root.findViewById(R.id.file_listview);
        mFileListView.setOnItemClickListener(this);

        mBackLayout = root.findViewById(R.id.layout_back_item);
        mBackLayout.setOnClickListener(this);

        mDirTextView = (TextView) root.findViewById(R.id.back_file_name);
        mBackImageView = (ImageView) root.findViewById(R.id.back_file_icon);

        mBtnFileScan = (Button) root.findViewById(R.id.btn_scan);
        mBtnFileScan.setOnClickListener(this);

        mTitle = (TextView) root.findViewById(R.id.title);
        mCheckAll = (CheckBox) root.findViewById(R.id.select_all);
        mCheckAll.setOnClickListener(this);

        // The adapter must exist before the first browseTo, because fill passes rows to it.
        mAdapter = new FileAdapter(getContext(), mCallback);
        browseTo(currentDirectory);

        return root;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes itemEntries, the list last given to the adapter; a LAST_DIR row moves
        // up a level.
        if (itemEntries.get(position).getType() == IconifiedText.ITEM_TYPE.LAST_DIR) {
            upOneLevel();
        } else {
            // Joins the current directory with the stored relative path, for example "/sdcard"
            // plus "/Music".
            File sel = new File(currentDirectory.getAbsolutePath() + itemEntries.get(position).getPath());
            if (sel.isDirectory()) {
                browseTo(sel);
            } else if (null != mAdapter) {
                // Tapping a file only flips its selection.
                IconifiedText icon = (IconifiedText) mAdapter.getItem(position);
                icon.setSelected(!icon.isSelected());
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    private void browseTo(final File dir) {
        if (dir.isDirectory()) {
            // listFiles gives null for unreadable folders; in that case only a toast appears and
            // nothing else changes.
            File[] files = dir.listFiles();
            if (files == null) {
                Toast.makeText(getContext(), "文件没有找到", Toast.LENGTH_SHORT).show();
            } else {
                // Set before fill so relative paths are cut against the new directory.
                currentDirectory = dir;
                fill(files);
                mCheckAll.setChecked(false);
                mIsAllChecked = false;
            }
        }
    }

    public class NameComparator implements Comparator<IconifiedText> {

        @Override
        public int compare(IconifiedText o1, IconifiedText o2) {
            // Sorts on display names, with the leading slash removed, using Chinese-locale
            // collation.
            return Collator.getInstance(Locale.CHINA).compare(o1.getDisplayName(), o2.getDisplayName());
        }
    }

    private void fill(File[] files) {
        if (files == null) {
            //cannot get file(s) under the directory mostly caused by user's rejection
            Toast.makeText(getContext(), getString(R.string.jallarix_str_com_permission_deny_tip), Toast.LENGTH_SHORT).show();
            upOneLevel();
            return;
        }
        // Clearing the lists drops selections from the previous directory.
        itemEntries.clear();
        mFolderEntries.clear();
        mFileEntries.clear();
        String dir = currentDirectory.getAbsolutePath();
        mDirTextView.setText(dir);
        for (File file : files) {
            // For current "/sdcard/Music" and child "/sdcard/Music/Pop" this keeps "/Pop".
            String path = file.getAbsolutePath().substring(dir.length());
            if (file.isDirectory()) {
                // Every subfolder gets the folder icon.
                mFolderEntries.add(new IconifiedText(path, getResources().getDrawable(R.drawable.jallarix_com_file_explorer_file_icon), IconifiedText.ITEM_TYPE.DIREC_OR_FILE));
            } else {
                // Every other entry, of any kind, gets the music icon.
                mFileEntries.add(new IconifiedText(path, getResources().getDrawable(R.drawable.jallarix_com_file_explorer_music_icon), IconifiedText.ITEM_TYPE.DIREC_OR_FILE));
            }
        }
        // Folders and files are sorted separately, and folders are placed first.
        NameComparator comparitor = new NameComparator();
        Collections.sort(mFolderEntries, comparitor);
        Collections.sort(mFileEntries, comparitor);
        itemEntries.addAll(mFolderEntries);
        itemEntries.addAll(mFileEntries);
        mAdapter.setItems(itemEntries);
        mFileListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears select-all first; at the filesystem root there is no parent, so nothing else happens.
     */
    private void upOneLevel() {
        mIsAllChecked = false;
        mCheckAll.setChecked(false);
        if (currentDirectory.getParent() != null) {
            browseTo(currentDirectory.getParentFile());
        }
    }
}
