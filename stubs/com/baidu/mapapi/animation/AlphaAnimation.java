/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.animation.AlphaAnimation): fades a marker
 * through the given alpha values.
 */
package com.baidu.mapapi.animation;

public class AlphaAnimation extends Animation {

    private final float[] alphas;

    public AlphaAnimation(float... alphas) {
        this.alphas = alphas != null && alphas.length > 0 ? alphas.clone() : new float[]{1f};
    }

    @Override
    float[] values() {
        return alphas.length == 1 ? new float[]{alphas[0], alphas[0]} : alphas;
    }
}
