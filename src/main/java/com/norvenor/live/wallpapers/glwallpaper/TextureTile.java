package com.norvenor.live.wallpapers.glwallpaper;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One image layer as GL textures of at most maxTextureSize square, made on the GL thread. Tile
 * (row, col) counts rows from the bottom; ParallaxRenderer.drawTexture places the tiles in a quad
 * halfExtent wide on each side and 1 high. A null bitmap gives a tile that is never loaded.
 */
public final class TextureTile {
    public static int program;
    public static int positionLocation;
    public static int texCoordLocation;
    public static int mvpLocation;
    public static int textureLocation;
    public static int maxTextureSize;

    public int[] textureIds;
    public boolean loaded;
    public final float[] vertices = new float[18];
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public int rows;
    public int columns;
    public int tileSize;
    public int totalWidth;
    public int totalHeight;
    public float halfExtent;

    public TextureTile(Bitmap bitmap) {
        if (bitmap == null) return;
        totalWidth = bitmap.getWidth();
        totalHeight = bitmap.getHeight();
        halfExtent = (float) totalWidth / totalHeight;
        tileSize = maxTextureSize;
        columns = (totalWidth + tileSize - 1) / tileSize;
        rows = (totalHeight + tileSize - 1) / tileSize;
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The six vertices run left-top, left-bottom, right-bottom, left-top, right-bottom, right-top.
        texCoordBuffer = ByteBuffer.allocateDirect(12 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(new float[]{0f, 0f, 0f, 1f, 1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f}).position(0);
        textureIds = new int[rows * columns];
        GLES20.glGenTextures(textureIds.length, textureIds, 0);
        for (int row = 0; row < rows; row++) {
            int y = Math.max(totalHeight - (row + 1) * tileSize, 0);
            for (int col = 0; col < columns; col++) {
                int x = col * tileSize;
                Bitmap tile = Bitmap.createBitmap(bitmap, x, y, Math.min(tileSize, totalWidth - x),
                        totalHeight - row * tileSize - y);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[row * columns + col]);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, tile, 0);
                if (tile != bitmap) tile.recycle();
            }
        }
        bitmap.recycle();
        loaded = true;
    }
}
