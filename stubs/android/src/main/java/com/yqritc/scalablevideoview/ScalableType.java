// Stand-in for com.yqritc.scalablevideoview.ScalableType (library not served): how the video fills the view.
package com.yqritc.scalablevideoview;

public enum ScalableType {
    CENTER_CROP,
    FIT_CENTER
}
