/*
 * Kinds a ShaderValue can hold; the tag tells which getter gives its value.
 */
package com.galsalor.kaboore.sdk.shader;

public enum ShaderValueType
{
    SV_TYPE_INT,
    SV_TYPE_FLOAT,
    SV_TYPE_TEXTURE,
    SV_TYPE_VEC2,
    SV_TYPE_VEC3,
    SV_TYPE_VEC4,
    SV_TYPE_MAT4
}
