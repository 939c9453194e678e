/*
 * Shows the dashboard layout and routes taps on its six buttons to the matching screens.
 * onCreateView registers this fragment as the click listener of each button, and onClick turns the
 * clicked view's id into an explicit intent and starts it.
 */
package com.altevan.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.altevan.app.R;
import com.altevan.app.activity.CategoryActivity;
import com.altevan.app.activity.LettersActivity;
import com.altevan.app.activity.PopularActivity;
import com.altevan.app.activity.RandomActivity;
import com.altevan.app.activity.RequestActivity;
import com.altevan.app.activity.SiddurListActivity;

public class DashboardFragment extends Fragment implements View.OnClickListener
{
  @Override
  public void onClick(View v)
  {
    Intent intent;
    
    switch (v.getId())
    {
    case R.id.newButton:
      intent = new Intent(getActivity(), PopularActivity.class); 
      break;
      
    case R.id.browseButton:
      intent = new Intent(getActivity(), LettersActivity.class);
      break;
      
    case R.id.randomButton:
      // Unlike the other buttons, this one passes extras to the started activity: type "items" and
      // id "RANDOM".
      intent = new Intent(getActivity(), RandomActivity.class)
        .putExtra("type", "items")
        .putExtra("id", "RANDOM");
      break;

    case R.id.categoriesButton:
      intent = new Intent(getActivity(), CategoryActivity.class); 
      break;
      
    case R.id.requestButton:
      intent = new Intent(getActivity(), RequestActivity.class); 
      break;

    case R.id.siddurButton:
      intent = new Intent(getActivity(), SiddurListActivity.class); 
      break;

    // Any other view id starts nothing, and returning here keeps the unassigned intent from
    // reaching startActivity.
    default:
      return;
    }
    
    startActivity(intent);
  }
  

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // attachToRoot is false because the fragment manager attaches the returned view to the
    // container itself.
    ViewGroup root = (ViewGroup)inflater.inflate(R.layout.fragment_dashboard, container, false);
    
    root.findViewById(R.id.browseButton).setOnClickListener(this);
    root.findViewById(R.id.categoriesButton).setOnClickListener(this);
    root.findViewById(R.id.randomButton).setOnClickListener(this);
    root.findViewById(R.id.requestButton).setOnClickListener(this);
    root.findViewById(R.id.newButton).setOnClickListener(this);
    root.findViewById(R.id.siddurButton).setOnClickListener(this);
    return root;
  }
}
