package com.dordeza.banner;

/**
 * Holds an untyped ad data object, so callers must cast what getAdData returns.
 */
public interface INativeAdWrapper {

    int getTypeNativeAppInstallAd();

	void setAdData(Object adData);

	/**
	 * @return ad data object
	 */
	Object getAdData();

	void destroy();
}
