package com.cyroria.whassupstatusdownloader.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.cyroria.whassupstatusdownloader.R;
import com.cyroria.whassupstatusdownloader.StatusModel;
import com.cyroria.whassupstatusdownloader.Utility;
import com.cyroria.whassupstatusdownloader.adapter.StatusGridAdapter;

import java.util.ArrayList;

/**
 * The launcher: a grid of the statuses WhatsApp keeps, and a menu item to the saved ones.
 */
public class HomeActivity extends BaseActivity {
  private static final String[] STORAGE = {
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
  };
  private final ArrayList<StatusModel> listStatus = new ArrayList<>();
  private StatusGridAdapter adapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.status_grid);
    setToolbar(getString(R.string.app_name));
    adapter = new StatusGridAdapter(this, listStatus);
    ((GridView) findViewById(R.id.gridStatus)).setAdapter(adapter);
    /** Asked once; the screen resumes when the user has answered, and lists if granted */
    if (!isStorageGranted()) {
      ActivityCompat.requestPermissions(this, STORAGE, 1);
    }
  }

  /** Listed on every return, so a status saved on the details screen has left the grid */
  @Override protected void onResume() {
    super.onResume();
    if (isStorageGranted()) {
      Utility.getListFile(Utility.STATUS_WHATSAPP, listStatus);
      adapter.notifyDataSetChanged();
    }
  }

  private boolean isStorageGranted() {
    for (String permission : STORAGE) {
      if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    menu.add("Saved").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return true;
  }

  /** The only item: Saved */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    startActivity(new Intent(this, SavedStatusActivity.class));
    return true;
  }
}
