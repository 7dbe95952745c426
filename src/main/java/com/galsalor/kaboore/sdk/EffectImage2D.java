/*
 * Holds one 2D transform step (alpha, rotation, scale and translation), keeping a flag for each
 * kind that its setter raises, plus an integer "when" tag. Values never set keep neutral defaults:
 * scale 1, alpha 1 and the rest 0. A reader can therefore either check the flags or apply every
 * value unchanged.
 */
package com.galsalor.kaboore.sdk;

public class EffectImage2D {
	
	private boolean 	alphaEffect;
	private boolean 	rotateEffect;
	private boolean 	scaleEffect;
	private boolean 	translateEffect;
	
	private int			when;

	private float		x;
	private float		y;
	private float		z;
	private float		sx;
	private float		sy;
	private float		angle;
	private float		alpha;
	
	public EffectImage2D() {
		alphaEffect = false;
		rotateEffect = false;
		scaleEffect = false;
		translateEffect = false;
		clear();
	}
	
	/**
	 * Empty means no setter has run since construction or the last clear(); the stored values
	 * themselves play no part.
	 */
	public boolean isEmpty() {
		return 	!alphaEffect 		&& 
				!rotateEffect 		&& 
				!scaleEffect 		&& 
				!translateEffect;
	}
	/**
	 * Resets every value to neutral and drops every flag; the constructor calls this, so a new
	 * instance starts empty.
	 */
	public void clear() {
		
		when = 0;
		
		x = 0f;
		y = 0f;
		z = 0f;
		sx = 1f;
		sy = 1f;
		angle = 0f;
		alpha = 1f;
		
		alphaEffect = false;
		rotateEffect = false;
		scaleEffect = false;
		translateEffect = false;
		
	}
	
	public boolean isAlphaEffect() {
		return alphaEffect;
	}

	public boolean isRotateEffect() {
		return rotateEffect;
	}

	public boolean isScaleEffect() {
		return scaleEffect;
	}

	public boolean isTranslateEffect() {
		return translateEffect;
	}
	
	public int getWhen() {
		return when;
	}
	
	public void setWhen(int when) {
		this.when = when;
	}
	
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		alphaEffect = true;
	}
	public void setRotation(float angle) {
		this.angle = angle;
		rotateEffect = true;
	}
	public void setScale(float sx, float sy) {
		this.sx = sx;
		this.sy = sy;
		scaleEffect = true;
	}
	/**
	 * z is forced to 0 on each translation, and only the private getZ reads it.
	 */
	public void setTranslation(float x, float y) {
		this.x = x;
		this.y = y;
		this.z = 0f;
		translateEffect = true;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	private float getZ() {
		return z;
	}

	public float getSx() {
		return sx;
	}

	public float getSy() {
		return sy;
	}

	public float getRotation() {
		return angle;
	}

	public float getAlpha() {
		return alpha;
	}

	/**
	 * Field-by-field copy into a fresh instance, so changing the clone leaves this object
	 * untouched.
	 */
	public EffectImage2D clone() {
		
		EffectImage2D clone = new EffectImage2D();
		
		clone.alphaEffect 		= this.alphaEffect;
		clone.rotateEffect 		= this.rotateEffect;
		clone.scaleEffect 		= this.scaleEffect;
		clone.translateEffect 	= this.translateEffect;
		
		clone.when				= this.when;
		
		clone.x					= this.x;
		clone.y					= this.y;
		clone.z					= this.z;
		clone.sx				= this.sx;
		clone.sy				= this.sy;
		clone.angle				= this.angle;
		clone.alpha				= this.alpha;
		
		return clone;
	}
}
