package com.example.soundify.Exit;

/**
 * One catalog app marked as popup, shown by BaseActivity.adsDialog. It carries the same fields as
 * the catalog entry it is copied from.
 */
public class Popupmodel extends Exitmodel {
}
