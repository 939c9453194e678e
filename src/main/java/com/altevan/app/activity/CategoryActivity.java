package com.altevan.app.activity;

/**
 * Browse by tag: the tags from TagListLoader; a chosen tag lists its items.
 */
public class CategoryActivity extends LettersActivity
{
  @Override
  protected int getIndexType()
  {
    return 2;
  }
}
