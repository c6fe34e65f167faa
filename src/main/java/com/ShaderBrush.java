/*
 * Abstract brush that gets an Android Shader for a given size from createShader and applies it to
 * a paint. The shader is cached together with the size it was built for.
 */
package com;

import android.graphics.Shader;

public abstract class ShaderBrush extends PaintBrush {
    public long cachedSize;
    public Shader shader;

    public ShaderBrush() {
        super(null);
        // Starting with no shader means the first applyToPaint always builds one.
        this.cachedSize = PackedSize.Companion.getUnspecified();
    }

    // Recreates the shader only when the size changes
    @Override
    public final void applyToPaint(long j, CanvasPaint p, float f) {
        NullChecks.checkNotNullParameter(p, "p");
        Shader shader = this.shader;
        if (shader == null || !PackedSize.equalsImpl(this.cachedSize, j)) {
            shader = createShader(j);
            this.shader = shader;
            this.cachedSize = j;
        }
        // The paint color is set to black, and each paint property is written only when it differs
        // from the current value. Alpha f is compared exactly.
        long color = p.getColor();
        PackedColor.Companion colorCompanion = PackedColor.Companion;
        if (!PackedColor.equalsImpl(color, colorCompanion.getBlack())) {
            p.setColor(colorCompanion.getBlack());
        }
        if (!NullChecks.areEqual(p.getShader(), shader)) {
            p.setShader(shader);
        }
        if (p.getAlpha() == f) {
            return;
        }
        p.setAlpha(f);
    }

    public abstract Shader createShader(long j);
}
