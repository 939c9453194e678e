/*
 * A compound view that shows either a progress spinner or an error message with a retry button,
 * inflating its children from a layout resource. It starts hidden, but the constructor ends with
 * showLoading, so a new widget displays the spinner. showError and showLoading each set the
 * visibility of all three children. A tap on retry is passed to the listener set by
 * setOnRetryListener.
 */
package com.altevan.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altevan.app.R;

public class LoadingWidget extends LinearLayout implements View.OnClickListener
{
  private ProgressBar spinner;
  private TextView errorView;
  private Button retryButton;
  private RetryListener retryListener;
  
  public interface RetryListener
  {
    void onRetry();
  }

  public LoadingWidget(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater)context.getSystemService
      (Context.LAYOUT_INFLATER_SERVICE);

    // Inflate the widget's layout into this view
    inflater.inflate(R.layout.widget_loading, this, true);

    setVisibility(GONE);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    spinner = (ProgressBar)findViewById(R.id.loadingSpinner);
    errorView = (TextView)findViewById(R.id.errorText);
    retryButton = (Button)findViewById(R.id.retryButton);
    // The retry button is the only view wired to onClick, which still checks the id before
    // notifying.
    retryButton.setOnClickListener(this);
    
    showLoading();
  }
  
  // For displaying some generic unexpected error
  public void showDefaultError()
  {
    showError(R.string.error_default);
  }
  
  // Shows the error text with the given string resource and a retry button
  public void showError(int resId)
  {
    setVisibility(VISIBLE);
    spinner.setVisibility(GONE);
    errorView.setVisibility(VISIBLE);
    errorView.setText(resId);
    retryButton.setVisibility(VISIBLE);
  }
  
  public void hide()
  {
    setVisibility(GONE);
  }

  public void showLoading()
  {
    setVisibility(VISIBLE);
    spinner.setVisibility(VISIBLE);
    errorView.setVisibility(GONE);
    retryButton.setVisibility(GONE);
  }
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.retryButton:
      // Without a listener the tap does nothing and the error stays on screen.
      if (retryListener != null) retryListener.onRetry();
      break;
    }
  }

  public void setOnRetryListener(RetryListener listener)
  {
    // Only one listener is kept: a later call replaces it, and null disconnects it.
    retryListener = listener;
  }
}
