/*
 * The attribute and uniform values that a Shader hands to the player with it.
 */
package com.galsalor.kaboore.sdk.shader;

import java.util.ArrayList;
import java.util.List;

public class ShaderExecutionContext
{
    private List<ShaderValue> attributes = new ArrayList<ShaderValue>();
    private List<ShaderValue> uniforms = new ArrayList<ShaderValue>();

    public List<ShaderValue> getAttributes() {
        return attributes;
    }

    public List<ShaderValue> getUniforms() {
        return uniforms;
    }
}
