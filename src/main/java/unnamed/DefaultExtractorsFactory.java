/*
 * Builds the ordered list of media extractors to try for a URI and its response headers. The first
 * value of the "Content-Type" header picks a type id, and the URI's file extension picks a second
 * one. The extractor for the header's type goes first, then the one for the extension, then every
 * other type in the fixed fallback order. The static helper turns each type id into zero, one or
 * two extractor instances. FLAC and MIDI go through native loaders before any fallback. For
 * example, "audio/x-flac" with "song.mp3" yields the FLAC extractor, then Mp3Extractor, then the
 * rest of the order.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
    /**
     * Fallback order over every type id from 0 to 16 except 13, with each id once. Id 13 (WebVTT)
     * has no case in addExtractor, so it never yields an extractor even when the header or
     * extension picks it.
     */
    public static final int[] extractorOrder = {5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14};
    /**
     * Each extractor is requested from its loader on every call. When the FLAC loader returns
     * null, the call falls back to the Java FlacExtractor. The MIDI loader has no such fallback.
     */
    public static final ExtractorLoader flacNativeProvider = new ExtractorLoader(ConstructorSuppliers.flac);
    public static final ExtractorLoader midiNativeProvider = new ExtractorLoader(ConstructorSuppliers.midi);

    @Override
    public final synchronized Extractor[] createExtractors(Uri uri, Map map) {
        int type;
        ArrayList arrayList = new ArrayList(16);
        // Only the first header value is used. A missing or empty list gives type -1. The match is
        // an exact switch on the whole string, so a value carrying parameters, such as
        // "audio/mpeg; x", also falls to -1.
        List<String> list = (List<String>) map.get("Content-Type");
        int fileNameType = -1;
        String str = list == null || list.isEmpty() ? null : list.get(0);
        if (str != null) {
            // Map legacy MIME types to their standard form.
            switch (str) {
                case "audio/x-flac":
                    str = "audio/flac";
                    break;
                case "audio/mp3":
                    str = "audio/mpeg";
                    break;
                case "audio/x-wav":
                    str = "audio/wav";
                    break;
                default:
                    break;
            }
            // The second switch runs on the normalized string, so each legacy alias is handled by
            // the same case as its standard form.
            switch (str) {
                case "audio/ac3":
                case "audio/eac3":
                case "audio/eac3-joc":
                    type = 0;
                    break;
                case "audio/ac4":
                    type = 1;
                    break;
                case "audio/amr":
                case "audio/3gpp":
                case "audio/amr-wb":
                    type = 3;
                    break;
                case "audio/flac":
                    type = 4;
                    break;
                case "video/x-flv":
                    type = 5;
                    break;
                case "audio/midi":
                    type = 15;
                    break;
                case "video/x-matroska":
                case "audio/x-matroska":
                case "video/webm":
                case "audio/webm":
                case "application/webm":
                    type = 6;
                    break;
                case "audio/mpeg":
                    type = 7;
                    break;
                case "video/mp4":
                case "audio/mp4":
                case "application/mp4":
                    type = 8;
                    break;
                case "audio/ogg":
                    type = 9;
                    break;
                case "video/mp2p":
                    type = 10;
                    break;
                case "video/mp2t":
                    type = 11;
                    break;
                case "audio/wav":
                    type = 12;
                    break;
                case "text/vtt":
                    type = 13;
                    break;
                case "image/jpeg":
                    type = 14;
                    break;
                case "video/x-msvideo":
                    type = 16;
                    break;
                default:
                    type = -1;
                    break;
            }
        } else {
            type = -1;
        }
        if (type != -1) {
            addExtractor(type, arrayList);
        }

        // A null last segment leaves fileNameType at -1. The checks are case-sensitive and the
        // first match wins: "clip.webm" stops at type 6 before the MP4 checks run.
        String lastPathSegment = uri.getLastPathSegment();
        if (lastPathSegment != null) {
            if (lastPathSegment.endsWith(".ac3") || lastPathSegment.endsWith(".ec3")) {
                fileNameType = 0;
            } else if (lastPathSegment.endsWith(".ac4")) {
                fileNameType = 1;
            } else if (lastPathSegment.endsWith(".adts") || lastPathSegment.endsWith(".aac")) {
                fileNameType = 2;
            } else if (lastPathSegment.endsWith(".amr")) {
                fileNameType = 3;
            } else if (lastPathSegment.endsWith(".flac")) {
                fileNameType = 4;
            } else if (lastPathSegment.endsWith(".flv")) {
                fileNameType = 5;
            } else if (lastPathSegment.endsWith(".mid") || lastPathSegment.endsWith(".midi") || lastPathSegment.endsWith(".smf")) {
                fileNameType = 15;
            } else if (lastPathSegment.startsWith(".mk", lastPathSegment.length() - 4) || lastPathSegment.endsWith(".webm")) {
                fileNameType = 6;
            } else if (lastPathSegment.endsWith(".mp3")) {
                fileNameType = 7;
            } else if (lastPathSegment.endsWith(".mp4")
                    || lastPathSegment.startsWith(".m4", lastPathSegment.length() - 4)
                    || lastPathSegment.startsWith(".mp4", lastPathSegment.length() - 5)
                    || lastPathSegment.startsWith(".cmf", lastPathSegment.length() - 5)) {
                fileNameType = 8;
            } else if (lastPathSegment.startsWith(".og", lastPathSegment.length() - 4) || lastPathSegment.endsWith(".opus")) {
                fileNameType = 9;
            } else if (lastPathSegment.endsWith(".ps") || lastPathSegment.endsWith(".mpeg") || lastPathSegment.endsWith(".mpg") || lastPathSegment.endsWith(".m2p")) {
                fileNameType = 10;
            } else if (lastPathSegment.endsWith(".ts") || lastPathSegment.startsWith(".ts", lastPathSegment.length() - 4)) {
                fileNameType = 11;
            } else if (lastPathSegment.endsWith(".wav") || lastPathSegment.endsWith(".wave")) {
                fileNameType = 12;
            } else if (lastPathSegment.endsWith(".vtt") || lastPathSegment.endsWith(".webvtt")) {
                fileNameType = 13;
            } else if (lastPathSegment.endsWith(".jpg") || lastPathSegment.endsWith(".jpeg")) {
                fileNameType = 14;
            } else if (lastPathSegment.endsWith(".avi")) {
                fileNameType = 16;
            }
        }

        // The extension's type is skipped when it equals the header's type, so that extractor is
        // not added twice.
        if (fileNameType != -1 && fileNameType != type) {
            addExtractor(fileNameType, arrayList);
        }

        // Both chosen ids are skipped here because they are already in the list. Each id appears
        // once overall, and only its position changes.
        for (int fallbackType : extractorOrder) {
            if (fallbackType != type && fallbackType != fileNameType) {
                addExtractor(fallbackType, arrayList);
            }
        }
        return (Extractor[]) arrayList.toArray(new Extractor[arrayList.size()]);
    }

    /**
     * Adds the extractors for one type id. Ids without a case, 13 and anything outside 0..16, add
     * nothing.
     */
    public static final void addExtractor(int type, ArrayList<Extractor> arrayList) {
        switch (type) {
            case 0:
                arrayList.add(new Ac3Extractor());
                return;
            case 1:
                arrayList.add(new Ac4Extractor());
                return;
            case 2:
                arrayList.add(new AdtsExtractor());
                return;
            case 3:
                arrayList.add(new AmrExtractor());
                return;
            case 4:
                Extractor nativeExtractor = flacNativeProvider.getExtractor(0);
                if (nativeExtractor != null) {
                    arrayList.add(nativeExtractor);
                    return;
                }
                arrayList.add(new FlacExtractor());
                return;
            case 5:
                arrayList.add(new FlvExtractor());
                return;
            case 6:
                arrayList.add(new MatroskaExtractor());
                return;
            case 7:
                arrayList.add(new Mp3Extractor(0));
                return;
            // MP4 adds two extractors, fragmented first, so one type id can add two entries.
            case 8:
                arrayList.add(new FragmentedMp4Extractor());
                arrayList.add(new Mp4Extractor());
                return;
            case 9:
                arrayList.add(new OggExtractor());
                return;
            case 10:
                arrayList.add(new PsExtractor());
                return;
            case 11:
                arrayList.add(new TsExtractor());
                return;
            case 12:
                arrayList.add(new WavExtractor());
                return;
            case 14:
                arrayList.add(new JpegExtractor());
                return;
            case 15:
                // When the native MIDI loader gives null, no MIDI extractor is added at all.
                Extractor extractor = midiNativeProvider.getExtractor();
                if (extractor != null) {
                    arrayList.add(extractor);
                    return;
                }
                return;
            case 16:
                arrayList.add(new AviExtractor());
                return;
            default:
                return;
        }
    }
}
