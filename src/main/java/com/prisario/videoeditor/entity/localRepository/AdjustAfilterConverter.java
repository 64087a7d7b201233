/*
 * Stores a list of GPU adjustment filters in one database column as a string and rebuilds it
 * again, for greenDAO. Writing always produces the prefixed JSON form, which holds each filter's
 * enum type name plus a progress value or, for curve filters, the point lists of the four
 * channels. Reading sends prefixed text to the JSON parser and anything else to the old
 * pipe-separated parser. Both parsers recreate filters through FilterCreator from the type name
 * and drop types that do not resolve. A filter's saved state is restored only when the envelope's
 * version number matches.
 */
package com.prisario.videoeditor.entity.localRepository;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.CurveConfig;
import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.CurvePoint;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import app.util2.StringUtils;

import app.filter.adjust.ValueAdjustFilter;
import app.filter.adjust.ParameterizedFilter;
import app.filter.adjust.CurveFilter;

import java.util.ArrayList;
import java.util.List;

import app.gl.filter.BaseGlFilter;

import app.filter.mapping.FilterCreator;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * List<BaseGlFilter> ↔ 持久字符串。
 * <p>
 * 老格式（无前缀）→ 仅按 type 重建，progress=null、curve=null。
 * 新格式（"v2:" 前缀）→ {@code {"version":2,"filters":[{"type":"","progress":int|null,"params":object|null}]}}。
 */
public class AdjustAfilterConverter implements PropertyConverter<List<BaseGlFilter>, String> {

    /**
     * A single shared Gson instance; Gson instances can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * Package-visible; its presence at the start of the stored text is the only thing that
     * separates the new format from the old one.
     */
    static final String V2_PREFIX = "v2:";
    private static final int FORMAT_VERSION = 2;
    private static final int PROGRESS_MIN = 0;
    private static final int PROGRESS_MAX = 100;

    /** 提取 filter 的 progress（非 ValueAdjustFilter / ParameterizedFilter 返回 null）。 */
    private static Integer progressOf(BaseGlFilter filter) {
        // Curve filters and other filter kinds give null here, and Gson leaves null fields out of
        // the JSON by default.
        if (filter instanceof ValueAdjustFilter) {
            return ((ValueAdjustFilter) filter).getProgress();
        }
        if (filter instanceof ParameterizedFilter) {
            return ((ParameterizedFilter) filter).getProgress();
        }
        return null;
    }

    /** 将 progress 注入 filter：ValueAdjustFilter / ParameterizedFilter 子类。 */
    private static void applyProgress(BaseGlFilter filter, Integer progress) {
        // Curve filters keep their curve state and never take a progress value, even if the stored
        // entry happens to carry one.
        if (progress == null || filter instanceof CurveFilter) {
            return;
        }
        // Clamps the value to 0..100, so a stored 150 becomes 100 and -5 becomes 0.
        int clamped = Math.max(PROGRESS_MIN, Math.min(PROGRESS_MAX, progress));
        // Passes the clamped value to setTimestamp as well, before the subclass progress setter
        // runs.
        filter.setTimestamp(clamped);
        if (filter instanceof ValueAdjustFilter) {
            ((ValueAdjustFilter) filter).setProgress(clamped);
        } else if (filter instanceof ParameterizedFilter) {
            ((ParameterizedFilter) filter).setProgress(clamped);
        }
    }

    @Override
    public String convertToDatabaseValue(List<BaseGlFilter> filterList) {
        // An empty list is written as "", and convertToEntityProperty reads "" back as null rather
        // than as an empty list.
        if (StringUtils.isEmpty(filterList)) {
            return "";
        }
        FilterEnvelope envelope = new FilterEnvelope();
        envelope.version = FORMAT_VERSION;
        envelope.filters = new ArrayList<>();
        for (BaseGlFilter f : filterList) {
            // Null filters and filters with no type are dropped, so the list read back can be
            // shorter than the list written.
            if (f == null || f.getFilterType() == null) {
                continue;
            }
            FilterEntry entry = new FilterEntry();
            entry.type = f.getFilterType().name();
            // Curve filters write params and no progress, while every other filter writes progress
            // and no params.
            if (f instanceof CurveFilter) {
                entry.params = CurveParams.from(((CurveFilter) f).getCurveConfig());
            } else {
                entry.progress = progressOf(f);
            }
            envelope.filters.add(entry);
        }
        // Produces text such as v2:{"version":2,"filters":[{"type":"<TYPE>","progress":40}]}.
        return V2_PREFIX + GSON.toJson(envelope);
    }

    @Override
    public List<BaseGlFilter> convertToEntityProperty(String databaseValue) {
        // An empty column means no list at all (null), not an empty one.
        if (StringUtils.isEmpty(databaseValue)) {
            return null;
        }
        // Only the exact prefix at the start selects the JSON parser; any other non-empty text is
        // treated as the old format.
        if (databaseValue.startsWith(V2_PREFIX)) {
            return parseV2(databaseValue.substring(V2_PREFIX.length()));
        }
        return parseLegacy(databaseValue);
    }

    /** 老格式：以 "|" 分隔的 type 列表（"\\|" 先还原为 "|"）；老数据无 progress/curve。 */
    private List<BaseGlFilter> parseLegacy(String value) {
        List<BaseGlFilter> list = new ArrayList<>();
        // First turns each backslash-pipe pair into a plain pipe and then splits on pipes, so
        // "A\|B||C" yields A, B and C, with the empty piece skipped.
        String restored = value.replace("\\|", "|");
        for (String type : restored.split("\\|")) {
            if (StringUtils.isEmpty(type)) {
                continue;
            }
            try {
                // valueOf throws IllegalArgumentException for an unknown name; that entry is
                // skipped and the rest still load.
                BaseGlFilter filter = FilterCreator.create(MagicFilterType.valueOf(type));
                if (filter != null) {
                    list.add(filter);
                }
            } catch (IllegalArgumentException ignored) {
                // 未知 type：跳过
            }
        }
        return list;
    }

    private List<BaseGlFilter> parseV2(String json) {
        List<BaseGlFilter> list = new ArrayList<>();
        try {
            // A JSON syntax failure anywhere makes the whole value read back as null, whereas bad
            // single entries only drop that entry.
            FilterEnvelope envelope = GSON.fromJson(json, FilterEnvelope.class);
            if (envelope == null || envelope.filters == null) {
                return list;
            }
            // An envelope whose version is not 2, including one where the field is missing and
            // reads as 0, rebuilds filters by type alone without curve or progress.
            boolean isV2 = envelope.version == FORMAT_VERSION;
            for (FilterEntry entry : envelope.filters) {
                if (entry == null || StringUtils.isEmpty(entry.type)) {
                    continue;
                }
                try {
                    BaseGlFilter filter = FilterCreator.create(MagicFilterType.valueOf(entry.type));
                    if (filter == null) {
                        continue;
                    }
                    // A bad curve, such as a missing channel or a point that is not two numbers,
                    // makes toPoints throw, and the filter keeps its default curve.
                    if (isV2 && filter instanceof CurveFilter && entry.params != null) {
                        try {
                            ((CurveFilter) filter).setCurveConfig(entry.params.toCurveConfig());
                        } catch (IllegalArgumentException ignored) {
                            // 坏曲线：保留默认参数
                        }
                    }
                    if (isV2) {
                        applyProgress(filter, entry.progress);
                    }
                    // Filters are appended in stored order, so the rebuilt list keeps the original
                    // order minus any skipped entries.
                    list.add(filter);
                } catch (IllegalArgumentException ignored) {
                    // 未知 type：跳过
                }
            }
        } catch (JsonParseException ignored) {
            // 整体损坏：返回 null
            return null;
        }
        return list;
    }

    /**
     * Created and filled by Gson through reflection; version reads as 0 when the JSON omits it.
     */
    private static final class FilterEnvelope {
        int version;
        List<FilterEntry> filters;
    }

    private static final class FilterEntry {
        String type;
        /** nullable：曲线 filter 不写 progress。 */
        Integer progress;
        /** 仅 CurveFilter 写入 params；其他 filter 缺省。 */
        CurveParams params;
    }

    /**
     * Each curve point is stored as a two-element array of x and y, one list per channel.
     */
    private static final class CurveParams {
        String algorithm;
        List<int[]> white;
        List<int[]> red;
        List<int[]> green;
        List<int[]> blue;

        /**
         * Needs a non-null config whose four point lists are all non-null, because toValues calls
         * size() on each list.
         */
        static CurveParams from(CurveConfig config) {
            CurveParams p = new CurveParams();
            p.algorithm = config.getAlgorithm();
            p.white = toValues(config.getWhitePoints());
            p.red = toValues(config.getRedPoints());
            p.green = toValues(config.getGreenPoints());
            p.blue = toValues(config.getBluePoints());
            return p;
        }

        /**
         * Rejects a missing list or any point that does not have exactly two values; for example,
         * [10] or [1,2,3] throws IllegalArgumentException.
         */
        private static List<CurvePoint> toPoints(List<int[]> values) {
            if (values == null) {
                throw new IllegalArgumentException("Missing curve points");
            }
            List<CurvePoint> points = new ArrayList<>(values.size());
            for (int[] value : values) {
                if (value == null || value.length != 2) {
                    throw new IllegalArgumentException("Invalid curve point");
                }
                points.add(new CurvePoint(value[0], value[1]));
            }
            return points;
        }

        private static List<int[]> toValues(List<CurvePoint> pointList) {
            List<int[]> list = new ArrayList<>(pointList.size());
            for (CurvePoint p : pointList) {
                list.add(new int[]{p.getX(), p.getY()});
            }
            return list;
        }

        /**
         * All four channels must convert before the config is built, so one bad channel rejects
         * the whole curve.
         */
        CurveConfig toCurveConfig() {
            return new CurveConfig(1, algorithm, toPoints(white), toPoints(red), toPoints(green), toPoints(blue));
        }
    }
}
