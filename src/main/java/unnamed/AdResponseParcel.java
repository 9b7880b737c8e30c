/*
 * Holds one ad response as public final fields and writes it into an Android Parcel. The
 * constructor stores each argument, turning two of the lists into read-only views. writeToParcel
 * then emits the fields as numbered entries inside a single outer object header. The fields are
 * final, but Bundles and most lists stay mutable through the caller's references, so a later write
 * reflects any changes made to them.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class AdResponseParcel extends ParcelableBase {
    /**
     * Android's Parcelable contract reads this static field to rebuild instances; the reading code
     * lives in AdResponseParcelCreator.
     */
    public static final Parcelable.Creator<AdResponseParcel> CREATOR = new AdResponseParcelCreator();
    public final int versionCode;
    public final Bundle extras;
    public final RequestInfo requestInfo;
    public final AdSizeInfo adSizeInfo;
    public final String adUnitId;
    public final ApplicationInfo applicationInfo;
    public final PackageInfo packageInfo;
    public final String webViewUserAgent;
    public final String advertisingId;
    public final String contentUrl;
    public final AdOverlayInfo adOverlay;
    public final Bundle networkExtras;
    public final int networkType;
    public final List requestedAssets;
    public final List shortUrls;
    public final Bundle pluginExtras;
    public final boolean isTestMode;
    public final int orientation;
    public final int screenHeight;
    public final float density;
    public final String locale;
    public final long timestamp;
    public final String mediationInfo;
    public final List clickUrls;
    public final String cookies;
    public final ApiModeInfo apiMode;
    public final long expirationTime;
    public final String customRenderData;
    public final float aspectRatio;
    public final boolean isRefreshed;
    public final int width;
    public final int height;
    public final boolean isInterstitial;
    public final String mimeType;
    public final String creativeId;
    public final boolean isNative;
    public final int adType;
    public final Bundle mediationExtras;
    public final String baseUrl;
    public final VerificationInfo verificationInfo;
    public final boolean isSecure;
    public final Bundle trackingExtras;
    public final String title;
    public final String body;
    public final String footer;
    public final boolean isAllowed;
    public final List errorCodes;
    public final String trackingUrl;
    public final List impressionUrls;
    public final int priority;
    public final boolean isPrivacyOn;
    public final boolean isCached;
    public final boolean isPreloaded;
    public final ArrayList eventUrls;
    public final String sessionToken;
    public final RewardInfo rewardInfo;
    public final String nonce;
    public final Bundle diagnostics;

    /**
     * Parameter order differs from field order: shortUrls comes after apiMode, and isRefreshed
     * comes before width. Check positional arguments against this signature rather than the field
     * list. Lists arrive as ArrayList but are stored as List.
     */
    public AdResponseParcel(int versionCode, Bundle extras, RequestInfo requestInfo, AdSizeInfo adSizeInfo,
            String adUnitId, ApplicationInfo applicationInfo, PackageInfo packageInfo, String webViewUserAgent,
            String advertisingId, String contentUrl, AdOverlayInfo adOverlay, Bundle networkExtras, int networkType,
            ArrayList requestedAssets, Bundle pluginExtras, boolean isTestMode, int orientation, int screenHeight,
            float density, String locale, long timestamp, String mediationInfo, ArrayList clickUrls, String cookies,
            ApiModeInfo apiMode, ArrayList shortUrls, long expirationTime, String customRenderData, float aspectRatio,
            boolean isRefreshed, int width, int height, boolean isInterstitial, String mimeType, String creativeId,
            boolean isNative, int adType, Bundle mediationExtras, String baseUrl, VerificationInfo verificationInfo,
            boolean isSecure, Bundle trackingExtras, String title, String body, String footer, boolean isAllowed,
            ArrayList errorCodes, String trackingUrl, ArrayList impressionUrls, int priority, boolean isPrivacyOn,
            boolean isCached, boolean isPreloaded, ArrayList eventUrls, String sessionToken, RewardInfo rewardInfo,
            String nonce, Bundle diagnostics) {
        this.versionCode = versionCode;
        this.extras = extras;
        this.requestInfo = requestInfo;
        this.adSizeInfo = adSizeInfo;
        this.adUnitId = adUnitId;
        this.applicationInfo = applicationInfo;
        this.packageInfo = packageInfo;
        this.webViewUserAgent = webViewUserAgent;
        this.advertisingId = advertisingId;
        this.contentUrl = contentUrl;
        this.adOverlay = adOverlay;
        this.networkExtras = networkExtras;
        this.networkType = networkType;
        // requestedAssets keeps the caller's own list, so the caller's later changes show up in
        // later writes; null stays null.
        this.requestedAssets = requestedAssets;
        // A null shortUrls becomes an empty list, so this field is never null. Otherwise
        // Collections.unmodifiableList wraps the caller's list as a read-only view, not a copy.
        this.shortUrls = shortUrls == null ? Collections.emptyList() : Collections.unmodifiableList(shortUrls);
        this.pluginExtras = pluginExtras;
        this.isTestMode = isTestMode;
        this.orientation = orientation;
        this.screenHeight = screenHeight;
        this.density = density;
        this.locale = locale;
        this.timestamp = timestamp;
        this.mediationInfo = mediationInfo;
        // clickUrls follows the same rule as shortUrls: null becomes an empty list, and anything
        // else becomes a read-only view.
        this.clickUrls = clickUrls == null ? Collections.emptyList() : Collections.unmodifiableList(clickUrls);
        this.cookies = cookies;
        this.apiMode = apiMode;
        this.expirationTime = expirationTime;
        this.customRenderData = customRenderData;
        this.aspectRatio = aspectRatio;
        this.isRefreshed = isRefreshed;
        this.width = width;
        this.height = height;
        this.isInterstitial = isInterstitial;
        this.mimeType = mimeType;
        this.creativeId = creativeId;
        this.isNative = isNative;
        this.adType = adType;
        this.mediationExtras = mediationExtras;
        this.baseUrl = baseUrl;
        this.verificationInfo = verificationInfo;
        this.isSecure = isSecure;
        this.trackingExtras = trackingExtras;
        this.title = title;
        this.body = body;
        this.footer = footer;
        this.isAllowed = isAllowed;
        // errorCodes is stored unwrapped, and writeToParcel expects every element to be an
        // Integer.
        this.errorCodes = errorCodes;
        this.trackingUrl = trackingUrl;
        this.impressionUrls = impressionUrls;
        this.priority = priority;
        this.isPrivacyOn = isPrivacyOn;
        this.isCached = isCached;
        this.isPreloaded = isPreloaded;
        this.eventUrls = eventUrls;
        this.sessionToken = sessionToken;
        this.rewardInfo = rewardInfo;
        this.nonce = nonce;
        this.diagnostics = diagnostics;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // start must be passed to finishObjectHeader as the final step, so that every entry
        // written in between belongs to this object.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 1, this.versionCode);
        ParcelWriter.writeBundle(parcel, 2, this.extras);
        ParcelWriter.writeParcelable(parcel, 3, this.requestInfo, i);
        ParcelWriter.writeParcelable(parcel, 4, this.adSizeInfo, i);
        ParcelWriter.writeString(parcel, 5, this.adUnitId);
        ParcelWriter.writeParcelable(parcel, 6, this.applicationInfo, i);
        ParcelWriter.writeParcelable(parcel, 7, this.packageInfo, i);
        ParcelWriter.writeString(parcel, 8, this.webViewUserAgent);
        ParcelWriter.writeString(parcel, 9, this.advertisingId);
        ParcelWriter.writeString(parcel, 10, this.contentUrl);
        ParcelWriter.writeParcelable(parcel, 11, this.adOverlay, i);
        ParcelWriter.writeBundle(parcel, 12, this.networkExtras);
        ParcelWriter.writeInt(parcel, 13, this.networkType);
        ParcelWriter.writeList(parcel, 14, this.requestedAssets);
        ParcelWriter.writeBundle(parcel, 15, this.pluginExtras);
        ParcelWriter.writeBoolean(parcel, 16, this.isTestMode);
        ParcelWriter.writeInt(parcel, 18, this.orientation);
        ParcelWriter.writeInt(parcel, 19, this.screenHeight);
        // density and aspectRatio bypass ParcelWriter: the header int is written directly and the
        // float follows as its payload. The constant must change if the id or payload size
        // changes.
        float f = this.density;
        // field 20 header with a 4-byte payload
        parcel.writeInt(262164);
        parcel.writeFloat(f);
        ParcelWriter.writeString(parcel, 21, this.locale);
        ParcelWriter.writeLong(parcel, 25, this.timestamp);
        ParcelWriter.writeString(parcel, 26, this.mediationInfo);
        ParcelWriter.writeList(parcel, 27, this.clickUrls);
        ParcelWriter.writeString(parcel, 28, this.cookies);
        ParcelWriter.writeParcelable(parcel, 29, this.apiMode, i);
        ParcelWriter.writeList(parcel, 30, this.shortUrls);
        ParcelWriter.writeLong(parcel, 31, this.expirationTime);
        ParcelWriter.writeString(parcel, 33, this.customRenderData);
        // This uses the same direct pattern as density. 262178 minus 262164 is 14, which is
        // exactly the gap between ids 34 and 20.
        float f2 = this.aspectRatio;
        // field 34 header with a 4-byte payload
        parcel.writeInt(262178);
        parcel.writeFloat(f2);
        ParcelWriter.writeInt(parcel, 35, this.width);
        ParcelWriter.writeInt(parcel, 36, this.height);
        ParcelWriter.writeBoolean(parcel, 37, this.isInterstitial);
        ParcelWriter.writeString(parcel, 39, this.mimeType);
        // isRefreshed is declared early but written here, because output follows id order (40
        // comes after mimeType at 39).
        ParcelWriter.writeBoolean(parcel, 40, this.isRefreshed);
        ParcelWriter.writeString(parcel, 41, this.creativeId);
        ParcelWriter.writeBoolean(parcel, 42, this.isNative);
        ParcelWriter.writeInt(parcel, 43, this.adType);
        ParcelWriter.writeBundle(parcel, 44, this.mediationExtras);
        ParcelWriter.writeString(parcel, 45, this.baseUrl);
        ParcelWriter.writeParcelable(parcel, 46, this.verificationInfo, i);
        ParcelWriter.writeBoolean(parcel, 47, this.isSecure);
        ParcelWriter.writeBundle(parcel, 48, this.trackingExtras);
        ParcelWriter.writeString(parcel, 49, this.title);
        ParcelWriter.writeString(parcel, 50, this.body);
        ParcelWriter.writeString(parcel, 51, this.footer);
        ParcelWriter.writeBoolean(parcel, 52, this.isAllowed);
        // errorCodes is written by hand as a nested block for id 53: the element count, then one
        // int per element. A null list writes nothing at all for id 53.
        List list = this.errorCodes;
        if (list != null) {
            int errorCodesStart = ParcelWriter.beginObjectHeader(parcel, 53);
            int size = list.size();
            parcel.writeInt(size);
            for (int index = 0; index < size; index++) {
                // A non-Integer element throws ClassCastException and a null element throws
                // NullPointerException, leaving the parcel partly written.
                parcel.writeInt(((Integer) list.get(index)).intValue());
            }
            // This closes the id 53 block before the next field, so the nested block sits inside
            // the outer one.
            ParcelWriter.finishObjectHeader(parcel, errorCodesStart);
        }
        ParcelWriter.writeString(parcel, 54, this.trackingUrl);
        ParcelWriter.writeList(parcel, 55, this.impressionUrls);
        ParcelWriter.writeInt(parcel, 56, this.priority);
        ParcelWriter.writeBoolean(parcel, 57, this.isPrivacyOn);
        ParcelWriter.writeBoolean(parcel, 58, this.isCached);
        ParcelWriter.writeBoolean(parcel, 59, this.isPreloaded);
        ParcelWriter.writeList(parcel, 60, this.eventUrls);
        ParcelWriter.writeString(parcel, 61, this.sessionToken);
        ParcelWriter.writeParcelable(parcel, 63, this.rewardInfo, i);
        ParcelWriter.writeString(parcel, 64, this.nonce);
        ParcelWriter.writeBundle(parcel, 65, this.diagnostics);
        // This must stay after the last field, id 65, so that diagnostics falls inside the outer
        // object.
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
