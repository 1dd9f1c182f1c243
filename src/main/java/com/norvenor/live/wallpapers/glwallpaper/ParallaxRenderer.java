/*
 * Draws either a single image or three stacked layers as tiled OpenGL ES 2.0 textures, seen
 * through an orthographic camera that slides with device tilt to give a parallax effect. Two
 * threads share its state. The GL thread runs onSurfaceCreated, onSurfaceChanged and onDrawFrame,
 * while FrameTask runs on the one-thread scheduler, easing currentX/currentY toward the tilt
 * targets, updating sway, zoom projection and offset limits for the live mode, and asking the
 * listener for a redraw. Images are decoded on the GL thread whenever needsReload is set, cropped
 * to the view's aspect and scaled to 1.2 times the view. onSurfaceChanged must run before the
 * first draw, because it sets the aspect, the projection and surfaceReady.
 */
package com.norvenor.live.wallpapers.glwallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.norvenor.live.wallpapers.utils.SPManager;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import ad.mobo.base.LogUtil;

public final class ParallaxRenderer implements GLSurfaceView.Renderer {

    /**
     * Handle of the repeating FrameTask started by WallpaperController.resume; it is cancelled
     * when the wallpaper is hidden or released.
     */
    public ScheduledFuture<?> frameFuture;
    public FrameTask frameTask;
    /**
     * Frame counter shared by the live modes: it stops after 150 in mode 1, wraps at 360 in mode 2
     * and wraps at 720 in mode 3, and it is reset to 0 whenever the mode changes.
     */
    public int frameIndex;
    /**
     * Set by onSurfaceChanged; until then FrameTask skips the live-mode switch and only eases the
     * eye.
     */
    public boolean surfaceReady;
    public RenderCallbacks listener;
    /**
     * Easing divisor: each tick closes 1/damping of the gap between current and target offsets, so
     * a larger value moves more slowly; it starts at 6 and applyMovingSettings sets it to 3.
     */
    public float damping;
    public final float[] mvpMatrix;
    public final float[] projectionMatrix;
    public final float[] viewMatrix;
    

    /**
     * A single worker thread, so FrameTask runs never overlap; DiscardPolicy drops tasks scheduled
     * after shutdown() instead of throwing RejectedExecutionException.
     */
    public final ScheduledThreadPoolExecutor scheduler;

    /**
     * Set on surface change and on the wallpaper preference; onDrawFrame rebuilds the textures on
     * the GL thread and then clears it.
     */
    public boolean needsReload;
    public TextureTile[] textures;
    /**
     * Null makes onDrawFrame read the list stored under wallpaper_image_path; the list size also
     * picks the bitmap format and the movement-scale formula.
     */
    public List<String> imagePaths;

    public float movementScale;

    public int viewWidth;
    public int viewHeight;
    public float aspectRatio;

    /**
     * Eased eye offset, written by FrameTask and read on the GL thread, hence volatile; the
     * targets are written from the tilt sensor callback.
     */
    public volatile float currentX;
    public volatile float currentY;
    public volatile float targetX;
    public volatile float targetY;

    /**
     * Bounds for the eye position in drawTexture, kept inside the 1.2x image margin; the circular
     * live modes shrink them by the current sway.
     */
    public float maxOffsetX, maxOffsetY;
    public float eyeZ;

    public float swayX;
    public float swayY;

    public int liveMode;

    /**
     * Extra zoom at the start of the mode-1 zoom-out, and the base of the zoom range in mode 3.
     */
    public float zoomBase = 0.1500001f;
    public ParallaxRenderer(RenderCallbacks listener) {
        this.mvpMatrix = new float[16];
        this.projectionMatrix = new float[16];
        this.viewMatrix = new float[16];
        this.needsReload = false;
        this.damping = 6.0f;
        this.scheduler = new ScheduledThreadPoolExecutor(1);
        liveMode = 1;
        surfaceReady = false;
        frameTask = new FrameTask();

        this.listener = listener;
        scheduler.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * Produces a bitmap exactly 1.2 times the view size by reading the bounds, subsampling,
     * center-cropping to the view aspect, then scaling. Example for a 1080x1920 view and a
     * 3000x5000 file: req is 1296x2304 and both ratios are 2, so the decode is 1500x2500. That
     * aspect of 0.6 is wider than 0.5625, so the width is cut to 1406 from x offset 46, and the
     * 1406x2500 crop is scaled to 1296x2304. Returns null when the file cannot be decoded.
     */
    public final Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int reqHeight = (int) (viewHeight * 1.2f);
        int reqWidth = (int) (viewWidth * 1.2f);
        // Both operands are ints, so the ratios are whole numbers, e.g. 5000 / 2304 gives 2.
        float widthRatio = options.outWidth / reqWidth;
        float heightRatio = options.outHeight / reqHeight;

        // Layers keep their alpha (ARGB_8888) so the front ones show the layers behind them. A
        // single image is decoded as RGB_565, which drops alpha and uses half the memory.
        options.inPreferredConfig = imagePaths != null && imagePaths.size() == 1 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        // Subsampling needs both ratios to be at least 2.
        if (heightRatio > 1 && widthRatio > 1) {
            options.inSampleSize = (int) Math.min(widthRatio, heightRatio);
        }

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float bitmapAspectRatio = (float) bitmapWidth / (float) bitmapHeight;
        int croppedWidth = bitmapWidth;

        Bitmap generatedBitmap = null;
        if (bitmapAspectRatio != this.aspectRatio) {
            if (bitmapAspectRatio < this.aspectRatio) {
                // A narrower image loses rows top and bottom, e.g. 1000x2000 against aspect 0.5625
                // needs a height of 1777.8, so 111 rows are dropped from the top.
                float requiredHeight = (float) bitmapWidth / this.aspectRatio;
                int yOffset = (int) ((bitmapHeight - requiredHeight) / 2.0f);
                generatedBitmap = Bitmap.createBitmap(bitmap, 0, yOffset, croppedWidth, (int) requiredHeight);
                // A crop of the whole bitmap returns the bitmap itself, which must stay alive.
                if (generatedBitmap != bitmap) bitmap.recycle();
            } else {
                float requiredWidth = bitmapHeight * this.aspectRatio;
                croppedWidth = (int) requiredWidth;
                int xOffset = (int) ((bitmapWidth - requiredWidth) / 2.0f);
                generatedBitmap = Bitmap.createBitmap(bitmap, xOffset, 0, croppedWidth, bitmapHeight);
                if (generatedBitmap != bitmap) bitmap.recycle();
            }
        }

        final Bitmap processedBitmap = generatedBitmap != null ? generatedBitmap : bitmap;

        // In the narrower-image branch croppedWidth stays the bitmap width; the new scaled bitmap
        // replaces the source, which is recycled.
        if (croppedWidth != reqWidth) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(processedBitmap, reqWidth, reqHeight, false);
            processedBitmap.recycle();
            return scaledBitmap;
        }
        return processedBitmap;
    }


    /**
     * Deletes the GL texture names of every layer; null layers from failed decodes are skipped,
     * and the array itself is kept.
     */
    public final void releaseTextures() {
        if (this.textures == null) return;

        for (final TextureTile texture : this.textures) {
            if (texture != null && texture.textureIds != null) {
                GLES20.glDeleteTextures(texture.textureIds.length, texture.textureIds, 0);
                LogUtil.checkGlError("Destroy picture");
            }
        }
    }

    /**
     * Places the camera at the clamped offset, then draws the layer tile by tile, each tile as two
     * triangles with its own texture. The view and MVP matrices are updated even when the layer is
     * not yet loaded. Example: with maxOffsetX 0.09375, x = 0.12 is clamped to 0.09375.
     */
    public final void drawTexture(TextureTile texture, float x, float y) {
        if (texture == null) return;

        float clampedX = x > this.maxOffsetX ? this.maxOffsetX : x < -this.maxOffsetX ? -this.maxOffsetX
                : x;
        float clampedY = y > this.maxOffsetY ? this.maxOffsetY : y < -this.maxOffsetY ? -this.maxOffsetY
                : y;
        // The eye and its look-at point share x and y, so the camera only slides sideways; in an
        // orthographic projection the eye distance does not change the size on screen.
        Matrix.setLookAtM(this.viewMatrix, 0, clampedX, clampedY, this.eyeZ, clampedX, clampedY, 0.0f, 0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);

        if (!texture.loaded) return;
        GLES20.glUseProgram(TextureTile.program);
        GLES20.glUniformMatrix4fv(TextureTile.mvpLocation, 1, false, this.mvpMatrix, 0);
        // If checkGlError throws here, this layer is skipped for the frame instead of failing the
        // whole draw.
        try {
            LogUtil.checkGlError("glUniformMatrix4fv");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        GLES20.glEnableVertexAttribArray(TextureTile.positionLocation);
        GLES20.glVertexAttribPointer(TextureTile.positionLocation, 3, GLES20.GL_FLOAT, false, 3 * 4,
                texture.vertexBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(TextureTile.textureLocation, 0);

        GLES20.glVertexAttribPointer(TextureTile.texCoordLocation, 2, GLES20.GL_FLOAT, false, 2 * 4,
                texture.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(TextureTile.texCoordLocation);

        // Tile edges are the tile's fraction of totalWidth/totalHeight mapped to -1..1 and capped
        // at 1, so a partial last tile ends at the border; e.g. with tileSize 512 and totalWidth
        // 1296 the column edges are -1, -0.21, 0.58 and 1.
        for (int row = 0; row < texture.rows; row++) {
            for (int col = 0; col < texture.columns; col++) {
                // 设置网格坐标（单位：网格单位）
                texture.vertices[0] = texture.vertices[3] = texture.vertices[9] = -texture.halfExtent
                        * Math.min(-1f + (col * 2f * texture.tileSize) / texture.totalWidth, 1f); // 左
                texture.vertices[6] = texture.vertices[12] = texture.vertices[15] = -texture.halfExtent
                        * Math.min(-1f + ((col + 1) * 2f * texture.tileSize) / texture.totalWidth, 1f); // 右

                texture.vertices[4] = texture.vertices[7] = texture.vertices[13] = Math
                        .min(-1f + (row * 2f * texture.tileSize) / texture.totalHeight, 1f); // 底
                texture.vertices[1] = texture.vertices[10] = texture.vertices[16] = Math
                        .min(-1f + ((row + 1) * 2f * texture.tileSize) / texture.totalHeight, 1f); // 顶

                // 更新顶点缓冲区
                texture.vertexBuffer.put(texture.vertices);
                // Rewinds so the next tile's put overwrites the same floats from the start instead
                // of writing past them.
                texture.vertexBuffer.position(0);
                // 绑定纹理
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureIds[row * texture.columns + col]);
                LogUtil.checkGlError("glBindTexture");

                // 绘制二维网格
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, texture.vertices.length / 3);

            }
        }

        // 禁用顶点属性
        GLES20.glDisableVertexAttribArray(TextureTile.positionLocation);
        GLES20.glDisableVertexAttribArray(TextureTile.texCoordLocation);
    }

    /**
     * Derives the eye's z from the movement scale, dividing by the aspect in portrait. Example:
     * scale 0.21 and aspect 0.5625 give -1 + 0.373 = -0.627. The clamp keeps the plane z = 0
     * inside the -1..1 near/far range of the projection.
     */
    public final void updateEyeDistance() {
        if (this.aspectRatio < 1.0f) {
            this.eyeZ = -1.0f + (this.movementScale / this.aspectRatio);
        } else {
            this.eyeZ = -1.0f + (this.movementScale * this.aspectRatio);
        }

        if (this.eyeZ <= -1.0f) {
            this.eyeZ = -0.999f;
        } else if (this.eyeZ >= 1.0f) {
            this.eyeZ = 0.999f;
        }
    }

    /**
     * Example with range 20: several layers give 0.03 + 20 * 0.009 = 0.21, while a single image
     * uses (int)(20 * 2.5) = 50 and gives 0.48.
     */
    public final void setMovementRange(int range) {
        if (this.imagePaths == null || this.imagePaths.size() != 1) this.movementScale = 0.03f + (float) range * 0.009f;
        else this.movementScale = 0.03f + (float) ((int) (range * 2.5)) * 0.009f;
        this.updateEyeDistance();

        this.listener.requestRender();
    }

    /**
     * Converts roll and pitch in radians into target offsets; x is scaled by the aspect to match
     * the wider x limit. E.g. scale 0.21, roll 0.5 and aspect 0.5625 give about 0.057.
     */
    public final void updateTiltOffsets(float roll, float pitch) {
        this.targetX = (float) ((double) this.movementScale * Math.sin(roll) * this.aspectRatio);
        this.targetY = (float) ((double) this.movementScale * Math.sin(pitch));
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // Textures are built here because they need the GL context; if the list is missing or
        // empty, needsReload stays set and the load is retried on every frame.
        if (this.needsReload) {
            if (this.imagePaths == null) {
                this.imagePaths = SPManager.getInstance().getList("wallpaper_image_path");
            }
            if (this.imagePaths != null && this.imagePaths.size() != 0) {
                releaseTextures();
                this.textures = new TextureTile[this.imagePaths.size()];
                for (int i = 0; i < this.imagePaths.size(); i++) {
                    String path = this.imagePaths.get(i);
                    TextureTile newTexture = null;
                    try {
                        newTexture = new TextureTile(decodeBitmap(path));
                    } catch (OutOfMemoryError e) {
                        // The layer stays null and is skipped when drawing
                    }
                    this.textures[i] = newTexture;
                }
                this.updateEyeDistance();

                // Only a hint to the VM to collect the bitmaps recycled during decoding.
                System.gc();

                Log.d("LiveWallpaperRenderer", "loadTexture");
                this.needsReload = false;
                this.listener.onImagesReady();
            }
        }

        // The clear runs even with no textures, so the screen shows the clear color rather than an
        // old frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (this.textures == null) {
            return;
        }

        float finalX = this.currentX + swayX;
        float finalY = this.currentY + swayY;

        if (this.textures.length == 1) {
            drawTexture(this.textures[0], finalX, finalY);
            return;
        }

        // Layers are drawn in array order, each over the previous one: the first moves at twice
        // the offset, the second at the offset, the third at half the offset in the opposite
        // direction.
        drawTexture(this.textures[0], finalX * 2, finalY * 2);
        drawTexture(this.textures[1], finalX, finalY);
        drawTexture(this.textures[2], -(finalX / 2), -(finalY / 2));
    }

    /**
     * Runs every 16 ms on the scheduler thread and makes no GL calls itself; it changes the
     * matrices and offsets that the next onDrawFrame reads, and requests a render only while
     * something changes.
     */
    public final class FrameTask implements Runnable {
        @Override
        public void run() {
            boolean animating = false;
            if (surfaceReady) {
                int mode = ModeOrdinals.ordinal(liveMode);
                animating = true;
                switch (mode) {
                    case 1: {
                        // Zoom-out over 151 frames, about 2.4 s. halfHeight goes from 0.958
                        // (maxOffsetY 0.042) down to 0.833, giving the same 1/6 margin as
                        // onSurfaceChanged, then animation stops.
                        if (frameIndex <= 150) {
                            // At frameIndex 75, zoomScale is 1.075, halfHeight 0.896 and
                            // maxOffsetY 0.104.
                            float zoomScale = 1.0f + ((float) (150 - frameIndex) * zoomBase / 150.0f);
                            float halfHeight = zoomScale / 1.2f;
                            maxOffsetY = 1.0f - halfHeight;
                            maxOffsetX = aspectRatio * maxOffsetY;
                            Matrix.orthoM(projectionMatrix, 0, -aspectRatio * halfHeight, aspectRatio * halfHeight, -halfHeight, halfHeight, -1f, 1f);
                            frameIndex++;
                        } else animating = false;
                        break;
                    }

                    case 2: {
                        // The sway traces a circle of radius 1/60, one degree per frame, so a loop
                        // takes 360 frames, about 5.8 s; e.g. at frame 90 swayX is 0.0167 and
                        // maxOffsetX is 0.09375 - 0.0167 = 0.077 for a 0.5625 aspect.
                        int frameDegrees = frameIndex * 1 % 360;
                        swayX = (float) Math.sin(Math.toRadians(frameDegrees)) * 0.016666666f;
                        swayY = (float) Math.cos(Math.toRadians(frameDegrees)) * 0.016666666f;
                        maxOffsetY = 0.16666669f;
                        maxOffsetX = 1 * aspectRatio * maxOffsetY;
                        maxOffsetY -= Math.abs(swayY);
                        maxOffsetX -= Math.abs(swayX);
                        frameIndex = (frameIndex + 1) % 360;
                        break;
                    }

                    case 3:
                        // Over a 720-frame cycle the angle turns twice while progress falls from
                        // 360 to 0 and rises again, so amplitudeScale goes from 1.1/1.2 = 0.917
                        // down to 1/1.2 = 0.833 and back. Zoom and margin breathe with it:
                        // maxOffsetY is 0.083 at frame 0 and 0.167 at frame 360.
                        int targetAngle = 360;
                        int totalFrames = (int) (targetAngle * (1f / 1));
                        int cycleFrames = totalFrames * 2;
                        int frameDegrees = frameIndex * 1 % cycleFrames;
                        int progress = Math.abs(360 - frameIndex);
                        float amplitudeScale = 1.0f + ((zoomBase - 0.05f) * progress / 360);
                        amplitudeScale /= 1.2f;
                        float baseAmplitude = 0.04f * amplitudeScale / 2.0f;
                        double ang = Math.toRadians(frameDegrees);
                        swayX = (float) Math.sin(ang) * baseAmplitude;
                        swayY = (float) Math.cos(ang) * baseAmplitude;
                        maxOffsetY = 1.0f - amplitudeScale;
                        maxOffsetX = maxOffsetY * aspectRatio;
                        maxOffsetY -= Math.abs(swayY);
                        maxOffsetX -= Math.abs(swayX);
                        Matrix.orthoM(projectionMatrix, 0, -aspectRatio * amplitudeScale, aspectRatio * amplitudeScale, -amplitudeScale, amplitudeScale, -1f, 1f);
                        frameIndex = (frameIndex + 1) % cycleFrames;
                        break;

                    // Any other mode clears the sway and the counter and stops animating, leaving
                    // only the tilt easing.
                    default:
                        animating = false;
                        swayY = 0;
                        swayX = 0;
                        frameIndex = 0;

                        break;
                }
            }
            // Redraw only while animating or while the eye still moves toward its target
            boolean needsRender = animating;
            // Example with damping 3: a gap of 0.06 leaves 0.04 after one tick; easing stops once
            // both gaps are within 0.0001.
            if (Math.abs(targetX - currentX) > 0.0001 || Math.abs(targetY - currentY) > 0.0001) {
                currentX += (targetX - currentX) / damping;
                currentY += (targetY - currentY) / damping;
                needsRender = true;
            }
            if (needsRender) {
                listener.requestRender();
            }
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        // Guards the aspect division against a zero height.
        if (height == 0) {
            height = 1;
        }
        this.aspectRatio = (float) width / (float) height;
        this.viewHeight = height;
        this.viewWidth = width;
        GLES20.glViewport(0, 0, width, height);

        // halfHeight equals 1/1.2, matching the 1.2x decode and leaving a 1/6 margin for the eye
        // offset.
        this.maxOffsetY = 0.16666669f;
        // For 1080x1920 this gives an aspect of 0.5625, maxOffsetX 0.094 and a visible x range of
        // ±0.469.
        this.maxOffsetX = 0.16666669f * this.aspectRatio;

        float halfHeight = 0.8333333f;
        Matrix.orthoM(this.projectionMatrix, 0, -this.aspectRatio * halfHeight, this.aspectRatio * halfHeight,
                -halfHeight, halfHeight, -1.0f, 1.0f);
        // A new size changes the decode target and the crop, so the images are reloaded on the
        // next draw.
        this.needsReload = true;
        surfaceReady = true;
        this.listener.requestRender();
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int vertexShader;
        int fragmentShader;
        int program;

        // Blending lets the transparent parts of the front layers show the layers behind them.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFuncSeparate(GLES20.GL_ONE_MINUS_CONSTANT_COLOR, GLES20.GL_ONE_MINUS_SRC_ALPHA,
                GLES20.GL_ONE, GLES20.GL_ONE);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        String vertexShaderSource =
                "uniform mat4 uMVPMatrix;attribute vec4 aPosition;attribute vec2 aTexCoords;varying vec2 vTexCoords;void main(){  vTexCoords = aTexCoords;  gl_Position = uMVPMatrix * aPosition;}";
        vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShader, vertexShaderSource);
        GLES20.glCompileShader(vertexShader);
        LogUtil.checkGlError("glCompileShader");

        String fragmentShaderSource =
                "precision mediump float;uniform sampler2D uTexture;varying vec2 vTexCoords;void main(){  gl_FragColor = texture2D(uTexture, vTexCoords);}";
        fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragmentShader, fragmentShaderSource);
        GLES20.glCompileShader(fragmentShader);
        LogUtil.checkGlError("glCompileShader");

        program = GLES20.glCreateProgram();
        LogUtil.checkGlError("glCreateProgram");
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        LogUtil.checkGlError("glLinkProgram");

        // Shaders attached to a program are only flagged for deletion and are freed together with
        // it.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        // The program handle and locations are static on TextureTile, so all layers share them;
        // they belong to this GL context and are set again each time the surface is created.
        TextureTile.program = program;

        TextureTile.positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        TextureTile.texCoordLocation = GLES20.glGetAttribLocation(TextureTile.program, "aTexCoords");
        TextureTile.mvpLocation = GLES20.glGetUniformLocation(TextureTile.program, "uMVPMatrix");
        TextureTile.textureLocation = GLES20.glGetUniformLocation(TextureTile.program, "uTexture");

        int[] maxTextureSize = new int[1];
        // Stored for TextureTile so that tiles stay within the device's texture limit.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        TextureTile.maxTextureSize = maxTextureSize[0];
    }


    /**
     * requestRender asks for one redraw; onImagesReady is called on the GL thread after a reload.
     */
    public interface RenderCallbacks {
        void requestRender();
        void onImagesReady();
    }
}
