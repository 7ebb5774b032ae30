/*
 * Wraps a single Size so view dimensions get their own distinct type.
 */
package com.zalsatia.cameratypes

import android.util.Size

class CameraViewSize(val size: Size)
