/*
 * Fills a grid of status thumbnails from a list of StatusModel, loading each item's file into its
 * image with Glide, and opens the details screen on tap. The tap handler passes the whole list and
 * the tapped index so the details pager can swipe through every item. It tags the origin as saved
 * or status from the type of the hosting context.
 */
package com.cyroria.whassupstatusdownloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyroria.whassupstatusdownloader.R;
import com.cyroria.whassupstatusdownloader.StatusModel;
import com.cyroria.whassupstatusdownloader.Utility;
import com.cyroria.whassupstatusdownloader.activity.HomeActivity;
import com.cyroria.whassupstatusdownloader.activity.SavedStatusActivity;
import com.cyroria.whassupstatusdownloader.activity.StatusDetailsActivity;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Adapter for Status view
 */

public class StatusGridAdapter extends BaseAdapter {
  /**class data variables*/
  List<StatusModel> statusModels;
  private Context mContext;
  private LayoutInflater letterInf;

  /** initialise adapter*/
  public StatusGridAdapter(Context context, List<StatusModel> statusModels) {
    this.statusModels = statusModels;
    mContext = context;
  }

  @Override
  public int getCount() {
    return statusModels.size();
  }

  @Override
  public Object getItem(int position) {
    return statusModels.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Returns 0 for every row, so item ids do not tell rows apart.
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // A new row is inflated on every call and convertView is not reused.
    View myView =
        LayoutInflater.from(mContext).inflate(R.layout.status_list_item_saved, parent, false);
    ImageView imageView = myView.findViewById(R.id.imgStatus);
    StatusModel model = statusModels.get(position);

    Glide.with(mContext).load(Uri.fromFile(new File(model.filePath))).into(imageView);

    /** set on click listener for show details of particular status*/
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent i = new Intent(mContext, StatusDetailsActivity.class);
        // The cast requires a serializable list implementation, and the details screen casts the
        // extra back to ArrayList.
        i.putExtra(StatusDetailsActivity.EXTRA_LIST_MODEL_STATUS, (Serializable) statusModels);
        // A context that is neither activity adds no origin extra, so the details screen leaves
        // the download button as the layout defines it.
        if (mContext instanceof SavedStatusActivity) {
          i.putExtra(Utility.WHICH_ACTIVITY, Utility.ACTIVITY_SAVED);
        } else if (mContext instanceof HomeActivity) {
          i.putExtra(Utility.WHICH_ACTIVITY, Utility.ACTIVITY_STATUS);
        }
        i.putExtra(StatusDetailsActivity.EXTRA_POSITION, position);
        // STATUS_WHATSAPP makes the details screen show the download icon.
        i.putExtra(StatusDetailsActivity.EXTRA_STATUS, Utility.STATUS_WHATSAPP);
        mContext.startActivity(i);
      }
    });
    return myView;
  }
}
