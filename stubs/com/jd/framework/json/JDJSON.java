package com.jd.framework.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;

/** Stand-in for the host's JSON facade, which can't be had here: hands on to fastjson. */
public final class JDJSON {
    public static String toJSONString(Object object, SerializeFilter filter, SerializerFeature... features) {
        return JSON.toJSONString(object, filter, features);
    }

    public static <T> T parseObject(String text, Class<T> type) {
        return JSON.parseObject(text, type);
    }
}
