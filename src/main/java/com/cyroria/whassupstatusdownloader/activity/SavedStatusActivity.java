/*
 * Shows the files in the saved folder as a grid. The adapter is built over listStatus, and each
 * resume refills that same list from Utility.getListFile with STATUS_SAVED before
 * notifyDataSetChanged, so a file saved or deleted on another screen shows up on the way back.
 */
package com.cyroria.whassupstatusdownloader.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;

import com.cyroria.whassupstatusdownloader.R;
import com.cyroria.whassupstatusdownloader.StatusModel;
import com.cyroria.whassupstatusdownloader.Utility;
import com.cyroria.whassupstatusdownloader.adapter.StatusGridAdapter;

import java.util.ArrayList;

/**
 * The grid of the statuses saved into Utility.getSavedDir(); its back arrow returns home.
 */
public class SavedStatusActivity extends BaseActivity {
  /**
   * The adapter holds this same list object, so it must be refilled rather than replaced for
   * notifyDataSetChanged to reach the grid.
   */
  private final ArrayList<StatusModel> listStatus = new ArrayList<>();
  private StatusGridAdapter adapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.status_grid);
    setToolbar("Saved", true);
    adapter = new StatusGridAdapter(this, listStatus);
    ((GridView) findViewById(R.id.gridStatus)).setAdapter(adapter);
  }

  /**
   * Re-reads the folder on every return rather than once in onCreate, so the grid follows changes
   * made while this screen was covered.
   */
  @Override protected void onResume() {
    super.onResume();
    Utility.getListFile(Utility.STATUS_SAVED, listStatus);
    adapter.notifyDataSetChanged();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // android.R.id.home is the up arrow that setToolbar(..., true) turns on; finishing drops back
    // to the screen that started this one.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
