/*
 * One named shader input value tagged with a ShaderValueType; each constructor and setValue
 * overload sets the tag together with the fields of that kind. All kinds live in one object, and
 * vec2, vec3 and vec4 share the same vecValueX to vecValueW fields, so switching kind leaves the
 * other kinds' fields holding old data. Getters do not check the tag, so a caller should read
 * getType before choosing a getter.
 */
package com.galsalor.kaboore.sdk.shader;

import android.util.Log;

public class ShaderValue
{
    // Common
    private String       name = null;
    /**
     * Every constructor sets the tag, but none builds a matrix, so a value becomes SV_TYPE_MAT4
     * only through setValue(float[][]).
     */
    private ShaderValueType type = null;
    // Int
    private int          intValue;
    // Float
    private float        floatValue;
    // Texture
    private String       textureValue;
    // Vec2, vec3, vec4
    private float        vecValueX, vecValueY, vecValueZ, vecValueW;
    // Mat4
    //    x11, x12, x13, x14
    // A= x21, x22, x23, x24
    //    x31, x32, x33, x34
    //    x41, x42, x43, x44
    private float        matValue00, matValue01, matValue02, matValue03,
            matValue10, matValue11, matValue12, matValue13,
            matValue20, matValue21, matValue22, matValue23,
            matValue30, matValue31, matValue32, matValue33;

    /**
     * Each constructor leaves the fields of the other kinds at Java defaults, 0 for numbers and
     * null for textureValue.
     */
    public ShaderValue(String name, int intValue)
    {
        this.name = name;
        this.type = ShaderValueType.SV_TYPE_INT;
        this.intValue = intValue;
    }

    public ShaderValue(String name, float floatValue)
    {
        this.name = name;
        this.type = ShaderValueType.SV_TYPE_FLOAT;
        this.floatValue = floatValue;
    }

    /**
     * A String argument always selects this overload, so the string is stored as a texture name
     * and never parsed as a number.
     */
    public ShaderValue(String name, String textureValue)
    {
        this.name = name;
        this.type = ShaderValueType.SV_TYPE_TEXTURE;
        this.textureValue = textureValue;
    }

    /**
     * Z and W stay 0 here, so getValueAsVec4 on a fresh vec2 value returns {x, y, 0, 0}.
     */
    public ShaderValue(String name, float vecValueX, float vecValueY)
    {
        this.name = name;
        this.type = ShaderValueType.SV_TYPE_VEC2;
        this.vecValueX = vecValueX;
        this.vecValueY = vecValueY;
    }

    public ShaderValue(String name, float vecValueX, float vecValueY, float vecValueZ)
    {
        this.name = name;
        this.type = ShaderValueType.SV_TYPE_VEC3;
        this.vecValueX = vecValueX;
        this.vecValueY = vecValueY;
        this.vecValueZ = vecValueZ;
    }

    public ShaderValue(String name, float vecValueX, float vecValueY, float vecValueZ, float vecValueW)
    {
        this.name = name;
        this.type = ShaderValueType.SV_TYPE_VEC4;
        this.vecValueX = vecValueX;
        this.vecValueY = vecValueY;
        this.vecValueZ = vecValueZ;
        this.vecValueW = vecValueW;
    }

    public String getName()
    {
        return name;
    }

    public ShaderValueType getType()
    {
        return type;
    }

    public int getValueAsInt()
    {
        return intValue;
    }

    /**
     * Setters retag as well as store, so setValue(3) on a float value turns it into SV_TYPE_INT
     * while floatValue keeps its old number.
     */
    public void setValue(int intValue)
    {
        this.type = ShaderValueType.SV_TYPE_INT;
        this.intValue = intValue;
    }

    public float getValueAsFloat()
    {
        return floatValue;
    }

    /**
     * Java overload choice decides the tag: setValue(2) picks the int overload and setValue(2f)
     * this float one.
     */
    public void setValue(float floatValue)
    {
        this.type = ShaderValueType.SV_TYPE_FLOAT;
        this.floatValue = floatValue;
    }

    public String getValueAsTexture()
    {
        return textureValue;
    }

    public void setValue(String textureValue)
    {
        this.type = ShaderValueType.SV_TYPE_TEXTURE;
        this.textureValue = textureValue;
    }

    /**
     * Returns a new array on each call, so changing its elements does not change the stored
     * components.
     */
    public float[] getValueAsVec2()
    {
        return new float[]{vecValueX, vecValueY};
    }

    public void setValue(float vecValueX, float vecValueY)
    {
        this.type = ShaderValueType.SV_TYPE_VEC2;
        this.vecValueX = vecValueX;
        this.vecValueY = vecValueY;
    }

    public float[] getValueAsVec3()
    {
        return new float[]{vecValueX, vecValueY, vecValueZ};
    }

    public void setValue(float vecValueX, float vecValueY, float vecValueZ)
    {
        this.type = ShaderValueType.SV_TYPE_VEC3;
        this.vecValueX = vecValueX;
        this.vecValueY = vecValueY;
        this.vecValueZ = vecValueZ;
    }

    public float[] getValueAsVec4()
    {
        return new float[]{vecValueX, vecValueY, vecValueZ, vecValueW};
    }

    /**
     * Writing a vec2 after this changes only X and Y, so a later getValueAsVec4 would still return
     * the Z and W set here.
     */
    public void setValue(float vecValueX, float vecValueY, float vecValueZ, float vecValueW)
    {
        this.type = ShaderValueType.SV_TYPE_VEC4;
        this.vecValueX = vecValueX;
        this.vecValueY = vecValueY;
        this.vecValueZ = vecValueZ;
        this.vecValueW = vecValueW;
    }

    public float[] getValueAsMat4()
    {
        return new float[]{matValue00, matValue01, matValue02, matValue03,
                matValue10, matValue11, matValue12, matValue13,
                matValue20, matValue21, matValue22, matValue23,
                matValue30, matValue31, matValue32, matValue33};
    }

    /**
     * Copies the 16 entries row by row into matValueRC, with R the 0-based row and C the 0-based
     * column, and retags as SV_TYPE_MAT4; a null array or an outer length other than 4 takes the
     * else branch instead.
     */
    public void setValue(float[][] singleMatrixValue)
    {
        if (singleMatrixValue != null &&
                singleMatrixValue.length == 4)
        {
            this.type = ShaderValueType.SV_TYPE_MAT4;
            // Reads columns 0 to 3 of each row, so every row needs at least four entries.
            this.matValue00 = singleMatrixValue[0][0];
            this.matValue01 = singleMatrixValue[0][1];
            this.matValue02 = singleMatrixValue[0][2];
            this.matValue03 = singleMatrixValue[0][3];
            this.matValue10 = singleMatrixValue[1][0];
            this.matValue11 = singleMatrixValue[1][1];
            this.matValue12 = singleMatrixValue[1][2];
            this.matValue13 = singleMatrixValue[1][3];
            this.matValue20 = singleMatrixValue[2][0];
            this.matValue21 = singleMatrixValue[2][1];
            this.matValue22 = singleMatrixValue[2][2];
            this.matValue23 = singleMatrixValue[2][3];
            this.matValue30 = singleMatrixValue[3][0];
            this.matValue31 = singleMatrixValue[3][1];
            this.matValue32 = singleMatrixValue[3][2];
            this.matValue33 = singleMatrixValue[3][3];
        }
        else
            Log.d("[ShaderValue]", "[setValue] Matrix value must have 4x4 dimensions.");
    }

    private String _toString(){
        return this.type.toString();
    }
}
