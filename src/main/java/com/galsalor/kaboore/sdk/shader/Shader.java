/*
 * Holds the file names of a vertex and fragment shader pair, a second-pass flag, and a
 * ShaderExecutionContext whose attribute and uniform lists carry ShaderValue entries.
 */
package com.galsalor.kaboore.sdk.shader;

public class Shader
{
    private String vertexShader = null;
    private String fragmentShader = null;
    private boolean secondPassShader = false;

    /**
     * A context is created with each Shader, so getExecutionContext returns non-null unless
     * setExecutionContext is given null.
     */
    private ShaderExecutionContext context = new ShaderExecutionContext();

    public String getVertexShader() {
        return vertexShader;
    }

    public void setVertexShader(String shader) {
        // Appends ".vert" unless it is already there, so "blur" becomes "blur.vert" and
        // "blur.vert" stays as is; a null argument throws NullPointerException from endsWith.
        vertexShader = shader + ((shader.endsWith(".vert")) ? "":".vert");
    }

    public String getFragmentShader() {
        return fragmentShader;
    }

    public void setFragmentShader(String shader) {
        // Same rule with ".frag": "blur" becomes "blur.frag" and "blur.frag" is kept unchanged.
        fragmentShader = shader + ((shader.endsWith(".frag")) ? "":".frag");
    }

    public boolean isSecondPassShader() {
        return secondPassShader;
    }

    public void setSecondPassShader(boolean isSecondPass_) {
        secondPassShader = isSecondPass_;
    }

    public ShaderExecutionContext getExecutionContext() {
        return context;
    }

    public void setExecutionContext(ShaderExecutionContext context) {
        this.context = context;
    }

    private int _getAttributesSize() {
        return context.getAttributes().size();
    }

    private ShaderValue _getAttribute(int index) {
        return context.getAttributes().get(index);
    }

    private int _getUniformsSize() {
        return context.getUniforms().size();
    }

    private ShaderValue _getUniform(int index) {
        return context.getUniforms().get(index);
    }
}
