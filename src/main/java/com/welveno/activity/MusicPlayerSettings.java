package com.welveno.activity;

/**
 * The music control settings as opened before API 21: the same switch as MusicControlActivity.
 */
public class MusicPlayerSettings extends MusicControlActivity {
}
