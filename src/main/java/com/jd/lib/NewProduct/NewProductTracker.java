/*
 * Static helpers that send click and exposure tracking through JDMtaUtils, with the parameter map
 * passed as a JSON string, and forward named events to the shared EventDispatcher instance.
 */
package com.jd.lib.NewProduct;

import android.content.Context;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.jd.framework.json.JDJSON;
import com.jd.lib.NewProduct.jdNewProduct.utils.EventDispatcher;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import java.util.Map;

public final class NewProductTracker {

    public static void sendClickData(Context context, String eventId, Map<String, Object> paramMap, String pageId, String dataId) {
        // The fields this method does not take are sent as empty strings.
        JDMtaUtils.sendClickDataWithExt(context, eventId, "", "", pageId, dataId, "", "", toJson(paramMap), null);
    }

    public static void dispatchEvent(String type, Context context, String newProductId, String source){
        EventDispatcher.getInstance().dispatch(type, context, newProductId, source);
    }

    public static void sendExposureData(Context context, String eventId, Map<String, Object> paramMap, String pageId, String dataId) {
        JDMtaUtils.sendExposureDataWithExt(context, eventId, "", pageId, dataId, "", toJson(paramMap), null);
    }

    // Null map values are serialized as empty strings
    private static String toJson(Object object){
        // A null map gives an empty string instead of the text null.
        if(object == null){
            return "";
        }
        // WriteMapNullValue keeps keys whose value is null so the filter can rewrite them, e.g.
        // {a=null} gives {"a":""}.
        return  JDJSON.toJSONString(object, (ValueFilter) (owner, name, value) -> value == null ? "" : value, SerializerFeature.WriteMapNullValue);
    }
}
