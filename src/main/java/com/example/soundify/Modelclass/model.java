package com.example.soundify.Modelclass;

/**
 * Element type of a list that assignContactRingtoneActivity creates and never fills.
 */
public class model {
}
