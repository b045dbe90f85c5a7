/*
 * Shows a full-screen pager of status items, one fragment per StatusModel, starting at a given
 * index, and lets the user save or share the item on screen. The list, index, status flag and
 * origin tag come from the saved state after recreation, or else from the launching intent.
 * onSaveInstanceState writes them back under the same keys. The position field is the shared
 * cursor: page selection updates it, and the save, download and share handlers read it when
 * clicked. When a page is selected, its fragment is told it became visible and its neighbours are
 * told they became hidden.
 */
package com.cyroria.whassupstatusdownloader.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyroria.whassupstatusdownloader.FragmentInterfaceDetails;
import com.cyroria.whassupstatusdownloader.FragmentStatusDetails;
import com.cyroria.whassupstatusdownloader.R;
import com.cyroria.whassupstatusdownloader.RotateDownTransformer;
import com.cyroria.whassupstatusdownloader.StatusModel;
import com.cyroria.whassupstatusdownloader.Utility;

import java.util.ArrayList;

public class StatusDetailsActivity extends BaseActivity {
  public static final String EXTRA_LIST_MODEL_STATUS = "model_status";
  public static final String EXTRA_POSITION = "position";
  public static final String EXTRA_STATUS = "status";
  /**
   * Starts true and is cleared in onCreate unless the starting item is a video; the runnable
   * posted to the pager reads it to autoplay the first page.
   */
  boolean isPlayingStart = true;
  private ViewPager pagerStatus;
  private ArrayList<StatusModel> listModels;
  /**
   * Index into listModels of the page on screen; it is seeded from the extras and then kept
   * current by onPageSelected.
   */
  private int position = 0;
  /**
   * Only compared with STATUS_WHATSAPP to pick the download icon, and carried across recreation.
   */
  private int status;
  private RelativeLayout downloadLayout;
  private RelativeLayout shareLayout;
  private ImageView fabDownloadStatus;

  @Override public View onCreateView(View parent, String name, @NonNull Context context,
      @NonNull AttributeSet attrs) {
    return super.onCreateView(parent, name, context, attrs);
  }

  @Override public View onCreateView(@NonNull String name, @NonNull Context context,
      @NonNull AttributeSet attrs) {
    return super.onCreateView(name, context, attrs);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    /**  Full screen */
    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    this.getWindow()
        .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.status_details);
    String whichType;
    /**  get initial transfer data status and position */
    if (savedInstanceState != null) {
      // Saved state wins over the intent, so after a rotation the page the user swiped to is
      // restored rather than the page the screen was opened on.
      listModels =
          (ArrayList<StatusModel>) savedInstanceState.getSerializable(EXTRA_LIST_MODEL_STATUS);
      position = savedInstanceState.getInt(EXTRA_POSITION, 0);
      status = savedInstanceState.getInt(EXTRA_STATUS, Utility.STATUS_WHATSAPP);
      whichType = savedInstanceState.getString(Utility.WHICH_ACTIVITY);
    } else {
      listModels =
          (ArrayList<StatusModel>) getIntent().getSerializableExtra(EXTRA_LIST_MODEL_STATUS);
      position = getIntent().getIntExtra(EXTRA_POSITION, 0);
      status = getIntent().getIntExtra(EXTRA_STATUS, Utility.STATUS_WHATSAPP);
      whichType = getIntent().getStringExtra(Utility.WHICH_ACTIVITY);
    }

    /**  Set Title and Show Back Button */
    getSupportActionBar().setTitle("Status");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    /** Initialise all widgets */
    pagerStatus = findViewById(R.id.pagerStatus);
    downloadLayout = findViewById(R.id.downloadlayout);
    shareLayout=findViewById(R.id.sharelayout);
    fabDownloadStatus = findViewById(R.id.fabDownloadStatus);

    /** Set Icon of fabDownloadStatus for status STATUS_WHATSAPP */
    if (status == Utility.STATUS_WHATSAPP) {
      fabDownloadStatus.setImageResource(R.drawable.download);
    }
    /**  get type of image is video then autoplayed*/
    try {
      // Reads the item first, so an out-of-range index (for example 5 in a 3-item list) throws
      // before any adapter is set and goes to the catch below.
      listModels.get(position);
      // FILE_TYPE_VIDEO is the only type that leaves isPlayingStart true.
      if (listModels.get(position).fileType != Utility.FILE_TYPE_VIDEO) {
        isPlayingStart = false;
      }

    /** Set Pages and data */
      final MyPagerAdapterStatus myPagerAdapterStatus =
          new MyPagerAdapterStatus(getSupportFragmentManager());
      pagerStatus.setAdapter(myPagerAdapterStatus);
      // Selecting the start page before the post means instantiateItem for position returns that
      // page's fragment when the runnable runs.
      pagerStatus.setCurrentItem(position);
      // Posted so it runs after the pager has attached its first fragments;
      // FragmentPagerAdapter.instantiateItem returns a fragment that already exists for the index
      // instead of building a new one.
      pagerStatus.post(new Runnable() {
        @Override public void run() {

          /** auto played if video type */

          if (isPlayingStart) {
            FragmentInterfaceDetails fragmentStatusDetails1 =
                (FragmentInterfaceDetails) myPagerAdapterStatus.instantiateItem(pagerStatus,
                    position);
            fragmentStatusDetails1.fragmentBecameVisible();
          }
        }
      });

      /**  animation between transfer */
      try {
        // Creates the transformer by reflection, which needs a public no-argument constructor; on
        // any failure the error is logged and the pager keeps its default page animation.
        ViewPager.PageTransformer pagetransfer = new TransformerItem(RotateDownTransformer.class).clazz.newInstance();
        pagerStatus.setPageTransformer(true, pagetransfer);
      } catch (Exception e) {
        e.printStackTrace();
      }

      /** Click Listener for downloading status */
      fabDownloadStatus.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Reads the field when the click happens, so it saves the page on screen, not the page
          // the screen opened on.
          StatusModel statusModel = listModels.get(position);
          copyTask(statusModel);
        }
      });

      /** Click Listener after sliding view */
      pagerStatus.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        @Override public void onPageScrollStateChanged(int arg0) {
        }

        @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // The field is updated first because the lookups below use it, not the parameter. For
        // example, selecting page 2 of 4 shows page 2 and hides pages 3 and 1.
        @Override public void onPageSelected(int position1) {
          StatusDetailsActivity.this.position = position1;
          FragmentInterfaceDetails fragmentStatusDetails =
              (FragmentInterfaceDetails) myPagerAdapterStatus.instantiateItem(pagerStatus,
                  position);
          if (fragmentStatusDetails != null) {
            fragmentStatusDetails.fragmentBecameVisible();
          }
          // The bounds checks keep neighbour indexes in range: the last page has no next page to
          // hide and page 0 has no previous one.
          if (pagerStatus.getCurrentItem() < listModels.size() - 1) {
            FragmentInterfaceDetails fragmentStatusDetails1 =
                (FragmentInterfaceDetails) myPagerAdapterStatus.instantiateItem(pagerStatus,
                    position + 1);
            if (fragmentStatusDetails1 != null) {
              fragmentStatusDetails1.fragmentBecameHide();
            }
          }
          if (pagerStatus.getCurrentItem() > 0) {
            FragmentInterfaceDetails fragmentStatusDetails1 =
                (FragmentInterfaceDetails) myPagerAdapterStatus.instantiateItem(pagerStatus,
                    position - 1);
            if (fragmentStatusDetails1 != null) {
              fragmentStatusDetails1.fragmentBecameHide();
            }
          }
        }
      });
    } catch (final IndexOutOfBoundsException e) {
      e.printStackTrace();
      Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
      finish();
    }
    // ACTIVITY_SAVED hides the save button and ACTIVITY_STATUS shows and wires it. Any other or
    // missing value leaves the layout's default visibility and no listener.
    if (Utility.ACTIVITY_SAVED.equals(whichType)) {
      // Items opened from the saved screen offer no download button.
      downloadLayout.setVisibility(View.GONE);
    } else if (Utility.ACTIVITY_STATUS.equals(whichType)) {
      downloadLayout.setVisibility(View.VISIBLE);
      downloadLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          copyTask(listModels.get(position));
        }
      });
    }
    // Shares the file of the item on screen when the click happens.
    shareLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Utility.shareVideoAndImage(StatusDetailsActivity.this,listModels.get(position).filePath);
      }
    });


      }
  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    /**  Save the data before rotation */
    outState.putSerializable(EXTRA_LIST_MODEL_STATUS, listModels);
    outState.putInt(EXTRA_POSITION, position);
    outState.putInt(EXTRA_STATUS, status);
    // The origin tag is always copied from the launching intent, using the key onCreate reads
    // back.
    outState.putString(Utility.WHICH_ACTIVITY, getIntent().getStringExtra(Utility.WHICH_ACTIVITY));
    super.onSaveInstanceState(outState);
  }


  /** Animation using viewpager */
  private static final class TransformerItem {

    /**
     * Instantiated by reflection in onCreate; title is the class's simple name, which toString
     * returns.
     */
    final Class<? extends ViewPager.PageTransformer> clazz;
    final String title;

    public TransformerItem(Class<? extends ViewPager.PageTransformer> clazz) {
      this.clazz = clazz;
      title = clazz.getSimpleName();
    }

    @Override public String toString() {
      return title;
    }
  }

  /** Adapter for View pager */
  private class MyPagerAdapterStatus extends FragmentPagerAdapter {

    MyPagerAdapterStatus(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the index; each
     * fragment wraps the model at that index.
     */
    @Override public Fragment getItem(int position) {
      return FragmentStatusDetails.newInstance(listModels.get(position));
    }

    @Override public int getCount() {
      // Pages map one-to-one onto listModels indexes, which is what the neighbour bounds checks
      // rely on.
      return listModels.size();
    }
  }

  /** change Tab if available */

  public void changeNextTabIfAvailable() {
    // Moves forward one page unless on the last; with 3 items and current page 2, nothing happens.
    if ((pagerStatus != null && pagerStatus.getCurrentItem() < listModels.size() - 1)) {
      pagerStatus.setCurrentItem(pagerStatus.getCurrentItem() + 1);
    }
  }

  public void changePreviousTabIfAvailable() {
    // Moves back one page unless already on page 0.
    if (pagerStatus != null && (pagerStatus.getCurrentItem() >= 1)) {
      pagerStatus.setCurrentItem(pagerStatus.getCurrentItem() - 1);
    }
  }
  private void copyTask(StatusModel model) {

    Log.d("myFilName", model.toString());
    // The duplicate check uses the model's file name, while the copy reads from its full path.
    if (!Utility.isFileExistInSavedDire(model.fileName)) {
      if (Utility.copyFileInSavedDir(model.filePath)) {
        Utility.showToast(this, "Status saved");
        // The flag is set only on a successful copy, and only on this activity's list entry.
        model.isDownloaded = true;
      } else {
        Utility.showToast(this, "Status save failed . Try again!");
      }
    } else {
      Utility.showToast(this, "Already Saved!");
    }
  }
  /**  back function */


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The up arrow closes the screen; other items go to the default handling.
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
