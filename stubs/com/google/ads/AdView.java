// Stand-in for the ad SDK's banner, which is not served: a plain, empty view that the article
// layout inflates. loadAd fetches nothing; it keeps the request as the view's tag.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	/**
	 * Layout ad attributes are ignored, unlike the SDK view.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setTag(request);
	}
}
