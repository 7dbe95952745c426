/*
 * The three projection shapes that PlayerType allows; toString gives each constant's declared
 * name.
 */
package com.galsalor.kaboore.sdk;

public enum ProjectionType {
	 
	  PT_SPHERE
	, PT_CYLYNDER
	, PT_PLANE
	;

@Override
public String toString() {
	return (  PT_SPHERE == this 	?  "PT_SPHERE" 
			: PT_CYLYNDER == this 	? "PT_CYLYNDER"
			: PT_PLANE == this 	? "PT_PLANE"
			
			: super.toString()
	);
}}
