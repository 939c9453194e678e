package com.altevan.app.activity;

/**
 * The item screen for the dashboard's extras, type "items" and id "RANDOM".
 */
public class RandomActivity extends ItemActivity
{
}
