/*
 * Builds shader and effect objects directly, with no activity, and checks what their getters
 * report after each setter. The shader test follows one ShaderValue through int, matrix and
 * rejected-matrix assignments and shows the type tag and each stored form. The effect test checks
 * which flags a 2D image effect sets, and that a clone keeps its values after the original is
 * cleared.
 */
package com.evvatro.Mockingjay2UKPremier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsalor.kaboore.sdk.EffectImage2D;
import com.galsalor.kaboore.sdk.shader.Shader;
import com.galsalor.kaboore.sdk.shader.ShaderValue;
import com.galsalor.kaboore.sdk.shader.ShaderValueType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's shader values and 2D image effects as the player hands them to the native library. */
@RunWith(RobolectricTestRunner.class)
public class ShaderAndEffectTest {

    @Test
    public void shaderValuesRetagAndKeepTheirMatrix() {
        Shader shader = new Shader();
        shader.setVertexShader("blur");
        shader.setFragmentShader("blur.frag");
        // A vertex name without a suffix comes back with .vert appended, while a fragment name
        // that already ends in .frag is not extended.
        assertEquals("blur.vert", shader.getVertexShader());
        assertEquals("blur.frag", shader.getFragmentShader());

        // Created with the two floats 1 and 2, which are still what getValueAsVec4 returns at the
        // end, padded with zeros.
        ShaderValue value = new ShaderValue("tint", 1f, 2f);
        shader.getExecutionContext().getUniforms().add(value);
        value.setValue(3);
        assertEquals(ShaderValueType.SV_TYPE_INT, value.getType());
        float[][] matrix = {{1, 2, 3, 4}, {5, 6, 7, 8}, {9, 10, 11, 12}, {13, 14, 15, 16}};
        // The 4x4 array is flattened row by row, so the first row gives elements 0 to 3 and the
        // last row gives 12 to 15.
        value.setValue(matrix);
        assertEquals(ShaderValueType.SV_TYPE_MAT4, value.getType());
        assertArrayEquals(new float[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16}, value.getValueAsMat4(), 0f);
        // A 3x4 array leaves the type MAT4 and the first element 1, so the earlier matrix is kept.
        value.setValue(new float[3][4]);
        assertEquals(ShaderValueType.SV_TYPE_MAT4, value.getType());
        assertEquals(1f, value.getValueAsMat4()[0], 0f);
        assertArrayEquals(new float[]{1, 2, 0, 0}, value.getValueAsVec4(), 0f);
    }

    @Test
    public void effectsFlagWhatIsSetAndCloneApart() {
        EffectImage2D effect = new EffectImage2D();
        assertTrue(effect.isEmpty());
        effect.setScale(2f, 3f);
        effect.setWhen(5);
        assertFalse(effect.isEmpty());
        assertTrue(effect.isScaleEffect());
        assertFalse(effect.isAlphaEffect());
        // Alpha reads 1 when no alpha effect is set.
        assertEquals(1f, effect.getAlpha(), 0f);

        EffectImage2D clone = effect.clone();
        // After clear, the original is back to sx 1 and when 0, while the clone keeps sy 3 and
        // when 5, so the two share no state.
        effect.clear();
        assertTrue(effect.isEmpty());
        assertEquals(1f, effect.getSx(), 0f);
        assertEquals(0, effect.getWhen());
        assertTrue(clone.isScaleEffect());
        assertEquals(3f, clone.getSy(), 0f);
        assertEquals(5, clone.getWhen());
    }
}
