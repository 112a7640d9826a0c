/*
 * Activity that shows its layout and puts a new FileFragment into the R.id.fragment container,
 * tagged with the fragment's simple class name; all browsing and selecting happens inside that
 * fragment.
 */
package com.selterel.garvotia.module.tool.fileexplorer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FileActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_activity);

        FileFragment fragment = new FileFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment, fragment, FileFragment.class.getSimpleName());
        ft.commit();
    }
}
