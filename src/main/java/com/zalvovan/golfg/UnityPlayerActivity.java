package com.zalvovan.golfg;

/**
 * Declares no members; all behaviour comes from UnityPlayerNativeActivity.
 */
public class UnityPlayerActivity extends UnityPlayerNativeActivity
{

}
