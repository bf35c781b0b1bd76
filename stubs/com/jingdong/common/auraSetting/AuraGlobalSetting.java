package com.jingdong.common.auraSetting;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Stand-in for the host app's base set-up, which can't be had here: keeps the application for the stand-ins that
 * need a context and initializes the image library (Fresco, without native code).
 */
public final class AuraGlobalSetting {
    private static Application application;

    public static void initJdMallBaseApplication(Application app) {
        application = app;
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        config.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(app, config.build(), null, false);
    }

    public static Application getApplication() {
        return application;
    }
}
