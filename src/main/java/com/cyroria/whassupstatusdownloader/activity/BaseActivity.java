/*
 * Installs the layout's toolbar as the support action bar, sends titles to it, and gives
 * subclasses a color lookup. The setToolbar overloads chain: the no-argument form passes a fixed
 * title, and the two-argument form installs the toolbar through the one-argument form before
 * setting the up button.
 */
package com.cyroria.whassupstatusdownloader.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;

import com.cyroria.whassupstatusdownloader.R;

public class BaseActivity extends AppCompatActivity {
  private Toolbar toolbar;

  @Override public View onCreateView(View parent, String name, @NonNull Context context,
      @NonNull AttributeSet attrs) {
    return super.onCreateView(parent, name, context, attrs);
  }

  @Override public View onCreateView(@NonNull String name, @NonNull Context context,
      @NonNull AttributeSet attrs) {
    return super.onCreateView(name, context, attrs);
  }

  protected void setToolbar() {
    this.setToolbar("2.0");
  }

  protected void setToolbar(String title) {
    // Needs setContentView to have run with a layout that holds R.id.toolbar, because the title is
    // then set on the action bar installed here.
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(title);
  }

  protected void setToolbar(String title, boolean displayHomeAsUp) {
    this.setToolbar(title);
    getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUp);
  }

  /**
   * Writes to the support action bar rather than the window title, so an action bar must already
   * exist.
   */
  @Override public void setTitle(CharSequence title) {
    getSupportActionBar().setTitle(title);
  }

  protected int getColorWrapper(int id) {
    return ContextCompat.getColor(getApplicationContext(), id);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override protected void onPause() {
    super.onPause();
  }


}
