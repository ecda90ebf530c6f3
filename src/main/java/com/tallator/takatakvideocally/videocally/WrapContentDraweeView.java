/*
 * SimpleDraweeView that sizes itself to the image it loads. setImageURI builds a pipeline
 * controller that carries the shared listener, and each intermediate or final image passes its
 * ImageInfo to updateViewSize. That method sets the view's aspect ratio to the image's width
 * divided by its height, so a view with one fixed dimension takes the other from the image.
 */
package com.tallator.takatakvideocally.videocally;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class WrapContentDraweeView extends SimpleDraweeView {

    /**
     * A single listener per view, attached to each controller that setImageURI builds.
     */
    private final ControllerListener listener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            updateViewSize(imageInfo);
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            updateViewSize(imageInfo);
        }
    };


    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public WrapContentDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }


    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // The cast throws ClassCastException unless the controller builder is Fresco's pipeline
        // builder.
        PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) getControllerBuilder();
        builder = (PipelineDraweeControllerBuilder) builder.setControllerListener(listener);
        builder = builder.setCallerContext(callerContext);
        builder = builder.setUri(uri);
        // Passing the current controller lets the builder reuse it instead of creating a new one
        // for each URI.
        builder = builder.setOldController(getController());

        setController(builder.build());
    }

    // Resize the view to the aspect ratio of the loaded image
    void updateViewSize(ImageInfo imageInfo) {
        // A 1200x600 image gives 1200/600 = 2.0, so the height becomes half the width. A null
        // ImageInfo leaves the previous ratio in place.
        if (imageInfo != null)
            setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
    }
}
