// Stand-in for Play in-app review's flow token (not served).
package com.google.android.play.core.review;

public final class ReviewInfo {
}
